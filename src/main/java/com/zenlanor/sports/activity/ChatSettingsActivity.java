/*
 * Builds the chat settings screen for one remote user, whose uid, nickname and avatar arrive as
 * intent extras. onCreate first makes the status bar white with dark icons, then inflates the
 * layout and hooks an insets listener to the root view. It shows the nickname and avatar straight
 * away and attaches listeners to the back and report buttons and to the two switches. It then asks
 * the server for this chat's settings under job key "chat_settings", with the result handled by
 * ActionHolder mode 6. onDestroy cancels that job and "chat_mute".
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.ActionHolder;

import app.feature.MiscActionDelegate;

import app.http.NetworkTaskManager;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

import androidx.core.view.ViewCompat;



import app.net.UriBuilders;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.zenlanor.sports.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.Map;
import java.util.WeakHashMap;

import app.listeners.ChatSettingsClickListener;
import app.listeners.MuteCheckListener;
import app.prefs.UserProfileHolder;

/**
 * Chat settings / room info page.
 * Nickname & avatar are passed in via Intent extras; the settings are loaded from the server.
 */
public class ChatSettingsActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;

    public static final int DEFAULT_STATE = 0;

    /**
     * Read from the "extra_user_uid" extra; null when the caller leaves it out, and sent as the
     * "uid" query value.
     */
    public String userUid;
    public String nickname;
    public String avatarUrl;
    public ShapeableImageView avatarView;
    public TextView nicknameView;
    public SwitchCompat notificationSwitch;
    public SwitchCompat muteSwitch;
    public TextView uidView;
    public boolean syncing = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar white with dark icons
        Window window = getWindow();
        // Window-level colour applied before setContentView; the insets controller below sets the
        // icon colour.
        window.setStatusBarColor(Color.WHITE);
        View decorView = window.getDecorView();
        // All three branches construct the same controller from the window and its decor view.
        // setAppearanceLightStatusBars(true) asks for dark status bar icons, which keeps them
        // visible on the white bar.
        int sdkInt = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat windowController;
        if (sdkInt >= 30) {
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
            windowController = insetsController;
        } else {
            windowController = sdkInt >= 26
                    ? new WindowInsetsControllerCompat(window, window.getDecorView())
                    : new WindowInsetsControllerCompat(window, window.getDecorView());
        }
        windowController.setAppearanceLightStatusBars(true);

        // Must come before any findViewById call, which searches the content set here.
        setContentView(R.layout.layout_chat_setting);

        View rootView = findViewById(R.id.main);

        // MiscActionDelegate mode 11 receives the root view's insets. requestApplyInsets asks for
        // a fresh dispatch so the listener runs even if insets were already delivered before it
        // was set.
        MiscActionDelegate insetsListener = new MiscActionDelegate(11);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
        ViewCompat.requestApplyInsets(rootView);


        // Read extras passed by the caller
        Intent intent = getIntent();
        // getStringExtra returns null for any missing extra, so each of these three fields may be
        // null.
        this.userUid = intent.getStringExtra("extra_user_uid");
        this.nickname = intent.getStringExtra("extra_nickname");
        avatarUrl = intent.getStringExtra("extra_avatar");

        // Back button
        findViewById(R.id.btn_back).setOnClickListener(new ChatSettingsClickListener(this, 0));

        // View references
        this.avatarView = findViewById(R.id.chat_setting_avatar);
        this.nicknameView  = findViewById(R.id.chat_setting_nickname);
        this.notificationSwitch = findViewById(R.id.chat_setting_notification_switch);
        this.muteSwitch = findViewById(R.id.chat_setting_mute_switch);
        this.uidView = findViewById(R.id.chat_setting_uid);

        // Populate nickname/avatar from Intent first (immediate)
        nicknameView.setText(this.nickname != null ? this.nickname : "");
        AlertUtils.loadAvatar(this, this.avatarView, this.avatarUrl);


        // Report button
        View boton = findViewById(R.id.chat_setting_report);
        // Back and report share ChatSettingsClickListener, told apart by mode 0 and 1.
        boton.setOnClickListener(new ChatSettingsClickListener(this, 1));


        // Both switches share MuteCheckListener: mode 0 for the notification switch, mode 1 for
        // the mute switch.
        notificationSwitch.setOnCheckedChangeListener(new MuteCheckListener(this, 0));
        muteSwitch.setOnCheckedChangeListener(new MuteCheckListener(this, 1));


        // Load chat settings from server
        loadChatSettings(userUid);
    }

    /**
     * Loads the chat settings for the given user.
     */
    private void loadChatSettings(String remoteUserUid) {
        // Builds the path m3/message/settings with the remote uid and the current user's token as
        // query parameters.
        Uri.Builder builder = UriBuilders.newBuilder();
        AppHelpers.appendThreePaths(builder, "m3", "message", "settings");
        builder.appendQueryParameter("uid", remoteUserUid);
        builder.appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserToken());
        // Signing comes after every segment and parameter is added, so the signed URL includes all
        // of them.
        String url = AlertUtils.signUrl(builder);

        Map<String, String> params = null;

        Map<String, String> headers = null;


        // Null params and headers make this a plain GET; the job key matches the one cancelled in
        // onDestroy.
        NetworkTaskManager.getInstance().fetchWithDefaults(
                "chat_settings",
                url,
                "GET",
                params,
                headers,
                new ActionHolder(6, this)
        );
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both keys are cancelled by name; "chat_mute" is the one used by a request this screen's
        // mute switch can start.
        NetworkTaskManager.getInstance().cancelJob("chat_settings");
        NetworkTaskManager.getInstance().cancelJob("chat_mute");
    }
}
