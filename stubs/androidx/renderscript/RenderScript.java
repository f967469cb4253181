// Stand-in for androidx.renderscript's context (from the SDK's build tools): the scripts run in
// Java on the calling thread, so the context holds nothing.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
