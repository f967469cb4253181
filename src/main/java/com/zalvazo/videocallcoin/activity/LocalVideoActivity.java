/*
 * Plays one video from Constant.demoVideoUrl with its volume at zero, shown over a live camera
 * preview, with a running call timer and mic, hang-up, camera-switch and report controls. onCreate
 * does all the setup in a fixed order. It builds a process-wide cached data source factory, the
 * layout, an ExoPlayer with a custom decoder order, a single media source, a listener, a
 * one-second timer and the click handlers. openAfterCall is the one exit to AfterCallActivity. The
 * lifecycle methods pause and resume the player and its GL surface, and onDestroy releases the
 * camera, timer and player.
 */
package com.zalvazo.videocallcoin.activity;

import com.google.android.exoplayer2.DefaultRenderersFactory;

import com.google.android.exoplayer2.ExoPlayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Player;

import app.ui.AdsBaseActivity;
import app.ui.CallTimerTask;
import app.ui.DismissDialogListener;
import app.ui.DismissOnCancelListener;
import app.ui.ReportSuccessClickListener;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.otaliastudios.cameraview.CameraView;
import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.utils.Constant;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import com.google.android.exoplayer2.upstream.DataSource;

import media.DataSourceUtil;

import com.google.android.exoplayer2.upstream.DefaultDataSource;

import com.google.android.exoplayer2.upstream.cache.Cache;

import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import com.otaliastudios.cameraview.CameraLogger;

/**
 * Plays the video named by Constant.demoVideoUrl alongside a live camera preview with call-style
 * controls; reaching the end, a playback error or the disconnect button all lead to openAfterCall.
 */
public class LocalVideoActivity extends AdsBaseActivity {
    /**
     * Built in onCreate and nulled in onDestroy after release. Every lifecycle method checks it
     * for null because onCreate can finish before building it.
     */
    public ExoPlayer player;
    public StyledPlayerView playerView;
    /**
     * The same instance as the static DataSourceUtil.dataSourceFactory, so every instance of this
     * activity in the process shares it.
     */
    public CacheDataSource.Factory dataSourceFactory;
    public ImageView micToggleButton;
    public ImageView disconnectButton;
    public ImageView switchCameraButton;
    public CameraView cameraView;
    public LinearLayout blockUserLayout;
    public TextView callDurationText;
    /**
     * Runs a CallTimerTask once a second from onCreate. onDestroy cancels it and sets it to null.
     */
    public Timer timer;
    /**
     * Starts false and is flipped by the mic button, which changes only this flag and the button
     * icon.
     */
    public boolean muted = false;
    public final Handler callDurationHandler = new Handler();
    /**
     * Reset to 0 in onCreate just before the timer starts.
     */
    public long callDuration = 0L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE marks the window content as secure, so the system blocks screenshots of it
        // and its display on non-secure screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        CacheDataSource.Factory sharedFactory;
        // Build the shared cached data source factory once.
        synchronized (DataSourceUtil.class) {
            // Locking on DataSourceUtil.class turns the null check and the assignment into one
            // step, so two activities created at once can't both build a factory. Later instances
            // skip straight to reading the stored one.
            if (DataSourceUtil.dataSourceFactory == null) {
                Context appContext = getApplicationContext();
                DataSource.Factory httpFactory = DataSourceUtil.getHttpDataSourceFactory(appContext);
                DefaultDataSource.Factory upstreamFactory = new DefaultDataSource.Factory(appContext, httpFactory);
                Cache cache = DataSourceUtil.getCache(appContext);
                CacheDataSource.Factory cacheFactory = new CacheDataSource.Factory();
                cacheFactory.setCache(cache);
                cacheFactory.setUpstreamDataSourceFactory(upstreamFactory);
                // A null sink factory makes this cache read-only: data fetched upstream is not
                // written into it.
                cacheFactory.setCacheWriteDataSinkFactory(null);
                // With this flag, a cache read error makes the source bypass the cache and read
                // upstream instead of failing.
                cacheFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
                DataSourceUtil.dataSourceFactory = cacheFactory;
            }
            sharedFactory = DataSourceUtil.dataSourceFactory;
        }
        dataSourceFactory = sharedFactory;
        setContentView(R.layout.local_video_activity);

        // A null or empty URL ends the activity before any view, player or timer is created. That
        // is why onDestroy and the other lifecycle methods null-check every field.
        if (Constant.demoVideoUrl == null || Constant.demoVideoUrl.equals("")) {
            finish();
            return;
        }

        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        cameraView = findViewById(R.id.camera);
        // Binding to this activity's lifecycle lets CameraView open and close the camera as the
        // activity resumes and pauses.
        cameraView.setLifecycleOwner(this);

