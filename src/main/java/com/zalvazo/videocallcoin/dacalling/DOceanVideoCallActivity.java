/*
 * Runs a video call screen. onCreate shows a waiting countdown and asks the server for a partner.
 * startCall builds the WebRTC engine, the camera and microphone tracks, and the socket signalling
 * held in CallState. A remote session description arriving at applyRemoteDescription starts the
 * call clock and audio routing through startCallTimer. Two ProxyVideoSink objects route frames to
 * the small and fullscreen renderers, and an optional face detector swaps in a blurred picture
 * while no face is found. hangUp, releaseResources and onDestroy tear the call down, and onDestroy
 * leaves the duration and partner id in Constant for the next partner request.
 */
package com.zalvazo.videocallcoin.dacalling;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import android.preference.PreferenceManager;
import androidx.renderscript.RenderScript;

import app.ui.AdsBaseActivity;

import signaling.CallAudioManager;
import app.call.CallState;
import app.call.MediaStartCallback;
import app.call.MessageHangupCallback;
import app.call.SdpObserverAdapter;
import app.call.SignalingMessageHandler;
import app.call.UserMediaFlagCallback;
import app.call.UserMediaReadyCallback;

import app.videocall.call.CallDurationTask;
import app.videocall.call.CountdownTask;
import app.videocall.call.DismissDialogListener;
import app.videocall.call.DismissOnCancelListener;
import app.videocall.call.NoOpAudioRecordErrorCallback;
import app.videocall.call.NoOpAudioTrackErrorCallback;
import app.videocall.call.ReportUserClickListener;
import app.videocall.call.UserFetchCallback;

import api.ApiClient;

import facedetect.BlurProcessor;
import facedetect.BlurSource;
import facedetect.FaceAnalyzer;
import facedetect.RenderScriptHolder;

import loading.LoadingDrawable;

import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.activity.AfterCallActivity;
import com.zalvazo.videocallcoin.activity.LocalVideoActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import media.MediaReadyRunnable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;

import io.socket.client.IO;

import uitasks.CallUiRunnable;

import io.socket.thread.EventThread;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * The activity acts as its own click handler, signalling failure listener, blur result listener
 * and face count listener. Most fields are public, so helper objects constructed with this
 * activity can reach them.
 */
public class DOceanVideoCallActivity extends AdsBaseActivity implements View.OnClickListener, CallState.FailureListener, BlurSource.BlurResultListener, FaceAnalyzer.FaceCountListener {
    public SurfaceViewRenderer localRenderer;
    public SurfaceViewRenderer remoteRenderer;
    public CameraVideoCapturer videoCapturer;
    public MediaConstraints audioConstraints;
    public MediaConstraints sdpConstraints;
    public PeerConnectionFactory peerConnectionFactory;
    public PeerConnection peerConnection;
    public EglBase eglBase;
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;
    public VideoTrack videoTrack;
    public AudioTrack audioTrack;
    public SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Static, so the server list built by the first startCall is reused by later call screens in
     * the same process. startCall refills it only when it is null or empty.
     */
    public static ArrayList iceServers = new ArrayList<>();
    public CallState signalingClient;
    public Timer callTimer;
    public CallDurationTask callTimerTask;
    /**
     * Reset to 0 in startCallTimer. onDestroy passes it to formatDuration, which reads it as a
     * count of seconds.
     */
    public long elapsedMillis = 0;
    public TextView durationText;
    /**
     * Set only by the disconnect button. It is passed to the after-call screen and makes onDestroy
     * skip its own teardown run.
     */
    public boolean hungUpByButton = false;
    /**
     * Starts true and flips on each switch-camera tap. It drives the local view's mirror flag and
     * the cameraFlag sent to the peer.
     */
    public boolean cameraEnabled = true;
    /**
     * Holds the report dialog so teardown and the back press can dismiss it before the activity
     * goes away.
     */
    public AlertDialog dialog;
    /**
     * Upper bound for the clip number in openLocalVideo. While it stays 0, the counter wraps to 1
     * every time.
     */
    public int maxVideoFiles = 0;
    /**
     * Set in onCreate to 20 plus a value from 0 to 9, so the countdown starts between 20 and 29.
     */
    public long waitingSeconds;
    public RelativeLayout waitingLayout;
    public Timer waitingTimer;
    public CountdownTask waitingTimerTask;
    public TextView waitingCounterText;
    /**
     * Both flags start true, meaning no face has been seen yet, so the first blurred bitmap
     * switches the overlay in. onFaceCountChanged clears faceLost when a face appears and sets
     * both flags again when it is lost. They are atomic because runnables posted to the UI thread
     * read them while detector callbacks set them.
     */
    public final AtomicBoolean blurShown = new AtomicBoolean(true);
    public final AtomicBoolean faceLost = new AtomicBoolean(true);
    public VideoSource videoSource;
    /**
     * Read from the default preferences in onCreate, where a missing key means on. It gates
     * creating the detector and both face callbacks.
     */
    public boolean faceDetectionEnabled = false;
    public boolean faceSeen = false;
    public BlurProcessor faceDetector;
    public RelativeLayout blurView = null;
    public ImageView blurImageView;

