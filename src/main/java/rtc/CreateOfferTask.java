package rtc;

/**
 * Makes the offer on the initiating side. Runs on the client's executor.
 */
public final class CreateOfferTask implements Runnable {
    public final PeerConnectionClient client;

    public CreateOfferTask(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        client.createOffer();
    }
}
