/*
 * Main screen of a video-calling app that starts a call behind a consent dialog, a camera and
 * microphone permission check and an occasional interstitial ad. onCreate reads the preference
 * keys, finds the views, shows first-run and gender state, may start the install referrer setup,
 * and wires the Let's Go, options and gender taps. onResume loads an interstitial while the static
 * clickCount is zero, and a Let's Go tap either shows that ad through showAdThenConnect or goes
 * straight to connect. connect turns the stored settings into intent extras for VideoCallActivity
 * when Constant.appCall is 1, and otherwise opens DOceanVideoCallActivity.
 */
package com.zalvazo.videocallcoin.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceManager;

import app.ui.AdsBaseActivity;
import app.ui.InstallReferrerSetupListener;
import app.ui.DialogDismissClickListener;
import app.ui.DismissAndFinishClickListener;
import app.ui.NativeAdListener;
import app.ui.VideoCallAdListener;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import android.util.Log;
import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.calling.VideoCallActivity;
import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import pub.devrel.easypermissions.helper.PermissionHelper;

import referrer.ReferrerClient;

import java.util.List;

import android.view.MenuInflater;
import android.view.MenuItem;

import loading.LoadingDrawable;

public class VideoCallMainActivity extends AdsBaseActivity {

	/**
	 * Starts true so the first Let's Go tap on each activity instance shows the consent dialog;
	 * accepting it sets this false and later taps skip the dialog.
	 */
	public boolean exitDialogShown = true;
	public TextView displayNameView;
	public ProgressBar progressBar;
	public ImageView moreOptionButton, genderIcon;
	public MaxInterstitialAd interstitialAd;
	public SharedPreferences preferences;
	/**
	 * Preference key strings resolved once in onCreate; connect reads through them, so it depends
	 * on onCreate having run first.
	 */
	public String resolutionKey, fpsKey, maxVideoBitrateKey, maxVideoBitrateValueKey, startAudioBitrateKey,
			startAudioBitrateValueKey;
	public LinearLayout letsGoLayout, genderLayout;
	/**
	 * Static, so the count is shared by every instance and survives recreation. It counts Let's Go
	 * taps in a cycle of three: only a tap at 0 goes through the interstitial, and onResume resets
	 * 3 back to 0 and preloads a new ad.
	 */
	public static int clickCount = 0;

