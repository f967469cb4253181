// Stand-in for WebRTC's SurfaceView renderer: a SurfaceView usable in layouts that takes frames
// and draws nothing, telling its RendererEvents of the first frame and of size changes.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private boolean initialized;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        events = rendererEvents;
        initialized = true;
        firstFrameRendered = false;
        frameWidth = 0;
        frameHeight = 0;
        frameRotation = 0;
    }

    public void release() {
        initialized = false;
        events = null;
    }

    /**
     * Ignored, since nothing is drawn; WebRTC's renderer applies the scaling to the frames it
     * draws.
     */
    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    /**
     * Ignored for the same reason; WebRTC's renderer mirrors the frames it draws when this is set.
     */
    public void setMirror(boolean mirror) {
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized) {
            return;
        }
        RendererCommon.RendererEvents listener = events;
        int width = frame.getBuffer().getWidth();
        int height = frame.getBuffer().getHeight();
        if (width != frameWidth || height != frameHeight || frame.getRotation() != frameRotation) {
            frameWidth = width;
            frameHeight = height;
            frameRotation = frame.getRotation();
            if (listener != null) {
                listener.onFrameResolutionChanged(width, height, frameRotation);
            }
        }
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            if (listener != null) {
                listener.onFirstFrameRendered();
            }
        }
    }
}
