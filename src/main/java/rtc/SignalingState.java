package rtc;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * What the room told this side once the partner was in: whether it makes the offer, and any remote
 * description and candidates that came before the call was set up (either may be null).
 */
public final class SignalingState {
    public final boolean initiator;
    public final SessionDescription remoteDescription;
    public final List<IceCandidate> pendingCandidates;

    public SignalingState(boolean initiator, SessionDescription remoteDescription, List<IceCandidate> pendingCandidates) {
        this.initiator = initiator;
        this.remoteDescription = remoteDescription;
        this.pendingCandidates = pendingCandidates;
    }
}
