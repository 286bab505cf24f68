package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;

import app.net.UriBuilders;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 排名排序规则页面（WebView 中显示）。
 */
@SuppressWarnings("deprecation")
public class RankingRulesActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host comes from the "url" setting, with a fixed fallback when it is unset. The
        // language is URI-encoded and appended last.
        String host = AlertUtils.getSettings().getProperty("url", "www.portal.example");
        String lang = AlertUtils.resolveAppLanguage();
        String url = UriBuilders.joinParts("https://", host, "/ranking_rules?edition=beta&lang=").append(Uri.encode(lang)).toString();

        WebViewActivity.start(this, getString(com.zenlanor.sports.R.string.ranking_rules), url);
        // Finished right after opening the web page, so going back skips this screen, which has no
        // layout.
        finish();
    }
}
