// Stand-in for Start.io's MREC view: a load fills nothing, so the view stays empty.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Mrec extends FrameLayout {
    public Mrec(Context context) {
        super(context);
    }

    public void loadAd(int width, int height) {
    }
}
