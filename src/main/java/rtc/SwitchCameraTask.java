package rtc;

/**
 * Moves the capture to the next camera. Runs on the client's executor.
 */
public final class SwitchCameraTask implements Runnable {
    public final PeerConnectionClient client;

    public SwitchCameraTask(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        client.switchCamera();
    }
}
