/*
 * Tests of GetInfoActivity and VideoCallMainActivity. setUp sets Constant.appCall to 2 and grants
 * camera and audio, so the let's-go flow leads to DOceanVideoCallActivity. The profile test
 * submits twice, first with a blank name and then with a valid one, and builds the main screen
 * from the captured Intent. The other tests reach dialogs and the popup menu through Robolectric's
 * latest-dialog and latest-popup shadows, and run the main looper wherever a click posts its work.
 */
package com.zalvazo.videocallcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.zalvazo.videocallcoin.activity.GetInfoActivity;
import com.zalvazo.videocallcoin.activity.SettingsActivity;
import com.zalvazo.videocallcoin.activity.VideoCallMainActivity;
import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;
import com.zalvazo.videocallcoin.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The profile and the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // appCall 2 is the value under which let's go opens DOceanVideoCallActivity.
        Constant.appCall = 2;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void profileRefusesABlankNameAndTheMainScreenShowsTheSavedOne() {
        GetInfoActivity profile = Robolectric.buildActivity(GetInfoActivity.class).setup().get();
        // Two spaces count as a blank name: submit sets an error on the field and the screen stays
        // open.
        profile.nameEdit.setText("  ");
        profile.submitText.performClick();
        assertEquals("Enter display name", profile.nameEdit.getError().toString());
        assertFalse(profile.isFinishing());

        profile.nameEdit.setText("Ana");
        // Choosing female here is what makes the main screen show the ic_female drawable.
        profile.findViewById(R.id.radioFemale).performClick();
        profile.submitText.performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(VideoCallMainActivity.class.getName(), next.getComponent().getClassName());
        VideoCallMainActivity main = Robolectric.buildActivity(VideoCallMainActivity.class, next).setup().get();
        assertEquals("Ana", main.displayNameView.getText().toString());
        // getCreatedFromResId compares the drawable's source resource, not its pixels.
        assertEquals(R.drawable.ic_female, shadowOf(main.genderIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void letsGoShowsOnceTheAdReportsBackAndOpensTheCallScreen() {
        VideoCallMainActivity main = Robolectric.buildActivity(VideoCallMainActivity.class).setup().get();
        // onResume hid it while the interstitial loads; the stand-in's failure report restored it.
        assertEquals(View.VISIBLE, main.letsGoLayout.getVisibility());
        // The progress bar is hidden with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, main.progressBar.getVisibility());

        main.letsGoLayout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The call screen is started from posted work, so the looper must run before the Intent is
        // captured.
        ShadowLooper.idleMainLooper();
        assertEquals(DOceanVideoCallActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensTheSettingsAndBacksYesFinishes() {
        VideoCallMainActivity main = Robolectric.buildActivity(VideoCallMainActivity.class).setup().get();
        main.moreOptionButton.performClick();
        // The menu's content is a ListView, and position 0 opens SettingsActivity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        items.performItemClick(null, 0, 0);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onBackPressed();
        // The back-press dialog uses its own layout, so its confirm button is found by the id
        // btnPositive rather than through the AlertDialog button API.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(main.isFinishing());
    }
}
