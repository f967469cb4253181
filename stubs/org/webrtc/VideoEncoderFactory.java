// Stand-in for WebRTC's video encoder factory interface; the stand-in engine encodes nothing.
package org.webrtc;

public interface VideoEncoderFactory {
}
