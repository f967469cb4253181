package rtc;

import org.webrtc.IceCandidate;

/**
 * Takes the remote ICE candidates the partner withdrew out of the peer connection. The int argument
 * is not kept. Runs on the client's executor.
 */
public final class RemoveRemoteIceTask implements Runnable {
    public final PeerConnectionClient client;
    public final IceCandidate[] candidates;

    public RemoveRemoteIceTask(PeerConnectionClient client, int kind, IceCandidate[] candidates) {
        this.client = client;
        this.candidates = candidates;
    }

    @Override
    public final void run() {
        client.removeRemoteIceCandidates(candidates);
    }
}
