// Stand-in for WebRTC's PeerConnection: no media flows, but the signaling is real. Offers and
// answers are built from the transceivers, descriptions are checked against the signaling state,
// a loopback host candidate follows the first local description, ICE reaches CONNECTED once both
// descriptions and a remote candidate are in, and the remote description's tracks are reported.
// Every observer callback runs on this connection's own signaling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this(Collections.singletonList(uri), username, password);
        }

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }
    }

    /** Only loopback host candidates are gathered here, so the settings change nothing. */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        public Boolean enableDtlsSrtp;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    /**
     * These codec tables are fixed. WebRTC builds its offered codecs from the audio and video
     * encoder and decoder factories, so its lists vary with the factories given.
     */
    private static final Map<String, String> AUDIO_CODECS = new LinkedHashMap<>();
    private static final Map<String, String> VIDEO_CODECS = new LinkedHashMap<>();

    static {
        AUDIO_CODECS.put("111", "opus/48000/2");
        AUDIO_CODECS.put("103", "ISAC/16000");
        VIDEO_CODECS.put("96", "VP8/90000");
        VIDEO_CODECS.put("98", "VP9/90000");
        VIDEO_CODECS.put("100", "H264/90000");
    }

    private final Observer observer;
    private final ExecutorService signalingThread;
    private volatile Thread thread;
    private final Random random = new Random();
    private final String iceUfrag = randomToken(4);
    private final String icePwd = randomToken(24);
    private final long sessionId = random.nextLong() & Long.MAX_VALUE;
    private int sessionVersion;
    private int nextMid;

    private volatile SignalingState signalingState = SignalingState.STABLE;
    private volatile IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final Map<String, MediaStream> remoteStreams = new LinkedHashMap<>();

    PeerConnection(RTCConfiguration rtcConfig, Observer observer) {
        this.observer = observer;
        // Each connection gets its own daemon signaling thread here, while WebRTC runs every
        // connection of a factory on that factory's one shared signaling thread.
        this.signalingThread = Executors.newSingleThreadExecutor(runnable -> {
            Thread signaling = new Thread(runnable, "PeerConnection-signaling");
            signaling.setDaemon(true);
            thread = signaling;
            return signaling;
        });
    }

    public SignalingState signalingState() {
        return signalingState;
    }

    public IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public SessionDescription getLocalDescription() {
        return onSignalingThread(() -> localDescription);
    }

    /**
     * Sends the track in a transceiver of its kind: one a remote offer made that has nothing to
     * send yet, else a new one.
     */
    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        return onSignalingThread(() -> {
            // A closed connection gives null here, and addStream relies on that. WebRTC's addTrack
            // throws IllegalStateException when the native call fails instead of returning null.
            if (signalingState == SignalingState.CLOSED) {
                return null;
            }
            MediaStreamTrack.MediaType type = mediaType(track.kind());
            RtpTransceiver transceiver = null;
            for (RtpTransceiver candidate : transceivers) {
                if (candidate.fromRemote && candidate.mediaType == type && candidate.sender.track == null) {
                    transceiver = candidate;
                    break;
                }
            }
            if (transceiver == null) {
                transceiver = new RtpTransceiver(type, randomToken(8), false);
                transceivers.add(transceiver);
            }
            transceiver.sender.track = track;
            transceiver.sender.streamIds = new ArrayList<>(streamIds);
            post(observer::onRenegotiationNeeded);
            return transceiver.sender;
        });
    }

    /**
     * Every track goes through addTrack, so this works under the default UNIFIED_PLAN. WebRTC's
     * addStream is a Plan B call and is not available with Unified Plan semantics.
     */
    public boolean addStream(MediaStream stream) {
        List<String> streamIds = Collections.singletonList(stream.getId());
        for (AudioTrack track : new ArrayList<>(stream.audioTracks)) {
            if (addTrack(track, streamIds) == null) {
                return false;
            }
        }
        for (VideoTrack track : new ArrayList<>(stream.videoTracks)) {
            if (addTrack(track, streamIds) == null) {
                return false;
            }
        }
        return true;
    }

    public List<RtpSender> getSenders() {
        return onSignalingThread(() -> {
            List<RtpSender> senders = new ArrayList<>();
            for (RtpTransceiver transceiver : transceivers) {
                senders.add(transceiver.sender);
            }
            return senders;
        });
    }

    public List<RtpTransceiver> getTransceivers() {
        return onSignalingThread(() -> new ArrayList<>(transceivers));
    }

    /**
     * One m-section per transceiver. OfferToReceiveAudio/Video asks for a receive-only section of a
     * kind no transceiver has.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (signalingState == SignalingState.CLOSED) {
                sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
                return;
            }
            for (MediaStreamTrack.MediaType type : MediaStreamTrack.MediaType.values()) {
                String key = type == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO ? "OfferToReceiveAudio" : "OfferToReceiveVideo";
                if (constraintIsTrue(constraints, key) && !hasTransceiver(type)) {
                    transceivers.add(new RtpTransceiver(type, randomToken(8), false));
                }
            }
            StringBuilder sdp = sessionHeader();
            List<String> mids = new ArrayList<>();
            StringBuilder sections = new StringBuilder();
            for (RtpTransceiver transceiver : transceivers) {
                if (transceiver.mid == null) {
                    transceiver.mid = String.valueOf(nextMid++);
                }
                mids.add(transceiver.mid);
                boolean sending = transceiver.sender.track != null;
                appendSection(sections, transceiver, sending ? "sendrecv" : "recvonly", codecsOf(transceiver.mediaType), "actpass");
            }
            finishSession(sdp, mids, sections);
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
        });
    }

    /** Answers each m-section of the remote offer with the codecs both sides have. */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER && signalingState != SignalingState.HAVE_LOCAL_PRANSWER) {
                sdpObserver.onCreateFailure("PeerConnection cannot create an answer in a state other than have-remote-offer or have-local-pranswer.");
                return;
            }
            StringBuilder sdp = sessionHeader();
            List<String> mids = new ArrayList<>();
            StringBuilder sections = new StringBuilder();
            for (MediaSection offered : MediaSection.parse(remoteDescription.description)) {
                RtpTransceiver transceiver = transceiverByMid(offered.mid);
                Map<String, String> codecs = new LinkedHashMap<>();
                for (Map.Entry<String, String> codec : offered.codecs.entrySet()) {
                    if (supports(transceiver.mediaType, codec.getValue())) {
                        codecs.put(codec.getKey(), codec.getValue());
                    }
                }
                boolean send = transceiver.sender.track != null && (offered.direction.equals("sendrecv") || offered.direction.equals("recvonly"));
                boolean receive = offered.sends();
                String direction = codecs.isEmpty() ? "inactive"
                        : send && receive ? "sendrecv" : send ? "sendonly" : receive ? "recvonly" : "inactive";
                if (!codecs.isEmpty()) {
                    mids.add(transceiver.mid);
                }
                appendSection(sections, transceiver, direction, codecs, "active");
            }
            finishSession(sdp, mids, sections);
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp.toString()));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            List<MediaSection> sections;
            try {
                sections = MediaSection.parse(sdp.description);
            } catch (RuntimeException e) {
                sdpObserver.onSetFailure("Failed to parse SessionDescription. " + e.getMessage());
                return;
            }
            SignalingState next = nextState(true, sdp.type);
            if (next == null) {
                sdpObserver.onSetFailure("Failed to set local " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
                return;
            }
            localDescription = sdp;
            changeSignalingState(next);
            sdpObserver.onSetSuccess();
            if (iceGatheringState == IceGatheringState.NEW && !sections.isEmpty()) {
                iceGatheringState = IceGatheringState.GATHERING;
                observer.onIceGatheringChange(IceGatheringState.GATHERING);
                // The port is drawn from 49152 to 65535, so 49152 + 0 through 49152 + 16383, and
                // nothing listens on it. WebRTC's host candidates come from sockets it binds on
                // the device's own interfaces, and it gathers asynchronously.
                int port = 49152 + random.nextInt(16384);
                observer.onIceCandidate(new IceCandidate(sections.get(0).mid, 0,
                        "candidate:1 1 udp 2122260223 127.0.0.1 " + port + " typ host"));
                iceGatheringState = IceGatheringState.COMPLETE;
                observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            }
            connectIfReady();
        });
    }

    /**
     * A remote offer's m-sections are matched to transceivers by mid, else to one addTrack made of
     * the same kind, else to a new one. Each section that sends for the first time is reported as a
     * remote track, with its a=msid stream.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            List<MediaSection> sections;
            try {
                sections = MediaSection.parse(sdp.description);
            } catch (RuntimeException e) {
                sdpObserver.onSetFailure("Failed to parse SessionDescription. " + e.getMessage());
                return;
            }
            SignalingState next = nextState(false, sdp.type);
            if (next == null) {
                sdpObserver.onSetFailure("Failed to set remote " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
                return;
            }
            List<RtpTransceiver> added = new ArrayList<>();
            List<MediaStream[]> addedStreams = new ArrayList<>();
            List<MediaStream> newStreams = new ArrayList<>();
            for (MediaSection section : sections) {
                RtpTransceiver transceiver = transceiverByMid(section.mid);
                if (transceiver == null && sdp.type == SessionDescription.Type.OFFER) {
                    transceiver = associate(section);
                }
                if (transceiver == null || transceiver.receiving || section.port == 0 || !section.sends()) {
                    continue;
                }
                transceiver.receiving = true;
                MediaStream[] streams = new MediaStream[0];
                if (section.streamId != null && !section.streamId.equals("-")) {
                    MediaStream stream = remoteStreams.get(section.streamId);
                    if (stream == null) {
                        stream = new MediaStream(section.streamId);
                        remoteStreams.put(section.streamId, stream);
                        newStreams.add(stream);
                    }
                    MediaStreamTrack track = transceiver.receiver.track();
                    if (track instanceof VideoTrack) {
                        stream.addTrack((VideoTrack) track);
                    } else {
                        stream.addTrack((AudioTrack) track);
                    }
                    streams = new MediaStream[] {stream};
                }
                added.add(transceiver);
                addedStreams.add(streams);
            }
            remoteDescription = sdp;
            changeSignalingState(next);
            for (MediaStream stream : newStreams) {
                observer.onAddStream(stream);
            }
            for (int i = 0; i < added.size(); i++) {
                observer.onAddTrack(added.get(i).receiver, addedStreams.get(i));
                observer.onTrack(added.get(i));
            }
            sdpObserver.onSetSuccess();
            connectIfReady();
        });
    }

    /** Takes a well-formed candidate once there is a remote description. */
    public boolean addIceCandidate(IceCandidate candidate) {
        return onSignalingThread(() -> {
            if (remoteDescription == null || signalingState == SignalingState.CLOSED) {
                Logging.e("PeerConnection", "addIceCandidate: ICE candidates can't be added without any remote session description.");
                return false;
            }
            String line = candidate.sdp.startsWith("a=") ? candidate.sdp.substring(2) : candidate.sdp;
            String[] fields = line.split(" ");
            // Only the candidate: prefix, a count of at least eight fields and the typ keyword are
            // checked, and sdpMid is not looked at. WebRTC parses every field of the line.
            if (!line.startsWith("candidate:") || fields.length < 8 || !fields[6].equals("typ")) {
                Logging.e("PeerConnection", "addIceCandidate: failed to parse " + candidate.sdp);
                return false;
            }
            remoteCandidates.add(candidate);
            post(this::connectIfReady);
            return true;
        });
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        // This always returns true and matches on the sdp text alone. WebRTC's call returns
        // whether the native side could remove the candidates.
        return onSignalingThread(() -> {
            for (IceCandidate removed : candidates) {
                remoteCandidates.removeIf(candidate -> candidate.sdp.equals(removed.sdp));
            }
            return true;
        });
    }

    /** The connection's own state is all there is to report here: no media flows. */
    public void getStats(RTCStatsCollectorCallback callback) {
        post(() -> {
            Map<String, Object> members = new LinkedHashMap<>();
            members.put("signalingState", signalingState);
            members.put("iceConnectionState", iceConnectionState);
            members.put("transceivers", transceivers.size());
            members.put("remoteCandidates", remoteCandidates.size());
            // The report holds only these state counts under one key. WebRTC's report holds
            // RTCStats objects for transports, candidate pairs, codecs and RTP streams.
            callback.onStatsDelivered(new RTCStatsReport(System.currentTimeMillis() * 1000, Collections.singletonMap("PC", members)));
        });
    }

    public void close() {
        onSignalingThread(() -> {
            if (signalingState != SignalingState.CLOSED) {
                changeSignalingState(SignalingState.CLOSED);
                iceConnectionState = IceConnectionState.CLOSED;
                observer.onIceConnectionChange(IceConnectionState.CLOSED);
                observer.onConnectionChange(PeerConnectionState.CLOSED);
            }
            return null;
        });
        signalingThread.shutdown();
    }

    /**
     * This only closes the connection. WebRTC's dispose also disposes the local streams, senders,
     * receivers and transceivers and frees the native connection.
     */
    public void dispose() {
        close();
    }

    // ICE over loopback needs nothing more than both descriptions and one remote candidate.
    private void connectIfReady() {
        if (iceConnectionState != IceConnectionState.NEW || localDescription == null
                || remoteDescription == null || remoteCandidates.isEmpty()) {
            return;
        }
        // CHECKING and CONNECTED fire back to back with no connectivity checks. Real ICE stays in
        // CHECKING until a candidate pair answers, and it can end in FAILED.
        iceConnectionState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        iceConnectionState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
    }

    /** The state a description of this type leads to from the current one, null if not allowed. */
    private SignalingState nextState(boolean local, SessionDescription.Type type) {
        SignalingState ownOffer = local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
        SignalingState otherOffer = local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER;
        SignalingState ownPranswer = local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER;
        SignalingState state = signalingState;
        switch (type) {
            case OFFER:
                return state == SignalingState.STABLE || state == ownOffer ? ownOffer : null;
            case PRANSWER:
                return state == otherOffer || state == ownPranswer ? ownPranswer : null;
            default:
                return state == otherOffer || state == ownPranswer ? SignalingState.STABLE : null;
        }
    }

    private void changeSignalingState(SignalingState next) {
        if (next != signalingState) {
            signalingState = next;
            observer.onSignalingChange(next);
        }
    }

    private RtpTransceiver associate(MediaSection section) {
        MediaStreamTrack.MediaType type = mediaType(section.kind);
        RtpTransceiver transceiver = null;
        for (RtpTransceiver candidate : transceivers) {
            if (candidate.mid == null && candidate.mediaType == type) {
                transceiver = candidate;
                break;
            }
        }
        if (transceiver == null) {
            transceiver = new RtpTransceiver(type, section.trackId != null ? section.trackId : randomToken(8), true);
            transceivers.add(transceiver);
        }
        transceiver.mid = section.mid;
        try {
            nextMid = Math.max(nextMid, Integer.parseInt(section.mid) + 1);
        } catch (NumberFormatException e) {
            // A mid that is no number never collides with the numbered ones made here.
        }
        return transceiver;
    }

    private RtpTransceiver transceiverByMid(String mid) {
        for (RtpTransceiver transceiver : transceivers) {
            if (mid.equals(transceiver.mid)) {
                return transceiver;
            }
        }
        return null;
    }

    private boolean hasTransceiver(MediaStreamTrack.MediaType type) {
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.mediaType == type) {
                return true;
            }
        }
        return false;
    }

    private StringBuilder sessionHeader() {
        return new StringBuilder("v=0\r\no=- ").append(sessionId).append(' ').append(++sessionVersion)
                .append(" IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
    }

    private static void finishSession(StringBuilder sdp, List<String> mids, StringBuilder sections) {
        if (!mids.isEmpty()) {
            sdp.append("a=group:BUNDLE ").append(String.join(" ", mids)).append("\r\n");
        }
        sdp.append("a=msid-semantic: WMS\r\n").append(sections);
    }

    private void appendSection(StringBuilder sdp, RtpTransceiver transceiver, String direction, Map<String, String> codecs, String setup) {
        boolean rejected = codecs.isEmpty();
        sdp.append("m=").append(transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO ? "audio" : "video")
                .append(rejected ? " 0" : " 9").append(" UDP/TLS/RTP/SAVPF");
        for (String payloadType : codecs.keySet()) {
            sdp.append(' ').append(payloadType);
        }
        // No a=fingerprint, ssrc or rtcp-fb lines are written here. WebRTC's descriptions carry a
        // DTLS fingerprint whenever DTLS-SRTP is on.
        sdp.append("\r\nc=IN IP4 0.0.0.0\r\n")
                .append("a=ice-ufrag:").append(iceUfrag).append("\r\n")
                .append("a=ice-pwd:").append(icePwd).append("\r\n")
                .append("a=setup:").append(setup).append("\r\n")
                .append("a=mid:").append(transceiver.mid).append("\r\n")
                .append("a=").append(direction).append("\r\n");
        RtpSender sender = transceiver.sender;
        if (sender.track != null && (direction.equals("sendrecv") || direction.equals("sendonly"))) {
            String streamId = sender.streamIds.isEmpty() ? "-" : sender.streamIds.get(0);
            sdp.append("a=msid:").append(streamId).append(' ').append(sender.track.id()).append("\r\n");
        }
        sdp.append("a=rtcp-mux\r\n");
        for (Map.Entry<String, String> codec : codecs.entrySet()) {
            sdp.append("a=rtpmap:").append(codec.getKey()).append(' ').append(codec.getValue()).append("\r\n");
        }
    }

    private static Map<String, String> codecsOf(MediaStreamTrack.MediaType type) {
        return type == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO ? AUDIO_CODECS : VIDEO_CODECS;
    }

    private static boolean supports(MediaStreamTrack.MediaType type, String codec) {
        String name = codec.split("/")[0];
        for (String own : codecsOf(type).values()) {
            if (own.split("/")[0].equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean constraintIsTrue(MediaConstraints constraints, String key) {
        if (constraints == null) {
            return false;
        }
        for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
            if (pair.getKey().equals(key)) {
                return pair.getValue().equals("true");
            }
        }
        for (MediaConstraints.KeyValuePair pair : constraints.optional) {
            if (pair.getKey().equals(key)) {
                return pair.getValue().equals("true");
            }
        }
        return false;
    }

    private static MediaStreamTrack.MediaType mediaType(String kind) {
        return kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND) ? MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO : MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
    }

    private String randomToken(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return token.toString();
    }

    private void post(Runnable task) {
        try {
            signalingThread.execute(task);
        } catch (RejectedExecutionException e) {
            // Closed: the task finds the CLOSED state and fails as it should.
            task.run();
        }
    }

    /** Runs the task on the signaling thread and waits for it, as the native proxy does. */
    private <T> T onSignalingThread(Callable<T> task) {
        try {
            if (Thread.currentThread() == thread) {
                return task.call();
            }
            try {
                return signalingThread.submit(task).get();
            } catch (RejectedExecutionException e) {
                return task.call();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One m-section of a description, as far as the signaling here reads it. */
    private static final class MediaSection {
        String kind;
        int port;
        String mid;
        String direction = "sendrecv";
        String streamId;
        String trackId;
        final Map<String, String> codecs = new LinkedHashMap<>();

        boolean sends() {
            return direction.equals("sendrecv") || direction.equals("sendonly");
        }

        static List<MediaSection> parse(String sdp) {
            if (sdp == null || !sdp.startsWith("v=")) {
                throw new IllegalArgumentException("Expect line: v=");
            }
            List<MediaSection> sections = new ArrayList<>();
            MediaSection section = null;
            // Lines other than m=, a=mid, a=msid, a=rtpmap and the direction lines are skipped
            // unchecked. WebRTC's parser also requires the o= and s= lines and fails on a
            // malformed known line.
            for (String line : sdp.split("\r?\n")) {
                if (line.startsWith("m=")) {
                    String[] fields = line.substring(2).split(" ");
                    section = new MediaSection();
                    section.kind = fields[0].toLowerCase(Locale.US);
                    section.port = Integer.parseInt(fields[1]);
                    sections.add(section);
                } else if (section == null) {
                    continue;
                } else if (line.startsWith("a=mid:")) {
                    section.mid = line.substring("a=mid:".length());
                } else if (line.startsWith("a=msid:")) {
                    String[] ids = line.substring("a=msid:".length()).split(" ");
                    section.streamId = ids[0];
                    section.trackId = ids.length > 1 ? ids[1] : null;
                } else if (line.startsWith("a=rtpmap:")) {
                    int space = line.indexOf(' ');
                    section.codecs.put(line.substring("a=rtpmap:".length(), space), line.substring(space + 1));
                } else if (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=inactive")) {
                    section.direction = line.substring(2);
                }
            }
            for (int i = 0; i < sections.size(); i++) {
                if (sections.get(i).mid == null) {
                    sections.get(i).mid = String.valueOf(i);
                }
            }
            return sections;
        }
    }
}
