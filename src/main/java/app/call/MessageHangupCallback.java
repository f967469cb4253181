/*
 * Socket listener that ends the call when a hangup message arrives. It reads the message field of
 * the JSON payload, then posts a close-call task to the call activity's UI thread.
 */
package app.call;

import android.app.Activity;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

import org.json.JSONObject;

import teardown.CloseCallRunnable;
import io.socket.emitter.Emitter;

public final class MessageHangupCallback implements Emitter.Listener {
    public final CallState state;

    public MessageHangupCallback(CallState callState) {
        state = callState;
    }

    @Override
    public final void call(Object... args) {
        // The first argument must be a JSONObject or the cast throws ClassCastException; optString
        // returns an empty string when the field is absent.
        String message = ((JSONObject) args[0]).optString("message");
        Activity activity = (DOceanVideoCallActivity) state.activity;
        // runOnUiThread moves the close-call work from the socket's event thread onto Android's
        // main thread.
        activity.runOnUiThread(new CloseCallRunnable(1, activity));
    }
}
