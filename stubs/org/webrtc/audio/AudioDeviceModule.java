// Stand-in for WebRTC's audio device module interface.
package org.webrtc.audio;

public interface AudioDeviceModule {
    void release();
}
