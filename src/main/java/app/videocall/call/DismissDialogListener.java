/*
 * Dialog button listener that dismisses the dialog on any button press, whichever button it was.
 */
package app.videocall.call;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
