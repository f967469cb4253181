/*
 * Static null checks that throw NullPointerException, IllegalArgumentException or
 * IllegalStateException with formatted messages, plus small equality and concatenation helpers.
 * Each throwing check builds its exception and passes it to trimStackTrace with this class's name
 * before throwing it. That cuts this class's frames, so the code that called the check is the top
 * frame of the trace.
 */
package app.reflect;

import java.util.Arrays;

/**
 * Null checks and small helpers that trim their own frames from thrown stack traces.
 */
public final class NullChecks {

    public static void checkNotNullNoMessage(Object obj) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException();
            trimStackTrace(NullChecks.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    public static String nullParameterMessage(String parameterName) {
        // The fixed depth 4 counts from the top of the current thread's trace. It picks the
        // intended method only when this method is called directly from one of the check methods
        // below, and a deeper or shallower call reports another frame.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        // Example: a null parameter "id" checked inside Foo.bar yields "Parameter specified as
        // non-null is null: method Foo.bar, parameter id".
        return "Parameter specified as non-null is null: " +
                "method " + caller.getClassName() + "." +
                caller.getMethodName() + ", " +
                "parameter " + parameterName;
    }

    public static void checkNotNullParameter(Object obj, String message) {
        if (obj == null) {
            // The string argument is used as the parameter name in the generated message, not as
            // the message itself.
            NullPointerException nullPointerException = new NullPointerException(nullParameterMessage(message));
            trimStackTrace(NullChecks.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    public static boolean areEqualNullable(Object obj, Object other) {
        // Two nulls are equal. A non-null obj decides through its own equals, including when other
        // is null.
        return obj == null ? other == null : obj.equals(other);
    }

    public static void checkNotNullWithIllegalState(Object obj, String str) {
        if (obj == null) {
            // str must be non-null, since concat is called on it; "token" gives the message "token
            // must not be null".
            IllegalStateException illegalStateException = new IllegalStateException(str.concat(" must not be null"));
            trimStackTrace(NullChecks.class.getName(), illegalStateException);
            throw illegalStateException;
        }
    }

    public static void checkNotNullArgument(Object obj, String str) {
        if (obj == null) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(nullParameterMessage(str));
            trimStackTrace(NullChecks.class.getName(), illegalArgumentException);
            throw illegalArgumentException;
        }
    }

    public static void checkNotNullWithNpe(Object obj, String str) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException(str);
            trimStackTrace(NullChecks.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    public static void checkNotNullWithSuffix(Object obj, String str) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException(str.concat(" must not be null"));
            trimStackTrace(NullChecks.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }
    // Drops all frames up to and including the last one from the given class
    public static void trimStackTrace(String str, RuntimeException runtimeException) {
        StackTraceElement[] stackTrace = runtimeException.getStackTrace();
        int length = stackTrace.length;
        // lastIndex stays -1 when the class never appears, so the copy starts at 0 and keeps the
        // whole trace. Example: frames [NullChecks, NullChecks, Caller, Main] give lastIndex 1 and
        // keep [Caller, Main].
        int lastIndex = -1;
        for (int index = 0; index < length; index++) {
            if (str.equals(stackTrace[index].getClassName())) {
                lastIndex = index;
            }
        }
        runtimeException.setStackTrace((StackTraceElement[]) Arrays.copyOfRange(stackTrace, lastIndex + 1, length));
    }

    public static String concatToString(Object obj, String str) {
        // The string comes first: concatToString(5, "n=") gives "n=5", and a null obj appears as
        // "null".
        return str + obj;
    }
}
