// Stand-in for the on-device face detector (ML Kit's face detection, whose engine is native code
// for Android only and can't load on this JVM): counts faces as skin-toned regions of a face's size
// and shape, from the pixels alone.
package facedetection;

public final class FaceDetector {
    private FaceDetector() {
    }

    /** The faces in a frame of ARGB pixels, row by row. */
    public static int countFaces(int[] argb, int width, int height) {
        int size = width * height;
        boolean[] skin = new boolean[size];
        for (int i = 0; i < size; i++) {
            skin[i] = isSkin(argb[i]);
        }
        int faces = 0;
        int[] queue = new int[size];
        for (int start = 0; start < size; start++) {
            if (!skin[start]) {
                continue;
            }
            // Gathers the 4-connected skin region from here, clearing it as it goes.
            skin[start] = false;
            int head = 0;
            int tail = 0;
            queue[tail++] = start;
            int left = width, right = 0, top = height, bottom = 0;
            while (head < tail) {
                int p = queue[head++];
                int x = p % width;
                int y = p / width;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                int[] next = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, y > 0 ? p - width : -1, y < height - 1 ? p + width : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n]) {
                        skin[n] = false;
                        queue[tail++] = n;
                    }
                }
            }
            int boxWidth = right - left + 1;
            int boxHeight = bottom - top + 1;
            float aspect = boxHeight / (float) boxWidth;
            // A face: at least 1% of the frame, upright, a bit taller than wide, and filling most
            // of its box as an oval does.
            if (tail * 100 >= size && aspect >= 0.8f && aspect <= 2.2f && tail * 2 >= boxWidth * boxHeight) {
                faces++;
            }
        }
        return faces;
    }

    /** Skin in YCbCr: chroma within the skin-tone ranges of Chai and Ngan, and not too dark. */
    private static boolean isSkin(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        double y = 0.299 * r + 0.587 * g + 0.114 * b;
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return y > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }
}
