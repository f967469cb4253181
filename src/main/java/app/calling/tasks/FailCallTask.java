/*
 * Marks the call ended only once. Only when the activity is not in the foreground does it also
 * clean up and open the summary. A second run finds callEnded already set and does nothing.
 */
package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

public final class FailCallTask implements Runnable {
    public final VideoCallActivity activity;

    public FailCallTask(VideoCallActivity videoCallActivity, String message) {
        this.activity = videoCallActivity;
    }

    @Override
    public final void run() {
        VideoCallActivity videoCallActivity = this.activity;
        if (!videoCallActivity.callEnded) {
            videoCallActivity.callEnded = true;
            if (!videoCallActivity.isForeground) {
                videoCallActivity.cleanupAndOpenSummary();
            }
        }
    }
}