	/**
	 * Leaves the loading state that onResume and showAdThenConnect set, showing Let's Go again and
	 * hiding the spinner.
	 */
	public final void showLetsGoButton() {
		letsGoLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * The default comes from a string resource parsed with Boolean.parseBoolean, so any text other
	 * than "true", ignoring case, gives false. The stored key is the text of attributeId.
	 */
	public final boolean getBooleanPref(String settingName, int attributeId, int defaultId) {
		boolean defaultValue = Boolean.parseBoolean(getString(defaultId));
		return preferences.getBoolean(getString(attributeId), defaultValue);
	}

	/**
	 * Returns the preference stored under the text of attributeId, falling back to the text of
	 * defaultId.
	 */
	public final String getStringPref(String settingName, int attributeId, int defaultId) {
		String defaultValue = getString(defaultId);
		return preferences.getString(getString(attributeId), defaultValue);
	}

	/**
	 * Request code 111 matches the request made below, so once both permissions are granted
	 * EasyPermissions calls this method again and the call starts without another tap.
	 */
	@AfterPermissionGranted(111)
	private void connect() {

		// Both camera and microphone must be granted before either call screen opens.
		String[] permission = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
		if (EasyPermissions.hasPermissions(this, permission)) {
			if (Constant.appCall == 1) {
				boolean useCamera2 = getBooleanPref("com.zalvazo.videocallcoin.CAMERA2",
						R.string.pref_camera2_key, R.string.pref_camera2_default);
				String videoCodec = getStringPref("com.zalvazo.videocallcoin.VIDEOCODEC",
						R.string.pref_videocodec_key, R.string.pref_videocodec_default);
				String audioCodec = getStringPref("com.zalvazo.videocallcoin.AUDIOCODEC",
						R.string.pref_audiocodec_key, R.string.pref_audiocodec_default);
				boolean hwCodec = getBooleanPref("com.zalvazo.videocallcoin.HWCODEC",
						R.string.pref_hwcodec_key, R.string.pref_hwcodec_default);
				boolean captureToTexture = getBooleanPref("com.zalvazo.videocallcoin.CAPTURETOTEXTURE",
						R.string.pref_capturetotexture_key, R.string.pref_capturetotexture_default);
				boolean flexfecEnabled = getBooleanPref("com.zalvazo.videocallcoin.FLEXFEC",
						R.string.pref_flexfec_key, R.string.pref_flexfec_default);
				boolean noAudioProcessing = getBooleanPref("com.zalvazo.videocallcoin.NOAUDIOPROCESSING",
						R.string.pref_noaudioprocessing_key, R.string.pref_noaudioprocessing_default);
				boolean useOpenSLES = getBooleanPref("com.zalvazo.videocallcoin.OPENSLES",
						R.string.pref_opensles_key, R.string.pref_opensles_default);
				boolean disableBuiltInAEC = getBooleanPref("com.zalvazo.videocallcoin.DISABLE_BUILT_IN_AEC",
						R.string.pref_disable_built_in_aec_key, R.string.pref_disable_built_in_aec_default);
				boolean disableBuiltInNS = getBooleanPref("com.zalvazo.videocallcoin.DISABLE_BUILT_IN_NS",
						R.string.pref_disable_built_in_ns_key, R.string.pref_disable_built_in_ns_default);
				boolean disableWebRtcAGCAndHPF = getBooleanPref("com.zalvazo.videocallcoin.DISABLE_WEBRTC_GAIN_CONTROL",
						R.string.pref_disable_webrtc_agc_and_hpf_key, R.string.pref_disable_webrtc_agc_and_hpf_key);

				// get webrtc settings
				String reSolution = preferences.getString(resolutionKey, getString(R.string.pref_resolution_default));
				// Splits on runs of spaces and x characters, so "1280 x 720" gives ["1280",
				// "720"], meaning width 1280 and height 720. Any other shape or a non-number
				// leaves both at 0.
				String[] values = reSolution.split("[ x]+");
				int videoWidth = 0;
				int videoHeight = 0;
				if (values.length == 2) {
					try {
						videoWidth = Integer.parseInt(values[0]);
						videoHeight = Integer.parseInt(values[1]);
					} catch (NumberFormatException e) {
						videoWidth = 0;
						videoHeight = 0;
					}
				}
				String fps = preferences.getString(fpsKey, getString(R.string.pref_fps_default));
				// Only the first token is used: "30 fps" splits into ["30", "fps"] and gives 30. A
				// value that does not split into exactly two parts leaves the rate at 0.
				String[] fpsValues = fps.split("[ x]+");
				int cameraFps = 0;
				if (fpsValues.length == 2) {
					try {
						cameraFps = Integer.parseInt(fpsValues[0]);
					} catch (NumberFormatException e) {
						cameraFps = 0;
					}
				}
				// Stays 0 while the bitrate mode preference still equals its default text;
				// otherwise the separately stored numeric value is parsed.
				int videoMaxBitrate = 0;
				String bitRate = getString(R.string.pref_maxvideobitrate_default);
				if (!preferences.getString(maxVideoBitrateKey, bitRate).equals(bitRate)) {
					String bitRateValue =
							preferences.getString(maxVideoBitrateValueKey, getString(R.string.pref_maxvideobitratevalue_default));
					videoMaxBitrate = Integer.parseInt(bitRateValue);
				}

				// Same rule as the video bitrate: 0 unless the mode preference differs from its
				// default.
				int audioStartBitrate = 0;
				bitRate = getString(R.string.pref_startaudiobitrate_default);
				if (!preferences.getString(startAudioBitrateKey, bitRate).equals(bitRate)) {
					String bitRateValue =
							preferences.getString(startAudioBitrateValueKey, getString(R.string.pref_startaudiobitratevalue_default));
					audioStartBitrate = Integer.parseInt(bitRateValue);
				}
				// The extra keys are the same strings passed as settingName above.
				Intent intent = new Intent(VideoCallMainActivity.this, VideoCallActivity.class);
				intent.putExtra("com.zalvazo.videocallcoin.CAMERA2", useCamera2);
				intent.putExtra("com.zalvazo.videocallcoin.VIDEO_WIDTH", videoWidth);
				intent.putExtra("com.zalvazo.videocallcoin.VIDEO_HEIGHT", videoHeight);
				intent.putExtra("com.zalvazo.videocallcoin.VIDEO_FPS", cameraFps);
				intent.putExtra("com.zalvazo.videocallcoin.VIDEO_BITRATE", videoMaxBitrate);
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
			} else if (Constant.appCall == 2) {
				Intent intent1 = new Intent(this, DOceanVideoCallActivity.class);
				startActivity(intent1);
			} else {
				Intent intent1 = new Intent(this, DOceanVideoCallActivity.class);
				startActivity(intent1);
			}
		} else {
			// Requests the permissions by hand through a PermissionHelper rather than a single
			// EasyPermissions request call.
			PermissionHelper<?> requester = PermissionHelper.newInstance(this);
			String okText = requester.getContext().getString(android.R.string.ok);
			String cancelText = requester.getContext().getString(android.R.string.cancel);
			if (!EasyPermissions.hasPermissions(requester.getContext(), permission)) {
				boolean showRationale = false;
				for (String perm : permission) {
					// One permission that needs a rationale is enough to show the rationale dialog
					// for both.
					if (requester.shouldShowRequestPermissionRationale(perm)) {
						showRationale = true;
						break;
					}
				}
				if (showRationale) {
					// The rationale dialog carries request code 111, so its outcome ends up at
					// connect through the annotation above.
					requester.showRequestPermissionRationale("Need some permissions", okText, cancelText, -1, 111, permission);
					return;
				}
				requester.directRequestPermissions(111, permission);
				return;
			}
			// Everything is already granted: report every permission as granted
			int[] results = new int[permission.length];
			for (int i = 0; i < permission.length; i++) {
				results[i] = PackageManager.PERMISSION_GRANTED;
			}
			EasyPermissions.onRequestPermissionsResult(111, permission, results, requester.getHost());
		}
	}

	/**
	 * Static entry that lets code outside this class run the private connect on a given instance.
	 */
	public static void triggerConnect(VideoCallMainActivity o) {
		o.connect();
	}
	/**
	 * With a ready interstitial this shows the ad and leaves the screen in its loading state
	 * without calling connect here; without a ready ad it connects at once. With no network it
	 * shows the error dialog instead.
	 */
	public final void showAdThenConnect() {
		if (Constant.isNetworkAvailable(VideoCallMainActivity.this)) {
			if (interstitialAd != null && interstitialAd.isReady()) {
				progressBar.setVisibility(View.VISIBLE);
				letsGoLayout.setVisibility(View.GONE);
				interstitialAd.showAd();
			} else {
				connect();
			}
		} else {
			showMessageDialog(VideoCallMainActivity.this.getResources().getString(R.string.network_error_title),
					VideoCallMainActivity.this.getResources().getString(R.string.network_error_message));
		}
	}
	@Override
	public final void onBackPressed() {
		// Back opens a confirmation dialog instead of leaving straight away; Yes dismisses it and
		// finishes the activity, No only dismisses it.
		final Dialog dialog = new Dialog(this, R.style.AdsDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_layout);
		dialog.setCancelable(true);
		dialog.show();

		TextView txtTitle = dialog.findViewById(R.id.txtTileDialog);
		TextView txtContent = dialog.findViewById(R.id.txtMessageDialog);
		TextView btnNo = dialog.findViewById(R.id.btnNegative);
		TextView btnYes = dialog.findViewById(R.id.btnPositive);

		final LinearLayout linearAdsBanner = dialog.findViewById(R.id.linearAdsBanner);

		// pendingAdLoader and buildNativeAdView come from AdsBaseActivity; a new loader is created
		// on each back press and fills the dialog's banner area through NativeAdListener.
		pendingAdLoader = new MaxNativeAdLoader(Constant.secondaryHexKey, this);
		pendingAdLoader.setNativeAdListener(new NativeAdListener(this, linearAdsBanner));
		pendingAdLoader.loadAd(buildNativeAdView());

		// The native ad is requested either way, but its container is shown only while a network
		// is available.
		if (Constant.isNetworkAvailable(this)) {
			linearAdsBanner.setVisibility(View.VISIBLE);
		} else {
			linearAdsBanner.setVisibility(View.GONE);
		}

		txtTitle.setText("Exit");
		txtContent.setText("Are you sure want to exit from app?");
		btnYes.setText("Yes");
		btnNo.setText("No");

		btnYes.setOnClickListener(new DismissAndFinishClickListener(this,dialog));

		btnNo.setOnClickListener(new DialogDismissClickListener(dialog));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_call_main_activity);

		// Get setting keys.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		resolutionKey = getString(R.string.pref_resolution_key);
		fpsKey = getString(R.string.pref_fps_key);
		maxVideoBitrateKey = getString(R.string.pref_maxvideobitrate_key);
		maxVideoBitrateValueKey = getString(R.string.pref_maxvideobitratevalue_key);
		startAudioBitrateKey = getString(R.string.pref_startaudiobitrate_key);
		startAudioBitrateValueKey = getString(R.string.pref_startaudiobitratevalue_key);


		progressBar = findViewById(R.id.progressMainVideoCall);
		LoadingDrawable loadingDrawable = new LoadingDrawable();
		progressBar.setIndeterminateDrawable(loadingDrawable);

		moreOptionButton = findViewById(R.id.imgMoreOption);
		genderIcon = findViewById(R.id.imgGenderType);
		displayNameView = findViewById(R.id.txtDisplayName);
		genderLayout = findViewById(R.id.linGender);
		letsGoLayout = findViewById(R.id.linearLetsGo);
		final boolean isFirst = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE)
				.getBoolean(Constant.KEY_IS_FIRST, true);

