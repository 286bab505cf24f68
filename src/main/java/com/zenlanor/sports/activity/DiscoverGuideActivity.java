/*
 * Has no layout of its own. It builds the discover-guide URL from the configured host, falling
 * back to a default, and appends the percent-encoded app language. It opens that URL in
 * WebViewActivity, then finishes so Back returns to the caller.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;

import app.net.UriBuilders;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;

public class DiscoverGuideActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dynamic WebView URL
        String host = AlertUtils.loadConfig().getProperty("url", "www.app-host.example");
        String url = UriBuilders.concat("https://", host, "/discover_guide?edition=beta&lang=")
                .append(Uri.encode(AlertUtils.resolveAppLanguage())).toString();
        WebViewActivity.start(this, getString(R.string.discover_guide_title), url);

        // Finishing right away keeps this empty activity out of the back stack.
        finish();
    }
}
