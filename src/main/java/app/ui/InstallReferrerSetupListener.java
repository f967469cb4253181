/*
 * Receives the install referrer setup result for VideoCallMainActivity and records a flag in its
 * preferences for certain response codes.
 */
package app.ui;

import com.zalvazo.videocallcoin.activity.VideoCallMainActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import listener.ResultListener;

/**
 * Stores KEY_IS_LOADED in private preferences when the install referrer setup finishes.
 */
public final class InstallReferrerSetupListener implements ResultListener {
    public final VideoCallMainActivity activity;

    public InstallReferrerSetupListener(VideoCallMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        // Only response codes 0 and 2 set the flag; any other code leaves the stored value as it
        // was, so this listener never clears it.
        if (responseCode == 0 || responseCode == 2) {
            this.activity.getSharedPreferences(Constant.PREF_NAME, 0).edit().putBoolean(Constant.KEY_IS_LOADED, true).apply();
        }
    }
}
