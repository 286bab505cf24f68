/*
 * Shows a searchable country list, built from the ISO country codes that have a flag resource,
 * with names in the current locale and sorted by a locale-aware Collator. onCreate builds
 * countries, sets up the RecyclerView and its adapter, and routes search edits, the back button
 * and letter-bar touches through dispatcher objects that hold this activity. filterCountries is
 * the single place that rebuilds filteredCountries and letterPositions and refreshes the adapter
 * and letter bar. onCreate ends by calling it with an empty query, so the first screen already has
 * the recommended header item.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.ClickRouter;

import ui.listener.CallbackDispatcher;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.widget.LetterIndexBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.listeners.CountryItem;
import app.listeners.IndexedTextWatcher;
import app.listeners.MultiTypeAdapter;
import app.listeners.SortComparator;

public class CountryPickerActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;
    public MultiTypeAdapter adapter;
    public ArrayList<CountryItem> countries;
    public ArrayList<CountryItem> filteredCountries;
    public LinearLayoutManager layoutManager;
    public LetterIndexBar letterIndexBar;
    public TextView emptyView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public java.util.HashMap<Character, Integer> letterPositions = new java.util.HashMap<>();

    /**
     * Rebuilds filteredCountries from countries in place. A null or blank query gives a header
     * item with an empty code and the recommended label, then every country, with the letter bar
     * shown. Any other query keeps countries whose display name (default locale) or code (US
     * locale) contains the trimmed, lower-cased query, and hides the bar. For example, " de "
     * becomes "de" and matches code "DE" or any name containing "de".
     */
    public final void filterCountries(String query) {
        filteredCountries.clear();
        if (query == null || query.trim().isEmpty()) {
            filteredCountries.add(new CountryItem("", getString(R.string.recommended), 0));
            filteredCountries.addAll(countries);
            letterIndexBar.setVisibility(View.VISIBLE);
        } else {
            String lower = query.trim().toLowerCase(Locale.getDefault());
            for (CountryItem c : countries) {
                if (c.name.toLowerCase(Locale.getDefault()).contains(lower) ||
                        c.code.toLowerCase(Locale.US).contains(lower)) {
                    filteredCountries.add(c);
                }
            }
            letterIndexBar.setVisibility(View.GONE);
        }
        
        // The old map is replaced, not cleared. Any holder of the previous reference keeps the
        // stale positions.
        letterPositions = new java.util.HashMap<>();
        java.util.Set<Character> presentLetters = new java.util.LinkedHashSet<>();
        
        for (int i = 0; i < filteredCountries.size(); i++) {
            CountryItem item = filteredCountries.get(i);
            char initialChar;
            // The first character of the name is used when it upper-cases to A–Z. Otherwise the
            // first character of the code is used, and otherwise '#'. A name starting with a
            // non-Latin letter but with code "GR" is therefore indexed under 'G'. The header item
            // goes through the same rule as any country.
            if (item.name != null && !item.name.isEmpty() && Character.toUpperCase(item.name.charAt(0)) >= 'A' && Character.toUpperCase(item.name.charAt(0)) <= 'Z') {
                initialChar = Character.toUpperCase(item.name.charAt(0));
            } else if (item.code != null && !item.code.isEmpty()) {
                initialChar = Character.toUpperCase(item.code.charAt(0));
            } else {
                initialChar = '#';
            }
            
            // Only the first index of each A–Z letter is stored, so a letter maps to the top of
            // its block. The LinkedHashSet keeps letters in list order, and '#' is never recorded.
            if (initialChar >= 'A' && initialChar <= 'Z' && !letterPositions.containsKey(initialChar)) {
                letterPositions.put(initialChar, i);
                presentLetters.add(initialChar);
            }
        }
        
        if (letterIndexBar != null) {
            letterIndexBar.setPresentLetters(new ArrayList<>(presentLetters));
        }
        // A full refresh, because the list may have been cleared and refilled in any shape.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_picker);
        findViewById(R.id.btn_back).setOnClickListener(new ClickRouter(12, this));
        Locale current = Locale.getDefault();
        ArrayList<CountryItem> list = new ArrayList<>();
        // Codes with no flag resource (id 0) are dropped, so every listed country can show a flag.
        for (String code : Locale.getISOCountries()) {
            int flagId = AlertUtils.getFlagResId(this, code);
            if (flagId != 0) {
                Locale locale = new Locale("", code);
                String name = locale.getDisplayCountry(current);
                // Falls back to the raw code when the platform has no display name for it.
                if (name == null || name.isEmpty()) name = code;
                // Locale.US keeps upper-casing independent of the device language.
                list.add(new CountryItem(code.toUpperCase(Locale.US), name, flagId));
            }
        }
        // Use Collator for locale-aware sorting
        Collator collator = Collator.getInstance(current);
        Collections.sort(list, new SortComparator(collator, 0));
        countries = list;
        // This copy exists only so filteredCountries is non-null. The filterCountries call at the
        // end of onCreate clears and refills it.
        filteredCountries = new ArrayList<>(countries);
        RecyclerView recyclerView = findViewById(R.id.rv_countries);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(2, this);
        recyclerView.setAdapter(adapter);
        EditText search = findViewById(R.id.et_search);
        search.addTextChangedListener(new IndexedTextWatcher(3, this));
        
        // Must be assigned before filterCountries runs, because that method calls setVisibility on
        // it without a null check.
        letterIndexBar = findViewById(R.id.letter_index_bar);
        emptyView = findViewById(R.id.tv_empty);
        letterIndexBar.setOnLetterTouchListener(new CallbackDispatcher(9, this));
        
        filterCountries("");
    }
}
