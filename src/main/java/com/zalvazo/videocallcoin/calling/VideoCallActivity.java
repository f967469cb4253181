/*
 * Runs a one-to-one video call screen. onCreate wires the renderers and remote sinks, the
 * face-driven blur, the buttons, a random waiting countdown and a user fetch. Signaling and
 * peer-connection events arrive on other threads, and each becomes a task run on the UI thread.
 * Face-count reports and blurred bitmaps share the flags onPauseEffect and enableBlurSwitch, which
 * decide when the fullscreen video is swapped for a blurred still. Two teardown paths release the
 * same resources: one opens the after-call screen and the other only finishes; onStop and
 * onDestroy both run teardown.
 */
package com.zalvazo.videocallcoin.calling;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.renderscript.RenderScript;

import app.ui.AdsBaseActivity;

import app.calling.tasks.AddIceCandidateTask;
import app.calling.tasks.RemoveRemoteIceCandidatesTask;
import app.calling.tasks.ApplyAnswerTask;
import app.calling.tasks.ApplySessionDescriptionTask;
import app.calling.tasks.CallCountdownTimerTask;
import app.calling.tasks.CallDurationTimerTask;
import app.calling.tasks.CallUserLoadCallback;
import app.calling.tasks.FailCallTask;
import app.calling.tasks.PauseCallTask;
import app.calling.tasks.PostIceCandidateTask;
import app.calling.tasks.PostIceCandidatesTask;
import app.calling.tasks.ReportUserListener;
import app.calling.tasks.ResetCallTask;
import app.calling.tasks.ResumeCallTask;
import app.calling.tasks.StartCallTimerTask;
import app.calling.tasks.StartCaptureTask;

import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.activity.AfterCallActivity;
import com.zalvazo.videocallcoin.activity.LocalVideoActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import api.ApiClient;

import signaling.CallAudioManager;
import rtc.SignalingEvents;
import rtc.CallHandler;
import rtc.CallSession;
import rtc.CrashHandler;
import rtc.MicToggleTask;
import rtc.PeerConnectionClient;
import rtc.ConnectToRoomTask;
import rtc.DisconnectFromRoomTask;
import rtc.SignalingState;
import rtc.SwitchCameraTask;

import facedetect.BlurProcessor;
import facedetect.BlurSource;
import facedetect.FaceAnalyzer;
import facedetect.RenderScriptHolder;

import loading.LoadingDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Implements four listener interfaces so the blur source, face analyzer, peer connection client
 * and signaling layer all report to this one screen; the tasks below are each constructed with
 * this activity, which is why so many fields are public.
 */
