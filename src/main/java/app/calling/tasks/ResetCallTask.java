/*
 * Ends the call by running the activity's cleanupAndOpenSummary. Unlike FailCallTask, it does not
 * check callEnded or whether the activity is in the foreground.
 */
package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

public final class ResetCallTask implements Runnable {
    public final VideoCallActivity activity;

    public ResetCallTask(VideoCallActivity videoCallActivity) {
        this.activity = videoCallActivity;
    }

    @Override
    public final void run() {
        this.activity.cleanupAndOpenSummary();
    }
}
