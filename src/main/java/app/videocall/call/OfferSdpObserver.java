/*
 * Handles the local SDP offer produced by the peer connection. The offer is set as the local
 * description and then sent to the peer through the signaling client, the same path an answer
 * takes. Only creation success is overridden; the remaining callbacks keep the adapter's behavior
 * under the tag given to super.
 */
package app.videocall.call;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

import app.call.SdpObserverAdapter;


import org.webrtc.SessionDescription;

public final class OfferSdpObserver extends SdpObserverAdapter {
    public final DOceanVideoCallActivity activity;

    public OfferSdpObserver(DOceanVideoCallActivity dOceanVideoCallActivity) {
        super("localCreateOffer");
        this.activity = dOceanVideoCallActivity;
    }

    @Override
    public final void onCreateSuccess(SessionDescription sessionDescription) {
        DOceanVideoCallActivity dOceanVideoCallActivity = this.activity;
        // If the peer connection was released before the offer was created, the offer is neither
        // applied nor sent.
        if (dOceanVideoCallActivity.peerConnection != null) {
            dOceanVideoCallActivity.peerConnection.setLocalDescription(new SdpObserverAdapter("localSetLocalDesc"), sessionDescription);
            // The offer is sent right after setLocalDescription is called. The result of setting
            // it is reported asynchronously to its own observer and is not awaited here.
            dOceanVideoCallActivity.signalingClient.sendSessionDescription(sessionDescription);
        }
    }
}
