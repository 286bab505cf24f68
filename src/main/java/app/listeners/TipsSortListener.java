/*
 * Switches the purchased-tips list between the "match_time" and "purchase_time" orders. Action 0
 * picks "match_time"; any other action picks "purchase_time". A click on the order already active
 * does nothing; otherwise the listener stores the new order, restyles the header views, and
 * restarts paging from page 1. The reset touches shared activity state in a fixed order: the tips
 * list, the adapter, currentPage, hasMore and finally loadPage.
 */
package app.listeners;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.PurchasedTipsActivity;

/** Click listener that switches the purchased tips list between match-time and purchase-time sorting. */
public final class TipsSortListener implements View.OnClickListener {

    public final int action;
    public final PurchasedTipsActivity activity;
    public final TextView matchTimeView;
    public final TextView purchaseTimeView;

    public TipsSortListener(PurchasedTipsActivity activity, TextView matchTimeView, TextView purchaseTimeView, int action) {
        this.action = action;
        this.activity = activity;
        this.matchTimeView = matchTimeView;
        this.purchaseTimeView = purchaseTimeView;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                PurchasedTipsActivity activity = this.activity;
                // The guard stops a repeated tap on the active order from clearing the list and
                // firing another request.
                if (!activity.sortOrder.equals("match_time")) {
                    activity.sortOrder = "match_time";
                    TextView matchTimeView = this.matchTimeView;
                    matchTimeView.setTextColor(Color.WHITE);
                    matchTimeView.setBackgroundResource(R.drawable.bg_category_selected);
                    matchTimeView.setTypeface(null, Typeface.BOLD);
                    TextView purchaseTimeView = this.purchaseTimeView;
                    purchaseTimeView.setTextColor(Color.parseColor("#888888"));
                    purchaseTimeView.setBackgroundColor(Color.TRANSPARENT);
                    purchaseTimeView.setTypeface(null, Typeface.NORMAL);
                    // The old rows are cleared and the adapter told before loading, so rows in the
                    // previous order are not shown while page 1 is fetched.
                    activity.tips.clear();
                    activity.tipsAdapter.notifyDataSetChanged();
                    // currentPage and hasMore are reset so paging restarts; a stale false hasMore
                    // from the old order could otherwise block further loading.
                    activity.currentPage = 1;
                    activity.hasMore = true;
                    activity.loadPage(1);
                }
                break;
            default:
                PurchasedTipsActivity activity2 = this.activity;
                if (!activity2.sortOrder.equals("purchase_time")) {
                    activity2.sortOrder = "purchase_time";
                    TextView matchTimeView2 = this.matchTimeView;
                    matchTimeView2.setTextColor(Color.WHITE);
                    matchTimeView2.setBackgroundResource(R.drawable.bg_category_selected);
                    matchTimeView2.setTypeface(null, Typeface.BOLD);
                    TextView purchaseTimeView2 = this.purchaseTimeView;
                    purchaseTimeView2.setTextColor(Color.parseColor("#888888"));
                    purchaseTimeView2.setBackgroundColor(Color.TRANSPARENT);
                    purchaseTimeView2.setTypeface(null, Typeface.NORMAL);
                    // Same reset sequence as the match_time branch, so both orders restart from an
                    // empty list at page 1.
                    activity2.tips.clear();
                    activity2.tipsAdapter.notifyDataSetChanged();
                    activity2.currentPage = 1;
                    activity2.hasMore = true;
                    activity2.loadPage(1);
                }
                break;
        }
    }
}
