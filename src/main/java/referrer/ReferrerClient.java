package referrer;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import listener.ResultListener;

/**
 * Connection state to the Play Store install referrer service. clientState is 0 while
 * disconnected, 1 while connecting, 2 once connected and 3 once closed.
 */
public final class ReferrerClient {
    public final Context applicationContext;
    public int clientState = 0;
    public IBinder service;
    public ReferrerServiceConnection serviceConnection;

    public ReferrerClient(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    /**
     * Reports 0 to the listener once the service is bound.
     */
    public final class ReferrerServiceConnection implements ServiceConnection {
        public final ResultListener listener;

        public ReferrerServiceConnection(ResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = binder;
            clientState = 2;
            listener.onInstallReferrerSetupFinished(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            clientState = 0;
        }
    }
}
