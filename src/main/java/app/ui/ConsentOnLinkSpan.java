/*
 * Clickable text span for the splash screen that opens the policy dialog through
 * Constant.showPolicyDialog with true as its flag; ConsentOffLinkSpan passes false instead.
 */
package app.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import com.zalvazo.videocallcoin.activity.SplashActivity;
import com.zalvazo.videocallcoin.utils.Constant;

public final class ConsentOnLinkSpan extends ClickableSpan {
    public final SplashActivity activity;

    public ConsentOnLinkSpan(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View ds) {
        Constant.showPolicyDialog(this.activity, true);
    }
}
