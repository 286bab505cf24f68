/*
 * Runs the four-digit guardian PIN screen for teen mode. The integer "extra_mode" extra picks the
 * wording and defaults to 1. onCreate binds the views, adds a text watcher to the PIN field and a
 * click listener to the back view and the action button, then draws the first labels. updateLabels
 * always clears the input and disables the action button, so each label change starts from an
 * empty PIN.
 */
package com.zenlanor.sports.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

import app.listeners.IndexedTextWatcher;
import app.listeners.TeenagerPinClickListener;

public class TeenagerPinActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public TextView titleView;
    public TextView hintView;
    public TextView subtitleView;
    public EditText pinInput;
    public MaterialButton actionButton;
    public String pinCode;
    /**
     * 1 means set a new PIN in two steps (enter, then confirm), 2 means turn teen mode off and 3
     * means enter the PIN to turn it off. Any other value matches no case and leaves the layout's
     * own texts in place.
     */
    public int mode;

    /**
     * isConfirming only matters in mode 1: false shows the set-password title with a "next"
     * button, true shows the confirm title with a "confirm and enable" button.
     */
    public final void updateLabels(boolean isConfirming) {
        switch (mode) {
            case 1:
                if (isConfirming) {
                    titleView.setText("确认监护密码");
                    hintView.setText("请再次输入密码以确认");
                    actionButton.setText("确认开启");
                } else {
                    titleView.setText("设置监护密码");
                    hintView.setText("请设置 4 位数字监护密码");
                    actionButton.setText("下一步");
                }
                break;
            case 2:
                titleView.setText("关闭青少年模式");
                hintView.setText("请输入监护密码");
                actionButton.setText("关闭");
                break;
            case 3:
                titleView.setText("输入监护密码");
                hintView.setText("输入正确后将关闭青少年模式");
                actionButton.setText("确认");
                break;
        }
        // Clearing here means switching from the first step to the confirm step never carries
        // digits over.
        pinInput.setText("");
        actionButton.setEnabled(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558511);
        // A launch without the extra falls back to mode 1, the set-password flow.
        mode = getIntent().getIntExtra("extra_mode", 1);
        findViewById(2131362050).setOnClickListener(new TeenagerPinClickListener(this, 0));
        titleView = findViewById(2131365929);
        hintView = findViewById(2131365729);
        subtitleView = findViewById(2131364932);
        pinInput = findViewById(2131362697);
        actionButton = findViewById(2131362078);
        pinInput.addTextChangedListener(new IndexedTextWatcher(5, this));
        actionButton.setOnClickListener(new TeenagerPinClickListener(this, 1));
        // Starts on the first step; in mode 1 that is the set-password labels.
        updateLabels(false);
    }
}
