/*
 * Dialog button listener for the splash screen that dismisses its dialog and then opens the system
 * app-details settings page for this app.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zalvazo.videocallcoin.activity.SplashActivity;

public final class OpenAppSettingsClickListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public OpenAppSettingsClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI built from the app's own package name selects which app's details page
        // Settings shows.
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(intent);
    }
}
