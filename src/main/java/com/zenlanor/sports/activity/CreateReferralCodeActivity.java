/*
 * Form for creating a referral code. It prefills a type label from a format string, a default
 * index and today's date, generates a random six-character code, and sets up a commission slider
 * capped by a maximum passed in the Intent. A TaskRunnable holding the rate, period and example
 * views refreshes those labels. It runs once during setup and again from the slider's change
 * listener. Submission goes through ActionClickListener2 with both edit fields, and onDestroy
 * cancels the "promotion_create" job.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickRouter;
import app.alerts.ActionClickListener2;

import app.feature.MiscActionDelegate;

import app.http.TaskRunnable;
import app.http.NetworkTaskManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;

import app.listeners.ReferralCodeSliderListener;

public class CreateReferralCodeActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;
    /**
     * Starting slider value. onCreate lowers it to maxCommissionRate when the cap is smaller.
     */
    public int commissionRate = 10;
    public int maxCommissionRate = 20;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_referral_code);

        // Falls back to 20 when the extra is absent, which matches the field's initial value.
        maxCommissionRate = getIntent().getIntExtra("max_commission_rate", 20);

        // White status bar with dark icons. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
        // setStatusBarColor to take effect. Because the layout flags let content extend under the
        // status bar, the root gets an insets listener, and requestApplyInsets forces the first
        // dispatch.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        View root = findViewById(R.id.root_layout);
        ViewCompat.setOnApplyWindowInsetsListener(root, new MiscActionDelegate(14));
        ViewCompat.requestApplyInsets(root);

        findViewById(R.id.btn_back).setOnClickListener(new ClickRouter(13, this));
        
        EditText etType = findViewById(R.id.et_referral_type);
        EditText etCode = findViewById(R.id.et_referral_code);
        TextView tvRate = findViewById(R.id.tv_commission_rate);
        TextView tvPeriod = findViewById(R.id.tv_commission_period);
        TextView tvExample = findViewById(R.id.tv_earnings_example);
        com.google.android.material.slider.Slider slider = findViewById(R.id.slider_rate);
        TextView btnAction = findViewById(R.id.btn_submit);
        
        int defaultType = getIntent().getIntExtra("default_index", 1);
        // Locale.US keeps the six yyMMdd digits ASCII whatever the device language is.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyMMdd", java.util.Locale.US);
        String dateStr = sdf.format(new java.util.Date());
        String defaultCode = getString(R.string.create_referral_format, defaultType, dateStr);
        etType.setText(defaultCode);
        etType.setSelection(defaultCode.length());
        
        // A 32-symbol alphabet without I, O, 0 and 1, which are easy to confuse. Six picks from
        // SecureRandom give 32^6 = 1,073,741,824 possible codes.
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        java.security.SecureRandom rnd = new java.security.SecureRandom();
        StringBuilder sb = new StringBuilder(6);
        for (int i = 0; i < 6; i++) sb.append(chars.charAt(rnd.nextInt(chars.length())));
        etCode.setText(sb.toString());
        etCode.setSelection(sb.length());
        
        TextView tvBoostTip = findViewById(R.id.tv_boost_tip);
        // The boost tip appears only when the cap is below the default 20.
        if (maxCommissionRate < 20) {
            tvBoostTip.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.tv_slider_max)).setText(maxCommissionRate + "%");
        // The upper bound is set before the value, and the value is clamped to it, so the slider
        // never holds a value above valueTo. With a cap of 5, for example, the rate drops from 10
        // to 5.
        slider.setValueTo(maxCommissionRate);
        if (commissionRate > maxCommissionRate) commissionRate = maxCommissionRate;
        slider.setValue(Math.min(commissionRate, maxCommissionRate));

        final TaskRunnable updateUI = new TaskRunnable(this, tvRate, tvPeriod, tvExample, 3);

        slider.addOnChangeListener(new ReferralCodeSliderListener(this, updateUI));
        // Runs once so the labels match the starting value before any slider movement.
        updateUI.run();

        btnAction.setOnClickListener(new ActionClickListener2(this, etType, etCode, 4));
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        NetworkTaskManager.getInstance().cancelJob("promotion_create");
    }
}
