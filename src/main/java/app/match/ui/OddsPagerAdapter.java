/*
 * Supplies the pages of an odds detail pager. The constructor decides which tab types exist, and
 * createFragment builds an OddsDetailPageFragment for a page, with the tab type, match id,
 * bookmaker id and initial period in its arguments.
 */
package app.match.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenlanor.sports.activity.OddsDetailActivity;
import com.zenlanor.sports.fragment.OddsDetailPageFragment;

import java.util.ArrayList;

public final class OddsPagerAdapter extends FragmentStateAdapter {
   public static final int[] TAB_TITLES;
   public final Context appContext;
   public final String matchId;
   public final int bookmakerId;
   public final int initialPeriod;
   public final ArrayList tabs;

   static {
      TAB_TITLES = new int[]{
         2131953925,
         2131953922,
         2131953926,
         2131953924,
         2131953923
      };
   }

   public OddsPagerAdapter(OddsDetailActivity activity, String matchId, int bookmakerId, int initialPeriod, boolean showExtra, boolean showCorners) {
      super(activity);
      this.tabs = new ArrayList();
      this.appContext = activity.getApplicationContext();
      this.matchId = matchId;
      this.bookmakerId = bookmakerId;
      this.initialPeriod = initialPeriod;
      // Types 0 to 2 always exist; 3 and 4 are added only when their flags are set. With showExtra
      // false and showCorners true the pages are 0, 1, 2 and 4, so page 3 has type 4.
      this.tabs.add(0);
      this.tabs.add(1);
      this.tabs.add(2);
      if (showExtra) {
         this.tabs.add(3);
      }

      if (showCorners) {
         this.tabs.add(4);
      }
   }

   @Override
   public final int getItemCount() {
      return this.tabs.size();
   }

   @Override
   public final Fragment createFragment(int position) {
      // Positions map through tabs, so a page's type is looked up there and can differ from its
      // position.
      int tabType = (Integer) this.tabs.get(position);
      Fragment fragment = new OddsDetailPageFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("tab_type", tabType);
      bundle.putString("match_id", this.matchId);
      bundle.putInt("bookmaker_id", this.bookmakerId);
      bundle.putInt("initial_period", this.initialPeriod);
      fragment.setArguments(bundle);
      return fragment;
   }
}
