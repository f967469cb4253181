// Stand-in for WebRTC's data channel, named by PeerConnection.Observer; no remote peer opens one
// here.
package org.webrtc;

public class DataChannel {
    DataChannel() {
    }
}
