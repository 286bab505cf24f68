package app.alerts;

import android.view.View;

import com.zenlanor.sports.activity.LeaguePickerActivity;

import java.util.HashSet;

import callbacks.LeagueRow;
import app.ui.handlers.MatchPageCallbacks;

/**
 * One click handler for several row kinds. Types 0 and 1 expect a channel String value, type 2 a
 * LeagueRow, and any other type a city String; a mismatch fails with ClassCastException on click.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object value;
    public final boolean checked;

    public MultiClickListener(int type, Object target, String value, boolean checked) {
        this.type = type;
        this.target = target;
        this.value = value;
        this.checked = checked;
    }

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
                // Clicking an already selected channel always deselects it and clears the error.
                if (alertSheetState.selectedChannels.contains(channel)) {
                    alertSheetState.selectedChannels.remove(channel);
                    alertSheetState.channelError = null;
                } else {
                    // Email can be added only when checked is true; otherwise the channel stays
                    // unselected and the error text is shown instead.
                    if (!this.checked && "email".equals(channel)) {
                        error = alertSheetState.context.getString(2131951809);
                    } else {
                        alertSheetState.selectedChannels.add(channel);
                        error = null;
                    }
                    alertSheetState.channelError = error;
                }
                // Runs on every branch so the view shows both the selection and any error.
                alertSheetState.updateChannels();
                return;
            case 1:
                AlertSetupDialog alertSetupDialog = (AlertSetupDialog) this.target;
                String setupChannel = (String) this.value;
                String setupError = null;
                // Same toggle rule as type 0, applied to the setup dialog.
                if (alertSetupDialog.selectedChannels.contains(setupChannel)) {
                    alertSetupDialog.selectedChannels.remove(setupChannel);
                    alertSetupDialog.channelError = null;
                } else {
                    if (!this.checked && "email".equals(setupChannel)) {
                        setupError = alertSetupDialog.context.getString(2131951809);
                    } else {
                        alertSetupDialog.selectedChannels.add(setupChannel);
                    }
                    alertSetupDialog.channelError = setupError;
                }
                alertSetupDialog.updateChannels();
                return;
            case 2:
                MatchPageCallbacks leagueCallbacks = (MatchPageCallbacks) this.target;
                LeaguePickerActivity leaguePicker = (LeaguePickerActivity) leagueCallbacks.host;
                // Clicks made while the picker is searching change nothing.
                if (!leaguePicker.isSearching()) {
                    HashSet leagueIds = leaguePicker.strategy;
                    Integer id = ((LeagueRow) this.value).league.id;
                    // checked means the row was selected, so the click removes its id; otherwise
                    // it adds it. The HashSet makes repeated adds harmless.
                    if (this.checked) {
                        leagueIds.remove(id);
                    } else {
                        leagueIds.add(id);
                    }
                    leaguePicker.flatSelectedAdapter();
                    return;
                }
                return;
            default:
                MatchPageCallbacks cityCallbacks = (MatchPageCallbacks) this.target;
                LeaguePickerActivity cityPicker = (LeaguePickerActivity) cityCallbacks.host;
                if (!cityPicker.isSearching()) {
                    HashSet cities = cityPicker.cities;
                    String city = (String) this.value;
                    if (this.checked) {
                        cities.remove(city);
                    } else {
                        cities.add(city);
                    }
                    cityPicker.flatSelectedAdapter();
                    return;
                }
                return;
        }
    }
}
