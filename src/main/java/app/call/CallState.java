package app.call;

import io.socket.client.Socket;

import javax.net.ssl.TrustManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

/**
 * The signaling side of a DOceanVideoCallActivity call: its Socket.IO connection, its room and how
 * far the call has come.
 */
public final class CallState {
    /**
     * The activity this call reports to. The event callbacks cast it back to the activity.
     */
    public FailureListener activity;
    public Socket socket;
    // Empty until the back end names the room; startCall joins only a named one.
    public String roomId = "";
    // Left null, the SSL context takes the platform's own trust managers.
    public TrustManager[] trustManagers;
    /**
     * Set on "created": this side opened the room, so it makes the offer.
     */
    public volatile boolean initiator;
    /**
     * Set once the peer connection exists; answers are applied only from then on.
     */
    public volatile boolean peerConnectionStarted;
    /**
     * Set once the room has a partner.
     */
    public volatile boolean channelReady;

    public interface FailureListener {
        void onFailure();
    }

    /**
     * The server answers "created" to the first in the room, the room's own event to the second
     * (and "join" to the first), and "full" past two.
     */
    public final void joinRoom(String room) {
        socket.emit("create or join", room);
    }

    /**
     * Tells the peer the call is up; on its side the call timer starts.
     */
    public final void notifyRoom(String room) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", "emoji");
            payload.put("emoji_name", "call_connect");
            socket.emit("message", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void sendSessionDescription(SessionDescription sessionDescription) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", sessionDescription.type.canonicalForm());
            payload.put("sdp", sessionDescription.description);
            socket.emit("message", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
