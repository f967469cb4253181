package com.zalvazo.videocallcoin.activity;

import a3.i_2;

import a5.u0_2;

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

import androidx.appcompat.app.AlertController;

import b5.a0_2;

import app.ui.AdsBaseActivity;
import app.ui.CallTimerTask;
import app.ui.DismissDialogListener;
import app.ui.DismissOnCancelListener;
import app.ui.ReportSuccessClickListener;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.otaliastudios.cameraview.CameraView;
import com.zalvazo.videocallcoin.R;
import com.zalvazo.videocallcoin.utils.Constant;

import f3.c3_2;
import f3.g1_2;
import f3.i0_2;
import f3.j2_2;
import f3.m1_2;
import f3.n2_2;
import f3.n_2;
import f3.o2_2;
import f3.o_2;
import f3.p2_2;
import f3.q1_2;
import f3.s1_2;
import f3.s2_2;
import f3.s_2;
import f3.v_2;
import f3.x0_2;
import f3.z;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import k4.c0_2;
import k4.l_2;

import media.DataSourceUtil;

import n3.f;

import w4.k_2;

import y4.r_2;
import y4.y_2;

import y9.m_2;

/**
 * Plays the video named by Constant.pendingLabel alongside a live camera preview with call-style
 * controls; reaching the end, a playback error or the disconnect button all lead to openAfterCall.
 */
public class LocalVideoActivity extends AdsBaseActivity {
    public x0_2 player;
    public StyledPlayerView playerView;
    public z4.c_2.a_2 dataSourceFactory;
    public ImageView micToggleButton;
    public ImageView disconnectButton;
    public ImageView switchCameraButton;
    public CameraView cameraView;
    public LinearLayout blockUserLayout;
    public TextView callDurationText;
    public Timer timer;
    public boolean muted = false;
    public final Handler callDurationHandler = new Handler();
    public long callDuration = 0L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and shows it blank in the recents list
        // and on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        z4.c_2.a_2 sharedFactory;
        // Build the shared cached data source factory once.
        synchronized (DataSourceUtil.class) {
            // The null check and the assignment both sit inside the lock on DataSourceUtil.class,
            // so concurrent callers never build two factories; later activities reuse the stored
            // one.
            if (DataSourceUtil.dataSourceFactory == null) {
                // The factory is kept in a static field that outlives this activity, so it is
                // built from the application context rather than from the activity.
                Context appContext = getApplicationContext();
                y_2 httpFactory = DataSourceUtil.getHttpDataSourceFactory(appContext);
                r_2.a_2 upstreamFactory = new r_2.a_2(appContext, httpFactory);
                z4.a_2 cache = DataSourceUtil.getCache(appContext);
                z4.c_2.a_2 cacheFactory = new z4.c_2.a_2();
                cacheFactory.c = cache;
                cacheFactory.f = upstreamFactory;
                cacheFactory.e = true;
                cacheFactory.g = 2;
                DataSourceUtil.dataSourceFactory = cacheFactory;
            }
            sharedFactory = DataSourceUtil.dataSourceFactory;
        }
        dataSourceFactory = sharedFactory;
        setContentView(R.layout.local_video_activity);

        // With no non-empty label there is nothing to play, so the activity closes before any
        // camera, player or timer is set up; onDestroy then finds those fields null, which is why
        // it checks each one.
        if (Constant.pendingLabel == null || Constant.pendingLabel.equals("")) {
            finish();
            return;
        }

        w9.c_2.b = 0;
        cameraView = findViewById(R.id.camera);
        // Ties opening and closing the camera to this activity's lifecycle; onDestroy still calls
        // destroy on it.
        cameraView.setLifecycleOwner(this);

        callDurationText = findViewById(R.id.txtCallduration);
        blockUserLayout = findViewById(R.id.linBlockUser);

        micToggleButton = findViewById(R.id.button_call_toggle_mic);
        disconnectButton = findViewById(R.id.button_call_disconnect);
        switchCameraButton = findViewById(R.id.button_call_switch_camera);

        RelativeLayout container = findViewById(R.id.local_video_layout);

