/*
 * Shows the display name of the resolved app language and routes the back button and the language
 * row to LanguageSettingsClickListener codes 0 and 1.
 */
package com.zenlanor.sports.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.alerts.SportsHelper;
import app.listeners.LanguageSettingsClickListener;

import com.zenlanor.sports.R;

/**
 * Language settings page: shows the current app language; its row opens LanguagePickerActivity in
 * app mode. The label is refreshed on return.
 */
public class LanguageSettingsActivity extends AppCompatActivity {
    public static int DEFAULT_VALUE = 0;

    public TextView languageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_settings);
        languageText = findViewById(R.id.language_current);
        findViewById(R.id.language_settings_back).setOnClickListener(new LanguageSettingsClickListener(this, 0));
        findViewById(R.id.language_row).setOnClickListener(new LanguageSettingsClickListener(this, 1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        languageText.setText(SportsHelper.getLanguageName(SportsHelper.resolveAppLanguage()));
    }
}
