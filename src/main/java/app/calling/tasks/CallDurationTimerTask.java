/*
 * Advances the call duration by one second each time the timer fires, posting the update to the
 * activity's uiHandler so callDurationSeconds and its TextView change on that handler's thread.
 * StartCallTimerTask resets the count to 0 and schedules this task every 1000 ms.
 */
package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

import java.util.TimerTask;

public final class CallDurationTimerTask extends TimerTask {
    public final VideoCallActivity activity;

    public CallDurationTimerTask(VideoCallActivity videoCallActivity) {
        this.activity = videoCallActivity;
    }

    @Override
    public final void run() {
        this.activity.uiHandler.post(new Runnable() {
            @Override
            public final void run() {
                VideoCallActivity videoCallActivity = CallDurationTimerTask.this.activity;
                long seconds = videoCallActivity.callDurationSeconds + 1;
                videoCallActivity.callDurationSeconds = seconds;
                videoCallActivity.callDurationView.setText(videoCallActivity.formatDuration(seconds));
            }
        });
    }
}
