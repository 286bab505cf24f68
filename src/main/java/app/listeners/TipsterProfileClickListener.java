/*
 * Dispatches clicks on a tipster profile screen by kind. The actions are: closing it, switching
 * between two tabs, and two actions guarded by an own-profile check, a non-empty uid and a login
 * token. The others are opening a private chat, opening the history screen, and, for any other
 * kind, showing a two-item popup menu. The follow branch flips the follow flag, count and star
 * views at once, then sends a signed like or unlike URL through UiTask on a new thread.
 * TipsterProfileRunnable kinds 1 and 2 run when animations end, and kind 3 runs on its own thread.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import app.alerts.CompanyFilterPrefs;
import app.alerts.SportsHelper;
import app.alerts.UiTask;
import app.net.UriBuilders;
import app.prefs.UserProfileHolder;

import com.zenlanor.sports.activity.HistoryTipsActivity;
import com.zenlanor.sports.activity.PrivateChatActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;

import ui.listener.CallbackDispatcher;

public final class TipsterProfileClickListener implements View.OnClickListener {
    public final TipsterProfileActivity activity;
    public final int kind;

    public TipsterProfileClickListener(TipsterProfileActivity target, int kind) {
        this.kind = kind;
        this.activity = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                ((TipsterProfileActivity) this.activity).finish();
                return;
            case 1:
                ((TipsterProfileActivity) this.activity).selectTab(0);
                return;
            case 2:
                ((TipsterProfileActivity) this.activity).selectTab(1);
                return;
            case 3: {
                TipsterProfileActivity activity = (TipsterProfileActivity) this.activity;
                // The own-profile check comes before the uid and token checks; a null or empty uid
                // ends the click silently.
                if (activity.isOwnProfile()) {
                    Toast.makeText(activity, 2131955084, 0).show();
                } else if (activity.userUid != null && !activity.userUid.isEmpty()) {
                    String outLoginToken = UserProfileHolder.getInstance().getLoginToken();
                    if (outLoginToken == null || outLoginToken.isEmpty()) {
                        Toast.makeText(activity, 2131955172, 0).show();
                    } else {
                        // This work runs off the main thread in TipsterProfileRunnable kind 3.
                        new Thread(new TipsterProfileRunnable(activity, 3)).start();
                    }
                }
                return;
            }
            case 4: {
                TipsterProfileActivity activity = (TipsterProfileActivity) this.activity;
                if (activity.isOwnProfile()) {
                    Toast.makeText(activity, 2131955085, 0).show();
                } else if (activity.userUid != null && !activity.userUid.isEmpty()) {
                    String outLoginToken = UserProfileHolder.getInstance().getLoginToken();
                    if (outLoginToken == null || outLoginToken.isEmpty()) {
                        Toast.makeText(activity, 2131955172, 0).show();
                    } else {
                        // The state and count change before any request, so the screen updates
                        // immediately; e.g. 10 followers while not followed becomes followed with
                        // 11.
                        activity.followed = !activity.followed;
                        activity.followerCount = activity.followerCount + (activity.followed ? 1 : -1);
                        activity.updateFollowState();
                        // The icon tilts to -20 degrees over 100 ms, and TipsterProfileRunnable
                        // kind 1 runs when the tilt ends.
                        activity.followIcon.animate().rotation(-20.0f).setDuration(100L).withEndAction(new TipsterProfileRunnable(activity, 1)).start();
                        boolean isFollowed = activity.followed;
                        View[] starContainers = activity.starContainers;
                        if (isFollowed) {
                            String botSpeak = UserProfileHolder.getInstance().getAvatarUrl();
                            ImageView[] starViews = activity.starViews;
                            // Without an avatar URL the first star shows a fixed drawable;
                            // otherwise the user's avatar is loaded into it.
                            if (botSpeak == null || botSpeak.isEmpty()) {
                                starViews[0].setImageResource(2131231780);
                            } else {
                                SportsHelper.loadAvatar(activity, starViews[0], botSpeak);
                            }
                            starContainers[0].setVisibility(0);
                            // The scale is set to 0 before animating to 1, so the container pops
                            // in with an overshoot.
                            starContainers[0].setScaleX(0.0f);
                            starContainers[0].setScaleY(0.0f);
                            starContainers[0].animate().scaleX(1.0f).scaleY(1.0f).setDuration(250L).setInterpolator(new OvershootInterpolator()).start();
                        } else {
                            // On unfollow the container shrinks over 200 ms, and kind 2 runs
                            // afterwards.
                            starContainers[0].animate().scaleX(0.0f).scaleY(0.0f).setDuration(200L).withEndAction(new TipsterProfileRunnable(activity, 2)).start();
                        }
                        boolean isFollowed2 = activity.followed;
                        String followUrl;
                        // Only the like or unlike path segment differs; the value from
                        // appendFourPathsGetUserId becomes query parameter u, and signUrl produces
                        // the final string.
                        if (isFollowed2) {
                            String targetUid = activity.userUid;
                            Uri.Builder builderVal = UriBuilders.newBuilder();
                            builderVal.appendQueryParameter("u",
                                    com.huawei.secure.android.common.ssl.AppHelpers.appendFourPathsGetUserId(builderVal, "m3", "tipster", "like", targetUid));
                            followUrl = SportsHelper.signUrl(builderVal);
                        } else {
                            String targetUid2 = activity.userUid;
                            Uri.Builder builderVal2 = UriBuilders.newBuilder();
                            builderVal2.appendQueryParameter("u",
                                    com.huawei.secure.android.common.ssl.AppHelpers.appendFourPathsGetUserId(builderVal2, "m3", "tipster", "unlike", targetUid2));
                            followUrl = SportsHelper.signUrl(builderVal2);
                        }
                        // isFollowed2 holds the new state, so UiTask receives the state this
                        // request stands for.
                        new Thread(new UiTask(3, activity, followUrl, isFollowed2)).start();
                    }
                }
                return;
            }
            case 5: {
                TipsterProfileActivity activity = (TipsterProfileActivity) this.activity;
                // Unlike kinds 3 and 4, this checks isLoggedIn rather than the token and does not
                // check the uid.
                if (!UserProfileHolder.getInstance().isLoggedIn()) {
                    Toast.makeText(activity, activity.getString(2131953286), 0).show();
                } else if (activity.isOwnProfile()) {
                    Toast.makeText(activity, 2131955086, 0).show();
                } else {
                    PrivateChatActivity.startChat(activity, activity.userUid, activity.expertName, activity.avatarUrl);
                }
                return;
            }
            case 6: {
                TipsterProfileActivity activity = (TipsterProfileActivity) this.activity;
                String arg1 = activity.userUid;
                String arg2 = activity.expertName;
                String arg3 = activity.avatarUrl;
                // The uid, name and avatar go to the history screen as extras under these keys.
                Intent intent = new Intent(activity, HistoryTipsActivity.class);
                intent.putExtra("extra_user_uid", arg1);
                intent.putExtra("extra_expert_name", arg2);
                intent.putExtra("extra_avatar", arg3);
                activity.startActivity(intent);
                return;
            }
            default: {
                TipsterProfileActivity activity = (TipsterProfileActivity) this.activity;
                CompanyFilterPrefs popupVal = new CompanyFilterPrefs(activity, v);
                ((androidx.appcompat.view.menu.MenuBuilder) popupVal.menu).add(0, 1, 0, activity.getString(2131955056));
                ((androidx.appcompat.view.menu.MenuBuilder) popupVal.menu).add(0, 2, 0, activity.getString(2131955057));
                // Menu selections go to CallbackDispatcher kind 27, which holds the activity.
                CallbackDispatcher listenerVal = new CallbackDispatcher(27, activity);
                popupVal.menuListener = listenerVal;
                androidx.appcompat.view.menu.MenuPopupHelper helperVal = (androidx.appcompat.view.menu.MenuPopupHelper) popupVal.popupHelper;
                // Showing the popup without an anchor throws IllegalStateException.
                helperVal.show();
                return;
            }
        }
    }
}
