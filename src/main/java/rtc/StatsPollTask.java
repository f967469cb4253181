package rtc;

import java.util.TimerTask;

/**
 * One tick of the client's statsTimer: asks the peer connection for its stats.
 */
public final class StatsPollTask extends TimerTask {
    public final PeerConnectionClient client;

    public StatsPollTask(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        PeerConnectionClient.EXECUTOR.execute(client::getStats);
    }
}
