// Stand-in for androidx.renderscript's ScriptIntrinsicBlur: a separable Gaussian blur of each
// ARGB channel, edges clamped, done in Java.
package androidx.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    /** RenderScript takes radii above 0 and up to 25. */
    public void setRadius(float radius) {
        if (radius <= 0f || radius > 25f) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int w = input.width;
        int h = input.height;
        float[] kernel = kernel(radius);
        int r = kernel.length / 2;
        int[] pass = new int[w * h];
        blur(input.pixels, pass, w, h, kernel, r, 1, w);
        blur(pass, output.pixels, w, h, kernel, r, w, h);
    }

    public void destroy() {
        input = null;
    }

    private static float[] kernel(float radius) {
        // The same sigma RenderScript derives from the radius.
        float sigma = 0.4f * radius + 0.6f;
        int r = (int) Math.ceil(radius);
        float[] kernel = new float[2 * r + 1];
        float sum = 0f;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2f * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    /**
     * Blurs along one axis: step is the distance between neighbours (1 across a row, the width down
     * a column) and length the number of pixels along that axis.
     */
    private static void blur(int[] src, int[] dst, int w, int h, float[] kernel, int r, int step, int length) {
        for (int p = 0; p < w * h; p++) {
            int pos = step == 1 ? p % w : p / w;
            float a = 0f, red = 0f, green = 0f, blue = 0f;
            for (int k = -r; k <= r; k++) {
                int at = Math.min(length - 1, Math.max(0, pos + k));
                int c = src[p + (at - pos) * step];
                float weight = kernel[k + r];
                a += weight * (c >>> 24);
                red += weight * ((c >> 16) & 0xff);
                green += weight * ((c >> 8) & 0xff);
                blue += weight * (c & 0xff);
            }
            dst[p] = (Math.round(a) << 24) | (Math.round(red) << 16) | (Math.round(green) << 8) | Math.round(blue);
        }
    }
}
