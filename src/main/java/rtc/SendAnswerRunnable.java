package rtc;

import org.webrtc.SessionDescription;

/**
 * Sends the joining side's local description to the partner as its answer. Runs on the call
 * handler's thread.
 */
public final class SendAnswerRunnable implements Runnable {
    public final CallHandler callHandler;
    public final SessionDescription description;

    public SendAnswerRunnable(CallHandler callHandler, SessionDescription description) {
        this.callHandler = callHandler;
        this.description = description;
    }

    @Override
    public final void run() {
        callHandler.sendSdp("answer", description);
    }
}
