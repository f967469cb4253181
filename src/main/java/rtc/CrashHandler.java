package rtc;

import android.app.Activity;
import android.util.Log;

/**
 * The call screen's handler for exceptions no thread caught: the trace is logged and the screen
 * is closed on its UI thread, which releases the call.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        Log.e("CrashHandler", "Uncaught exception in " + thread.getName(), e);
        activity.runOnUiThread(activity::finish);
    }
}
