package rtc;

/**
 * Leaves the room and stops the call handler's thread. Runs on that thread.
 */
public final class DisconnectFromRoomTask implements Runnable {
    public final CallHandler callHandler;

    public DisconnectFromRoomTask(CallHandler callHandler) {
        this.callHandler = callHandler;
    }

    @Override
    public final void run() {
        callHandler.disconnectFromRoom();
    }
}
