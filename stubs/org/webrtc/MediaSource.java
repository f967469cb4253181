// Stand-in for WebRTC's media source base.
package org.webrtc;

public class MediaSource {
    MediaSource() {
    }

    public void dispose() {
    }
}
