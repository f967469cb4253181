/*
 * Starts media for a call once signaling parameters arrive. It stores the signaling state on the
 * activity and picks a video source: a file named in the intent, a Camera2 capturer or a Camera1
 * capturer. It hands the sinks, capturer and state to the peer-connection client and queues
 * peer-connection creation. The initiator then queues an offer; the other side queues the remote
 * description, an answer and its pending remote candidates. All of these go on the shared
 * executor, after peer-connection creation in submission order.
 */
package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

import rtc.AddRemoteIceTask;
import rtc.CreateAnswerTask;
import rtc.CreateOfferTask;
import rtc.PeerConnectionClient;
import rtc.SetRemoteSdpTask;
import rtc.SignalingState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.FileVideoCapturer;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.SessionDescription;
import org.webrtc.VideoCapturer;

public final class StartCaptureTask implements Runnable {
    public final VideoCallActivity activity;
    public final SignalingState signalingState;

    public StartCaptureTask(VideoCallActivity videoCallActivity, SignalingState state) {
        this.activity = videoCallActivity;
        this.signalingState = state;
    }

    @Override
    public final void run() {
        VideoCallActivity videoCallActivity = this.activity;
        // This is set first because the initiator check below, and other tasks such as
        // ApplyAnswerTask, read the activity's signalingState.
        videoCallActivity.signalingState = this.signalingState;
        String stringExtra = videoCallActivity.getIntent().getStringExtra("com.zalvazo.videocallcoin.VIDEO_FILE_AS_CAMERA");
        VideoCapturer videoCapturer = null;
        if (stringExtra != null) {
            try {
                videoCapturer = new FileVideoCapturer(stringExtra);
            } catch (IOException e) {
                videoCallActivity.runOnUiThread(new FailCallTask(videoCallActivity, "Failed to open video file for emulated camera"));
            }
        } else {
            boolean useCamera2 = true;
            // Camera2 is used only when the device supports it and the CAMERA2 extra is not false;
            // that extra defaults to true.
            if (!Camera2Enumerator.isSupported(videoCallActivity) || !videoCallActivity.getIntent().getBooleanExtra("com.zalvazo.videocallcoin.CAMERA2", true)) {
                useCamera2 = false;
            }
            if (useCamera2) {
                if (videoCallActivity.getIntent().getBooleanExtra("com.zalvazo.videocallcoin.CAPTURETOTEXTURE", false)) {
                    Logging.d("VideoCallActivity", "Creating capturer using camera2 API.");
                    videoCapturer = videoCallActivity.createCameraCapturer(new Camera2Enumerator(videoCallActivity));
                    if (videoCapturer == null) {
                        videoCallActivity.runOnUiThread(new FailCallTask(videoCallActivity, "Failed to open camera"));
                    }
                } else {
                    // Camera2 without capture-to-texture is reported as a failure, and the
                    // capturer stays null.
                    videoCallActivity.runOnUiThread(new FailCallTask(videoCallActivity, "camera2_texture_only_error"));
                }
            } else {
                Logging.d("VideoCallActivity", "Creating capturer using camera1 API.");
                // Camera1 takes the capture-to-texture flag directly, defaulting to false.
                videoCapturer = videoCallActivity.createCameraCapturer(new Camera1Enumerator(videoCallActivity.getIntent().getBooleanExtra("com.zalvazo.videocallcoin.CAPTURETOTEXTURE", false)));
                if (videoCapturer == null) {
                    videoCallActivity.runOnUiThread(new FailCallTask(videoCallActivity, "Failed to open camera"));
                }
            }
        }
        PeerConnectionClient client = videoCallActivity.webRtcClient;
        ArrayList remoteSinks = videoCallActivity.remoteSinks;
        SignalingState state = videoCallActivity.signalingState;
        // Without connection parameters the client is left unconfigured and no peer connection is
        // queued, but the offer or answer steps below still run.
        if (client.connectionParameters != null) {
            client.localSink = videoCallActivity.fullscreenSinkProxy;
            client.remoteSinks = remoteSinks;
            client.videoCapturer = videoCapturer;
            client.signalingState = state;
            // builds the peer connection on the client's executor
            PeerConnectionClient.EXECUTOR.execute(client::createPeerConnection);
        }
        if (videoCallActivity.signalingState.initiator) {
            PeerConnectionClient offerClient = videoCallActivity.webRtcClient;
            PeerConnectionClient.EXECUTOR.execute(new CreateOfferTask(offerClient));
            // The initiator returns here, so this task never applies a stored remote description
            // or pending candidates on that side.
            return;
        }
        SessionDescription sessionDescription = this.signalingState.remoteDescription;
        if (sessionDescription != null) {
            PeerConnectionClient remoteSdpClient = videoCallActivity.webRtcClient;
            Executor executor = PeerConnectionClient.EXECUTOR;
            executor.execute(new SetRemoteSdpTask(remoteSdpClient, sessionDescription));
            PeerConnectionClient answerClient = videoCallActivity.webRtcClient;
            // The remote offer is queued before the answer, in the same order ApplyAnswerTask
            // uses.
            executor.execute(new CreateAnswerTask(answerClient, 0));
        }
        List<IceCandidate> list = this.signalingState.pendingCandidates;
        // Each pending candidate gets its own AddRemoteIceTask, queued after the answer in list
        // order. A null list adds none.
        if (list != null) {
            for (IceCandidate iceCandidate : list) {
                PeerConnectionClient candidateClient = videoCallActivity.webRtcClient;
                PeerConnectionClient.EXECUTOR.execute(new AddRemoteIceTask(candidateClient, iceCandidate));
            }
        }
    }
}
