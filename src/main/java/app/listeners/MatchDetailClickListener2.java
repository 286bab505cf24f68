/*
 * Handles taps on the match detail screen by kind: league title, like, overflow menu, follow, and
 * alert panel, with every value above 3 opening the alert panel. The overflow menu is rebuilt on
 * each tap from the current match state and a stored preference. Its item clicks go to a
 * MenuItemClickDispatcher created with kind 0; item ids 1 to 4 mark like, remarks, follow and
 * expert model.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import app.alerts.AlertSheetState;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.LeagueDetailActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;

/**
 * Click listener for MatchDetailActivity — dispatches by kind.
 *
 * kind=0: League title click — open LeagueDetailActivity
 * kind=1: Like button
 * kind=2: Popup menu (like, remarks, follow, expert model)
 * kind=3: Follow button
 * otherwise: Alert panel for the match
 */
public final class MatchDetailClickListener2 implements View.OnClickListener {

    public final int kind;
    public final MatchDetailActivity activity;

    public MatchDetailClickListener2(MatchDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        final MatchDetailActivity a = activity;

        switch (kind) {
            case 0: {
                // ---- League title click: navigate to LeagueDetailActivity ----
                if (a.match != null && a.match.getLeague_id() > 0) {
                    a.startActivity(LeagueDetailActivity.createIntent(a.match.getLeague_id(), a.match.getLeague(), a));
                }
                return;
            }

            case 1: {
                // ---- Like button ----
                a.toggleLike();
                return;
            }

            case 2: {
                // ---- Popup menu ----
                if (a.match == null) return;
                // Wrapping the activity in a ContextThemeWrapper applies PopupMenuStyle to this
                // popup only.
                Context ctx = new ContextThemeWrapper(a, R.style.PopupMenuStyle);
                PopupMenu popup = new PopupMenu(ctx, view);

                // Like/unlike
                if (a.match.is_like()) {
                    // Item id 1 is always added, and its label reflects the current like state.
                    popup.getMenu().add(0, 1, 0, a.getString(R.string.unlike));
                } else {
                    popup.getMenu().add(0, 1, 0, a.getString(R.string.like_match));
                }

                // Remarks
                boolean hasRemarks = (a.match.getRemarks() != null && !a.match.getRemarks().isEmpty());
                // Remarks (id 2) is also always added; its label switches to the view text when
                // the match already has non-empty remarks.
                popup.getMenu().add(0, 2, 1,
                        hasRemarks ? a.getString(R.string.match_remarks_view) : a.getString(R.string.match_remarks));

                // Follow/unfollow (not finished)
                if (a.match == null || !"full".equals(a.match.getStatus())) {
                    if (a.isFollowing) {
                        popup.getMenu().add(0, 3, 2, a.getString(R.string.unfollow_match));
                    } else {
                        popup.getMenu().add(0, 3, 2, a.getString(R.string.follow_match));
                    }
                }

                // Expert model (if enabled)
                SharedPreferences expertPrefs = a.getSharedPreferences("expert_model_status", 0);
                boolean aiEnabled = expertPrefs.getBoolean("enabled", false);
                if (aiEnabled) {
                    popup.getMenu().add(0, 4, 3, a.getString(R.string.ai_model_title));
                }
                popup.setOnMenuItemClickListener(new MenuItemClickDispatcher(0, a));
                popup.show();
                return;
            }

            case 3: {
                // ---- Follow button ----
                a.toggleFollow();
                return;
            }

            default: {
                // ---- Alert panel for the match ----
                int aCount = a.getAlertCount();
                if (aCount <= 0) return;

                AlertSheetState.show2(a, aCount,
                        new MatchDetailCallback(a),
                        null);
                return;
            }
        }
    }
}
