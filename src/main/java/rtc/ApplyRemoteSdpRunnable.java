package rtc;

import org.webrtc.SessionDescription;

/**
 * Sends the initiator's local description to the partner as its offer. Runs on the call
 * handler's thread.
 */
public final class ApplyRemoteSdpRunnable implements Runnable {
    public final CallHandler callHandler;
    public final SessionDescription description;

    public ApplyRemoteSdpRunnable(CallHandler callHandler, SessionDescription description) {
        this.callHandler = callHandler;
        this.description = description;
    }

    @Override
    public final void run() {
        callHandler.sendSdp("offer", description);
    }
}
