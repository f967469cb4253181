package rtc;

/**
 * Leaves the room and stops the call handler's thread. Runs on that thread.
 */
public final class RendererReleaseTask implements Runnable {
    public final CallHandler callHandler;

    public RendererReleaseTask(CallHandler callHandler) {
        this.callHandler = callHandler;
    }

    @Override
    public final void run() {
        callHandler.disconnectFromRoom();
    }
}
