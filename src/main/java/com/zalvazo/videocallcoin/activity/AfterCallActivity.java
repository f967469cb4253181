/*
 * Post-call screen that shows how long the call lasted and who ended it, loads ads, and keeps
 * Continue disabled during a random 5 to 7 second countdown driven by CountdownTask and
 * CountdownTick. Pressing Continue shows a fullscreen ad when the network is up and calls
 * connect() once the ad closes. connect() reads call settings from the default preferences and
 * starts the next call screen. onCreate must run before connect(), because it fills prefs and the
 * preference key fields. A Report/Block entry opens a dialog of report reasons.
 */
package com.zalvazo.videocallcoin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import app.ui.AdsBaseActivity;
import app.ui.CancelDismissListener;
import app.ui.DismissClickListener;
import app.ui.ReportUserClickListener;

import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.calling.VideoCallActivity;
import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;
import com.zalvazo.videocallcoin.models.AdsUtil;
import com.zalvazo.videocallcoin.utils.Constant;

import java.util.Random;
import java.util.Timer;

public class AfterCallActivity extends AdsBaseActivity {

    public TextView continueButton;
    /**
     * Seconds left before Continue is enabled; onCreate replaces this initial 4 with 5, 6 or 7,
     * and CountdownTick counts it down to 0.
     */
    public int countdown = 4;
    /**
     * Built with the activity, so it is bound to the looper of the thread that constructs it;
     * CountdownTick reaches the views through it rather than from the Timer thread.
     */
    public final Handler handler = new Handler();
    /**
     * True when the launching intent says the user hung up with the button; it picks the
     * disconnect message.
     */
    public boolean hangUpByButton;
    public AdsUtil adsUtil;
    public SharedPreferences prefs;
    public AfterCallActivity self;
    /**
     * Preference keys resolved from string resources once in onCreate and used by connect() to
     * read the size, fps and bitrate settings.
     */
    public String resolutionKey;
    public String fpsKey;
    public String maxBitrateKey;
    public String maxBitrateValueKey;
    public String startAudioBitrateKey;
    public String startAudioBitrateValueKey;

    @Override
    public final void onResume() {
        super.onResume();
        // Requests a fullscreen ad on every resume while online, so one can be ready for the
        // Continue click.
        if (Constant.isNetworkAvailable(AfterCallActivity.this)){
            adsUtil.loadFullscreenAds(AfterCallActivity.this);
        }
    }


