/*
 * Shows the tips tab of a match detail screen by sending two GET requests, tagged "fpredict" and
 * "ai_recommend", through NetworkTaskManager with this fragment as delegate, then filling
 * prediction lines, percentage cards, keyword tags and insight text from the replies. onCreateView
 * binds the views and sets placeholders. onResume then calls onComplete, which sends the requests
 * once per fragment instance. onHttpTaskSuccessBackground parses a reply into fpredictData or
 * aiData, and onHttpTaskSuccess reads that field back, so the UI step only has data once the
 * background step has stored it. While isMatchFinished is false, no AI request is sent and masked
 * asterisk values are shown instead.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;

import app.alerts.MultiTypeHolder;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;


import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.ViewTracker;

import app.ui.handlers.Callback;
import app.ui.handlers.MatchDetailTipsClickListener;

public class MatchDetailTipsFragment extends Fragment implements HttpTaskDelegate, Callback {

    /**
     * Read from the "match_id" argument and used for every request URL and every MultiTypeHolder
     * lookup; when it is null or empty, both request methods return without sending anything.
     */
    public String matchId;
    public boolean busy = false;
    public LinearLayout predictionCardOne;
    public LinearLayout predictionCardTwo;
    /**
     * Set by the first onComplete and not cleared anywhere here, so later resumes of the same
     * instance do not request again.
     */
    public boolean loadStarted = false;

    public LinearLayout predictionLayout;
    public TextView asianLine, goalLine;
    public TextView homePercent, awayPercent, goalPercent, cornerPercent;
    public ProgressBar homeBar, awayBar, goalBar, cornerBar;
    /**
     * Holds the "data" object of the last fpredict reply whose "success" was 1; a failed or
     * unparsable reply leaves the earlier value in place.
     */
    public JSONObject fpredictData;

    public TextView summaryText, firstInsight, aiRefreshButton;
    public LinearLayout tagsSection;
    public boolean referenceExpanded;
    public FlexboxLayout tagsFlex;
    public TextView insightOne, insightTwo, insightThree, insightFour, analysisText;
    public LinearLayout analysisContent, analysisError;

    /**
     * Holds the "data" object of the last successful ai_recommend reply, written on the background
     * callback and read by onHttpTaskSuccess.
     */
    public JSONObject aiData;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            this.matchId = this.getArguments().getString("match_id");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_detail_tips, container, false);

        asianLine = view.findViewById(R.id.text_asian_handicap);
        goalLine = view.findViewById(R.id.text_over_under);

        predictionLayout = view.findViewById(R.id.layout_match_prediction);
        homePercent = view.findViewById(R.id.text_home_win_percent);
        homeBar = view.findViewById(R.id.progress_home_bar);
        awayPercent = view.findViewById(R.id.text_away_win_percent);
        awayBar = view.findViewById(R.id.progress_away_bar);
        goalPercent = view.findViewById(R.id.text_goal_percent);
        goalBar = view.findViewById(R.id.progress_goal_bar);
        cornerPercent = view.findViewById(R.id.text_corner_percent);
        cornerBar = view.findViewById(R.id.progress_corner_bar);

        TextView predDesc1 = view.findViewById(R.id.pred_desc_1);
        TextView predDesc2 = view.findViewById(R.id.pred_desc_2);
        TextView predDesc3 = view.findViewById(R.id.pred_desc_3);
        TextView predDesc4 = view.findViewById(R.id.pred_desc_4);

        summaryText = view.findViewById(R.id.text_prediction_summary);
        firstInsight = view.findViewById(R.id.layout_match_insight);
        aiRefreshButton = view.findViewById(R.id.text_ai_refresh);
        tagsSection = view.findViewById(R.id.layout_match_tags_section);
        tagsFlex = view.findViewById(R.id.layout_match_tags);
        insightOne = view.findViewById(R.id.insight_1);
        insightTwo = view.findViewById(R.id.insight_2);
        insightThree = view.findViewById(R.id.insight_3);
        insightFour = view.findViewById(R.id.insight_4);
        analysisText = view.findViewById(R.id.analysis_text);
        analysisContent = view.findViewById(R.id.analysis_content);
        analysisError = view.findViewById(R.id.analysis_error);

        predictionCardOne = view.findViewById(R.id.prediction_card_1);
        predictionCardTwo = view.findViewById(R.id.prediction_card_2);

        // The prediction block stays hidden until an fpredict reply arrives and onHttpTaskSuccess
        // makes it visible.
        if (predictionLayout != null) predictionLayout.setVisibility(View.GONE);

        // The four percentage fields show "--" until an ai_recommend reply replaces them through
        // bindOddsCard, or until requestAiRecommend masks them with "*%".
        setTextOrDefault(homePercent, "--");
        setTextOrDefault(awayPercent, "--");
        setTextOrDefault(goalPercent, "--");
        setTextOrDefault(cornerPercent, "--");

        View aiButton = view.findViewById(R.id.ai_entrance_container);
        // The AI entrance is offered only while isMatchFinished is false, meaning tips are not
        // unlocked and the match has not ended.
        if (!isMatchFinished()) {
            if (aiButton != null) {
                aiButton.setVisibility(View.VISIBLE);
                ViewTracker.trackView(aiButton,"detail_tips_ai",this);
                aiButton.setOnClickListener(new MatchDetailTipsClickListener(this, 0));
            }
        } else {
            if (aiButton != null) aiButton.setVisibility(View.GONE);
        }

        // The refresh listener is attached only when both the refresh text and the tags section
        // exist in the layout.
        if (aiRefreshButton != null && tagsSection != null) {
            aiRefreshButton.setOnClickListener(new MatchDetailTipsClickListener(this, 1));
        }

        View shareButton = view.findViewById(R.id.iv_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(new MatchDetailTipsClickListener(this, 2));
        }

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        onComplete();
    }

    @Override
    public final void onComplete() {
        if (loadStarted) return;
        loadStarted = true;

        Match match = MultiTypeHolder.getInstance().getMatch(matchId);
        // For an esports match only fpredict is requested, so the AI cards keep their "--"
        // placeholders and the analysis section is never filled.
        if (match != null && match.isEsportsMatch()) {
            // 电竞比赛：隐藏两个预测卡片
            if (predictionCardOne != null) predictionCardOne.setVisibility(View.GONE);
            if (predictionCardTwo != null) predictionCardTwo.setVisibility(View.GONE);
            requestFpredict();
            return;
        }

        requestFpredict();
        requestAiRecommend();
    }

    /**
     * Returns true when the host is a MatchDetailActivity whose tipsUnlocked is set, or when the
     * cached Match has ended; a missing Match with tips still locked gives false.
     */
    public final boolean isMatchFinished() {
        if (getActivity() instanceof com.zenlanor.sports.activity.MatchDetailActivity) {
            com.zenlanor.sports.activity.MatchDetailActivity detail = (com.zenlanor.sports.activity.MatchDetailActivity) getActivity();
            if (detail.tipsUnlocked) {
                return true;
            }
        }
        Match match = MultiTypeHolder.getInstance().getMatch(matchId);
        return match != null && match.isEnded();
    }

    public final void requestAiRecommend() {
        // The AI request goes out only in the finished or unlocked case; in every other case the
        // section is filled with masked values and no network call is made.
        if (isMatchFinished()) {
            String mid = matchId;
            if (mid == null || mid.isEmpty()) return;
            Uri.Builder uri = UriBuilders.newBuilder();
            // The helper receives the builder and the four path segments, and its return value
            // becomes the "u" query parameter.
            uri.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(uri, "m3", "match", "ai_recommend", mid));
            String url = AlertUtils.buildUrl(uri);
            // The "ai_recommend" tag is what the success and error callbacks compare against to
            // route this reply.
            NetworkTaskManager.getInstance().request("ai_recommend", url, "GET", null, null,this, getContext(), false);
        } else {
            // Clears any error panel so that the masked content is what the user sees.
            setErrorState(false);
            setTextOrDefault(homePercent, "*%");
            setTextOrDefault(awayPercent, "*%");
            setTextOrDefault(goalPercent, "*%");
            setTextOrDefault(cornerPercent, "*%");
            View root = this.getView();
            if (root != null) {
                TextView txtFul = root.findViewById(R.id.text_home_win_percent_desc);
                TextView txtAsian = root.findViewById(R.id.text_asian_handicap_desc);
                TextView txtOver = root.findViewById(R.id.text_angle_ou_desc);
                if (txtFul != null) txtFul.setText(getString(R.string.win) + " *");
                if (txtAsian != null) txtAsian.setText(getString(R.string.asian) + " *");
                if (txtOver != null) txtOver.setText(getString(R.string.over_under) + " *");
            }
            setTextOrDefault(summaryText, "*********");
            setTextOrDefault(firstInsight, "*********");
            setTextOrDefault(analysisText, "*********");
        }
    }

    public final void requestFpredict() {
        String mid = matchId;
        if (mid == null || mid.isEmpty()) return;
        Uri.Builder uri = UriBuilders.newBuilder();
        uri.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(uri, "m3", "match", "fpredict", mid));
        String url = AlertUtils.buildUrl(uri);
        NetworkTaskManager.getInstance().request("fpredict",url, "GET", null, null,this, this.getContext(), false);
    }

    @Override
    public final void onBeginTask(String uniqueTaskId) {
    }

    public final void setErrorState(boolean hasError) {
        if (analysisContent != null) {
            analysisContent.setVisibility(hasError ? View.GONE : View.VISIBLE);
        }
        if (analysisError != null) {
            analysisError.setVisibility(hasError ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Formats a line value for display: quarter lines keep two decimals and all other values keep
     * one, for example "1.25" gives "1.25", "-0.75" gives "-0.75", "2.5" gives "2.5" and "2" gives
     * "2.0".
     */
    public static String formatOdds(String raw) {
        if (raw == null || raw.isEmpty() || "null".equals(raw)) return "";
        try {
            double val = Double.parseDouble(raw);
            // Taking the absolute value first makes negative lines behave the same, so -0.25 gives
            // a fraction of 0.25.
            double frac = Math.abs(val) % 1.0;
            // The 0.001 tolerance absorbs floating point error in the remainder.
            if (Math.abs(frac - 0.25) < 0.001 || Math.abs(frac - 0.75) < 0.001) {
                return String.format(Locale.US, "%.2f", val);
            }
            return String.format(Locale.US, "%.1f", val);
        } catch (NumberFormatException e) {
            // A value that does not parse as a number is shown unchanged.
            return raw;
        }
    }

    /**
     * Skips null views and writes an empty string for null text, so callers need no null checks.
     */
    public static void setTextOrDefault(TextView tv, String text) {
        if (tv != null) tv.setText(text != null ? text : "");
    }

    /**
     * Fills one prediction card. A non-empty type code becomes a label followed by the chance
     * percentage, with colours chosen by the chance value and a rounded progress bar. An empty or
     * "null" type hides the card instead.
     */
    public final void bindOddsCard(TextView valueText, ProgressBar bar, String type, int chance) {
        if (valueText == null) return;
        if (type != null && !type.isEmpty() && !"null".equals(type)) {
            String label;
            // Both digit and letter codes map to the home and away labels; any code not listed is
            // shown as given.
            switch (type) {
                case "1":
                case "h":
                    label = getString(R.string.home);
                    break;
                case "2":
                case "a":
                    label = getString(R.string.away);
                    break;
                case "X":
                    label = getString(R.string.draw);
                    break;
                case "o":
                    label = getString(R.string.over);
                    break;
                case "u":
                    label = getString(R.string.under);
                    break;
                default:
                    label = type;
                    break;
            }
            // A chance of 70 or more uses the high palette for text, card and bar, so 70 is high
            // and 69 is not.
            boolean isHigh = chance >= 70;

            int valueColor = isHigh ? Color.parseColor("#059669") : Color.parseColor("#17233D");
            int bgColor = isHigh ? Color.parseColor("#ECFDF5") : Color.parseColor("#F8FAFC");
            int dynBorderColor = isHigh ? Color.parseColor("#00FFFFFF") : Color.parseColor("#F1F5F9");

            int progressColor = isHigh ? Color.parseColor("#10B981") : Color.parseColor("#FFC048");
            int barBg = isHigh ? Color.parseColor("#3310B981") : Color.parseColor("#33FFC048");

            // The card is looked for two levels up from the value text, and its background and
            // stroke change only when that ancestor is a MaterialCardView.
            View root = (valueText.getParent() != null && valueText.getParent() instanceof ViewGroup) ? (ViewGroup) valueText.getParent() : null;
            if (root != null && root.getParent() != null && root.getParent() instanceof MaterialCardView) {
                MaterialCardView card = (MaterialCardView) root.getParent();
                card.setCardBackgroundColor(bgColor);
                card.setStrokeColor(dynBorderColor);
            }

            // The label gets a 12sp muted span and the percentage a 16sp coloured span; with label
            // "Home" and chance 72, chanceStart is 5 and the "72%" span covers indices 5 to 8.
            SpannableStringBuilder sp = new SpannableStringBuilder();
            sp.append(label);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#64748B")), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(12, true), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sp.append(" ");

            int chanceStart = sp.length();
            sp.append(chance + "%");
            sp.setSpan(new ForegroundColorSpan(valueColor), chanceStart, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(16, true), chanceStart, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            valueText.setText(sp);

            if (bar != null) {
                bar.setVisibility(View.VISIBLE);
                float density = bar.getResources().getDisplayMetrics().density;
                // The corner radius is 8dp converted to pixels, for example 16px at density 2.0.
                float radiusPx = 8 * density;

                GradientDrawable bgDrawable = new GradientDrawable();
                bgDrawable.setShape(GradientDrawable.RECTANGLE);
                bgDrawable.setCornerRadius(radiusPx);
                bgDrawable.setColor(barBg);

                GradientDrawable progDrawable = new GradientDrawable();
                progDrawable.setShape(GradientDrawable.RECTANGLE);
                progDrawable.setCornerRadius(radiusPx);
                progDrawable.setColor(progressColor);

                // The ClipDrawable shows only the share of the fill set by its level, which the
                // ProgressBar derives from the progress value.
                ClipDrawable clipDrawable = new ClipDrawable(progDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, clipDrawable});
                // These ids are what let the ProgressBar find its track and fill layers inside the
                // LayerDrawable.
                layerDrawable.setId(0, android.R.id.background);
                layerDrawable.setId(1, android.R.id.progress);

                bar.setProgressDrawable(layerDrawable);
                // Clearing both tint lists keeps any theme tint from recolouring the custom
                // drawables.
                bar.setProgressTintList(null);
                bar.setProgressBackgroundTintList(null);
                // The chance is used directly as the progress value, so the fill ratio is chance
                // divided by the bar's max.
                bar.setProgress(chance);
            }
        } else {
            // With no type, the text, the bar and the value text's grandparent container are all
            // hidden.
            valueText.setVisibility(View.GONE);
            if (bar != null) bar.setVisibility(View.GONE);
            if (valueText.getParent() != null && valueText.getParent().getParent() != null && valueText.getParent().getParent() instanceof View) {
                ((View) valueText.getParent().getParent()).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception e, String taskTag, String url) {
        AppHelpers.logError("Failed to load ", taskTag, "MatchDetailTips", e);
        // Only an ai_recommend failure shows the error panel, and only in the finished case, which
        // is the only case where that request is sent; returning true is the value handed back to
        // the caller.
        if ("ai_recommend".equals(taskTag) && isMatchFinished()) {
            setErrorState(true);
        }
        return true;
    }

    @Override
    public final void onHttpTaskSuccessBackground(String jsonResponse, String taskTag) {
        try {
            JSONObject json = new JSONObject(jsonResponse);
            // A reply is stored only when "success" is 1; otherwise the field keeps its earlier
            // value and the UI callback works with that.
            if (json.optInt("success", 0) == 1) {
                JSONObject data = json.optJSONObject("data");
                if ("fpredict".equals(taskTag)) {
                    fpredictData = data;
                } else if ("ai_recommend".equals(taskTag)) {
                    aiData = data;
                }
            }
        } catch (Exception e) {
            AppHelpers.logError("Failed to parse response for: ", taskTag, "MatchDetailTips", e);
        }
    }

    @Override
    public final void onHttpTaskSuccess(String result, String taskTag) {
        // Returns early once the fragment is detached, because getString and getView need an
        // attached fragment.
        if (!this.isAdded()) return;
        
        if ("fpredict".equals(taskTag)) {
            JSONObject data = fpredictData;
            if (data == null) return;

            String asian = data.optString("asian", "");
            String goal = data.optString("goal", "");
            data.optString("corner", "");

            Match currentMatch = MultiTypeHolder.getInstance().getMatch(matchId);

            // The handicap line is hidden when the reply has no "asian" value or the Match is not
            // cached, because a team name is needed for the text.
            if (asian.isEmpty() || currentMatch == null) {
                if (asianLine != null) asianLine.setVisibility(View.GONE);
            } else {
                // "home" selects the home team; any other non-empty value selects the away team.
                String teamName = "home".equals(asian) ? currentMatch.getHome() : currentMatch.getAway();
                setTextOrDefault(asianLine, getString(R.string.crown_asian_handicap_request, teamName));
            }
            
            if (!goal.isEmpty()) {
                // "over" selects the over text; any other non-empty value selects the under text.
                setTextOrDefault(goalLine, "over".equals(goal) ? getString(R.string.crown_bet_over) : getString(R.string.crown_bet_under));
            } else {
                if (goalLine != null) goalLine.setVisibility(View.GONE);
            }

            if (predictionLayout != null) predictionLayout.setVisibility(View.VISIBLE);
            return;
        }

        if ("ai_recommend".equals(taskTag)) {
            JSONObject data = aiData;
            // An empty or missing "sd" summary makes the whole reply count as an error, and none
            // of the cards are filled.
            if (data == null || data.optString("sd", "").trim().isEmpty()) {
                setErrorState(true);
                return;
            }
            setErrorState(false);

            // Each card takes a type code and an integer chance from paired keys; a missing chance
            // becomes 0, and a missing code hides that card.
            bindOddsCard(homePercent, homeBar, data.optString("fo", ""), data.optInt("fop", 0));
            bindOddsCard(awayPercent, awayBar, data.optString("ao", ""), data.optInt("aop", 0));
            bindOddsCard(goalPercent, goalBar, data.optString("go", ""), data.optInt("gop", 0));
            bindOddsCard(cornerPercent, cornerBar, data.optString("co", ""), data.optInt("cop", 0));

            View root = this.getView();
            if (root != null) {
                // An empty formatted value leaves the matching description as it was, including
                // any masked " *" text.
                String fulValue = formatOdds(data.optString("al", ""));
                String asianValue = formatOdds(data.optString("gl", ""));
                String overUnderValue = formatOdds(data.optString("cl", ""));

                TextView txtFul = root.findViewById(R.id.text_home_win_percent_desc);
                TextView txtAsian = root.findViewById(R.id.text_asian_handicap_desc);
                TextView txtOver = root.findViewById(R.id.text_angle_ou_desc);
                if (txtFul != null && !fulValue.isEmpty()) txtFul.setText(getString(R.string.win) + " " + fulValue);
                if (txtAsian != null && !asianValue.isEmpty())
                    txtAsian.setText(getString(R.string.asian) + " " + asianValue);
                if (txtOver != null && !overUnderValue.isEmpty())
                    txtOver.setText(getString(R.string.over_under) + " " + overUnderValue);
            }

            setTextOrDefault(summaryText, data.optString("sd", ""));

            // The first entry of "is" also fills the single headline insight view.
            JSONArray insightsForFirstLine = data.optJSONArray("is");
            if (insightsForFirstLine != null && insightsForFirstLine.length() > 0) {
                setTextOrDefault(firstInsight, insightsForFirstLine.optString(0, ""));
            }

            JSONArray keywordsArray = data.optJSONArray("kd");
            if (tagsFlex != null && keywordsArray != null) {
                // Existing tags are removed first so that a repeated reply does not add a second
                // set.
                tagsFlex.removeAllViews();
                int[] tagTextColors = new int[]{0xFF2563EB, 0xFFDC2626, 0xFF2563EB, 0xFF4B5563, 0xFF4B5563, 0xFF059669};
                int[] tagBgColors = new int[]{0xFFDBEAFE, 0xFFFEE2E2, 0xFFDBEAFE, 0xFFF3F4F6, 0xFFF3F4F6, 0xFFD1FAE5};

                for (int i = 0; i < keywordsArray.length(); i++) {
                    String text = keywordsArray.optString(i, "");
                    if (!text.isEmpty()) {
                        TextView tv = new TextView(getContext());
                        tv.setText(text);
                        tv.setTextSize(12);
                        // The colour comes from the array index, including skipped empty entries,
                        // so i = 7 uses index 1 of the six-entry palettes.
                        int colorIdx = i % tagTextColors.length;
                        tv.setTextColor(tagTextColors[colorIdx]);
                        tv.setBackgroundColor(tagBgColors[colorIdx]);
                        // Padding and margins are dp values converted with the screen density, so
                        // 10dp is 20px at density 2.0.
                        int paddingH = (int) (10 * getResources().getDisplayMetrics().density);
                        int paddingV = (int) (6 * getResources().getDisplayMetrics().density);
                        tv.setPadding(paddingH, paddingV, paddingH, paddingV);
                        ViewGroup.MarginLayoutParams lp = new FlexboxLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        int margin = (int) (4 * getResources().getDisplayMetrics().density);
                        lp.setMargins(0, 0, margin, margin);
                        tagsFlex.addView(tv, lp);
                    }
                }
            }

            TextView[] insightViews = {insightOne, insightTwo, insightThree, insightFour};
            JSONArray isArray = data.optJSONArray("is");

            // When "is" is missing the four insight views are left unchanged; otherwise the first
            // four entries are shown numbered from "1. " and any slots past the array length are
            // hidden.
            if (isArray != null) {
                for (int i = 0; i < 4; i++) {
                    if (i < isArray.length()) {
                        setTextOrDefault(insightViews[i], (i + 1) + ". " + isArray.optString(i, ""));
                        if (insightViews[i] != null) insightViews[i].setVisibility(View.VISIBLE);
                    } else {
                        if (insightViews[i] != null) insightViews[i].setVisibility(View.GONE);
                    }
                }
            }

            setTextOrDefault(analysisText, data.optString("analysis", ""));
        }
    }
}