        Context context = getApplicationContext();
        n_2 renderersFactory = new n_2(context);
        renderersFactory.c = 2;
        // DecoderInfoProvider hands back the H.264 decoder list reversed and every other list as
        // it receives it.
        renderersFactory.d = new DecoderInfoProvider();

        z playerBuilder = new z(this);
        a5.a_2.d(!playerBuilder.t);
        playerBuilder.c = new v_2(renderersFactory);
        Object extractorsFactory = f.d;
        k4.f mediaSourceFactory = new k4.f(dataSourceFactory);
        a5.a_2.d(!playerBuilder.t);
        playerBuilder.d = new s_2(mediaSourceFactory);
        k_2 trackSelector = new k_2(this);
        a5.a_2.d(!playerBuilder.t);
        playerBuilder.e = new f3.r_2(trackSelector);
        a5.a_2.d(!playerBuilder.t);
        // Set only after every builder field above; each guard is passed !playerBuilder.t, so any
        // further builder setting must go before this assignment.
        playerBuilder.t = true;

        player = new x0_2(playerBuilder);
        playerView = findViewById(R.id.video_view);
        playerView.requestFocus();
        playerView.setPlayer(player);

        x0_2 exo = player;
        exo.A0();
        float newVolume = u0_2.g(0.0F, 0.0F, 1.0F);
        if (exo.Z != newVolume) {
            exo.Z = newVolume;
            exo.q0(1, 2, Float.valueOf(exo.A.g * newVolume));
            exo.l.e(22, new i0_2(newVolume));
        }

        x0_2 exo2 = player;
        h3.d_2 audioAttributes = h3.d_2.i;
        exo2.A0();
        if (!exo2.e0) {
            if (!u0_2.a(exo2.Y, audioAttributes)) {
                exo2.Y = audioAttributes;
                exo2.q0(1, 3, audioAttributes);
                exo2.l.c(20, new i_2(audioAttributes));
            }
            f3.d_2 audioFocusManager = exo2.A;
            audioFocusManager.c(audioAttributes);
            exo2.h.f(audioAttributes);
            boolean playWhenReady = exo2.i();
            int playerCommand = audioFocusManager.e(exo2.A(), playWhenReady);
            // The middle argument is 1 unless playWhenReady is true and playerCommand is not 1;
            // for example, true with playerCommand 0 gives 2.
            exo2.x0(playerCommand, (!playWhenReady || playerCommand == 1) ? 1 : 2, playWhenReady);
            exo2.l.b();
        }

        // The media item is loaded through this separate factory built from the activity, not
        // through the shared cached dataSourceFactory, which reaches the player only via
        // mediaSourceFactory.
        r_2.a_2 defaultDataSourceFactory = new r_2.a_2(this);
        c0_2.b_2 progressiveFactory = new c0_2.b_2(defaultDataSourceFactory);
        // The early return in onCreate guarantees a non-empty string here.
        Uri uri = Uri.parse(Constant.pendingLabel);
        q1_2.b_2 mediaItemBuilder = new q1_2.b_2();
        mediaItemBuilder.b = uri;
        c0_2 mediaSource = progressiveFactory.a(mediaItemBuilder.a());

