/*
 * Dispatches clicks on the odds conversion screen by mode. Mode 0 opens the VIP payment screen
 * tagged odds_convert, and 1 and 2 switch to the open or close tab. Mode 3 finishes the activity,
 * and any other value shows an information dialog.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.zenlanor.sports.activity.EuroAsianConvertActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;

public final class EuroAsianClickListener implements View.OnClickListener {
    public final int mode;
    public final EuroAsianConvertActivity activity;

    public EuroAsianClickListener(EuroAsianConvertActivity euroAsianConvertActivity, int i) {
        this.mode = i;
        this.activity = euroAsianConvertActivity;
    }

    @Override
    public final void onClick(View view) {
        EuroAsianConvertActivity euroAsianConvertActivity = this.activity;
        int i = this.mode;
        if (i == 0) {
            int i2 = EuroAsianConvertActivity.defaultValue;
            euroAsianConvertActivity.getClass();
            VipPaymentActivity.launch(euroAsianConvertActivity, "odds_convert");
        } else if (i == 1) {
            int i3 = EuroAsianConvertActivity.defaultValue;
            euroAsianConvertActivity.selectTab("open");
        } else if (i == 2) {
            int i4 = EuroAsianConvertActivity.defaultValue;
            euroAsianConvertActivity.selectTab("close");
        } else if (i != 3) {
            int i5 = EuroAsianConvertActivity.defaultValue;
            AlertDialog.Builder builder = new AlertDialog.Builder(euroAsianConvertActivity);
            builder.setTitle(2131953850);
            builder.setMessage(2131953836);
            // With a null listener, the positive button just dismisses the dialog.
            builder.setPositiveButton(2131953037, null);
            builder.show();
        } else {
            int i6 = EuroAsianConvertActivity.defaultValue;
            euroAsianConvertActivity.finish();
        }
    }
}
