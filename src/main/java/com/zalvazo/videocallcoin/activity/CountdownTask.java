/*
 * Timer job that, on each run on the Timer thread, hands a CountdownTick to the activity's handler
 * so the button updates run on that handler's thread.
 */
package com.zalvazo.videocallcoin.activity;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
    public final AfterCallActivity activity;

    public CountdownTask(AfterCallActivity activity) {
        this.activity = activity;
    }

    @Override // TimerTask, java.lang.Runnable
    public final void run() {
        this.activity.handler.post(new CountdownTick(this));
    }
}
