/*
 * Opens the corner match list's selectors on a tap. Kind 2 starts the league picker. Any other
 * kind first lays a dimming view over the window below the tapped selector and fades it in, then
 * fills a full-width popup with option rows whose text colour marks the current choice. The
 * dimming view and the kind go to CornerMatchesDismissListener. Tapping the dim closes the popup.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.alerts.SportsHelper;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.LeaguePickerActivity;
import com.zenlanor.sports.fragment.FragmentCornerMatches;

/**
 * The three selectors over the corner match list: 0 opens the period choice (unfinished, in play,
 * upcoming, ended), 1 the grouping choice (by time, by league), both as a dropdown over a dimmed screen
 * whose rows are FilterClickListener 0 to 3 and 4, 5; 2 opens the league picker, whose choice the
 * list applies when it loads.
 */
public final class CornerMatchesClickListener implements View.OnClickListener {
    public final FragmentCornerMatches fragment;
    public final int kind;

    public CornerMatchesClickListener(FragmentCornerMatches fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View anchor) {
        FragmentCornerMatches f = fragment;
        // requireContext and requireActivity below throw when the fragment is not attached, so a
        // tap at that point does nothing.
        if (!f.isAdded() || f.getActivity() == null) return;
        Context context = f.requireContext();
        if (kind == 2) {
            f.startActivity(LeaguePickerActivity.createIntent(context, "today", null));
            return;
        }

        // Dim everything below the selector while the dropdown is open.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        View dim = new View(context);
        FrameLayout.LayoutParams dimParams = new FrameLayout.LayoutParams(-1, -1);
        // The dim starts at the selector's bottom edge in screen pixels, so the selector itself
        // stays visible; an anchor at y=200 that is 48 px tall gives a top margin of 248.
        dimParams.topMargin = location[1] + anchor.getHeight();
        dim.setLayoutParams(dimParams);
        // As an ARGB int, Integer.MIN_VALUE is 0x80000000, which is half-transparent black.
        dim.setBackgroundColor(Integer.MIN_VALUE);
        // Being clickable, the dim takes touches that would otherwise reach the list under it.
        dim.setClickable(true);
        ((ViewGroup) f.requireActivity().getWindow().getDecorView().getRootView()).addView(dim);
        // The alpha is set after the view is added and then animated from 0 to 1 over 150 ms.
        dim.setAlpha(0f);
        dim.animate().alpha(1f).setDuration(150L).start();

        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(0xFFFFFFFF);
        PopupWindow popup = new PopupWindow(context);
        popup.setContentView(rows);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        popup.setWidth(-1);
        popup.setHeight(-2);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // The popup gets a fully transparent background drawable and is focusable and
        // outside-touchable, so a touch outside it can close it.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        dim.setOnClickListener(v -> popup.dismiss());

        if (kind == 0) {
            SportsHelper.setToggleState(f, f.rootView, R.id.halfTimeToggle, R.id.fullTimeToggle, true);
            int[] labels = {R.string.corner_live, R.string.corner_ready, R.string.corner_result10, R.string.corner_future};
            for (int i = 0; i < labels.length; i++) {
                // Period types run 1 to 4 against rows 0 to 3, so a periodType of 2 highlights the
                // second row; FilterClickListener receives the row index.
                addRow(rows, context, labels[i], f.periodType == i + 1, new FilterClickListener(f, popup, i));
            }
            popup.setOnDismissListener(new CornerMatchesDismissListener(f, dim, 0));
        } else {
            f.setPeriodHighlight(true);
            // The time row counts as selected for any sortKey other than "league", null included.
            addRow(rows, context, R.string.matches_group_time, !"league".equals(f.sortKey), new FilterClickListener(f, popup, 4));
            addRow(rows, context, R.string.matches_group_league, "league".equals(f.sortKey), new FilterClickListener(f, popup, 5));
            popup.setOnDismissListener(new CornerMatchesDismissListener(f, dim, 1));
        }
        popup.showAsDropDown(anchor, 0, 0);
    }

    private static void addRow(LinearLayout rows, Context context, int label, boolean selected, View.OnClickListener listener) {
        TextView row = new TextView(context);
        // 14 dp converted to pixels; at a density of 3 that is 42 px on every side.
        int padding = Math.round(14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(label);
        row.setTextColor(context.getColor(selected ? R.color.popup_item_text_selected : R.color.popup_item_text));
        row.setOnClickListener(listener);
        rows.addView(row, new LinearLayout.LayoutParams(-1, -2));
    }
}
