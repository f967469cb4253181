/*
 * Callback for the end-call request that reopens the activity's local video whether the request
 * succeeds or fails. The response body and the error are never examined, so a response with an
 * HTTP error status is treated like success.
 */
package app.videocall.call;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public final class EndCallCallback implements Callback<JSONObject> {
    public final DOceanVideoCallActivity activity;

    public EndCallCallback(DOceanVideoCallActivity dOceanVideoCallActivity) {
        this.activity = dOceanVideoCallActivity;
    }

    @Override
    public final void onFailure(Call<JSONObject> call, Throwable th) {
        this.activity.openLocalVideo();
    }

    @Override
    public final void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        this.activity.openLocalVideo();
    }
}
