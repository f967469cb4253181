/*
 * Socket listener that marks the call channel ready in the shared state and then emits a "got user
 * media" message on the activity's signaling socket.
 */
package app.call;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

import java.util.Arrays;

import io.socket.emitter.Emitter;

public final class UserMediaReadyCallback implements Emitter.Listener {
    public final CallState state;

    public UserMediaReadyCallback(CallState state) {
        this.state = state;
    }

    @Override
    public final void call(Object... args) {
        Arrays.toString(args);
        // The flag is set before the emit, so code that reads channelReady after the notice goes
        // out sees it as true.
        state.channelReady = true;
        ((DOceanVideoCallActivity) state.activity).signalingClient.socket.emit("message", "got user media");
    }
}
