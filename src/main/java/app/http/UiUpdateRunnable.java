/*
 * Runs one of several UI jobs, chosen by mode, on a host object and four untyped slots. Mode 0
 * reports an HTTP error to a delegate and shows a long toast if the delegate does not handle it.
 * Mode 1 renders a share image and posts a mode 2 instance to the activity's UI thread, which
 * re-enables a checkbox and caches or shows the bitmap. Any other mode fills a tipster profile
 * screen from up to four JSON objects: profile, stats, rankings and per-period stats. Each slot
 * must hold the type its mode casts to, or run() throws ClassCastException.
 */
package app.http;

import app.alerts.ApiResult;
import app.alerts.SportsHelper;
import app.colors.AppConfigManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.FortuneActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.google.android.material.card.MaterialCardView;

import org.json.JSONObject;

public final class UiUpdateRunnable implements Runnable {
    public final int mode;
    /**
     * The host is the receiver. It is an HttpTaskDelegate in mode 0, a FortuneActivity in modes 1
     * and 2, and a TipsterProfileActivity otherwise.
     */
    public final Object host;
    /**
     * The slots hold different things in each mode. In mode 0 they are an Exception, a source
     * String, a message String and a Context. In mode 1 they are an ApiResult, a CheckBox, a
     * Bitmap[] and an ImageView. In mode 2 they are a CheckBox, a Bitmap, a Bitmap[] and an
     * ImageView. Otherwise they are four JSONObjects, any of which may be null.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public UiUpdateRunnable(Object host, Object first, Object second, Object third, Object fourth, int mode) {
        this.mode = mode;
        this.host = host;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                HttpTaskDelegate httpTaskDelegate = (HttpTaskDelegate) host;
                String message = (String) third;
                // A missing delegate counts as unhandled, so the toast is still shown as a
                // fallback.
                boolean handled = false;
                if (httpTaskDelegate != null) {
                    handled = httpTaskDelegate.onHttpTaskError((Exception) first, (String) second, message);
                } else {
                    handled = false;
                }
                if (!handled) {
                    Context context = (Context) fourth;
                    // Without a Context, an unhandled error is dropped silently.
                    if (context != null) {
                        // The error message is substituted into the network_error_tips format
                        // string.
                        Toast.makeText(context,
                            context.getString(R.string.network_error_tips, new Object[]{message}),
                            Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            case 1: {
                ApiResult result = (ApiResult) first;
                int[][] colorTable = FortuneActivity.colorTable;
                Activity fo = (FortuneActivity) host;
                Bitmap bitmap = null;
                // Any Throwable from rendering, including Errors, is logged. The bitmap then stays
                // null, which mode 2 treats as a failed generation.
                try {
                    bitmap = SportsHelper.renderShareImage(result);
                } catch (Throwable ignored) {
                    Log.e("FortuneActivity", "anon poster failed", ignored);
                }
                // The slots shift for mode 2: the CheckBox moves to first, the bitmap (possibly
                // null) to second, and the cache array and ImageView keep their places.
                fo.runOnUiThread(new UiUpdateRunnable(fo, (CheckBox) second, bitmap,
                    (Bitmap[]) third, (ImageView) fourth, 2));
                return;
            }
            case 2: {
                int[][] colorTable = FortuneActivity.colorTable;
                Activity fo = (FortuneActivity) host;
                CheckBox cb = (CheckBox) first;
                // The checkbox is re-enabled before the lifecycle check, so it is enabled again
                // even when the activity is closing.
                cb.setEnabled(true);
                if (fo.isFinishing() || fo.isDestroyed()) return;
                Bitmap bmp = (Bitmap) second;
                // On failure the checkbox is unchecked and a short toast tells the user the share
                // image could not be made.
                if (bmp == null) {
                    cb.setChecked(false);
                    Toast.makeText(fo, R.string.share_generate_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Bitmap[] bitmapCache = (Bitmap[]) third;
                    // Index 1 always receives the newest bitmap, but index 0 and the ImageView
                    // change only while the checkbox is checked. The array must have at least two
                    // elements.
                    bitmapCache[1] = bmp;
                    if (cb.isChecked()) {
                        bitmapCache[0] = bmp;
                        ((ImageView) fourth).setImageBitmap(bmp);
                    }
                }
                return;
            }
            default: {
                int i = TipsterProfileActivity.state;
                TipsterProfileActivity tp = (TipsterProfileActivity) host;
                JSONObject profile = (JSONObject) first;
                // A null profile skips every header field, badge and recent-avatar update below.
                // The stats, rankings and period sections still run.
                if (profile != null) {
                    String nm = profile.optString("nm", "");
                    if (!nm.isEmpty()) tp.nameView.setText(nm);
                    ImageView lgImage = (ImageView) tp.findViewById(R.id.img_user_logo);
                    String cc = profile.optString("cc", "");
                    SportsHelper.setFlagImage(lgImage, cc);

                    String ms = profile.optString("ms", "");
                    // The literal text "null" is treated like an empty value, so the view keeps
                    // its existing text.
                    if (!"null".equals(ms) && !ms.isEmpty()) tp.msTextView.setText(ms);

                    String bio = profile.optString("bio", "");
                    if (!"null".equals(bio) && !bio.isEmpty()) tp.bioView.setText(bio);

                    String ava = profile.optString("ava", "");
                    if (!ava.isEmpty()) SportsHelper.loadAvatar(tp, tp.avatarView, ava);

                    // Count fields default to 0 when missing. fc becomes tipCount and fl == 1 sets
                    // following.
                    tp.tipCount = profile.optInt("fc", 0);
                    tp.updateTipCount();

                    tp.following = profile.optInt("fl", 0) == 1;
                    tp.updateFollowButton();

                    // A missing level defaults to 1, and a missing vt defaults to 0, which keeps
                    // both badges hidden.
                    int level = profile.optInt("lv", 1);
                    String lvName = profile.optString("lv_name", "");
                    String lvColor = profile.optString("lv_color", "#999999");
                    int sv = profile.optInt("vt", 0);

                    // These lookups may return null when the layout lacks a view, so each use
                    // below is null-checked.
                    TextView tvLevel = (TextView) tp.findViewById(R.id.tv_level_badge);
                    TextView tvVitality = (TextView) tp.findViewById(R.id.tv_vitality_badge);
                    TextView tvLevelBadge101 = (TextView) tp.findViewById(R.id.tv_level_badge_101);
                    MaterialCardView avatarWrap = (MaterialCardView) tp.findViewById(R.id.layout_avatar_wrap);

                    // Level 6 and above get the badge and a 2dp avatar border. If the configured
                    // colour cannot be parsed, the exception is swallowed and the border stays
                    // unchanged.
                    if (tvLevelBadge101 != null && level >= 6) {
                        SportsHelper.bindLevelBadge(tp, tvLevelBadge101, null, level);
                        if (avatarWrap != null) {
                            String avatarBorderColor = AppConfigManager.getInstance().levelColorFor(level);
                            try {
                                avatarWrap.setStrokeColor(android.content.res.ColorStateList.valueOf(
                                    android.graphics.Color.parseColor(avatarBorderColor)));
                                avatarWrap.setStrokeWidth(tp.dpToPx(2));
                            } catch (Exception ignored) {
                                // ignore
                            }
                        }
                    }

                    if (tvLevel != null) {
                        if (level >= 6) {
                            AppConfigManager acm = AppConfigManager.getInstance();
                            // The level is clamped before it indexes levelNames, so an
                            // out-of-range level still maps to a valid entry.
                            int lvIdx = acm.clampLevelIndex(level);
                            String lvNameLocal = acm.levelNames[lvIdx];
                            String lvColorLocal = AppConfigManager.getInstance().levelColorFor(level);
                            tvLevel.setText(lvNameLocal);
                            GradientDrawable gd = new GradientDrawable();
                            gd.setShape(GradientDrawable.RECTANGLE);
                            // A radius of 999 makes the background a pill shape for any normal
                            // badge height.
                            gd.setCornerRadius(999f);
                            try {
                                gd.setColor(android.graphics.Color.parseColor(lvColorLocal));
                            } catch (Exception e) {
                                gd.setColor(android.graphics.Color.parseColor("#999999"));
                            }
                            tvLevel.setBackground(gd);
                            tvLevel.setVisibility(View.VISIBLE);
                        } else {
                            tvLevel.setVisibility(View.GONE);
                        }
                    }

                    if (tvVitality != null) {
                        // Vitality of 31 and above shows the tier's two parts joined by a space.
                        // Lower values hide the badge.
                        if (sv >= 31) {
                            String[] vt = AppConfigManager.getInstance().vitalityTierFor(sv);
                            tvVitality.setText(vt[0] + " " + vt[1]);
                            tvVitality.setVisibility(View.VISIBLE);
                        } else {
                            tvVitality.setVisibility(View.GONE);
                        }
                    }

                    // liked == 1 sets followed, and lc becomes followerCount, both before the
                    // follow state is redrawn.
                    tp.followed = profile.optInt("liked", 0) == 1;
                    tp.followerCount = profile.optInt("lc", 0);
                    tp.updateFollowedState();

                    org.json.JSONArray rl = profile.optJSONArray("rl");
                    boolean isFav = tp.followed;
                    ImageView[] avas = tp.recentAvatars;
                    View[] wraps = tp.recentAvatarWraps;
                    // Wrap 0 shows rl[0] only when followed is true. Otherwise wrap 0 is hidden
                    // and the list starts at wrap 1.
                    if (isFav && rl != null && rl.length() > 0) {
                        String url = rl.optString(0, "");
                        if (!url.isEmpty()) SportsHelper.loadAvatar(tp, avas[0], url);
                        else avas[0].setImageResource(R.drawable.ic_user_default);
                        wraps[0].setVisibility(View.VISIBLE);
                    } else {
                        wraps[0].setVisibility(View.GONE);
                    }
                    // With 4 wraps and 3 URLs, followed maps wraps 1 and 2 to rl[1] and rl[2] and
                    // hides wrap 3. Not followed maps wraps 1 to 3 to rl[0], rl[1] and rl[2].
                    // Empty URLs show the default icon, and avas must be at least as long as
                    // wraps.
                    int offset = isFav ? 1 : 0;
                    for (int k = 1; k < wraps.length; k++) {
                        int idx = k - 1 + offset;
                        if (rl != null && idx < rl.length()) {
                            String url = rl.optString(idx, "");
                            if (!url.isEmpty()) SportsHelper.loadAvatar(tp, avas[k], url);
                            else avas[k].setImageResource(R.drawable.ic_user_default);
                            wraps[k].setVisibility(View.VISIBLE);
                        } else {
                            wraps[k].setVisibility(View.GONE);
                        }
                    }
                }

                JSONObject stats = (JSONObject) second;
                if (stats != null) {
                    int streak = stats.optInt("current_streak", 0);
                    // A streak of 3 or more shows the badge. Otherwise only the stored text is
                    // cleared, and the view's visibility is left as it was.
                    if (streak >= 3) {
                        tp.streak = tp.getString(R.string.tipster_streak_badge, streak);
                        tp.streakView.setVisibility(View.VISIBLE);
                        tp.streakView.setText(tp.streak);
                    } else {
                        tp.streak = "";
                    }

                    org.json.JSONArray rr = stats.optJSONArray("recent_results");
                    if (rr != null && rr.length() > 0) {
                        int rrCount = rr.length();
                        int[] rrResults = new int[rrCount];
                        for (int k = 0; k < rrCount; k++) {
                            // Results are normalised for drawing. 1 or 2 becomes a win (1), 0 a
                            // push (0), and -1 or -2 a loss (2). Any other value is unknown (-1).
                            int v = rr.optInt(k, -1);
                            if (v == 2 || v == 1) rrResults[k] = 1;
                            else if (v == 0) rrResults[k] = 0;
                            else if (v == -2 || v == -1) rrResults[k] = 2;
                            else rrResults[k] = -1;
                        }
                        ViewGroup rrContainer = tp.recentResultsContainer;
                        // Old dots are removed first, so rendering the screen again does not stack
                        // duplicates.
                        rrContainer.removeAllViews();
                        // Each dot is 16dp square with a 1dp margin, and icons inside get 3dp
                        // padding.
                        int sz = tp.dpToPx(16);
                        int mg = tp.dpToPx(1);
                        int pd = tp.dpToPx(3);
                        for (int k = 0; k < rrCount; k++) {
                            View dot;
                            GradientDrawable gd = new GradientDrawable();
                            gd.setShape(GradientDrawable.OVAL);
                            int r = rrResults[k];
                            // Wins get a check on the positive colour, pushes get a text label on
                            // orange, losses get a cross on grey, and unknown results get "?" on
                            // light grey.
                            if (r == 1) {
                                gd.setColor(tp.getColor(R.color.profit_positive));
                                ImageView iv = new ImageView(tp);
                                iv.setImageResource(R.drawable.ic_check);
                                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                iv.setPadding(pd, pd, pd, pd);
                                iv.setBackground(gd);
                                dot = iv;
                            } else if (r == 0) {
                                gd.setColor(android.graphics.Color.parseColor("#FF9F43"));
                                TextView tvv = new TextView(tp);
                                tvv.setTextSize(9f);
                                tvv.setGravity(android.view.Gravity.CENTER);
                                tvv.setText(R.string.tipster_result_push);
                                tvv.setTextColor(android.graphics.Color.WHITE);
                                dot = tvv;
                                dot.setBackground(gd);
                            } else if (r == 2) {
                                gd.setColor(android.graphics.Color.parseColor("#CCCCCC"));
                                ImageView iv = new ImageView(tp);
                                iv.setImageResource(R.drawable.ic_close);
                                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                iv.setPadding(pd, pd, pd, pd);
                                iv.setBackground(gd);
                                dot = iv;
                            } else {
                                gd.setColor(android.graphics.Color.parseColor("#E8E8E8"));
                                TextView tvv = new TextView(tp);
                                tvv.setTextSize(9f);
                                tvv.setGravity(android.view.Gravity.CENTER);
                                tvv.setText("?");
                                tvv.setTextColor(android.graphics.Color.parseColor("#999999"));
                                dot = tvv;
                                dot.setBackground(gd);
                            }
                            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(sz, sz);
                            lp.setMargins(mg, mg, mg, mg);
                            dot.setLayoutParams(lp);
                            rrContainer.addView(dot);
                        }
                        TextView tvRaCount = (TextView) tp.findViewById(R.id.tv_recent_results_count);
                        tvRaCount.setText(tp.getString(R.string.tipster_recent_results_count, rrCount));
                    }

                    // Only 1 and 2 count as hits, and a non-numeric entry reads as -99, so it
                    // counts as a miss. For example, 2 hits out of 3 gives 66.67, which rounds to
                    // 67%. An absent or empty array shows "-" in grey.
                    if (rr != null && rr.length() > 0) {
                        int rrCnt = rr.length();
                        int hits = 0;
                        for (int k = 0; k < rrCnt; k++) {
                            int v = rr.optInt(k, -99);
                            if (v == 2 || v == 1) hits++;
                        }
                        int hitRate = Math.round(hits * 100f / rrCnt);
                        tp.hitRateView.setText(hitRate + "%");
                        tp.hitRateView.setTextColor(tp.getColor(R.color.profit_positive));
                    } else {
                        tp.hitRateView.setText("-");
                        tp.hitRateView.setTextColor(android.graphics.Color.parseColor("#999999"));
                    }

                    double avgOdds = stats.optDouble("r20_avg_odds", 0);
                    if (avgOdds > 0) {
                        // String.format uses the default locale, so the decimal separator may be a
                        // comma, for example "1,85".
                        tp.avgOddsView.setText(String.format("%.2f", avgOdds));
                    } else {
                        tp.avgOddsView.setText("-");
                    }

                    // Both streak values are always written, defaulting to 0 when the keys are
                    // missing.
                    int maxWin = stats.optInt("max_streak", 0);
                    int maxLose = stats.optInt("max_streak_lose", 0);
                    tp.maxStreakView.setText(String.valueOf(maxWin));
                    tp.maxLoseStreakView.setText(String.valueOf(maxLose));
                }

                TextView tvRecentHit = (TextView) tp.findViewById(R.id.tv_recent_hit);
                TextView tvHitRank = (TextView) tp.findViewById(R.id.tv_hit_rank);
                TextView tvStreakRank = (TextView) tp.findViewById(R.id.tv_streak_rank);
                TextView tvWeekProfitRank = (TextView) tp.findViewById(R.id.tv_week_profit_rank);
                TextView tvMonthProfitRank = (TextView) tp.findViewById(R.id.tv_month_profit_rank);
                TextView tvQuarterProfitRank = (TextView) tp.findViewById(R.id.tv_quarter_profit_rank);

                JSONObject rankings = (JSONObject) third;
                if (rankings != null) {
                    org.json.JSONArray rh = rankings.optJSONArray("recent_hit");
                    // recent_hit is read as [total, hit] and needs at least two elements. For
                    // example, total 12 and hit 9 gives 75%. A total of 0 leaves the rate text
                    // empty.
                    if (rh != null && rh.length() >= 2) {
                        int total = rh.optInt(0);
                        int hit = rh.optInt(1);
                        tp.recentHitText = tp.getString(R.string.tipster_recent_hit, total, hit);
                        tvRecentHit.setText(tp.recentHitText);
                        tvRecentHit.setVisibility(View.VISIBLE);
                        int recentHitPct = total > 0 ? (int) Math.round(hit * 100.0 / total) : 0;
                        tp.recentHitRateText = total > 0 ? recentHitPct + "%" : "";
                    } else {
                        tp.recentHitText = "";
                        tp.recentHitRateText = "";
                    }

                    // Each rank is shown only when positive. A missing or zero rank leaves both
                    // the view and its stored text unchanged.
                    if (rankings.optInt("hit_rank", 0) > 0) {
                        tp.hitRankText = tp.getString(R.string.tipster_hit_rank, rankings.optInt("hit_rank"));
                        tvHitRank.setText(tp.hitRankText);
                        tvHitRank.setVisibility(View.VISIBLE);
                    }
                    if (rankings.optInt("streak_rank", 0) > 0) {
                        tp.streakRankText = tp.getString(R.string.tipster_streak_rank, rankings.optInt("streak_rank"));
                        tvStreakRank.setText(tp.streakRankText);
                        tvStreakRank.setVisibility(View.VISIBLE);
                    }
                    if (rankings.optInt("week_profit_rank", 0) > 0) {
                        tp.weekProfitRankText = tp.getString(R.string.tipster_week_profit_rank, rankings.optInt("week_profit_rank"));
                        tvWeekProfitRank.setText(tp.weekProfitRankText);
                        tvWeekProfitRank.setVisibility(View.VISIBLE);
                    }
                    if (rankings.optInt("month_profit_rank", 0) > 0) {
                        tp.monthProfitRankText = tp.getString(R.string.tipster_month_profit_rank, rankings.optInt("month_profit_rank"));
                        tvMonthProfitRank.setText(tp.monthProfitRankText);
                        tvMonthProfitRank.setVisibility(View.VISIBLE);
                    }
                    if (tvQuarterProfitRank != null && rankings.optInt("quarter_profit_rank", 0) > 0) {
                        tp.quarterProfitRankText = tp.getString(R.string.tipster_quarter_profit_rank, rankings.optInt("quarter_profit_rank"));
                        tvQuarterProfitRank.setText(tp.quarterProfitRankText);
                        tvQuarterProfitRank.setVisibility(View.VISIBLE);
                    }
                }

                JSONObject p = (JSONObject) fourth;
                if (p != null) {
                    // Slot 0 holds the week stats and slot 1 the month stats. A missing key stores
                    // null.
                    JSONObject prWeek = p.optJSONObject("week");
                    tp.periodStats[0] = prWeek;
                    JSONObject prMonth = p.optJSONObject("month");
                    tp.periodStats[1] = prMonth;
                }
                // The renderer is notified even when no period object was passed, so it redraws
                // from whatever periodStats already holds.
                tp.statsRenderer.notifyDataSetChanged();

                // Index 0 selects the week period, the first slot filled above.
                tp.showPeriod(0);
                return;
            }
        }
    }
}
