/*
 * Shows whether teenager mode is on and labels the toggle button for the opposite action. It reads
 * "pref_teenager_mode_enabled" from the "UserConfig" preferences, with off as the default. The
 * back button and toggle go through TeenagerModeClickListener 0 and 1, and toggleLauncher delivers
 * its results to CallbackDispatcher 25.
 */
package com.zenlanor.sports.activity;

import ui.listener.CallbackDispatcher;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;

import com.zenlanor.sports.R;
import com.google.android.material.button.MaterialButton;

import app.listeners.TeenagerModeClickListener;

import app.feature.LoaderConfig;

public class TeenagerModeActivity extends AppCompatActivity {
    public static int DEFAULT_FLAG;

    public TextView statusText;
    public com.google.android.material.button.MaterialButton toggleButton;

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is started.
     */
    public final ActivityResultLauncher toggleLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new CallbackDispatcher(25, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_mode);

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new TeenagerModeClickListener(this, 0));

        statusText = findViewById(R.id.tv_teenager_status);
        toggleButton = findViewById(R.id.btn_teenager_toggle);
        toggleButton.setOnClickListener(new TeenagerModeClickListener(this, 1));

        refreshModeUi();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a flag changed in a screen opened from here;
        // refreshModeUi is the only place this class updates the labels.
        refreshModeUi();
    }

    public final void refreshModeUi() {
        LoaderConfig.getInstance();
        // Same file and key that SettingsActivity reads for its status text; an unset flag reads
        // as off.
        boolean enabled = getApplicationContext().getSharedPreferences("UserConfig", MODE_PRIVATE)
                .getBoolean("pref_teenager_mode_enabled", false);
        if (enabled) {
            statusText.setText("青少年模式已开启");
            toggleButton.setText("关闭青少年模式");
        } else {
            statusText.setText("青少年模式未开启");
            toggleButton.setText("开启青少年模式");
        }
    }

}
