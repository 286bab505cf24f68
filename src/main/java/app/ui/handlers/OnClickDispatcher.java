/*
 * Serves as one click listener for many screens, with clickMode choosing how to read the target
 * and extra objects and what to do. Some modes open a tipster profile from a leaderboard row, and
 * some pick a date filter on the two recommendation lists and start loading. Others open the odds
 * detail screen for a tapped odds row, show a full-time or first-half popup, or open a tapped
 * historical match. The default mode runs a ClickRouter for a Snackbar action and then dismisses
 * the Snackbar. Each mode casts target and extra to fixed types, so whoever builds the listener
 * must pair the mode with matching objects.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.alerts.ClickRouter;
import app.listeners.MultiTypeAdapter2;
import app.match.ui.MenuItemClickHandler;
import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.MatchHistory;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.OddsDetailActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;
import com.zenlanor.sports.fragment.LeaderboardFragment;
import com.zenlanor.sports.fragment.MyRecapListFragment;
import com.zenlanor.sports.fragment.MyRecommendationsFragment;
import com.zenlanor.sports.fragment.OddsAsianHandicapFragment;
import com.zenlanor.sports.fragment.OddsCardsFragment;
import com.zenlanor.sports.fragment.OddsCornersFragment;
import com.zenlanor.sports.fragment.OddsGoalsFragment;
import com.zenlanor.sports.fragment.StatsBasicFragment;

import java.util.Iterator;

public final class OnClickDispatcher implements View.OnClickListener {
   public final int clickMode;
   public final Object target;
   public final Object extra;
   public OnClickDispatcher(Object target, int clickMode, Object info) {
      this.clickMode = clickMode;
      this.target = target;
      this.extra = info;
   }

   public final void onClick(View v) {
      switch (this.clickMode) {
         case 0:
            MultiTypeAdapter2 adapter = (MultiTypeAdapter2) this.target;
            LeaderboardFragment adapterhost = (LeaderboardFragment) adapter.host;
            LeaderboardItem info = (LeaderboardItem) this.extra;
            String pushInfo = "";
            String fireRecord = "";

            // rankType decides which profile argument gets the row value: 0 fills pushInfo, 1
            // fills fireRecord, and any other rank type sends both empty.
            switch (adapterhost.rankType) {
               case 0:
                  pushInfo = info.value;
                  break;
               case 1:
                  fireRecord = info.value;
                  break;
            }

            // A null message or avatar URL is passed as an empty string.
            TipsterProfileActivity.launch(
                    v.getContext(),
                    info.uid,
                    info.name,
                    pushInfo,
                    fireRecord,
                    "",
                    info.message != null ? info.message : "",
                    info.avatarUrl != null ? info.avatarUrl : ""
            );
            return;
         case 1:
            MyRecapListFragment recapHost = (MyRecapListFragment) this.target;
            // Clearing the all-days button and every date view before selecting the tapped view
            // leaves exactly one filter selected, like a radio group, even when the tapped view is
            // itself in dateViews.
            recapHost.allDaysButton.setSelected(false);
            Iterator recapIterator = recapHost.dateViews.iterator();

            while (recapIterator.hasNext()) {
               View dateView = (View) recapIterator.next();
               dateView.setSelected(false);
            }

            v.setSelected(true);
            recapHost.selectedFilter = (String) this.extra;
            recapHost.showLoading();
            return;
         case 2:
            MyRecommendationsFragment recHost = (MyRecommendationsFragment) this.target;
            // Uses the same radio-style selection as mode 1, but stores the filter in
            // selectedFilterLabel.
            recHost.allDaysButton.setSelected(false);
            Iterator recIterator = recHost.dateViews.iterator();

            while (recIterator.hasNext()) {
               View dateView = (View) recIterator.next();
               dateView.setSelected(false);
            }

            v.setSelected(true);
            recHost.selectedFilterLabel = (String) this.extra;
            recHost.showLoading();
            return;
         case 3:
            String selectedAdapter = (String) this.extra;
            OddsAsianHandicapFragment asianHost = (OddsAsianHandicapFragment) this.target;
            // Without a match id the click does nothing.
            if (asianHost.matchId != null) {
               int scoreFragment;
               try {
                  // The extra holds the row index as text. A non-numeric or null value throws
                  // NumberFormatException and falls back to 0, e.g. "3" opens index 3 and "x"
                  // opens index 0.
                  scoreFragment = Integer.parseInt(selectedAdapter);
               } catch (NumberFormatException scoreFloat) {
                  scoreFragment = 0;
               }

               // The last argument is 0 in Asian mode and 1 otherwise.
               OddsDetailActivity.launchOddsDetail(asianHost.requireContext(), asianHost.matchId, 1, scoreFragment, !asianHost.isAsianMode ? 1 : 0);
               return;
            }

            return;
         case 4:
            String cardsHost = (String) this.extra;
            OddsCardsFragment cardsFragment = (OddsCardsFragment) this.target;
            if (cardsFragment.matchId != null) {
               int scoreIndex;
               try {
                  scoreIndex = Integer.parseInt(cardsHost);
               } catch (NumberFormatException scoreDouble) {
                  scoreIndex = 0;
               }

               // Cards and corners pass the fragment's selectedTab through as the last argument
               // instead of a mode flag.
               OddsDetailActivity.launchOddsDetail(cardsFragment.requireContext(), cardsFragment.matchId, 4, scoreIndex, cardsFragment.selectedTab);
               return;
            }

            return;
         case 5:
            String cornersHost = (String) this.extra;
            OddsCornersFragment cornersFragment = (OddsCornersFragment) this.target;
            if (cornersFragment.matchId != null) {
               int scoreIndex;
               try {
                  scoreIndex = Integer.parseInt(cornersHost);
               } catch (NumberFormatException scoreDouble) {
                  scoreIndex = 0;
               }

               OddsDetailActivity.launchOddsDetail(cornersFragment.requireContext(), cornersFragment.matchId, 3, scoreIndex, cornersFragment.selectedTab);
               return;
            }

            return;
         case 6:
            OddsCornersFragment fragment = (OddsCornersFragment) this.target;
            TextView textView = (TextView) this.extra;
            // MenuItemClickHandler in mode 2 receives the item ids 0 and 1 for the two choices,
            // together with the TextView passed in as extra.
            PopupMenu popupMenu = new PopupMenu(fragment.getContext(), v);
            popupMenu.getMenu().add(0, 0, 0, fragment.getString(R.string.ht_full_time));
            popupMenu.getMenu().add(0, 1, 1, fragment.getString(R.string.odds_card_first_half));
            popupMenu.setOnMenuItemClickListener(new MenuItemClickHandler(fragment, 2, textView));
            popupMenu.show();
            return;
         case 7:
            String vec3d = (String) this.extra;
            OddsGoalsFragment goalsFragment = (OddsGoalsFragment) this.target;
            if (goalsFragment.matchId != null) {
               int transform;
               try {
                  transform = Integer.parseInt(vec3d);
               } catch (NumberFormatException vec3f) {
                  transform = 0;
               }

               // The last argument is 0 while the over side is selected and 1 otherwise.
               OddsDetailActivity.launchOddsDetail(goalsFragment.requireContext(), goalsFragment.matchId, 2, transform, !goalsFragment.overSelected ? 1 : 0);
               return;
            }

            return;
         case 8:
            StatsBasicFragment statsFragment = (StatsBasicFragment) this.target;
            MatchHistory.HistoricalMatch match = (MatchHistory.HistoricalMatch) this.extra;
            String matchId = match.getId();
            // Needs both a match id and an attached fragment, because getActivity() is null after
            // detach and the Intent could not be built.
            if (matchId != null && statsFragment.getActivity() != null) {
               Intent intentnew = new Intent(statsFragment.getActivity(), MatchDetailActivity.class);
               intentnew.putExtra("match_id", matchId);
               statsFragment.startActivity(intentnew);
               return;
            }

            return;
         default:
            com.google.android.material.snackbar.Snackbar source = (com.google.android.material.snackbar.Snackbar) this.target;
            ((ClickRouter) this.extra).onClick(v);
            source.dismiss();
      }
   }
}
