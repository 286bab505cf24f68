package sheets;

import android.view.View;

import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.dialog.MatchCountBottomSheet;

/**
 * Clicks in MatchCountBottomSheet: 0 the VIP lock tip (opens the VIP page), 1 the row of the
 * "set as default" box (toggles it), any other kind the close button.
 */
public final class ChoiceHolder implements View.OnClickListener {
    public final MatchCountBottomSheet sheet;
    public final int kind;

    public ChoiceHolder(MatchCountBottomSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                VipPaymentActivity.launch(this.sheet.requireContext(), "match_count_sheet");
                this.sheet.dismiss();
                break;
            case 1:
                this.sheet.checkBox.setChecked(!this.sheet.checkBox.isChecked());
                break;
            default:
                this.sheet.dismiss();
                break;
        }
    }
}
