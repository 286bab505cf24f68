/*
 * Supplies one fragment per odds tab to a ViewPager2 for a single match. The constructor fixes the
 * tab order in tabTypes as a list of integer codes: four are always present and two are optional.
 * createFragment maps a position's code to a new fragment that carries the match id under
 * "match_id", and getPageRoute maps the same code to a route string. Because both methods index
 * the same tabTypes list, a position names the same tab in each.
 */
package app.match.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenlanor.sports.fragment.OddsAsianHandicapFragment;
import com.zenlanor.sports.fragment.OddsCardsFragment;
import com.zenlanor.sports.fragment.OddsConvertFragment;
import com.zenlanor.sports.fragment.OddsCornersFragment;
import com.zenlanor.sports.fragment.OddsEuropeanFragment;
import com.zenlanor.sports.fragment.OddsGoalsFragment;

import java.util.ArrayList;

public final class OddsPagerAdapter2 extends FragmentStateAdapter {
    /**
     * Copied into the arguments of every fragment this adapter creates.
     */
    public final String matchId;
    /**
     * Raw list of boxed Integer codes, whose order is the tab order. Readers cast each element
     * back to Integer before switching on it.
     */
    public final ArrayList tabTypes = new ArrayList<>();

    public OddsPagerAdapter2(Fragment fragment, String matchId, boolean showCorners, boolean showCards) {
        // Passing the host fragment's child manager and lifecycle ties the pages to that fragment
        // rather than to its activity.
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        this.matchId = matchId;
        tabTypes.add(0);
        tabTypes.add(1);
        tabTypes.add(2);
        // Code 5 is added before the optional codes, so it always sits at position 3. With
        // showCorners false and showCards true, the list is [0, 1, 2, 5, 4] and the cards tab is
        // at position 4.
        tabTypes.add(5);
        if (showCorners) {
            tabTypes.add(3);
        }
        if (showCards) {
            tabTypes.add(4);
        }
    }

    @Override
    public int getItemCount() {
        return tabTypes.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // Each case builds a new fragment with a fresh Bundle. Code 0, and any code without a
        // case, falls to the default, which builds OddsEuropeanFragment.
        return switch ((Integer) tabTypes.get(position)) {
            case 1 -> {
                OddsAsianHandicapFragment asianFragment = new OddsAsianHandicapFragment();
                Bundle asianArgs = new Bundle();
                asianArgs.putString("match_id", matchId);
                asianFragment.setArguments(asianArgs);
                yield asianFragment;
            }
            case 2 -> {
                OddsGoalsFragment goalsFragment = new OddsGoalsFragment();
                Bundle goalsArgs = new Bundle();
                goalsArgs.putString("match_id", matchId);
                goalsFragment.setArguments(goalsArgs);
                yield goalsFragment;
            }
            case 3 -> {
                OddsCornersFragment cornersFragment = new OddsCornersFragment();
                Bundle cornersArgs = new Bundle();
                cornersArgs.putString("match_id", matchId);
                cornersFragment.setArguments(cornersArgs);
                yield cornersFragment;
            }
            case 4 -> {
                OddsCardsFragment cardsFragment = new OddsCardsFragment();
                Bundle cardsArgs = new Bundle();
                cardsArgs.putString("match_id", matchId);
                cardsFragment.setArguments(cardsArgs);
                yield cardsFragment;
            }
            case 5 -> {
                OddsConvertFragment convertFragment = new OddsConvertFragment();
                Bundle convertArgs = new Bundle();
                convertArgs.putString("match_id", matchId);
                convertFragment.setArguments(convertArgs);
                yield convertFragment;
            }
            default -> {
                OddsEuropeanFragment europeanFragment = new OddsEuropeanFragment();
                Bundle europeanArgs = new Bundle();
                europeanArgs.putString("match_id", matchId);
                europeanFragment.setArguments(europeanArgs);
                yield europeanFragment;
            }
        };
    }

    /**
     * Returns the route string for a given tab position, or null if there is none.
     */
    public String getPageRoute(int position) {
        // An out-of-range position returns null instead of throwing, and an in-range code without
        // a case also yields null.
        if (position < 0 || position >= tabTypes.size()) return null;
        return switch ((Integer) tabTypes.get(position)) {
            case 0 -> "detail/odds/european";
            case 1 -> "detail/odds/asian";
            case 2 -> "detail/odds/goals";
            case 3 -> "detail/odds/corners";
            case 4 -> "detail/odds/cards";
            case 5 -> "detail/odds/convert";
            default -> null;
        };
    }
}
