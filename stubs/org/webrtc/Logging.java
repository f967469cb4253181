// Stand-in for WebRTC's logging: messages at or above the chosen severity go to android.util.Log.
package org.webrtc;

import android.util.Log;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static volatile Severity minSeverity = Severity.LS_INFO;

    /**
     * Only sets the threshold the methods below check, whereas the library's call also switches on
     * the native engine's logging.
     */
    public static void enableLogToDebugOutput(Severity severity) {
        minSeverity = severity;
    }

    public static void d(String tag, String message) {
        if (minSeverity.compareTo(Severity.LS_INFO) <= 0) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (minSeverity.compareTo(Severity.LS_WARNING) <= 0) {
            Log.w(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (minSeverity.compareTo(Severity.LS_ERROR) <= 0) {
            Log.e(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable e) {
        if (minSeverity.compareTo(Severity.LS_ERROR) <= 0) {
            Log.e(tag, message, e);
        }
    }
}
