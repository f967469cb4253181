/*
 * Base activity that lets subclasses show a full-screen message dialog with an ad slot, and fills
 * that slot with an AppLovin MAX native ad. When the native load fails, it falls back to a
 * Start.io 300x250 MREC. loadNativeAd builds a loader, registers a listener and requests an ad
 * that is rendered into the view from buildNativeAdView. The loaded ad is kept in nativeAd so it
 * can be destroyed when replaced or in onDestroy. The pendingAd pair is written by
 * NativeAdListener instead and is released in onDestroy the same way.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.startapp.sdk.ads.banner.Mrec;
import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.utils.Constant;

import base.BaseActivity;

public class AdsBaseActivity extends BaseActivity {
    /**
     * Loader from the latest loadNativeAd call; each call replaces it with a new loader.
     */
    public MaxNativeAdLoader nativeAdLoader;
    /**
     * Ad currently shown through nativeAdLoader; it is destroyed before being replaced, so one ad
     * is held at a time.
     */
    public MaxAd nativeAd;


    /**
     * Loader and ad pair used by NativeAdListener; onDestroy releases pendingAd through
     * pendingAdLoader, so the loader has to be set whenever pendingAd is.
     */
    public MaxNativeAdLoader pendingAdLoader;
    public MaxAd pendingAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Each held ad is released before the superclass teardown; the null checks skip slots that
        // never received an ad.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (pendingAd != null) {
            pendingAdLoader.destroy(pendingAd);
        }
        super.onDestroy();
    }

    /**
     * Binds the views of R.layout.max_native_ad to the native ad's title, body, advertiser, icon,
     * media, options and call-to-action parts; each load request gets a freshly built view.
     */
    public final MaxNativeAdView buildNativeAdView() {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.max_native_ad)
                .setTitleTextViewId(R.id.native_title)
                .setBodyTextViewId(R.id.native_text)
                .setAdvertiserTextViewId(R.id.native_sponsored_text_view)
                .setIconImageViewId(R.id.native_icon_image)
                .setMediaContentViewGroupId(R.id.native_main_image)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.btnCTA)
                .build();
        return new MaxNativeAdView(binder, this);
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its buttons; the negative button
     * is hidden, and the ad slot starts loading while the dialog is already showing.
     */
    public final void showMessageDialog(String title, String message) {
        Dialog dialog = new Dialog(this, R.style.AdsDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.setCancelable(false);
        dialog.show();
        // The window layout is set after show(), stretching the dialog to fill the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView txtTitle = dialog.findViewById(R.id.txtTileDialog);
        TextView txtMessage = dialog.findViewById(R.id.txtMessageDialog);
        Button btnNegative = dialog.findViewById(R.id.btnNegative);
        Button btnPositive = dialog.findViewById(R.id.btnPositive);
        LinearLayout adsLayout = dialog.findViewById(R.id.linearAdsBanner);

        // The ad request starts before the texts are set; its result arrives later through the
        // listener and fills adsLayout.
        loadNativeAd(adsLayout);
        btnNegative.setVisibility(View.GONE);
        txtTitle.setText(title);
        txtMessage.setText(message);
        btnPositive.setText("Ok");
        btnNegative.setText("No");

        btnPositive.setOnClickListener(new PositiveButtonListener(dialog));
        btnNegative.setOnClickListener(new NegativeButtonListener(dialog));
    }

    /**
     * The result lands in container asynchronously: on success it replaces any children with the
     * native view, and on failure loadMrecAd appends an MREC instead.
     */
    public final void loadNativeAd(LinearLayout container) {
        nativeAdLoader = new MaxNativeAdLoader(Constant.secondaryHexKey, this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdClicked(MaxAd ad) {
                super.onNativeAdClicked(ad);
            }
            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                Log.e("EEEE", error.getMessage() + "==>" + error.getCode());
                loadMrecAd(container);
            }

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // The earlier ad is released before the new one takes its place, keeping one live
                // native ad per activity.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                nativeAd = ad;

                // Clearing first means repeated loads into the same container show only the newest
                // ad.
                container.removeAllViews();
                container.addView(nativeAdView);
            }
        });
        nativeAdLoader.loadAd(buildNativeAdView());
    }

    /**
     * Adds a Start.io MREC requested at 300x250 to adsContainer without clearing the children
     * already in it.
     */
    public final void loadMrecAd(LinearLayout adsContainer) {
        Mrec adsBannerView = new Mrec(AdsBaseActivity.this);
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The parameters ask for horizontal centering and bottom alignment.
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        adsBannerView.loadAd(300, 250);
        adsContainer.addView(adsBannerView, bannerParameters);
    }
}
