/*
 * Finishes a report request by ending the call through cleanupAndOpenSummary and then showing a
 * short toast. Success and failure take the same path. The user therefore sees the same message
 * whether or not the request reached the server, and the call closes in both cases.
 */
package app.calling.tasks;

import android.widget.Toast;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public final class ReportResultCallback implements Callback<JSONObject> {
    public final VideoCallActivity activity;

    public ReportResultCallback(VideoCallActivity videoCallActivity) {
        this.activity = videoCallActivity;
    }

    @Override
    public final void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        VideoCallActivity videoCallActivity = this.activity;
        videoCallActivity.cleanupAndOpenSummary();
        Toast.makeText(videoCallActivity, "This user will be reported", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onFailure(Call<JSONObject> call, Throwable t) {
        VideoCallActivity videoCallActivity = this.activity;
        videoCallActivity.cleanupAndOpenSummary();
        Toast.makeText(videoCallActivity, "This user will be reported", Toast.LENGTH_SHORT).show();
    }
}
