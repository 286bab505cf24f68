/*
 * Lists timezone ids for picking. onCreate copies ids from SportsHelper.timezoneIds into
 * timezones, shows them in a vertical RecyclerView through MultiTypeAdapter, and attaches a text
 * watcher to the search box.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickRouter;
import app.alerts.SportsHelper;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.listeners.IndexedTextWatcher;
import app.listeners.MultiTypeAdapter;

public class TimezonePickerActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * A raw list of the id strings copied in onCreate.
     */
    public final ArrayList timezones = new ArrayList<>();
    public MultiTypeAdapter timezoneAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558513);
        findViewById(2131362050).setOnClickListener(new ClickRouter(24, this));

        String[] ids = SportsHelper.timezoneIds;
        // The bound is fixed at 51, so timezoneIds must hold at least 51 entries or this throws
        // ArrayIndexOutOfBoundsException. Any entries past index 50 are not listed.
        for (int i = 0; i < 51; i++) {
            timezones.add(ids[i]);
        }

        RecyclerView recyclerView = findViewById(2131363776);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        timezoneAdapter = new MultiTypeAdapter(12, this);
        recyclerView.setAdapter(timezoneAdapter);

        EditText searchBox = findViewById(2131362709);
        searchBox.addTextChangedListener(new IndexedTextWatcher(6, this));
    }
}
