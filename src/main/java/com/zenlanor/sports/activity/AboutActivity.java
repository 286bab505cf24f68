/*
 * Shows the About screen. It fills the version line from the installed package's `versionName` and
 * attaches click listeners to the buttons. `AboutLinkClickListener` instances share the site URL
 * from settings and carry codes 0 to 2. `AboutClickListener` instances carry codes 0 to 2 as well.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;

import app.listeners.AboutClickListener;
import app.listeners.AboutLinkClickListener;

public class AboutActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about2);

        findViewById(R.id.btn_back).setOnClickListener(new AboutClickListener(this, DEFAULT_VALUE));

        // 动态读取 versionName，填入版本号文本
        try {
            // Any failure, such as a package lookup error or a missing version view, is swallowed,
            // so the layout's own text stays in place.
            String ver = getPackageManager()
                    .getPackageInfo(getPackageName(), 0)
                    .versionName;
            TextView tvVersion = (TextView) findViewById(R.id.tv_version);
            tvVersion.setText(getString(R.string.about_version_fmt, ver));
        } catch (Exception ignore) {
            // ignore — keep XML default text
        }

        // 从 settings 读取站点地址
        String siteUrl = AlertUtils.getSettings().getProperty("url", "www.app-site.example");
        findViewById(R.id.btn_download).setOnClickListener(new AboutLinkClickListener(this, siteUrl, 0));
        findViewById(R.id.tv_copyright).setOnClickListener(new AboutLinkClickListener(this, siteUrl, 1));

        // 以下几行在布局中可能不存在，需判空
        View btnFeedback = findViewById(R.id.btn_feedback);
        if (btnFeedback != null) {
            btnFeedback.setOnClickListener(new AboutLinkClickListener(this, siteUrl, 2));
        }

        View btnUpdate = findViewById(R.id.btn_update);
        if (btnUpdate != null) {
            btnUpdate.setOnClickListener(new AboutClickListener(this, 1));
        }

        View btnIssue = findViewById(R.id.btn_issue);
        if (btnIssue != null) {
            btnIssue.setOnClickListener(new AboutClickListener(this, 2));
        }
    }

}
