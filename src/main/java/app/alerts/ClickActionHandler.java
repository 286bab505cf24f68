/*
 * Dispatches clicks for many screens through one View.OnClickListener. The action code picks the
 * branch, which casts target to the type that branch needs and feeds it the stored position. Codes
 * 1, 3, 4 and 10 open MatchDetailActivity with the position as the match id, and 2 and 8 delete a
 * rule at an index. Codes 5, 6, 7 and 9 apply a choice to an activity, 11 saves a count preference
 * and 0 forwards to an OnOptionListener. Any other code toggles column sorting on an
 * OddsEuropeanFragment, and a target that does not fit its code throws ClassCastException only
 * when clicked.
 */
package app.alerts;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import sheets.MatchCountAdapter;
import sheets.ProgressListener;
import app.match.ui.MatchSectionAdapter;
import app.ui.handlers.ColumnComparator;
import app.ui.handlers.MatchPageCallbacks;

import com.zenlanor.sports.activity.AlertConditionEditActivity;
import com.zenlanor.sports.activity.AlertEditActivity;
import com.zenlanor.sports.activity.AlertEventDetailActivity;
import com.zenlanor.sports.activity.AvatarGeneratorActivity;
import com.zenlanor.sports.activity.CoinRechargeActivity;
import com.zenlanor.sports.activity.ExpertModelDetailActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.ScanConditionEditActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.dialog.MatchCountBottomSheet;
import com.zenlanor.sports.fragment.LeagueScheduleFragment;
import com.zenlanor.sports.fragment.OddsEuropeanFragment;

import java.util.Arrays;

public final class ClickActionHandler implements View.OnClickListener {

    /** Selects which click behaviour applies; fixed at construction. */
    public final int action;
    /**
     * Receiver of the click; its runtime type must match the action code, for example an Activity
     * for 1 or a MatchCountAdapter for 11.
     */
    public final Object target;
    /**
     * Meaning depends on the action: a match id, a list index, a colour value, a package or plan
     * choice, a count or a sort column.
     */
    public final int position;

