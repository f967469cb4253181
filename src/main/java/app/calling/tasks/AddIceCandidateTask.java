/*
 * Forwards one remote ICE candidate to the activity's peer-connection client by queueing an
 * AddRemoteIceTask on the shared PeerConnectionClient.EXECUTOR.
 */
package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

import rtc.AddRemoteIceTask;
import rtc.PeerConnectionClient;

import org.webrtc.IceCandidate;

public final class AddIceCandidateTask implements Runnable {
    public final VideoCallActivity activity;
    public final IceCandidate iceCandidate;

    public AddIceCandidateTask(VideoCallActivity videoCallActivity, IceCandidate candidate) {
        this.activity = videoCallActivity;
        this.iceCandidate = candidate;
    }

    @Override
    public final void run() {
        PeerConnectionClient client = this.activity.webRtcClient;
        // While webRtcClient is still null, for example before the call-user response has built
        // it, the candidate is dropped rather than held for later.
        if (client != null) {
            PeerConnectionClient.EXECUTOR.execute(new AddRemoteIceTask(client, this.iceCandidate));
        }
    }
}
