/*
 * Sets up app-wide services when the process starts: MultiDex support in attachBaseContext, then
 * in onCreate a static instance handle, the AppLovin SDK with MAX mediation, and OneSignal push.
 */
package com.zalvazo.videocallcoin;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.onesignal.OneSignal;

public class MyApplication extends MultiDexApplication {

    /**
     * Set in onCreate; it is null until the application object has been created.
     */
    public static MyApplication instance;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        final AppLovinSdk sdk = AppLovinSdk.getInstance(this);
        // The mediation provider is set before initializeSdk, so initialization runs with MAX.
        sdk.setMediationProvider(AppLovinMediationProvider.MAX);
        AppLovinSdk.initializeSdk(this, new SdkInitListener());

        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

    }
}
