// Stand-in for WebRTC's thread checks.
package org.webrtc;

import android.os.Looper;

public class ThreadUtils {
    /** Bound to the thread that made it; checks that later calls come from that same thread. */
    public static class ThreadChecker {
        private final Thread thread = Thread.currentThread();

        public void checkIsOnValidThread() {
            if (Thread.currentThread() != thread) {
                throw new IllegalStateException("Wrong thread");
            }
        }
    }

    public static void checkIsOnMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }
}
