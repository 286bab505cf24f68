package com.zenlanor.sports.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alerts.ClickRouter;
import app.alerts.KeyValuePair;
import app.listeners.MultiTypeAdapter;

import com.zenlanor.sports.R;

/**
 * Picks a language: the app's own UI language when started with "is_app_mode" true, otherwise the
 * language of the match data. The rows (MultiTypeAdapter kind 6) mark the current one; a tap stores
 * the choice and closes the page.
 */
public class LanguagePickerActivity extends AppCompatActivity {
    public static int DEFAULT_VALUE = 0;

    /** Language tag and its English name, in list order. */
    public final KeyValuePair[] languages = {
            new KeyValuePair("zh-CN", "Simplified Chinese"),
            new KeyValuePair("zh-TW", "Traditional Chinese"),
            new KeyValuePair("en", "English"),
    };
    public boolean isAppMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_picker);
        isAppMode = getIntent().getBooleanExtra("is_app_mode", false);
        findViewById(R.id.language_back).setOnClickListener(new ClickRouter(18, this));
        RecyclerView list = findViewById(R.id.language_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new MultiTypeAdapter(6, this));
    }
}
