package rtc;

import android.os.Handler;
import android.os.HandlerThread;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * The call's signaling over the Socket.IO server: joins the room of callSession, sends the local
 * descriptions and candidates to the partner as "message"s and reports what the room sends. Its
 * work and its events run on the handler's own thread, in the order they came.
 */
public final class CallHandler {
    public final Handler handler;
    public final SignalingEvents events;
    public CallSession callSession;
    private Socket socket;

    public CallHandler(SignalingEvents events) {
        this.events = events;
        HandlerThread thread = new HandlerThread("CallHandler");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * The first in the room waits for "join" and makes the offer; the one joining gets the room's
     * own event and answers.
     */
    public final void connectToRoom() {
        String room = callSession.roomId;
        try {
            // WebSocket from the start: a packet sent while polling upgrades is lost if the socket
            // closes then, and the "bye" is sent just before it closes.
            socket = IO.socket(callSession.roomUrl, IO.Options.builder().setTransports(new String[]{WebSocket.NAME}).build());
        } catch (URISyntaxException e) {
            events.onChannelError("Bad signaling URL: " + callSession.roomUrl);
            return;
        }
        socket.on("join", args -> handler.post(() -> events.onConnectedToRoom(new SignalingState(true, null, null))));
        socket.on(room, args -> handler.post(() -> events.onConnectedToRoom(new SignalingState(false, null, null))));
        socket.on("full", args -> handler.post(() -> events.onChannelError("Room " + room + " is full")));
        socket.on(Socket.EVENT_CONNECT_ERROR, args -> handler.post(() -> events.onChannelError("Signaling server unreachable")));
        socket.on("bye", args -> handler.post(events::onChannelClose));
        socket.on("message", args -> handler.post(() -> onMessage(args[0])));
        socket.connect();
        socket.emit("create or join", room);
    }

    /** Strings and messages of other types (the other call screen's) are not for this client. */
    private void onMessage(Object message) {
        if (!(message instanceof JSONObject)) {
            return;
        }
        JSONObject json = (JSONObject) message;
        try {
            String type = json.optString("type");
            if (type.equals("offer") || type.equals("answer")) {
                events.onRemoteDescription(new SessionDescription(
                        SessionDescription.Type.fromCanonicalForm(type), json.getString("sdp")));
            } else if (type.equals("candidate")) {
                events.onRemoteIceCandidate(toCandidate(json));
            } else if (type.equals("remove-candidates")) {
                JSONArray array = json.getJSONArray("candidates");
                IceCandidate[] candidates = new IceCandidate[array.length()];
                for (int i = 0; i < candidates.length; i++) {
                    candidates[i] = toCandidate(array.getJSONObject(i));
                }
                events.onRemoteIceCandidatesRemoved(candidates);
            }
        } catch (JSONException e) {
            events.onChannelError("Bad signaling message: " + json);
        }
    }

    public final void sendSdp(String type, SessionDescription description) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("sdp", description.description);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        send(json);
    }

    public final void sendLocalIceCandidate(IceCandidate candidate) {
        send(toJson(candidate));
    }

    public final void sendLocalIceCandidateRemovals(IceCandidate[] candidates) {
        JSONArray array = new JSONArray();
        for (IceCandidate candidate : candidates) {
            array.put(toJson(candidate));
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", "remove-candidates");
            json.put("candidates", array);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        send(json);
    }

    /** Says "bye" to the room, closes the socket and ends the handler's thread. */
    public final void disconnectFromRoom() {
        if (socket != null) {
            socket.emit("bye", callSession.roomId);
            socket.off();
            socket.disconnect();
            socket = null;
        }
        handler.getLooper().quitSafely();
    }

    private void send(JSONObject json) {
        if (socket != null) {
            socket.emit("message", json);
        }
    }

    /** The same shape as the other call screen's: "label" is the m-line index, "id" the mid. */
    private static JSONObject toJson(IceCandidate candidate) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "candidate");
            json.put("label", candidate.sdpMLineIndex);
            json.put("id", candidate.sdpMid);
            json.put("candidate", candidate.sdp);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static IceCandidate toCandidate(JSONObject json) throws JSONException {
        return new IceCandidate(json.getString("id"), json.getInt("label"), json.getString("candidate"));
    }
}
