package facedetect;

import android.graphics.Bitmap;

/**
 * Where the blurred remote frames go.
 */
public interface BlurSource {
    interface BlurResultListener {
        /**
         * Called on the frame's thread with each remote frame blurred while the blur is on.
         */
        void onBlurredBitmap(Bitmap bitmap);
    }
}
