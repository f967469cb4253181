// Stand-in for WebRTC's capture surface helper: no camera draws into it here.
package org.webrtc;

public class SurfaceTextureHelper {
    SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