        callDurationText = findViewById(R.id.txtCallduration);
        blockUserLayout = findViewById(R.id.linBlockUser);

        micToggleButton = findViewById(R.id.button_call_toggle_mic);
        disconnectButton = findViewById(R.id.button_call_disconnect);
        switchCameraButton = findViewById(R.id.button_call_switch_camera);

        RelativeLayout container = findViewById(R.id.local_video_layout);

        Context context = getApplicationContext();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        // PREFER places extension decoders ahead of the platform decoders when both can handle a
        // format.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        // DecoderInfoProvider reverses the decoder list for video/avc, so H.264 tries the last
        // listed decoder first.
        renderersFactory.setMediaCodecSelector(new DecoderInfoProvider());

        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
        playerBuilder.setRenderersFactory(renderersFactory);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        playerBuilder.setTrackSelector(trackSelector);

        player = playerBuilder.build();
        playerView = findViewById(R.id.video_view);
        playerView.requestFocus();
        playerView.setPlayer(player);

        // Volume 0 plays the video silent, and nothing in this class raises it again.
        player.setVolume(0.0F);

        // The true argument lets the player request and manage audio focus itself.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);

        DefaultDataSource.Factory defaultDataSourceFactory = new DefaultDataSource.Factory(this);
        ProgressiveMediaSource.Factory progressiveFactory = new ProgressiveMediaSource.Factory(defaultDataSourceFactory);
        Uri uri = Uri.parse(Constant.demoVideoUrl);
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(uri);
        ProgressiveMediaSource mediaSource = progressiveFactory.createMediaSource(mediaItemBuilder.build());

        // Replace the playlist with the single media source.
        player.setMediaSource(mediaSource);

        // prepare starts loading and playWhenReady starts playback as soon as enough is buffered,
        // without waiting for onResume.
        player.prepare();
        player.setPlayWhenReady(true);

        // Of all these callbacks, only onPlaybackStateChanged and onPlayerError do anything; the
        // rest have empty bodies.
        Player.Listener eventListener = new Player.Listener() {
            @Override
            public final void onIsPlayingChanged(boolean isPlaying) {}

            @Override
            public final void onDeviceVolumeChanged(int volume, boolean muted) {}

            @Override
            public final void onVolumeChanged(float volume) {}

            @Override
            public final void onAudioAttributesChanged(AudioAttributes attributes) {}

            @Override
            public final void onPlaybackStateChanged(int playbackState) {
                // STATE_ENDED is reached once the single item has played through, since no repeat
                // mode is set.
                if (playbackState == Player.STATE_ENDED) {
                    // End of video playback
                    openAfterCall();
                }
            }

            @Override
            public final void onIsLoadingChanged(boolean isLoading) {}

            @Override
            public final void onAvailableCommandsChanged(Player.Commands commands) {}

            @Override
            public final void onRepeatModeChanged(int repeatMode) {}

            @Override
            public final void onTracksChanged(Tracks tracks) {}

            @Override
            public final void onEvents(Player player, Player.Events events) {}

            @Override
            public final void onPlaybackSuppressionReasonChanged(int reason) {}

            @Override
            public final void onCues(List cues) {}

            @Override
            public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

            @Override
            public final void onVideoSizeChanged(VideoSize videoSize) {}

            @Override
            public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}

            @Override
            public final void onPlayerErrorChanged(PlaybackException error) {}

            @Override
            public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

            @Override
            public final void onCues(CueGroup cueGroup) {}

            @Override
            public final void onSurfaceSizeChanged(int width, int height) {}

            @Override
            public final void onMediaItemTransition(MediaItem mediaItem, int reason) {}

            @Override
            public final void onRenderedFirstFrame() {}

            @Override
            public final void onMediaMetadataChanged(MediaMetadata metadata) {}

            // A playback error leaves the screen the same way as reaching the end, while the other
            // error callback, onPlayerErrorChanged, stays empty.
            @Override
            public final void onPlayerError(PlaybackException error) {
                // Move to AfterCallActivity
                openAfterCall();
            }

            @Override
            public final void onMetadata(Metadata metadata) {}

            @Override
            public final void onPlaybackParametersChanged(PlaybackParameters parameters) {}

            @Override
            public final void onShuffleModeEnabledChanged(boolean enabled) {}

            @Override
            public final void onSkipSilenceEnabledChanged(boolean enabled) {}

