/*
 * Receives the AppLovin initialization callback; the body is empty, so completion triggers
 * nothing.
 */
package com.zalvazo.videocallcoin;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public final class SdkInitListener implements AppLovinSdk.SdkInitializationListener {

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
    }
}
