/*
 * Clickable text span for the login screen. A click opens the stored URL in WebViewActivity, and
 * the link is drawn in a fixed color with no underline. Variant 0 passes one page title and any
 * other variant passes a second title.
 */
package app.listeners;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.activity.WebViewActivity;

public final class LoginLinkSpan extends ClickableSpan {
    public final int variant;
    public final LoginActivity activity;
    public final String url;
    public final int linkColor;

    /**
     * i is the link color and i2 is the variant, so the argument order differs from the order the
     * fields are assigned in.
     */
    public LoginLinkSpan(LoginActivity loginActivity, String str, int i, int i2) {
        this.variant = i2;
        this.activity = loginActivity;
        this.url = str;
        this.linkColor = i;
    }

    @Override
    public final void onClick(View widget) {
        switch (variant) {
            case 0:
                WebViewActivity.start(activity, "\u7528\u6237\u670d\u52a1\u534f\u8bae", url);
                break;
            default:
                WebViewActivity.start(activity, "\u9690\u79c1\u653f\u7b56", url);
                break;
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Both branches apply the same style, so the variant only affects onClick.
        switch (variant) {
            case 0:
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
                break;
            default:
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
                break;
        }
    }
}
