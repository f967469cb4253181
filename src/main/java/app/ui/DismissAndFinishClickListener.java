/*
 * View click listener that dismisses its dialog and then finishes the owning AdsBaseActivity, so a
 * single button closes both.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissAndFinishClickListener implements View.OnClickListener {
    public final AdsBaseActivity activity;
    public final Dialog dialog;

    public DismissAndFinishClickListener(AdsBaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before finish() so it does not outlive the activity's window.
        this.dialog.dismiss();
        this.activity.finish();
    }
}
