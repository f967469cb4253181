package rtc;

/**
 * Where the call handler joins: the signaling server's URL and the room id the back end gave.
 */
public final class CallSession {
    public final String roomUrl;
    public final String roomId;

    public CallSession(String roomUrl, String roomId) {
        this.roomUrl = roomUrl;
        this.roomId = roomId;
    }
}
