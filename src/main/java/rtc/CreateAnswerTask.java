package rtc;

/**
 * Makes the answer on the joining side, after the remote offer is set. The int argument is not
 * kept. Runs on the client's executor.
 */
public final class CreateAnswerTask implements Runnable {
    public final PeerConnectionClient client;

    public CreateAnswerTask(PeerConnectionClient client, int kind) {
        this.client = client;
    }

    @Override
    public final void run() {
        client.createAnswer();
    }
}
