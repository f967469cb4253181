package rtc;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * The signaling events of a CallHandler. They arrive on the handler's own thread.
 */
public interface SignalingEvents {
    void onFailure();

    /** The partner is in the room. */
    void onConnectedToRoom(SignalingState state);

    void onRemoteDescription(SessionDescription sessionDescription);

    void onRemoteIceCandidate(IceCandidate candidate);

    void onRemoteIceCandidatesRemoved(IceCandidate[] candidates);

    /** The partner left the room ("bye"). */
    void onChannelClose();

    void onChannelError(String description);
}
