/*
 * Passes one ICE candidate to the call handler by posting a PostIceCandidateRunnable on its
 * Handler. While videoCallHandler is null the candidate is dropped rather than queued.
 */
package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

import rtc.CallHandler;
import rtc.PostIceCandidateRunnable;

import org.webrtc.IceCandidate;

public final class PostIceCandidateTask implements Runnable {
    public final VideoCallActivity activity;
    public final IceCandidate iceCandidate;

    public PostIceCandidateTask(VideoCallActivity videoCallActivity, IceCandidate candidate) {
        this.activity = videoCallActivity;
        this.iceCandidate = candidate;
    }

    @Override
    public final void run() {
        CallHandler callHandler = this.activity.videoCallHandler;
        if (callHandler != null) {
            callHandler.handler.post(new PostIceCandidateRunnable(callHandler, this.iceCandidate));
        }
    }
}