            @Override
            public final void onAudioSessionIdChanged(int audioSessionId) {}

            @Override
            public final void onDeviceInfoChanged(DeviceInfo info) {}
        };

        player.addListener(eventListener);

        callDuration = 0;
        // schedule(task, 0, 1000) runs the task at once and then every 1000 ms. It runs on the
        // Timer's own background thread, not the UI thread.
        timer = new Timer();
        TimerTask timerTask = new CallTimerTask(this);
        timer.schedule(timerTask, 0, 1000);

        micToggleButton.setOnClickListener(view -> {
            if (muted) {
                muted = false;
                micToggleButton.setImageResource(R.drawable.ic_mic_on_icon);
            } else {
                muted = true;
                micToggleButton.setImageResource(R.drawable.ic_mic_off_icon);
            }
        });

        // The disconnect button leaves the screen the same way as the end of the video.
        disconnectButton.setOnClickListener(view -> openAfterCall());

        switchCameraButton.setOnClickListener(view -> {
            // toggleFacing switches between the front and back camera.
            cameraView.toggleFacing();
        });

        blockUserLayout.setOnClickListener(v -> {
            // Each tap builds a new single-choice dialog that lists four report reasons.
            AlertDialog.Builder builderSingle =
                    new AlertDialog.Builder(LocalVideoActivity.this);
            builderSingle.setTitle("Report/Block user");
            ArrayAdapter<String> arrayAdapter =
                    new ArrayAdapter<>(LocalVideoActivity.this, android.R.layout.select_dialog_singlechoice);
            arrayAdapter.add("Nudity");
            arrayAdapter.add("Abusive");
            arrayAdapter.add("Inappropriate Behaviour");
            arrayAdapter.add("Harassment");

            builderSingle.setNegativeButton("cancel", new DismissDialogListener());
            ReportSuccessClickListener reportSuccessClickListener =
                    new ReportSuccessClickListener(LocalVideoActivity.this);
            // Picking a reason goes to ReportSuccessClickListener. The cancel button and dismissal
            // by back or outside tap go to their own listeners.
            builderSingle.setAdapter(arrayAdapter, reportSuccessClickListener);
            builderSingle.setOnCancelListener(new DismissOnCancelListener());
            builderSingle.create().show();
        });
    }



    @Override
    public final void onDestroy() {
        // The camera and timer are stopped before super.onDestroy. The timer is set to null so
        // that a second pass skips it.
        if (cameraView != null) {
            cameraView.destroy();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();

        if (playerView != null) {
            // requireNonNull throws NullPointerException here if the player view has no ad view
            // group.
            ViewGroup adViewGroup = playerView.getAdViewGroup();
            Objects.requireNonNull(adViewGroup);
            adViewGroup.removeAllViews();
        }
        if (player != null) {
            // stop followed by release frees the player's decoders and loaders. Setting the field
            // to null makes the null checks in onPause, onResume and onStop skip the player.
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // onPause covers Util.SDK_INT up to 23 and onStop covers values above 23, so for any value
        // exactly one of them pauses the GL view and the player; onResume plays on.
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                View view = playerView.getVideoSurfaceView();
                if (view instanceof GLSurfaceView) {
                    ((GLSurfaceView) view).onPause();
                }
            }
            if (player != null) {
                player.pause();
            }
        }
    }

    @Override
    public final void onResume() {
        // Runs on every SDK level, including the first start right after onCreate. So play()
        // resumes the player whichever of onPause or onStop paused it.
        super.onResume();
        if (playerView != null) {
            View view = playerView.getVideoSurfaceView();
            if (view instanceof GLSurfaceView) {
                ((GLSurfaceView) view).onResume();
            }
        }
        if (player != null) {
            player.play();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                View view = playerView.getVideoSurfaceView();
                if (view instanceof GLSurfaceView) {
                    ((GLSurfaceView) view).onPause();
                }
            }
            if (player != null) {
                player.pause();
            }
        }
    }

    /**
     * Sends AfterCallActivity the duration as currently shown in callDurationText, not the raw
     * callDuration field. It passes false for isHangUpCallByButton on every path that reaches it.
     * finish() closes this screen so back doesn't return to the ended call, and onDestroy then
     * releases the player and timer.
     */
    public final void openAfterCall() {
        Intent intent = new Intent(LocalVideoActivity.this, AfterCallActivity.class);
        intent.putExtra("callDuration", callDurationText.getText().toString());
        intent.putExtra("isHangUpCallByButton", false);
        startActivity(intent);
        finish();
    }
}
