package rtc;

import org.webrtc.SessionDescription;

/**
 * Sends the initiator's local description to the partner as its offer. Runs on the call
 * handler's thread.
 */
public final class SendOfferRunnable implements Runnable {
    public final CallHandler callHandler;
    public final SessionDescription description;

    public SendOfferRunnable(CallHandler callHandler, SessionDescription description) {
        this.callHandler = callHandler;
        this.description = description;
    }

    @Override
    public final void run() {
        callHandler.sendSdp("offer", description);
    }
}
