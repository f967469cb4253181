/*
 * Holds app-wide static state and helpers: server addresses from native methods, the parsed ads
 * response, the ICE server list, ad throttling, call values and preference keys. The fields are
 * plain mutable statics that the whole app shares. Helpers that take a Context fall back to
 * MyApplication.instance when given null, except isNetworkAvailable, which needs a real one.
 */
package com.zalvazo.videocallcoin.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.zalvazo.videocallcoin.MyApplication;
import com.zalvazo.videocallcoin.models.AdsModel;

import java.util.LinkedList;

import org.webrtc.PeerConnection;

public class Constant {

    // Native library providing the URL getters below
    static {
        // Runs on the class's first use, so the library is loaded before any native method below
        // can be called.
        System.loadLibrary("native-lib");
    }

    public static native String baseUrlOfWebrtcFromJNI();

    public static native String baseAppUrl();

    public static native String getPrivacyPolicyUrl();

    public static native String getTermsOfServiceUrl();

    public static native String getSocketUrl();

    public static native String baseAppUrlAds();


    public static final String primaryHexKey = "YOUR_PRIMARY_KEY";
    public static final String secondaryHexKey = "YOUR_SECONDARY_KEY";

    public static AdsModel adsModel;

    public static LinkedList<PeerConnection.IceServer> iceServers;

    public static final String APPLOVIN_AD_UNIT_ID = "YOUR_APPLOVIN_AD_UNIT_ID";

    public static boolean blockStatus = true;

    public static String demoVideoUrl = "";

    public static String partnerUserId;

    public static int appCall = 2;
    /**
     * Shared with AdsUtil, which shows an interstitial only at 0, increments the counter on each
     * attempt and resets it at 3.
     */
    public static int adCounter = 0;


    public static String getAndroidId(Context context) {
        if (context == null) {
            context = MyApplication.instance;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = manager.getActiveNetworkInfo();
        // Returns false when there is no active network, and true while the network is still
        // connecting.
        return ni != null && ni.isConnectedOrConnecting();
    }

    public static final String PREF_NAME = "PREF_VIDEO_CALL";

    public static final String KEY_IS_FIRST = "is_first";
    public static final String KEY_NAME = "name";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_IS_LOADED = "isLoaded";
    public static final String KEY_AUDIO_MODE = "audio_mode";

    public static boolean isFirstLaunch(Context context) {
        if (context == null) {
            context = MyApplication.instance;
        }
        // Defaults to true when the flag was never written, so a fresh install counts as a first
        // launch.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_IS_FIRST, true);
    }

    public static String lastCallDuration = "";

    public static void showPolicyDialog(Context context, boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A status of true selects the privacy policy title and URL, and false selects the terms
        // of service.
        builder.setTitle(status ? "Privacy Policy" : "Terms of services");
        // Not cancelable, so only the Agree button closes the dialog.
        builder.setCancelable(false);

        WebView webView = new WebView(context);
        webView.loadUrl(status ? getPrivacyPolicyUrl() : getTermsOfServiceUrl());
        webView.setWebViewClient(new WebViewClient() {
            // Both overloads load a clicked link in the same WebView, which keeps navigation
            // inside the dialog.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return false;
            }
        });

        builder.setView(webView);
        builder.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static String lastUserId = "0";
}
