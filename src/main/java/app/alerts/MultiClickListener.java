/*
 * Toggles one entry in a set per click, then asks the owning screen to redraw. Types 0 and 1
 * toggle a notification channel in the alert sheet or the setup dialog. Types 2 and above toggle a
 * league id or an expanded country in the league picker. The checked flag holds the row's state at
 * bind time.
 */
package app.alerts;

import android.view.View;

import com.zenlanor.sports.activity.LeaguePickerActivity;

import java.util.HashSet;

import app.listeners.ConfigTuple;
import app.ui.handlers.MatchPageCallbacks;

/**
 * One click handler for several row kinds. Types 0 and 1 expect a channel String value, type 2 a
 * ConfigTuple league row, and any other type a city String; a mismatch fails with ClassCastException on click.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object value;
    /**
     * For channel rows, false blocks adding email. For picker rows, true removes the entry and
     * false adds it, whatever the set currently holds.
     */
    public final boolean checked;

    /**
     * Constructor for channel rows; the value here is always a String.
     */
    public MultiClickListener(int type, Object target, String value, boolean checked) {
        this.type = type;
        this.target = target;
        this.value = value;
        this.checked = checked;
    }

    /**
     * Constructor for picker rows. The callbacks' target must be the LeaguePickerActivity.
     */
    public MultiClickListener(MatchPageCallbacks callbacks, boolean checked, Object value, int type) {
        this.type = type;
        this.target = callbacks;
        this.checked = checked;
        this.value = value;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String error;
        switch (this.type) {
            case 0:
                AlertSheetState alertSheetState = (AlertSheetState) this.target;
                String channel = (String) this.value;
                // Removing a channel that is present always works and clears the lock message.
                // Adding email while checked is false leaves the set unchanged and stores the
                // error text instead.
                if (alertSheetState.channels.contains(channel)) {
                    alertSheetState.channels.remove(channel);
                    alertSheetState.lockMessage = null;
                } else {
                    if (!this.checked && "email".equals(channel)) {
                        error = alertSheetState.activity.getString(2131951809);
                    } else {
                        alertSheetState.channels.add(channel);
                        error = null;
                    }
                    // A successful add also clears the message, because error is null then.
                    alertSheetState.lockMessage = error;
                }
                alertSheetState.refreshChannels();
                return;
            case 1:
                // Same toggle as type 0, applied to the setup dialog's channels and statusText.
                AlertSetupDialog alertSetupDialog = (AlertSetupDialog) this.target;
                String setupChannel = (String) this.value;
                String setupError = null;
                if (alertSetupDialog.channels.contains(setupChannel)) {
                    alertSetupDialog.channels.remove(setupChannel);
                    alertSetupDialog.statusText = null;
                } else {
                    if (!this.checked && "email".equals(setupChannel)) {
                        setupError = alertSetupDialog.activity.getString(2131951809);
                    } else {
                        alertSetupDialog.channels.add(setupChannel);
                    }
                    alertSetupDialog.statusText = setupError;
                }
                alertSetupDialog.bindChannels();
                return;
            case 2:
                MatchPageCallbacks leagueCallbacks = (MatchPageCallbacks) this.target;
                LeaguePickerActivity leaguePicker = (LeaguePickerActivity) leagueCallbacks.target;
                // Taps made during a search are ignored, with no refresh.
                if (!leaguePicker.isSearching()) {
                    HashSet leagueIds = leaguePicker.selectedLeagueIds;
                    Integer id = ((ConfigTuple) this.value).third.id;
                    if (this.checked) {
                        // For example, a row bound with checked true for id 7 drops 7 from the
                        // set.
                        leagueIds.remove(id);
                    } else {
                        leagueIds.add(id);
                    }
                    leaguePicker.refreshList();
                    return;
                }
                return;
            default:
                MatchPageCallbacks cityCallbacks = (MatchPageCallbacks) this.target;
                LeaguePickerActivity cityPicker = (LeaguePickerActivity) cityCallbacks.target;
                if (!cityPicker.isSearching()) {
                    // Same toggle, keyed by the String value in expandedCountries.
                    HashSet cities = cityPicker.expandedCountries;
                    String city = (String) this.value;
                    if (this.checked) {
                        cities.remove(city);
                    } else {
                        cities.add(city);
                    }
                    cityPicker.refreshList();
                    return;
                }
                return;
        }
    }
}
