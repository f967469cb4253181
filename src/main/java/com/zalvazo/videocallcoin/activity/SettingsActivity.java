/*
 * Shows the call settings screen: a preference fragment inflated from R.xml.preferences, a back
 * button and, when the network is up, a banner ad. Each preference summary mirrors its stored
 * value. onResume registers this activity as the SharedPreferences change listener and refreshes
 * every summary, onPause unregisters it, and onSharedPreferenceChanged refreshes only the changed
 * key. The camera2, built-in echo cancelling and noise suppression entries are disabled when the
 * device lacks support.
 */
package com.zalvazo.videocallcoin.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceFragmentCompat;

import app.ui.AdsBaseActivity;
import app.ui.SettingsBannerAdListener;

import com.applovin.mediation.ads.MaxAdView;
import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.utils.Constant;

import org.webrtc.Camera2Enumerator;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Implements OnSharedPreferenceChangeListener so it can be registered on the fragment's
 * SharedPreferences between onResume and onPause.
 */
public class SettingsActivity extends AdsBaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Holds the banner and is shown only when the network was available in onCreate.
     */
    public LinearLayout adsBannerLayout;
    /**
     * Stays null when there was no network in onCreate, hence the null check in onDestroy.
     */
    public MaxAdView adView;
    /**
     * Created in onCreate. Every updater and lifecycle method looks up preferences through it, so
     * it must exist before onResume.
     */
    public PreferencesFragment settingsFragment;
    /**
     * These key fields are read from string resources in onCreate. The updaters and
     * onSharedPreferenceChanged compare against them, so they must be set before the first
     * onResume.
     */
    public String camera2Key;
    public String resolutionKey;
    public String fpsKey;
    public String maxVideoBitrateKey;
    public String maxVideoBitrateValueKey;
    public String videoCodecKey;
    public String hwCodecKey;
    public String captureToTextureKey;
    public String flexFecKey;
    public String startAudioBitrateKey;
    public String startAudioBitrateValueKey;
    public String audioCodecKey;
    public String noAudioProcessingKey;
    public String openSlesKey;
    public String disableBuiltInAecKey;
    public String disableBuiltInNsKey;
    public String disableWebrtcAgcAndHpfKey;
    public String speakerphoneKey;

    /**
     * Passes false to setEnabled while the max video bitrate choice equals its default string and true
     * otherwise; a missing key reads as the default and so gives false.
     */
    public final void updateMaxBitrateSummary(SharedPreferences sp) {
        Preference maxBitratePref =
                settingsFragment.findPreference(maxVideoBitrateValueKey);
        String defaultValue = getString(R.string.pref_maxvideobitrate_default);
        if (sp.getString(maxVideoBitrateKey, defaultValue).equals(defaultValue)) {
            maxBitratePref.setEnabled(false);
        } else {
            maxBitratePref.setEnabled(true);
        }
    }

    /**
     * Follows the same rule as updateMaxBitrateSummary for the audio start bitrate. The value
     * entry is disabled while the start bitrate choice equals its default string, and a missing
     * key counts as the default.
     */
    public final void updateAudioBitrateSummary(SharedPreferences sp) {
        Preference maxBitratePref =
                settingsFragment.findPreference(startAudioBitrateValueKey);
        String defaultValue = getString(R.string.pref_startaudiobitrate_default);
        if (sp.getString(startAudioBitrateKey, defaultValue).equals(defaultValue)) {
            maxBitratePref.setEnabled(false);
        } else {
            maxBitratePref.setEnabled(true);
        }
    }

    /**
     * Shows the stored string as the summary; a missing key gives an empty summary.
     */
    public final void updateStringSummary(SharedPreferences sp, String key) {
        Preference updatedPref = settingsFragment.findPreference(key);
        updatedPref.setSummary(sp.getString(key, ""));
    }

    /**
     * A missing key reads as true, so a switch that was never set shows the enabled text.
     */
    public final void updateBooleanSummary(SharedPreferences sp, String key) {
        Preference updatedPref = settingsFragment.findPreference(key);
        final String value;
        if (sp.getBoolean(key, true)) {
            value = getString(R.string.pref_value_enabled);
        } else {
            value = getString(R.string.pref_value_disabled);
        }
        updatedPref.setSummary(value);
    }

    /**
     * Appends the unit to the stored text. For example, a stored 500 shows as "500 kbps", while a
     * missing key shows just " kbps".
     */
    public final void updateBitrateSummary(SharedPreferences sp, String key) {
        Preference updatedPref = settingsFragment.findPreference(key);
        updatedPref.setSummary(sp.getString(key, "") + " kbps");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_settings_activity);
        ImageView imageView = findViewById(R.id.imgBack);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adsBannerLayout = findViewById(R.id.linearAdsBanner);

        // The banner is built only if the network is up at this moment. Otherwise its layout is
        // hidden and adView stays null.
        if (Constant.isNetworkAvailable(this)) {
            adsBannerLayout.setVisibility(View.VISIBLE);
            // Create the banner view.
            adView = new MaxAdView(Constant.primaryHexKey, this);
            adView.setListener(new SettingsBannerAdListener(this));

            // Stretch to the width of the screen.
            int width = FrameLayout.LayoutParams.MATCH_PARENT;
            // Banner height from resources.
            int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

            adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            adsBannerLayout.addView(adView);
            adView.loadAd();
        } else {
            adsBannerLayout.setVisibility(View.GONE);
        }
        // Keys are resolved from resources before the fragment is added, so onResume and the
        // change listener can match against them.
        camera2Key = getString(R.string.pref_camera2_key);
        resolutionKey = getString(R.string.pref_resolution_key);
        fpsKey = getString(R.string.pref_fps_key);
        maxVideoBitrateKey = getString(R.string.pref_maxvideobitrate_key);
        maxVideoBitrateValueKey = getString(R.string.pref_maxvideobitratevalue_key);
        videoCodecKey = getString(R.string.pref_videocodec_key);
        hwCodecKey = getString(R.string.pref_hwcodec_key);
        captureToTextureKey = getString(R.string.pref_capturetotexture_key);
        flexFecKey = getString(R.string.pref_flexfec_key);
        startAudioBitrateKey = getString(R.string.pref_startaudiobitrate_key);
        startAudioBitrateValueKey = getString(R.string.pref_startaudiobitratevalue_key);
        audioCodecKey = getString(R.string.pref_audiocodec_key);
        noAudioProcessingKey = getString(R.string.pref_noaudioprocessing_key);
        openSlesKey = getString(R.string.pref_opensles_key);
        disableBuiltInAecKey = getString(R.string.pref_disable_built_in_aec_key);
        disableBuiltInNsKey = getString(R.string.pref_disable_built_in_ns_key);
        disableWebrtcAgcAndHpfKey = getString(R.string.pref_disable_webrtc_agc_and_hpf_key);
        speakerphoneKey = getString(R.string.pref_speakerphone_key);
        // Display the fragment as the main content.
        settingsFragment = new PreferencesFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps whatever is in setting_content for the new fragment. commit schedules the
        // transaction rather than running it at once.
        fragmentTransaction.replace(R.id.setting_content, settingsFragment);
        fragmentTransaction.commit();
    }

    @Override
    public final void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        PreferenceScreen preferenceScreen = settingsFragment.getPreferenceScreen();
        SharedPreferences sharedPreferences = preferenceScreen.getSharedPreferences();
        // Pairs with the registration in onResume, so changes made while the screen is paused
        // don't trigger summary updates.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        PreferenceScreen preferenceScreen = settingsFragment.getPreferenceScreen();
        SharedPreferences sharedPreferences = preferenceScreen.getSharedPreferences();
        // Registers first and then refreshes every summary, so the screen matches any values
        // changed while it was away.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // Update video options summaries.
        updateBooleanSummary(sharedPreferences, camera2Key);
        updateStringSummary(sharedPreferences, resolutionKey);
        updateStringSummary(sharedPreferences, fpsKey);
        updateStringSummary(sharedPreferences, maxVideoBitrateKey);
        updateBitrateSummary(sharedPreferences, maxVideoBitrateValueKey);
        // The value entry gets its summary from updateBitrateSummary and its enabled state from
        // this call, so both are needed.
        updateMaxBitrateSummary(sharedPreferences);
        updateStringSummary(sharedPreferences, videoCodecKey);
        updateBooleanSummary(sharedPreferences, hwCodecKey);
        updateBooleanSummary(sharedPreferences, captureToTextureKey);
        updateBooleanSummary(sharedPreferences, flexFecKey);

        // Update audio options summaries.
        updateStringSummary(sharedPreferences, startAudioBitrateKey);
        updateBitrateSummary(sharedPreferences, startAudioBitrateValueKey);
        updateAudioBitrateSummary(sharedPreferences);
        updateStringSummary(sharedPreferences, audioCodecKey);
        updateBooleanSummary(sharedPreferences, noAudioProcessingKey);
        updateBooleanSummary(sharedPreferences, openSlesKey);
        updateBooleanSummary(sharedPreferences, disableBuiltInAecKey);
        updateBooleanSummary(sharedPreferences, disableBuiltInNsKey);
        updateBooleanSummary(sharedPreferences, disableWebrtcAgcAndHpfKey);

        // Update speakerphone option summary.
        ListPreference speakerphoneListPreference = (ListPreference)
                settingsFragment.findPreference(speakerphoneKey);
        // getEntry shows the readable label of the current choice rather than its stored value.
        speakerphoneListPreference.setSummary(speakerphoneListPreference.getEntry());

        // Disable camera2 option if it's not supported.
        if (!Camera2Enumerator.isSupported(this)) {
            // This runs after updateBooleanSummary for camera2, so the not-supported text replaces
            // the enabled/disabled summary.
            Preference camera2Preference = settingsFragment.findPreference(camera2Key);
            camera2Preference.setSummary(getString(R.string.pref_camera2_not_supported));
            camera2Preference.setEnabled(false);
        }

        // Disable built-in AEC option if it's not supported on device.
        if (!JavaAudioDeviceModule.isBuiltInAcousticEchoCancelerSupported()) {
            // Runs after the AEC summary was set above, so this text overrides it. The same
            // ordering holds for the noise suppressor block below.
            Preference disableBuiltInAecPref =
                    settingsFragment.findPreference(disableBuiltInAecKey);
            disableBuiltInAecPref.setSummary(getString(R.string.pref_built_in_aec_not_available));
            disableBuiltInAecPref.setEnabled(false);
        }

        // Disable built-in NS option if it's not supported on device.
        if (!JavaAudioDeviceModule.isBuiltInNoiseSuppressorSupported()) {
            Preference disableBuiltInNsPref =
                    settingsFragment.findPreference(disableBuiltInNsKey);
            disableBuiltInNsPref.setSummary(getString(R.string.pref_built_in_ns_not_available));
            disableBuiltInNsPref.setEnabled(false);
        }
    }

    // Listener for changes in the shared preferences.
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Routes the changed key by kind: string choices, bitrate values shown with a unit,
        // switches, and the speakerphone list. Keys not listed here change no summary.
        if (key.equals(resolutionKey) || key.equals(fpsKey) || key.equals(maxVideoBitrateKey)
                || key.equals(videoCodecKey)
                || key.equals(startAudioBitrateKey) || key.equals(audioCodecKey)) {
            updateStringSummary(sp, key);
        } else if (key.equals(maxVideoBitrateValueKey) || key.equals(startAudioBitrateValueKey)) {
            updateBitrateSummary(sp, key);
        } else if (key.equals(camera2Key) || key.equals(hwCodecKey)
                || key.equals(captureToTextureKey)
                || key.equals(flexFecKey) || key.equals(noAudioProcessingKey)
                || key.equals(openSlesKey) || key.equals(disableBuiltInAecKey)
                || key.equals(disableBuiltInNsKey) || key.equals(disableWebrtcAgcAndHpfKey)) {
            updateBooleanSummary(sp, key);
        } else if (key.equals(speakerphoneKey)) {
            ListPreference updatedPref = (ListPreference) settingsFragment.findPreference(key);
            updatedPref.setSummary(updatedPref.getEntry());
        }
        // These are separate ifs rather than else-ifs because the choice keys already took the
        // string branch above. For example, switching the max video bitrate away from its default
        // both shows the new text and enables the value entry.
        if (key.equals(maxVideoBitrateKey)) {
            updateMaxBitrateSummary(sp);
        }
        // The same applies to the audio start bitrate choice and its value entry.
        if (key.equals(startAudioBitrateKey)) {
            updateAudioBitrateSummary(sp);
        }
    }

    /**
     * Static so the fragment manager can recreate it without an enclosing activity instance. It
     * only inflates R.xml.preferences; all summary handling stays in the activity.
     */
    public static class PreferencesFragment extends PreferenceFragmentCompat {
        @Override
        public final void onCreatePreferences(Bundle bundle, String rootKey) {
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
