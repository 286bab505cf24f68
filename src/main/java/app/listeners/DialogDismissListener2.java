/*
 * Closes a bottom sheet dialog when a view inside it is clicked. Callers pass the dialog and a
 * kind. Every branch, the default included, ends in dialog.dismiss(), so the kind never changes
 * what happens. AiOddsToolbarListener uses kind 0 for the close button of its description sheet.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenlanor.sports.activity.AiOddsShowcaseActivity;
import com.zenlanor.sports.activity.EuroAsianToolActivity;
import com.zenlanor.sports.activity.MatchScanActivity;
import com.zenlanor.sports.activity.ScanConditionEditActivity;

/**
 * Dismisses the given dialog on click; every kind does the same.
 */
public final class DialogDismissListener2 implements View.OnClickListener {

    /**
     * Fourteen kind values, 0 through 13, one per switch branch. Values outside this range reach
     * the default branch, which dismisses as well, so passing any int is harmless.
     */
    private static final int KIND_CLOSE = 0;
    private static final int KIND_CLOSE2 = 1;
    private static final int KIND_CLOSE3 = 2;
    private static final int KIND_CLOSE4 = 3;
    private static final int KIND_CLOSE5 = 4;
    private static final int KIND_CLOSE6 = 5;
    private static final int KIND_CLOSE7 = 6;
    private static final int KIND_CLOSE8 = 7;
    private static final int KIND_CLOSE9 = 8;
    private static final int KIND_CLOSE10 = 9;
    private static final int KIND_CLOSE11 = 10;
    private static final int KIND_CLOSE12 = 11;
    private static final int KIND_CLOSE13 = 12;
    private static final int KIND_CLOSE14 = 13;

    /**
     * Only selects a switch branch and carries no other meaning in this class.
     */
    public final int kind;
    /**
     * The dialog this listener closes. It must not be null, or the click throws
     * NullPointerException.
     */
    public final BottomSheetDialog dialog;

    public DialogDismissListener2(BottomSheetDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Cached in a local for the first branches. Later branches read the field directly, which
        // gives the same dialog because the field is final.
        BottomSheetDialog dialog = this.dialog;
        switch (kind) {
            case KIND_CLOSE: {
                int defaultValue = AiOddsShowcaseActivity.DEFAULT_VALUE;
                dialog.dismiss();
                return;
            }
            case KIND_CLOSE2: {
                int defaultIndex = EuroAsianToolActivity.DEFAULT_MODE;
                dialog.dismiss();
                return;
            }
            case KIND_CLOSE3: {
                int zero = MatchScanActivity.zero;
                dialog.dismiss();
                return;
            }
            case KIND_CLOSE4: {
                int[] ids = ScanConditionEditActivity.ruleNameResIds;
                dialog.dismiss();
                return;
            }
            // Kinds 4 to 13 and the default differ from the earlier branches only in reading the
            // dialog through the field instead of the local; the effect is the same.
            case KIND_CLOSE5:
                dialog.dismiss();
                return;
            case KIND_CLOSE6:
                this.dialog.dismiss();
                return;
            case KIND_CLOSE7:
                this.dialog.dismiss();
                return;
            case KIND_CLOSE8:
                this.dialog.dismiss();
                return;
            case KIND_CLOSE9:
                this.dialog.dismiss();
                return;
            case KIND_CLOSE10:
                this.dialog.dismiss();
                return;
            case KIND_CLOSE11:
                this.dialog.dismiss();
                return;
            case KIND_CLOSE12:
                this.dialog.dismiss();
                return;
            case KIND_CLOSE13:
                this.dialog.dismiss();
                return;
            case KIND_CLOSE14:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
