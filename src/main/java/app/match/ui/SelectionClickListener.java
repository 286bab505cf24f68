/*
 * Handles taps that either fold a group of hour rows in a MatchListAdapter or toggle a league
 * filter chip on one of three stats fragments. The mode fixes the casts: mode 0 treats value as a
 * TwoTextHolder, modes 1 and 2 and the default treat value as a league String. In those three
 * modes target is a cards, corners or goals fragment. Each filter branch flips the view's selected
 * state, updates that fragment's selectedLeagues set, and then asks the fragment to rebind its
 * stats.
 */
package app.match.ui;

import android.view.View;

import com.zenlanor.sports.Model.RecycleHourModel;
import com.zenlanor.sports.fragment.StatsCardsFragment;
import com.zenlanor.sports.fragment.StatsCornersFragment;
import com.zenlanor.sports.fragment.StatsGoalsFragment;

import java.util.Iterator;

public final class SelectionClickListener implements View.OnClickListener {
    public final Object target;
    public final Object value;
    public final int mode;

    public SelectionClickListener(Object obj, int i, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.value = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                TwoTextHolder twoTextHolder = (TwoTextHolder) this.value;
                int b = twoTextHolder.getAdapterPosition();
                // Bail out on RecyclerView.NO_POSITION, since the holder may already have left the
                // adapter.
                if (b == -1) {
                    return;
                }
                MatchListAdapter matchListAdapter = (MatchListAdapter) this.target;
                // Unlike the league variant, both the state lookup and the id list come from the
                // tapped row itself. An id with no map entry counts as visible, so the first tap
                // hides the whole group.
                RecycleHourModel model = (RecycleHourModel) matchListAdapter.displayItems.get(b);
                String str = model.match_id_list.get(0);
                Boolean bool = Boolean.TRUE;
                boolean booleanValue = ((Boolean) matchListAdapter.itemVisibility.getOrDefault(str, bool)).booleanValue();
                Iterator<String> it = model.match_id_list.iterator();
                while (it.hasNext()) {
                    matchListAdapter.itemVisibility.put(it.next(), Boolean.valueOf(true ^ booleanValue));
                }
                matchListAdapter.displayItems = matchListAdapter.buildDisplayList();
                matchListAdapter.notifyDataSetChanged();
                return;
            case 1:
                // The old selected state is captured before it is flipped. A chip that was
                // unselected adds its league, and one that was selected removes it, so the view
                // state and the set stay in step.
                boolean isSelected = view.isSelected();
                view.setSelected(true ^ isSelected);
                String str2 = (String) this.value;
                StatsCardsFragment statsCardsFragment = (StatsCardsFragment) this.target;
                if (!isSelected) {
                    statsCardsFragment.selectedLeagues.add(str2);
                } else {
                    statsCardsFragment.selectedLeagues.remove(str2);
                }
                // The fragment is rebound after every change so that its stats reflect the new
                // league filter straight away.
                statsCardsFragment.bindHistoryStats();
                return;
            case 2:
                boolean isSelected2 = view.isSelected();
                view.setSelected(true ^ isSelected2);
                String str3 = (String) this.value;
                StatsCornersFragment statsCornersFragment = (StatsCornersFragment) this.target;
                if (!isSelected2) {
                    statsCornersFragment.selectedLeagues.add(str3);
                } else {
                    statsCornersFragment.selectedLeagues.remove(str3);
                }
                statsCornersFragment.bindCornerStats();
                return;
            default:
                boolean isSelected3 = view.isSelected();
                view.setSelected(true ^ isSelected3);
                String str4 = (String) this.value;
                StatsGoalsFragment statsGoalsFragment = (StatsGoalsFragment) this.target;
                if (!isSelected3) {
                    statsGoalsFragment.selectedLeagues.add(str4);
                } else {
                    statsGoalsFragment.selectedLeagues.remove(str4);
                }
                statsGoalsFragment.bindMatchHistoryStats();
                return;
        }
    }
}
