/*
 * Click listener for the goals statistics fragment; its kind picks what a click does. Kind 4 and
 * the default branch open a match-count bottom sheet. Each sheet is seeded from its own limit
 * field and preference key, and reports back through a GoalsStatsCallback tagged 1 or 2. Kinds 2
 * and 3 open the home or away time chart full screen. Kind 1 builds an explanatory sheet from the
 * match's goal line. Kind 0 opens the VIP payment screen.
 */
package app.ui.handlers;

public final class StatsGoalsClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final com.zenlanor.sports.fragment.StatsGoalsFragment fragment;

    public StatsGoalsClickListener(com.zenlanor.sports.fragment.StatsGoalsFragment controller, int kind) {
        this.kind = kind;
        this.fragment = controller;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View v) {
        switch (this.kind) {
            case 4: {
                com.zenlanor.sports.fragment.StatsGoalsFragment fragment = this.fragment;
                fragment.getClass();
                try {
                    // Any host that is not a MatchDetailActivity counts as non-VIP.
                    boolean z = false;
                    if (fragment.getActivity() instanceof com.zenlanor.sports.activity.MatchDetailActivity) {
                        z = ((com.zenlanor.sports.activity.MatchDetailActivity) fragment.getActivity()).isVipUser;
                    }
                    // The sheet gets the current time-distribution limit and its own preference
                    // key. The VIP flag is passed negated, so a VIP host passes false.
                    com.zenlanor.sports.dialog.MatchCountBottomSheet sheet = com.zenlanor.sports.dialog.MatchCountBottomSheet.newInstance(fragment.timeDistMatchLimit, "pref_time_distribution_default_match_count", 20, null, !z, 10);
                    // The callback is attached after the sheet is built and before show. Tag 1
                    // tells the fragment this result belongs to the time-distribution sheet.
                    sheet.pendingCallback = new app.ui.handlers.GoalsStatsCallback(fragment, 1);
                    sheet.show(fragment.getParentFragmentManager(), "TimeDistMatchCountSheet");
                } catch (java.lang.Exception e) {
                    // A failure while building or showing the sheet is logged, and the click then
                    // has no visible effect.
                    android.util.Log.e("StatsGoalsFragment", "Error showing BottomSheet", e);
                }
                break;
            }
            case 3: {
                com.zenlanor.sports.fragment.StatsGoalsFragment fragment2 = this.fragment;
                fragment2.showFullscreenChart(fragment2.awayTimeChart, fragment2.getString(2131954784));
                break;
            }
            case 2: {
                com.zenlanor.sports.fragment.StatsGoalsFragment fragment3 = this.fragment;
                fragment3.showFullscreenChart(fragment3.homeTimeChart, fragment3.getString(2131954785));
                break;
            }
            case 1: {
                com.zenlanor.sports.fragment.StatsGoalsFragment fragment4 = this.fragment;
                // The dialog needs the activity as its context, so without one the click does
                // nothing.
                if (fragment4.getActivity() != null) {
                    com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(fragment4.getActivity());
                    android.view.View inflate = fragment4.getLayoutInflater().inflate(2131558574, null);
                    bottomSheetDialog.setContentView(inflate);
                    android.view.View findViewById = inflate.findViewById(2131362941);
                    if (findViewById != null) {
                        // The close view dismisses the dialog through a shared listener, selected
                        // by its own kind value 14.
                        findViewById.setOnClickListener(new app.listeners.DialogDismissListener2(bottomSheetDialog, 14));
                    }
                    // Default text, used when the match is missing or its goal line gives no
                    // value.
                    String y = fragment4.getString(2131953012);
                    app.alerts.MultiTypeHolder instanceSingle = app.alerts.MultiTypeHolder.getInstance();
                    String str = fragment4.matchId;
                    com.zenlanor.sports.Model.Match match = instanceSingle.getMatch(str);
                    if (match != null) {
                        String goal_line = match.getGoal_line();
                        // Empty text, the literal null or an empty array all keep the default.
                        if (goal_line != null && !goal_line.isEmpty() && !goal_line.equals("null") && !goal_line.equals("[]")) {
                            try {
                                // Brackets and quotes are stripped, then the first comma-separated
                                // part is used. For example, ["2.5","3"] becomes 2.5,3 and then
                                // 2.5, while a bare 2.5 is used as is.
                                String trim = goal_line.replaceAll("[\\[\\]\"]", "").trim();
                                if (trim.contains(",")) {
                                    y = fragment4.getString(2131953013, trim.split(",")[0].trim());
                                } else if (!trim.isEmpty()) {
                                    y = fragment4.getString(2131953013, trim);
                                }
                            } catch (java.lang.Exception e2) {
                                // keep the default text when the goal line can't be parsed
                            }
                        }
                    }
                    // Both views format the same value into different templates, and each is set
                    // only if the layout contains it.
                    android.widget.TextView textView = (android.widget.TextView) inflate.findViewById(2131364836);
                    android.widget.TextView textView2 = (android.widget.TextView) inflate.findViewById(2131364837);
                    if (textView != null) {
                        textView.setText(fragment4.getString(2131952983, y));
                    }
                    if (textView2 != null) {
                        textView2.setText(fragment4.getString(2131952984, y));
                    }
                    bottomSheetDialog.show();
                    break;
                }
                break;
            }
            case 0: {
                // Launching needs a context, so a click on a detached fragment is ignored.
                if (this.fragment.getContext() != null) {
                    com.zenlanor.sports.activity.VipPaymentActivity.launch(this.fragment.getContext(), "stats_goals");
                }
                break;
            }
            default: {
                // This is the same flow as kind 4, but it is seeded from recentMatchLimit with its
                // own key, callback tag 2 and sheet tag. Here an exception from building or
                // showing the sheet is not caught.
                com.zenlanor.sports.fragment.StatsGoalsFragment fragment5 = this.fragment;
                boolean z2 = false;
                if (fragment5.getActivity() instanceof com.zenlanor.sports.activity.MatchDetailActivity) {
                    z2 = ((com.zenlanor.sports.activity.MatchDetailActivity) fragment5.getActivity()).isVipUser;
                }
                com.zenlanor.sports.dialog.MatchCountBottomSheet sheet2 = com.zenlanor.sports.dialog.MatchCountBottomSheet.newInstance(fragment5.recentMatchLimit, "goals_stats_default_match_count", 20, null, !z2, 10);
                sheet2.pendingCallback = new app.ui.handlers.GoalsStatsCallback(fragment5, 2);
                sheet2.show(fragment5.getParentFragmentManager(), "GoalsMatchCountSheet");
                break;
            }
        }
    }
}
