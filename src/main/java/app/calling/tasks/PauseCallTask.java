/*
 * Marks the call as no longer connected, then runs the activity's cleanup-and-summary path.
 * callConnected is cleared first, so it is already false when cleanup runs.
 */
package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

public final class PauseCallTask implements Runnable {
    public final VideoCallActivity activity;

    public PauseCallTask(VideoCallActivity videoCallActivity) {
        this.activity = videoCallActivity;
    }

    @Override
    public final void run() {
        VideoCallActivity videoCallActivity = this.activity;
        videoCallActivity.callConnected = false;
        videoCallActivity.cleanupAndOpenSummary();
    }
}
