/*
 * Makes a run of text in the privacy dialog act as a link that opens a web page for either the
 * terms or the privacy policy. On click it picks a title and a path by the terms flag, builds an
 * https URL from the host in the settings properties and starts the web view activity; drawing
 * applies a colour resource and removes the underline.
 */
package app.ui.handlers;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.alerts.SportsHelper;

import com.zenlanor.sports.activity.WebViewActivity;
import com.zenlanor.sports.fragment.PrivacyDialogFragment;

import java.util.Properties;

public final class PrivacyPolicySpan extends ClickableSpan
{
    /**
     * True opens the terms page with a path read from a string resource; false uses the fixed
     * "/privacy" path.
     */
    public final boolean terms;
    public final PrivacyDialogFragment fragment;

    public PrivacyPolicySpan(final PrivacyDialogFragment fragment, final boolean terms) {
        this.fragment = fragment;
        this.terms = terms;
    }

    @Override
    public final void onClick(final View view) {
        final androidx.fragment.app.Fragment fragment = this.fragment;
        final Context context = fragment.getContext();
        // A span can be clicked after its fragment is detached, and getString on a detached
        // fragment throws, so the click is ignored instead.
        if (context == null) {
            return;
        }
        final boolean terms = this.terms;
        final String title = terms ? fragment.getString(2131954223) : fragment.getString(2131954222);
        final String path = terms ? fragment.getString(2131954875) : "/privacy";
        final Properties settingsProperties = SportsHelper.getSettingsProperties();
        // The host comes from the "url" property with a built-in fallback, and the path is
        // appended directly, so a path without a leading slash would run onto the host name.
        WebViewActivity.start(context, title, "https://" + settingsProperties.getProperty("url", "www.sportsapp.example") + path);
    }

    @Override
    public final void updateDrawState(final TextPaint textPaint) {
        super.updateDrawState(textPaint);
        final Context context = fragment.getContext();
        if (context != null) {
            textPaint.setColor(androidx.core.content.ContextCompat.getColor(context, 2131099717));
        }
        // Runs after super, which turns on the underline, so this call is what removes it; the
        // colour is replaced only while the fragment has a context.
        textPaint.setUnderlineText(false);
    }
}
