/*
 * Shows a form for reporting another user whose uid, nickname and avatar arrive as intent extras.
 * onCreate reads the extras, shows the nickname and avatar, keeps the four input fields and the
 * submit button in public fields, and wires return and submit to ReportUserClickListener with
 * indexes 0 and 1, each given this activity. The status bar is transparent with dark icons and
 * content laid out behind it.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;

import app.listeners.ReportUserClickListener;

/**
 * 举报用户页面。
 */
@SuppressWarnings("deprecation")
public class ReportUserActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public static final int DEFAULT_MODE;

    public String reportedUid;
    public String reportedNickname;
    public String reportedAvatar;

    public EditText reasonInput;
    public EditText descriptionInput;
    public EditText contactInput;
    public EditText evidenceInput;
    public View submitButton;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_user);

        // Each extra is null when the caller did not supply it.
        reportedUid = getIntent().getStringExtra("extra_uid");
        reportedNickname = getIntent().getStringExtra("extra_nickname");
        reportedAvatar = getIntent().getStringExtra("extra_avatar");

        Window w = getWindow();
        w.setStatusBarColor(Color.TRANSPARENT);
        w.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );

        findViewById(R.id.clickReturn).setOnClickListener(new ReportUserClickListener(this, 0));

        // Reported user info
        ImageView avatar = findViewById(R.id.reportedAvatar);
        TextView nickname = findViewById(R.id.reportedNickname);
        // A missing nickname shows as an empty string instead of being passed to setText as null.
        nickname.setText(reportedNickname != null ? reportedNickname : "");
        // The avatar is loaded only for a non-null, non-empty URL; otherwise the image view keeps
        // whatever the layout gives it.
        if (reportedAvatar != null && !reportedAvatar.isEmpty()) {
            AlertUtils.loadAvatar(this, avatar, reportedAvatar);
        }

        reasonInput = findViewById(R.id.reasonInput);
        descriptionInput = findViewById(R.id.descriptionInput);
        contactInput = findViewById(R.id.contactInput);
        evidenceInput = findViewById(R.id.evidenceInput);

        submitButton = findViewById(R.id.submitButton);
        // The submit button is stored as a field as well as wired, so it stays reachable through
        // the activity after onCreate.
        submitButton.setOnClickListener(new ReportUserClickListener(this, 1));
    }
}
