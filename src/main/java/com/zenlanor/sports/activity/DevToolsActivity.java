/*
 * Developer screen with two actions, back and reset member invites. Both use DevToolsClickListener
 * bound to this activity, and the second constructor argument tells them apart.
 */
package com.zenlanor.sports.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;

import app.listeners.DevToolsClickListener;

public class DevToolsActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_tools);
        
        findViewById(R.id.btn_back).setOnClickListener(new DevToolsClickListener(this, 0));
        
        findViewById(R.id.btn_reset_member_invites).setOnClickListener(new DevToolsClickListener(this, 1));
    }
}
