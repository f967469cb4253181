package app.videocall.call;

import app.call.SdpObserverAdapter;
import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

import media.MediaReadyRunnable;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Applies a remote SDP offer to the activity's peer connection, then asks it to build the matching
 * answer.
 */
public final class SetRemoteOfferRunnable implements Runnable {
    public final DOceanVideoCallActivity activity;
    public final JSONObject offer;

    public SetRemoteOfferRunnable(DOceanVideoCallActivity dOceanVideoCallActivity, JSONObject jSONObject) {
        this.activity = dOceanVideoCallActivity;
        this.offer = jSONObject;
    }

    @Override
    public final void run() {
        JSONObject jSONObject = this.offer;
        DOceanVideoCallActivity activity = this.activity;
        // When this side did not open the room and has no peer connection yet, MediaReadyRunnable
        // with code 2 is queued on the UI thread, but the offer is still applied.
        if (!activity.signalingClient.initiator && !activity.signalingClient.peerConnectionStarted) {
            activity.runOnUiThread(new MediaReadyRunnable(activity, 2));
        }
        // A missing "sdp" key throws JSONException before any answer is made; the offer is then
        // dropped after printing the trace.
        try {
            PeerConnection peerConnection = activity.peerConnection;
            if (peerConnection != null) {
                // Apply the remote offer, then reply with an answer
                peerConnection.setRemoteDescription(new SdpObserverAdapter("localSetRemote"), new SessionDescription(SessionDescription.Type.OFFER, jSONObject.getString("sdp")));
                activity.peerConnection.createAnswer(new AnswerSdpObserver(activity), new MediaConstraints());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
