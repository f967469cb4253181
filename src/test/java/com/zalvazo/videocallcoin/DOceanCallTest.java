/*
 * Robolectric tests of DOceanVideoCallActivity against the stub back end and signaling server. The
 * call helper writes Settings.Secure.ANDROID_ID before each activity is built, so two activities
 * in one test act as two users. It records each controller and device so that tearDown can pass
 * them to TestSupport.leaveCalls. Tests then poll fields that the activity fills from background
 * work, such as peerConnectionFactory, elapsedMillis and isFinishing, and read the server's state
 * endpoint to see what reached it. frame() builds synthetic I420 frames that are fed straight into
 * the activity's face detector.
 */
package com.zalvazo.videocallcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import com.zalvazo.videocallcoin.activity.AfterCallActivity;
import com.zalvazo.videocallcoin.activity.LocalVideoActivity;
import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.webrtc.JavaI420Buffer;
import org.webrtc.PeerConnection;
import org.webrtc.VideoFrame;

/**
 * A call through DOceanVideoCallActivity on the stub back end and signaling server; a second
 * activity with another device id is the other user.
 */
@RunWith(RobolectricTestRunner.class)
public class DOceanCallTest {
    /**
     * Both lists are filled together by call(); one test removes its controller from calls before
     * destroying it itself.
     */
    private final List<ActivityController<DOceanVideoCallActivity>> calls = new ArrayList<>();
    private final List<String> devices = new ArrayList<>();

    @Before
    public void setUp() {
        // Camera and audio are granted before any activity is built, so the call screen's
        // permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws IOException {
        // Runs after every test, including a failed one, so each call opened through call() is
        // handed to TestSupport.leaveCalls.
        TestSupport.leaveCalls(calls, devices);
    }

    @Test
    public void bothReachTheCallAndTheHangUpEndsItOnTheOtherSide() throws Exception {
        // Neither device has a camera: each sends its audio alone, and neither crashes on the other's.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Exceptions on threads with no handler of their own land in crashes; without this, a
        // crash on a background thread would not fail the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        DOceanVideoCallActivity caller = call("caller-1");
        DOceanVideoCallActivity callee = call("callee-1");
        // Both timers must have advanced before anything is checked, which means both sides
        // reached the call.
        TestSupport.waitUntil(() -> caller.elapsedMillis >= 2 && callee.elapsedMillis >= 2);
        assertEquals(List.of(), crashes);
        // The caller's ICE connects only once its offer was answered and a candidate came back.
        assertEquals(PeerConnection.IceConnectionState.CONNECTED, caller.peerConnection.iceConnectionState());
        // STABLE on the callee means its offer and answer exchange has completed.
        assertEquals(PeerConnection.SignalingState.STABLE, callee.peerConnection.signalingState());
        for (DOceanVideoCallActivity side : new DOceanVideoCallActivity[]{caller, callee}) {
            assertEquals(View.GONE, side.waitingLayout.getVisibility());
            assertEquals(View.VISIBLE, side.blockUserLayout.getVisibility());
            assertEquals(side.formatDuration(side.elapsedMillis), side.durationText.getText().toString());
        }

        caller.disconnectButton.performClick();
        // The caller's after-call Intent carries isHangUpCallByButton as true; the callee has to
        // finish on its own through the other side's hang-up.
        assertTrue(shadowOf(caller).getNextStartedActivity().getBooleanExtra("isHangUpCallByButton", false));
        TestSupport.waitUntil(callee::isFinishing);
        AfterCallActivity after = Robolectric.buildActivity(AfterCallActivity.class,
                shadowOf(callee).getNextStartedActivity()).setup().get();
        assertEquals("Call Disconnected",
                ((TextView) after.findViewById(R.id.tv_disconnected_description)).getText().toString());
    }

