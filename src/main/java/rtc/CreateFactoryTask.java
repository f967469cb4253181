/*
 * Hands factory creation to the client's single executor thread, so tasks queued after it on that
 * thread find peerConnectionFactory already built.
 */
package rtc;

import org.webrtc.PeerConnectionFactory;

/**
 * Builds the client's PeerConnectionFactory. Runs on the client's executor.
 */
public final class CreateFactoryTask implements Runnable {
    public final PeerConnectionClient client;
    public final PeerConnectionFactory.Options options;

    public CreateFactoryTask(PeerConnectionClient client, PeerConnectionFactory.Options options) {
        this.client = client;
        this.options = options;
    }

    @Override
    public final void run() {
        client.createPeerConnectionFactory(options);
    }
}
