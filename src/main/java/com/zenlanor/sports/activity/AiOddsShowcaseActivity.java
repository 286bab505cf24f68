/*
 * Builds a showcase screen of match odds and fills it with fixed sample content. onCreate inflates
 * the layout, stores the needed views in public fields, hides or shows sections, attaches click
 * listeners that each carry an integer code, and adds three tabs. It then calls
 * populateDefaultContent, which passes sample strings through bindMatchOdds into the static
 * helpers applyChangeStyle and highlightBestView. showTooltip keeps at most one popup in
 * popupWindow, closing the previous one before showing the next. Every instance method except
 * dpToPx reads fields that onCreate assigns, so none of them may run before onCreate.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickDispatcher;
import app.alerts.DispatchRunnable;
import app.chat.holder.TabCallbackDispatcher;
import app.guide.TabBubbleHelper;
import app.listeners.AiOddsToolbarListener;
import app.listeners.ClearOnDismissListener;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;
import com.google.android.material.tabs.TabLayout;
import com.huawei.secure.android.common.ssl.AppHelpers;

/**
 * All view fields are assigned once in onCreate and stay null until then; the static helpers take
 * their views as arguments, so they do not depend on that state.
 */
public class AiOddsShowcaseActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public View headerBackgroundView;
    public TextView titleView;
    public TextView optionOneView;
    public TextView optionTwoView;
    public TextView optionThreeView;
    public TextView headlineView;
    public TextView subheadlineView;

    public View topBarView;
    public View bottomBarView;
    public TabLayout tabLayout;

    public TextView firstNameView;
    public TextView firstPercentView;
    public TextView firstCountView;
    public TextView secondNameView;
    public TextView secondPercentView;
    public TextView secondCountView;
    public TextView thirdNameView;
    public TextView thirdPercentView;
    public TextView thirdCountView;

    public View firstBarView;
    public View secondBarView;
    public View thirdBarView;
    public View resultPanelView;
    public View placeholderViewA;
    public View placeholderViewB;

    public TextView firstOutcomeChange;
    public TextView secondOutcomeChange;
    public TextView thirdOutcomeChange;
    public TextView firstOutcomeBadge;
    public TextView secondOutcomeBadge;
    public TextView thirdOutcomeBadge;

    public TextView firstMarketChange;
    public TextView secondMarketChange;
    public TextView thirdMarketChange;
    public TextView firstMarketBadge;
    public TextView secondMarketBadge;
    public TextView thirdMarketBadge;

    public TextView firstSummaryChange;
    public TextView secondSummaryChange;
    public TextView thirdSummaryChange;

    public View footerSectionView;
    public View sectionOneView;
    public TextView labelOneView;
    public TextView labelTwoView;
    public View sectionTwoView;
    public TextView valueOneView;
    public TextView valueTwoView;
    public View sectionThreeView;
    public TextView detailOneView;
    public TextView detailTwoView;
    public View sectionFourView;
    public TextView statOneView;
    public TextView statTwoView;
    public View backButtonView;
    public TextView footerTextView;

    public View hiddenPanelView;

    public boolean isPopupShowing = false;
    /**
     * Holds the tooltip that showTooltip last displayed; a later call closes this one if it is
     * still showing before creating its replacement.
     */
    public PopupWindow popupWindow;

    /**
     * Static entry point that hands this class to AppHelpers.openActivity with the caller's
     * context, so callers need no reference to an instance.
     */
    public static void launch(Context context) {
        AppHelpers.openActivity(context, AiOddsShowcaseActivity.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede every findViewById below, because those lookups only find views in the
        // inflated layout.
        setContentView(R.layout.activity_ai_odds_showcase);

        // Each click listener created in onCreate gets this activity plus its own code (0 for this
        // button, 1 to 6 further down), so one listener type can serve several controls.
        findViewById(R.id.back_button).setOnClickListener(new AiOddsToolbarListener(this, 0));

        topBarView = findViewById(R.id.top_bar);
        bottomBarView = findViewById(R.id.bottom_bar);
        tabLayout = findViewById(R.id.tab_layout);

        // The header views are searched only inside hero_section, so their ids only need to be
        // unique within that subtree.
        View headerRoot = findViewById(R.id.hero_section);
        titleView = headerRoot.findViewById(R.id.title_text);
        optionOneView = headerRoot.findViewById(R.id.option_one);
        optionTwoView = headerRoot.findViewById(R.id.option_two);
        optionThreeView = headerRoot.findViewById(R.id.option_three);
        TextView conditionTextView = headerRoot.findViewById(R.id.condition_text);
        headerBackgroundView = headerRoot.findViewById(R.id.header_background);
        headlineView = headerRoot.findViewById(R.id.headline_text);
        subheadlineView = headerRoot.findViewById(R.id.subheadline_text);

        footerSectionView = headerRoot.findViewById(R.id.footer_section);
        sectionOneView = headerRoot.findViewById(R.id.section_one);
        labelOneView = headerRoot.findViewById(R.id.label_one);
        labelTwoView = headerRoot.findViewById(R.id.label_two);
        sectionTwoView = headerRoot.findViewById(R.id.section_two);
        valueOneView = headerRoot.findViewById(R.id.value_one);
        valueTwoView = headerRoot.findViewById(R.id.value_two);
        sectionThreeView = headerRoot.findViewById(R.id.section_three);
        detailOneView = headerRoot.findViewById(R.id.detail_one);
        detailTwoView = headerRoot.findViewById(R.id.detail_two);
        sectionFourView = headerRoot.findViewById(R.id.section_four);
        statOneView = headerRoot.findViewById(R.id.stat_one);
        statTwoView = headerRoot.findViewById(R.id.stat_two);
        backButtonView = headerRoot.findViewById(R.id.back_btn_wrapper);
        footerTextView = headerRoot.findViewById(R.id.footer_text);

        backButtonView.setOnClickListener(new AiOddsToolbarListener(this, 1));

        // Hides the headline and subheadline containers and shows the bottom-left section, even
        // though populateDefaultContent still writes text into the headline views.
        headerRoot.findViewById(R.id.headline_layout).setVisibility(View.GONE);
        headerRoot.findViewById(R.id.subheadline_container).setVisibility(View.GONE);
        headerRoot.findViewById(R.id.bottom_left_section).setVisibility(View.VISIBLE);

        // The result section is handled like the header: its children are found inside this root
        // rather than in the whole window.
        View resultRoot = findViewById(R.id.result_section);
        View starterContainer = resultRoot.findViewById(R.id.starter_options_container);
        starterContainer.setVisibility(View.GONE);

        View previewContainer = resultRoot.findViewById(R.id.chat_preview_container);
        previewContainer.setVisibility(View.VISIBLE);

        firstNameView = resultRoot.findViewById(R.id.first_team_name);
        secondNameView = resultRoot.findViewById(R.id.second_team_name);
        thirdNameView = resultRoot.findViewById(R.id.third_team_name);
        firstPercentView = resultRoot.findViewById(R.id.first_team_percent);
        firstCountView = resultRoot.findViewById(R.id.first_team_count);
        secondPercentView = resultRoot.findViewById(R.id.second_team_percent);
        secondCountView = resultRoot.findViewById(R.id.second_team_count);
        thirdPercentView = resultRoot.findViewById(R.id.third_team_percent);
        thirdCountView = resultRoot.findViewById(R.id.third_team_count);

        firstBarView = resultRoot.findViewById(R.id.first_team_bar);
        secondBarView = resultRoot.findViewById(R.id.second_team_bar);
        thirdBarView = resultRoot.findViewById(R.id.third_team_bar);
        resultPanelView = resultRoot.findViewById(R.id.chat_preview_box);
        placeholderViewA = resultRoot.findViewById(R.id.placeholder_view);
        placeholderViewB = resultRoot.findViewById(R.id.placeholder_view2);

        firstOutcomeChange = resultRoot.findViewById(R.id.first_team_change);
        secondOutcomeChange = resultRoot.findViewById(R.id.second_team_change);
        thirdOutcomeChange = resultRoot.findViewById(R.id.third_team_change);

        firstOutcomeBadge = resultRoot.findViewById(R.id.first_team_badge);
        secondOutcomeBadge = resultRoot.findViewById(R.id.second_team_badge);
        thirdOutcomeBadge = resultRoot.findViewById(R.id.third_team_badge);

        firstMarketChange = resultRoot.findViewById(R.id.first_label_count_change);
        secondMarketChange = resultRoot.findViewById(R.id.second_label_count_change);
        thirdMarketChange = resultRoot.findViewById(R.id.third_label_count_change);

        firstMarketBadge = resultRoot.findViewById(R.id.first_label_count_badge);
        secondMarketBadge = resultRoot.findViewById(R.id.second_label_count_badge);
        thirdMarketBadge = resultRoot.findViewById(R.id.third_label_count_badge);

        firstSummaryChange = resultRoot.findViewById(R.id.first_label_change);
        secondSummaryChange = resultRoot.findViewById(R.id.second_label_change);
        thirdSummaryChange = resultRoot.findViewById(R.id.third_label_change);

        // Starts hidden; nothing else in this class makes it visible again.
        hiddenPanelView = resultRoot.findViewById(R.id.activating_section);
        hiddenPanelView.setVisibility(View.GONE);

        View actionButton = resultRoot.findViewById(R.id.share_btn_wrapper);
        ImageView actionIcon = resultRoot.findViewById(R.id.share_icon);
        // The share control's listener receives the icon view along with code 2, and the icon gets
        // a fixed drawable right after.
        actionButton.setOnClickListener(new ClickDispatcher(this, 2, actionIcon));
        actionIcon.setImageResource(R.drawable.sports_basketball);

        TextView chipOne = resultRoot.findViewById(R.id.condition_one_title);
        TextView chipTwo = resultRoot.findViewById(R.id.condition_two_title);
        TextView chipThree = resultRoot.findViewById(R.id.condition_three_title);
        TextView chipFour = resultRoot.findViewById(R.id.first_behind_score);
        TextView chipFive = resultRoot.findViewById(R.id.second_behind_score);
        TextView chipSix = resultRoot.findViewById(R.id.third_behind_score);
        TextView chipSeven = resultRoot.findViewById(R.id.first_mid_score);
        TextView chipEight = resultRoot.findViewById(R.id.second_mid_score);
        TextView chipNine = resultRoot.findViewById(R.id.third_mid_score);

        View removeActionButton = findViewById(R.id.remove_button);
        // These four lookups are null-checked, so the layout may omit the remove button or any of
        // the condition icons and that control simply gets no listener.
        if (removeActionButton != null) {
            removeActionButton.setOnClickListener(new AiOddsToolbarListener(this, 2));
        }

        View chipAction = resultRoot.findViewById(R.id.condition_one_close_icon);
        if (chipAction != null) {
            chipAction.setOnClickListener(new AiOddsToolbarListener(this, 3));
        }

        View chipIcon = resultRoot.findViewById(R.id.condition_one_icon);
        if (chipIcon != null) {
            chipIcon.setOnClickListener(new AiOddsToolbarListener(this, 4));
        }

        View chipAction2 = resultRoot.findViewById(R.id.condition_two_close_icon);
        if (chipAction2 != null) {
            chipAction2.setOnClickListener(new AiOddsToolbarListener(this, 5));
        }

        View chipAction3 = resultRoot.findViewById(R.id.condition_three_close_icon);
        if (chipAction3 != null) {
            chipAction3.setOnClickListener(new AiOddsToolbarListener(this, 6));
        }

        // Tabs are added in this order, so position 0 is current odds, 1 is comprehensive analysis
        // and 2 is historical odds.
        TabLayout.Tab tabOne = tabLayout.newTab();
        tabOne.setText(getString(R.string._market_tab_current_odds));
        tabLayout.addTab(tabOne);

        TabLayout.Tab tabTwo = tabLayout.newTab();
        tabTwo.setText(getString(R.string._market_tab_comprehensive_analysis));
        tabLayout.addTab(tabTwo);

        TabLayout.Tab tabThree = tabLayout.newTab();
        tabThree.setText(getString(R.string._market_tab_historical_odds));
        tabLayout.addTab(tabThree);

        // Runs only after all three tabs exist and before the selection listener is registered.
        TabBubbleHelper.attach(tabLayout);
        tabLayout.addOnTabSelectedListener(new TabCallbackDispatcher(1, this));

        // Needs every field assigned above, because it and bindMatchOdds dereference them without
        // null checks.
        populateDefaultContent();

        // The post queues the runnable on the content view's UI-thread queue, so it runs after
        // onCreate has returned, not during it.
        findViewById(android.R.id.content).post(new DispatchRunnable(18, this));
    }

    /**
     * Writes fixed resource strings and sample numbers into the header, the four info sections and
     * the three result rows. It makes each option and section visible as it goes.
     */
    public final void populateDefaultContent() {
        titleView.setText(getString(R.string._odds_item_theme));
        setVisibleText(optionOneView, getString(R.string._odds_prompt_variant_a));
        setVisibleText(optionTwoView, getString(R.string._odds_prompt_variant_b));
        setVisibleText(optionThreeView, getString(R.string._odds_prompt_variant_c));

        headlineView.setText(getString(R.string._odds_selected_market_title));
        subheadlineView.setText(getString(R.string._odds_market_default));
        headerBackgroundView.setBackgroundResource(R.drawable.chat_preview_bg);
        // Colours are ARGB ints with full opacity (alpha FF).
        headlineView.setTextColor(0xFF00B578);
        subheadlineView.setTextColor(0xFF064E3B);

        sectionOneView.setVisibility(View.VISIBLE);
        labelOneView.setText(getString(R.string._market_tab_event_distribution));
        labelTwoView.setText(getString(R.string._data_timestamp_format_2));

        sectionTwoView.setVisibility(View.VISIBLE);
        valueOneView.setText(getString(R.string._odds_insight_primary_focus));
        valueTwoView.setText(getString(R.string._overview_default_timestamp));

        sectionThreeView.setVisibility(View.VISIBLE);
        detailOneView.setText(getString(R.string._flow_base_note));
        detailTwoView.setText(getString(R.string._flow_relative_note));

        sectionFourView.setVisibility(View.VISIBLE);
        statOneView.setText(getString(R.string._lineup_update_time_2));
        statTwoView.setText(getString(R.string._lineup_source_note));

        // Sample rows use counts 106, 61 and 57 through one format string. With the change groups
        // shown here, the open badge goes to the first row (+1.2 is largest) and the close badge
        // to the third row (+4.0). The last group contains percent signs, but bindMatchOdds only
        // colours that group and gives it no badge.
        bindMatchOdds(getString(R.string._odds_bookmaker_first), "47.3%", getString(R.string._event_cell_score_101, 106),
                getString(R.string._odds_bookmaker_second), "27.2%", getString(R.string._event_cell_score_101, 61),
                getString(R.string._odds_bookmaker_third), "25.4%", getString(R.string._event_cell_score_101, 57),
                "+1.2", "-0.3", "+0.1",
                "+2.2", "-6.3", "+4.0",
                "+3.0%", "-1.9%", "-1.2%");
    }

    /**
     * Arguments are positional: nine for name, percent and count of rows one to three, then three
     * outcome changes, three market changes and three summary changes, each triple in row order.
     */
    public final void bindMatchOdds(String awayName, String awayPct, String awayCount,
                               String homeName, String homePct, String homeCount,
                               String drawName, String drawPct, String drawCount,
                               String leadAway, String leadHome, String label1Home,
                               String count1Away, String count1Home, String count1Draw,
                               String label1Away, String label1Draw, String label1Home2) {
        firstNameView.setText(awayName);
        firstPercentView.setText(awayPct);
        firstCountView.setText(awayCount);
        secondNameView.setText(homeName);
        secondPercentView.setText(homePct);
        secondCountView.setText(homeCount);
        thirdNameView.setText(drawName);
        thirdPercentView.setText(drawPct);
        thirdCountView.setText(drawCount);

        // Showing the result panel and hiding both placeholders happens on every bind, so calling
        // it again leaves the same state.
        resultPanelView.setVisibility(View.VISIBLE);
        placeholderViewA.setVisibility(View.GONE);
        placeholderViewB.setVisibility(View.GONE);

        // The first bar always gets the distinct background whatever the percentages are; the
        // other two share the base drawable.
        firstBarView.setBackgroundResource(R.drawable.center_bg);
        secondBarView.setBackgroundResource(R.drawable.chat_preview_base);
        thirdBarView.setBackgroundResource(R.drawable.chat_preview_base);

        // Each change group goes through applyChangeStyle for colour. Only the outcome and market
        // groups then get a badge from highlightBestView; the summary group below gets colour
        // alone.
        applyChangeStyle(firstOutcomeChange, leadAway);
        applyChangeStyle(secondOutcomeChange, leadHome);
        applyChangeStyle(thirdOutcomeChange, label1Home);
        highlightBestView(new TextView[]{firstOutcomeBadge, secondOutcomeBadge, thirdOutcomeBadge},
                new String[]{leadAway, leadHome, label1Home},
                getString(R.string._market_open_label), R.drawable.message_text_bg, 0xFFC62828);

        applyChangeStyle(firstMarketChange, count1Away);
        applyChangeStyle(secondMarketChange, count1Home);
        applyChangeStyle(thirdMarketChange, count1Draw);
        highlightBestView(new TextView[]{firstMarketBadge, secondMarketBadge, thirdMarketBadge},
                new String[]{count1Away, count1Home, count1Draw},
                getString(R.string._market_close_label), R.drawable.left_bg, 0xFF757575);

        applyChangeStyle(firstSummaryChange, label1Away);
        applyChangeStyle(secondSummaryChange, label1Draw);
        applyChangeStyle(thirdSummaryChange, label1Home2);
    }

    public static void applyChangeStyle(TextView view, String value) {
        view.setText(value);
        // Colour depends only on the leading character and two exact strings. "+1.2" is red,
        // "-0.3" and even "-0" are green, and "+0", "+0.0" or unsigned text such as "0" is grey.
        // "+0.00" is red because it matches neither exact string. value must not be null, since
        // startsWith would throw after setText.
        if (value.startsWith("+") && !value.equals("+0") && !value.equals("+0.0")) {
            view.setTextColor(0xFFE74C3C);
        } else if (value.startsWith("-")) {
            view.setTextColor(0xFF27AE60);
        } else {
            view.setTextColor(0xFF95A5A6);
        }
    }

    // Shows the label only on the view whose value is the largest, and only if it is positive.
    public static void highlightBestView(TextView[] views, String[] values, String label,
                                          int backgroundRes, int textColor) {
        // bestIndex stays -1 when no value parses, and then every view is hidden.
        int bestIndex = -1;
        float bestValue = Float.NEGATIVE_INFINITY;

        for (int i = 0; i < values.length; i++) {
            try {
                // Float.parseFloat accepts a leading sign, so "+4.0" gives 4.0. Strings like
                // "+3.0%" throw and are skipped by the empty catch, as is a null entry. The strict
                // greater-than keeps the earliest index on ties, so {"2","2"} badges index 0.
                float parsed = Float.parseFloat(values[i]);
                if (parsed > bestValue) {
                    bestValue = parsed;
                    bestIndex = i;
                }
            } catch (Exception ignored) {
            }
        }

        // views and values are matched by index. Views past the end of values cannot equal
        // bestIndex and are hidden, and null views are skipped.
        for (int i = 0; i < views.length; i++) {
            if (views[i] == null) {
                continue;
            }
            // A best value of zero or below shows no badge. For {"-1","-2","0"} the best is 0 at
            // index 2, which fails the test, so all three views are hidden.
            if (i == bestIndex && bestValue > 0f) {
                views[i].setText(label);
                views[i].setVisibility(View.VISIBLE);
                views[i].setTextColor(textColor);
                views[i].setBackgroundResource(backgroundRes);
            } else {
                views[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the text and forces the view visible, so a view hidden in the layout appears once it
     * gets content.
     */
    public static void setVisibleText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Rounds instead of truncating. With density 2.75, 12 dp becomes round(33.0) = 33 px, and 3 dp
     * becomes round(8.25) = 8.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    public final void showTooltip(View anchor, String text) {
        // The dismiss is wrapped so that a failure while closing the old popup does not stop the
        // new one from showing; the reference is cleared either way.
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception ignored) {
            }
            popupWindow = null;
        }

        TextView contentView = new TextView(this);
        contentView.setText(text);
        contentView.setTextColor(0xFFFFFFFF);
        contentView.setTextSize(12f);
        contentView.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8));
        // Caps the text width at three quarters of the screen. On a 1080 px screen that is 810 px,
        // so long text wraps instead of running off-screen.
        int maxWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.75);
        contentView.setMaxWidth(maxWidth);

        // The fourth argument makes the popup focusable. Together with the background drawable and
        // outside-touchable flag set below, a touch outside it closes it.
        PopupWindow tooltip = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        tooltip.setBackgroundDrawable(new ColorDrawable(0xEE333333));
        tooltip.setElevation(12f);
        tooltip.setOutsideTouchable(true);
        // The dismiss listener gets code 0 and this activity and is called however the popup
        // closes.
        tooltip.setOnDismissListener(new ClearOnDismissListener(0, this));

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // The popup is not laid out yet, so the text is measured here to get the size the position
        // maths needs. The max width set above still limits the measured width.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();

        // Centered above the anchor, kept inside the screen; falls below the anchor when too close to the top.
        int xPos = location[0] + anchor.getWidth() / 2 - measuredWidth / 2;
        // Worked case on a 1080 px screen: an anchor at x=500, width 100, with content 300 wide
        // gives xPos = 500+50-150 = 400, which fits. An anchor at x=1000 gives 900, and 900+300 >
        // 1064, so xPos is pulled back to 764. The 16, 20 and 100 offsets are raw pixels, not dp.
        int yPos = location[1] - measuredHeight - 20;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (xPos < 16) {
            xPos = 16;
        }
        if (xPos + measuredWidth > screenWidth - 16) {
            xPos = screenWidth - measuredWidth - 16;
        }

        // Falls below the anchor instead. An anchor at y=80, height 40, with content 60 high gives
        // 80-60-20 = 0, which is under 100, so yPos becomes 80+40+20 = 140.
        if (yPos < 100) {
            yPos = location[1] + anchor.getHeight() + 20;
        }

        // With NO_GRAVITY, x and y are absolute offsets; the anchor only supplies the window the
        // popup attaches to.
        tooltip.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        // Stored only after it is showing, so the next call can find and close it.
        popupWindow = tooltip;
    }
}
