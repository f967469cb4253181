package app.call;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

import java.util.Arrays;

import io.socket.emitter.Emitter;

public final class UserMediaFlagCallback implements Emitter.Listener {
    public final CallState state;

    public UserMediaFlagCallback(CallState callState) {
        state = callState;
    }

    @Override
    public final void call(Object... args) {
        Arrays.toString(args);
        // This sets initiator, not channelReady; the notice sent is the same one
        // SignalingMessageHandler matches, ignoring case.
        state.initiator = true;
        ((DOceanVideoCallActivity) state.activity).signalingClient.socket.emit("message", "got user media");
    }
}
