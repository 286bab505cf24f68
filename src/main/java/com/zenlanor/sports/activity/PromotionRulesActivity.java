/*
 * Shows the promotion rules page in the forum_rules layout with a white status bar, dark
 * status-bar icons and content drawn edge to edge behind it. onCreate sets the window flags,
 * attaches an insets listener to promotionRoot and wires the return button through ClickRouter
 * with index 20.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickRouter;

import app.feature.MiscActionDelegate;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;

import java.util.WeakHashMap;

/**
 * 推广规则页面。
 */
@SuppressWarnings("deprecation")
public class PromotionRulesActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_rules);
        
        // The light status-bar flag makes the status-bar icons dark so they stay readable on the
        // white bar.
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.WHITE);
        w.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );

        View root = findViewById(R.id.promotionRoot);
        MiscActionDelegate insetsListener = new MiscActionDelegate(21);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        // Forces an insets dispatch so the listener attached on the line before runs for the
        // current insets.
        ViewCompat.requestApplyInsets(root);

        findViewById(R.id.clickReturn).setOnClickListener(new ClickRouter(20, this));
    }
}