    /**
     * Picks the call screen by Constant.appCall. A value of 1 opens VideoCallActivity with the
     * settings below as extras; any other value opens DOceanVideoCallActivity with no extras.
     * Needs prefs and the key fields from onCreate.
     */
    public final void connect() {
        if (Constant.appCall==1) {
            // Each flag or codec is read with its own resource key and resource default through
            // readBoolPref or readStringPref.
            boolean useCamera2 = readBoolPref("com.zalvazo.videocallcoin.CAMERA2",
                    R.string.pref_camera2_key, R.string.pref_camera2_default);
            String videoCodec = readStringPref("com.zalvazo.videocallcoin.VIDEOCODEC",
                    R.string.pref_videocodec_key, R.string.pref_videocodec_default);
            String audioCodec = readStringPref("com.zalvazo.videocallcoin.AUDIOCODEC",
                    R.string.pref_audiocodec_key, R.string.pref_audiocodec_default);
            boolean hwCodec = readBoolPref("com.zalvazo.videocallcoin.HWCODEC",
                    R.string.pref_hwcodec_key, R.string.pref_hwcodec_default);
            boolean captureToTexture = readBoolPref("com.zalvazo.videocallcoin.CAPTURETOTEXTURE",
                    R.string.pref_capturetotexture_key, R.string.pref_capturetotexture_default);
            boolean flexfecEnabled = readBoolPref("com.zalvazo.videocallcoin.FLEXFEC",
                    R.string.pref_flexfec_key, R.string.pref_flexfec_default);
            boolean noAudioProcessing = readBoolPref("com.zalvazo.videocallcoin.NOAUDIOPROCESSING",
                    R.string.pref_noaudioprocessing_key, R.string.pref_noaudioprocessing_default);
            boolean useOpenSLES = readBoolPref("com.zalvazo.videocallcoin.OPENSLES",
                    R.string.pref_opensles_key, R.string.pref_opensles_default);
            boolean disableBuiltInAEC = readBoolPref("com.zalvazo.videocallcoin.DISABLE_BUILT_IN_AEC",
                    R.string.pref_disable_built_in_aec_key, R.string.pref_disable_built_in_aec_default);
            boolean disableBuiltInNS = readBoolPref("com.zalvazo.videocallcoin.DISABLE_BUILT_IN_NS",
                    R.string.pref_disable_built_in_ns_key, R.string.pref_disable_built_in_ns_default);
            boolean disableWebRtcAGCAndHPF = readBoolPref("com.zalvazo.videocallcoin.DISABLE_WEBRTC_GAIN_CONTROL",
                    R.string.pref_disable_webrtc_agc_and_hpf_key,
                    R.string.pref_disable_webrtc_agc_and_hpf_key);

            // Get video resolution from settings.
            int videoWidth = 0;
            int videoHeight = 0;
            // A stored value such as "1280 x 720" splits on runs of spaces and x into [1280, 720];
            // a value without that shape gives one part and leaves both sizes at 0.
            String resolution = prefs.getString(resolutionKey, getString(R.string.pref_resolution_default));
            String[] dimensions = resolution.split("[ x]+");
            if (dimensions.length == 2) {
                try {
                    videoWidth = Integer.parseInt(dimensions[0]);
                    videoHeight = Integer.parseInt(dimensions[1]);
                } catch (NumberFormatException e) {
                    videoWidth = 0;
                    videoHeight = 0;
                }
            }
            // Get camera fps from settings.
            int cameraFps = 0;
            // Only the first of two parts is used: "30 fps" splits into [30, fps] and gives 30,
            // while a one-part value leaves fps at 0.
            String fps = prefs.getString(fpsKey, getString(R.string.pref_fps_default));
            String[] fpsValues = fps.split("[ x]+");
            if (fpsValues.length == 2) {
                try {
                    cameraFps = Integer.parseInt(fpsValues[0]);
                } catch (NumberFormatException e) {
                    cameraFps = 0;
                }
            }
            // Get video and audio start bitrate.
            int videoStartBitrate = 0;
            String bitrateTypeDefault = getString(R.string.pref_maxvideobitrate_default);
            String bitrateType = prefs.getString(maxBitrateKey, bitrateTypeDefault);
            // The custom value is read only when the bitrate type differs from its resource
            // default; at the default, 0 is sent.
            if (!bitrateType.equals(bitrateTypeDefault)) {
                String bitrateValue = prefs.getString(
                        maxBitrateValueKey, getString(R.string.pref_maxvideobitratevalue_default));
                videoStartBitrate = Integer.parseInt(bitrateValue);
            }
            int audioStartBitrate = 0;
            // The audio bitrate follows the same pattern, reusing bitrateTypeDefault and
            // bitrateType with the audio keys.
            bitrateTypeDefault = getString(R.string.pref_startaudiobitrate_default);
            bitrateType = prefs.getString(startAudioBitrateKey, bitrateTypeDefault);
            if (!bitrateType.equals(bitrateTypeDefault)) {
                String bitrateValue = prefs.getString(
                        startAudioBitrateValueKey, getString(R.string.pref_startaudiobitratevalue_default));
                audioStartBitrate = Integer.parseInt(bitrateValue);
            }


            // For size and fps, 0 is what this method sends when the value could not be parsed; a
            // bitrate is 0 while its type is at the default.
            Intent intent = new Intent(this, VideoCallActivity.class);

            intent.putExtra("com.zalvazo.videocallcoin.CAMERA2", useCamera2);
            intent.putExtra("com.zalvazo.videocallcoin.VIDEO_WIDTH", videoWidth);
            intent.putExtra("com.zalvazo.videocallcoin.VIDEO_HEIGHT", videoHeight);
            intent.putExtra("com.zalvazo.videocallcoin.VIDEO_FPS", cameraFps);
            intent.putExtra("com.zalvazo.videocallcoin.VIDEO_BITRATE", videoStartBitrate);
            intent.putExtra("com.zalvazo.videocallcoin.VIDEOCODEC", videoCodec);
            intent.putExtra("com.zalvazo.videocallcoin.HWCODEC", hwCodec);
            intent.putExtra("com.zalvazo.videocallcoin.CAPTURETOTEXTURE", captureToTexture);
            intent.putExtra("com.zalvazo.videocallcoin.FLEXFEC", flexfecEnabled);
            intent.putExtra("com.zalvazo.videocallcoin.NOAUDIOPROCESSING", noAudioProcessing);
            intent.putExtra("com.zalvazo.videocallcoin.OPENSLES", useOpenSLES);
            intent.putExtra("com.zalvazo.videocallcoin.DISABLE_BUILT_IN_AEC", disableBuiltInAEC);
            intent.putExtra("com.zalvazo.videocallcoin.DISABLE_BUILT_IN_NS", disableBuiltInNS);
            intent.putExtra("com.zalvazo.videocallcoin.DISABLE_WEBRTC_GAIN_CONTROL", disableWebRtcAGCAndHPF);
            intent.putExtra("com.zalvazo.videocallcoin.AUDIO_BITRATE", audioStartBitrate);
            intent.putExtra("com.zalvazo.videocallcoin.AUDIOCODEC", audioCodec);

            startActivity(intent);


        }else if (Constant.appCall==2){
            Intent intent=new Intent(this, DOceanVideoCallActivity.class);
            startActivity(intent);
        }else {
            Intent intent=new Intent(this, DOceanVideoCallActivity.class);
            startActivity(intent);
        }

        // Closes this screen after starting the call screen, so Back from the call does not return
        // here.
        finish();
    }


