/*
 * Callback for the report-user request that, on success and on failure alike, hangs up the call
 * and shows the same report-success toast. The user therefore sees no difference when the request
 * fails. The response content is never checked.
 */
package app.videocall.call;

import android.widget.Toast;

import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


import org.json.JSONObject;

public final class ReportUserCallback implements Callback<JSONObject> {
    public final DOceanVideoCallActivity activity;

    @Override
    public final void onFailure(Call<JSONObject> call, Throwable th) {
        DOceanVideoCallActivity dOceanVideoCallActivity = this.activity;
        // Failure is handled exactly like success: the call is ended and the success message is
        // shown, with the Throwable unused.
        dOceanVideoCallActivity.hangUp();
        Toast.makeText(dOceanVideoCallActivity, dOceanVideoCallActivity.getResources().getString(R.string.report_user_sucess_message), Toast.LENGTH_SHORT).show();
    }

    public ReportUserCallback(DOceanVideoCallActivity dOceanVideoCallActivity) {
        this.activity = dOceanVideoCallActivity;
    }

    @Override
    public final void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        DOceanVideoCallActivity dOceanVideoCallActivity = this.activity;
        // hangUp runs before the toast, which still uses the activity as its context.
        dOceanVideoCallActivity.hangUp();
        Toast.makeText(dOceanVideoCallActivity, dOceanVideoCallActivity.getResources().getString(R.string.report_user_sucess_message), Toast.LENGTH_SHORT).show();
    }
}
