/*
 * Cancel listener that dismisses the cancelled dialog and does nothing when the dialog reference
 * is null.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDismissListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
