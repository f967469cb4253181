package facedetect;

import android.graphics.Bitmap;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import facedetection.FaceDetector;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.EglBase;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * A sink on the remote video: counts the faces in each frame and, while the blur is on, hands on a
 * blurred picture of it. Both go out on the frame's thread.
 */
public final class BlurProcessor implements VideoSink {
    // Frames are sampled down to about this width; detection and blur need no more.
    public static final int SAMPLE_WIDTH = 160;
    public static final float BLUR_RADIUS = 20f;

    /**
     * On until a face is seen; the listener turns it off and on again.
     */
    public final AtomicBoolean blurEnabled = new AtomicBoolean(true);
    public final BlurSource.BlurResultListener blurListener;
    public final FaceAnalyzer.FaceCountListener faceListener;
    public final ScriptIntrinsicBlur blurScript;
    public volatile boolean released;

    public BlurProcessor(EglBase.Context eglContext, BlurSource.BlurResultListener blurListener, FaceAnalyzer.FaceCountListener faceListener) {
        this.blurListener = blurListener;
        this.faceListener = faceListener;
        RenderScript renderScript = RenderScriptHolder.renderScript;
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blurScript.setRadius(BLUR_RADIUS);
    }

    @Override
    public final void onFrame(VideoFrame frame) {
        if (released) {
            return;
        }
        VideoFrame.I420Buffer buffer = frame.getBuffer().toI420();
        int step = Math.max(1, (buffer.getWidth() + SAMPLE_WIDTH - 1) / SAMPLE_WIDTH);
        int width = buffer.getWidth() / step;
        int height = buffer.getHeight() / step;
        ByteBuffer dataY = buffer.getDataY();
        ByteBuffer dataU = buffer.getDataU();
        ByteBuffer dataV = buffer.getDataV();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each U and V sample covers two by two Y samples.
                int row = y * step;
                int column = x * step;
                int luma = dataY.get(row * buffer.getStrideY() + column) & 0xff;
                int u = (dataU.get(row / 2 * buffer.getStrideU() + column / 2) & 0xff) - 128;
                int v = (dataV.get(row / 2 * buffer.getStrideV() + column / 2) & 0xff) - 128;
                pixels[y * width + x] = 0xff000000 | clamp(luma + 1.402f * v) << 16
                        | clamp(luma - 0.344f * u - 0.714f * v) << 8 | clamp(luma + 1.772f * u);
            }
        }
        buffer.release();
        faceListener.onFaceCountChanged(FaceDetector.countFaces(pixels, width, height));
        if (blurEnabled.get() && !released) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            Allocation input = Allocation.createFromBitmap(RenderScriptHolder.renderScript, bitmap);
            Allocation output = Allocation.createFromBitmap(RenderScriptHolder.renderScript, bitmap);
            blurScript.setInput(input);
            blurScript.forEach(output);
            output.copyTo(bitmap);
            input.destroy();
            output.destroy();
            blurListener.onBlurredBitmap(bitmap);
        }
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Stops it: frames that still arrive are dropped.
     */
    public final void release() {
        released = true;
    }
}
