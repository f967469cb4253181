/*
 * Robolectric tests that drive LocalVideoActivity and AfterCallActivity through their lifecycles
 * and check what each shows and which screen it starts next. The playback test registers a fake
 * H.264 decoder with Robolectric's codec shadows and points Constant.demoVideoUrl at the local
 * HTTP server on port 8077. It then steps the main looper in 50 ms slices while real time passes,
 * so the player's loading thread can feed it. Static Constant fields are set before each activity
 * is built, and background work is awaited by polling with TestSupport.waitUntil. The report test
 * reads the same server's /state endpoint to confirm that the partner id arrived.
 */
package com.zalvazo.videocallcoin;

import static com.zalvazo.videocallcoin.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.zalvazo.videocallcoin.activity.AfterCallActivity;
import com.zalvazo.videocallcoin.activity.LocalVideoActivity;
import com.zalvazo.videocallcoin.calling.VideoCallActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

/**
 * The demo video screen and the after-call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterCallTest {

    @Test
    public void theDemoVideoPlaysToItsEndAndTheAfterCallScreenShowsTheDuration() throws Exception {
        // The host has no video decoder: give it an H.264 one that hands each sample on as a frame.
        MediaFormat avc = new MediaFormat();
        // The MIME type ties these capabilities to video/avc, so a codec lookup for an H.264 track
        // finds this entry.
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        // A profile and level are listed because ExoPlayer checks a track's profile and level
        // against the codec's capabilities before choosing it.
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        // This name must match the one given to addDecoder below, which attaches the decoding
        // behaviour to this list entry.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {level})
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
        // Input and output buffers are 100,000 bytes each; the lambda copies every input sample
        // straight into the output buffer, so each sample becomes one output frame without any
        // real decoding.
        ShadowMediaCodec.addDecoder("test.avc.decoder",
                new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
        Constant.demoVideoUrl = "http://127.0.0.1:8077/videos/video_1.mp4";

        // setup() runs create, start and resume, so playback setup has begun before the loop below
        // starts.
        ActivityController<LocalVideoActivity> controller = Robolectric.buildActivity(LocalVideoActivity.class).setup();
        LocalVideoActivity demo = controller.get();
        // The player's clock is the host's: move it on while the loading thread works.
        for (int i = 0; i < 400 && !demo.isFinishing(); i++) {
            // At i == 10, 500 ms of looper time has passed, so the pause, stop, start and resume
            // happens mid-playback.
            if (i == 10) {
                // The user leaves the screen for a moment and comes back: the video plays on.
                controller.pause().stop().start().resume();
            }
            // Each step advances the main looper's clock by 50 ms; 400 steps allow at most 20 s of
            // player time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives the loading thread wall-clock time to fetch data between looper
            // steps.
            Thread.sleep(10);
        }
        // The loop also ends when the 400-step limit is reached, so this assertion separates a
        // finished screen from a timeout.
        assertTrue(demo.isFinishing());
        assertNull(demo.player.getPlayerError());
        // Playback must have reached at least 2000 ms of media time.
        assertTrue(demo.player.getCurrentPosition() >= 2000);
        DecoderCounters frames = demo.player.getVideoDecoderCounters();
        // Rendered plus skipped counts every output buffer the fake decoder returned, so a frame
        // that is decoded but dropped still counts toward the 20.
        assertEquals(20, frames.renderedOutputBufferCount + frames.skippedOutputBufferCount);

        // getNextStartedActivity removes the captured Intent; building AfterCallActivity from it
        // hands that screen the same extras.
        Intent next = shadowOf(demo).getNextStartedActivity();
        AfterCallActivity after = Robolectric.buildActivity(AfterCallActivity.class, next).setup().get();
        // Each field has exactly two digits, for example "Call duration : 00:00:02".
        assertTrue(after.durationText.getText().toString().matches("Call duration : \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Call Disconnected",
                ((TextView) after.findViewById(R.id.tv_disconnected_description)).getText().toString());
    }

    @Test
    public void withNoVideoTheDemoScreenClosesAtOnce() {
        // With an empty URL, the screen finishes during setup and starts no other activity.
        Constant.demoVideoUrl = "";
        LocalVideoActivity demo = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        assertTrue(demo.isFinishing());
        assertNull(shadowOf(demo).getNextStartedActivity());
    }

    @Test
    public void continueWaitsForItsCountThenOpensTheCallScreenOfTheBackEnd() throws Exception {
        // With appCall set to 1, the continue button leads to VideoCallActivity; MainScreenTest
        // uses 2 and gets DOceanVideoCallActivity.
        Constant.appCall = 1;
        AfterCallActivity after = Robolectric.buildActivity(AfterCallActivity.class).setup().get();
        // There are two waits: first the countdown label appears while the button is disabled,
        // then the button becomes enabled and its label goes back to plain "Continue".
        waitUntil(() -> after.continueButton.getText().toString().startsWith("Continue in"));
        assertFalse(after.continueButton.isEnabled());

        waitUntil(after.continueButton::isEnabled);
        assertEquals("Continue", after.continueButton.getText().toString());
        after.continueButton.performClick();
        Intent next = shadowOf(after).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("VP8", next.getStringExtra("com.zalvazo.videocallcoin.VIDEOCODEC"));
        // A click on continue both starts the call screen and closes the after-call screen.
        assertTrue(after.isFinishing());
    }

    @Test
    public void aReportOfABlockableUserReachesTheBackEnd() throws Exception {
        Constant.blockStatus = true;
        // nanoTime makes the id unique to each run, so the contains check on the server state
        // cannot match an entry left by an earlier run.
        Constant.partnerUserId = "partner-" + System.nanoTime();
        AfterCallActivity after = Robolectric.buildActivity(AfterCallActivity.class).setup().get();
        after.blockUserLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 picks the first entry of the report dialog's list.
        dialog.getListView().performItemClick(null, 0, 0);

        waitUntil(() -> "This user will be reported".equals(ShadowToast.getTextOfLatestToast()));
        // /state returns the server's recorded data as text; the partner id must appear somewhere
        // in it.
        try (InputStream state = new URL("http://127.0.0.1:8077/state").openStream()) {
            assertTrue(new String(state.readAllBytes(), StandardCharsets.UTF_8).contains(Constant.partnerUserId));
        }
    }
}
