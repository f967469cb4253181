// Stand-in for WebRTC's camera enumerator interface.
package org.webrtc;

/**
 * Unlike WebRTC's CameraEnumerator, this stub declares no getSupportedFormats.
 */
public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    boolean isBackFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
