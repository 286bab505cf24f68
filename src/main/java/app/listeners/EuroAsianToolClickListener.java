/*
 * Handles clicks on the odds conversion tool screen, with kind choosing one of five actions: open
 * the payment screen, expand or collapse a result note, run the calculation, close the screen, or
 * show a bottom sheet. The expand state is kept in activity.hasResult, and each toggle reads and
 * writes it. Every view this class animates or fills in belongs to the activity.
 */
package app.listeners;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zenlanor.sports.activity.EuroAsianToolActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;

import app.alerts.DispatchRunnable;

public final class EuroAsianToolClickListener implements View.OnClickListener {
    public final int kind;
    public final EuroAsianToolActivity activity;

    public EuroAsianToolClickListener(EuroAsianToolActivity activity, int kind) {this.kind = kind;this.activity = activity;}

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                VipPaymentActivity.launch(activity, "odds_convert");
                return;
            case 1: {
                // The flag is flipped first, so the rotation and the branch below describe the new
                // state: expanded turns the help icon to 180 degrees, and collapsed turns it back
                // to 0.
                activity.hasResult = !activity.hasResult;
                float rotation = activity.hasResult ? 180f : 0f;
                activity.helpImage.animate()
                        .rotation(rotation)
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
                if (activity.hasResult) {
                    activity.resultNoteText.setText(2131952791);
                    activity.loseSideButton.setVisibility(View.VISIBLE);
                    // Alpha is reset to 0 before the fade so the button always fades in from fully
                    // transparent over 200 ms, even if a collapse fade was still running.
                    activity.loseSideButton.setAlpha(0f);
                    activity.loseSideButton.animate().alpha(1f).setDuration(200).start();
                    activity.resultWinText.setVisibility(View.GONE);
                } else {
                    activity.resultNoteText.setText(2131952805);
                    // Collapsing fades the button out over 150 ms, and the follow-up work runs as
                    // the animation's end action, so it happens only once the fade finishes.
                    activity.loseSideButton.animate().alpha(0f).setDuration(150).withEndAction(new DispatchRunnable(28, activity)).start();

                    String winVal = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(activity.winHandicapInput);
                    String drawVal = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(activity.drawHandicapInput);
                    String loseVal = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(activity.loseHandicapInput);
                    // Each field counts as default when it is blank or is exactly "0.9" or "0.90"
                    // after trimming, so "0.900" counts as a custom value.
                    boolean isWinDefault = winVal.isEmpty() || winVal.equals("0.9") || winVal.equals("0.90");
                    boolean isDrawDefault = drawVal.isEmpty() || drawVal.equals("0.9") || drawVal.equals("0.90");
                    boolean isLoseDefault = loseVal.isEmpty() || loseVal.equals("0.9") || loseVal.equals("0.90");
                    // The fixed text is shown only when all three fields are default. Otherwise
                    // blanks are filled with "0.90". For example, win "0.85", draw blank and lose
                    // "0.9" are passed as 0.85, 0.90 and 0.9.
                    if (isWinDefault && isDrawDefault && isLoseDefault) {
                        activity.resultWinText.setText(2131952792);
                    } else {
                        String dw = winVal.isEmpty() ? "0.90" : winVal;
                        String dd = drawVal.isEmpty() ? "0.90" : drawVal;
                        String dl = loseVal.isEmpty() ? "0.90" : loseVal;
                        activity.resultWinText.setText(activity.getString(2131952801, dw, dd, dl));
                    }
                    activity.resultWinText.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 2:
                activity.calculateOdds();
                return;
            case 3:
                activity.finish();
                return;
            default: {
                // The default kind builds a new bottom sheet on every click from a freshly
                // inflated layout.
                com.google.android.material.bottomsheet.BottomSheetDialog paxDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
                View sheetView = activity.getLayoutInflater().inflate(2131558569, null);
                paxDialog.setContentView(sheetView);
                View btnClose = sheetView.findViewById(2131362941);
                // The close view is wired only if the layout contains it, so the sheet still shows
                // without one, but it then has no close button of its own.
                if (btnClose != null) btnClose.setOnClickListener(new DialogDismissListener2(paxDialog, 1));
                paxDialog.show();
                return;
            }
        }
    }
}
