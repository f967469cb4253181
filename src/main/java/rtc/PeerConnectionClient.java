/*
 * Runs one WebRTC call from factory setup to teardown, with callers posting each step to the
 * shared single-thread EXECUTOR. The expected order is createPeerConnectionFactory, then
 * createPeerConnection with localSink, remoteSinks and any videoCapturer already set, then
 * createOffer, or setRemoteDescription followed by createAnswer. Created descriptions go through
 * SdpListener, which rewrites them with mungeSdp and posts the set back onto EXECUTOR; a
 * successful local set reports the description, and a remote one flushes the candidates that
 * addRemoteIceCandidate queued. PeerObserver forwards ICE events to the listener and attaches
 * incoming video tracks to remoteSinks, and close disposes the connection before the capture
 * objects, with the factory last.
 */
package rtc;

import android.content.Context;

import app.call.PeerObserverAdapter;

import com.zalvazo.videocallcoin.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * The call's peer connection: the factory, the local camera and microphone tracks, the offer or
 * answer with the config's codecs and bitrates, and the remote video handed to remoteSinks. Its
 * methods run on EXECUTOR; its events reach the PeerEventListener.
 */
public final class PeerConnectionClient {
    private static final String TAG = "PeerConnectionClient";
    /**
     * Enables FlexFEC both in what is advertised and in use; initialize gets it only when the
     * config asks for FlexFEC, and an empty trial string otherwise.
     */
    private static final String FLEXFEC_FIELDTRIALS = "WebRTC-FlexFEC-03-Advertised/Enabled/WebRTC-FlexFEC-03/Enabled/";

    /** The one thread all clients work on; executor is the same one. */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    public static final ExecutorService executor = EXECUTOR;

    /**
     * onLocalDescription is called on EXECUTOR, while the ICE callbacks and the SDP failure errors
     * come straight from WebRTC's observer thread, so implementations see more than one thread.
     */
    public interface PeerEventListener {
        /** The local offer or answer is set and goes to the partner. */
        void onLocalDescription(SessionDescription sessionDescription);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onPeerConnectionError(String description);
    }

    /**
     * The call screen's settings. A size, rate or bitrate of 0 and a null codec leave the engine's
     * default.
     */
    public static final class CallConfig {
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        /**
         * Becomes the video section's b=AS line, which SDP reads as kbps; 0 or less adds no line.
         */
        public final int videoMaxBitrate;
        /**
         * Only the first word reaches the SDP, so "H264 High" prefers H264 there; the exact string
         * "H264 High" also turns on the encoder factory's High profile.
         */
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final boolean videoFlexfecEnabled;
        /**
         * In kbps; mungeSdp multiplies it by 1000, so 32 becomes maxaveragebitrate=32000.
         */
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean noAudioProcessing;
        public final boolean useOpenSLES;
        /**
         * Inverted into the audio device module's hardware echo canceller switch; disableBuiltInNS
         * does the same for the hardware noise suppressor.
         */
        public final boolean disableBuiltInAEC;
        public final boolean disableBuiltInNS;
        public final boolean disableWebRtcAGCAndHPF;
        /**
         * The one non-final field; SetCallTimeRunnable writes it on EXECUTOR.
         */
        public int callTime;

