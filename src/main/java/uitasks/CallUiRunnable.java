package uitasks;

import android.view.View;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

/**
 * Switches the screen from waiting to in-call. The number is the caller's and is not used.
 */
public final class CallUiRunnable implements Runnable {
    public final DOceanVideoCallActivity activity;

    public CallUiRunnable(DOceanVideoCallActivity activity, int id) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DOceanVideoCallActivity activity = this.activity;
        activity.waitingLayout.setVisibility(View.GONE);
        // Once connected, the waiting count must not run out into the demo video.
        activity.cancelWaitingTimer();
        activity.blockUserLayout.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
    }
}
