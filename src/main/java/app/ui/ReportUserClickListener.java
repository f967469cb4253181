/*
 * Dialog button listener for AfterCallActivity that either reports Constant.partnerUserId, tagged
 * with this device's Android ID, or only shows the success toast.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.activity.AfterCallActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import api.ApiClient;

/**
 * Runs on the report dialog's button and sends the report only while Constant.blockStatus is set.
 */
public final class ReportUserClickListener implements DialogInterface.OnClickListener {
    public final AfterCallActivity activity;

    public ReportUserClickListener(AfterCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // When blockStatus is set, the request is enqueued asynchronously and ReportUserCallback
        // shows its toast later; otherwise the success string resource is shown at once and no
        // request is made.
        if (Constant.blockStatus) {
            ApiClient.getInstance().getService()
                    .reportUser(Constant.partnerUserId, Constant.getAndroidId(this.activity))
                    .enqueue(new ReportUserCallback(this.activity));
        } else {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.report_user_sucess_message), Toast.LENGTH_SHORT).show();
        }
    }
}
