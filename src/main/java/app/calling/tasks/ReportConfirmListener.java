package app.calling.tasks;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.calling.VideoCallActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import api.ApiClient;

/**
 * Runs when a report reason is picked. The chosen index i is not used.
 */
public final class ReportConfirmListener implements DialogInterface.OnClickListener {
    public final VideoCallActivity activity;

    public ReportConfirmListener(VideoCallActivity videoCallActivity) {
        this.activity = videoCallActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        VideoCallActivity videoCallActivity = this.activity;
        // With Constant.blockStatus, the report is sent and cleanup waits for ReportResultCallback.
        // Otherwise the call ends at once and the local success toast is shown.
        if (Constant.blockStatus) {
            ApiClient.getInstance().getService().reportUser(Constant.partnerUserId, Constant.getAndroidId(videoCallActivity)).enqueue(new ReportResultCallback(videoCallActivity));
            return;
        }
        videoCallActivity.cleanupAndOpenSummary();
        Toast.makeText(videoCallActivity, videoCallActivity.getResources().getString(R.string.report_user_sucess_message), Toast.LENGTH_SHORT).show();
    }
}
