// Stand-in for the AppLovin SDK entry point: initialization reports back on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /**
     * No server is contacted here; the listener gets a configuration holding only the mediation
     * provider set so far, on a later main looper turn.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration(sdk.mediationProvider);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(configuration));
    }
}
