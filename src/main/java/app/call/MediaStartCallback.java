/*
 * Socket listener that marks the shared call state's channel as ready whenever its event fires,
 * whatever the event's arguments are.
 */
package app.call;

import java.util.Arrays;

import io.socket.emitter.Emitter;

public final class MediaStartCallback implements Emitter.Listener {

    public final CallState state;

    public MediaStartCallback(CallState callState) {
        state = callState;
    }

    @Override
    public final void call(Object... args) {
        Arrays.toString(args);
        state.channelReady = true;
    }
}
