/*
 * Switches the screen from waiting to in-call. It stops any earlier call timer and its task, hides
 * the waiting message, cancels the waiting timers and shows the block-user layout. It then starts
 * a fresh Timer that runs CallDurationTimerTask from 0 every second.
 */
package app.calling.tasks;

import android.view.View;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

import java.util.Timer;
import java.util.TimerTask;

public final class StartCallTimerTask implements Runnable {
    public final VideoCallActivity activity;

    public StartCallTimerTask(VideoCallActivity videoCallActivity) {
        this.activity = videoCallActivity;
    }

    @Override
    public final void run() {
        VideoCallActivity videoCallActivity = this.activity;
        Timer timer = videoCallActivity.callTimer;
        // A cancelled Timer cannot be scheduled again, so the old one is cancelled and replaced
        // rather than reused. This also keeps two duration tasks from counting at the same time.
        if (timer != null) {
            timer.cancel();
            videoCallActivity.callTimer = null;
        }
        TimerTask timerTask = videoCallActivity.callTimerTask;
        if (timerTask != null) {
            timerTask.cancel();
            videoCallActivity.callTimerTask = null;
        }
        videoCallActivity.waitingMessageLayout.setVisibility(View.GONE);
        videoCallActivity.cancelWaitingTimers();
        videoCallActivity.blockUserLayout.setVisibility(View.VISIBLE);
        videoCallActivity.callDurationSeconds = 0;
        videoCallActivity.callTimer = new Timer();
        CallDurationTimerTask durationTask = new CallDurationTimerTask(videoCallActivity);
        videoCallActivity.callTimerTask = durationTask;
        videoCallActivity.callTimer.schedule(durationTask, 0, 1000);
    }
}
