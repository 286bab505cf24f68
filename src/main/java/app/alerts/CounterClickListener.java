/*
 * Handles clicks for two kinds of views, chosen by which constructor built the listener. A stepper
 * raises or lowers a shared one-element int counter, keeping it between 1 and the value limit, and
 * reports any change. A match row toggles its key in the adapter's expanded set, showing or hiding
 * its details and turning its arrow. The general fields are cast back to the right types on each
 * click.
 */
package app.alerts;

import android.view.View;
import android.widget.TextView;

import app.match.ui.MatchListAdapter2;

import com.zenlanor.sports.Model.Match;

public final class CounterClickListener implements View.OnClickListener {
    public final int kind;
    public final int value;
    public final Object owner;
    public final Object item;
    public final View targetView;
    public final Object extra;

    /**
     * Row-toggle constructor: kind 1 is handled by the default branch of onClick.
     */
    public CounterClickListener(MatchListAdapter2 matchListAdapter2, Match match, int position, View details, View arrow) {
        this.kind = 1;
        this.owner = matchListAdapter2;
        this.item = match;
        this.value = position;
        this.targetView = details;
        this.extra = arrow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The count sits in a one-element array, so whoever holds that same array sees
                // every update. A click on the plus view adds one, and a click on any other view
                // subtracts one.
                int[] counter = (int[]) this.owner;
                int next = counter[0];
                if (view == ((TextView) this.item)) {
                    next++;
                } else {
                    next--;
                }
                int limit = this.value;
                // Clamps the count to the range from 1 to limit, and 1 wins if limit is below 1.
                // Example: with limit 5 and count 5, plus gives 6, which is clamped back to 5. The
                // count is unchanged, so no text update or callback happens.
                int max = Math.max(1, Math.min(limit, next));
                if (max != counter[0]) {
                    counter[0] = max;
                    ((TextView) this.targetView).setText(String.valueOf(max));
                    ((IntCallback) this.extra).onCode(max);
                }
                return;
            default:
                MatchListAdapter2 matchListAdapter2 = (MatchListAdapter2) this.owner;
                Match match = (Match) this.item;
                int position = this.value;
                // contains holds the state before the toggle. An expanded row collapses to GONE
                // with its arrow at 0 degrees, and a collapsed row becomes VISIBLE with its arrow
                // turned to 180 degrees.
                boolean contains = matchListAdapter2.expandedKeys.contains(MatchListAdapter2.keyOf(match, position));
                if (!contains) {
                    matchListAdapter2.expandedKeys.add(MatchListAdapter2.keyOf(match, position));
                } else {
                    matchListAdapter2.expandedKeys.remove(MatchListAdapter2.keyOf(match, position));
                }
                View details = this.targetView;
                int visibility = 8;
                if (!contains) {
                    visibility = 0;
                }
                details.setVisibility(visibility);
                ((View) this.extra).setRotation(contains ? 0.0f : 180.0f);
                return;
        }
    }

    /**
     * Stepper constructor. The plus view is compared by reference with the clicked view to pick
     * the direction.
     */
    public CounterClickListener(int max, int[] counter, TextView plusButton, TextView countText, IntCallback intCallback) {
        this.kind = 0;
        this.value = max;
        this.owner = counter;
        this.item = plusButton;
        this.targetView = countText;
        this.extra = intCallback;
    }
}
