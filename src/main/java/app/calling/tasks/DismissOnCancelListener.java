/*
 * Dismisses a dialog when it is cancelled, for example by a back press or a touch outside it. A
 * null dialog is ignored.
 */
package app.calling.tasks;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    public DismissOnCancelListener() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
