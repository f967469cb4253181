/*
 * Applies a remote session description to the activity's peer-connection client. On the
 * non-initiating side it also asks the client to produce an answer. Both steps are queued on the
 * shared PeerConnectionClient.EXECUTOR, and nothing happens while webRtcClient is null.
 */
package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

import rtc.CreateAnswerTask;
import rtc.PeerConnectionClient;
import rtc.SetRemoteSdpTask;

import java.util.concurrent.Executor;

import org.webrtc.SessionDescription;

public final class ApplyAnswerTask implements Runnable {
    public final VideoCallActivity activity;
    public final SessionDescription description;

    public ApplyAnswerTask(VideoCallActivity videoCallActivity, SessionDescription sessionDescription) {
        this.activity = videoCallActivity;
        this.description = sessionDescription;
    }

    @Override
    public final void run() {
        VideoCallActivity videoCallActivity = this.activity;
        PeerConnectionClient client = videoCallActivity.webRtcClient;
        if (client != null) {
            Executor executor = PeerConnectionClient.EXECUTOR;
            // SetRemoteSdpTask is submitted before CreateAnswerTask, so in submission order the
            // remote description is set before the answer is created.
            executor.execute(new SetRemoteSdpTask(client, this.description));
            // Only a non-initiator queues CreateAnswerTask, here with 0 as its second argument;
            // the initiator just applies the description.
            if (!videoCallActivity.signalingState.initiator) {
                PeerConnectionClient answerClient = videoCallActivity.webRtcClient;
                executor.execute(new CreateAnswerTask(answerClient, 0));
            }
        }
    }
}
