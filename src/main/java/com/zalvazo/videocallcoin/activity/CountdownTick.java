/*
 * One second of the after-call countdown: it decrements the activity's counter and shows the
 * seconds left, or, once the counter is zero, enables Continue.
 */
package com.zalvazo.videocallcoin.activity;

import com.zalvazo.videocallcoin.R;

public final class CountdownTick implements Runnable {
    public final CountdownTask task;

    public CountdownTick(CountdownTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CountdownTask countdownTask = task;
        // Once countdown is 0, every later tick lands here again and re-enables and resets the
        // button each second.
        if (task.activity.countdown != 0) {
            task.activity.countdown -= 1;
            // %02d pads to two digits, so 4 shows as "Continue in 04 secs".
            task.activity.continueButton.setText("Continue in " + String.format("%02d", Integer.valueOf(task.activity.countdown)) + " secs");
            task.activity.continueButton.setTextColor(task.activity.getColor(R.color.yellow));
            return;
        }
        task.activity.continueButton.setEnabled(true);
        countdownTask.activity.continueButton.setText("Continue");
        task.activity.continueButton.setTextColor(task.activity.getColor(R.color.colorWhite));
    }
}
