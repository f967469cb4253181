// Stand-in for WebRTC's video sink (the Android SDK's engine is native code that can't load here).
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
