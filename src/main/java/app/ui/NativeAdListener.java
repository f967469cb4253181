/*
 * Standalone form of the native-ad listener in AdsBaseActivity that keeps its ad in the host's
 * pendingAd slot instead of nativeAd. A failed load logs the error and falls back to the host's
 * MREC in the same container.
 */
package app.ui;

import android.util.Log;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public final class NativeAdListener extends MaxNativeAdListener {
    public final LinearLayout container;
    public final AdsBaseActivity host;

    public NativeAdListener(AdsBaseActivity host, LinearLayout container) {
        this.host = host;
        this.container = container;
    }

    @Override
    public void onNativeAdClicked(MaxAd ad) {
        super.onNativeAdClicked(ad);
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        Log.e("EEEE", error.getMessage() + "==>" + error.getCode());
        this.host.loadMrecAd(this.container);
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
        // The earlier pending ad is released through host.pendingAdLoader, which this class never
        // assigns, so whoever creates the listener has to set it before a second ad loads.
        if (this.host.pendingAd != null) {
            this.host.pendingAdLoader.destroy(this.host.pendingAd);
        }
        this.host.pendingAd = ad;

        // Clearing the container first leaves only the newest ad visible.
        this.container.removeAllViews();
        this.container.addView(nativeAdView);
    }
}