        // Replace the playlist with the single media source.
        x0_2 exo3 = player;
        exo3.A0();
        List sources = Collections.singletonList(mediaSource);
        exo3.A0();
        exo3.A0();
        exo3.j0(exo3.h0);
        exo3.getCurrentPosition();
        exo3.G++;
        ArrayList holders = exo3.o;
        if (!holders.isEmpty()) {
            int size = holders.size();
            // Removing from the end means no element has to shift down; after the loop the list is
            // empty and size holds how many were removed.
            for (int index = size - 1; index >= 0; index--) {
                holders.remove(index);
            }
            exo3.L = exo3.L.b(size);
        }
        ArrayList holderList = new ArrayList<>();
        // sources is a singleton list, so exactly one holder is created, and it lands at position
        // 0 of the emptied holders list.
        for (int index = 0; index < sources.size(); index++) {
            k4.p_2 source = (k4.p_2) sources.get(index);
            boolean useLazyPreparation = exo3.p;
            j2_2.c_2 holder = new j2_2.c_2(source, useLazyPreparation);
            holderList.add(holder);
            Object uid = holder.b;
            l_2.a_2 holderTimeline = holder.a.o;
            holders.add(index + 0, new x0_2.d_2(holderTimeline, uid));
        }
        exo3.L = exo3.L.e(holderList.size());
        k4.i0_2 shuffleOrder = exo3.L;
        s2_2 timeline = new s2_2(holders, shuffleOrder);
        boolean timelineEmpty = timeline.q();
        int windowCount = timeline.k;
        if (!timelineEmpty && -1 >= windowCount) {
            throw new m1_2();
        }
        int windowIndex = timeline.b(exo3.F);
        n2_2 playbackInfo = exo3.l0(exo3.h0, timeline, exo3.m0(timeline, windowIndex, -9223372036854775807L));
        int currentState = playbackInfo.e;
        // State 4 is chosen only when the timeline is empty or windowIndex is at or past
        // windowCount; windowIndex -1 or currentState 1 keeps currentState. Example: windowIndex
        // 0, windowCount 1 and currentState 2 give 2.
        int newState = 2;
        if (windowIndex != -1 && currentState != 1) {
            if (timeline.q() || windowIndex >= windowCount) {
                newState = 4;
            }
        } else {
            newState = currentState;
        }
        n2_2 newPlaybackInfo = playbackInfo.g(newState);
        long startPositionUs = u0_2.E(-9223372036854775807L);
        k4.i0_2 currentShuffleOrder = exo3.L;
        g1_2 internalPlayer = exo3.k;
        g1_2.a_2 mediaSourceListUpdate = new g1_2.a_2(holderList, currentShuffleOrder, windowIndex, startPositionUs);
        internalPlayer.j.j(17, mediaSourceListUpdate).a();
        exo3.y0(newPlaybackInfo, 0, 1, !exo3.h0.b.a.equals(newPlaybackInfo.b.a) && !exo3.h0.a.q(), 4,
                exo3.i0(newPlaybackInfo), -1, false);

        player.a();
        player.s0(true);

        p2_2.c_2 eventListener = new p2_2.c_2() {
            @Override
            public final void D(boolean isPlaying) {}

            @Override
            public final void F(int value, boolean flag) {}

            @Override
            public final void G(float value) {}

            @Override
            public final void H(h3.d_2 attributes) {}

            @Override
            public final void I(int playbackState) {
                if (playbackState == 4) {
                    // End of video playback
                    openAfterCall();
                }
            }

            @Override
            public final void O(boolean flag) {}

            @Override
            public final void Q(p2_2.a_2 commands) {}

            @Override
            public final void S(int value) {}

            @Override
            public final void T(c3_2 tracks) {}

            @Override
            public final void V(p2_2.b_2 events) {}

            @Override
            public final void W(int value) {}

            @Override
            public final void Y(List cues) {}

            @Override
            public final void Z(int value, boolean flag) {}

            @Override
            public final void a(a0_2 videoSize) {}

            @Override
            public final void a0(w4.s_2 parameters) {}

            @Override
            public final void c0(f3.p_2 error) {}

            @Override
            public final void d0(int reason, p2_2.d_2 oldPosition, p2_2.d_2 newPosition) {}

            @Override
            public final void e(m4.c_2 cueGroup) {}

            @Override
            public final void e0(int width, int height) {}

            @Override
            public final void g0(q1_2 mediaItem, int reason) {}

            @Override
            public final void j() {}

            @Override
            public final void k0(s1_2 metadata) {}

            @Override
            public final void l() {}

            // A playback error leaves the screen the same way as reaching the end, while the other
            // error callback, c0, stays empty.
            @Override
            public final void l0(f3.p_2 error) {
                // Move to AfterCallActivity
                openAfterCall();
            }

            @Override
            public final void m(a4.a_2 metadata) {}

            @Override
            public final void m0(o2_2 parameters) {}

            @Override
            public final void n(boolean flag) {}

            @Override
            public final void n0(boolean flag) {}

            @Override
            public final void q() {}

            @Override
            public final void v(int value) {}

            @Override
            public final void x(o_2 info) {}
        };

        x0_2 exo4 = player;
        exo4.l.a(eventListener);

