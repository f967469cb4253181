// Stand-in for androidx.renderscript's element type: only the 4 x 8-bit pixel kind is used.
package androidx.renderscript;

public class Element {
    Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
