/*
 * Handles a tap that either shows or hides a whole group of match rows, or opens or closes an odds
 * section with an arrow animation. The int mode picks the branch and decides how the three Object
 * fields are cast. Mode 0 expects a MatchListAdapter target, an IconRowHolder holder and a
 * RecycleLeagueModel item. Any other mode expects a LinearLayout holder and an ImageView item.
 */
package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.sports.Model.RecycleLeagueModel;
import com.zenlanor.sports.fragment.OddsEuropeanFragment;

import java.util.Iterator;

public final class ExpandClickListener implements View.OnClickListener {
    public final Object target;
    public final Object holder;
    public final Object item;
    public final int mode;

    public ExpandClickListener(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.target = obj;
        this.holder = obj2;
        this.item = obj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                IconRowHolder iconRowHolder = (IconRowHolder) this.holder;
                int b = iconRowHolder.getAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, which is returned while the holder has no bound
                // position; indexing displayItems with it would throw.
                if (b == -1) {
                    return;
                }
                MatchListAdapter matchListAdapter = (MatchListAdapter) this.target;
                String str = ((RecycleLeagueModel) matchListAdapter.displayItems.get(b)).match_id_list.get(0);
                Boolean bool = Boolean.TRUE;
                // The current state comes from the first match id of the tapped row and defaults
                // to visible when the map has no entry, so the first tap on a new group hides it.
                boolean booleanValue = ((Boolean) matchListAdapter.itemVisibility.getOrDefault(str, bool)).booleanValue();
                // Every id in item gets the inverse value, so the whole group flips together.
                // Example: the first id is absent, so true is read and every id is put as false.
                Iterator<String> it = ((RecycleLeagueModel) this.item).match_id_list.iterator();
                while (it.hasNext()) {
                    matchListAdapter.itemVisibility.put(it.next(), Boolean.valueOf(true ^ booleanValue));
                }
                // The list is rebuilt and fully refreshed because hiding a group changes the row
                // count below it.
                matchListAdapter.displayItems = matchListAdapter.buildDisplayList();
                matchListAdapter.notifyDataSetChanged();
                return;
            default:
                LinearLayout linearLayout = (LinearLayout) this.holder;
                int visibility = linearLayout.getVisibility();
                ImageView imageView = (ImageView) this.item;
                // 0 is View.VISIBLE. A hidden or gone section is opened and its arrow turned from
                // 0 to 180 degrees; a visible one is closed and the arrow turned back.
                if (visibility != 0) {
                    OddsEuropeanFragment.expandView(linearLayout);
                    OddsEuropeanFragment.rotateIcon(imageView, 0.0f, 180.0f);
                    return;
                }
                OddsEuropeanFragment.collapseView(linearLayout);
                OddsEuropeanFragment.rotateIcon(imageView, 180.0f, 0.0f);
                return;
        }
    }
}
