package rtc;

/**
 * Joins the room of the handler's callSession. Runs on the call handler's thread.
 */
public final class ConnectToRoomTask implements Runnable {
    public final CallHandler callHandler;

    public ConnectToRoomTask(CallHandler callHandler) {
        this.callHandler = callHandler;
    }

    @Override
    public final void run() {
        callHandler.connectToRoom();
    }
}
