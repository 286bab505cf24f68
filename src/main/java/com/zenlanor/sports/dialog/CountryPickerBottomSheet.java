/*
 * Lists every country that has a flag drawable, sorted by its name in the device locale, with a
 * search field, a close button and a tap-outside area. onViewCreated builds the full list into
 * countries and an initial copy into filteredCountries. The adapter (type 15) and the text watcher
 * (type 7) both receive this sheet, which gives them access to those lists. A premium badge is
 * shown or hidden from the user profile.
 */
package com.zenlanor.sports.dialog;

import com.zenlanor.sports.R;

import app.alerts.AlertUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.listeners.IndexedTextWatcher;
import app.listeners.MultiTypeAdapter;
import app.listeners.SortComparator;

import app.dialogs.CountryPickerClickListener;
import app.listeners.CountryItem;

import app.prefs.UserProfileHolder;

public class CountryPickerBottomSheet extends BottomSheetDialogFragment {
    public ArrayList countries;
    public ImageView premiumBadge;

    public ArrayList filteredCountries;

    public MultiTypeAdapter countryAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v3_bottom_sheet_country_picker, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.close).setOnClickListener(new CountryPickerClickListener(this, 0));

        Locale locale = Locale.getDefault();
        ArrayList countries = new ArrayList();
        // Only ISO codes with a non-zero flag resource are included; the name falls back to the
        // code itself when the locale has no display name.
        for (String iso : Locale.getISOCountries()) {
            int resId = AlertUtils.getFlagResId(requireContext(), iso);
            if (resId != 0) {
                Locale l = new Locale("", iso);
                String name = l.getDisplayCountry(locale);
                if (name == null || name.isEmpty()) name = iso;
                // Upper-casing with Locale.US keeps the letters fixed regardless of the device
                // language, which some locales would otherwise change.
                countries.add(new CountryItem(iso.toUpperCase(Locale.US), name, resId));
            }
        }
        // A collator for the device locale gives language-aware ordering, which plain string
        // comparison does not.
        Collator collator = Collator.getInstance(locale);
        Collections.sort(countries, new SortComparator(collator, 1));
        this.countries = countries;
        // A separate list, so narrowing the visible set leaves the full country list intact.
        filteredCountries = new ArrayList(this.countries);

        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(countryAdapter = new MultiTypeAdapter(15, this));

        EditText etSearch = view.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new IndexedTextWatcher(7, this));

        View vDismissArea = view.findViewById(R.id.v_dismiss_area);

        // INVISIBLE keeps the badge's space in the layout when shouldShowCountry returns true;
        // otherwise the badge is shown.
        if ((premiumBadge = view.findViewById(R.id.premium_badge)) != null) {
            boolean hideBadge = UserProfileHolder.getProfileInstance().shouldShowCountry();
            premiumBadge.setVisibility(hideBadge ? View.INVISIBLE : View.VISIBLE);
        }

        // The close button uses action 0 and the dismiss area action 1 of the same listener type.
        vDismissArea.setOnClickListener(new CountryPickerClickListener(this, 1));
    }
}
