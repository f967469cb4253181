package rtc;

/**
 * Turns the local audio track on or off. Runs on the client's executor.
 */
public final class MicToggleTask implements Runnable {
    public final PeerConnectionClient client;
    public final boolean enable;

    public MicToggleTask(PeerConnectionClient client, boolean enable) {
        this.client = client;
        this.enable = enable;
    }

    @Override
    public final void run() {
        client.setAudioEnabled(enable);
    }
}
