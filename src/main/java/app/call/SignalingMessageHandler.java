/*
 * Routes signaling messages that arrive on the call's socket. Plain strings are control notices:
 * "got user media" posts a media-ready task and "bye" posts a close-call task, both on the
 * activity's UI thread. JSON objects carry a type field that sends offers, answers, ICE
 * candidates, emoji notices and camera flags to the call activity. The activity is reached through
 * the shared call state, and that state's peerConnectionStarted flag gates answers.
 */
package app.call;

import android.app.Activity;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

import java.util.Arrays;

import app.videocall.call.SetRemoteOfferRunnable;
import teardown.CloseCallRunnable;
import media.MediaReadyRunnable;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

public final class SignalingMessageHandler implements Emitter.Listener {
    public final CallState state;

    public SignalingMessageHandler(CallState callState) {
        this.state = callState;
    }

    @Override
    public final void call(Object... args) {
        Arrays.toString(args);
        String str;
        CallState state = this.state;

        // Strings are compared ignoring case, so "BYE" also closes the call; any other string,
        // including chat text, is dropped by the return below.
        if (args[0] instanceof String) {
            str = (String) args[0];
            if (str.equalsIgnoreCase("got user media")) {
                Activity activity = (DOceanVideoCallActivity) state.activity;
                activity.runOnUiThread(new MediaReadyRunnable(activity, 2));
            }
            // One string cannot equal both notices, so at most one of the two tasks is posted.
            if (str.equalsIgnoreCase("bye")) {
                Activity activity = (DOceanVideoCallActivity) state.activity;
                activity.runOnUiThread(new CloseCallRunnable(1, activity));
            }
            return;
        }

        // A null payload, or any type other than String and JSONObject, is dropped without
        // logging.
        if (!(args[0] instanceof JSONObject)) {
            return;
        }



        try {
                JSONObject object = (JSONObject) args[0];
                object.toString();

                // getString throws JSONException when "type" is missing or null, and the outer
                // catch only logs it, so such a message has no effect.
                String type = object.getString("type");
                // Offers are applied on the UI thread. Answers are applied directly on the calling
                // thread, and only while peerConnectionStarted is set.
                if (type.equalsIgnoreCase("offer")) {
                    DOceanVideoCallActivity activity = ((DOceanVideoCallActivity) state.activity);
                    activity.runOnUiThread(new SetRemoteOfferRunnable(activity, object));
                } else if (type.equalsIgnoreCase("answer") && state.peerConnectionStarted) {
                    ((DOceanVideoCallActivity)state.activity).applyRemoteDescription(object);
                } else if (type.equalsIgnoreCase("candidate")) {
                    DOceanVideoCallActivity activity = ((DOceanVideoCallActivity) state.activity);

                        try {
                            // Candidates that arrive before the peer connection exists are
                            // dropped, not queued. The IceCandidate takes its sdpMid from id, its
                            // m-line index from label and its SDP line from candidate. A missing
                            // field is logged by the inner catch and nothing else happens.
                            if (activity.peerConnection != null) {
                                activity.peerConnection.addIceCandidate(new IceCandidate(object.getString("id"), object.getInt("label"), object.getString("candidate")));
                            }
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                } else if (type.equalsIgnoreCase("chat_msg")) {
                    // Chat messages are ignored
                } else if (type.equalsIgnoreCase("emoji")) {
                    DOceanVideoCallActivity activity = ((DOceanVideoCallActivity) state.activity);
                    try {
                        // The emoji name is compared case-sensitively, unlike the type. Only
                        // call_connect starts the call timer, and other emoji are ignored.
                        if (object.getString("emoji_name").equals("call_connect")) {
                            activity.startCallTimer();
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("camera")) {
                    DOceanVideoCallActivity activity = ((DOceanVideoCallActivity) state.activity);
                    try {
                        // org.json's getBoolean also accepts the strings "true" and "false". The
                        // flag sets mirroring on the remote renderer.
                        boolean cameraFlag = object.getBoolean("cameraFlag");
                        activity.remoteRenderer.setMirror(cameraFlag);
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
        } catch (JSONException exception) {
                exception.printStackTrace();
        }
    }
}