    @Test
    public void theWaitingCountRunningOutEndsTheWaitAndOpensTheNextDemoVideo() throws Exception {
        // The count is stored as 1 before the call is opened; with that value, the expected next
        // demo URL ends in video_2.mp4.
        RuntimeEnvironment.getApplication().getSharedPreferences("video_c", Context.MODE_PRIVATE)
                .edit().putInt("count", 1).commit();
        // This handler is installed before the activity exists, and the test checks at the end
        // that the same object is in place after the screen is destroyed.
        Thread.UncaughtExceptionHandler found = (thread, e) -> e.printStackTrace();
        Thread.setDefaultUncaughtExceptionHandler(found);
        DOceanVideoCallActivity alone = call("alone-1");
        // This device has no camera: a tap on switch camera while waiting changes nothing.
        alone.findViewById(R.id.button_call_switch_camera).performClick();
        // A moment out of focus (a system dialog over the screen) leaves the wait going.
        calls.get(0).pause().resume();
        assertFalse(alone.isFinishing());
        // Setting waitingSeconds to 0 cuts the wait short instead of waiting it out in real time.
        alone.waitingSeconds = 0;
        TestSupport.waitUntil(alone::isFinishing);
        assertEquals(LocalVideoActivity.class.getName(),
                shadowOf(alone).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Constant.demoVideoUrl, Constant.demoVideoUrl.endsWith("/videos/video_2.mp4"));
        // The server must have recorded a join by alone-1 with a room id that starts with "room".
        assertTrue(serverState().contains("{\"user_id\":\"alone-1\",\"room_id\":\"room"));
        // Once the screen is gone, the process's own crash handler is still in place.
        calls.remove(0).pause().stop().destroy();
        assertSame(found, Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void aRemoteFrameWithNoFaceKeepsTheBlurAndOneWithAFaceLiftsIt() throws Exception {
        DOceanVideoCallActivity call = call("blur-1");
        call.faceDetector.onFrame(frame(false));
        // Running the main looper applies any visibility changes the detector posted, before the
        // assertions read them.
        ShadowLooper.idleMainLooper();
        // A frame with no face leaves the blur on, and both blur views stay visible.
        assertTrue(call.faceDetector.blurEnabled.get());
        assertEquals(View.VISIBLE, call.blurView.getVisibility());
        assertEquals(View.VISIBLE, call.blurImageView.getVisibility());

        call.faceDetector.onFrame(frame(true));
        ShadowLooper.idleMainLooper();
        // A frame with a face turns the blur off: the blur view becomes INVISIBLE and the remote
        // renderer shows.
        assertFalse(call.faceDetector.blurEnabled.get());
        assertEquals(View.INVISIBLE, call.blurView.getVisibility());
        assertEquals(View.VISIBLE, call.remoteRenderer.getVisibility());
    }

    @Test
    public void aReportWithBlockStatusReachesTheServerAndLeavesTheCall() throws Exception {
        // The first device is the user who gets reported; the second joins it and waits until its
        // call timer has started.
        call("reported-1");
        DOceanVideoCallActivity reporter = call("reporter-1");
        TestSupport.waitUntil(() -> reporter.elapsedMillis > 0);
        // The report flow under test needs blockStatus to be true; this test asserts that
        // precondition rather than setting it.
        assertTrue(Constant.blockStatus);

        reporter.blockUserLayout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        TestSupport.waitUntil(reporter::isFinishing);
        assertEquals(AfterCallActivity.class.getName(),
                shadowOf(reporter).getNextStartedActivity().getComponent().getClassName());
        // The server must hold exactly this pair of reported user and reporting device.
        assertTrue(serverState().contains("{\"reported_user_id\":\"reported-1\",\"device_id\":\"reporter-1\"}"));
    }

    /** Opens the call screen as the given device and waits until the back end's answer started the call. */
    private DOceanVideoCallActivity call(String device) throws InterruptedException {
        // The id is written before the activity is built, so the new activity sees this device
        // rather than the previous call's.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        devices.add(device);
        ActivityController<DOceanVideoCallActivity> controller = Robolectric.buildActivity(DOceanVideoCallActivity.class).setup();
        calls.add(controller);
        DOceanVideoCallActivity activity = controller.get();
        TestSupport.waitUntil(() -> activity.peerConnectionFactory != null);
        return activity;
    }

    /** A 160 x 120 frame: dark grey, with a skin-toned oval in the middle when it has a face. */
    private static VideoFrame frame(boolean face) {
        // The Y plane is 160 x 120, and the U and V planes are 80 x 60, as I420 halves chroma in
        // both directions.
        JavaI420Buffer buffer = JavaI420Buffer.allocate(160, 120);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 160; x++) {
                // The oval is centred at (80, 60) with radii 30 across and 40 down; for example,
                // (80, 100) gives 0 + 1 = 1, which is not above 1, so it counts as skin.
                boolean skin = face && Math.pow((x - 80) / 30.0, 2) + Math.pow((y - 60) / 40.0, 2) <= 1;
                // The indices assume the strides that allocate gives: 160 for Y and 80 for U and
                // V.
                buffer.getDataY().put(y * 160 + x, (byte) (skin ? 184 : 60));
                // Each chroma sample covers a 2 x 2 pixel block and is written four times with the
                // same value; for example, (81, 61) maps to 30 * 80 + 40 = 2440. The value 128 is
                // neutral chroma, which gives the grey background.
                buffer.getDataU().put(y / 2 * 80 + x / 2, (byte) (skin ? 103 : 128));
                buffer.getDataV().put(y / 2 * 80 + x / 2, (byte) (skin ? 157 : 128));
            }
        }
        // Rotation and timestamp are both 0.
        return new VideoFrame(buffer, 0, 0);
    }

    private static String serverState() throws IOException {
        // The delimiter \A makes the whole response a single token; an empty body would make
        // next() throw NoSuchElementException.
        try (Scanner scanner = new Scanner(new URL(Constant.baseAppUrl() + "state").openStream()).useDelimiter("\\A")) {
            return scanner.next();
        }
    }
}
