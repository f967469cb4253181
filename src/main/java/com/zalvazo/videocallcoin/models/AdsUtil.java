/*
 * Loads and shows one AppLovin MAX interstitial, throttled by the shared counter
 * Constant.adCounter. showFullscreenAds shows an ad only when the counter is 0, and it increments
 * the counter on every call. loadFullscreenAds resets the counter at 3 and creates a new
 * interstitial when none is ready. Every path through showFullscreenAds reaches the caller's
 * OnAdClosedListener, either at once or from the ad's display-failed or hidden callback.
 */
package com.zalvazo.videocallcoin.models;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zalvazo.videocallcoin.utils.Constant;

public class AdsUtil {

    /**
     * Replaced on each load and cleared by the ad callbacks, so null means no ad is held.
     */
    private MaxInterstitialAd interstitialAd;

    public OnAdClosedListener mOnAdClosedListener;

    public Activity mActivity;


    public interface OnAdClosedListener {
        void onAdClosed();
    }

    public void loadApplovin(Activity context) {
        interstitialAd = new MaxInterstitialAd(Constant.APPLOVIN_AD_UNIT_ID, context);
        interstitialAd.loadAd();
    }

    public void loadFullscreenAds(Activity context) {

        // Restart the show cycle so the next call to showFullscreenAds may show an ad
        if (Constant.adCounter == 3) {

            Constant.adCounter = 0;

        }

        // A new ad is created when none is held ready, as after a failed load. onAdLoadFailed and
        // onAdDisplayed clear it so the next load starts fresh.
        if (interstitialAd == null || !interstitialAd.isReady()) {
            loadApplovin(context);
        }


    }

    public void showFullscreenAds(Activity context, OnAdClosedListener onAdClosedListener) {

        mActivity = context;
        // Stored in a field so the callbacks, which fire later, reach the listener from the most
        // recent call.
        mOnAdClosedListener = onAdClosedListener;

        Log.e("AAAAA", "" + Constant.adCounter);

        // Example: starting from 0, three calls give show, skip, skip and leave the counter at 3.
        // The next loadFullscreenAds sets it back to 0. Without that load, the counter keeps
        // rising and no further ad is shown.
        if (Constant.adCounter == 0) {

            if (interstitialAd != null && interstitialAd.isReady()) {
                Log.e("AAAAA", Constant.adCounter + "SHOW");
                interstitialAd.showAd();
                interstitialAd.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {

                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        if (mOnAdClosedListener != null) {
                            mOnAdClosedListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdExpanded(MaxAd ad) {

                    }

                    @Override
                    public void onAdCollapsed(MaxAd ad) {

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        Log.d("TAG", "The ad was dismissed.");
                        if (mOnAdClosedListener != null) {
                            mOnAdClosedListener.onAdClosed();
                        }
                    }
                });

            } else {

                // The ad is not ready, so the caller is released at once instead of waiting.
                if (mOnAdClosedListener != null) {
                    mOnAdClosedListener.onAdClosed();
                }
            }

        } else {
            if (mOnAdClosedListener != null) {
                mOnAdClosedListener.onAdClosed();
            }
        }

        // Runs after every branch, including the ones that showed nothing.
        Constant.adCounter++;

    }


}
