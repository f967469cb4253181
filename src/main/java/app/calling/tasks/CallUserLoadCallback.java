/*
 * Handles the call-user response that sets up a video call. A non-null body copies the room,
 * partner, video limit, block status and demo video into the activity and Constant, and rebuilds
 * the ICE server list. It then creates the call handler, call session and peer-connection client,
 * queues factory creation on the shared executor and starts the call session. A null body or a
 * failed request runs cleanupAndOpenSummary instead.
 */
package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;
import com.zalvazo.videocallcoin.models.StunServerModel;
import com.zalvazo.videocallcoin.models.VideoCallUserModel;
import com.zalvazo.videocallcoin.utils.Constant;

import rtc.CallHandler;
import rtc.CallSession;
import rtc.CreateFactoryTask;
import rtc.PeerConnectionClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.LinkedList;

import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

public final class CallUserLoadCallback implements Callback<VideoCallUserModel> {
    public final VideoCallActivity activity;

    public CallUserLoadCallback(VideoCallActivity videoCallActivity) {
        this.activity = videoCallActivity;
    }

    @Override
    public final void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> response) {
        // Retrofit's body() is null for an unsuccessful HTTP response too, so a server error ends
        // the call the same way a network failure does.
        VideoCallUserModel videoCallUserModel = response.body();
        VideoCallActivity videoCallActivity = this.activity;
        if (videoCallUserModel != null) {
            // An app_call of 0 keeps the previous appCall instead of overwriting it.
            if (videoCallUserModel.getApp_call() != 0) {
                Constant.appCall = videoCallUserModel.getApp_call();
            }
            videoCallActivity.roomId = videoCallUserModel.getRoom_id();
            Constant.partnerUserId = videoCallUserModel.getUser_id();
            videoCallActivity.maxVideoCount = videoCallUserModel.getVideo_count();
            Constant.blockStatus = videoCallUserModel.isBlock_status();
            Constant.demoVideoUrl = videoCallUserModel.getDemo_video();
            ArrayList<StunServerModel> stun_server = videoCallUserModel.getStun_server();
            // The ICE server list is replaced on every response, so servers from an earlier call
            // never carry over. With a null or empty stun_server list it stays empty.
            Constant.iceServers = new LinkedList();
            if (stun_server != null) {
                if (stun_server.size() > 0) {
                    for (int i = 0; i < stun_server.size(); i++) {
                        StunServerModel stunServerModel = stun_server.get(i);
                        // Each entry becomes one IceServer with its URL, username and password, so
                        // two entries give a list of two servers in response order.
                        Constant.iceServers.add(PeerConnection.IceServer.builder(stunServerModel.getUrl()).setUsername(stunServerModel.getUnm()).setPassword(stunServerModel.getPsw()).createIceServer());
                    }
                }
            }
            // videoCallHandler, callSession and webRtcClient are all assigned before startCallSession
            // runs.
            videoCallActivity.videoCallHandler = new CallHandler(videoCallActivity);
            videoCallActivity.callSession = new CallSession(Constant.baseUrlOfWebrtcFromJNI(), videoCallActivity.roomId);
            videoCallActivity.webRtcClient = new PeerConnectionClient(videoCallActivity.getApplicationContext(), videoCallActivity.eglBase, videoCallActivity.callConfig, videoCallActivity);
            PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
            PeerConnectionClient client = videoCallActivity.webRtcClient;
            // A newly constructed client should have no factory yet. A non-null one throws instead
            // of letting a second factory be built.
            if (client.peerConnectionFactory != null) {
                throw new IllegalStateException("PeerConnectionFactory has already been constructed");
            }
            // Factory creation is queued on the shared executor before startCallSession is invoked.
            PeerConnectionClient.EXECUTOR.execute(new CreateFactoryTask(client, options));
            videoCallActivity.startCallSession();
        } else {
            videoCallActivity.cleanupAndOpenSummary();
        }
    }

    @Override
    public final void onFailure(Call<VideoCallUserModel> call, Throwable t) {
        // A network or conversion failure ends the call the same way a missing body does.
        this.activity.cleanupAndOpenSummary();
    }
}
