package rtc;

import org.webrtc.IceCandidate;

/**
 * Sends one local ICE candidate to the partner. Runs on the call handler's thread.
 */
public final class PostIceCandidateRunnable implements Runnable {
    public final CallHandler callHandler;
    public final IceCandidate candidate;

    public PostIceCandidateRunnable(CallHandler callHandler, IceCandidate candidate) {
        this.callHandler = callHandler;
        this.candidate = candidate;
    }

    @Override
    public final void run() {
        callHandler.sendLocalIceCandidate(candidate);
    }
}
