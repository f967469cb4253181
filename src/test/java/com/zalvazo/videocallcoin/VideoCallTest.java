/*
 * Runs real calls on Robolectric. Each call() opens VideoCallActivity under its own Android id,
 * records its controller and device for tearDown, and waits until the activity has its rtc client.
 * The first test pairs two devices and checks the duration display, the negotiated SDP and the
 * audio routing. It then hangs up on one side and waits for the other side to finish. The second
 * test makes a lone caller's waiting count run out. Both lists fill in opening order, so
 * calls.get(0) is the first device opened.
 */
package com.zalvazo.videocallcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;


import com.zalvazo.videocallcoin.activity.AfterCallActivity;
import com.zalvazo.videocallcoin.activity.LocalVideoActivity;
import com.zalvazo.videocallcoin.calling.VideoCallActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/**
 * A call through VideoCallActivity and its rtc client on the stub back end and signaling server; a
 * second activity with another device id is the other user.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    /**
     * Filled by call() in opening order; tearDown pauses and stops every controller still in the
     * list, so the second test removes the one it destroys itself.
     */
    private final List<ActivityController<VideoCallActivity>> calls = new ArrayList<>();
    /**
     * Each Android id used, kept so tearDown can send endCall for it even after its screen has
     * finished.
     */
    private final List<String> devices = new ArrayList<>();

    @Before
    public void setUp() {
        // Granted before any activity starts, so permission checks in the call screen find them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET);
        // Registers one front-facing camera at index 0, so Camera.getNumberOfCameras gives 1 and
        // the Camera1 path chosen by the CAMERA2 extra finds a front camera.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    @After
    public void tearDown() throws IOException {
        TestSupport.leaveCalls(calls, devices);
    }

    @Test
    public void bothConnectWithTheChosenCodecsAndTheHangUpEndsTheCallOnBothSides() throws Exception {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // Kept to check that the hang-up puts the audio mode back to what it was before any call.
        int modeFound = audio.getMode();
        VideoCallActivity caller = call("vc-caller");
        VideoCallActivity callee = call("vc-callee");
        // Two seconds on both counters shows both sides connected and ticking; waitUntil fails the
        // test after 10 s.
        TestSupport.waitUntil(() -> caller.callDurationSeconds >= 2 && callee.callDurationSeconds >= 2);
        // A moment out of focus (a system dialog over the screen) leaves the call going.
        calls.get(0).pause().resume();
        assertFalse(caller.isFinishing());
        for (VideoCallActivity side : new VideoCallActivity[]{caller, callee}) {
            assertEquals(View.GONE, side.waitingMessageLayout.getVisibility());
            // The shown text must equal formatDuration of the current counter, so the display
            // stays in step with the count.
            assertEquals(side.formatDuration(side.callDurationSeconds), side.callDurationView.getText().toString());
            // VP9 (98) and ISAC (103) first, the video capped at 900 kbps, the audio starting at 24.
            String sdp = side.webRtcClient.peerConnection.getLocalDescription().description;
            assertTrue(sdp, sdp.contains("m=video 9 UDP/TLS/RTP/SAVPF 98 96 100\r\nc=IN IP4 0.0.0.0\r\nb=AS:900\r\n"));
            assertTrue(sdp, sdp.contains("m=audio 9 UDP/TLS/RTP/SAVPF 103 111\r\n"));
            assertTrue(sdp, sdp.contains("a=rtpmap:103 ISAC/16000\r\na=fmtp:103 maxaveragebitrate=24000\r\n"));
        }
        // Both screens share this device's audio: in call mode, the speaker on ("auto", no headset).
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());

        // performClick runs the handler at once on this thread, so the audio mode and the started
        // intent can be checked right after.
        caller.disconnectButton.performClick();
        assertEquals(modeFound, audio.getMode());
        Intent after = shadowOf(caller).getNextStartedActivity();
        assertEquals(AfterCallActivity.class.getName(), after.getComponent().getClassName());
        // The caller gets true; the callee, ended by the other side's bye, must give false even
        // with true as the default, so a missing extra fails that check.
        assertTrue(after.getBooleanExtra("isHangUpCallByButton", false));
        // The caller's "bye" ends the call on the other side.
        TestSupport.waitUntil(callee::isFinishing);
        after = shadowOf(callee).getNextStartedActivity();
        assertEquals(AfterCallActivity.class.getName(), after.getComponent().getClassName());
        assertFalse(after.getBooleanExtra("isHangUpCallByButton", true));
    }

    @Test
    public void theWaitingCountRunningOutCallsEndCallAndOpensTheDemoVideo() throws Exception {
        // A handler known to the test, so the last check can tell that the screen put back the one
        // it found.
        Thread.UncaughtExceptionHandler found = (thread, e) -> e.printStackTrace();
        Thread.setDefaultUncaughtExceptionHandler(found);
        VideoCallActivity alone = call("vc-alone");
        // Setting the count to zero from the test skips the wait, so the timeout path runs well
        // inside waitUntil's 10 s.
        alone.waitingCountdown = 0;
        TestSupport.waitUntil(alone::isFinishing);
        assertEquals(LocalVideoActivity.class.getName(),
                shadowOf(alone).getNextStartedActivity().getComponent().getClassName());
        // The state page, read over HTTP from the server, still lists this device with a room
        // after its screen has finished.
        assertTrue(serverState().contains("{\"user_id\":\"vc-alone\",\"room_id\":\"room"));
        // Once the screen is gone, the process's own crash handler is back in place.
        calls.remove(0).pause().stop().destroy();
        assertSame(found, Thread.getDefaultUncaughtExceptionHandler());
    }

    /** Opens the call screen as the given device, with the settings' extras, once the call started. */
    private VideoCallActivity call(String device) throws InterruptedException {
        // Set before the activity is built, so the screen created next takes this value as its
        // device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        devices.add(device);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra("com.zalvazo.videocallcoin.CAMERA2", false)
                .putExtra("com.zalvazo.videocallcoin.VIDEOCODEC", "VP9")
                .putExtra("com.zalvazo.videocallcoin.VIDEO_BITRATE", 900)
                .putExtra("com.zalvazo.videocallcoin.AUDIOCODEC", "ISAC")
                .putExtra("com.zalvazo.videocallcoin.AUDIO_BITRATE", 24);
        // setup() drives the activity through create, start, resume and visible before returning
        // it.
        ActivityController<VideoCallActivity> controller = Robolectric.buildActivity(VideoCallActivity.class, intent).setup();
        calls.add(controller);
        VideoCallActivity activity = controller.get();
        // The rtc client appears only after work reaches the main looper, so the caller waits for
        // it before using the activity.
        TestSupport.waitUntil(() -> activity.webRtcClient != null);
        return activity;
    }

    private static String serverState() throws IOException {
        // With \A as the delimiter, next() returns the whole response body as one token;
        // try-with-resources closes the stream.
        try (Scanner scanner = new Scanner(new URL(Constant.baseAppUrl() + "state").openStream()).useDelimiter("\\A")) {
            return scanner.next();
        }
    }
}
