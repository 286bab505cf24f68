package app.listeners;

import android.content.Context;
import android.view.View;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AboutActivity;
import com.zenlanor.sports.activity.WebViewActivity;

/**
 * Opens one of the About screen's legal pages in the in-app web view: kind 0 is terms, 1 is
 * privacy, and any other value is the personal-information list.
 */
public final class AboutLinkClickListener implements View.OnClickListener {
    public final int kind;

    public final AboutActivity activity;

    public final String domain;

    public AboutLinkClickListener(AboutActivity activity, String domain, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.domain = domain;
    }

    @Override
    public final void onClick(View view) {
        String domain = this.domain;
        Context context = this.activity;
        switch (kind) {
            case 0:
                int defaultValue = AboutActivity.DEFAULT_VALUE;
                WebViewActivity.start(context, context.getString(R.string.link_terms), "https://" + domain + context.getString(R.string.link_terms_path));
                break;
            case 1:
                int defaultValue2 = AboutActivity.DEFAULT_VALUE;
                WebViewActivity.start(context, context.getString(R.string.privacy_policy), "https://" + domain + "/privacy");
                break;
            default:
                int defaultValue3 = AboutActivity.DEFAULT_VALUE;
                WebViewActivity.start(context, context.getString(R.string.personal_checklist), "https://" + domain + "/personal_info");
                break;
        }
    }
}
