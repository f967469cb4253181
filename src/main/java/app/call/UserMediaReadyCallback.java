package app.call;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

import java.util.Arrays;

import events.EventEmitter;

public final class UserMediaReadyCallback implements EventEmitter.EventListener {
    public final CallState state;

    public UserMediaReadyCallback(CallState state) {
        this.state = state;
    }

    @Override
    public final void onEvent(Object... args) {
        Arrays.toString(args);
        // The text sent must match the string SignalingMessageHandler compares against, ignoring
        // case, or the peer ignores it.
        state.mediaStarted = true;
        ((DOceanVideoCallActivity) state.activity).signalingClient.socket.emit("message", "got user media");
    }
}
