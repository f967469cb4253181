/*
 * Passes a whole array of ICE candidates to the call handler as a single PostIceCandidatesRunnable
 * posted on its Handler. The array is kept and handed on without being read here. Nothing is
 * posted while videoCallHandler is null.
 */
package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

import rtc.CallHandler;
import rtc.PostIceCandidatesRunnable;

import org.webrtc.IceCandidate;

public final class PostIceCandidatesTask implements Runnable {
    public final VideoCallActivity activity;
    public final IceCandidate[] candidates;

    public PostIceCandidatesTask(VideoCallActivity videoCallActivity, IceCandidate[] candidates) {
        this.activity = videoCallActivity;
        this.candidates = candidates;
    }

    @Override
    public final void run() {
        CallHandler callHandler = this.activity.videoCallHandler;
        if (callHandler != null) {
            callHandler.handler.post(new PostIceCandidatesRunnable(callHandler, this.candidates));
        }
    }
}
