// Stand-in for WebRTC's PeerConnectionFactory: makes the plain Java peer connections, tracks and
// sources of this stand-in.
package org.webrtc;

import android.content.Context;

import org.webrtc.audio.AudioDeviceModule;

import java.util.List;
import java.util.Objects;

public class PeerConnectionFactory {
    private static volatile boolean initialized;

    public static class InitializationOptions {
        InitializationOptions() {
        }

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        // Field trials and the tracer are the native engine's; there is none here to set up.
        public static class Builder {
            Builder() {
            }

            public Builder setFieldTrials(String fieldTrials) {
                return this;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    public static class Builder {
        Builder() {
        }

        // The stand-in engine has one fixed codec list and no devices, so these are only taken.
        public Builder setOptions(Options options) {
            return this;
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            return new PeerConnectionFactory();
        }
    }

    PeerConnectionFactory() {
    }

    public static void initialize(InitializationOptions options) {
        // Only sets a flag here, unlike WebRTC, whose initialize also loads and sets up the native
        // library.
        initialized = true;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static void stopInternalTracingCapture() {
    }

    public static void shutdownInternalTracer() {
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        return new PeerConnection(rtcConfig, observer);
    }

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, PeerConnection.Observer observer) {
        return createPeerConnection(new PeerConnection.RTCConfiguration(iceServers), observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        // The source is ignored and the track is not tied to it, unlike WebRTC, which builds the
        // audio track on the source's native object.
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        // A local track is made from its source; there is none to make it from without one.
        return new VideoTrack(id, Objects.requireNonNull(source, "source"));
    }

    /**
     * Frees nothing here, unlike WebRTC, where dispose releases the native factory.
     */
    public void dispose() {
    }
}
