/*
 * Runs the app's entry screen. It shows a consent line with terms and privacy links, and asks for
 * camera and microphone access, plus Bluetooth from API 31 and notifications from API 33. It also
 * fetches an AdsModel config for this package with Retrofit. The fetched config is kept in the
 * static Constant.adsModel, which the Next button and the permission result handler read later, so
 * loadAdsConfig normally runs before they act. With a config present, checkAppVersion compares its
 * app version with the installed versionCode and either shows an update dialog or routes onward;
 * without one, openNextScreen routes directly. Routing goes to GetInfoActivity on a first launch
 * with network and to VideoCallMainActivity otherwise, and the splash then finishes.
 */
package com.zalvazo.videocallcoin.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.ConsentOffLinkSpan;
import app.ui.ConsentOnLinkSpan;
import app.ui.OpenAppSettingsClickListener;

import com.google.gson.Gson;
import com.startapp.sdk.adsbase.StartAppAd;
import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.models.AdsModel;
import com.zalvazo.videocallcoin.utils.Constant;

import api.ApiService;
import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import loading.LoadingDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    /**
     * Stays hidden behind the progress bar until the config request completes, then either
     * callback makes it visible.
     */
    public LinearLayout termsLayout;
    public ProgressBar progressBar;
    public CheckBox acceptCheckBox;
    /**
     * Holds the most recently created no-internet, update or settings dialog so onDestroy can
     * cancel it; the rationale dialogs are not stored here.
     */
    public AlertDialog alertDialog;

    /**
     * Collects each required permission that is not yet granted and requests them all in one
     * system prompt, returning true only when nothing is missing. A false return means the answer
     * arrives later in onRequestPermissionsResult under request code 178, so callers must not
     * continue the flow themselves. For example, on API 33 with only CAMERA granted, it requests
     * RECORD_AUDIO, BLUETOOTH_SCAN, BLUETOOTH_CONNECT and POST_NOTIFICATIONS.
     */
    public static boolean checkPermissions(SplashActivity activity) {
        int cameraPermission = ContextCompat.checkSelfPermission(
                activity, android.Manifest.permission.CAMERA);
        int recordPermission = ContextCompat.checkSelfPermission(
                activity, android.Manifest.permission.RECORD_AUDIO);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }
        if (recordPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.RECORD_AUDIO);
        }

        // The Bluetooth runtime permissions exist only from API 31, so they are checked only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int bScanPermission = ContextCompat.checkSelfPermission(
                    activity, android.Manifest.permission.BLUETOOTH_SCAN);
            int bConnectPermission = ContextCompat.checkSelfPermission(
                    activity, android.Manifest.permission.BLUETOOTH_CONNECT);

            if (bScanPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.BLUETOOTH_SCAN);
            }
            if (bConnectPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.BLUETOOTH_CONNECT);
            }

            // Nested inside the API 31 block because API 33 implies it; notification permission is
            // a runtime permission only from API 33.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                int nPermissions = ContextCompat.checkSelfPermission(
                        activity, android.Manifest.permission.POST_NOTIFICATIONS);

                if (nPermissions != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(android.Manifest.permission.POST_NOTIFICATIONS);
                }
            }

        }


        if (!listPermissionsNeeded.isEmpty()) {
            // The code 178 must match the check in onRequestPermissionsResult, or the result is
            // ignored.
            ActivityCompat.requestPermissions(activity,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    178);
            return false;
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        // Turns off the StartApp SDK's own splash ad so it does not appear over this screen.
        StartAppAd.disableSplash();

        termsLayout = findViewById(R.id.linTermsAndCondition);
        progressBar = findViewById(R.id.splashProgress);
        LoadingDrawable loadingDrawable = new LoadingDrawable();
        progressBar.setIndeterminateDrawable(loadingDrawable);
        acceptCheckBox = findViewById(R.id.chkAccept);
        Button nextBtn = findViewById(R.id.btnNext);
        TextView privacyPolicy = findViewById(R.id.txtPrivacyLink);
        // Each link phrase gets a click span and a red color, with offsets measured back from the
        // current end right after its append, so every span must stay directly after its own
        // append for the offsets to hold.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("By Continuing Video Chat,\nI agree to the ");
        ssb.append("Term of services");
        ssb.setSpan(new ConsentOffLinkSpan(this),
                ssb.length() - "Term of services".length(), ssb.length(), 0);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                ssb.length() - "Term of services".length(), ssb.length(), 0);

        ssb.append(" and");
        ssb.setSpan(new ForegroundColorSpan(Color.WHITE),
                57, ssb.length(), 0);
        ssb.append(" Privacy Policy");
        ssb.setSpan(new ConsentOnLinkSpan(SplashActivity.this),
                ssb.length() - " Privacy Policy".length(), ssb.length(), 0);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                ssb.length() - " Privacy Policy".length(), ssb.length(), 0);

        // LinkMovementMethod lets the click spans receive taps; without it the links render but do
        // nothing.
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicy.setText(ssb, TextView.BufferType.SPANNABLE);

        // After the first launch the consent counts as already given, and loadAdsConfig also
        // routes on automatically in that case.
        if (!Constant.isFirstLaunch(SplashActivity.this)) {
            acceptCheckBox.setChecked(true);
        }

        // The gates run in order: permissions, then consent, then config. If permissions are
        // missing, the tap only starts the request; below API 31 the result handler resumes the
        // same checks, while from API 31 the user has to tap Next again.
        nextBtn.setOnClickListener(view -> {
            if (checkPermissions(SplashActivity.this)) {
                if (acceptCheckBox.isChecked()) {
                    if (Constant.adsModel != null) {
                        checkAppVersion();
                    } else {
                        openNextScreen();
                    }
                } else {
                    Toast.makeText(SplashActivity.this, "Please accept privacy and terms of use to continue.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The config is fetched right away, independent of consent, so it is usually ready when
        // Next is tapped; the spinner stays up until the request finishes.
        if (Constant.isNetworkAvailable(SplashActivity.this)) {
            loadAdsConfig();
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick Retry or Exit. Retry calls this method
     * again while still offline, creating a new dialog each time and replacing the field
     * reference.
     */
    public final void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle(getResources().getString(R.string.no_internet_title));
        builder.setMessage(getResources().getString(R.string.no_internet_msg));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.retry),
                (dialogInterface, i) -> {
                    if (Constant.isNetworkAvailable(SplashActivity.this)) {
                        loadAdsConfig();
                    } else {
                        showNoInternetDialog();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.exit),
                (dialogInterface, i) -> finish());

        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public final void onDestroy() {
        // Cancelling a showing dialog before the activity is destroyed avoids a leaked-window
        // error.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds the shared Retrofit instance once and keeps it in the static RetrofitClient.retrofit,
     * so a retry reuses it and the base URL is fixed by the first call. It then requests the
     * config for this package name asynchronously.
     */
    public final void loadAdsConfig() {
        if (RetrofitClient.retrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(Constant.baseAppUrlAds());
            Gson gson = new Gson();
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            retrofitBuilder.addConverterFactory(converterFactory);
            // Retrofit posts callbacks to the main thread by itself only on a Dalvik VM.
            retrofitBuilder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
            RetrofitClient.retrofit = retrofitBuilder.build();
        }
        ApiService apiService = RetrofitClient.retrofit.create(ApiService.class);
        Call<AdsModel> adsModelCall = apiService.getAds(getPackageName());
        adsModelCall.enqueue(new Callback<AdsModel>() {
            @Override
            public void onResponse(@NonNull Call<AdsModel> call, @NonNull Response<AdsModel> response) {
                // body() is null for a non-success HTTP reply, which leaves adsModel null and
                // makes the flow skip the version check; any earlier value is replaced either way.
                Constant.adsModel = response.body();
                termsLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // On a first launch nothing routes automatically; the user must consent and tap
                // Next.
                if (!Constant.isFirstLaunch(SplashActivity.this)) {
                    if (Constant.adsModel != null) {
                        checkAppVersion();
                    } else {
                        openNextScreen();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AdsModel> call, @NonNull Throwable t) {
                System.out.print("err_msg" + t.getMessage());
                // Without a config the version gate is skipped; consent is asked as after a reply.
                termsLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Returning users go straight on here, because openNextScreen is called directly
                // rather than checkAppVersion.
                if (!Constant.isFirstLaunch(SplashActivity.this)) {
                    openNextScreen();
                }
            }
        });
    }

    /**
     * A first launch with network goes to GetInfoActivity with isEdit false; every other case,
     * including a first launch while offline, goes to VideoCallMainActivity. Finishing the splash
     * keeps Back from returning to it.
     */
    public final void openNextScreen() {
        if (Constant.isNetworkAvailable(SplashActivity.this) && Constant.isFirstLaunch(SplashActivity.this)) {
            Intent i = new Intent(SplashActivity.this, GetInfoActivity.class);
            i.putExtra("isEdit", false);
            startActivity(i);
            finish();
        } else {
            startActivity(new Intent(SplashActivity.this, VideoCallMainActivity.class));
            finish();
        }
    }

    /**
     * Handles only request 178 from checkPermissions. Each expected permission is seeded as
     * granted and then overwritten by the actual results, so permissions left out of the request
     * because they were already granted still count as granted.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 178) {
            Map<String, Integer> perms = new HashMap<>();
            perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                perms.put(android.Manifest.permission.BLUETOOTH_SCAN, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.BLUETOOTH_CONNECT, PackageManager.PERMISSION_GRANTED);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // not requested when already granted, so it needs a default like the others
                perms.put(Manifest.permission.POST_NOTIFICATIONS, PackageManager.PERMISSION_GRANTED);
            }

            // An empty result array means the request was interrupted before the user answered;
            // nothing happens then, and the user can tap Next again.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                // From API 31 this branch only logs and explains and does not continue the flow.
                // After granting, the user proceeds by tapping Next, where checkPermissions now
                // returns true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("TAG", "permission granted");
                    } else {
                        Log.d("TAG", "Some permissions are not granted ask again ");

                        //if user denied permission previously show and explanation here
                        // why need this permission
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.CAMERA) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        android.Manifest.permission.RECORD_AUDIO) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        android.Manifest.permission.BLUETOOTH_SCAN) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        android.Manifest.permission.BLUETOOTH_CONNECT)) {

                            AlertDialog.Builder rationaleBuilder = new AlertDialog.Builder(this)
                                    .setTitle(getString(R.string.permission))
                                    .setMessage(getString(R.string.permission_message));
                            // OK re-runs checkPermissions, which asks again only for the
                            // permissions still missing.
                            rationaleBuilder.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
                                checkPermissions(SplashActivity.this);
                            });
                            rationaleBuilder.create().show();
                        }
                        //permission is denied (and never ask again is  checked)
                        //shouldShowRequestPermissionRationale will return false
                        else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }

                    // Notifications are judged apart from the four permissions above, so on API 33
                    // both blocks can show a dialog or toast for a single result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (perms.get(android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                            Log.d("TAG", "permission granted");
                        } else {

                            Log.d("TAG", "Some permissions are not granted ask again ");
                            //permission is denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission
                            // shouldShowRequestPermissionRationale will return true
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.POST_NOTIFICATIONS)) {

                                AlertDialog.Builder rationaleBuilder = new AlertDialog.Builder(this)
                                        .setTitle(getString(R.string.permission))
                                        .setMessage(getString(R.string.permission_message));
                                rationaleBuilder.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
                                    checkPermissions(SplashActivity.this);
                                });
                                rationaleBuilder.create().show();
                            } else {
                                Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                        .show();
                            }

                        }
                    }

                } else {
                    // Below API 31 only camera and microphone matter. On success this repeats the
                    // Next button's consent and config checks, so the flow continues without
                    // another tap.
                    if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        if (acceptCheckBox.isChecked()) {
                            if (Constant.adsModel != null) {
                                checkAppVersion();
                            } else {
                                openNextScreen();
                            }
                        } else {
                            Toast.makeText(SplashActivity.this, "Please accept privacy and terms of use to continue.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.CAMERA) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        android.Manifest.permission.RECORD_AUDIO)
                        ) {
                            //permission is denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission
                            // shouldShowRequestPermissionRationale will return true

                            AlertDialog.Builder rationaleBuilder = new AlertDialog.Builder(this)
                                    .setTitle(getString(R.string.permission))
                                    .setMessage(getString(R.string.permission_message));
                            rationaleBuilder.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
                                checkPermissions(SplashActivity.this);
                            });
                            rationaleBuilder.create().show();
                        } else {
                            //permission is denied (and never ask again is  checked)
                            //shouldShowRequestPermissionRationale will return false
                            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                            alertDialog.setTitle(getString(R.string.permission));
                            alertDialog.setMessage(getString(R.string.permission_neverask));
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton(getString(R.string.ok),
                                    new OpenAppSettingsClickListener(this));
                            // The builder above shadows the field, so the built dialog is stored
                            // in the field explicitly for onDestroy to cancel. It cannot be
                            // cancelled, which leaves OK as the only way to close it.
                            this.alertDialog = alertDialog.create();
                            this.alertDialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes a plain file, or a directory after all of its contents depth-first, and returns
     * false for null or a path that is neither a file nor a directory. It stops at the first child
     * that fails, leaving the remaining entries and the directory in place. Example: for a
     * directory holding a and b where a cannot be deleted, it returns false without trying b.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Lets the app through when the server's app_version is at most the installed versionCode, and
     * shows the update dialog otherwise, including when the model has no data part. Example:
     * server 12 and installed 10 gives the dialog, while server 10 and installed 12 routes on. The
     * routing repeats the rules of openNextScreen.
     */
    public final void checkAppVersion() {
        int appVersion = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionCode;
            if (Constant.adsModel != null && Constant.adsModel.getDataModel() != null && Constant.adsModel.getDataModel().getApp_version() <= appVersion) {
                // A server value of 0 leaves the existing appCall unchanged.
                if (Constant.adsModel.getDataModel().getApp_call() != 0) {
                    Constant.appCall = Constant.adsModel.getDataModel().getApp_call();
                }
                if (Constant.isNetworkAvailable(SplashActivity.this) && Constant.isFirstLaunch(SplashActivity.this)) {
                    Intent i = new Intent(SplashActivity.this, GetInfoActivity.class);
                    i.putExtra("isEdit", false);
                    startActivity(i);
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, VideoCallMainActivity.class));
                    finish();
                }
            } else {
                showUpdateDialog();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Update clears the app's cache
     * directory first, ignoring any exception, then opens the store listing for this package name
     * with ACTION_VIEW; Cancel finishes the splash.
     */
    public final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle("Update App");
        builder.setMessage("To enjoy new features of app. You need to update app please kindly update your app!");
        builder.setCancelable(false);
        builder.setPositiveButton("Update", (dialogInterface, i) -> {
            Context context = SplashActivity.this;
            try {
                // The boolean result is ignored, so a partial deletion does not stop the store
                // from opening.
                deleteRecursively(context.getCacheDir());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String storeUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
        });
        builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
            dialogInterface.dismiss();
            finish();
        });

        alertDialog = builder.create();
        alertDialog.show();
    }
}
