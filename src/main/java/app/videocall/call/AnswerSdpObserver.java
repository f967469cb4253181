/*
 * Handles a locally created SDP answer. Once the peer connection produces it, the answer is set as
 * the local description and then sent to the peer through the activity's signaling client. Other
 * observer callbacks keep the adapter's behavior, built with the tag passed to super.
 */
package app.videocall.call;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

import app.call.SdpObserverAdapter;


import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public final class AnswerSdpObserver extends SdpObserverAdapter {
    public final DOceanVideoCallActivity activity;

    public AnswerSdpObserver(DOceanVideoCallActivity dOceanVideoCallActivity) {
        super("localCreateAns");
        this.activity = dOceanVideoCallActivity;
    }

    @Override
    public final void onCreateSuccess(SessionDescription sessionDescription) {
        DOceanVideoCallActivity dOceanVideoCallActivity = this.activity;
        PeerConnection peerConnection = dOceanVideoCallActivity.peerConnection;
        // If the peer connection has already been released, the answer is dropped and nothing is
        // sent.
        if (peerConnection != null) {
            peerConnection.setLocalDescription(new SdpObserverAdapter("localSetLocal"), sessionDescription);
            dOceanVideoCallActivity.signalingClient.sendSessionDescription(sessionDescription);
        }
    }
}
