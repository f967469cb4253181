/*
 * Timer task that advances the call duration counter on the activity's UI handler and shows the
 * new value, formatted, in the duration text view.
 */
package app.videocall.call;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

import java.util.TimerTask;

public final class CallDurationTask extends TimerTask {
    public final DOceanVideoCallActivity activity;

    public CallDurationTask(DOceanVideoCallActivity dOceanVideoCallActivity) {
        this.activity = dOceanVideoCallActivity;
    }

    @Override
    public final void run() {
        this.activity.uiHandler.post(new Runnable() {
            @Override
            public final void run() {
                DOceanVideoCallActivity activity = CallDurationTask.this.activity;
                // The stored value grows by one per tick, not by the timer period, and
                // formatDuration gets the new value; for example, 59 becomes 60.
                long j = activity.elapsedMillis;
                activity.elapsedMillis = j + 1;
                activity.durationText.setText(activity.formatDuration(j + 1));
            }
        });
    }
}