    // Forwards frames to the current target; frames are dropped while no target is set.
    public static final class ProxyVideoSink implements VideoSink {
        /**
         * Read and written only inside the synchronized methods. A target cleared during teardown
         * therefore cannot change between the null check and the onFrame call.
         */
        public VideoSink target;
        @Override
        public final synchronized void onFrame(VideoFrame frame) {
            if (target == null) {
                return;
            }
            target.onFrame(frame);
        }
        public final synchronized void setTarget(SurfaceViewRenderer target) {
            this.target = target;
        }
    }
    /**
     * Holds the local proxy first, then the optional file writer, then the optional face detector,
     * in the order startCall adds them.
     */
    public final ArrayList renderers = new ArrayList();
    public final ProxyVideoSink remoteSinkProxy = new ProxyVideoSink();
    public final ProxyVideoSink localSinkProxy = new ProxyVideoSink();
    public CallAudioManager sensorHelper;
    public ProgressBar progressBar;
    public LinearLayout blockUserLayout;
    public ImageView switchCameraButton;
    public ImageView micButton;
    public ImageView disconnectButton;
    public boolean micEnabled = true;
    public final Handler uiHandler = new Handler();
    public final Handler delayHandler = new Handler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Saved so onDestroy can put the process-wide default handler back.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The RenderScript context is created once per process and kept in static fields that
        // every later instance shares.
        if (RenderScriptHolder.instance == null) {
            RenderScriptHolder.instance = new RenderScriptHolder();
            RenderScriptHolder.renderScript = RenderScript.create(getApplicationContext());
        }
        setContentView(R.layout.activity_call);
        Context context = getApplicationContext();
        this.faceDetectionEnabled = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), MODE_PRIVATE).getBoolean("faceDetection", true);
        this.blurImageView = findViewById(R.id.blur_image_view);
        RelativeLayout blurView = findViewById(R.id.blur_view);
        this.blurView = blurView;
        // The blurred image stays hidden until onBlurredBitmap switches it in.
        this.blurImageView.setVisibility(View.INVISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.videoCallProgress);
        LoadingDrawable loadingDrawable = new LoadingDrawable();
        progressBar.setIndeterminateDrawable(loadingDrawable);
        remoteRenderer = findViewById(R.id.fullscreen_video_view);
        localRenderer = findViewById(R.id.pip_video_view);
        TextView nameTextView = findViewById(R.id.contact_name_call);
        nameTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        durationText = findViewById(R.id.txtCallduration);
        LinearLayout buttonLayout = findViewById(R.id.buttons_call_container);
        blockUserLayout = (LinearLayout) findViewById(R.id.linBlockUser);
        disconnectButton = findViewById(R.id.button_call_disconnect);
        micButton = findViewById(R.id.button_call_toggle_mic);
        switchCameraButton = findViewById(R.id.button_call_switch_camera);

        waitingLayout = (RelativeLayout) findViewById(R.id.relWaitingMessage);
        LinearLayout linearAdsNative = (LinearLayout) findViewById(R.id.linearAdsNative);
        waitingCounterText = (TextView) findViewById(R.id.txtWaitingTimeCounter);

        micButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);
        blockUserLayout.setOnClickListener(this);

        // The CallState is only linked to this activity and given its socket later, in startCall.
        signalingClient = new CallState();

        waitingLayout.setVisibility(View.VISIBLE);
        // Cancels any countdown left from earlier so that only one waiting timer runs.
        cancelWaitingTimer();
        String primaryKey = Constant.primaryHexKey;
        // nextInt(10) returns 0 to 9. For example, a draw of 7 gives 27 seconds.
        waitingSeconds = 20 + new Random().nextInt(30 - 20);
        waitingTimer = new Timer();
        waitingTimerTask = new CountdownTask(this);
        // CountdownTask runs immediately and then every second, on the Timer's own thread.
        waitingTimer.schedule(waitingTimerTask, 0, 1000);
        // Asks the server for a partner, passing the previous partner id and duration that
        // onDestroy stored. The reply is handled by UserFetchCallback.
        ApiClient.getInstance().getService().fetchUser(Constant.getAndroidId(this), "PK-VideoCall", Constant.lastUserId, Constant.lastCallDuration).enqueue(new UserFetchCallback(this));

    }

    /**
     * Builds the whole media path and needs both runtime grants; onRequestPermissionsResult calls
     * it after they are granted. The EglBase is created first because the renderers, codec
     * factories, capture surface and face detector all use its context.
     */
    public final void startCall() {
        renderers.add(localSinkProxy);
        eglBase = EglBase.create();

        localRenderer.init(eglBase.getEglBaseContext(), null);
        localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        remoteRenderer.init(eglBase.getEglBaseContext(), null);
        remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

        localRenderer.setZOrderMediaOverlay(true);
        localRenderer.setEnableHardwareScaler(true);
        remoteRenderer.setEnableHardwareScaler(false);

        // When this extra is present, a VideoFileRenderer writing to that path joins the sinks. If
        // the file cannot be opened, startCall aborts with a RuntimeException.
        String saveRemoteVideoToFile = getIntent().getStringExtra("com.mcastrangertalk.livetalkrandome.SAVE_REMOTE_VIDEO_TO_FILE");

        // Create video renderers.
        if (saveRemoteVideoToFile != null) {
            try {
                renderers.add(new VideoFileRenderer(
                        saveRemoteVideoToFile, 0, 0, eglBase.getEglBaseContext()));
            } catch (IOException e) {
                throw new RuntimeException(
                        "Failed to open video file for output: " + saveRemoteVideoToFile, e);
            }
        }

        // Create face detector, if enabled.
        if (faceDetectionEnabled) {
            faceDetector = new BlurProcessor(eglBase.getEglBaseContext(), this, this);
            // Added after the proxy and the optional file writer, so it is the last entry in
            // renderers.
            renderers.add(faceDetector);
        }

        // Filled only when empty, with one STUN entry followed by one TURN entry that carries
        // credentials.
        if (iceServers == null || iceServers.size() == 0) {
            iceServers = new ArrayList<>();
            // Create an iceServer object for Google's STUN server

            PeerConnection.IceServer stunServerCredentials = PeerConnection.IceServer
                    .builder("stun:stun.l.google.com:19302")
                    .createIceServer();
            iceServers.add(stunServerCredentials);

            PeerConnection.IceServer turnServerCredentials = PeerConnection.IceServer
                    .builder("turn:numb.viagenie.ca")
                    .setUsername("turn-user@example.com").setPassword("TURN_PASSWORD")
                    .createIceServer();
            iceServers.add(turnServerCredentials);

        }
        // Links CallState back to this activity before any socket event handler can fire.
        signalingClient.activity = this;

        try {
            SSLContext ctx = SSLContext.getInstance("TLS");

            ctx.init(null, signalingClient.trustManagers, null);
            // The connect call is queued on the socket library's event thread. The handlers below
            // are registered on the same socket object straight after.
            signalingClient.socket = IO.socket(Constant.getSocketUrl());
            EventThread.exec(signalingClient.socket::connect);
            String channel = signalingClient.roomId;
            // roomId must be non-null at this point. An empty id skips the join.
            if (!channel.isEmpty()) {
                signalingClient.joinRoom(channel);
            }

            signalingClient.socket.on("created", new UserMediaFlagCallback(signalingClient));
            signalingClient.socket.on("full", Arrays::toString);
            signalingClient.socket.on("join", new MediaStartCallback(signalingClient));
            signalingClient.socket.on(signalingClient.roomId, new UserMediaReadyCallback(signalingClient));
            signalingClient.socket.on("log", Arrays::toString);
            signalingClient.socket.on("bye", new MessageHangupCallback(signalingClient));
            signalingClient.socket.on("message", new SignalingMessageHandler(signalingClient));
        } catch (URISyntaxException | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        // initialize must run before the factory is built. It enables the Intel VP8 field trial
        // and the internal tracer, which teardown later stops.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this)
                .setFieldTrials("WebRTC-IntelVP8/Enabled/")
                .setEnableInternalTracer(true).createInitializationOptions());
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();

        // The two true flags turn on Intel VP8 hardware encoding and H.264 High Profile.
        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());

        // Hardware echo cancelling and noise suppression are both turned off, so the WebRTC
        // software processing is used instead.
        JavaAudioDeviceModule adm = JavaAudioDeviceModule.builder(this)
                .setUseHardwareAcousticEchoCanceler(false)
                .setUseHardwareNoiseSuppressor(false)
                .setAudioRecordErrorCallback(new NoOpAudioRecordErrorCallback()).setAudioTrackErrorCallback(new NoOpAudioTrackErrorCallback())
                .createAudioDeviceModule();

        peerConnectionFactory = PeerConnectionFactory.builder().setOptions(options).setAudioDeviceModule(adm).setVideoEncoderFactory(encoderFactory).setVideoDecoderFactory(decoderFactory).createPeerConnectionFactory();


        CameraVideoCapturer deviceEnumerator = null;
        // Uses the Camera1 API; the false argument turns off capture to texture.
        Camera1Enumerator enumerator = new Camera1Enumerator(false);
        String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d("FD-LIB", "Looking for front facing cameras.");
        // Takes the first front-facing camera whose capturer can be created.
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d("FD-LIB", "Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    deviceEnumerator =  videoCapturer;
                    break;
                }
            }
        }
        // Front facing camera not found, try something else
        if (deviceEnumerator == null) {
            // Falls back to the first other camera that yields a capturer. With no cameras at all,
            // deviceEnumerator stays null.
            for (String deviceName : deviceNames) {
                if (!enumerator.isFrontFacing(deviceName)) {
                    CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                    if (videoCapturer != null) {
                        deviceEnumerator =  videoCapturer;
                        break;
                    }
                }
            }
        }

        videoCapturer = deviceEnumerator;
        audioConstraints = new MediaConstraints();
        // Without any camera, no capture surface, source, video track or capture start is set up,
        // but the audio track is still created.
        if (videoCapturer != null) {
            // Capture runs on its own thread, named here, which shares the EGL context.
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
            videoSource = peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());
            videoCapturer.initialize(surfaceTextureHelper, this, videoSource.getCapturerObserver());
            // Track ids are fixed strings: 100 for video and 101 for audio.
            videoTrack = peerConnectionFactory.createVideoTrack("100", videoSource);
        }
        AudioSource audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        audioTrack = peerConnectionFactory.createAudioTrack("101", audioSource);

        if (videoCapturer != null) {
            // Requests 1024x720 at 30 fps, and the camera delivers the nearest format it supports.
            // The camera track also draws directly into the small view.
            videoCapturer.startCapture(1024, 720, 30);
            videoTrack.addSink(localRenderer);
        }

        final boolean setSwappedFeeds = true;
        Logging.d("FD-LIB", "setSwappedFeeds: true");
        // With the flag fixed at true, remoteSinkProxy feeds the small picture-in-picture view and
        // the local proxy feeds the fullscreen view. startCallTimer sets the same targets again,
        // so both places must agree.
        remoteSinkProxy.setTarget(setSwappedFeeds ? localRenderer : remoteRenderer);
        localSinkProxy.setTarget(setSwappedFeeds ? remoteRenderer : localRenderer);
        if (faceDetectionEnabled) {
            if (remoteRenderer != null) remoteRenderer.setVisibility(View.INVISIBLE);
            blurView.setVisibility(View.VISIBLE);
        }
        if (remoteRenderer != null) remoteRenderer.setMirror(!setSwappedFeeds);
        if (localRenderer != null) localRenderer.setMirror(setSwappedFeeds);
        // Only the initiating side runs the media-ready step, which is posted to the UI thread
        // with code 2.
        if (signalingClient.initiator) {
            runOnUiThread(new MediaReadyRunnable(this, 2));
        }
    }

    /**
     * Reads its argument as whole seconds and returns HH:MM:SS, each part padded to two digits in
     * the default locale. Example: 3725 gives seconds 5, minutes (3725-5)/60 = 62, hours (62-2)/60
     * = 1, so the result is 01:02:05. Hours are not capped at 24.
     */
    public final String formatDuration(long millis) {
        int seconds = (int) millis % 60;
        long minutes = (millis - seconds) / 60;
        long hours = (minutes - minutes % 60) / 60;

        return String.format(Locale.getDefault(), "%02d", hours) + ":" + String.format(Locale.getDefault(), "%02d", minutes % 60) + ":" + String.format(Locale.getDefault(), "%02d", seconds);
    }

    /**
     * Ends the call from the disconnect button. It stops the timers, cuts frame routing, closes
     * the peer connection, says bye on the socket, and releases the views, camera capture, audio
     * routing and detector. The finally block opens AfterCallActivity and finishes even when one
     * of these steps throws.
     */
    public final void hangUp() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (callTimer != null) {
                callTimer.cancel();
                callTimer = null;
            }

            if (callTimerTask != null) {
                callTimerTask.cancel();
                callTimerTask = null;
            }
            cancelWaitingTimer();
            // Targets are cleared before the renderers are released, so frames arriving in between
            // are dropped rather than reaching a released view.
            localSinkProxy.setTarget(null);
            remoteSinkProxy.setTarget(null);

            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }

            CallState callState = signalingClient;
            // bye carries the room id. The socket is then disconnected on its event thread.
            callState.socket.emit("bye", callState.roomId);
            EventThread.exec(callState.socket::disconnect);
            EventThread.exec(callState.socket::disconnect);

            if (localRenderer != null) {
                localRenderer.release();
                localRenderer = null;
            }

            if (remoteRenderer != null) {
                remoteRenderer.release();
                remoteRenderer = null;
            }

            // Capture is only stopped here. The capturer, its source and the texture helper are
            // disposed in onDestroy.
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
            }

            if (sensorHelper != null) {
                sensorHelper.stop();
                sensorHelper = null;
            }

            if (faceDetector != null) {
                faceDetector.release();
                faceDetector = null;
            }
            PeerConnectionFactory.stopInternalTracingCapture();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Intent intent = new Intent(this, AfterCallActivity.class);
            // Passes the duration text exactly as it is currently shown, so a call that never
            // started sends the layout's initial text.
            intent.putExtra("callDuration", durationText.getText().toString());
            intent.putExtra("isHangUpCallByButton",hungUpByButton);
            startActivity(intent);
            finish();
        }

    }
    /**
     * This runs the same teardown as hangUp but only finishes, without opening the after-call
     * screen. Every step is null-checked or inside the try, so a second run from onDestroy after
     * onStop only logs its errors.
     */
    public final void releaseResources() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (callTimer != null) {
                callTimer.cancel();
                callTimer = null;
            }

            if (callTimerTask != null) {
                callTimerTask.cancel();
                callTimerTask = null;
            }
            cancelWaitingTimer();
            localSinkProxy.setTarget(null);
            remoteSinkProxy.setTarget(null);

            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }

            CallState callState = signalingClient;
            callState.socket.emit("bye", callState.roomId);
            EventThread.exec(callState.socket::disconnect);
            EventThread.exec(callState.socket::disconnect);

            if (localRenderer != null) {
                localRenderer.release();
                localRenderer = null;
            }

            if (remoteRenderer != null) {
                remoteRenderer.release();
                remoteRenderer = null;
            }

            if (videoCapturer != null) {
                videoCapturer.stopCapture();
            }

            if (sensorHelper != null) {
                sensorHelper.stop();
                sensorHelper = null;
            }

            if (faceDetector != null) {
                faceDetector.release();
                faceDetector = null;
            }
            PeerConnectionFactory.stopInternalTracingCapture();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This finish closes the screen both after onStop and after openLocalVideo.
            finish();
        }

    }

    /**
     * peerConnection must already exist. The type string is lowercased before parsing, so "OFFER"
     * and "Answer" are both accepted. After the description is set, the room is notified and the
     * call clock starts. A JSON error is only logged, and neither follow-up step runs.
     */
    public final void applyRemoteDescription(JSONObject payload) {
        try {
            peerConnection.setRemoteDescription(new SdpObserverAdapter("localSetRemote"),
                    new SessionDescription(SessionDescription.Type.fromCanonicalForm(payload
                            .getString("type").toLowerCase()), payload
                            .getString("sdp")));
            CallState callState = signalingClient;
            callState.notifyRoom(callState.roomId);
            startCallTimer();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once the remote description has been set. It re-applies the same swapped targets that
     * startCall set, posts UI change code 2, and starts audio routing with an empty listener. It
     * then restarts the clock from 0, cancelling any previous timer so that only one ticks.
     */
    public final void startCallTimer() {
        remoteSinkProxy.setTarget(localRenderer);
        localSinkProxy.setTarget(remoteRenderer);
        this.runOnUiThread(new CallUiRunnable(this, 2));
        Context appContext = this.getApplicationContext();
        sensorHelper = new CallAudioManager(appContext);
        sensorHelper.start(new CallAudioManager.AudioListener() {});

        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        if (callTimerTask != null) {
            callTimerTask.cancel();
            callTimerTask = null;
        }
        elapsedMillis = 0;
        callTimer = new Timer();
        callTimerTask = new CallDurationTask(this);
        // The first tick runs immediately, then one every 1000 ms on the Timer thread.
        callTimer.schedule(callTimerTask, 0, 1000);
    }

    /**
     * Nulls both fields after cancelling them, so repeated calls do nothing.
     */
    public final void cancelWaitingTimer() {
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }
        if (waitingTimerTask != null) {
            waitingTimerTask.cancel();
            waitingTimerTask = null;
        }
    }

    @Override
    public final void onStop() {
        // Leaving the screen ends the call: teardown runs and finishes the activity, which then
        // leads to onDestroy.
        releaseResources();
        super.onStop();

    }

    @Override
    public final void onDestroy() {
        // Stored for the next fetchUser request made in onCreate.
        Constant.lastCallDuration = formatDuration(elapsedMillis);
        Constant.lastUserId = Constant.partnerUserId;
        Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
        // Unless the disconnect button was used, teardown runs again here after the run in onStop.
        if (!hungUpByButton){
            releaseResources();
        }
        // The capture stopped in the teardown; what startCall made for it, and the engine, are
        // disposed here.
        if (videoCapturer != null) {
            videoCapturer.dispose();
            videoSource.dispose();
            surfaceTextureHelper.dispose();
        }
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
        }
        if (eglBase != null) {
            eglBase.release();
        }

        super.onDestroy();
    }

    /**
     * Only the dialog is closed here. The call teardown runs through onStop when the activity
     * finishes.
     */
    @Override
    public final void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Proceeds only for request code 1 with exactly two results, both granted. A denial, a
        // different result count or any other request code finishes the screen.
        if (requestCode == 1 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            startCall();
        } else {
            finish();
        }
    }


    @Override
    public final void onFailure() {
    }


    /**
     * Receives each blurred frame while face detection is on, and updates the image on the UI
     * thread every time. The overlay switch runs only for the first bitmap after blurShown was
     * set: it shows the image, removes the fullscreen view and shows the blur container. Clearing
     * blurShown means later bitmaps only refresh the picture.
     */
    @Override
    public final void onBlurredBitmap(Bitmap blurBitmap) {
        if (faceDetectionEnabled) {
            Log.e("Face","BlurBitmap");
            DOceanVideoCallActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    blurImageView.setImageBitmap(blurBitmap);
                    if (blurShown.get()) {
                        blurShown.set(false);
                        blurImageView.setVisibility(View.VISIBLE);
                        if (remoteRenderer != null)
                            remoteRenderer.setVisibility(View.GONE);
                        blurView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public final void onFaceCountChanged(int count) {
        if (faceDetectionEnabled) {
            Log.e("Face","onSuccess");
            if (count <= 0) {
                if (!faceSeen) {
                    faceSeen = true;
                }
                if (!faceLost.get()) {
                    faceDetector.blurEnabled.set(true);
                    faceLost.set(true);
                    blurShown.set(true);
                }
            } else {
                if (faceLost.get()) {
                    faceDetector.blurEnabled.set(false);
                    faceLost.set(false);
                    DOceanVideoCallActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (remoteRenderer != null)
                                remoteRenderer.setVisibility(View.VISIBLE);
                            // The blurred image stays visible for 250 ms after the fullscreen view
                            // appears, while the blur container hides at once.
                            new Handler().postDelayed(() -> blurImageView.setVisibility(View.INVISIBLE), 250);
                            blurView.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }
    }
    /**
     * Picks the next numbered clip, rewrites Constant.demoVideoUrl to point at it, opens
     * LocalVideoActivity and tears this call down. Example: a stored count of 2 with maxVideoFiles
     * 3 gives 3, while a stored 3 gives 4, which wraps to 1. The extension of the last path
     * segment is kept, so clip.mp4 becomes video_3.mp4.
     */
    public final void openLocalVideo() {
        SharedPreferences sharedPreferences = getSharedPreferences("video_c", MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        int videoFileName = sharedPreferences.getInt("count", 0);
        videoFileName = videoFileName + 1;
        if (videoFileName > maxVideoFiles) {
            videoFileName = 1;
        }
        String path = Constant.demoVideoUrl.substring(Constant.demoVideoUrl.lastIndexOf("/") + 1);
        String extension = "";

        int i = path.lastIndexOf('.');
        // The index must be above 0, so a name that starts with a dot keeps an empty extension.
        if (i > 0) {
            extension = path.substring(i + 1);
        }
        Constant.demoVideoUrl = Constant.demoVideoUrl.replace(path, "video_" + videoFileName + "." + extension);
        myEdit.putInt("count", videoFileName);
        // commit writes synchronously, so the new count is stored before the next screen starts.
        myEdit.commit();
        startActivity(new Intent(DOceanVideoCallActivity.this, LocalVideoActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Teardown runs after the new activity has been started, and it finishes this one.
        releaseResources();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_call_disconnect:
                // The flag is set before hangUp so that it reaches the after-call screen and stops
                // onDestroy from repeating the teardown.
                hungUpByButton=true;
                hangUp();
                break;
            case R.id.button_call_toggle_mic:
                // Without an audio track the tap does nothing. Otherwise the icon and the track's
                // enabled state change together.
                if (audioTrack != null) {
                    if (micEnabled) {
                        micEnabled = false;
                        micButton.setImageResource(R.drawable.ic_mic_off_icon);
                        audioTrack.setEnabled(false);
                    } else {
                        micEnabled = true;
                        micButton.setImageResource(R.drawable.ic_mic_on_icon);
                        audioTrack.setEnabled(true);
                    }
                }
                break;
            case R.id.button_call_switch_camera:
                // The flag flips first so the mirror setting and the cameraFlag sent to the peer
                // carry the new value. A failed emit is only logged, and the camera still
                // switches, with no result handler.
                cameraEnabled = !cameraEnabled;
                localRenderer.setMirror(cameraEnabled);
                CallState callState = signalingClient;
                try {
                    JSONObject payload = new JSONObject();
                    payload.put("type", "camera");
                    payload.put("cameraFlag", this.cameraEnabled);
                    callState.socket.emit("message", payload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (videoCapturer != null) {
                    videoCapturer.switchCamera(null);
                }
                break;
            case R.id.linBlockUser:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Report/Block user");
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add("Nudity");
                arrayAdapter.add("Abusive");
                arrayAdapter.add("Inappropriate Behaviour");
                arrayAdapter.add("Harassment");

                builder.setNegativeButton("cancel", new DismissDialogListener());
                ReportUserClickListener reportListener = new ReportUserClickListener(this);
                builder.setAdapter(arrayAdapter, reportListener);
                builder.setOnCancelListener(new DismissOnCancelListener());
                // Kept in the dialog field so teardown and the back press can dismiss it. The
                // chosen reason is handled by ReportUserClickListener.
                dialog = builder.create();
                dialog.show();
        }
    }
}
