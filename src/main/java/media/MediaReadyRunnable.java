package media;

import android.app.Activity;

import app.call.CallState;

import app.videocall.call.OfferSdpObserver;
import app.videocall.call.PeerObserver;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * The "maybe start" step, run on the UI thread whenever the call may be able to start: once the
 * room has a partner and the call has not started, it makes the peer connection with the local
 * tracks and, on the side that opened the room, the offer. The number is the caller's and is not
 * used.
 */
public final class MediaReadyRunnable implements Runnable {
    public final DOceanVideoCallActivity activity;

    public MediaReadyRunnable(Activity activity, int id) {
        this.activity = (DOceanVideoCallActivity) activity;
    }

    @Override
    public final void run() {
        DOceanVideoCallActivity activity = this.activity;
        CallState state = activity.signalingClient;
        if (!state.channelReady || state.peerConnectionStarted) {
            return;
        }
        activity.peerConnection = activity.peerConnectionFactory.createPeerConnection(
                new PeerConnection.RTCConfiguration(DOceanVideoCallActivity.iceServers), new PeerObserver(activity));
        MediaStream stream = activity.peerConnectionFactory.createLocalMediaStream("102");
        stream.addTrack(activity.audioTrack);
        // A device without a camera has no video track and sends audio alone.
        if (activity.videoTrack != null) {
            stream.addTrack(activity.videoTrack);
        }
        activity.peerConnection.addStream(stream);
        state.peerConnectionStarted = true;
        if (state.initiator) {
            activity.peerConnection.createOffer(new OfferSdpObserver(activity), new MediaConstraints());
        }
    }
}
