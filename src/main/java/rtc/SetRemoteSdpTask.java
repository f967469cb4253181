package rtc;

import org.webrtc.SessionDescription;

/**
 * Sets the partner's offer or answer on the peer connection. Runs on the client's executor.
 */
public final class SetRemoteSdpTask implements Runnable {
    public final PeerConnectionClient client;
    public final SessionDescription description;

    public SetRemoteSdpTask(PeerConnectionClient client, SessionDescription description) {
        this.client = client;
        this.description = description;
    }

    @Override
    public final void run() {
        client.setRemoteDescription(description);
    }
}
