/*
 * Click handler for the tips earnings detail screen, where the mode picks one of four actions.
 * Mode 0 finishes the screen, mode 1 opens WalletActivity, mode 2 shows a dialog with a title, a
 * message and one positive button, and any other mode opens MyRecommendationActivity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.ui.HttpResultHandler;

import com.zenlanor.sports.activity.MyRecommendationActivity;
import com.zenlanor.sports.activity.TipsEarnDetailActivity;
import com.zenlanor.sports.activity.WalletActivity;

public final class TipsEarnClickListener implements View.OnClickListener {
    public final int mode;
    public final TipsEarnDetailActivity activity;

    public TipsEarnClickListener(TipsEarnDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch(mode) {
            case 0:
                int DEFAULT_PAGE = TipsEarnDetailActivity.DEFAULT_PAGE;
                activity.finish();
                break;

            case 1:
                DEFAULT_PAGE = TipsEarnDetailActivity.DEFAULT_PAGE;

                final int noDatabaseInt = WalletActivity.DEFAULT_PAGE;

                activity.startActivity(new Intent(activity, WalletActivity.class));
                break;

            case 2:
                DEFAULT_PAGE = TipsEarnDetailActivity.DEFAULT_PAGE;

                // The dialog is built anew on each click, so repeated clicks each create and show
                // a separate one.
                HttpResultHandler dialog = new HttpResultHandler(activity);
                dialog.setTitle(2131952695);
                dialog.setMessage(2131952696);
                dialog.setPositiveButton(2131955215, null);
                dialog.show();
                break;

            default:
                DEFAULT_PAGE = TipsEarnDetailActivity.DEFAULT_PAGE;

                Intent intent = new Intent(activity, MyRecommendationActivity.class);
                activity.startActivity(intent);
                break;

        }

    }

}
