// Stand-in for WebRTC's video decoder factory interface; the stand-in engine decodes nothing.
package org.webrtc;

public interface VideoDecoderFactory {
}
