/*
 * Reacts to peer connection events for the call activity. The first video track of a remote stream
 * is handed to the UI thread for rendering. Each local ICE candidate is wrapped in a JSON message
 * and emitted on the signaling socket. A DISCONNECTED ICE state queues a call-closing runnable on
 * the UI thread. Work that touches views goes through runOnUiThread, since WebRTC calls observers
 * off the UI thread.
 */
package app.videocall.call;

import com.zalvazo.videocallcoin.MyApplication;
import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import video.AddVideoTrackRunnable;

import app.call.CallState;
import app.call.PeerObserverAdapter;


import teardown.CloseCallRunnable;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

public final class PeerObserver extends PeerObserverAdapter {
    public final DOceanVideoCallActivity activity;

    public PeerObserver(DOceanVideoCallActivity dOceanVideoCallActivity) {
        this.activity = dOceanVideoCallActivity;
    }

    @Override
    public final void onAddStream(MediaStream mediaStream) {
        DOceanVideoCallActivity dOceanVideoCallActivity = this.activity;
        // Only the first video track is rendered; a stream with no video tracks (audio alone) has
        // nothing to render.
        if (!mediaStream.videoTracks.isEmpty()) {
            dOceanVideoCallActivity.runOnUiThread(new AddVideoTrackRunnable(dOceanVideoCallActivity, 1, mediaStream.videoTracks.get(0)));
        }
    }

    @Override
    public final void onIceCandidate(IceCandidate iceCandidate) {
        CallState signalingClient = this.activity.signalingClient;
        try {
            // Forward the local ICE candidate to the peer over the signaling socket
            JSONObject jSONObject = new JSONObject();
            // The label, id and candidate fields carry the sdpMLineIndex, sdpMid and sdp values
            // that an IceCandidate is built from.
            jSONObject.put("type", "candidate");
            jSONObject.put("label", iceCandidate.sdpMLineIndex);
            jSONObject.put("id", iceCandidate.sdpMid);
            jSONObject.put("candidate", iceCandidate.sdp);
            String appTag = Constant.secondaryHexKey;
            // The sender's display name is read from shared preferences, falling back to "No Name"
            // when unset.
            jSONObject.put("nikename", MyApplication.instance.getSharedPreferences(Constant.PREF_NAME, 0).getString(Constant.KEY_NAME, "No Name"));
            jSONObject.put("device_id", Constant.getAndroidId(null));
            signalingClient.socket.emit("message", jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        // Only DISCONNECTED closes the call here; FAILED and CLOSED states reach this method but
        // trigger nothing.
        if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
            DOceanVideoCallActivity dOceanVideoCallActivity = this.activity;
            dOceanVideoCallActivity.runOnUiThread(new CloseCallRunnable(1, dOceanVideoCallActivity));
        }
    }
}
