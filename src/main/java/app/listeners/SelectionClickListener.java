package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.AlertLeaguePickerActivity;

import java.util.Set;

/**
 * Click listener for the league picker list of AlertLeaguePickerActivity.
 *
 * When mode is 0, this handles the "select all / deselect all" header row.
 *
 * When mode is 1, this handles the click on a single league row,
 * toggling it between selected and unselected.
 */
public final class SelectionClickListener implements View.OnClickListener {

    public final MultiTypeAdapter host;
    public final int position;
    public final CachedState item;
    public final int mode;

    /**
     * The two constructors differ only in argument order. (position, item) builds a header
     * listener (mode 0), and (item, position) builds a row listener (mode 1).
     */
    public SelectionClickListener(MultiTypeAdapter host, int position, CachedState item) {
        this.mode = 0;
        this.host = host;
        this.position = position;
        this.item = item;
    }

    public SelectionClickListener(MultiTypeAdapter host, CachedState item, int position) {
        this.mode = 1;
        this.host = host;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            // The header clears the whole group only when position equals the group's item count.
            // Any other value selects every league in the group.
            case 0: {
                // Select all / deselect all
                boolean shouldClear = this.position == item.items.size();
                for (ScoreRecord l : (java.util.List<ScoreRecord>) item.items) {
                    Set<Integer> set2 = ((AlertLeaguePickerActivity) host.host).selectedIds;
                    if (shouldClear) set2.remove(l.id);
                    else set2.add(l.id);
                }
                // A header change can affect every row, so refresh all rows and then recount.
                host.notifyDataSetChanged();
                ((AlertLeaguePickerActivity) host.host).updateSummary();
                break;
            }
            default: {
                // Toggle single league selection
                AlertLeaguePickerActivity activity2 = (AlertLeaguePickerActivity) host.host;
                // Toggle: remove returns false when the id was absent, and the id is then added.
                Set<Integer> sel = activity2.selectedIds;
                if (!sel.remove(item.delegate.id)) {
                    sel.add(item.delegate.id);
                }
                // Walk up to the nearest row whose index is 0 and refresh it. Nothing is refreshed
                // for position 0 or when no such row lies above.
                host.notifyItemChanged(this.position);
                // Also refresh the nearest header row above this one
                for (int hi = position - 1; hi >= 0; hi--) {
                    if (activity2.visibleRows.get(hi).index == 0) {
                        host.notifyItemChanged(hi);
                        break;
                    }
                }
                activity2.updateSummary();
                break;
            }
        }
    }
}
