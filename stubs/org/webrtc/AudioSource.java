// Stand-in for WebRTC's audio source: there is no microphone here.
package org.webrtc;

public class AudioSource extends MediaSource {
    AudioSource() {
    }
}
