/*
 * Tests of SplashActivity: config loading through RetrofitClient, consent to the terms, the
 * version gate, and which screen it opens next. setUp clears Constant.adsModel and
 * RetrofitClient.retrofit so that each test starts without a loaded config or an earlier client,
 * and grants the permissions the launcher may request. launchAndLoad waits until the terms layout
 * is visible, the point the tests treat as loading being done. Expected config values are read
 * from the stub server's config.json on disk.
 */
package com.zalvazo.videocallcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvazo.videocallcoin.activity.GetInfoActivity;
import com.zalvazo.videocallcoin.activity.SplashActivity;
import com.zalvazo.videocallcoin.activity.VideoCallMainActivity;
import com.zalvazo.videocallcoin.models.AdsDataModel;
import com.zalvazo.videocallcoin.models.AdsModel;
import com.zalvazo.videocallcoin.utils.Constant;

import java.io.FileReader;

import network.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The launcher screen: config load, consent, version gate and where it goes next. Needs the stub
 * server (stubs/with-server).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        Constant.adsModel = null;
        // Cleared so that no Retrofit instance from an earlier test carries over; the
        // failing-config test installs its own afterwards.
        RetrofitClient.retrofit = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
    }

    private static SplashActivity launchAndLoad() throws InterruptedException {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The terms layout starts GONE and becomes visible once loading has ended, whether it
        // succeeded or failed.
        TestSupport.waitUntil(() -> activity.termsLayout.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void launcherShowsItsProgressWhileTheConfigLoads() {
        // Only create() runs, so the activity is caught before loading completes, with progress
        // shown and the terms hidden.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.instance);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.termsLayout.getVisibility());
    }

    @Test
    public void offlineRetryLoadsTheStubsConfigOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so that it can be restored before the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_internet_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(network);
        // The positive button retries the load, which now sees a network.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> activity.termsLayout.getVisibility() == View.VISIBLE);
        // The path is relative to the working directory, and the stub config keys its ads data by
        // package name.
        JsonObject expected = new Gson().fromJson(new FileReader("stubs/server/config.json"), JsonObject.class)
                .getAsJsonObject("ads").getAsJsonObject(activity.getPackageName());
        AdsDataModel data = Constant.adsModel.getDataModel();
        assertEquals(expected.get("title").getAsString(), data.getTitle());
        assertEquals(expected.get("package_name").getAsString(), data.getPackage_name());
        assertEquals(expected.get("app_version").getAsInt(), data.getApp_version());
        assertEquals(expected.get("app_call").getAsInt(), data.getApp_call());
    }

    @Test
    public void aNewUserIsStillAskedForConsentWhenTheConfigCannotBeLoaded() throws Exception {
        // Nothing listens on port 1, so the config request fails.
        RetrofitClient.retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        // Even though the request fails, the terms still appear, the progress bar is gone, and no
        // screen is started.
        SplashActivity activity = launchAndLoad();
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nextNeedsTheBoxTickedAndAnInstalledVersionNotBelowTheConfigs() throws Exception {
        SplashActivity activity = launchAndLoad();
        View next = activity.findViewById(R.id.btnNext);
        next.performClick();
        // Next without the box ticked only shows this toast.
        assertEquals("Please accept privacy and terms of use to continue.", ShadowToast.getTextOfLatestToast());

        // The installed versionCode is 1.
        AdsDataModel data = new AdsDataModel();
        // The config demands version 2 while 1 is installed; since 1 is below 2, Next shows an
        // Update dialog and starts nothing.
        data.setApp_version(2);
        Constant.adsModel = new AdsModel();
        Constant.adsModel.setDataModel(data);
        activity.acceptCheckBox.performClick();
        next.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstLaunchGoesToTheProfileAndAReturningOneToTheMainScreen() throws Exception {
        SplashActivity first = launchAndLoad();
        first.acceptCheckBox.performClick();
        first.findViewById(R.id.btnNext).performClick();
        assertEquals(GetInfoActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // With KEY_IS_FIRST set to false, a second launch counts as a returning user, and it
        // finishes into the main screen without a tap on Next.
        first.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(Constant.KEY_IS_FIRST, false).commit();
        SplashActivity returning = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitUntil(returning::isFinishing);
        assertEquals(VideoCallMainActivity.class.getName(),
                shadowOf(returning).getNextStartedActivity().getComponent().getClassName());
    }
}
