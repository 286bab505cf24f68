/*
 * Hands a list to the static LeaguePickerActivity.toggleSelection for the activity that hosts the
 * given adapter; every knownValue, including unknown ones, runs that same call.
 */
package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.LeaguePickerActivity;

import java.util.ArrayList;

public final class LeaguePickerSelectAllClick implements View.OnClickListener {

    public final int knownValue;
    /**
     * Adapter whose host field is cast to LeaguePickerActivity on each click. Any other host makes
     * the click throw ClassCastException.
     */
    public final MultiTypeAdapter2 holder;
    /**
     * Raw list passed to toggleSelection unchanged; that method decides how its elements are read.
     */
    public final ArrayList list;

    public LeaguePickerSelectAllClick(MultiTypeAdapter2 holder, ArrayList list, int knownValue) {
        this.knownValue = knownValue;
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        switch (knownValue) {
            case 0:
                LeaguePickerActivity.toggleSelection((LeaguePickerActivity) holder.host, list);
                break;
            case 1:
                LeaguePickerActivity.toggleSelection((LeaguePickerActivity) holder.host, list);
                break;
            case 2:
                LeaguePickerActivity.toggleSelection((LeaguePickerActivity) holder.host, list);
                break;
            default:
                LeaguePickerActivity.toggleSelection((LeaguePickerActivity) holder.host, list);
                break;
        }
    }
}
