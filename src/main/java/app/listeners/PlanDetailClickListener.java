/*
 * Handles clicks on the plan detail screen, where the mode picks the button: back, follow or
 * unfollow the author, unlock the plan, or open the related match. Each action reads its input
 * from fields on PlanDetailActivity and stops with a toast when a precondition fails, such as a
 * missing user id, a missing login token, teenager mode or no match. The follow action runs its
 * request on a new background thread through UiTask, and the unlock action hands off to
 * UnlockPlanBottomSheet, which holds a CallbackDispatcher bound to the activity.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.alerts.SportsHelper;
import app.alerts.UiTask;
import app.feature.LoaderConfig;
import app.prefs.UserProfileHolder;
import app.review.ReviewNotifier;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.PlanDetailActivity;
import com.zenlanor.sports.dialog.UnlockPlanBottomSheet;
import ui.listener.CallbackDispatcher;

public final class PlanDetailClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final PlanDetailActivity planActivity;

    public PlanDetailClickListener(PlanDetailActivity planDetailActivity, int i) {
        this.mode = i;
        this.planActivity = planDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                planActivity.finish();
                return;
            case 1: {
                String str = planActivity.userUid;
                // Following needs both the author's uid and a login token; if either is null or
                // empty, the action stops here with a toast.
                if (str == null || str.isEmpty()) {
                    Toast.makeText(planActivity, 2131954158, Toast.LENGTH_SHORT).show();
                    return;
                }
                String str2 = UserProfileHolder.getProfileInstance().getUserToken();
                if (str2 == null || str2.isEmpty()) {
                    Toast.makeText(planActivity, 2131954147, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabling the button first keeps further taps from starting a second request
                // until the button is enabled again.
                planActivity.followButton.setEnabled(false);
                boolean followed = planActivity.followed;
                boolean zNot = !followed;
                // The current followed state picks the URL: a plan not yet followed uses the
                // follow URL, a followed one the unfollow URL. zNot is the state the request aims
                // for.
                String url = !followed ? SportsHelper.buildFollowUrl(planActivity.userUid) : SportsHelper.buildTipsterUnfollowUrl(planActivity.userUid);
                // The request runs on a plain new Thread, not the UI thread; UiTask kind 2 carries
                // the activity, the URL and the target state.
                new Thread(new UiTask(2, planActivity, url, zNot)).start();
                return;
            }
            case 2: {
                // A plan that is already unlocked only shows a toast.
                if (planActivity.unlocked) {
                    Toast.makeText(planActivity, 2131954145, Toast.LENGTH_SHORT).show();
                    return;
                }
                LoaderConfig.getConfig();
                // Teenager mode, read from the UserConfig shared preferences and off when unset,
                // blocks unlocking.
                if (planActivity.getApplicationContext().getSharedPreferences("UserConfig", 0)
                        .getBoolean("pref_teenager_mode_enabled", false)) {
                    Toast.makeText(planActivity, 2131954156, Toast.LENGTH_SHORT).show();
                    return;
                }
                String str3 = UserProfileHolder.getProfileInstance().getUserToken();
                if (str3 == null || str3.isEmpty()) {
                    Toast.makeText(planActivity, 2131954147, Toast.LENGTH_SHORT).show();
                    return;
                }
                ReviewNotifier.instance.prompted = true;
                PlanDetailActivity planDetailActivity = planActivity;
                int i2 = planDetailActivity.price;
                String str4 = planDetailActivity.tipId;
                // A null tip id is sent as an empty string, so the sheet always receives a tip_uid
                // argument.
                if (str4 == null) str4 = "";
                UnlockPlanBottomSheet unlockSheet = new UnlockPlanBottomSheet();
                Bundle args = new Bundle();
                args.putInt("price", i2);
                args.putString("tip_uid", str4);
                unlockSheet.setArguments(args);
                // The sheet keeps a CallbackDispatcher of kind 17 bound to this activity.
                unlockSheet.planDetailHolder = new CallbackDispatcher(17, planDetailActivity);
                unlockSheet.show(planDetailActivity.getSupportFragmentManager(), "unlock_plan");
                return;
            }
            default: {
                // Only a positive matchId opens match details, and it is passed as a string extra.
                if (planActivity.matchId > 0) {
                    Intent mi = new Intent(planActivity, MatchDetailActivity.class);
                    mi.putExtra("match_id", String.valueOf(planActivity.matchId));
                    PlanDetailActivity planDetailActivity = planActivity;
                    // Team names come from matchTeams split on " VS "; for example, "Ajax VS PSV"
                    // gives home "Ajax" and away "PSV". Away is set only when a second part
                    // exists.
                    if (planDetailActivity.matchTeams != null && planDetailActivity.matchTeams.contains(" VS ")) {
                        String[] pt = planActivity.matchTeams.split(" VS ");
                        mi.putExtra("home_team", pt[0].trim());
                        if (pt.length > 1) mi.putExtra("away_team", pt[1].trim());
                    }
                    PlanDetailActivity planDetailActivity2 = planActivity;
                    // League and start time extras are added only when they are non-null.
                    if (planDetailActivity2.leagueName != null) mi.putExtra("league_name", planDetailActivity2.leagueName);
                    PlanDetailActivity planDetailActivity3 = planActivity;
                    if (planDetailActivity3.matchStartTime != null) mi.putExtra("match_start_time", planDetailActivity3.matchStartTime);
                    planActivity.startActivity(mi);
                } else {
                    Toast.makeText(planActivity, 2131954148, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
