/*
 * Lock screen for teenager mode. A back-press callback is registered in the enabled state, and the
 * title and message depend on the current hour. The home and unlock buttons go through
 * TeenagerLockClickListener 1 and 0, and unlock results arrive through CallbackDispatcher 24.
 */
package com.zenlanor.sports.activity;

import ui.listener.CallbackDispatcher;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;

import com.zenlanor.sports.R;

import java.util.Calendar;

import app.listeners.TeenagerLockClickListener;
import app.listeners.BackPressCallback;

import app.feature.LoaderConfig;

public class TeenagerLockActivity extends AppCompatActivity {
    public static int DEFAULT_FLAG;

    /**
     * Set as a field initializer because AndroidX requires registerForActivityResult to be called
     * before the activity is started.
     */
    public final ActivityResultLauncher unlockLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new CallbackDispatcher(24, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_lock);

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(true));

        TextView titleText = findViewById(R.id.tv_lock_title);
        TextView messageText = findViewById(R.id.tv_lock_message);

        // 根据当前时间显示锁定原因
        LoaderConfig.getInstance();
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        // Hours 22 to 23 and 0 to 7 count as rest time: 22 and 7 show the rest message, 8 does
        // not. Any other hour is handled as the daily limit being reached, and LoaderConfig is
        // told so before the text is set.
        if (hour >= 22 || hour < 8) {
            titleText.setText("当前为休息时间");
            messageText.setText("青少年模式下 22:00 至次日 08:00 期间无法使用 APP。\n请休息后再使用，或输入监护密码关闭青少年模式。");
        } else {
            LoaderConfig.onDailyLimitReached(this);
            titleText.setText("今日使用时间已达上限");
            messageText.setText("青少年模式下每天使用时长不能超过 40 分钟。\n请明日再来，或输入监护密码关闭青少年模式。");
        }

        findViewById(R.id.btn_lock_home).setOnClickListener(new TeenagerLockClickListener(this, 1));

        findViewById(R.id.btn_lock_unlock).setOnClickListener(new TeenagerLockClickListener(this, 0));
    }

}
