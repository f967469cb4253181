// Stand-in for Start.io's full-screen ad entry point; there is no splash ad to disable here.
package com.startapp.sdk.adsbase;

public class StartAppAd {
    public static void disableSplash() {
    }
}
