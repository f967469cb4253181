// Stand-in for Start.io's banner view: a load fills nothing, so the view stays empty.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }

    public void loadAd() {
    }
}
