/*
 * Listener for VideoCallMainActivity's MAX ad that brings back the "Let's go" button once the ad
 * loads, fails to load, fails to display or is closed. Only closing the ad, in onAdHidden, also
 * starts the connection through VideoCallMainActivity.triggerConnect. A failed ad therefore only
 * restores the button. Click, display, expand and collapse events are ignored.
 */
package app.ui;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.zalvazo.videocallcoin.activity.VideoCallMainActivity;

public final class VideoCallAdListener implements MaxAdViewAdListener {
    public final VideoCallMainActivity activity;

    public VideoCallAdListener(VideoCallMainActivity activity) {
        this.activity = activity;
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdClicked(MaxAd ad) {

    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        // A load failure only restores the button, so the screen does not wait on an ad that will
        // not come.
        this.activity.showLetsGoButton();
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        this.activity.showLetsGoButton();
    }

    public final void onAdDisplayed(MaxAd ad) {

    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdHidden(MaxAd ad) {
        // The connection is triggered first, and then the button is restored.
        VideoCallMainActivity.triggerConnect(this.activity);
        this.activity.showLetsGoButton();
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdLoaded(MaxAd ad) {
        this.activity.showLetsGoButton();
    }

    @Override // com.applovin.mediation.MaxAdViewAdListener
    public final void onAdExpanded(MaxAd ad) {

    }

    @Override // com.applovin.mediation.MaxAdViewAdListener
    public final void onAdCollapsed(MaxAd ad) {

    }
}
