/*
 * TimerTask that, on each tick, posts to the activity's callDurationHandler to add one to
 * callDuration and show it as hh:mm:ss in callDurationText. The count and the text change on the
 * handler's thread, not on the timer thread. Each tick counts as one second.
 */
package app.ui;

import com.zalvazo.videocallcoin.activity.LocalVideoActivity;

import java.util.Locale;
import java.util.TimerTask;

public final class CallTimerTask extends TimerTask {
    public final LocalVideoActivity activity;

    public CallTimerTask(LocalVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.callDurationHandler.post(new Runnable() {
            @Override
            public final void run() {
                long seconds = CallTimerTask.this.activity.callDuration + 1;
                CallTimerTask.this.activity.callDuration = seconds;
                // Split the elapsed seconds into hh:mm:ss
                int secondsPart = (int) seconds % 60;
                long totalMinutes = (seconds - secondsPart) / 60L;
                long minutesPart = totalMinutes % 60L;
                long hoursPart = (totalMinutes - minutesPart) / 60L;
                CallTimerTask.this.activity.callDurationText.setText(String.format(Locale.getDefault(), "%02d", Long.valueOf(hoursPart)) + ":"
                        + String.format(Locale.getDefault(), "%02d", Long.valueOf(minutesPart)) + ":"
                        + String.format(Locale.getDefault(), "%02d", Integer.valueOf(secondsPart)));
            }
        });
    }
}
