/*
 * Applies over/under odds data to an OddsGoalsFragment, with the action code saying which side the
 * array belongs to. Action 0 treats it as the over data and hides the loading view. With rows
 * present, it stores and renders them and counts how odds and lines moved for the fragment's bars.
 * For a null or empty array it shows a no-data message and dims the content. Any other action
 * stores the array as the under data and re-renders only while the over side is not selected. It
 * touches views, so it must run on the UI thread.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.OddsGoalsFragment;

import org.json.JSONArray;

public final class OddsGoalsRunnable implements Runnable {
    public final JSONArray oddsArray;
    public final OddsGoalsFragment fragment;
    public final int action;
    public OddsGoalsRunnable(OddsGoalsFragment fragment, JSONArray oddsArray, int action) {
        this.action = action;
        this.fragment = fragment;
        this.oddsArray = oddsArray;
    }

    public final void run() {
        switch(action) {
            case 0:
                // Hide loading indicator when data is received
                if (fragment.goalsLoadingView != null) {
                    fragment.goalsLoadingView.setVisibility(View.GONE);
                }

                if (oddsArray != null && oddsArray.length() != 0) {
                    // Show actual data views
                    if (fragment.pendingContainer != null) {
                        fragment.pendingContainer.setVisibility(View.VISIBLE);
                    }
                    fragment.overOcArray = oddsArray;
                    fragment.renderOcRows();
                    int firstChanged = 0;
                    int equal = 0;
                    int lastChanged = 0;
                    int lineHigher = 0;
                    int lineLower = 0;

                    // Each row is read by position: entries 1 and 4 are compared as the first and
                    // last odds, entries 2 and 5 as the first and last line; rows that are not
                    // arrays or have fewer than 7 entries are skipped.
                    for(int i = 0; i < oddsArray.length(); ++i) {
                        JSONArray row = oddsArray.optJSONArray(i);
                        if (row != null && row.length() >= 7) {
                            double firstOdds = row.optDouble(1, Double.NaN);
                            double lastOdds = row.optDouble(4, Double.NaN);
                            double lineLeft = row.optDouble(2, Double.NaN);
                            double lineRight = row.optDouble(5, Double.NaN);
                            // A row whose odds are missing or non-numeric is skipped entirely, so
                            // its line change is not counted either.
                            if (!Double.isNaN(firstOdds) && !Double.isNaN(lastOdds)) {
                                // Example: odds of 1.85 then 1.95 add one to firstChanged, and
                                // 1.90 then 1.90 add one to equal.
                                if (lastOdds > firstOdds) {
                                    ++firstChanged;
                                } else if (lastOdds < firstOdds) {
                                    ++lastChanged;
                                } else {
                                    ++equal;
                                }

                                if (!Double.isNaN(lineLeft) && !Double.isNaN(lineRight)) {
                                    double delta = lineRight - lineLeft;
                                    // The 0.005 band absorbs floating-point noise so that only
                                    // real line moves count: 2.5 to 2.75 gives 0.25 and counts as
                                    // higher, while 2.5 to 2.5 counts as neither.
                                    if (delta > 0.005) {
                                        ++lineHigher;
                                    } else if (delta < -0.005) {
                                        ++lineLower;
                                    }
                                }
                            }
                        }
                    }
                    fragment.updateBars(firstChanged, equal, lastChanged, lineHigher, lineLower);
                } else {
                    // 显示提示消息并灰化区域
                    View rootView = fragment.getView();
                    if (rootView != null) {
                        TextView tvNoData = rootView.findViewById(R.id.tv_no_data_message);
                        if (tvNoData != null) {
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                        View contentLayout = rootView.findViewById(R.id.ll_odds_content);
                        if (contentLayout != null) {
                            contentLayout.setAlpha(0.5f);
                        }
                    }
                }
                break;
            default:
                fragment.underOcArray = oddsArray;
                // While the over side is selected, the under data is only stored and the visible
                // over rows are left as they are.
                if (!fragment.overSelected) {
                    fragment.renderOcRows();
                }
                break;
        }

    }
}
