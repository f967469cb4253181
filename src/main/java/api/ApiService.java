package api;

import com.zalvazo.videocallcoin.models.AdsModel;
import com.zalvazo.videocallcoin.models.VideoCallUserModel;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The back end's calls. Paths are relative to the base URL, which ends in "/".
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("ads")
    Call<AdsModel> getAds(@Field("package_name") String packageName);

    /**
     * Pairs this device with a waiting one, or opens a room for it to wait in. The last two values
     * tell of the previous call: the partner's user_id and how long it lasted.
     */
    @FormUrlEncoded
    @POST("user")
    Call<VideoCallUserModel> fetchUser(@Field("device_id") String deviceId, @Field("app_name") String appName,
                                       @Field("last_user_id") String lastUserId, @Field("last_duration") String lastDuration);

    @FormUrlEncoded
    @POST("end_call")
    Call<JSONObject> endCall(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("report_user")
    Call<JSONObject> reportUser(@Field("reported_user_id") String reportedUserId, @Field("device_id") String deviceId);
}
