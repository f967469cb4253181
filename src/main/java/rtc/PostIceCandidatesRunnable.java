package rtc;

import org.webrtc.IceCandidate;

/**
 * Tells the partner which local ICE candidates were withdrawn. Runs on the call handler's thread.
 */
public final class PostIceCandidatesRunnable implements Runnable {
    public final CallHandler callHandler;
    public final IceCandidate[] candidates;

    public PostIceCandidatesRunnable(CallHandler callHandler, IceCandidate[] candidates) {
        this.callHandler = callHandler;
        this.candidates = candidates;
    }

    @Override
    public final void run() {
        callHandler.sendLocalIceCandidateRemovals(candidates);
    }
}
