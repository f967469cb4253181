package teardown;

import android.app.Activity;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

/**
 * Ends the call as the hang-up button does, on the peer's "bye" or a lost connection; the after-call
 * screen then tells the other side hung up. The number is the caller's and is not used.
 */
public final class CloseCallRunnable implements Runnable {
    public final DOceanVideoCallActivity activity;

    public CloseCallRunnable(int id, Activity activity) {
        this.activity = (DOceanVideoCallActivity) activity;
    }

    @Override
    public final void run() {
        // A "bye" and the connection loss it causes both arrive here; the call ends once.
        if (!activity.isFinishing()) {
            activity.hangUp();
        }
    }
}
