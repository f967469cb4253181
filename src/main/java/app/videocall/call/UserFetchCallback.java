/*
 * Applies the fetched call-user data before a call starts. It stores the partner id, app-call
 * value, block status and demo video URL in static Constant fields, and sets the video count and
 * the signaling room id on the activity. It also appends each returned server to the static ICE
 * server list. It then either requests camera and microphone permissions or, if both are already
 * granted, starts the call. A failed request or an empty body changes nothing, and the call is not
 * started from here.
 */
package app.videocall.call;

import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;
import com.zalvazo.videocallcoin.models.StunServerModel;
import com.zalvazo.videocallcoin.models.VideoCallUserModel;
import com.zalvazo.videocallcoin.utils.Constant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.webrtc.PeerConnection;

public final class UserFetchCallback implements Callback<VideoCallUserModel> {
    public final DOceanVideoCallActivity activity;

    @Override
    public final void onFailure(Call<VideoCallUserModel> call, Throwable th) {
    }

    public UserFetchCallback(DOceanVideoCallActivity dOceanVideoCallActivity) {
        this.activity = dOceanVideoCallActivity;
    }

    @Override
    public final void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> response) {
        VideoCallUserModel videoCallUserModel = response.body();
        // A response without a body, such as one with an HTTP error status, is ignored entirely.
        if (videoCallUserModel != null) {
            Constant.partnerUserId = videoCallUserModel.getUser_id();
            int video_count = videoCallUserModel.getVideo_count();
            DOceanVideoCallActivity dOceanVideoCallActivity = this.activity;
            dOceanVideoCallActivity.maxVideoFiles = video_count;
            // A zero app_call keeps the previous Constant.appCall instead of overwriting it.
            if (videoCallUserModel.getApp_call() != 0) {
                Constant.appCall = videoCallUserModel.getApp_call();
            }
            Log.e("ROOM", videoCallUserModel.getRoom_id());
            dOceanVideoCallActivity.signalingClient.roomId = videoCallUserModel.getRoom_id();
            ArrayList<StunServerModel> stunServers = videoCallUserModel.getStun_server();
            // iceServers is static and only ever appended to, so each successful fetch adds its
            // servers again. Each server is built from the model's url, username and password.
            if (stunServers != null && stunServers.size() > 0) {
                for (int i = 0; i < stunServers.size(); i++) {
                    StunServerModel stunServerModel = stunServers.get(i);
                    DOceanVideoCallActivity.iceServers.add(PeerConnection.IceServer.builder(stunServerModel.getUrl()).setUsername(stunServerModel.getUnm()).setPassword(stunServerModel.getPsw()).createIceServer());
                }
            }
            Constant.blockStatus = videoCallUserModel.isBlock_status();
            Constant.demoVideoUrl = videoCallUserModel.getDemo_video();
            // checkSelfPermission returns 0 when a permission is granted. If either camera or
            // audio is missing, both are requested with request code 1, and startCall is not
            // called here.
            if (ContextCompat.checkSelfPermission(dOceanVideoCallActivity, "android.permission.CAMERA") != 0 || ContextCompat.checkSelfPermission(dOceanVideoCallActivity, "android.permission.RECORD_AUDIO") != 0) {
                ActivityCompat.requestPermissions(dOceanVideoCallActivity, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 1);
            } else {
                dOceanVideoCallActivity.startCall();
            }
        }
    }
}