    // The name argument is not used; the preference is read by its resource key.
    public final boolean readBoolPref(String name, int key, int welcomeDefaultId) {
        // The default comes from a string resource; Boolean.parseBoolean gives true only for
        // "true" in any case, so any other text yields false.
        String defaultValue = getString(welcomeDefaultId);
        boolean value = Boolean.parseBoolean(defaultValue);
        String key1 = getString(key);
        return prefs.getBoolean(key1, value);
    }

    // The name argument is not used; the preference is read by its resource key.
    public final String readStringPref(String name, int key, int welcomeDefaultId) {
        // Returns the stored string, or the resource default when nothing is stored under the key.
        String defaultValue = getString(welcomeDefaultId);
        String key1 = getString(key);
        return prefs.getString(key1, defaultValue);
    }


    /**
     * Shows callDuration, the string passed in the launching intent's callDuration extra.
     */
    public TextView durationText;
    public LinearLayout blockUserLayout;
    public String callDuration;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_call);

        // With readAgain false, the XML defaults are written only if defaults have not been
        // applied before, so connect() finds stored values; prefs then reads that same default
        // store.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        resolutionKey = getString(R.string.pref_resolution_key);
        fpsKey = getString(R.string.pref_fps_key);
        maxBitrateKey = getString(R.string.pref_maxvideobitrate_key);
        maxBitrateValueKey = getString(R.string.pref_maxvideobitratevalue_key);
        startAudioBitrateKey = getString(R.string.pref_startaudiobitrate_key);
        startAudioBitrateValueKey = getString(R.string.pref_startaudiobitratevalue_key);


        TextView disconnectText;

        adsUtil = new AdsUtil();
        self = this;
        // Fills the native ad container through the base class.
        loadNativeAd(findViewById(R.id.linearAdsNative));

        durationText = findViewById(R.id.tv_duration);
        continueButton = findViewById(R.id.btn_continue);
        blockUserLayout = findViewById(R.id.linBlockUser);
        disconnectText = findViewById(R.id.tv_disconnected_description);

        Intent intent = getIntent();
        // Without an intent the fields keep their defaults: callDuration stays null and
        // hangUpByButton stays false.
        if (intent != null) {
            callDuration = intent.getStringExtra("callDuration");
            hangUpByButton = intent.getBooleanExtra("isHangUpCallByButton", false);
        }

        // nextInt(3) is 0 to 2, so countdown is 5, 6 or 7. With 5, the ticks at 0 to 4 s show 04
        // down to 00, and the tick at 5 s enables Continue.
        countdown = new Random().nextInt(3) + 5;
        // A missing extra prints as "Call duration : null".
        durationText.setText("Call duration : " + callDuration);
        // Stays disabled until a CountdownTick finds countdown at 0.
        continueButton.setEnabled(false);
        // The first run is immediate, then runs repeat every 1000 ms on the Timer's own thread;
        // each run posts one CountdownTick.
        new Timer().schedule(new CountdownTask(this), 0, DateUtils.SECOND_IN_MILLIS);

        String disconnectPrefix = "";
        // The wording depends on whether the call ended from the hang-up button.
        if (hangUpByButton) {
            disconnectPrefix = "You have disconnected the call";
        } else {
            disconnectPrefix = "Call Disconnected";
        }
        disconnectText.setText(disconnectPrefix);

        // When online, connect() waits for the ad's close callback, so the next call starts only
        // after the ad is dismissed; when offline it runs at once.
        continueButton.setOnClickListener(view -> {
            if (Constant.isNetworkAvailable(AfterCallActivity.this)){
                adsUtil.showFullscreenAds(AfterCallActivity.this, new AdsUtil.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        connect();
                    }
                });
            }else {
                connect();
            }
        });


        // Opens a single-choice list of four report reasons. Picking one goes to
        // ReportUserClickListener with this activity, while the cancel button and cancelling the
        // dialog get their own app.ui listeners.
        blockUserLayout.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Report/Block user");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
            arrayAdapter.add("Nudity");
            arrayAdapter.add("Abusive");
            arrayAdapter.add("Inappropriate Behaviour");
            arrayAdapter.add("Harassment");

            DismissClickListener dismissClickListener = new DismissClickListener();
            builder.setNegativeButton("cancel", dismissClickListener);

            ReportUserClickListener reportUserClickListener = new ReportUserClickListener(this);
            builder.setAdapter(arrayAdapter, reportUserClickListener);
            builder.setOnCancelListener(new CancelDismissListener());

            AlertDialog dialog = builder.create();
            dialog.show();
        });
    }
}
