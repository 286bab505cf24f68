/*
 * Routes clicks on the AI odds showcase screen to one of several actions, picked by the kind given
 * at construction, so one class serves many buttons. Each branch reads or writes state held on the
 * activity: its popup flag, its footer views, its string resources and its tooltip helper. The
 * description branch builds a bottom sheet from a layout and wires the sheet's close button to
 * DialogDismissListener2 kind 0, which only dismisses it.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AiOddsShowcaseActivity;

/**
 * Click handlers of the AI odds showcase screen.
 * Kind mapping:
 *  0     = close the activity
 *  1     = toggle the footer section and its label
 *  2     = show the description dialog
 *  3..5  = show a description tooltip
 *  other = show a description tooltip
 */
public final class AiOddsToolbarListener implements View.OnClickListener {

    /**
     * Kind values matched in onClick; any value above 5 or below 0 falls to the default branch,
     * which shows a tooltip whose string resource is given by a literal id.
     */
    private static final int KIND_CLOSE_ACTIVITY = 0;
    private static final int KIND_TOGGLE_POPUP = 1;
    private static final int KIND_SHOW_TOOLTIP_DESC = 2;
    private static final int KIND_SHOW_TOOLTIP_DESC2 = 3;
    private static final int KIND_SHOW_TOOLTIP_DESC3 = 4;
    private static final int KIND_SHOW_TOOLTIP_DESC4 = 5;

    /**
     * Fixed at construction, so the same button always takes the same branch.
     */
    public final int kind;
    public final AiOddsShowcaseActivity activity;

    public AiOddsToolbarListener(AiOddsShowcaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AiOddsShowcaseActivity activity = this.activity;
        switch (kind) {
            case KIND_CLOSE_ACTIVITY: {
                int defaultValue = AiOddsShowcaseActivity.DEFAULT_VALUE;
                activity.finish();
                return;
            }
            case KIND_TOGGLE_POPUP: {
                // The old flag is read before it is flipped. The footer goes GONE when it was
                // showing and VISIBLE when it was not, and the label is chosen from the new value,
                // so the flag, the footer and the label stay in step. Example: the flag is false,
                // becomes true, the footer turns VISIBLE and the first literal string id is used.
                boolean isPopupShowing = activity.isPopupShowing;
                activity.isPopupShowing = !isPopupShowing;
                activity.footerSectionView.setVisibility(isPopupShowing ? View.GONE : View.VISIBLE);
                activity.footerTextView.setText(activity.getString(activity.isPopupShowing ? 2131953932 : 2131953981));
                return;
            }
            case KIND_SHOW_TOOLTIP_DESC: {
                int defaultValue = AiOddsShowcaseActivity.DEFAULT_VALUE;
                BottomSheetDialog dialog = new BottomSheetDialog(activity);
                // Inflated without a parent; setContentView on the next line attaches it to the
                // sheet.
                View content = activity.getLayoutInflater().inflate(R.layout.dialog_ai_odds_strategy_desc, null);
                dialog.setContentView(content);
                // When the layout has no btn_close, no close listener is wired, but the sheet is
                // still shown.
                View close = content.findViewById(R.id.btn_close);
                if (close != null) close.setOnClickListener(new DialogDismissListener2(dialog, 0));
                dialog.show();
                return;
            }
            // Kinds 3 to 5 and the default differ only in the string. The clicked view is passed
            // to showTooltip together with the text.
            case KIND_SHOW_TOOLTIP_DESC2: {
                int defaultValue = AiOddsShowcaseActivity.DEFAULT_VALUE;
                String value = activity.getString(R.string.ai_odds_strategy_grid_desc);
                activity.showTooltip(v, value);
                return;
            }
            case KIND_SHOW_TOOLTIP_DESC3: {
                int defaultValue = AiOddsShowcaseActivity.DEFAULT_VALUE;
                String value = activity.getString(R.string.ai_odds_strategy_mix_desc);
                activity.showTooltip(v, value);
                return;
            }
            case KIND_SHOW_TOOLTIP_DESC4: {
                int defaultValue = AiOddsShowcaseActivity.DEFAULT_VALUE;
                String value = activity.getString(R.string.ai_odds_strategy_win_desc);
                activity.showTooltip(v, value);
                return;
            }
            default: {
                int defaultValue = AiOddsShowcaseActivity.DEFAULT_VALUE;
                String value = activity.getString(2131953984);
                activity.showTooltip(v, value);
                return;
            }
        }
    }
}
