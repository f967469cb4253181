package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

import rtc.PeerConnectionClient;

import rtc.IceCandidateTask;

import org.webrtc.IceCandidate;

/**
 * Hands a batch of ICE candidates to the client's executor. If the activity has no client, the
 * batch is dropped without notice.
 */
public final class AddIceCandidatesTask implements Runnable {
    public final VideoCallActivity activity;
    public final IceCandidate[] candidates;

    public AddIceCandidatesTask(VideoCallActivity videoCallActivity, IceCandidate[] candidates) {
        this.activity = videoCallActivity;
        this.candidates = candidates;
    }

    @Override
    public final void run() {
        VideoCallActivity videoCallActivity = this.activity;
        PeerConnectionClient client = videoCallActivity.webRtcClient;
        if (client != null) {
            PeerConnectionClient.EXECUTOR.execute(new IceCandidateTask(client, 1, this.candidates));
        }
    }
}
