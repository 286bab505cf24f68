/*
 * Handles two buttons of the user search screen: action 0 closes the screen, and any other value
 * runs the activity's performSearch.
 */
package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.UserSearchActivity;

public final class UserSearchClickListener implements View.OnClickListener {
    public final int action;
    public final UserSearchActivity activity;

    /**
     * One class serves both buttons, and the flag given at construction fixes which action an
     * instance performs.
     */
    public UserSearchClickListener(UserSearchActivity activity, int flag) {
        this.action = flag;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UserSearchActivity activity = this.activity;
        switch (this.action) {
            case 0:
                int page = UserSearchActivity.DEFAULT_PAGE;
                activity.finish();
                return;
            default:
                int defaultPage = UserSearchActivity.DEFAULT_PAGE;
                activity.performSearch();
                return;
        }
    }
}
