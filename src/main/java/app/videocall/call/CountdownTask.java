/*
 * Timer task that counts the waiting time down by one per tick on the activity's delay handler and
 * shows the remaining value as two digits. On a tick where the value is already zero, it cancels
 * the waiting timer and asks the server to end the call with the stored partner id.
 * EndCallCallback then reopens local video whatever the outcome.
 */
package app.videocall.call;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import java.util.Locale;
import java.util.TimerTask;

import api.ApiClient;

public final class CountdownTask extends TimerTask {
    public final DOceanVideoCallActivity activity;

    public CountdownTask(DOceanVideoCallActivity dOceanVideoCallActivity) {
        this.activity = dOceanVideoCallActivity;
    }

    @Override
    public final void run() {
        this.activity.delayHandler.post(new Runnable() {
            @Override
            public final void run() {
                CountdownTask task = CountdownTask.this;
                DOceanVideoCallActivity dOceanVideoCallActivity = task.activity;
                // The zero check comes before the decrement, so the count never goes below zero.
                // Starting from 3, the display shows 02, 01 and 00, and the tick after 00 ends the
                // call.
                if (dOceanVideoCallActivity.waitingSeconds != 0) {
                    DOceanVideoCallActivity dOceanVideoCallActivity2 = task.activity;
                    dOceanVideoCallActivity2.waitingSeconds--;
                } else {
                    // Countdown finished: stop the timer and tell the server the call ended
                    dOceanVideoCallActivity.cancelWaitingTimer();
                    ApiClient.getInstance().getService().endCall(Constant.partnerUserId).enqueue(new EndCallCallback(task.activity));
                }
                // This runs after either branch, so the final tick redraws 00. %02d pads single
                // digits, so 7 shows as 07.
                task.activity.waitingCounterText.setText(String.format(Locale.getDefault(), "%02d", new Object[]{Long.valueOf(task.activity.waitingSeconds)}));
            }
        });
    }
}
