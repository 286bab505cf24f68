/*
 * Routes each edit of a text field to one of several screens, chosen by the kind given at
 * construction. Each case casts host to its matching type. Only afterTextChanged acts: it reads
 * the whole text once, using an empty string for a null Editable. It then updates a model, filters
 * a list into its adapter, or enables a button. Unknown kinds do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.alerts.SportsHelper;

import com.zenlanor.sports.activity.AlertConditionEditActivity;
import com.zenlanor.sports.activity.CoinRechargeActivity;
import com.zenlanor.sports.activity.CountryPickerActivity;
import com.zenlanor.sports.activity.LeaguePickerActivity;
import com.zenlanor.sports.activity.TeenagerPinActivity;
import com.zenlanor.sports.activity.TimezonePickerActivity;
import com.zenlanor.sports.dialog.CountryPickerBottomSheet;
import com.zenlanor.sports.fragment.BaseMatchLiveFragment;
import com.zenlanor.sports.fragment.MatchDetailXiamiFragment;

import java.util.Locale;

/**
 * Text watcher chosen by kind; host is the screen (or view) the typed text acts on. Every kind
 * reacts after the text changed.
 */
public final class IndexedTextWatcher implements TextWatcher {
    public final int kind;
    public final Object host;

    public IndexedTextWatcher(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s == null ? "" : s.toString();
        switch (this.kind) {
            case 0: {
                // The user renamed the condition; writes made by the screen itself are skipped.
                AlertConditionEditActivity activity = (AlertConditionEditActivity) this.host;
                if (activity.updatingName || activity.condition == null) {
                    return;
                }
                activity.condition.name = text.trim();
                // A name of only spaces trims to empty, so "  " leaves named false.
                activity.condition.named = !activity.condition.name.isEmpty();
                // dirty marks the condition as changed, even when the new name equals the old one.
                activity.condition.dirty = true;
                return;
            }
            case 2: {
                // A custom amount changes the coins, bonus and totals.
                CoinRechargeActivity activity = (CoinRechargeActivity) this.host;
                // selectedIndex -1 means no preset amount is chosen, and only then does the typed
                // amount drive the price. The discount, bonus and totals are refreshed in that
                // order.
                if (activity.selectedIndex == -1) {
                    activity.updateDiscount();
                    activity.refreshBonus();
                    activity.updateTotals();
                }
                return;
            }
            case 3:
                ((CountryPickerActivity) this.host).filterCountries(text);
                return;
            case 4: {
                LeaguePickerActivity activity = (LeaguePickerActivity) this.host;
                // The query is trimmed and lowercased in the root locale, so " Liga " and "liga"
                // give the same query, which refreshList then reads.
                activity.searchQuery = text.trim().toLowerCase(Locale.ROOT);
                activity.refreshList();
                return;
            }
            case 5:
                // The PIN has four digits.
                ((TeenagerPinActivity) this.host).actionButton.setEnabled(text.length() == 4);
                return;
            case 6: {
                // Lists the time zone ids (of the first 51) that contain the query.
                TimezonePickerActivity activity = (TimezonePickerActivity) this.host;
                String query = text.trim().toLowerCase(Locale.ROOT);
                String[] ids = SportsHelper.timezoneIds;
                // Clearing first makes each edit rebuild the matches instead of adding to the old
                // ones.
                activity.timezones.clear();
                // The loop stops at 51 or at the end of the array, whichever comes first. An empty
                // query keeps every id in that range.
                for (int i = 0; i < 51 && i < ids.length; i++) {
                    if (query.isEmpty() || ids[i].toLowerCase(Locale.ROOT).contains(query)) {
                        activity.timezones.add(ids[i]);
                    }
                }
                activity.timezoneAdapter.notifyDataSetChanged();
                return;
            }
            case 7: {
                CountryPickerBottomSheet sheet = (CountryPickerBottomSheet) this.host;
                String query = text.trim().toLowerCase(Locale.getDefault());
                sheet.filteredCountries.clear();
                for (Object o : sheet.countries) {
                    CountryItem c = (CountryItem) o;
                    // A country matches on its name lowercased in the default locale or on its
                    // code lowercased in Locale.US. For example, the query "de" matches the code
                    // "DE" even if the name does not contain it.
                    if (query.isEmpty() || c.name.toLowerCase(Locale.getDefault()).contains(query)
                            || c.code.toLowerCase(Locale.US).contains(query)) {
                        sheet.filteredCountries.add(c);
                    }
                }
                sheet.countryAdapter.notifyDataSetChanged();
                return;
            }
            case 8: {
                BaseMatchLiveFragment fragment = (BaseMatchLiveFragment) this.host;
                // clearButton may be null; the query is still passed on to onQueryChanged either
                // way.
                if (fragment.clearButton != null) {
                    fragment.clearButton.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
                }
                fragment.onQueryChanged(text);
                return;
            }
            case 9:
                // The chat send button works only with some text.
                ((View) this.host).setEnabled(!text.trim().isEmpty());
                return;
            case 10:
                ((MatchDetailXiamiFragment) this.host).ssButton.setEnabled(!text.trim().isEmpty());
                return;
            default:
                return;
        }
    }
}
