/*
 * Clickable text span for the splash screen that opens the policy dialog through
 * Constant.showPolicyDialog with false as its flag; ConsentOnLinkSpan passes true instead.
 */
package app.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import com.zalvazo.videocallcoin.activity.SplashActivity;
import com.zalvazo.videocallcoin.utils.Constant;

public final class ConsentOffLinkSpan extends ClickableSpan {
    public final SplashActivity activity;

    public ConsentOffLinkSpan(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View ds) {
        Constant.showPolicyDialog(this.activity, false);
    }
}
