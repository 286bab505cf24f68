/*
 * Click handler that closes the AlertDialog it was built with. Every action value, listed or not,
 * ends in the same dismiss call, so the action does not change what a click does.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenlanor.sports.activity.CoinRechargeActivity;
import com.zenlanor.sports.activity.FortuneActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.ScanRecordsActivity;
import com.zenlanor.sports.activity.ScanTaskDetailActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;

/**
 * Holds no activity reference, so a click acts only on the dialog and never on the screen behind
 * it.
 */
public final class DismissClickListener implements View.OnClickListener {
  public final int action;
  public final AlertDialog dialog;

  /**
   * alertDialog2 must be non-null, because every branch calls dismiss on it without a check.
   */
  public DismissClickListener(AlertDialog alertDialog2, int action) {
    this.action = action;
    this.dialog = alertDialog2;
  }

  @Override
  public final void onClick(View view) {
    // The dialog is held as an AlertDialog, so dismiss is resolved through that type.
    AlertDialog dialog = this.dialog;
    // Actions 0 through 9 and the default all reach dialog.dismiss(); none of them reads the
    // clicked view.
    switch (this.action) {
      case 0: {
        int defaultFlag = CoinRechargeActivity.defaultFlag;
        dialog.dismiss();
        return;
      }
      case 1: {
        int[][] fortuneTable = FortuneActivity.colorTable;
        dialog.dismiss();
        return;
      }
      case 2: {
        int defaultTab = MatchDetailActivity.DEFAULT_TAB;
        dialog.dismiss();
        return;
      }
      case 3: {
        int defaultTab = MatchDetailActivity.DEFAULT_TAB;
        dialog.dismiss();
        return;
      }
      case 4: {
        int defaultIndex = ScanRecordsActivity.DEFAULT_INDEX;
        dialog.dismiss();
        return;
      }
      case 5: {
        int defaultFlag = ScanTaskDetailActivity.DEFAULT_FLAG;
        dialog.dismiss();
        return;
      }
      case 6: {
        int defaultTab = VipPaymentActivity.DEFAULT_TAB;
        dialog.dismiss();
        return;
      }
      case 7: {
        int defaultTab = VipPaymentActivity.DEFAULT_TAB;
        dialog.dismiss();
        return;
      }
      case 8:
        dialog.dismiss();
        return;
      case 9:
        dialog.dismiss();
        return;
      default:
        dialog.dismiss();
        return;
    }
  }
}
