/*
 * Cancel listener that dismisses the dialog when it is cancelled; a null dialog is ignored instead
 * of throwing.
 */
package app.videocall.call;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
