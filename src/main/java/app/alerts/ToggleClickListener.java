package app.alerts;

import android.view.View;

import app.listeners.ConfigTuple;
import app.listeners.MultiTypeAdapter2;

import com.zenlanor.sports.activity.LeaguePickerActivity;

/**
 * League picker row toggle (MultiTypeAdapter2 type 3). Kind 2 collapses or expands a group row
 * (value is its ConfigTuple), kind 3 expands or collapses a country (value is the "group/country"
 * key). state is the row's current collapsed (kind 2) or expanded (kind 3) state. Clicks while
 * the picker is searching change nothing, since every row shows expanded then.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final MultiTypeAdapter2 adapter;
    public final boolean state;
    public final Object value;
    public final int kind;

    public ToggleClickListener(MultiTypeAdapter2 adapter, boolean state, Object value, int kind) {
        this.adapter = adapter;
        this.state = state;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        LeaguePickerActivity picker = (LeaguePickerActivity) adapter.host;
        if (picker.isSearching()) {
            return;
        }
        if (kind == 2) {
            Integer groupId = ((ConfigTuple) value).first.id;
            if (state) {
                picker.collapsedContinents.remove(groupId);
            } else {
                picker.collapsedContinents.add(groupId);
            }
        } else {
            if (state) {
                picker.expandedCountries.remove(value);
            } else {
                picker.expandedCountries.add(value);
            }
        }
        picker.refreshList();
    }
}
