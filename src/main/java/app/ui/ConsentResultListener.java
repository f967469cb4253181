package app.ui;

import com.zalvazo.videocallcoin.activity.VideoCallMainActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import listener.ResultListener;

/**
 * Stores KEY_IS_LOADED in private preferences when the form result allows it.
 */
public final class ConsentResultListener implements ResultListener {
    public final VideoCallMainActivity activity;

    public ConsentResultListener(VideoCallMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInstallReferrerSetupFinished(int formError) {
        // Only results 0 and 2 set the flag. Any other value leaves the stored preference
        // unchanged.
        if (formError == 0 || formError == 2) {
            this.activity.getSharedPreferences(Constant.PREF_NAME, 0).edit().putBoolean(Constant.KEY_IS_LOADED, true).apply();
        }
    }
}
