/*
 * Writes a JSON payload into the views of an OddsAsianHandicapFragment, with the mode chosen at
 * construction deciding which layout is filled. Mode 0 renders an AI analysis from the "sum", "tr"
 * and "det" sections; any other mode renders same-match statistics from "same", "diff", "r" and
 * "reason", with a reduced variant when "vip_limited" is true. Both paths first check that the
 * fragment is added and has a context, null-check every view before touching it, and read fields
 * through opt* so that missing keys fall back to defaults. Any exception ends the update: the AI
 * path logs it and shows the fragment's empty state, the pattern path logs it and hides the odds
 * views.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.OddsAsianHandicapFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OddsAsianViewUpdater implements Runnable {
    /**
     * 0 selects the AI analysis rendering in run(); every other value selects the pattern
     * rendering.
     */
    public final int mode;
    public final OddsAsianHandicapFragment fragment;
    /**
     * Only read through opt* calls, so a missing key yields its default instead of throwing; the
     * payload is never modified here.
     */
    public final JSONObject data;

    public OddsAsianViewUpdater(OddsAsianHandicapFragment fragment, JSONObject data, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.data = data;
    }

    private final void updateAiViews() {
        JSONObject data = this.data;
        OddsAsianHandicapFragment fragment = this.fragment;
        // Fragment.getString needs an attached fragment, so a detached fragment or a missing
        // context skips the whole update rather than failing part of the way through.
        if (fragment.isAdded() && fragment.getContext() != null) {
            try {
                // Switches the layout into result mode: the divider and sort tabs B and C are
                // hidden (8 is View.GONE), the result layout and sort tab A are shown (0 is
                // View.VISIBLE).
                View view = fragment.headerDivider;
                if (view != null) {
                    view.setVisibility(8);
                }
                View view2 = fragment.aiResultLayout;
                if (view2 != null) {
                    view2.setVisibility(0);
                }
                View view3 = fragment.sortTabB;
                if (view3 != null) {
                    view3.setVisibility(8);
                }
                View view4 = fragment.sortTabC;
                if (view4 != null) {
                    view4.setVisibility(8);
                }
                View view5 = fragment.sortTabA;
                if (view5 != null) {
                    view5.setVisibility(0);
                }
                // When "sum" is missing, the summary and signal texts keep whatever they showed
                // before; nothing is cleared.
                JSONObject  _sum = data.optJSONObject("sum");
                if (_sum != null) {
                    String dt = _sum.optString("dt", "");
                    JSONArray sg = _sum.optJSONArray("sg");
                    TextView summaryText = fragment.aiSummaryText;
                    if (summaryText != null) {
                        summaryText.setText(dt);
                    }
                    // Up to three signals are shown, one per text; unused slots are emptied and
                    // hidden. Example: an "sg" array of length 2 fills and shows the first two
                    // texts, while the third gets "" and View.GONE.
                    if (sg != null) {
                        TextView signalText1 = fragment.aiValueFirstText;
                        if (signalText1 != null) {
                            signalText1.setText(sg.length() > 0 ? sg.optString(0) : "");
                            fragment.aiValueFirstText.setVisibility(sg.length() > 0 ? 0 : 8);
                        }
                        TextView signalText2 = fragment.aiValueSecondText;
                        if (signalText2 != null) {
                            signalText2.setText(sg.length() > 1 ? sg.optString(1) : "");
                            fragment.aiValueSecondText.setVisibility(sg.length() > 1 ? 0 : 8);
                        }
                        TextView signalText3 = fragment.aiValueThirdText;
                        if (signalText3 != null) {
                            signalText3.setText(sg.length() > 2 ? sg.optString(2) : "");
                            fragment.aiValueThirdText.setVisibility(sg.length() > 2 ? 0 : 8);
                        }
                    }
                }
                JSONObject tr = data.optJSONObject("tr");
                if (tr != null) {
                    // Defaults: score 0, level "LOW" and a label from a string resource, so a "tr"
                    // object with no keys still renders a title.
                    int sc = tr.optInt("sc", 0);
                    String lv = tr.optString("lv", "LOW");
                    String lt = tr.optString("lt", fragment.getString(2131953772));
                    JSONArray sg2 = tr.optJSONArray("sg");
                    TextView trendTitle = fragment.aiItemFirstText;
                    if (trendTitle != null) {
                        // The title resource takes the label and the score as its two format
                        // arguments.
                        trendTitle.setText(fragment.getString(2131953771, lt, sc));
                    }
                    View view6 = fragment.aiItemLayout;
                    if (view6 != null) {
                        // This starting colour is kept for "LOW" and for any level that none of
                        // the cases below match.
                        int rgb = -983564;
                        // The hash code only narrows the choice; the equals check inside each case
                        // confirms it, so another string with the same hash keeps the default
                        // colour.
                        switch (lv.hashCode()) {
                            case -2024701067:
                                if (lv.equals("MEDIUM")) {
                                    rgb = -1045;
                                    break;
                                }
                                break;
                            case 2217378:
                                if (lv.equals("HIGH")) {
                                    rgb = -68878;
                                    break;
                                }
                                break;
                            case 1571371787:
                                if (lv.equals("VERY_HIGH")) {
                                    rgb = -72990;
                                    break;
                                }
                                break;
                        }
                        view6.setBackgroundColor(rgb);
                        // The whole trend block is hidden when the score is 0 or below, even
                        // though its colour was just set.
                        fragment.aiItemLayout.setVisibility(sc > 0 ? 0 : 8);
                    }
                    if (sg2 != null) {
                        TextView trendSignal1 = fragment.aiItemSecondText;
                        if (trendSignal1 != null) {
                            // Each trend signal gets a bullet and a space in front; empty slots
                            // stay "" with no bullet.
                            trendSignal1.setText(sg2.length() > 0 ? "\u2022 " + sg2.optString(0) : "");
                            fragment.aiItemSecondText.setVisibility(sg2.length() > 0 ? 0 : 8);
                        }
                        TextView trendSignal2 = fragment.aiItemThirdText;
                        if (trendSignal2 != null) {
                            trendSignal2.setText(sg2.length() > 1 ? "\u2022 " + sg2.optString(1) : "");
                            fragment.aiItemThirdText.setVisibility(sg2.length() > 1 ? 0 : 8);
                        }
                        TextView trendSignal3 = fragment.aiItemFourthText;
                        if (trendSignal3 != null) {
                            trendSignal3.setText(sg2.length() > 2 ? "\u2022 " + sg2.optString(2) : "");
                            fragment.aiItemFourthText.setVisibility(sg2.length() > 2 ? 0 : 8);
                        }
                    }
                }
                // The four sub-objects "dir", "mag", "con" and "rat" are each optional and fill
                // their own views independently of one another.
                JSONObject det = data.optJSONObject("det");
                if (det != null) {
                    JSONObject dir = det.optJSONObject("dir");
                    if (dir != null) {
                        TextView directionTitle = fragment.aiDetailFirstText;
                        if (directionTitle != null) {
                            directionTitle.setText(dir.optString("tt", ""));
                        }
                        TextView directionDesc = fragment.aiDetailSecondText;
                        if (directionDesc != null) {
                            directionDesc.setText(dir.optString("desc", ""));
                        }
                    }
                    JSONObject mag = det.optJSONObject("mag");
                    if (mag != null) {
                        TextView magnitudeTitle = fragment.aiDetailThirdText;
                        if (magnitudeTitle != null) {
                            magnitudeTitle.setText(mag.optString("tt", ""));
                        }
                        TextView magnitudeDesc = fragment.aiDetailFourthText;
                        if (magnitudeDesc != null) {
                            magnitudeDesc.setText(mag.optString("desc", ""));
                        }
                        // Missing change values count as 0.0, which still produces visible text
                        // below rather than hiding anything.
                        double hwc = mag.optDouble("hwc", 0.0d);
                        double awc = mag.optDouble("awc", 0.0d);
                        double hc = mag.optDouble("hc", 0.0d);
                        TextView homeWaterChange = fragment.aiDetailFifthText;
                        if (homeWaterChange != null) {
                            // "%+.1f%%" always prints a sign, one decimal and a literal percent:
                            // 3.0 becomes "+3.0%", -0.4 becomes "-0.4%" and 0.0 becomes "+0.0%".
                            // The decimal separator follows the default locale.
                            homeWaterChange.setText(String.format("%+.1f%%", Double.valueOf(hwc)));
                        }
                        TextView awayWaterChange = fragment.aiDetailSixthText;
                        if (awayWaterChange != null) {
                            awayWaterChange.setText(String.format("%+.1f%%", Double.valueOf(awc)));
                        }
                        TextView handicapChange = fragment.aiDetailSeventhText;
                        if (handicapChange != null) {
                            // Three-way choice on the sign of hc: a negative value uses one
                            // resource with its absolute value (-0.25 is formatted as 0.25), a
                            // positive value uses another with hc itself, and exactly zero uses a
                            // third resource with no argument.
                            String format = hc < 0.0d
                                    ? fragment.getString(2131953755, Math.abs(hc))
                                    : hc > 0.0d ? fragment.getString(2131953753, hc) : fragment.getString(2131953754);
                            handicapChange.setText(format);
                        }
                    }
                    JSONObject sc2 = det.optJSONObject("con");
                    if (sc2 != null) {
                        int hwd = sc2.optInt("r", 0);
                        TextView consistencyTitle = fragment.aiDetailEighthText;
                        if (consistencyTitle != null) {
                            // The rate is appended as a percentage: tt "X" with r 80 gives "X
                            // (80%)".
                            consistencyTitle.setText(sc2.optString("tt", "") + " (" + hwd + "%)");
                        }
                        // Sums the up, same and down counts; for example uc 3, sc 1 and dc 2 give
                        // 6. When the sum is 0 the mapping text is not touched, so a value shown
                        // earlier stays visible.
                        int lt2 = sc2.optInt("uc", 0) + sc2.optInt("sc", 0) + sc2.optInt("dc", 0);
                        if (lt2 > 0) {
                            TextView mappingText = null;
                            // This view is looked up by id in the fragment's root view instead of
                            // through a field; getView() is null before the view is created or
                            // after it is destroyed, in which case the step is skipped.
                            View view7 = fragment.getView();
                            if (view7 != null) {
                                mappingText = (TextView) view7.findViewById(R.id.ai_summary_win_mapping);
                            }
                            if (mappingText != null) {
                                mappingText.setText(fragment.getString(2131953987, lt2));
                                mappingText.setVisibility(View.VISIBLE);
                            }
                        }
                        TextView consistencyDesc = fragment.aiDetailNinthText;
                        if (consistencyDesc != null) {
                            consistencyDesc.setText(sc2.optString("desc", ""));
                        }
                        TextView consistencyUp = fragment.aiDetailTenthText;
                        if (consistencyUp != null) {
                            // The same format resource is used for all five counts below, each
                            // defaulting to 0 when its key is missing.
                            consistencyUp.setText(fragment.getString(2131953741, sc2.optInt("uc", 0)));
                        }
                        TextView consistencySame = fragment.aiDetailEleventhText;
                        if (consistencySame != null) {
                            consistencySame.setText(fragment.getString(2131953741, sc2.optInt("sc", 0)));
                        }
                        TextView consistencyDown = fragment.aiDetailTwelfthText;
                        if (consistencyDown != null) {
                            consistencyDown.setText(fragment.getString(2131953741, sc2.optInt("dc", 0)));
                        }
                        TextView homeWaterDown = fragment.aiDetailThirteenthText;
                        if (homeWaterDown != null) {
                            homeWaterDown.setText(fragment.getString(2131953741, sc2.optInt("hwd", 0)));
                        }
                        TextView homeWaterUp = fragment.aiDetailFourteenthText;
                        if (homeWaterUp != null) {
                            homeWaterUp.setText(fragment.getString(2131953741, sc2.optInt("hwu", 0)));
                        }
                        TextView keyIndicator = fragment.aiDetailFifteenthText;
                        if (keyIndicator != null) {
                            // A missing "kia" counts as "ALIGNED"; "CAUTIOUS" picks its own
                            // resource, and any other value falls back to ai_oddsA_or.
                            String kia = sc2.optString("kia", "ALIGNED");
                            int kia_res = R.string.ai_oddsA_or;
                            if ("ALIGNED".equals(kia)) {
                                kia_res = R.string.ai_oddsA_v_m;
                            } else if ("CAUTIOUS".equals(kia)) {
                                kia_res = R.string.ai_oddsA_r;
                            }
                            keyIndicator.setText(kia_res);
                        }
                    }
                    JSONObject rat = det.optJSONObject("rat");
                    if (rat != null) {
                        // The default "REASONABLE" matches no case, so a missing tag gets the
                        // default text colour, the same as any unknown tag.
                        String string2 = rat.optString("tg", "REASONABLE");
                        String string_tt = rat.optString("tt", "");
                        TextView rationalityTitle = fragment.aiDetailSixteenthText;
                        if (rationalityTitle != null) {
                            rationalityTitle.setText(string_tt);
                            int rgb2;
                            switch (string2) {
                                case "VERY_SHALLOW":
                                    rgb2 = -15293622;
                                    break;
                                case "SHALLOW":
                                    rgb2 = -14498466;
                                    break;
                                case "DEEP":
                                    rgb2 = -680437;
                                    break;
                                case "VERY_DEEP":
                                    rgb2 = -1419252;
                                    break;
                                case "INFLATED":
                                    rgb2 = -2349530;
                                    break;
                                default:
                                    rgb2 = -13156015;
                                    break;
                            }
                            rationalityTitle.setTextColor(rgb2);
                        }
                        TextView rationalityDesc = fragment.aiDetailSeventeenthText;
                        if (rationalityDesc != null) {
                            rationalityDesc.setText(rat.optString("desc", ""));
                        }
                        double me = rat.optDouble("me", 0.0d);
                        double ma = rat.optDouble("ma", 0.0d);
                        double dv = rat.optDouble("dv", 0.0d);
                        TextView meanText = fragment.aiDetailEighteenthText;
                        if (meanText != null) {
                            // Values within 0.01 of zero print as a plain "0", and everything else
                            // as signed with two decimals: 0.004 gives "0", while -0.5 gives
                            // "-0.50".
                            meanText.setText(Math.abs(me) < 0.01 ? "0" : String.format("%+.2f", me));
                        }
                        TextView marketText = fragment.aiDetailNineteenthText;
                        if (marketText != null) {
                            marketText.setText(Math.abs(ma) < 0.01 ? "0" : String.format("%+.2f", ma));
                        }
                        TextView deviationText = fragment.aiDetailTwentiethText;
                        if (deviationText != null) {
                            deviationText.setText(fragment.getString(2131953742, dv));
                            // The colour changes only when the deviation is strictly beyond 0.5 in
                            // either direction; exactly 0.5 or -0.5 keeps the default colour.
                            deviationText.setTextColor((Math.abs(dv) > 0.5d
                                    ? -1419252
                                    : -13156015));
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("OddsAsianHandicapFrag", "Failed to update Asian AI views", e);
                fragment.getString(2131953743);
                // Views written before the failure keep their new content; the empty state is
                // shown on top of them, whatever the fragment does with it.
                fragment.showEmptyState();
            }
        }
    }

    // Mode 0 fills the AI analysis views, any other mode the pattern views.
    @Override
    public final void run() {
        JSONObject data;
        OddsAsianHandicapFragment fragment;
        switch (this.mode) {
            case 0:
                updateAiViews();
                return;
            default:
                data = this.data;
                fragment = this.fragment;
                // Same attachment guard as the AI path, needed for the getString calls below.
                if (!fragment.isAdded() || fragment.getContext() == null) {
                    return;
                }
                try {
                    // Limited mode shows only the two counts: loading, pattern row B and the
                    // divider are hidden, the result layout is shown, and no percentages, handicap
                    // labels or trends are written.
                    if (data.optBoolean("vip_limited", false)) {
                        View view2 = fragment.loadingView;
                        if (view2 != null) {
                            view2.setVisibility(8);
                        }
                        View view3 = fragment.patternRowB;
                        if (view3 != null) {
                            view3.setVisibility(8);
                        }
                        View view4 = fragment.headerDivider;
                        if (view4 != null) {
                            view4.setVisibility(8);
                        }
                        View view5 = fragment.aiResultLayout;
                        if (view5 != null) {
                            view5.setVisibility(0);
                        }
                        JSONObject  _same = data.optJSONObject("same");

                        // Both counts stay 0 when "same" is missing, which hides both labels
                        // below.
                        int smc = 0;

                        int bmc = 0;
                        if (_same != null) {
                            bmc = _same.optInt("bmc", 0);
                        }

                        if (_same != null) {
                            smc = _same.optInt("smc", 0);
                        }
                        TextView sameMatchText = fragment.bottomLabelA;
                        if (sameMatchText != null) {
                            // The label is filled and shown only for a positive count; otherwise
                            // it is emptied and hidden.
                            sameMatchText.setText(smc > 0 ? fragment.getString(2131953988, Integer.valueOf(smc)) : "");
                            fragment.bottomLabelA.setVisibility(smc > 0 ? 0 : 8);
                        }
                        TextView bookmakerText = fragment.bottomLabelB;
                        if (bookmakerText != null) {
                            bookmakerText.setText(bmc > 0 ? fragment.getString(2131953933, Integer.valueOf(bmc)) : "");
                            fragment.bottomLabelB.setVisibility(bmc <= 0 ? 8 : 0);
                        }
                    } else {
                        JSONObject _same2 = data.optJSONObject("same");
                        int bmc2 = 0;

                        if (_same2 != null) {
                            bmc2 = _same2.optInt("bmc", 0);
                        }

                        int smc2 = 0;
                        if (_same2 != null) {
                            smc2 = _same2.optInt("smc", 0);
                        }
                        // With no bookmaker and no same-match count the whole odds area is hidden
                        // through the fragment, and none of the views below are updated.
                        if (bmc2 == 0 && smc2 == 0) {
                            fragment.hideOddsViews();
                        } else {
                            View view6 = fragment.loadingView;
                            if (view6 != null) {
                                view6.setVisibility(8);
                            }
                            View view7 = fragment.patternContainer;
                            if (view7 != null) {
                                view7.setVisibility(0);
                            }
                            View view8 = fragment.patternRowB;
                            if (view8 != null) {
                                view8.setVisibility(8);
                            }
                            View view9 = fragment.patternRowC;
                            if (view9 != null) {
                                view9.setVisibility(8);
                            }
                            View view10 = fragment.patternRowA;
                            if (view10 != null) {
                                view10.setVisibility(0);
                            }
                            // -1 is the "no result" value: 1 highlights side A (label A shown,
                            // card A drawn with the value background), 0 highlights side B, and -1
                            // or any other value highlights neither.
                            int re = data.optInt("r", -1);
                            String reason = data.optString("reason", "");
                            JSONObject diff = data.optJSONObject("diff");
                            int ex = -1;
                            float impUp = 0.0f;
                            float impDown = 0.0f;
                            if (diff != null) {
                                ex = diff.optInt("ex", -1);
                                impUp = (float) diff.optDouble("impUp", 0.0d);
                                impDown = (float) diff.optDouble("impDown", 0.0d);
                            }
                            // The pick container is shown only in two cases: when reason is
                            // "disagree", which takes precedence, or when there is no usable "ex"
                            // or both implied moves are below 0.5 in magnitude. Example: ex 1,
                            // impUp 0.3 and impDown -0.4 show it with the second resource, while
                            // impUp 0.6 hides it. If either view is null, neither is touched.
                            boolean uv = false;
                            View view11 = fragment.oddsContainer;
                            if (view11 != null && fragment.pickTitleView != null) {
                                String cv = "";
                                if ("disagree".equals(reason)) {
                                    cv = fragment.getString(2131954105);
                                    uv = true;
                                } else if (ex == -1 || (Math.abs(impUp) < 0.5d && Math.abs(impDown) < 0.5d)) {
                                    cv = fragment.getString(2131953761);
                                    uv = true;
                                }
                                if (uv) {
                                    fragment.pickTitleView.setText(cv);
                                }
                                fragment.oddsContainer.setVisibility(uv ? 0 : 8);
                            }
                            // Without an "s" object the two sides show an even 50.0% / 50.0% split
                            // with zero samples.
                            float upPct = 50.0f;
                            float downPct = 50.0f;
                            float trend = 0.0f;
                            int upCount = 0;
                            int downCount = 0;

                            if (_same2 != null) {
                                trend = (float) _same2.optDouble("ut", 0.0d);
                                // Reads the same key as before, so bmc2 is unchanged from the zero
                                // check above.
                                bmc2 = _same2.optInt("bmc", 0);
                                JSONObject stats = _same2.optJSONObject("s");
                                if (stats != null) {
                                    upPct = (float) stats.optDouble("up", 50.0d);
                                    downPct = (float) stats.optDouble("lp", 50.0d);
                                    upCount = stats.optInt("uc", 0);
                                    downCount = stats.optInt("lc", 0);
                                }
                            }
                            // In this branch the same-match label counts the sampled cases (up
                            // plus down), not "smc" as the limited branch does: uc 7 and lc 5 give
                            // 12.
                            int total = upCount + downCount;
                            TextView sameMatchText = fragment.bottomLabelA;
                            if (sameMatchText != null) {
                                sameMatchText.setText(total > 0 ? fragment.getString(2131953988, Integer.valueOf(total)) : "");
                                fragment.bottomLabelA.setVisibility(total > 0 ? 0 : 8);
                            }
                            TextView bookmakerText = fragment.bottomLabelB;
                            if (bookmakerText != null) {
                                bookmakerText.setText(bmc2 > 0 ? fragment.getString(2131953933, Integer.valueOf(bmc2)) : "");
                                fragment.bottomLabelB.setVisibility(bmc2 > 0 ? 0 : 8);
                            }
                            TextView upPercentText = fragment.oddsValueA;
                            if (upPercentText != null) {
                                // Percentages are printed with one decimal and a literal percent
                                // sign: 62.5 gives "62.5%".
                                upPercentText.setText(String.format("%.1f%%", Float.valueOf(upPct)));
                            }
                            TextView upSampleText = fragment.oddsValueB;
                            if (upSampleText != null) {
                                // The sample-size text is emptied, but not hidden, when the count
                                // is 0.
                                upSampleText.setText(upCount > 0 ? fragment.getString(2131953970, Integer.valueOf(upCount)) : "");
                            }
                            TextView downPercentText = fragment.oddsValueC;
                            if (downPercentText != null) {
                                downPercentText.setText(String.format("%.1f%%", Float.valueOf(downPct)));
                            }
                            TextView downSampleText = fragment.oddsValueD;
                            if (downSampleText != null) {
                                downSampleText.setText(downCount > 0 ? fragment.getString(2131953970, Integer.valueOf(downCount)) : "");
                            }
                            View view12 = fragment.handicapLabelA;
                            if (view12 != null) {
                                view12.setVisibility(re == 1 ? 0 : 8);
                            }
                            View view13 = fragment.handicapLabelB;
                            if (view13 != null) {
                                view13.setVisibility(re == 0 ? 0 : 8);
                            }
                            View view14 = fragment.bottomLayoutA;
                            // ag1 starts as the plain item background and is reused for card B. It
                            // is reassigned only after card A has been set, so card A's background
                            // depends on re alone.
                            int ag1 = R.drawable.bg_ai_feature_item;
                            if (view14 != null) {
                                view14.setBackgroundResource(re == 1 ? R.drawable.bg_ai_value_card : ag1);
                            }
                            View view15 = fragment.bottomLayoutB;
                            if (view15 != null) {
                                if (re == 0) {
                                    ag1 = R.drawable.bg_ai_value_card;
                                }
                                view15.setBackgroundResource(ag1);
                            }
                            // The trend goes to footer F as is and to footer H negated. Footer E
                            // shows only when the trend is at least 0.5 and footer G only when it
                            // is at most -0.5, so for example 0.8 shows E, hides G and gives H
                            // -0.8, while 0.2 hides both.
                            fragment.setHandicapText(fragment.footerLabelF, trend);
                            fragment.setHandicapText(fragment.footerLabelH, -trend);
                            View view16 = fragment.footerLabelE;
                            if (view16 != null) {
                                int visibility = 8;
                                if (trend >= 0.5d) {
                                    visibility = 0;
                                }
                                view16.setVisibility(visibility);
                            }
                            View view18 = fragment.footerLabelG;
                            if (view18 != null) {
                                int visibility = 8;
                                if (trend <= -0.5d) {
                                    visibility = 0;
                                }
                                view18.setVisibility(visibility);
                            }
                            // The two implied moves go through the fragment's static formatter,
                            // which is written to handle a null view in its own way.
                            OddsAsianHandicapFragment.setOddsText(fragment.footerLabelB, impUp);
                            OddsAsianHandicapFragment.setOddsText(fragment.footerLabelD, impDown);
                            View view20 = fragment.footerLabelA;
                            if (view20 != null) {
                                int visibility = 8;
                                // ex picks which footer marker appears: 1 shows A, 0 shows C, and
                                // -1 or any other value shows neither.
                                if (ex == 1) {
                                    visibility = 0;
                                }
                                view20.setVisibility(visibility);
                            }
                            View view22 = fragment.footerLabelC;
                            if (view22 != null) {
                                int visibility = 8;
                                if (ex == 0) {
                                    visibility = 0;
                                }
                                view22.setVisibility(visibility);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("OddsAsianHandicapFrag", "Failed to update Asian Pattern views", e);
                    // On failure the odds area is hidden as a whole, so half-updated pattern views
                    // are not left on screen.
                    fragment.hideOddsViews();
                    return;
                }
                return;
        }
    }
}
