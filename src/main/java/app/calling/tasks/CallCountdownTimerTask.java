/*
 * Ticks the waiting countdown once each time the timer fires. Each tick is posted to the
 * activity's timerHandler, so the countdown field and the counter TextView are changed on that
 * handler's thread. Above zero the countdown is decremented. At zero the waiting timers are
 * cancelled and an end-call request for the partner is enqueued.
 */
package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import api.ApiClient;

import java.util.Locale;
import java.util.TimerTask;

public final class CallCountdownTimerTask extends TimerTask {
    public final VideoCallActivity activity;

    public CallCountdownTimerTask(VideoCallActivity videoCallActivity) {
        this.activity = videoCallActivity;
    }

    @Override
    public final void run() {
        this.activity.timerHandler.post(new Runnable() {
            @Override
            public final void run() {
                VideoCallActivity videoCallActivity = CallCountdownTimerTask.this.activity;
                long countdown = videoCallActivity.waitingCountdown;
                VideoCallActivity callActivity = CallCountdownTimerTask.this.activity;
                if (countdown != 0) {
                    videoCallActivity.waitingCountdown = countdown - 1;
                } else {
                    videoCallActivity.cancelWaitingTimers();
                    ApiClient.getInstance().getService().endCall(Constant.partnerUserId).enqueue(new EndCallCallback(callActivity));
                }
                // The value is shown with two digits, so a countdown of 7 reads as 07.
                callActivity.waitingTimeCounter.setText(String.format(Locale.getDefault(), "%02d", callActivity.waitingCountdown));
            }
        });
    }
}