    /**
     * General constructor; its argument order differs from the Activity-only constructor at the
     * end of the class.
     */
    public ClickActionHandler(int position, int action, Object target) {
        this.action = action;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        int position = this.position;
        Object target = this.target;
        switch (action) {

            case 0: {
                ((OnOptionListener) target).onOptionSelected(position);
                break;
            }
            // Ids of 0 or less open nothing; the id travels as a string extra under match_id, so
            // 42 becomes "42".
            case 1: {
                if (position > 0) {
                    Activity activity = (Activity) target;
                    Intent intent = new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("match_id", String.valueOf(position));
                    activity.startActivity(intent);
                }
                break;
            }
            // Removes the rule at this index, then refreshes the summary and rebuilds the form so
            // both show the shortened list.
            case 2: {
                AlertConditionEditActivity s = (AlertConditionEditActivity) target;
                s.condition.rules.remove(position);
                s.updateSummary();
                s.rebuildForm();
                break;
            }
            case 3: {
                AlertEditActivity alertEditActivity = (AlertEditActivity) target;
                alertEditActivity.getClass();
                if (position > 0) {
                    Intent intent = new Intent(alertEditActivity, MatchDetailActivity.class);
                    intent.putExtra("match_id", String.valueOf(position));
                    alertEditActivity.startActivity(intent);
                }
                break;
            }
            // Unlike codes 1 and 3 there is no positive check here, so a position of 0 still opens
            // the detail screen with id "0".
            case 4: {
                AlertEventDetailActivity s = (AlertEventDetailActivity) target;
                s.getClass();
                Intent intent = new Intent(s, MatchDetailActivity.class);
                intent.putExtra("match_id", String.valueOf(position));
                s.startActivity(intent);
                break;
            }
            // The position is stored as the selected colour, and the preview and swatches are
            // redrawn from it.
            case 5: {
                AvatarGeneratorActivity t = (AvatarGeneratorActivity) target;
                t.selectedColor = position;
                t.updatePreview();
                t.updateColorSwatches();
                break;
            }
            case 6: {
                ((CoinRechargeActivity) target).selectPackage(position);
                break;
            }
            case 7: {
                ((ExpertModelDetailActivity) target).selectPlan(position);
                break;
            }
            // Only an index from 0 to size-1 removes a rule and redraws via refreshRules(false); a
            // negative or too large position changes nothing.
            case 8: {
                ScanConditionEditActivity u = (ScanConditionEditActivity) target;
                if (position >= 0) {
                    if (position < u.condition.getRules().size()) {
                        u.condition.getRules().remove(position);
                        u.refreshRules(false);
                    }
                } else {
                    int[] ruleNameResIds = ScanConditionEditActivity.ruleNameResIds;
                    u.getClass();
                }
                break;
            }
            case 9: {
                ((VipPaymentActivity) target).selectPlan(position);
                break;
            }
            // The adapter's promotionColorMap field holds a MatchPageCallbacks whose target is the
            // LeagueScheduleFragment; a null listener, a fragment without a context or an id of 0
            // or less opens nothing.
            case 10: {
                MatchPageCallbacks eventListener = (MatchPageCallbacks) ((MatchSectionAdapter) target).promotionColorMap;
                if (eventListener != null) {
                    LeagueScheduleFragment leagueScheduleFragment = (LeagueScheduleFragment) eventListener.target;
                    if (position > 0 && leagueScheduleFragment.getContext() != null) {
                        Intent intent = new Intent(leagueScheduleFragment.getContext(), MatchDetailActivity.class);
                        intent.putExtra("match_id", String.valueOf(position));
                        leagueScheduleFragment.startActivity(intent);
                    }
                    break;
                }
                break;
            }
            // Persists the chosen count in the private preferences file UserConfig under the
            // sheet's prefKey. With the checkbox ticked the position becomes the stored default;
            // unticked, a stored value that differs from defaultCount is reset to it, so with
            // defaultCount 10 a stored 20 becomes 10 while a stored 10 is left alone.
            case 11: {
                MatchCountBottomSheet matchCountBottomSheet = ((MatchCountAdapter) target).bottomSheet;
                String.format("Selected count: %d", Integer.valueOf(position));
                matchCountBottomSheet.checkBox.isChecked();
                String.format("Default count: %d", new Object[]{Integer.valueOf(matchCountBottomSheet.defaultCount)});
                SharedPreferences sharedPreferences = matchCountBottomSheet.requireContext().getSharedPreferences("UserConfig", 0);
                int savedBefore = sharedPreferences.getInt(matchCountBottomSheet.prefKey, matchCountBottomSheet.defaultCount);
                String.format("Current saved default BEFORE edit: %d", new Object[]{Integer.valueOf(savedBefore)});
                SharedPreferences.Editor edit = sharedPreferences.edit();
                if (matchCountBottomSheet.checkBox.isChecked()) {
                    String.format("✓ Checkbox IS checked - SAVING %d as default", new Object[]{Integer.valueOf(position)});
                    edit.putInt(matchCountBottomSheet.prefKey, position);
                    edit.apply();
                    String.format("✓ Saved default for %s: %d", new Object[]{matchCountBottomSheet.prefKey, Integer.valueOf(position)});
                    String.format("✓ VERIFICATION: Read back value = %d", new Object[]{Integer.valueOf(sharedPreferences.getInt(matchCountBottomSheet.prefKey, -1))});
                } else {
                    int savedDefault = sharedPreferences.getInt(matchCountBottomSheet.prefKey, matchCountBottomSheet.defaultCount);
                    int defaultCount = matchCountBottomSheet.defaultCount;
                    if (savedDefault != defaultCount) {
                        edit.putInt(matchCountBottomSheet.prefKey, defaultCount);
                        edit.apply();
                        String.format("✗ Cleared saved default (was %d), reset to system default: %d", new Object[]{Integer.valueOf(savedDefault), Integer.valueOf(matchCountBottomSheet.defaultCount)});
                    } else {
                        String.format("✗ No custom default saved, already using system default: %d", new Object[]{Integer.valueOf(defaultCount)});
                    }
                }
                // The selected count reaches the pending callback whether or not it was saved as a
                // default, and the sheet closes only afterwards.
                ProgressListener progressListener = matchCountBottomSheet.pendingCallback;
                if (progressListener != null) {
                    progressListener.onCountSelected(position);
                }
                matchCountBottomSheet.dismiss();
                break;
            }
            // Clicking the current sort column cycles sortMode 1, 2, 0 (ascending, descending,
            // off); clicking another column starts at 1. Example: column 3 ascending, click 3
            // gives mode 2 descending, click 3 again gives mode 0.
            default: {
                OddsEuropeanFragment oddsEuropeanFragment = (OddsEuropeanFragment) target;
                if (oddsEuropeanFragment.sortColumn == position) {
                    oddsEuropeanFragment.sortMode = (oddsEuropeanFragment.sortMode + 1) % 3;
                } else {
                    oddsEuropeanFragment.sortColumn = position;
                    oddsEuropeanFragment.sortMode = 1;
                }
                int sortMode = oddsEuropeanFragment.sortMode;
                // Mode 0 clears the column to -1 and reorders with an ascending comparator on
                // column 7.
                if (sortMode == 0) {
                    oddsEuropeanFragment.sortColumn = -1;
                    Arrays.sort(oddsEuropeanFragment.companyRows, new ColumnComparator(7, true));
                } else {
                    oddsEuropeanFragment.sortAscending = sortMode == 1;
                    int column = oddsEuropeanFragment.sortColumn;
                    // A chosen column 0 is sorted with comparator column 7, the same one the
                    // unsorted state uses.
                    if (column == 0) {
                        column = 7;
                    }
                    Arrays.sort(oddsEuropeanFragment.companyRows, new ColumnComparator(column, oddsEuropeanFragment.sortAscending));
                }
                // Rows are re-bound after the array is reordered, then the indicators show the new
                // column and direction.
                oddsEuropeanFragment.bindCompanyRows();
                oddsEuropeanFragment.updateSortIndicators();
                break;
            }
        }
    }

    /**
     * Shortcut for action 1; target and position come in the opposite order from the general
     * constructor.
     */
    public ClickActionHandler(Activity target, int position) {
        this.action = 1;
        this.position = position;
        this.target = target;
    }
}
