/*
 * Tests of SettingsActivity's preference fragment and of how its stored choices become Intent
 * extras when the main screen starts VideoCallActivity. The first test writes values into the
 * default SharedPreferences before the activity is built and reads back each preference's summary.
 * The second test changes values through ListPreference.setValue, then runs the let's-go flow with
 * appCall set to 1 and inspects the captured Intent. The summary helper looks preferences up by
 * the string resources that hold their keys.
 */
package com.zalvazo.videocallcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.zalvazo.videocallcoin.activity.SettingsActivity;
import com.zalvazo.videocallcoin.activity.VideoCallMainActivity;
import com.zalvazo.videocallcoin.calling.VideoCallActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The settings screen and the call settings it hands the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A missing preference or an empty summary ends in a NullPointerException, which fails the
     * calling test.
     */
    private static String summary(SettingsActivity settings, int keyId) {
        Preference preference = settings.settingsFragment.findPreference(settings.getString(keyId));
        return preference.getSummary().toString();
    }

    @Test
    public void showsEachStoredValueAsItsSummary() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before the activity reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_resolution_key), "1280 x 720")
                .putBoolean(app.getString(R.string.pref_flexfec_key), true)
                .putString(app.getString(R.string.pref_maxvideobitratevalue_key), "900")
                .putString(app.getString(R.string.pref_speakerphone_key), "false")
                .commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("1280 x 720", summary(settings, R.string.pref_resolution_key));
        // The stored true shows as "Enabled"; OpenSL ES, the speakerphone value stored as the
        // string "false", and the audio codec that was never set show "Disabled", "Disabled" and
        // "OPUS".
        assertEquals("Enabled", summary(settings, R.string.pref_flexfec_key));
        assertEquals("Disabled", summary(settings, R.string.pref_opensles_key));
        // The stored "900" is shown with " kbps" appended.
        assertEquals("900 kbps", summary(settings, R.string.pref_maxvideobitratevalue_key));
        assertEquals("Disabled", summary(settings, R.string.pref_speakerphone_key));
        assertEquals("OPUS", summary(settings, R.string.pref_audiocodec_key));
        // With the bitrate mode not set to Manual, the bitrate value preference stays disabled.
        assertFalse(settings.settingsFragment.findPreference(settings.maxVideoBitrateValueKey).isEnabled());
    }

    @Test
    public void aManualBitrateEnablesItsValueAndTheChosenSettingsReachTheCall() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference bitrate = settings.settingsFragment.findPreference(settings.maxVideoBitrateKey);
        // Switching the mode to Manual enables the value preference, which with nothing stored
        // shows 1700 kbps.
        bitrate.setValue("Manual");
        Preference value = settings.settingsFragment.findPreference(settings.maxVideoBitrateValueKey);
        assertTrue(value.isEnabled());
        assertEquals("1700 kbps", value.getSummary().toString());
        ListPreference resolution = settings.settingsFragment.findPreference(settings.resolutionKey);
        // "640 x 480" is split into a width extra of 640 and a height extra of 480.
        resolution.setValue("640 x 480");

        Constant.appCall = 1;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        VideoCallMainActivity main = Robolectric.buildActivity(VideoCallMainActivity.class).setup().get();
        main.letsGoLayout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(640, call.getIntExtra("com.zalvazo.videocallcoin.VIDEO_WIDTH", 0));
        assertEquals(480, call.getIntExtra("com.zalvazo.videocallcoin.VIDEO_HEIGHT", 0));
        // The manual bitrate reaches the call as the plain number 1700.
        assertEquals(1700, call.getIntExtra("com.zalvazo.videocallcoin.VIDEO_BITRATE", 0));
        assertEquals("VP8", call.getStringExtra("com.zalvazo.videocallcoin.VIDEOCODEC"));
        // HWCODEC is true even though this test never sets it.
        assertTrue(call.getBooleanExtra("com.zalvazo.videocallcoin.HWCODEC", false));
    }
}
