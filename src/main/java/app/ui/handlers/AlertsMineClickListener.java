/*
 * Click listener for the user's alert list screen: action 0 opens the alert editor, and any other
 * action opens the login screen through SportsHelper.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenlanor.sports.activity.AlertEditActivity;
import com.zenlanor.sports.fragment.FragmentAlertsMine;

import app.alerts.SportsHelper;

/**
 * Click: 创建提醒 (action 0) / 打开登录页 (action 1)
 */
public final class AlertsMineClickListener implements View.OnClickListener {
    public final int action;
    public final FragmentAlertsMine fragment;

    public AlertsMineClickListener(FragmentAlertsMine fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentAlertsMine f = fragment;
        // Only 0 has its own case; the default branch serves action 1 and every other value alike.
        switch (action) {
            case 0: // Click: 创建提醒
                {
                    Activity activity = f.requireActivity();
                    String[] strArr = AlertEditActivity.OPTIONS;
                    Intent intent = new Intent(activity, AlertEditActivity.class);
                    // The editor is started with the boolean extra "extra_range" set to true;
                    // requireActivity throws if the fragment is no longer attached.
                    intent.putExtra("extra_range", true);
                    activity.startActivity(intent);
                }
                return;
            default: // Click: 打开登录页
                SportsHelper.openLoginScreen(f.requireContext());
                return;
        }
    }
}
