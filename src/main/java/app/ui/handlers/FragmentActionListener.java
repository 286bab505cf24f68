/*
 * Routes taps on the model screen's entries by a fixed action code. Most codes open a model type
 * by key through openModelType, codes 5 and 6 switch tabs, and codes 2, 8 and 9 start separate
 * activities. Any code not listed, including negatives or values above 13, falls to the default
 * branch.
 */
package app.ui.handlers;

final public class FragmentActionListener implements android.view.View.OnClickListener {

    public final int action;
    public final com.zenlanor.sports.fragment.FragmentModel model;

    public FragmentActionListener(com.zenlanor.sports.fragment.FragmentModel model, int action) {
        this.action = action;
        this.model = model;
    }

    @Override
    public final void onClick(android.view.View view) {
        // The code is fixed when the listener is built, so one class serves every button and each
        // instance performs a single action.
        switch (action) {
            case 0:
                this.model.openModelType("goal_over");
                return;
            case 1:
                this.model.openModelType("ai_odds");
                return;
            case 2:
                android.content.Context ctx = this.model.getContext();
                // Only this launch is guarded: a failure to start is logged and swallowed, so the
                // tap does nothing. Launches 8 and 9 go through the fragment's startActivity
                // without such a guard.
                try {
                    ctx.startActivity(new android.content.Intent(ctx, com.zenlanor.sports.activity.KemusanActivity.class));
                } catch (Exception e) {
                    android.util.Log.e("KemusanRouter", "open kemusan failed", e);
                }
                return;
            case 3:
                this.model.openModelType("corner_recommend");
                return;
            case 4:
                this.model.openModelType("odds_movement");
                return;
            case 5:
                this.model.selectTab(true);
                return;
            case 6:
                this.model.selectTab(false);
                return;
            case 7:
                this.model.openModelType("hot_trends");
                return;
            case 8:
                this.model.startActivity(new android.content.Intent(this.model.getContext(), com.zenlanor.sports.activity.EuroAsianToolActivity.class));
                return;
            case 9:
                this.model.startActivity(new android.content.Intent(this.model.getContext(), com.zenlanor.sports.activity.MatchScanActivity.class));
                return;
            case 10:
                this.model.openModelType("corner_over");
                return;
            case 11:
                this.model.openModelType("corner_under");
                return;
            case 12:
                this.model.openModelType("inplay_goal_under");
                return;
            case 13:
                this.model.openModelType("inplay_corner_under");
                return;
            default:
                this.model.openModelType("ai_history");
                return;
        }
    }
}
