package app.videocall.call;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import api.ApiClient;


/**
 * Confirms a user report chosen from the dialog.
 */
public final class ReportUserClickListener implements DialogInterface.OnClickListener {
    public final DOceanVideoCallActivity activity;

    public ReportUserClickListener(DOceanVideoCallActivity dOceanVideoCallActivity) {
        this.activity = dOceanVideoCallActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DOceanVideoCallActivity dOceanVideoCallActivity = this.activity;
        // The report is sent to the server only when Constant.blockStatus, taken from the user's
        // block_status, is true; otherwise the call is left locally with the same toast.
        if (Constant.blockStatus) {
            ApiClient.getInstance().getService().reportUser(Constant.partnerUserId, Constant.getAndroidId(dOceanVideoCallActivity)).enqueue(new ReportUserCallback(dOceanVideoCallActivity));
        } else {
            dOceanVideoCallActivity.hangUp();
            Toast.makeText(dOceanVideoCallActivity, dOceanVideoCallActivity.getResources().getString(R.string.report_user_sucess_message), Toast.LENGTH_SHORT).show();
        }
    }
}