public class VideoCallActivity extends AdsBaseActivity
        implements BlurSource.BlurResultListener, FaceAnalyzer.FaceCountListener, PeerConnectionClient.PeerEventListener, SignalingEvents {
    /**
     * onCreate checks each of these before reading any call settings; one that is not granted ends
     * the activity with RESULT_CANCELED.
     */
    public static final String[] REQUIRED_PERMISSIONS =
            new String[]{"android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.RECORD_AUDIO", "android.permission.INTERNET"};

    private static final String TAG = "VideoCallActivity";
    /**
     * onActivityResult starts the call session for this request code whatever the result code is,
     * so a refused request still proceeds.
     */
    private static final int CAPTURE_PERMISSION_REQUEST_CODE = 1;

    public Intent callIntent;
    /**
     * Set true only by the disconnect button, just before teardown, and passed to
     * AfterCallActivity as "isHangUpCallByButton".
     */
    public boolean hangUpByButton = false;
    public BlurProcessor blurProcessor;
    public androidx.appcompat.app.AlertDialog dialog;
    /**
     * One-shot flag: onFaceCountChanged re-arms it and onBlurredBitmap clears it on the UI thread.
     * It starts true, so the first blurred bitmap already swaps the views.
     */
    public final AtomicBoolean enableBlurSwitch = new AtomicBoolean(true);
    /**
     * The two proxies let the renderer behind each feed change without re-registering sinks:
     * swapFeeds picks their targets, and teardown sets them to null so frames are dropped.
     */
    public final VideoSinkProxy pipSinkProxy = new VideoSinkProxy();
    public final VideoSinkProxy fullscreenSinkProxy = new VideoSinkProxy();
    /**
     * Filled in onCreate in this order: the pip proxy, then the file renderer if one was
     * requested, then the blur processor.
     */
    public final ArrayList<VideoSink> remoteSinks = new ArrayList<>();
    /**
     * Set true on the first no-face report; nothing in this class sets it back to false.
     */
    public boolean frozen = false;
    public RelativeLayout blurView = null;
    public PeerConnectionClient.CallConfig callConfig;
    public CallHandler videoCallHandler;
    public SurfaceViewRenderer pipRenderer;
    public SurfaceViewRenderer fullscreenRenderer;
    public VideoFileRenderer videoFileRenderer;
    public ImageView disconnectButton;
    public ImageView switchCameraButton;
    public ImageView micToggleButton;
    /**
     * Mirrors the mic state last sent to the client; it is flipped only while webRtcClient exists.
     */
    public boolean micEnabled = true;
    /**
     * True from onStart until onStop or a teardown clears it.
     */
    public boolean isForeground;
    /**
     * Kept from onCreate so onDestroy can put the previous process-wide handler back.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;
    public EglBase eglBase;
    public final Handler uiHandler = new Handler();
    public SignalingState signalingState;
    public CallSession callSession;
    public CallAudioManager audioRouter;
    public TextView callDurationView;
    public Timer callTimer;
    public CallDurationTimerTask callTimerTask;
    /**
     * Together with callEnded this picks the result: RESULT_OK only when the call connected and
     * has not been marked ended.
     */
    public boolean callConnected = false;
    public final Handler timerHandler = new Handler();
    /**
     * True means the video is treated as paused behind the blur. It starts true, so the first face
     * report removes the blur and a no-face report before any face has no effect.
     */
    public final AtomicBoolean onPauseEffect = new AtomicBoolean(true);
    //waiting text layout
    public RelativeLayout waitingMessageLayout;
    public TextView waitingTimeCounter;
    /**
     * Set in onCreate to 20 plus a random 0 to 9, so always between 20 and 29.
     */
    public long waitingCountdown = 0;
    public Timer waitingTimer;
    public CallCountdownTimerTask waitingTimerTask;
    public String roomId;
    public LinearLayout blockUserLayout;
    public ProgressBar progressBar;
    public boolean callEnded = false;
    public ImageView blurImageView;
    public PeerConnectionClient webRtcClient;
    /**
     * Turned into an "HH:MM:SS" string by formatDuration and stored in Constant.lastCallDuration
     * at teardown.
     */
    public long callDurationSeconds = 0;
    /**
     * Upper bound of the wrap-around video index in openLocalVideo.
     */
    public int maxVideoCount;

    /**
     * Tears the call down and then opens the summary screen. The finally block always starts
     * AfterCallActivity and finishes, even when a release step throws, so the user is never left
     * on a half-released call screen.
     */
    public final void cleanupAndOpenSummary() {
        try {
            if (callTimer != null) {
                callTimer.cancel();
                callTimer = null;
            }
            if (callTimerTask != null) {
                callTimerTask.cancel();
                callTimerTask = null;
            }
            cancelWaitingTimers();
            isForeground = false;
            // Detaching the proxies before the renderers are released means a frame arriving on
            // another thread is dropped instead of reaching a released renderer.
            pipSinkProxy.setTarget(null);
            fullscreenSinkProxy.setTarget(null);

            if (videoCallHandler != null) {
                // The handler is copied to a local before the field is nulled, so the posted
                // disconnect task still has it while a later teardown sees null and skips this
                // step.
                CallHandler callHandler = videoCallHandler;
                callHandler.handler.post(new DisconnectFromRoomTask(callHandler));

                videoCallHandler = null;
            }

            if (pipRenderer != null) {
                pipRenderer.release();
                pipRenderer = null;
            }
            if (videoFileRenderer != null) {
                videoFileRenderer.release();
                videoFileRenderer = null;
            }
            if (fullscreenRenderer != null) {
                fullscreenRenderer.release();
                fullscreenRenderer = null;
            }
            if (webRtcClient != null) {
                PeerConnectionClient client = webRtcClient;
                // close is queued on the same executor as the camera and mic tasks rather than run
                // on the UI thread.
                PeerConnectionClient.executor.execute(client::close);

                webRtcClient = null;
            }

            if (audioRouter != null) {
                audioRouter.close();
                audioRouter = null;
            }

            if (blurProcessor != null) {
                blurProcessor.release();
                blurProcessor = null;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // These values are read back by the next onCreate, which sends Constant.lastUserId and
            // Constant.lastCallDuration with fetchUser.
            Constant.lastCallDuration = formatDuration(callDurationSeconds);
            Constant.lastUserId = Constant.partnerUserId;
            // For example, a call that connected and was not ended gives RESULT_OK; a call that
            // never connected gives RESULT_CANCELED.
            if (callConnected && !callEnded) {
                setResult(Activity.RESULT_OK);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Intent intent = new Intent(this, AfterCallActivity.class);
            // This passes the text the timer last showed on screen, not callDurationSeconds.
            intent.putExtra("callDuration", callDurationView.getText().toString());
            intent.putExtra("isHangUpCallByButton", hangUpByButton);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Same teardown as cleanupAndOpenSummary, but with no summary screen. It runs from back,
     * onStop, onDestroy and openLocalVideo. Each resource is nulled after release, so a second
     * run, such as onDestroy after onStop, skips what is already gone.
     */
    public final void releaseAndFinish() {
        try {
            if (callTimer != null) {
                callTimer.cancel();
                callTimer = null;
            }
            if (callTimerTask != null) {
                callTimerTask.cancel();
                callTimerTask = null;
            }
            cancelWaitingTimers();
            isForeground = false;
            pipSinkProxy.setTarget(null);
            fullscreenSinkProxy.setTarget(null);

            if (videoCallHandler != null) {
                CallHandler callHandler = videoCallHandler;
                callHandler.handler.post(new DisconnectFromRoomTask(callHandler));

                videoCallHandler = null;
            }

            if (pipRenderer != null) {
                pipRenderer.release();
                pipRenderer = null;
            }
            if (videoFileRenderer != null) {
                videoFileRenderer.release();
                videoFileRenderer = null;
            }
            if (fullscreenRenderer != null) {
                fullscreenRenderer.release();
                fullscreenRenderer = null;
            }
            if (webRtcClient != null) {
                PeerConnectionClient client = webRtcClient;
                PeerConnectionClient.executor.execute(client::close);

                webRtcClient = null;
            }

            if (audioRouter != null) {
                audioRouter.close();
                audioRouter = null;
            }

            if (blurProcessor != null) {
                blurProcessor.release();
                blurProcessor = null;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Constant.lastCallDuration = formatDuration(callDurationSeconds);
            Constant.lastUserId = Constant.partnerUserId;
            if (callConnected && !callEnded) {
                setResult(Activity.RESULT_OK);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finish sits in finally so the activity ends even if a release step threw.
            finish();
        }
    }

    /**
     * Left empty, so this callback changes nothing on screen; channel and peer errors reach
     * FailCallTask through onChannelError and onPeerConnectionError.
     */
    @Override
    public final void onFailure() {
    }

    // The call handler's and the peer connection's events come on their own threads; each posts
    // its task to the UI thread.
    @Override
    public final void onConnectedToRoom(SignalingState state) {
        // The capture task receives the state of the room just joined.
        runOnUiThread(new StartCaptureTask(this, state));
    }

    @Override
    public final void onRemoteDescription(SessionDescription sessionDescription) {
        runOnUiThread(new ApplyAnswerTask(this, sessionDescription));
    }

    @Override
    public final void onRemoteIceCandidate(IceCandidate candidate) {
        runOnUiThread(new AddIceCandidateTask(this, candidate));
    }

    @Override
    public final void onRemoteIceCandidatesRemoved(IceCandidate[] candidates) {
        runOnUiThread(new RemoveRemoteIceCandidatesTask(this, candidates));
    }

    @Override
    public final void onChannelClose() {
        runOnUiThread(new ResetCallTask(this));
    }

    @Override
    public final void onChannelError(String description) {
        runOnUiThread(new FailCallTask(this, description));
    }

    @Override
    public final void onLocalDescription(SessionDescription sessionDescription) {
        runOnUiThread(new ApplySessionDescriptionTask(this, sessionDescription));
    }

    @Override
    public final void onIceCandidate(IceCandidate candidate) {
        runOnUiThread(new PostIceCandidateTask(this, candidate));
    }

    @Override
    public final void onIceCandidatesRemoved(IceCandidate[] candidates) {
        runOnUiThread(new PostIceCandidatesTask(this, candidates));
    }

    @Override
    public final void onIceConnected() {
        // Both tasks go to the UI thread's queue in this order, so the call resumes before its
        // timer starts.
        runOnUiThread(new ResumeCallTask(this));
        runOnUiThread(new StartCallTimerTask(this));
    }

    @Override
    public final void onIceDisconnected() {
        runOnUiThread(new PauseCallTask(this));
    }

    @Override
    public final void onPeerConnectionError(String description) {
        runOnUiThread(new FailCallTask(this, description));
    }

    /**
     * Splits seconds into hours, minutes and seconds. For example, 3725 gives seconds 5, then
     * (3725-5)/60 = 62, minutes 2, then (62-2)/60 = 1 hour, so "01:02:05". Hours are not capped,
     * so 90000 gives "25:00:00". Digits follow the default locale.
     */
    public final String formatDuration(long duration) {
        long i = duration;
        int updSec = (int) i % 60;
        i = (i - updSec) / 60;
        long updMin = i % 60;
        i = (i - updMin) / 60;
        long updHr = i;

        return String.format(Locale.getDefault(), "%02d", updHr) + ":" +
                String.format(Locale.getDefault(), "%02d", updMin) + ":" +
                String.format(Locale.getDefault(), "%02d", updSec);
    }

    /**
     * With true, each proxy targets the renderer of the same name, the fullscreen view is mirrored
     * and the pip view is not. With false, the targets and the mirroring are crossed. onCreate
     * calls this with true.
     */
    public final void swapFeeds(boolean isSwappedFeeds) {
        SurfaceViewRenderer vs;

        Logging.d(TAG, "setSwappedFeeds: " + isSwappedFeeds);

        vs = isSwappedFeeds ? fullscreenRenderer : pipRenderer;
        fullscreenSinkProxy.setTarget(vs);

        vs = isSwappedFeeds ? pipRenderer : fullscreenRenderer;
        pipSinkProxy.setTarget(vs);

        // When the feeds are crossed, the fullscreen view is hidden behind the blur cover until a
        // face report shows it again.
        if (!isSwappedFeeds && dualVideoEnabled) {
            if (fullscreenRenderer != null) {
                fullscreenRenderer.setVisibility(View.INVISIBLE);
            }
            blurView.setVisibility(View.VISIBLE);
        }

        if (fullscreenRenderer != null) {
            fullscreenRenderer.setMirror(isSwappedFeeds);
        }
        if (pipRenderer != null) {
            pipRenderer.setMirror(!isSwappedFeeds);
        }
    }

    /**
     * Does nothing until videoCallHandler exists. The session is assigned to the handler before
     * ConnectToRoomTask is posted so the task finds it. The audio manager is started on the
     * calling thread with a listener that overrides nothing.
     */
    public final void startCallSession() {
        CallHandler callHandler = videoCallHandler;
        if (callHandler == null) {
            return;
        }

        callHandler.callSession = callSession;
        callHandler.handler.post(new ConnectToRoomTask(callHandler));

        audioRouter = new CallAudioManager(this);
        audioRouter.start(new CallAudioManager.AudioListener() {});
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code is passed to the base class only.
        if (requestCode != CAPTURE_PERMISSION_REQUEST_CODE) {
            return;
        }

        startCallSession();
    }

    /**
     * A constant true, so every blur branch in this class is live; as an instance field it is set
     * at construction, before onCreate reads it.
     */
    public final boolean dualVideoEnabled = true;

    /**
     * Back ends the call without the summary screen.
     */
    @Override
    public final void onBackPressed() {

        releaseAndFinish();
    }

    @Override
    public final void onFaceCountChanged(int count) {
        // Called with the number of faces seen, 0 for none. The view changes are posted
        // to the UI thread, while the atomic flags are set on the calling thread.
        if (dualVideoEnabled) {
            if (count <= 0) {
                // No face seen, blur the screen
                if (!frozen) {
                    frozen = true;
                }
                // onPauseEffect starts true, so a no-face report before a face is seen does not pause
                // again. Each face to no-face change re-arms enableBlurSwitch, so onBlurredBitmap swaps
                // the views once for that pause.
                if (!onPauseEffect.get()) {
                    // This only sets the processor's blur flag; the view swap waits for the next
                    // onBlurredBitmap, which sees the re-armed enableBlurSwitch.
                    blurProcessor.blurEnabled.set(true);
                    onPauseEffect.set(true);
                    enableBlurSwitch.set(true);
                }
            } else if (onPauseEffect.get()) {
                // A face is seen, show the video and remove the blur
                blurProcessor.blurEnabled.set(false);
                onPauseEffect.set(false);

                runOnUiThread(() -> {
                    if (fullscreenRenderer != null) {
                        fullscreenRenderer.setVisibility(View.VISIBLE);
                    }
                    // The blurred still is hidden 250 ms after the renderer is made visible, so it
                    // keeps covering the screen while live video appears. The new Handler is
                    // created on the UI thread and so posts there.
                    new Handler().postDelayed(() -> blurImageView.setVisibility(View.INVISIBLE), 250);
                    blurView.setVisibility(View.INVISIBLE);
                });
            }
        }
    }

    @Override
    public final void onBlurredBitmap(Bitmap bitmap) {
        if (dualVideoEnabled) {
            runOnUiThread(() -> {
                // The still is refreshed on every bitmap, but the views are swapped only once per
                // pause.
                blurImageView.setImageBitmap(bitmap);

                // show the blur in place of the fullscreen video once per pause
                if (enableBlurSwitch.get()) {
                    enableBlurSwitch.set(false);
                    // Read and cleared on the UI thread only, so the swap runs once until the next
                    // no-face report re-arms it.
                    blurImageView.setVisibility(View.VISIBLE);
                    if (fullscreenRenderer != null) {
                        // GONE takes the renderer out of layout; the face path later sets it to
                        // VISIBLE again.
                        fullscreenRenderer.setVisibility(View.GONE);
                    }
                    blurView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onDestroy gives back the handler found here.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Установка обработчика фатальных исключений
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        // The RenderScript context is created once per process and kept in static fields, so later
        // instances of this screen reuse it.
        if (RenderScriptHolder.instance == null) {
            RenderScriptHolder.instance = new RenderScriptHolder();
            RenderScriptHolder.renderScript = RenderScript.create(getApplicationContext());
        }

        // Show over the lock screen and turn the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // FLAG_SECURE keeps the window out of screenshots and screen recordings; the setSecure
        // calls below do the same for the video surfaces.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_call);
        callConnected = false;

        signalingState = null;
        blurImageView = findViewById(R.id.blur_image_view);
        blurView = findViewById(R.id.blur_view);
        progressBar = findViewById(R.id.videoCallProgress);
        LoadingDrawable loadingDrawable = new LoadingDrawable();
        progressBar.setIndeterminateDrawable(loadingDrawable);
        pipRenderer = findViewById(R.id.pip_video_view);
        fullscreenRenderer = findViewById(R.id.fullscreen_video_view);
        disconnectButton = findViewById(R.id.button_call_disconnect);
        switchCameraButton = findViewById(R.id.button_call_switch_camera);
        micToggleButton = findViewById(R.id.button_call_toggle_mic);
        LinearLayout buttonsContainer = findViewById(R.id.buttons_call_container);
        FrameLayout fragmentContainer = findViewById(R.id.call_fragment_container);
        TextView txtMyContactName = findViewById(R.id.contact_name_call);
        callDurationView = findViewById(R.id.txtCallduration);
        waitingMessageLayout = findViewById(R.id.relWaitingMessage);

        LinearLayout linAdsNative = findViewById(R.id.linearAdsNative);
        waitingTimeCounter = findViewById(R.id.txtWaitingTimeCounter);
        blockUserLayout = findViewById(R.id.linBlockUser);

        if (fullscreenRenderer != null) {
            fullscreenRenderer.setSecure(true);
        }
        if (pipRenderer != null) {
            pipRenderer.setSecure(true);
        }

        // The pip proxy is the first remote sink, so remote frames reach whichever renderer
        // swapFeeds gives it.
        remoteSinks.add(pipSinkProxy);

        final Intent intent = callIntent = getIntent();

        // Create video renderers.
        eglBase = EglBase.create();

        // The pip renderer and the optional file renderer share this EGL context.
        pipRenderer.init(eglBase.getEglBaseContext(), null);
        pipRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);

        final String saveRemoteVideoToFile =
                intent.getStringExtra("com.zalvazo.videocallcoin.SAVE_REMOTE_VIDEO_TO_FILE");

        // When a file name is given, the remote video is also saved to that file

        if (saveRemoteVideoToFile != null) {
            // Width and height are 0 when the extras are missing.
            int videoOutWidth = intent.getIntExtra("com.zalvazo.videocallcoin.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH", 0);
            int videoOutHeight = intent.getIntExtra("com.zalvazo.videocallcoin.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT", 0);

            try {
                remoteSinks.add(videoFileRenderer = new VideoFileRenderer(
                        saveRemoteVideoToFile,
                        videoOutWidth,
                        videoOutHeight,
                        eglBase.getEglBaseContext()
                ));
            } catch (IOException e) {
                // A file that cannot be opened ends onCreate with an unchecked exception.
                throw new RuntimeException(
                        "Failed to open video file for output: " + saveRemoteVideoToFile, e);
            }
        }

        // Stays hidden until the first blurred bitmap swaps it in.
        blurImageView.setVisibility(View.INVISIBLE);


        if (dualVideoEnabled) {
            // The blur processor is added last, after the proxy and any file renderer.
            remoteSinks.add(
                    blurProcessor = new BlurProcessor(
                            eglBase.getEglBaseContext(),
                            this,
                            this
                    )
            );
        }

        if (fullscreenRenderer != null) {
            fullscreenRenderer.init(eglBase.getEglBaseContext(), null);
        }
        fullscreenRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

        pipRenderer.setZOrderMediaOverlay(true);
        // Only the pip view uses the hardware scaler.
        pipRenderer.setEnableHardwareScaler(true /* enabled */);
        fullscreenRenderer.setEnableHardwareScaler(false);

        // The proxy targets are set before the permission check, so they are in place before any
        // frame can arrive.
        swapFeeds(true);
        // A missing permission ends onCreate here, before the call config, buttons, countdown and
        // fetchUser are set up; finish then leads to onDestroy, which runs releaseAndFinish.
        for (String permission : REQUIRED_PERMISSIONS) {
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        // Missing numeric extras become 0, and missing booleans take the default shown; callConfig
        // collects them all for the peer connection client.
        int videoWidth = intent.getIntExtra("com.zalvazo.videocallcoin.VIDEO_WIDTH", 0);
        int videoHeight = intent.getIntExtra("com.zalvazo.videocallcoin.VIDEO_HEIGHT", 0);

        int videoFps = intent.getIntExtra("com.zalvazo.videocallcoin.VIDEO_FPS", 0);
        final int videoBitrate = intent.getIntExtra("com.zalvazo.videocallcoin.VIDEO_BITRATE", 0);
        final String videoCodec = intent.getStringExtra("com.zalvazo.videocallcoin.VIDEOCODEC");
        final boolean hwCodecAcceleration = intent.getBooleanExtra("com.zalvazo.videocallcoin.HWCODEC", true);
        final boolean videoCodecHwAcceleration = intent.getBooleanExtra("com.zalvazo.videocallcoin.FLEXFEC", false);
        final int audioBitrate = intent.getIntExtra("com.zalvazo.videocallcoin.AUDIO_BITRATE", 0);
        final String audioCodec = intent.getStringExtra("com.zalvazo.videocallcoin.AUDIOCODEC");
        final boolean noAudioProcessing = intent.getBooleanExtra("com.zalvazo.videocallcoin.NOAUDIOPROCESSING", false);
        final boolean useOpenSLES = intent.getBooleanExtra("com.zalvazo.videocallcoin.OPENSLES", false);
        final boolean disableBuiltInAEC = intent.getBooleanExtra("com.zalvazo.videocallcoin.DISABLE_BUILT_IN_AEC", false);
        final boolean disableBuiltInNS = intent.getBooleanExtra("com.zalvazo.videocallcoin.DISABLE_BUILT_IN_NS", false);
        final boolean disableWebRtcAGCAndHPF = intent.getBooleanExtra("com.zalvazo.videocallcoin.DISABLE_WEBRTC_GAIN_CONTROL", false);
        this.callConfig = new PeerConnectionClient.CallConfig(
                videoWidth, videoHeight, videoFps, videoBitrate, videoCodec, hwCodecAcceleration, videoCodecHwAcceleration,
                audioBitrate, audioCodec, noAudioProcessing, useOpenSLES, disableBuiltInAEC, disableBuiltInNS, disableWebRtcAGCAndHPF);

        int runtimeType = intent.getIntExtra("com.zalvazo.videocallcoin.RUNTIME", 0);

        // The flag is set before teardown so that it reaches AfterCallActivity.
        disconnectButton.setOnClickListener(view -> {
            hangUpByButton = true;
            cleanupAndOpenSummary();
        });
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webRtcClient != null) {
                    final SwitchCameraTask switchCameraTask =
                            new SwitchCameraTask(webRtcClient);
                    // The camera switch runs on the client's executor, not on the UI thread.
                    PeerConnectionClient.executor.execute(switchCameraTask);
                }
            }
        });
        micToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webRtcClient != null) {
                    // The state flips only while a client exists, but the icon is redrawn either
                    // way to match micEnabled.
                    boolean enable = !micEnabled;
                    micEnabled = enable;
                    final MicToggleTask
                            toggleMicTask = new MicToggleTask(webRtcClient, enable);
                    PeerConnectionClient.executor.execute(toggleMicTask);
                }
                if (micEnabled) {
                    micToggleButton.setImageResource(R.drawable.ic_mic_on_icon);
                } else {
                    micToggleButton.setImageResource(R.drawable.ic_mic_off_icon);
                }
            }
        });
        blockUserLayout.setOnClickListener(new ReportUserListener(this));

        waitingMessageLayout.setVisibility(View.VISIBLE);
        // Any earlier countdown is cancelled first; on a fresh activity both fields are null.
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }
        if (waitingTimerTask != null) {
            waitingTimerTask.cancel();
            waitingTimerTask = null;
        }
        String appKey = Constant.primaryHexKey;
        Random waitCnt = new Random();
        // nextInt(10) returns 0 to 9, so the countdown starts at 20 to 29, for example 20 + 7 =
        // 27.
        waitingCountdown = 20 + waitCnt.nextInt(10);
        waitingTimer = new Timer();
        waitingTimerTask = new CallCountdownTimerTask(this);
        // Start timer task
        waitingTimer.schedule(waitingTimerTask, 0, 1000);

        // Sends the device id, a fixed tag, and the previous call's partner and duration recorded
        // by the last teardown; the response goes to CallUserLoadCallback, built with this
        // activity.
        ApiClient.getInstance().getService()
                .fetchUser(Constant.getAndroidId(this), "PK-VideoCall", Constant.lastUserId, Constant.lastCallDuration)
                .enqueue(new CallUserLoadCallback(this));
    }

    @Override
    public final void onDestroy() {
        // The saved handler is put back first, so teardown runs without this screen's crash
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
        // onStop has usually run releaseAndFinish already; this second run skips every resource
        // already nulled.
        releaseAndFinish();
        isForeground = false;
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // onStart also queues startVideoSource, so a normal start queues it twice.
        if (webRtcClient != null) {
            PeerConnectionClient client = webRtcClient;
            PeerConnectionClient.executor.execute(client::startVideoSource);
        }
    }


    @Override
    public final void onStart() {
        super.onStart();
        isForeground = true;


        if (webRtcClient != null) {
            PeerConnectionClient client = webRtcClient;
            PeerConnectionClient.executor.execute(client::startVideoSource);
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        isForeground = false;
        if (webRtcClient != null) {
            PeerConnectionClient client = webRtcClient;
            // stopVideoSource is queued first, and releaseAndFinish then queues close on the same
            // executor and nulls the field.
            PeerConnectionClient.executor.execute(client::stopVideoSource);
        }
        // Leaving the foreground ends the call. There is no resume of a stopped call.
        releaseAndFinish();
    }

    /**
     * Two passes over the device list: front-facing cameras first, then the rest. For example,
     * with devices [back, front], the first pass returns the front capturer. It returns null when
     * the list is empty or no device yields a capturer.
     */
    public final VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d(TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d(TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating other camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * Forwards frames to a target renderer that can be swapped at runtime;
     * frames are dropped while no target is set.
     */
    public static final class VideoSinkProxy implements VideoSink {
        public VideoSink target;

        /**
         * Synchronized with onFrame, so a frame already being delivered finishes first, and once
         * setTarget(null) returns no later frame reaches the old renderer.
         */
        public final synchronized void setTarget(SurfaceViewRenderer target) {
            this.target = target;
        }

        @Override
        public final synchronized void onFrame(VideoFrame frame) {
            final VideoSink target = this.target;

            if (target == null) {
                Logging.d(TAG, "Dropping frame in proxy because target is null.");
                return;
            }

            target.onFrame(frame);
        }
    }


    /**
     * Called by both teardown paths; the fields are nulled, so a second call does nothing.
     */
    public final void cancelWaitingTimers() {
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }
        if (waitingTimerTask != null) {
            waitingTimerTask.cancel();
            waitingTimerTask = null;
        }

    }

    /**
     * Advances the stored "count" from 1 up to maxVideoCount and wraps to 1, then renames the last
     * path segment of Constant.demoVideoUrl to "video_N" with the old extension. For example, with
     * a count of 1, "clip.mp4" becomes "video_2.mp4". With a maximum of 3 and a count of 3, 4 > 3
     * gives 1. The first run has a count of 0, which becomes 1.
     */
    public final void openLocalVideo() {
        SharedPreferences value = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = value.edit();
        int videId = value.getInt("count", 0);
        if (videId + 1 <= maxVideoCount) {
            videId++;
        } else {
            videId = 1;
        }
        String videoName = Constant.demoVideoUrl.substring(Constant.demoVideoUrl.lastIndexOf("/") + 1);
        int index = videoName.lastIndexOf('.');
        String substring = "";
        // A name with no dot, or a dot only in first position, keeps an empty extension, which
        // gives "video_N.".
        if (index > 0) {
            substring = videoName.substring(index + 1);
        }

        Constant.demoVideoUrl = Constant.demoVideoUrl.replace(videoName, "video_" + videId + "." + substring);
        edit.putInt("count", videId);
        // commit writes the count synchronously before LocalVideoActivity starts.
        edit.commit();
        Intent intent = new Intent(VideoCallActivity.this, LocalVideoActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Ends this call without the summary screen once the local video screen has been started.
        releaseAndFinish();
    }


}
