// Stand-in for the OneSignal push SDK: it keeps the context and app id it is given.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    public static Context appContext;
    public static String appId;

    private OneSignal() {
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }
}
