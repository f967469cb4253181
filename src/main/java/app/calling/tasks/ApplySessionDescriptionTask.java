/*
 * Sends a locally produced session description through the call handler's Handler, as an offer or
 * an answer depending on the signaling role. Then, if the call config has a positive call time, it
 * passes that time to the peer-connection client on the shared executor. The two parts are
 * independent: a null videoCallHandler skips sending but not the call-time step.
 */
package app.calling.tasks;

import android.os.Handler;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

import rtc.SendAnswerRunnable;
import rtc.SendOfferRunnable;
import rtc.CallHandler;
import rtc.PeerConnectionClient;
import rtc.SetCallTimeRunnable;
import rtc.SignalingState;

import org.webrtc.SessionDescription;

public final class ApplySessionDescriptionTask implements Runnable {
    public final VideoCallActivity activity;
    public final SessionDescription description;

    public ApplySessionDescriptionTask(VideoCallActivity videoCallActivity, SessionDescription sessionDescription) {
        this.activity = videoCallActivity;
        this.description = sessionDescription;
    }

    @Override
    public final void run() {
        VideoCallActivity videoCallActivity = this.activity;
        CallHandler callHandler = videoCallActivity.videoCallHandler;
        if (callHandler != null) {
            SignalingState state = videoCallActivity.signalingState;
            SessionDescription sessionDescription = this.description;
            // Both runnables are posted to the call handler's own Handler, so sending happens when
            // that Handler runs them, not inside this run.
            Handler handler = callHandler.handler;
            // The initiator posts SendOfferRunnable and the other side posts
            // SendAnswerRunnable. Swapping the branches sends the description down the other
            // path.
            if (state.initiator) {
                handler.post(new SendOfferRunnable(callHandler, sessionDescription));
            } else {
                handler.post(new SendAnswerRunnable(callHandler, sessionDescription));
            }
        }
        int callTime = videoCallActivity.callConfig.callTime;
        // A callTime of 0 or below queues nothing; a callTime of 30, for example, is boxed to
        // Integer 30 and handed to SetCallTimeRunnable.
        if (callTime > 0) {
            Integer num = callTime;
            PeerConnectionClient client = videoCallActivity.webRtcClient;
            PeerConnectionClient.EXECUTOR.execute(new SetCallTimeRunnable(client, num));
        }
    }
}
