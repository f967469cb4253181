package com.zalvazo.videocallcoin;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvazo.videocallcoin.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, as its host starts it: MyApplication, then the launcher SplashActivity. Prints
 * what the screen shows once the config has had time to load. Run by the README's start command,
 * not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws InterruptedException {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
