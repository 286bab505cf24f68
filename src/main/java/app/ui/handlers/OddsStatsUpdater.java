/*
 * Applies an odds JSONArray to OddsAsianHandicapFragment. Kind 0 caches the array as aiOddsArray
 * and binds the list. It then counts how each row's two pairs of values moved and writes those six
 * counts into text views and into layout weights of proportional bars. A null or empty array
 * instead dims the stats area and shows the empty text. Any other kind caches the array as
 * ocOddsArray and binds only outside Asian mode. Both paths touch views, so the runnable belongs
 * on the UI thread.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.OddsAsianHandicapFragment;

import org.json.JSONArray;

/**
 * kind：
 *   0 → 统计盘口变化并绑定到视图
 *   其他 → 缓存数据，按模式刷新赔率行
 */
public final class OddsStatsUpdater implements Runnable {

    /**
     * Kind 0 takes the stats path and every other value takes the caching path.
     */
    public final int kind;
    public final OddsAsianHandicapFragment fragment;
    public final JSONArray array;

    public OddsStatsUpdater(OddsAsianHandicapFragment fragment, JSONArray array, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.array = array;
    }

    @Override
    public final void run() {
        switch (kind) {
            // The divider is hidden in kind 0 whether or not the array has data.
            case 0: {
                // 隐藏tabDivider
                if (fragment.tabDivider != null) {
                    fragment.tabDivider.setVisibility(View.GONE);
                }
                
                // A null array and an array of length 0 both take the empty branch.
                if (array != null && array.length() != 0) {
                    // 有数据：显示emptyContainer
                    if (fragment.emptyContainer != null) {
                        fragment.emptyContainer.setVisibility(View.VISIBLE);
                    }
                    
                    // 缓存数据并填充赔率行
                    fragment.aiOddsArray = array;
                    // Caching and binding happen even when the fragment has no view; in that case
                    // only the stats below are skipped.
                    fragment.bindOddsList();
                    
                    // 统计升盘/降平/降盘
                    int ahUp = 0, ahDraw = 0, ahDown = 0, ouUp = 0, ouDraw = 0, ouDown = 0;
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray item = array.optJSONArray(i);
                        // Rows that are not arrays or have fewer than 7 entries are skipped and
                        // count toward no total, even though entries 0, 3 and 6 are never read.
                        if (item == null || item.length() < 7) continue;

                        // optDouble returns NaN for a missing or non-numeric entry, and a NaN on
                        // either side of a pair leaves that row out of the matching counts.
                        double ahOpen = item.optDouble(1, Double.NaN);
                        double ahLive = item.optDouble(4, Double.NaN);
                        double ouOpen = item.optDouble(2, Double.NaN);
                        double ouLive = item.optDouble(5, Double.NaN);

                        // 让球盘统计（索引 1,4）
                        if (!Double.isNaN(ahOpen) && !Double.isNaN(ahLive)) {
                            // Handicap values compare exactly: open 0.5 and live 0.75 count as up,
                            // and 0.5 with 0.5 as unchanged, so even a tiny floating difference
                            // counts as a move.
                            if      (ahLive > ahOpen) ahUp++;
                            else if (ahLive < ahOpen) ahDown++;
                            else                      ahDraw++;

                            // 大小球盘统计（索引 2,5），仅在让球盘数据有效时计入
                            if (!Double.isNaN(ouOpen) && !Double.isNaN(ouLive)) {
                                double ouDiff = ouLive - ouOpen;
                                // Totals use a 0.005 tolerance: open 2.5 and live 2.504 differ by
                                // 0.004 and count as unchanged, while live 2.75 differs by 0.25
                                // and counts as up.
                                if      (ouDiff >  0.005) ouUp++;
                                else if (ouDiff < -0.005) ouDown++;
                                else                      ouDraw++;
                            }
                        }
                    }

                    // 绑定统计结果到 Fragment 视图
                    if (fragment.getView() != null) {
                        TextView tvEmptyStats = fragment.getView().findViewById(R.id.tv_empty_stats);
                        if (tvEmptyStats != null) tvEmptyStats.setVisibility(View.GONE);
                        View statsView = fragment.getView().findViewById(R.id.llStats);
                        if (statsView != null) statsView.setAlpha(1f);

                        // 让球盘统计（sortTab A/B/C）
                        TextView sortTabATv = fragment.getView().findViewById(R.id.stats_size_over_percent);
                        TextView sortTabBTv = fragment.getView().findViewById(R.id.stats_spread_low_percent);
                        TextView sortTabCTv = fragment.getView().findViewById(R.id.stats_spread_mid_percent);

                        // The three handicap counts go to these views in the order up, unchanged,
                        // down, all through one format string.
                        if (sortTabATv != null) sortTabATv.setText(fragment.getString(R.string.asian_odds_upgrade_pan_format, ahUp));
                        if (sortTabBTv != null) sortTabBTv.setText(fragment.getString(R.string.asian_odds_upgrade_pan_format, ahDraw));
                        if (sortTabCTv != null) sortTabCTv.setText(fragment.getString(R.string.asian_odds_upgrade_pan_format, ahDown));

                        if (fragment.sortTabA != null) {
                            LinearLayout.LayoutParams paramsA = (LinearLayout.LayoutParams) fragment.sortTabA.getLayoutParams();
                            // Weights are floored at 1 so that a zero count still gets a segment;
                            // counts 3, 0 and 1 give weights 3, 1 and 1, sharing space as 3:1:1.
                            // The cast assumes each bar's parent is a LinearLayout.
                            paramsA.weight = Math.max(ahUp, 1);
                            // setLayoutParams is called again after the weight changes, which
                            // makes the view request a new layout.
                            fragment.sortTabA.setLayoutParams(paramsA);
                        }
                        if (fragment.sortTabB != null) {
                            LinearLayout.LayoutParams paramsB = (LinearLayout.LayoutParams) fragment.sortTabB.getLayoutParams();
                            paramsB.weight = Math.max(ahDraw, 1);
                            fragment.sortTabB.setLayoutParams(paramsB);
                        }
                        if (fragment.sortTabC != null) {
                            LinearLayout.LayoutParams paramsC = (LinearLayout.LayoutParams) fragment.sortTabC.getLayoutParams();
                            paramsC.weight = Math.max(ahDown, 1);
                            fragment.sortTabC.setLayoutParams(paramsC);
                        }

                        // 大小球盘统计（size_sortTab A/B/C）
                        TextView sizeXiuTv = fragment.getView().findViewById(R.id.stats_size_xiu_count);
                        TextView sizeTiTv = fragment.getView().findViewById(R.id.stats_size_ti_count);
                        TextView sizeHeXiuTv = fragment.getView().findViewById(R.id.stats_size_hexiu_count);

                        // The totals counts go out in the order up, unchanged, down, with the same
                        // format string and the same weight floor of 1 as the handicap bars.
                        if (sizeXiuTv != null) sizeXiuTv.setText(fragment.getString(R.string.asian_odds_upgrade_pan_format, ouUp));
                        if (sizeTiTv != null) sizeTiTv.setText(fragment.getString(R.string.asian_odds_upgrade_pan_format, ouDraw));
                        if (sizeHeXiuTv != null) sizeHeXiuTv.setText(fragment.getString(R.string.asian_odds_upgrade_pan_format, ouDown));

                        // Unlike the handicap bars, which are fragment fields, these totals bars
                        // are looked up by id on every run.
                        View sizeSortTabA = fragment.getView().findViewById(R.id.size_percent_a);
                        View sizeSortTabB = fragment.getView().findViewById(R.id.size_percent_b);
                        View sizeSortTabC = fragment.getView().findViewById(R.id.size_percent_c);

                        if (sizeSortTabA != null) {
                            LinearLayout.LayoutParams paramsA = (LinearLayout.LayoutParams) sizeSortTabA.getLayoutParams();
                            paramsA.weight = Math.max(ouUp, 1);
                            sizeSortTabA.setLayoutParams(paramsA);
                        }
                        if (sizeSortTabB != null) {
                            LinearLayout.LayoutParams paramsB = (LinearLayout.LayoutParams) sizeSortTabB.getLayoutParams();
                            paramsB.weight = Math.max(ouDraw, 1);
                            sizeSortTabB.setLayoutParams(paramsB);
                        }
                        if (sizeSortTabC != null) {
                            LinearLayout.LayoutParams paramsC = (LinearLayout.LayoutParams) sizeSortTabC.getLayoutParams();
                            paramsC.weight = Math.max(ouDown, 1);
                            sizeSortTabC.setLayoutParams(paramsC);
                        }
                    }
                } else {
                    // 无数据：显示空提示，统计区半透明
                    if (fragment.getView() != null) {
                        // The data branch in this class hides this text again and restores
                        // the 0.5 alpha below to full.
                        TextView tvEmptyStats = fragment.getView().findViewById(R.id.tv_empty_stats);
                        if (tvEmptyStats != null) {
                            tvEmptyStats.setVisibility(View.VISIBLE);
                        }
                        
                        View statsView = fragment.getView().findViewById(R.id.llStats);
                        if (statsView != null) {
                            statsView.setAlpha(0.5f);
                        }
                    }
                }

                break;
            }
            // The array is cached even in Asian mode, where binding is skipped, and a null array
            // is stored as it is.
            default: {
                // 缓存数据
                fragment.ocOddsArray = array;

                // 只有在非亚盘模式时才填充
                if (!fragment.isAsianMode) fragment.bindOddsList();
                break;
            }
        }
    }
}
