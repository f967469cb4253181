/*
 * Asks the peer-connection client to remove a set of remote ICE candidates by queueing a
 * RemoveRemoteIceTask on the shared executor. The task gets 1 as its second argument and the
 * candidate array as its third. No task is queued while webRtcClient is null.
 */
package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

import rtc.PeerConnectionClient;

import rtc.RemoveRemoteIceTask;

import org.webrtc.IceCandidate;

public final class RemoveRemoteIceCandidatesTask implements Runnable {
    public final VideoCallActivity activity;
    public final IceCandidate[] candidates;

    public RemoveRemoteIceCandidatesTask(VideoCallActivity videoCallActivity, IceCandidate[] candidates) {
        this.activity = videoCallActivity;
        this.candidates = candidates;
    }

    @Override
    public final void run() {
        VideoCallActivity videoCallActivity = this.activity;
        PeerConnectionClient client = videoCallActivity.webRtcClient;
        if (client != null) {
            PeerConnectionClient.EXECUTOR.execute(new RemoveRemoteIceTask(client, 1, this.candidates));
        }
    }
}
