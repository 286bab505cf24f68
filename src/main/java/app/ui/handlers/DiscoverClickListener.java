/*
 * Turns a tap on the discover screen into one action on the held FragmentDiscover, chosen by the
 * integer code given at construction. Codes 0, 4, 5 and 6 pass a sort key to applySortType, codes
 * 1 to 3 select a tab, and code 7 or any unknown code opens another activity from the fragment's
 * context. The listener keeps only the fragment and the code, and every branch reaches the
 * fragment through that reference.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;

import com.zenlanor.sports.activity.DiscoverGuideActivity;
import com.zenlanor.sports.activity.UserSearchActivity;
import com.zenlanor.sports.fragment.FragmentDiscover;

public final class DiscoverClickListener implements View.OnClickListener
{
    /**
     * Action code: 0, 4, 5 and 6 give a sort key, 1 to 3 select tabs 0 to 2, 7 opens the guide
     * screen, and any other value, such as 8 or -1, opens user search.
     */
    public final int type;
    public final FragmentDiscover fragment;

    public DiscoverClickListener(final FragmentDiscover fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final FragmentDiscover fragmentDiscover = fragment;
        switch (type) {
            default: {
                // requireContext throws IllegalStateException when the fragment is detached, so a
                // late click fails here instead of starting an activity with no context.
                final Context context = fragmentDiscover.requireContext();
                final int defaultPage = UserSearchActivity.DEFAULT_PAGE;
                com.huawei.secure.android.common.ssl.AppHelpers.openActivity(context, UserSearchActivity.class);
                break;
            }
            case 0: {
                fragmentDiscover.applySortType("display_rate");
                break;
            }
            // Tab codes are offset by one from the tab index: code 1 selects tab 0 and code 3
            // selects tab 2.
            case 1: {
                fragmentDiscover.selectTab(0);
                break;
            }
            case 2: {
                fragmentDiscover.selectTab(1);
                break;
            }
            case 3: {
                fragmentDiscover.selectTab(2);
                break;
            }
            case 4: {
                fragmentDiscover.applySortType("total_roi");
                break;
            }
            case 5: {
                fragmentDiscover.applySortType("my_following");
                break;
            }
            case 6: {
                fragmentDiscover.applySortType("match_start_time");
                break;
            }
            case 7: {
                final Context context = fragmentDiscover.requireContext();
                final int defaultInt = DiscoverGuideActivity.DEFAULT_INT;
                com.huawei.secure.android.common.ssl.AppHelpers.openActivity(context, DiscoverGuideActivity.class);
                break;
            }
        }
    }
}
