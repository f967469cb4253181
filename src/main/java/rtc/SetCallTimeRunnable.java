package rtc;

/**
 * Passes the call time to the client's config. Runs on the client's executor.
 */
public final class SetCallTimeRunnable implements Runnable {
    public final PeerConnectionClient client;
    public final Integer callTime;

    public SetCallTimeRunnable(PeerConnectionClient client, Integer callTime) {
        this.client = client;
        this.callTime = callTime;
    }

    @Override
    public final void run() {
        client.connectionParameters.callTime = callTime;
    }
}
