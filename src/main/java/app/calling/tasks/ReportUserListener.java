/*
 * Opens a report dialog when its view is clicked. The dialog has four reasons in a single-choice
 * list, a cancel button that dismisses it, and a cancel listener. Picking any reason calls
 * ReportConfirmListener, which never reads the chosen index, so every reason leads to the same
 * report.
 */
package app.calling.tasks;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

public final class ReportUserListener implements View.OnClickListener {
    public final VideoCallActivity activity;

    public ReportUserListener(VideoCallActivity videoCallActivity) {
        this.activity = videoCallActivity;
    }

    @Override
    public final void onClick(View view) {
        VideoCallActivity videoCallActivity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(videoCallActivity);
        builder.setTitle("Report/Block user");
        ArrayAdapter arrayAdapter = new ArrayAdapter(videoCallActivity, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add("Nudity");
        arrayAdapter.add("Abusive");
        arrayAdapter.add("Inappropriate Behaviour");
        arrayAdapter.add("Harassment");
        builder.setNegativeButton("cancel", new DismissDialogListener());
        ReportConfirmListener confirmListener = new ReportConfirmListener(videoCallActivity);
        // setAdapter ties the list rows to the click listener. The int the listener receives is
        // the row index, from 0 for Nudity up to 3 for Harassment.
        builder.setAdapter(arrayAdapter, confirmListener);
        builder.setOnCancelListener(new DismissOnCancelListener());
        AlertDialog dialog = builder.create();
        // The activity's dialog field holds this dialog from before it is shown.
        videoCallActivity.dialog = dialog;
        dialog.show();
    }
}
