package rtc;

import org.webrtc.IceCandidate;

/**
 * Hands one remote ICE candidate to the peer connection. Runs on the client's executor.
 */
public final class AddRemoteIceTask implements Runnable {
    public final PeerConnectionClient client;
    public final IceCandidate candidate;

    public AddRemoteIceTask(PeerConnectionClient client, IceCandidate candidate) {
        this.client = client;
        this.candidate = candidate;
    }

    @Override
    public final void run() {
        client.addRemoteIceCandidate(candidate);
    }
}
