/*
 * Builds a level-detail screen for the current user from two sources: experience, level and score
 * come from the UserProfileHolder preferences, and per-level names, XP figures, benefits, colours
 * and phase ranges come from the AppConfigManager tables. All work runs once in onCreate, in this
 * order: window setup, view lookup, window insets, header and progress bar, four stat views, then
 * a timeline rebuilt from scratch. The timeline walks each phase's level range and inflates one
 * row per level. Each row is styled as done, current or ahead by comparing its level with
 * currentLevel, and accentColor ties the header, progress fill and current row together.
 */
package com.zenlanor.sports.activity;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import app.colors.AppConfigManager;
import app.listeners.LevelDetailClickListener;
import app.listeners.PaddingInsetsListener;
import app.prefs.UserProfileHolder;

import java.util.WeakHashMap;

public class LevelDetailActivity extends AppCompatActivity {
    public static final int ZERO_VALUE = 0;

    /**
     * Shared lookup table for every per-level and per-phase value; set in onCreate before any view
     * is filled.
     */
    public AppConfigManager levelTable;
    /**
     * Read once in onCreate; every header value and every timeline comparison depends on these two
     * values.
     */
    public int currentLevel, experience;
    /**
     * Colour of the user's own level. It is reused for the progress gradient, the current timeline
     * card's tint and stroke, and that card's text.
     */
    public int accentColor;
    public TextView titleView, subtitleView, remainingView, requiredView;
    public ProgressBar progressBar;
    public TextView scoreView;
    public ImageView backButton;
    public TextView experienceView;
    public LinearLayout statCard1, statCard2, statCard3;
    public TextView statView1, statView2, statView3, statView4;
    public LinearLayout timelineContainer;

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating. For example,
     * with density 2.75, 10dp gives 27.5 + 0.5 = 28.0, so 28px.
     */
    public final int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Each call builds its own GradientDrawable, so the three stat cards never share one
     * background instance.
     */
    public final void applyCardStyle(LinearLayout card) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(10));
        int bgColor = 0xFFFAFAF5;
        bg.setColor(bgColor);
        card.setBackground(bg);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, or those lookups return null.
        setContentView(R.layout.ac_cheats);

        // Transparent status bar, layout system bars ke peeche draw hota hai
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect. The
        // translucent flag is cleared so it does not override the transparent colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content extend under the status bar. The insets listener set up
        // further down then pushes the content back down by padding.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        levelTable = AppConfigManager.getInstance();

        UserProfileHolder pm = UserProfileHolder.getProfileInstance();
        // Defaults to 0 when the key has never been written, so a new user starts with zero
        // experience.
        experience   = ((SharedPreferences) pm.preferences).getInt("user_experience", 0);
        currentLevel = pm.getUserLevel();
        // Color.parseColor throws IllegalArgumentException if the table returns a string it cannot
        // parse, which would abort onCreate.
        accentColor  = Color.parseColor(levelTable.levelColorFor(currentLevel));

        titleView     = findViewById(R.id.title);
        subtitleView  = findViewById(R.id.subtitle);
        remainingView = findViewById(R.id.remaining);
        requiredView  = findViewById(R.id.required);
        progressBar   = findViewById(R.id.levelProgress);
        scoreView     = findViewById(R.id.score);
        backButton    = findViewById(R.id.back);
        experienceView= findViewById(R.id.exp);

        // Stat card views
        statCard1 = findViewById(R.id.stat_card_1);
        statCard2 = findViewById(R.id.stat_card_2);
        statCard3 = findViewById(R.id.stat_card_3);
        statView1 = findViewById(R.id.stat1);
        statView2 = findViewById(R.id.stat2);
        statView3 = findViewById(R.id.stat3);
        statView4 = findViewById(R.id.stat4);
        timelineContainer = findViewById(R.id.timeline_container);

        // Stat 4 = vitality

        findViewById(R.id.toolbar_back).setOnClickListener(new LevelDetailClickListener(this, 0));



        View layout            = findViewById(R.id.ll_layout);
        View constraintLayout     = findViewById(R.id.constraintLayout);
        // The layout's own top padding is captured before insets are requested and handed to the
        // listener as its base value.
        int initialPaddingTop = constraintLayout.getPaddingTop();
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(initialPaddingTop, 2, constraintLayout);

        ViewCompat.setOnApplyWindowInsetsListener(layout, insetsListener);
        // Forces an insets dispatch so the listener runs even if the window has already received
        // its insets.
        ViewCompat.requestApplyInsets(layout);

        // ── Top Section ───────────────────────────────────────────────────────

        titleView.setText(getString(R.string.level_title_format,
                currentLevel, levelTable.levelNames[levelTable.clampLevelIndex(currentLevel)]));

        subtitleView.setText(
                levelTable.levelDescs[levelTable.clampLevelIndex(currentLevel)]);

        // Levels below levelCount show progress within the level. At or above levelCount the
        // max-level texts appear and the bar is drawn full (progress 1 of max 1).
        if (currentLevel < levelTable.levelCount) {
            int levelStartExp = levelTable.levelXpCumulative[levelTable.clampLevelIndex(currentLevel)];
            int levelEndExp   = levelTable.levelXpRequired[levelTable.clampLevelIndex(currentLevel)];
            // Example: experience 350 with a cumulative start of 300 gives 50 earned toward a
            // requirement of, say, 200. The text shows the raw difference, while the bar below
            // clamps negative values to 0.
            int expInCurrent  = experience - levelStartExp;
            int totalNeeded   = levelEndExp;

            remainingView.setText(getString(R.string.exp_earned, expInCurrent));
            requiredView.setText(getString(R.string.exp_required, totalNeeded));
            // A required value of 0 would give the bar a zero max, so 1 is used instead.
            progressBar.setMax(totalNeeded > 0 ? totalNeeded : 1);
            progressBar.setProgress(Math.max(0, expInCurrent));
        } else {
            remainingView.setText(R.string.max_level);
            requiredView.setText(R.string.level_up_to_unlock);
            progressBar.setMax(1);
            progressBar.setProgress(1);
        }

        ProgressBar pb = progressBar;

        // Accent color se gradient banao — dark to light (right side)
        int darkEnd = accentColor;
        // Moves each channel 30% of the way toward 255. For example, red 100 becomes 100 + 155 ×
        // 0.3 = 146.5, truncated to 146; green and blue are handled the same way.
        int lightEnd = Color.rgb(
                Math.min(255, (int)(Color.red(accentColor) + (255 - Color.red(accentColor)) * 0.3f)),
                Math.min(255, (int)(Color.green(accentColor) + (255 - Color.green(accentColor)) * 0.3f)),
                Math.min(255, (int)(Color.blue(accentColor) + (255 - Color.blue(accentColor)) * 0.3f))
        );

        // Background track drawable
        GradientDrawable bgTrack = new GradientDrawable();
        bgTrack.setShape(GradientDrawable.RECTANGLE);
        bgTrack.setCornerRadius(dp(3));
        bgTrack.setColor(0x1AFFFFFF); // ~10% white — track background

        // Progress fill drawable — accent gradient
        GradientDrawable progressFill = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ darkEnd, lightEnd }
        );
        progressFill.setCornerRadius(dp(3));

        // ClipDrawable wraps fill — ProgressBar drawable ke liye zaruri hai
        ClipDrawable clipFill = new ClipDrawable(progressFill, Gravity.START, ClipDrawable.HORIZONTAL);

        // LayerDrawable: background + progress
        Drawable[] layers = { bgTrack, clipFill };
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // These ids let ProgressBar find the track and fill layers. It sets the fill layer's level
        // from the progress, and the ClipDrawable then clips the gradient horizontally from the
        // start edge.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        // Replaces whatever progress drawable the layout declared, so this gradient is what is
        // shown in both branches above.
        pb.setProgressDrawable(layerDrawable);

        experienceView.setText(getString(R.string.exp_info, experience));

        // Read from the same preferences as experience; shows 0 when the key is absent.
        int storedScore = ((SharedPreferences) UserProfileHolder.getProfileInstance().preferences)
                .getInt("activity_score", 0);
        scoreView.setText(getString(R.string.score, storedScore));

        backButton.setOnClickListener(new LevelDetailClickListener(this, 1));

        // ── Stats — current level replace all 4 cards ────────────────────────
        int msgDaily     = levelTable.levelMessageDaily[levelTable.clampLevelIndex(currentLevel)];
        int aiDaily      = levelTable.levelAiUnlockDaily[levelTable.clampLevelIndex(currentLevel)];
        int couponMonth  = levelTable.levelCouponMonthly[levelTable.clampLevelIndex(currentLevel)];
        int vitality     = levelTable.levelVitalityThreshold[levelTable.clampLevelIndex(currentLevel)];

        // The three card containers get the shared rounded background and the same dark 12sp text.
        // statView4 is given text only and keeps its layout styling.
        applyCardStyle(statCard1);
        statView1.setText(getString(R.string.stat_messages, msgDaily));
        int darkText = 0xFF1A1A1A;
        statView1.setTextColor(darkText);
        statView1.setTextSize(12);

        applyCardStyle(statCard2);
        statView2.setText(getString(R.string.stat_ai, aiDaily));
        statView2.setTextColor(darkText);
        statView2.setTextSize(12);

        applyCardStyle(statCard3);
        // A monthly coupon count of 0 or less shows the no-coupons string instead of a number.
        statView3.setText(couponMonth > 0
                ? getString(R.string.stat_coupons, couponMonth)
                : getString(R.string.stat_no_coupons));
        statView3.setTextColor(darkText);
        statView3.setTextSize(12);

        // Shows the vitality threshold of the user's current level.
        statView4.setText(getString(R.string.stat_vitality, vitality));


        // ── Phase wise timeline ───────────────────────────────────────────────────
        timelineContainer.removeAllViews();

        // levelTable limits se dynamically phases use karo
        int totalLevels = levelTable.levelCount;
        // With null phase names no phase is built, leaving only the header and an empty container.
        // phaseLevelRanges and phaseColors must hold at least this many entries.
        int phasesToShow = levelTable.phaseNames != null ? levelTable.phaseNames.length : 0;

        // Timeline header label with total level count
        TextView timelineHeader = findViewById(R.id.timeline_header);
        // The header view is optional; its count comes from levelCount, not from the phases.
        if (timelineHeader != null) {
            timelineHeader.setText(getString(R.string.timeline_header, totalLevels));
        }

        for (int p = 0; p < phasesToShow; p++) {
            // Both ends are inclusive because the inner loop runs while lv <= rangeEnd. For
            // example, a range of {1, 3} produces three rows.
            int rangeStart = levelTable.phaseLevelRanges[p][0];
            int rangeEnd   = levelTable.phaseLevelRanges[p][1];
            // A phase's vitality label uses the threshold of its first level.
            int vitThreshold = levelTable.levelVitalityThreshold[levelTable.clampLevelIndex(rangeStart)];
            String phaseLabel  = getString(R.string.timeline_phase_label,
                    levelTable.phaseNames[p], rangeStart, rangeEnd);
            String phaseVitStr = getString(R.string.stat_vitality, vitThreshold);

            // Phase header
            LinearLayout phaseRow = new LinearLayout(this);
            phaseRow.setOrientation(LinearLayout.VERTICAL);
            // Only the first phase gets the small 4dp top gap; later phases get 20dp to separate
            // them from the previous phase's rows.
            phaseRow.setPadding(0, p == 0 ? dp(4) : dp(20), 0, dp(10));

            int phaseColor = Color.parseColor(levelTable.phaseColors[p]);

            LinearLayout labelRow = new LinearLayout(this);
            labelRow.setOrientation(LinearLayout.HORIZONTAL);
            labelRow.setGravity(Gravity.CENTER_VERTICAL);
            labelRow.setPadding(dp(8), 0, dp(8), 0);

            android.view.View leftLine = new android.view.View(this);
            // Zero width with weight 1 on both lines makes them split the leftover row width
            // equally, centring the label between two 1dp rules.
            leftLine.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                    0, dp(1), 1f));
            leftLine.setBackgroundColor(0xFFE0E0E0);
            labelRow.addView(leftLine);

            TextView labelTv = new TextView(this);
            labelTv.setText(phaseLabel);
            labelTv.setTextSize(11);
            labelTv.setTextColor(phaseColor);
            labelTv.setLetterSpacing(0.06f);
            labelTv.setPadding(dp(12), 0, dp(12), 0);
            labelRow.addView(labelTv);

            android.view.View rightLine = new android.view.View(this);
            rightLine.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                    0, dp(1), 1f));
            rightLine.setBackgroundColor(0xFFE0E0E0);
            labelRow.addView(rightLine);

            phaseRow.addView(labelRow);

            TextView phVitTv = new TextView(this);
            phVitTv.setText(phaseVitStr);
            phVitTv.setTextSize(10);
            phVitTv.setTextColor(0xFFAAAAAA);
            phVitTv.setGravity(Gravity.CENTER);
            phVitTv.setPadding(0, dp(4), 0, 0);
            phaseRow.addView(phVitTv);

            timelineContainer.addView(phaseRow);

            // Levels in this phase
            for (int lv = rangeStart; lv <= rangeEnd; lv++) {
                // Both flags compare against the same count. The last level hides its connector
                // and drops its bottom margin, and the target level gets the top label and
                // completed text.
                boolean isLastLevel = (lv == totalLevels);
                boolean isCurrent   = (lv == currentLevel);
                // Exactly one of three states applies to each row: done when below currentLevel,
                // current when equal, and ahead otherwise.
                boolean isDone      = lv < currentLevel;
                boolean isTarget    = lv == levelTable.levelCount;

                // Inflating with attachToRoot false gives the row parent-appropriate layout params
                // without adding it; it is added only after styling.
                View item = LayoutInflater.from(this).inflate(
                        R.layout.level_timeline_item, timelineContainer, false);

                View connector    = item.findViewById(R.id.connector_line);
                View dot          = item.findViewById(R.id.level_dot);
                ImageView checkIc = item.findViewById(R.id.level_check);
                LinearLayout card = item.findViewById(R.id.level_card);
                TextView badge    = item.findViewById(R.id.current_badge);
                TextView lvTitle  = item.findViewById(R.id.level_card_title);
                TextView lvSub    = item.findViewById(R.id.level_card_sub);
                TextView lvPts    = item.findViewById(R.id.level_card_points);
                TextView lvStats  = item.findViewById(R.id.level_card_stats);
                TextView lvVital  = item.findViewById(R.id.level_card_vitality);

                int levelColor = Color.parseColor(levelTable.levelColorFor(lv));

                // Connector line
                if (!isLastLevel) {
                    // The cast requires the connector's parent in level_timeline_item to be a
                    // FrameLayout. The current row's larger dot shifts the connector down 2dp
                    // more.
                    FrameLayout.LayoutParams clp2 =
                            (FrameLayout.LayoutParams) connector.getLayoutParams();
                    clp2.topMargin = isCurrent ? dp(10) : dp(8);
                    connector.setBackgroundColor(isDone || isCurrent
                            ? levelColor : 0xFFE0E0E0);
                } else {
                    // INVISIBLE keeps the connector's space, so the last row's layout matches the
                    // others.
                    connector.setVisibility(View.INVISIBLE);
                }

                // Dot — current level pe bada size
                int dotSize = isCurrent ? dp(20) : dp(16);
                // Params are edited in place while the row is still detached, so the new size
                // applies when the row is first laid out.
                ViewGroup.LayoutParams dotLp = dot.getLayoutParams();
                dotLp.width  = dotSize;
                dotLp.height = dotSize;

                GradientDrawable dotDrawable = new GradientDrawable();
                dotDrawable.setShape(GradientDrawable.OVAL);

                // Reached and current levels get a solid dot. Levels ahead get a white disc under
                // a 40% tint (alpha 102 of 255) of the level colour, with a 70% (alpha 178) stroke
                // 1.5dp wide.
                if (isCurrent || isDone) {
                    // Solid fill
                    dotDrawable.setColor(levelColor);
                    dot.setBackground(dotDrawable);
                } else {
                    // Glow ring — LayerDrawable mein outer ring + inner fill
                    GradientDrawable outerRing = new GradientDrawable();
                    outerRing.setShape(GradientDrawable.OVAL);
                    outerRing.setColor(Color.WHITE);

                    GradientDrawable innerFill = new GradientDrawable();
                    innerFill.setShape(GradientDrawable.OVAL);
                    int innerColor = Color.argb(102,
                            Color.red(levelColor), Color.green(levelColor), Color.blue(levelColor));
                    innerFill.setColor(innerColor);

                    // Stroke on inner fill
                    innerFill.setStroke((int)(1.5f * getResources().getDisplayMetrics().density + 0.5f),
                            Color.argb(178, Color.red(levelColor), Color.green(levelColor), Color.blue(levelColor)));

                    // Both layers fill the same bounds, so the tinted fill and stroke are drawn
                    // directly over the white disc.
                    Drawable[] dotLayers = {outerRing, innerFill};
                    LayerDrawable ld = new LayerDrawable(dotLayers);
                    dot.setBackground(ld);
                }

                // Check icon — current level pe checkmark
                if (isCurrent) {
                    // Only the current row changes the check icon; other rows keep whatever
                    // visibility the layout declares.
                    checkIc.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams chLp = (FrameLayout.LayoutParams) checkIc.getLayoutParams();
                    // Vertically centres an 11dp icon on the dot. For example, at density 2 the
                    // current dot is 40px, giving (40 - 22) / 2 = 9px top margin.
                    chLp.topMargin = (dotSize - dp(11)) / 2;
                }

                // Card bg style
                GradientDrawable cardBg = new GradientDrawable();
                cardBg.setCornerRadius(dp(8));
                if (isCurrent) {
                    int r = Color.red(accentColor), g = Color.green(accentColor), b = Color.blue(accentColor);
                    // Alpha 0x0D is 13 of 255, about 5% of the accent, so the current card reads
                    // mainly through its 1dp accent stroke.
                    cardBg.setColor(Color.argb(0x0D, r, g, b));
                    cardBg.setStroke(dp(1), accentColor);
                } else if (isDone) {
                    cardBg.setColor(0xFFF8F8F5);
                } else {
                    cardBg.setColor(0xFFF2F2EE);
                }
                card.setBackground(cardBg);

                // Last level bottom margin zero
                if (isLastLevel) {
                    // The cast requires the card's parent in the item layout to be a LinearLayout.
                    LinearLayout.LayoutParams cardLp = (LinearLayout.LayoutParams) card.getLayoutParams();
                    cardLp.bottomMargin = 0;
                }

                // Badge
                badge.setVisibility(8);

                // Texts
                String title = getString(R.string.level_title_format, lv,
                        levelTable.levelNames[levelTable.clampLevelIndex(lv)]);
                // The target level's title gets timeline_top_label appended after the formatted
                // level name.
                if (isTarget) title = AppHelpers.newBuilder(title).append(getString(R.string.timeline_top_label)).toString();
                lvTitle.setText(title);
                lvSub.setText(levelTable.levelDescs[levelTable.clampLevelIndex(lv)]);

                if (isCurrent) {
                    lvTitle.setTextColor(accentColor);
                    lvSub.setTextColor(accentColor);
                    lvSub.setAlpha(0.85f);
                } else if (isDone) {
                    lvTitle.setTextColor(0xFF333333);
                    lvSub.setTextColor(0xFF777777);
                } else {
                    lvTitle.setTextColor(0xFF555555);
                    lvSub.setTextColor(0xFF999999);
                }

                // Points
                int pts = levelTable.levelXpRequired[levelTable.clampLevelIndex(lv)];
                // Example with levelCount 10 and currentLevel 4: row 10 shows the completed text
                // in level 10's colour. If the user is at level 10, that row shows completed in
                // accentColor. Every other row shows its required XP.
                if (isTarget && !isCurrent) {
                    lvPts.setText(R.string.timeline_completed);
                    lvPts.setTextColor(Color.parseColor(levelTable.levelColorFor(levelTable.levelCount)));
                    lvPts.setTypeface(null, android.graphics.Typeface.BOLD);
                } else if (isCurrent) {
                    if (isTarget) {
                        lvPts.setText(getString(R.string.timeline_completed));
                    } else {
                        String expStr = getString(R.string.timeline_exp_earned, pts);
                        lvPts.setText(expStr);
                    }
                    lvPts.setTextColor(accentColor);
                    lvPts.setTypeface(null, android.graphics.Typeface.BOLD);
                } else {
                    lvPts.setText(getString(R.string.timeline_exp_earned, pts));
                    lvPts.setTextColor(0xFF999999);
                }

                // Benefits
                int msg = levelTable.levelMessageDaily[levelTable.clampLevelIndex(lv)];
                int ai  = levelTable.levelAiUnlockDaily[levelTable.clampLevelIndex(lv)];
                int cp  = levelTable.levelCouponMonthly[levelTable.clampLevelIndex(lv)];
                // The three benefit strings are joined with spaced middle dots; a coupon count of
                // 0 uses the no-coupons wording.
                String statStr =
                        getString(R.string.stat_channel_chats, msg) + "  \u00b7  " + getString(R.string.stat_ai_questions, ai) + "  \u00b7  " + (cp > 0 ? getString(R.string.stat_coupons_monthly, cp) : getString(R.string.stat_no_coupons_monthly));
                lvStats.setText(statStr);

                // The per-row vitality view is always hidden; vitality appears only once per phase
                // in the phase header.
                lvVital.setVisibility(View.GONE);
                // Rows are appended in range order right after their phase header, so each phase's
                // levels sit beneath it.
                timelineContainer.addView(item);
            }

        }
    }


}
