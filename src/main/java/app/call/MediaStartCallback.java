package app.call;

import java.util.Arrays;

import events.EventEmitter;

public final class MediaStartCallback implements EventEmitter.EventListener {

    public final CallState state;

    public MediaStartCallback(CallState callState) {
        state = callState;
    }

    @Override
    public final void onEvent(Object... args) {
        Arrays.toString(args);
        // Set on any event; the arguments are only formatted and never inspected.
        state.mediaStarted = true;
    }
}
