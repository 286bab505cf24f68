/*
 * Turns a tapped index into a value from items and stores it on the AlertSheetState. Kind 0 sets
 * the odds index and refreshes the odds; other kinds set the percent and update the odds row hint.
 */
package app.alerts;

import java.util.ArrayList;

public final class SelectionRouter implements IndexListener {

    public final AlertSheetState owner;

    public final ArrayList items;

    public final int kind;

    public SelectionRouter(final AlertSheetState owner, final ArrayList items,int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.items = items;
    }
    @Override
    public void onIndexSelected2(final int n) {
        final int kind = this.kind;
        if (kind != 0) {
            final AlertSheetState alertMatchPanel = this.owner;
            // n must be a valid index into items, which holds Integers; with items [10, 20, 50]
            // and n = 1, the percent becomes 20.
            alertMatchPanel.selectedPercent = (int)this.items.get(n);
            alertMatchPanel.oddsRow.setHint(alertMatchPanel.oddsHint());
            return;
        }
        final AlertSheetState alertMatchPanel2 = this.owner;
        alertMatchPanel2.selectedOddsIndex = (int)this.items.get(n);
        alertMatchPanel2.refreshOdds();
    }
}
