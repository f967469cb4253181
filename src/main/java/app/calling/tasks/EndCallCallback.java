/*
 * Handles the end-call request that CallCountdownTimerTask sends when the waiting countdown
 * reaches zero. It calls openLocalVideo on success and on failure alike, so the local video opens
 * even when the request fails.
 */
package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public final class EndCallCallback implements Callback<JSONObject> {
    public final VideoCallActivity activity;

    public EndCallCallback(VideoCallActivity videoCallActivity) {
        this.activity = videoCallActivity;
    }

    @Override
    public final void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        this.activity.openLocalVideo();
    }

    @Override
    public final void onFailure(Call<JSONObject> call, Throwable t) {
        this.activity.openLocalVideo();
    }
}
