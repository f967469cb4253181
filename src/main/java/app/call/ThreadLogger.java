/*
 * Reads the current thread's name and id without keeping either value.
 */
package app.call;

public final class ThreadLogger {
    public static void logThreadInfo() {
        Thread currentThread = Thread.currentThread();
        currentThread.getName();
        currentThread.getId();
    }
}
