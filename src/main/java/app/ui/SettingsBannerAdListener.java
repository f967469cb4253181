/*
 * Banner listener for SettingsActivity's AppLovin MAX ad view that acts only on load failures,
 * replacing the MAX banner with a Start.io banner in the same layout. All its other callbacks are
 * empty, so a successful load leaves the MAX banner as it is.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.startapp.sdk.ads.banner.Banner;
import com.zalvazo.videocallcoin.activity.SettingsActivity;

public final class SettingsBannerAdListener implements MaxAdViewAdListener {
    public final SettingsActivity activity;

    public SettingsBannerAdListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdClicked(MaxAd ad) {
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.e("EEEE",error.getMessage()+"==>"+error.getCode());
        // Auto-refresh is stopped and the view hidden first, so MAX stops requesting new ads for a
        // view that is no longer shown.
        this.activity.adView.stopAutoRefresh();
        this.activity.adView.setVisibility(View.GONE);
        // adsBannerLayout is cleared before the fallback is added, so it holds only the Start.io
        // banner.
        this.activity.adsBannerLayout.removeAllViews();
        Banner startAppBanner = new Banner(this.activity);
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Requests bottom-center placement inside adsBannerLayout.
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The Start.io banner starts loading before it is attached, and its own load result is not
        // observed here.
        startAppBanner.loadAd();
        this.activity.adsBannerLayout.addView(startAppBanner, bannerParameters);
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdLoaded(MaxAd ad) {
    }

    @Override // com.applovin.mediation.MaxAdViewAdListener
    public final void onAdExpanded(MaxAd ad) {
    }

    @Override // com.applovin.mediation.MaxAdViewAdListener
    public final void onAdCollapsed(MaxAd ad) {
    }
}
