/*
 * Handles clicks in the match tips fragment by action code: 0 opens the VIP payment screen with
 * the source tag "detail_tips_ai", 1 shows or hides the reference tags section, and any other code
 * moves the host activity's detail pager to the tab of type 2.
 */
package app.ui.handlers;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.match.ui.MatchDetailPagerAdapter;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.fragment.MatchDetailTipsFragment;

public final class MatchDetailTipsClickListener implements View.OnClickListener {
    public final int action;
    public final MatchDetailTipsFragment fragment;

    public MatchDetailTipsClickListener(MatchDetailTipsFragment f, int i) {
        this.action = i;
        this.fragment = f;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The payment screen is launched only while the fragment has a context.
                if (this.fragment.getContext() != null) {
                    VipPaymentActivity.launch(this.fragment.getContext(), "detail_tips_ai");
                }
                return;
            case 1:
                MatchDetailTipsFragment tvFragment = this.fragment;
                // The flag flips first. When expanded, the tags section is shown and the button
                // offers to hide the reference data; when collapsed, the section is hidden and the
                // original label returns.
                boolean isExpanded = !tvFragment.referenceExpanded;
                tvFragment.referenceExpanded = isExpanded;
                if (isExpanded) {
                    tvFragment.tagsSection.setVisibility(View.VISIBLE);
                    tvFragment.aiRefreshButton.setText(R.string.hide_reference_data);
                } else {
                    tvFragment.tagsSection.setVisibility(View.GONE);
                    tvFragment.aiRefreshButton.setText(R.string.reference_data);
                }
                return;
            default:
                // Switch the detail pager to the tab of type 2, if present
                if (this.fragment.getActivity() instanceof MatchDetailActivity) {
                    ViewPager2 pager2 = this.fragment.getActivity().findViewById(R.id.viewPager);
                    if (pager2 != null && pager2.getAdapter() instanceof MatchDetailPagerAdapter) {
                        MatchDetailPagerAdapter pagerAdapter = (MatchDetailPagerAdapter) pager2.getAdapter();
                        // indexOf searches tabTypes for the value 2 and returns -1 when no such
                        // tab exists, in which case the page is left unchanged.
                        int tabPosition = pagerAdapter.tabTypes.indexOf(2);
                        if (tabPosition >= 0) {
                            // true makes the pager scroll to the tab with animation.
                            pager2.setCurrentItem(tabPosition, true);
                        }
                    }
                }
                return;
        }
    }
}
