/*
 * Shows checkboxes that turn head-to-head stat columns on and off. onCreate copies twelve boolean
 * arguments into fields, and onCreateView seeds each checkbox from them and attaches a
 * ColumnToggleListener carrying a distinct code for that column. A check-all box is set from
 * whether column preferences were ever saved. Cancel hands all the boxes to CheckBoxGroupListener,
 * and confirm goes to ActionClickListener2 with action 19. onStart opens the sheet fully expanded
 * with no peek height.
 */
package com.zenlanor.sports.dialog;

import com.zenlanor.sports.R;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.listeners.ActionClickListener2;

import app.match.ui.ClickRouter;

import app.dialogs.ColumnToggleListener;
import app.dialogs.CheckBoxGroupListener;

import app.ui.handlers.StatsBasicCallback;

public class H2HColumnSettingsBottomSheet extends BottomSheetDialogFragment {
    public boolean showCards, showAsianHandicap, showGoalOU;
    public boolean showCornerHandicap, showCorners, showCorners35_45, showCorners80_90;
    public boolean showAttacks, showDangerousAttacks, showShotsOnTarget, showShotsOffTarget, showTotalShots;
    public StatsBasicCallback settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getBoolean without a default returns false, so any missing key starts its column
            // unchecked.
            showCards = getArguments().getBoolean("showCards");
            showAsianHandicap = getArguments().getBoolean("showAsianHandicap");
            showGoalOU = getArguments().getBoolean("showGoalOU");
            showCornerHandicap = getArguments().getBoolean("showCornerHandicap");
            showCorners = getArguments().getBoolean("showCorners");
            showCorners35_45 = getArguments().getBoolean("showCorners35_45");
            showCorners80_90 = getArguments().getBoolean("showCorners80_90");
            showAttacks = getArguments().getBoolean("showAttacks");
            showDangerousAttacks = getArguments().getBoolean("showDangerousAttacks");
            showShotsOnTarget = getArguments().getBoolean("showShotsOnTarget");
            showShotsOffTarget = getArguments().getBoolean("showShotsOffTarget");
            showTotalShots = getArguments().getBoolean("showTotalShots");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_h2h_settings, container, false);

        CheckBox cbShowCards = view.findViewById(R.id.cb_cards);
        CheckBox cbShowAsianHandicap = view.findViewById(R.id.cb_asian_handicap);
        CheckBox cbShowGoalOU = view.findViewById(R.id.cb_goal_ou);
        CheckBox cbShowCornerHandicap = view.findViewById(R.id.cb_corner_handicap);
        CheckBox cbShowCorners = view.findViewById(R.id.cb_corners);
        CheckBox cbShowCorners35_45 = view.findViewById(R.id.cb_corners_35_45);
        CheckBox cbShowCorners80_90 = view.findViewById(R.id.cb_corners_80_90);
        CheckBox cbShowAttacks = view.findViewById(R.id.cb_attacks);
        CheckBox cbShowDangerousAttacks = view.findViewById(R.id.cb_dangerous_attacks);
        CheckBox cbShowShotsOnTarget = view.findViewById(R.id.cb_shots_on_target);
        CheckBox cbShowShotsOffTarget = view.findViewById(R.id.cb_shots_off_target);
        CheckBox cbShowTotalShots = view.findViewById(R.id.cb_total_shots);

        final CheckBox cbAll = view.findViewById(R.id.cb_check_all);

        // Boxes are checked before listeners are attached, so seeding them from the fields does
        // not fire the toggle listeners.
        cbShowCards.setChecked(showCards);
        cbShowAsianHandicap.setChecked(showAsianHandicap);
        cbShowGoalOU.setChecked(showGoalOU);
        cbShowCornerHandicap.setChecked(showCornerHandicap);
        cbShowCorners.setChecked(showCorners);
        cbShowCorners35_45.setChecked(showCorners35_45);
        cbShowCorners80_90.setChecked(showCorners80_90);
        cbShowAttacks.setChecked(showAttacks);
        cbShowDangerousAttacks.setChecked(showDangerousAttacks);
        cbShowShotsOnTarget.setChecked(showShotsOnTarget);
        cbShowShotsOffTarget.setChecked(showShotsOffTarget);
        cbShowTotalShots.setChecked(showTotalShots);

        // Codes do not follow layout order: cards 0, corners 1 to 3, attacks and shots 4 to 8,
        // Asian handicap 9, goal over/under 10, corner handicap 11; a new column needs an unused
        // code that the listener understands.
        cbShowCards.setOnCheckedChangeListener(new ColumnToggleListener(this, 0));
        cbShowAsianHandicap.setOnCheckedChangeListener(new ColumnToggleListener(this, 9));
        cbShowGoalOU.setOnCheckedChangeListener(new ColumnToggleListener(this, 10));
        cbShowCornerHandicap.setOnCheckedChangeListener(new ColumnToggleListener(this, 11));
        cbShowCorners.setOnCheckedChangeListener(new ColumnToggleListener(this, 1));
        cbShowCorners35_45.setOnCheckedChangeListener(new ColumnToggleListener(this, 2));
        cbShowCorners80_90.setOnCheckedChangeListener(new ColumnToggleListener(this, 3));
        cbShowAttacks.setOnCheckedChangeListener(new ColumnToggleListener(this, 4));
        cbShowDangerousAttacks.setOnCheckedChangeListener(new ColumnToggleListener(this, 5));
        cbShowShotsOnTarget.setOnCheckedChangeListener(new ColumnToggleListener(this, 6));
        cbShowShotsOffTarget.setOnCheckedChangeListener(new ColumnToggleListener(this, 7));
        cbShowTotalShots.setOnCheckedChangeListener(new ColumnToggleListener(this, 8));

        // Mode 0 is MODE_PRIVATE; check-all reflects only whether either key has ever been saved,
        // not the saved values, so on first use with nothing saved it starts unchecked.
        SharedPreferences prefs = requireContext().getSharedPreferences("UserConfig", 0);
        boolean allOn = prefs.contains("pref_h2h_show_cards") || prefs.contains("pref_h2h_show_asian_handicap");
        cbAll.setChecked(allOn);

        // Clicks on the row that holds the check-all box go to ClickRouter action 6 together with
        // that box.
        View parent = (View) cbAll.getParent();
        if (parent != null) {
            parent.setOnClickListener(new ClickRouter(6, cbAll));
        }

        // The cancel listener receives thirteen boxes, with check-all first and then the twelve
        // columns in layout order.
        view.findViewById(R.id.cancel_button).setOnClickListener(new CheckBoxGroupListener(
                cbAll, cbShowCards, cbShowAsianHandicap, cbShowGoalOU, cbShowCornerHandicap,
                cbShowCorners, cbShowCorners35_45, cbShowCorners80_90, cbShowAttacks, cbShowDangerousAttacks,
                cbShowShotsOnTarget, cbShowShotsOffTarget, cbShowTotalShots));

        view.findViewById(R.id.confirm_button).setOnClickListener(new ActionClickListener2(this, 19, cbAll));

        // Taps on the white background go to ClickRouter action 7 with this sheet.
        view.findViewById(R.id.card_bottom_sheet_white_bg).setOnClickListener(new ClickRouter(7, this));

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The sheet container exists only once the dialog is shown, which is why this runs in
            // onStart.
            View bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // A peek height of 0 gives the collapsed state no visible height, so the sheet is
                // either fully open or hidden.
                behavior.setPeekHeight(0);
            }
        }
    }
}
