/*
 * Retrofit callback for the report-user request that shows the same "This user will be reported"
 * toast in every case, so the user gets identical feedback whatever the outcome.
 */
package app.ui;

import android.widget.Toast;

import com.zalvazo.videocallcoin.activity.AfterCallActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public final class ReportUserCallback implements Callback<JSONObject> {
    public final AfterCallActivity activity;

    public ReportUserCallback(AfterCallActivity activity) {
        this.activity = activity;
    }

    /**
     * onResponse runs for any HTTP status, so error replies also land here, and the body is never
     * read.
     */
    @Override
    public final void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        Toast.makeText(this.activity, "This user will be reported", Toast.LENGTH_SHORT).show();
    }

    /**
     * Network or conversion failures end here and still show the same toast.
     */
    @Override
    public final void onFailure(Call<JSONObject> call, Throwable t) {
        Toast.makeText(this.activity, "This user will be reported", Toast.LENGTH_SHORT).show();
    }
}
