/*
 * Routes taps on the user screen's menu entries to the matching screen, with the action index
 * fixed at construction naming the entry. Before any navigation, a sign-in check runs against the
 * shared profile holder, and a signed-out user on a guarded entry is sent to the sign-in screen
 * and goes no further. Most entries start an activity through a shared helper, two open the follow
 * list on a chosen tab, and two hand off to the fragment's or a utility's own launch code.
 */
package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.activity.ConversationListActivity;
import com.zenlanor.sports.activity.FeedbackActivity;
import com.zenlanor.sports.activity.FollowListActivity;
import com.zenlanor.sports.activity.MyCouponsActivity;
import com.zenlanor.sports.activity.MyRecapActivity;
import com.zenlanor.sports.activity.NotificationListActivity;
import com.zenlanor.sports.activity.NotificationSettingsActivity;
import com.zenlanor.sports.activity.PointsDetailActivity;
import com.zenlanor.sports.activity.PromotionActivity;
import com.zenlanor.sports.activity.PurchasedTipsActivity;
import com.zenlanor.sports.activity.TipsEarnDetailActivity;
import com.zenlanor.sports.activity.TransactionHistoryActivity;
import com.zenlanor.sports.activity.WalletActivity;
import com.zenlanor.sports.fragment.FragmentUser;
import app.util.FontFileUtil;

/**
 * Click handler for the menu entries of FragmentUser; the action index
 * selects the entry.
 */
public final class UserMenuClickListener implements View.OnClickListener {

    /**
     * Selects the menu entry; any value outside 0–15 and 17, negatives included, falls through to the
     * default branch and opens FeedbackActivity.
     */
    public final int action;
    public final FragmentUser fragment;

    public UserMenuClickListener(FragmentUser fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FragmentUser f = fragment;
        // Entries that show the user's own data need a session: signed out, they open the sign-in
        // screen, as the Mine tab's header does. Membership, fortune and notification settings
        // show their own signed-out state.
        if (action != 0 && action != 1 && action != 15
                && !app.prefs.UserProfileHolder.getProfileInstance().isLoggedIn()) {
            // requireContext is used here, unlike the getContext calls below, so a detached
            // fragment raises an exception rather than handing null on.
            app.alerts.SportsHelper.openLoginScreen(f.requireContext());
            // Returning skips the switch entirely, so this listener does not open the requested
            // screen after sign-in completes.
            return;
        }
        switch (action) {
            // Actions 0 and 11 open the same membership screen, but only action 11 goes through
            // the sign-in check, so a signed-out user reaches it through action 0 alone.
            case 0: com.huawei.secure.android.common.ssl.AppHelpers.openActivity(f.getContext(), com.zenlanor.sports.activity.MembershipDetailActivity.class); break;
            // Action 1 is exempt from the sign-in check, so FontFileUtil.launch gets the context
            // even when no one is signed in.
            case 1: FontFileUtil.launch(f.getContext()); break;
            case 2: com.huawei.secure.android.common.ssl.AppHelpers.openActivity(f.getContext(), TransactionHistoryActivity.class); break;
            case 3: {
                android.content.Context c = f.getContext();
                android.content.Intent i = new android.content.Intent(c, FollowListActivity.class);
                // Cases 3 and 8 open the same follow list and differ only in the initial_tab
                // extra, 0 here and 1 in case 8.
                i.putExtra("initial_tab", 0);
                c.startActivity(i);
                break;
            }
            // Left to the fragment itself instead of the shared helper used by the other
            // single-screen entries.
            case 4: f.openTipsterProfile(); break;
            case 5: com.huawei.secure.android.common.ssl.AppHelpers.openActivity(f.getContext(), TipsEarnDetailActivity.class); break;
            case 6: com.huawei.secure.android.common.ssl.AppHelpers.openActivity(f.getContext(), PromotionActivity.class); break;
            case 7: com.huawei.secure.android.common.ssl.AppHelpers.openActivity(f.getContext(), WalletActivity.class); break;
            case 8: {
                android.content.Context c = f.getContext();
                android.content.Intent i = new android.content.Intent(c, FollowListActivity.class);
                i.putExtra("initial_tab", 1);
                c.startActivity(i);
                break;
            }
            case 9: com.huawei.secure.android.common.ssl.AppHelpers.openActivity(f.getContext(), ConversationListActivity.class); break;
            case 10: com.huawei.secure.android.common.ssl.AppHelpers.openActivity(f.getContext(), NotificationListActivity.class); break;
            case 11: com.huawei.secure.android.common.ssl.AppHelpers.openActivity(f.getContext(), com.zenlanor.sports.activity.MembershipDetailActivity.class); break;
            case 12: com.huawei.secure.android.common.ssl.AppHelpers.openActivity(f.getContext(), PointsDetailActivity.class); break;
            case 13: com.huawei.secure.android.common.ssl.AppHelpers.openActivity(f.getContext(), MyCouponsActivity.class); break;
            case 14: com.huawei.secure.android.common.ssl.AppHelpers.openActivity(f.getContext(), PurchasedTipsActivity.class); break;
            case 15: com.huawei.secure.android.common.ssl.AppHelpers.openActivity(f.getContext(), NotificationSettingsActivity.class); break;
            case 17: com.huawei.secure.android.common.ssl.AppHelpers.openActivity(f.getContext(), MyRecapActivity.class); break;
            // Feedback sits behind the sign-in check as well, since only actions 0, 1 and 15 are
            // exempt; action 16, having no case of its own, lands here too.
            default: com.huawei.secure.android.common.ssl.AppHelpers.openActivity(f.getContext(), FeedbackActivity.class); break;
        }
    }
}