		final int genderType = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE)
				.getInt(Constant.KEY_GENDER, 1);

		// The first-run flag is cleared before the policy dialog is shown, so the dialog appears
		// once. With no network the flag stays set and the check repeats on a later launch.
		if (Constant.isNetworkAvailable(this) && isFirst) {
			getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE).edit()
					.putBoolean(Constant.KEY_IS_FIRST, false)
					.apply();
			Constant.showPolicyDialog(this, true);
		}

		// Gender 2 selects the female icon and 3 the combined icon; 1, which is also the default,
		// or any other value selects the male icon.
		if (genderType == 2) {
			genderIcon.setImageResource(R.drawable.ic_female);
		} else if (genderType == 3) {
			genderIcon.setImageResource(R.drawable.ic_male_female_icon);
		} else {
			genderIcon.setImageResource(R.drawable.ic_male);
		}

		boolean isLoaded = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE)
				.getBoolean(Constant.KEY_IS_LOADED, false);

		// Connect to the Play Store install referrer service
		setupReferrer:
		if (Constant.isNetworkAvailable(this) && !isLoaded) {
			ReferrerClient referrerClient = new ReferrerClient(this);
			InstallReferrerSetupListener listener = new InstallReferrerSetupListener(this);
			// The log lines for each branch give the meaning of states 1, 2 and 3; other states
			// fall through to a fresh service binding.
			int clientState = referrerClient.clientState;
			if (clientState == 2 && referrerClient.service != null && referrerClient.serviceConnection != null) {
				Log.d("InstallReferrer", "Service connection is valid. No need to re-initialize.");
				listener.onInstallReferrerSetupFinished(0);
			} else if (clientState == 1) {
				Log.w("InstallReferrer", "Client is already in the process of connecting to the service.");
				listener.onInstallReferrerSetupFinished(3);
			} else if (clientState == 3) {
				Log.w("InstallReferrer", "Client was already closed and can't be reused. Please create another instance.");
				listener.onInstallReferrerSetupFinished(3);
			} else {
				Log.d("InstallReferrer", "Starting install referrer service setup.");
				Intent serviceIntent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
				serviceIntent.setComponent(new ComponentName("com.android.vending",
						"com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
				Context context = referrerClient.applicationContext;
				// Asks PackageManager which service answers the install referrer bind intent, then
				// checks that the first match belongs to the Play Store package and has a name.
				List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
				ServiceInfo serviceInfo;
				if (services != null && !services.isEmpty() && (serviceInfo = services.get(0).serviceInfo) != null) {
					String packageName = serviceInfo.packageName;
					String serviceName = serviceInfo.name;
					if ("com.android.vending".equals(packageName) && serviceName != null) {
						PackageManager packageManager = context.getPackageManager();
						boolean compatible;
						try {
							// The Play Store's versionCode must reach a fixed threshold; a missing
							// package counts as incompatible.
							compatible = packageManager.getPackageInfo("com.android.vending",
									PackageManager.GET_META_DATA).versionCode >= 80837300;
						} catch (PackageManager.NameNotFoundException e) {
							compatible = false;
						}
						if (compatible) {
							Intent bindIntent = new Intent(serviceIntent);
							ReferrerClient.ReferrerServiceConnection connection =
									referrerClient.serviceConnection = referrerClient.new ReferrerServiceConnection(listener);
							boolean bound;
							try {
								bound = context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
							} catch (SecurityException e) {
								Log.w("InstallReferrer", "No permission to connect to service.");
								// Each failed path resets clientState to 0 and reports its own
								// result code to the listener.
								referrerClient.clientState = 0;
								listener.onInstallReferrerSetupFinished(4);
								break setupReferrer;
							}
							// On success only a log line is written here; nothing is reported to
							// the listener in this branch.
							if (bound) {
								Log.d("InstallReferrer", "Service was bonded successfully.");
							} else {
								Log.w("InstallReferrer", "Connection to service is blocked.");
								referrerClient.clientState = 0;
								listener.onInstallReferrerSetupFinished(1);
							}
						} else {
							Log.w("InstallReferrer", "Play Store missing or incompatible. Version 8.3.73 or later required.");
							referrerClient.clientState = 0;
							listener.onInstallReferrerSetupFinished(2);
						}
					} else {
						Log.w("InstallReferrer", "Play Store missing or incompatible. Version 8.3.73 or later required.");
						referrerClient.clientState = 0;
						listener.onInstallReferrerSetupFinished(2);
					}
				} else {
					referrerClient.clientState = 0;
					Log.d("InstallReferrer", "Install Referrer service unavailable on device.");
					listener.onInstallReferrerSetupFinished(2);
				}
			}
		}

		// Fills the main screen's banner area through the base class loader.
		loadNativeAd(findViewById(R.id.linearAdsBanner));

		letsGoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (Constant.isNetworkAvailable(VideoCallMainActivity.this)) {
					// The second network check only repeats the one above, so the branch rests on
					// exitDialogShown.
					if (Constant.isNetworkAvailable(VideoCallMainActivity.this) && exitDialogShown) {
						final AlertDialog.Builder builder = new AlertDialog.Builder(VideoCallMainActivity.this);
						builder.setIcon(R.drawable.ic_report_uer);
						builder.setTitle(VideoCallMainActivity.this.getResources().getString(R.string.app_name));
						builder.setMessage(VideoCallMainActivity.this.getString(R.string.alertdialog_content));
						builder.setPositiveButton(VideoCallMainActivity.this.getString(R.string.accept_process), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exitDialogShown = false;
								dialog.dismiss();
								// Tap 0 of the cycle goes through the interstitial path; taps 1
								// and 2 connect directly.
								if (clickCount == 0) {
									showAdThenConnect();
								} else {
									triggerConnect(VideoCallMainActivity.this);
								}
								// Incremented after the decision, so a tap at 0 always tries the
								// ad first.
								clickCount++;
							}
						});
						builder.create().show();
					} else {
						if (clickCount == 0) {
							showAdThenConnect();
						} else {
							triggerConnect(VideoCallMainActivity.this);
						}
						clickCount++;
					}
				} else {
					Toast.makeText(VideoCallMainActivity.this, "Could not reach server, Check your internet connection.",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		moreOptionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final PopupMenu popup = new PopupMenu(VideoCallMainActivity.this, moreOptionButton);
				MenuInflater inflater = new MenuInflater(VideoCallMainActivity.this);
				inflater.inflate(R.menu.option_menu, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Only the settings item does anything, but every item is reported as
						// handled.
						if (item.getItemId() == R.id.settings) {
							startActivity(new Intent(VideoCallMainActivity.this, SettingsActivity.class));
						}
						return true;
					}
				});
				popup.show();
			}
		});

		genderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(VideoCallMainActivity.this, GetInfoActivity.class);
				// isEdit tells GetInfoActivity it is opened to edit existing details.
				intent.putExtra("isEdit", true);
				VideoCallMainActivity.this.startActivity(intent);
			}
		});

	}

	@Override
	public final void onDestroy() {
		// Releases the interstitial before the base class tears down.
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		super.onDestroy();
	}


	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results are forwarded so the 111 request raised by connect() reaches EasyPermissions.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Read on each resume so a name changed in GetInfoActivity shows when returning here.
		SharedPreferences pref = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
		String name = pref.getString(Constant.KEY_NAME, "");
		displayNameView.setText(name);

		// After three taps the cycle restarts, so the next tap goes through the ad path again.
		if (clickCount == 3){
			clickCount = 0;
		}
		// Taps 1 and 2 skip reloading, so an ad is fetched only when the next tap will use it.
		if (clickCount == 0){
			if (Constant.isNetworkAvailable(VideoCallMainActivity.this)) {
				try {
					// A ready ad is kept; otherwise Let's Go is hidden behind the spinner until
					// VideoCallAdListener reacts to the load result.
					if (interstitialAd == null || !interstitialAd.isReady()) {
						progressBar.setVisibility(View.VISIBLE);
						letsGoLayout.setVisibility(View.GONE);
						interstitialAd = new MaxInterstitialAd(Constant.APPLOVIN_AD_UNIT_ID, this);
						interstitialAd.loadAd();
						interstitialAd.setListener(new VideoCallAdListener(this));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// If creating or loading the ad throws, Let's Go comes back so the user is not
					// stuck on the spinner.
					showLetsGoButton();
				}
			} else {
				showMessageDialog(VideoCallMainActivity.this.getResources().getString(R.string.network_error_title),
						VideoCallMainActivity.this.getResources().getString(R.string.network_error_message));
			}
		}
	}

}