        public CallConfig(int videoWidth, int videoHeight, int videoFps, int videoMaxBitrate, String videoCodec,
                          boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled, int audioStartBitrate,
                          String audioCodec, boolean noAudioProcessing, boolean useOpenSLES, boolean disableBuiltInAEC,
                          boolean disableBuiltInNS, boolean disableWebRtcAGCAndHPF) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoMaxBitrate = videoMaxBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.videoFlexfecEnabled = videoFlexfecEnabled;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.useOpenSLES = useOpenSLES;
            this.disableBuiltInAEC = disableBuiltInAEC;
            this.disableBuiltInNS = disableBuiltInNS;
            this.disableWebRtcAGCAndHPF = disableWebRtcAGCAndHPF;
        }
    }

    public final Context appContext;
    public final EglBase eglBase;
    public final CallConfig connectionParameters;
    public final PeerEventListener events;
    /**
     * StatsPollTask ticks run on this timer's thread and post getStats onto EXECUTOR.
     */
    public final Timer statsTimer = new Timer();
    public PeerConnectionFactory peerConnectionFactory;
    // Set by the call screen before createPeerConnection.
    public VideoSink localSink;
    /**
     * Read once for each incoming track in onAddTrack; if it is still null then, the remote video
     * is attached to nothing.
     */
    public List<VideoSink> remoteSinks;
    public VideoCapturer videoCapturer;
    public SignalingState signalingState;
    public PeerConnection peerConnection;
    private SurfaceTextureHelper surfaceTextureHelper;
    private VideoSource videoSource;
    private AudioTrack localAudioTrack;
    /**
     * Kept because onSetSuccess carries no description, so the munged one set here is what gets
     * reported.
     */
    private SessionDescription localDescription;
    /**
     * Starts false because createPeerConnection starts capture directly; start and stop use it so
     * that each changes the capture state only once.
     */
    private boolean videoCapturerStopped;
    // Remote candidates wait here until the remote description is set; null after that.
    private List<IceCandidate> queuedRemoteCandidates = new ArrayList<>();

    public PeerConnectionClient(Context appContext, EglBase eglBase, CallConfig config, PeerEventListener events) {
        this.appContext = appContext;
        this.eglBase = eglBase;
        this.connectionParameters = config;
        this.events = events;
    }

    /**
     * Must run before createPeerConnection, which uses peerConnectionFactory with no null check.
     * In the encoder factory the second flag enables the Intel VP8 encoder and the third enables
     * H264 High profile.
     */
    public final void createPeerConnectionFactory(PeerConnectionFactory.Options options) {
        CallConfig config = connectionParameters;
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(appContext)
                .setFieldTrials(config.videoFlexfecEnabled ? FLEXFEC_FIELDTRIALS : "")
                .createInitializationOptions());
        JavaAudioDeviceModule audioDeviceModule = JavaAudioDeviceModule.builder(appContext)
                .setUseHardwareAcousticEchoCanceler(!config.disableBuiltInAEC)
                .setUseHardwareNoiseSuppressor(!config.disableBuiltInNS)
                .createAudioDeviceModule();
        peerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setAudioDeviceModule(audioDeviceModule)
                .setVideoEncoderFactory(new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, "H264 High".equals(config.videoCodec)))
                .setVideoDecoderFactory(new DefaultVideoDecoderFactory(eglBase.getEglBaseContext()))
                .createPeerConnectionFactory();
        // The factory keeps its own reference to the audio device module, so this local reference
        // is released as soon as the factory is built.
        audioDeviceModule.release();
    }

    /** Without a capturer the call goes on with audio only. */
    public final void createPeerConnection() {
        // The ICE servers are copied into a new list, so the configuration does not share
        // Constant.iceServers itself.
        peerConnection = peerConnectionFactory.createPeerConnection(
                new PeerConnection.RTCConfiguration(new ArrayList<>(Constant.iceServers)), new PeerObserver());
        // Both tracks join this one stream id, so the partner receives audio and video as one
        // stream.
        List<String> streamIds = Collections.singletonList("ARDAMS");
        if (videoCapturer != null) {
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
            videoSource = peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());
            videoCapturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
            // Capture starts before the track exists, and videoCapturerStopped stays false, which
            // is what lets stopVideoSource stop it later.
            startCapture();
            VideoTrack localVideoTrack = peerConnectionFactory.createVideoTrack("ARDAMSv0", videoSource);
            // localSink must already be set; the local preview gets every captured frame.
            localVideoTrack.addSink(localSink);
            peerConnection.addTrack(localVideoTrack, streamIds);
        }
        MediaConstraints audioConstraints = new MediaConstraints();
        // With noAudioProcessing both blocks apply and all four processing stages are switched
        // off; disableWebRtcAGCAndHPF alone switches off only gain control and the high-pass
        // filter.
        if (connectionParameters.noAudioProcessing) {
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "false"));
        }
        if (connectionParameters.noAudioProcessing || connectionParameters.disableWebRtcAGCAndHPF) {
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "false"));
        }
        localAudioTrack = peerConnectionFactory.createAudioTrack("ARDAMSa0", peerConnectionFactory.createAudioSource(audioConstraints));
        peerConnection.addTrack(localAudioTrack, streamIds);
    }

    /**
     * The guard makes a task that was still queued after close do nothing. local=true, so success
     * goes on to setLocalDescription.
     */
    public final void createOffer() {
        if (peerConnection != null) {
            peerConnection.createOffer(new SdpListener(true), receiveConstraints());
        }
    }

    /**
     * Needs the partner's offer already set as the remote description; if it is not, the engine
     * reports the failure through onCreateFailure.
     */
    public final void createAnswer() {
        if (peerConnection != null) {
            peerConnection.createAnswer(new SdpListener(true), receiveConstraints());
        }
    }

    public final void setRemoteDescription(SessionDescription description) {
        if (peerConnection != null) {
            // local=false, so success drains the queued candidates instead of sending anything.
            peerConnection.setRemoteDescription(new SdpListener(false), description);
        }
    }

    /**
     * Until a remote description has been set, candidates are held because the engine cannot apply
     * them yet; afterwards they go straight in. Two candidates that arrive before the offer, for
     * example, are added in arrival order by drainCandidates.
     */
    public final void addRemoteIceCandidate(IceCandidate candidate) {
        if (queuedRemoteCandidates != null) {
            queuedRemoteCandidates.add(candidate);
        } else if (peerConnection != null) {
            peerConnection.addIceCandidate(candidate);
        }
    }

    /** Queued candidates go in first, so a removal never comes before its candidate. */
    public final void removeRemoteIceCandidates(IceCandidate[] candidates) {
        if (peerConnection != null) {
            drainCandidates();
            peerConnection.removeIceCandidates(candidates);
        }
    }

    /**
     * Before createPeerConnection there is no track, so a mic state set that early is dropped and
     * not remembered.
     */
    public final void setAudioEnabled(boolean enable) {
        if (localAudioTrack != null) {
            localAudioTrack.setEnabled(enable);
        }
    }

    public final void switchCamera() {
        // Screen or file capturers are not CameraVideoCapturer and are left as they are; the null
        // handler means the outcome of the switch is not reported.
        if (videoCapturer instanceof CameraVideoCapturer) {
            ((CameraVideoCapturer) videoCapturer).switchCamera(null);
        }
    }

    public final void startVideoSource() {
        // Only restarts a capture that stopVideoSource stopped; the first start in
        // createPeerConnection does not come through here.
        if (videoCapturer != null && videoCapturerStopped) {
            startCapture();
            videoCapturerStopped = false;
        }
    }

    public final void stopVideoSource() {
        if (videoCapturer != null && !videoCapturerStopped) {
            try {
                // stopCapture waits for the camera to stop; on interruption the thread's interrupt
                // flag is set again and the source is still marked stopped.
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            videoCapturerStopped = true;
        }
    }

    public final void getStats() {
        if (peerConnection != null) {
            peerConnection.getStats(report -> Logging.d(TAG, "Stats: " + report));
        }
    }

    public final void close() {
        // Cancelling first means no new polls start; a getStats that is already queued runs after
        // this and finds peerConnection null.
        statsTimer.cancel();
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (videoCapturer != null) {
            // The capturer is stopped before it is disposed; stopVideoSource skips this if capture
            // was already stopped.
            stopVideoSource();
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        // With the sinks dropped, a late onAddTrack attaches the track to nothing.
        localSink = null;
        remoteSinks = null;
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }
    }

    /** The engine's default of 1280x720 at 30 fps stands for a size or rate of 0. */
    private void startCapture() {
        // Each value falls back on its own: a config of 0x0 at 15 fps captures at 1280x720 and 15
        // fps.
        CallConfig config = connectionParameters;
        videoCapturer.startCapture(config.videoWidth > 0 ? config.videoWidth : 1280,
                config.videoHeight > 0 ? config.videoHeight : 720, config.videoFps > 0 ? config.videoFps : 30);
    }

    private static MediaConstraints receiveConstraints() {
        // Asks for both audio and video from the partner even when this side sends no video, so an
        // audio-only side still receives the partner's video.
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        return constraints;
    }

    private void drainCandidates() {
        // Setting the queue to null switches addRemoteIceCandidate to direct adds and makes any
        // later call here do nothing.
        if (queuedRemoteCandidates != null) {
            for (IceCandidate candidate : queuedRemoteCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            queuedRemoteCandidates = null;
        }
    }

    /**
     * The config's codecs go first in their m-lines, the video bitrate cap is the video section's
     * b=AS, and the audio start bitrate the preferred audio codec's maxaveragebitrate.
     */
    private String mungeSdp(String sdp) {
        CallConfig config = connectionParameters;
        // SDP lines end in CRLF; the join at the end puts the trailing CRLF back.
        List<String> lines = new ArrayList<>(Arrays.asList(sdp.split("\r\n")));
        // "H264 Baseline" and "H264 High" are both H264 in the SDP.
        preferCodec(lines, "video", config.videoCodec == null ? null : config.videoCodec.split(" ")[0]);
        // The returned payload type decides which fmtp line receives the start bitrate.
        String audioPayload = preferCodec(lines, "audio", config.audioCodec);
        int video = section(lines, "video");
        if (video >= 0 && config.videoMaxBitrate > 0) {
            // In SDP, b= comes after the i= and c= lines; with m=video at index 10 and c= at 11,
            // b=AS is inserted at 12.
            int at = video + 1;
            while (at < lines.size() && (lines.get(at).startsWith("i=") || lines.get(at).startsWith("c="))) {
                at++;
            }
            lines.add(at, "b=AS:" + config.videoMaxBitrate);
        }
        if (audioPayload != null && config.audioStartBitrate > 0) {
            // Turns kbps into bps, so 32 gives maxaveragebitrate=32000.
            String parameter = "maxaveragebitrate=" + config.audioStartBitrate * 1000;
            int audio = section(lines, "audio");
            int rtpmap = -1;
            // Only the audio section is searched. If the payload already has an fmtp line the
            // parameter is appended after ";", and otherwise a new fmtp line goes right after its
            // rtpmap line.
            for (int i = audio + 1; i < sectionEnd(lines, audio); i++) {
                if (lines.get(i).startsWith("a=fmtp:" + audioPayload + " ")) {
                    lines.set(i, lines.get(i) + ";" + parameter);
                    // Reset so that the new-line branch below does not also run.
                    rtpmap = -1;
                    break;
                }
                if (lines.get(i).startsWith("a=rtpmap:" + audioPayload + " ")) {
                    rtpmap = i;
                }
            }
            if (rtpmap >= 0) {
                lines.add(rtpmap + 1, "a=fmtp:" + audioPayload + " " + parameter);
            }
        }
        return String.join("\r\n", lines) + "\r\n";
    }

    /**
     * Moves the payload types of the named codec to the front of the m-line of the first section of
     * this kind. Returns the first of them, null when there is no such section or codec.
     */
    private static String preferCodec(List<String> lines, String kind, String codec) {
        int m = section(lines, kind);
        if (m < 0 || codec == null) {
            return null;
        }
        // For codec "opus" this matches "a=rtpmap:111 opus/48000/2" and captures 111, ignoring
        // case; the name must be followed by "/", so a longer codec name sharing the prefix does
        // not match.
        Pattern rtpmap = Pattern.compile("a=rtpmap:(\\d+) " + Pattern.quote(codec) + "(/\\d+)+", Pattern.CASE_INSENSITIVE);
        List<String> preferred = new ArrayList<>();
        // Every payload type mapped to the codec is kept, in order, such as several H264 profiles
        // that each have their own number.
        for (int i = m + 1; i < sectionEnd(lines, m); i++) {
            Matcher matcher = rtpmap.matcher(lines.get(i));
            if (matcher.matches()) {
                preferred.add(matcher.group(1));
            }
        }
        if (preferred.isEmpty()) {
            return null;
        }
        // "m=<kind> <port> <proto>" and then the payload types.
        List<String> fields = new ArrayList<>(Arrays.asList(lines.get(m).split(" ")));
        // subList is a view, so removing and re-adding through it reorders fields in place:
        // "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98" with H264 on 98 becomes "... 98 96 97".
        List<String> payloads = fields.subList(3, fields.size());
        payloads.removeAll(preferred);
        payloads.addAll(0, preferred);
        lines.set(m, String.join(" ", fields));
        return preferred.get(0);
    }

    /**
     * Returns the index of the first m-line of this kind, or -1; later sections of the same kind
     * are never touched.
     */
    private static int section(List<String> lines, String kind) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith("m=" + kind + " ")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index just past the section, which is the next m-line or the list size.
     */
    private static int sectionEnd(List<String> lines, int m) {
        int end = m + 1;
        while (end < lines.size() && !lines.get(end).startsWith("m=")) {
            end++;
        }
        return end;
    }

    /**
     * Each created description is changed as the config says and set as the local one. A local
     * description set goes to the partner; a remote one lets the queued candidates in.
     */
    private final class SdpListener implements SdpObserver {
        private final boolean local;

        SdpListener(boolean local) {
            this.local = local;
        }

        @Override
        public void onCreateSuccess(SessionDescription description) {
            // Munging runs on the engine's callback thread, and the set is posted back to
            // EXECUTOR, where the null check drops it if close has already run.
            SessionDescription sdp = new SessionDescription(description.type, mungeSdp(description.description));
            EXECUTOR.execute(() -> {
                if (peerConnection != null) {
                    localDescription = sdp;
                    // The same listener is passed, so its onSetSuccess runs with local=true and
                    // reports the description.
                    peerConnection.setLocalDescription(this, sdp);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            EXECUTOR.execute(() -> {
                if (peerConnection == null) {
                    return;
                }
                if (local) {
                    // Sends the munged text set just above, which is what the partner receives.
                    events.onLocalDescription(localDescription);
                } else {
                    drainCandidates();
                }
            });
        }

        @Override
        public void onCreateFailure(String error) {
            // The failure goes straight to the listener on the engine's thread and does not pass
            // through EXECUTOR.
            events.onPeerConnectionError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            events.onPeerConnectionError("setSDP error: " + error);
        }
    }

    /** The remote video goes to every remote sink. */
    private final class PeerObserver extends PeerObserverAdapter {
        @Override
        public void onIceCandidate(IceCandidate candidate) {
            events.onIceCandidate(candidate);
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            events.onIceCandidatesRemoved(candidates);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            super.onIceConnectionChange(state);
            // Only CONNECTED, DISCONNECTED and FAILED are reported; FAILED is passed on as a
            // connection error.
            if (state == PeerConnection.IceConnectionState.CONNECTED) {
                events.onIceConnected();
            } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                events.onIceDisconnected();
            } else if (state == PeerConnection.IceConnectionState.FAILED) {
                events.onPeerConnectionError("ICE connection failed.");
            }
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            // Read once into a local so that the loop works on one list; audio tracks are skipped.
            List<VideoSink> sinks = remoteSinks;
            if (receiver.track() instanceof VideoTrack && sinks != null) {
                for (VideoSink sink : sinks) {
                    ((VideoTrack) receiver.track()).addSink(sink);
                }
            }
        }
    }
}