        callDuration = 0;
        // java.util.Timer runs CallTimerTask on its own background thread, at once and then every
        // 1000 ms, so any view change it makes has to reach the main thread; onDestroy cancels it.
        timer = new Timer();
        TimerTask timerTask = new CallTimerTask(this);
        timer.schedule(timerTask, 0, 1000);

        // A tap only flips muted and swaps the icon; nothing else changes here.
        micToggleButton.setOnClickListener(view -> {
            if (muted) {
                muted = false;
                micToggleButton.setImageResource(R.drawable.ic_mic_on_icon);
            } else {
                muted = true;
                micToggleButton.setImageResource(R.drawable.ic_mic_off_icon);
            }
        });

        disconnectButton.setOnClickListener(view -> openAfterCall());

        switchCameraButton.setOnClickListener(view -> {
            m_2 engine = cameraView.q;
            // Facing changes only while cameraView.q.h is null. Ordinal 0 switches to FRONT and 1
            // to BACK; any other ordinal leaves facing as it is.
            if (engine.h == null) {
                int i = cameraView.q.G.ordinal();
                if (i == 0) {
                    cameraView.setFacing(x9.e_2.FRONT);
                } else if (i == 1) {
                    cameraView.setFacing(x9.e_2.BACK);
                }
                cameraView.q.G.ordinal();
            }
        });

        blockUserLayout.setOnClickListener(v -> {
            androidx.appcompat.app.d_2.a_2 builderSingle =
                    new androidx.appcompat.app.d_2.a_2(LocalVideoActivity.this);
            builderSingle.setTitle("Report/Block user");
            ArrayAdapter<String> arrayAdapter =
                    new ArrayAdapter<>(LocalVideoActivity.this, android.R.layout.select_dialog_singlechoice);
            arrayAdapter.add("Nudity");
            arrayAdapter.add("Abusive");
            arrayAdapter.add("Inappropriate Behaviour");
            arrayAdapter.add("Harassment");

            builderSingle.a("cancel", new DismissDialogListener());
            ReportSuccessClickListener reportSuccessClickListener =
                    new ReportSuccessClickListener(LocalVideoActivity.this);
            // The four reasons are fixed strings; the adapter and both listeners go straight onto
            // the controller params before the dialog is built.
            final AlertController.b_2 params = builderSingle.a;
            params.r = arrayAdapter;
            params.s = reportSuccessClickListener;
            params.o = new DismissOnCancelListener();
            builderSingle.create().show();
        });
    }



    @Override
    public final void onDestroy() {
        // Camera and timer are released before super.onDestroy. Each field is null-checked because
        // onCreate may return before setting it, and nulling timer makes a repeat call a no-op.
        if (cameraView != null) {
            cameraView.destroy();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();

        if (playerView != null) {
            ViewGroup adViewGroup = playerView.getAdViewGroup();
            // requireNonNull throws if the player view has no ad view group.
            Objects.requireNonNull(adViewGroup);
            adViewGroup.removeAllViews();
        }
        if (player != null) {
            player.u0();
            player.o0();
            // Clearing the field makes the null checks in onPause and onStop skip the player from
            // now on.
            player = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // onPause covers u0_2.a up to 23 and onStop covers values above 23, so for any value
        // exactly one of them pauses the GL view and calls u0 and o0 on the player.
        if (u0_2.a <= 23) {
            if (playerView != null) {
                View view = playerView.f;
                if (view instanceof GLSurfaceView) {
                    ((GLSurfaceView) view).onPause();
                }
            }
            if (player != null) {
                player.u0();
                player.o0();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The exact complement of the check in onPause.
        if (u0_2.a > 23) {
            if (playerView != null) {
                View view = playerView.f;
                if (view instanceof GLSurfaceView) {
                    ((GLSurfaceView) view).onPause();
                }
            }
            if (player != null) {
                player.u0();
                player.o0();
            }
        }
    }

    /**
     * Passes the duration text as currently shown, and false for isHangUpCallByButton from every
     * caller, the disconnect button included. finish removes this screen, so back does not return
     * to it.
     */
    public final void openAfterCall() {
        Intent intent = new Intent(LocalVideoActivity.this, AfterCallActivity.class);
        intent.putExtra("callDuration", callDurationText.getText().toString());
        intent.putExtra("isHangUpCallByButton", false);
        startActivity(intent);
        finish();
    }
}
