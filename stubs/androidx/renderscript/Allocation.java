// Stand-in for androidx.renderscript's Allocation: a copy of a bitmap's ARGB pixels.
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final int width;
    final int height;
    int[] pixels;

    Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /**
     * The RenderScript context is ignored here; the pixels go straight into a Java int array.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(allocation.pixels, 0, allocation.width, 0, 0, allocation.width, allocation.height);
        return allocation;
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public void destroy() {
        pixels = null;
    }
}
