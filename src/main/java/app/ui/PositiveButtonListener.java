/*
 * View click listener for a dialog's positive button that only dismisses the dialog it was built
 * with.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class PositiveButtonListener implements View.OnClickListener {
    public final Dialog dialog;

    public PositiveButtonListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
