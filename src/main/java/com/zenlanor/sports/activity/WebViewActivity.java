/*
 * Shows a title bar and a WebView that renders either an HTML string or a URL from the launching
 * intent. start builds that intent with a title and URL. onCreate reads the extras, sets up the
 * WebView with JavaScript off, a PageClient and a progress chrome client, then loads the HTML if
 * present, otherwise the URL.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickRouter;

import app.web.PageClient;

import app.webui.ProgressChromeClient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;

public class WebViewActivity extends AppCompatActivity {

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        findViewById(R.id.btnBack).setOnClickListener(new ClickRouter(27, this));

        String title = getIntent().getStringExtra("extra_title");
        TextView titleText = findViewById(R.id.titleText);
        // A missing title shows as empty text.
        titleText.setText(title != null ? title : "");

        ProgressBar progressBar = findViewById(R.id.progressBar);
        WebView webView = findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        // JavaScript stays disabled, so loaded pages render without running scripts.
        settings.setJavaScriptEnabled(false);
        settings.setDefaultTextEncodingName("UTF-8");

        webView.setWebViewClient(new PageClient(this, 2));
        webView.setWebChromeClient(new ProgressChromeClient(progressBar, 1));

        // Intents built by start carry no extra_html, so they take the URL branch. When both
        // extras are present the HTML wins. With neither, nothing is loaded.
        String html = getIntent().getStringExtra("extra_html");
        String url = getIntent().getStringExtra("extra_url");

        if (html != null && !html.isEmpty()) {
            // With a null base URL, relative links in the HTML have no base to resolve against.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }
}
