/*
 * Dialog button listener for the call screen that shows the report-success string resource as a
 * toast and then calls openAfterCall on LocalVideoActivity; it does not dismiss the dialog itself.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.activity.LocalVideoActivity;

public final class ReportSuccessClickListener implements DialogInterface.OnClickListener {
    public final LocalVideoActivity activity;

    public ReportSuccessClickListener(LocalVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.report_user_sucess_message), Toast.LENGTH_SHORT).show();
        this.activity.openAfterCall();
    }
}
