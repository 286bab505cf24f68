/*
 * ViewPager2 adapter with five fixed pages, each a LeaderboardFragment built from its page index.
 */
package app.listeners;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenlanor.sports.fragment.LeaderboardFragment;

public final class LeaderboardPagerAdapter extends FragmentStateAdapter {
  public LeaderboardPagerAdapter(FragmentActivity fragmentActivity) {
    super(fragmentActivity);
  }

  @Override
  public final int getItemCount() {
    // Must stay in step with createFragment, where positions 0 to 4 map to newInstance(0) through
    // newInstance(4).
    return 5;
  }

  @Override
  public final Fragment createFragment(int position) {
    switch (position) {
      case 1:
        return LeaderboardFragment.newInstance(1);
      case 2:
        return LeaderboardFragment.newInstance(2);
      case 3:
        return LeaderboardFragment.newInstance(3);
      case 4:
        return LeaderboardFragment.newInstance(4);
      // Position 0 lands here, as would any out-of-range position, giving newInstance(0).
      default:
        return LeaderboardFragment.newInstance(0);
    }
  }
}
