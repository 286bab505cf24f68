/*
 * Runs one of several delayed UI tasks, chosen by kind, and casts target to the type that kind
 * expects; a target of the wrong type throws ClassCastException. Chat polling, match refresh and
 * three banner rotations repost this same instance on the target's handler. These loops repeat
 * until their condition fails or the handler drops the callback. The indicator slide and the live
 * match binding run once.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import app.alerts.ActionHolder;
import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import app.prefs.UserProfileHolder;

import com.zenlanor.sports.activity.PrivateChatActivity;
import com.zenlanor.sports.fragment.FragmentDiscover;
import com.zenlanor.sports.fragment.FragmentMatchAll;
import com.zenlanor.sports.fragment.FragmentModel;
import com.zenlanor.sports.fragment.FragmentUser;
import com.zenlanor.sports.fragment.MatchDetailLiveFragment;

public final class DelayedTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MatchDetailPageListener listener = (MatchDetailPageListener) this.target;
                // The indicator moves by its width minus 28dp; e.g. a width of 300px at density
                // 2.0 gives 300 - 56 = 244px.
                int moveDistance = listener.indicatorView.getWidth() - (int) (listener.activity.getResources().getDisplayMetrics().density * 28.0f);
                listener.indicatorView.animate().translationX((float) moveDistance).alpha(0.65f).setDuration(250L).start();
                return;
            }
            case 1: {
                // 轮询期间每 5 秒重新拉取一次私聊消息
                PrivateChatActivity activity = (PrivateChatActivity) this.target;
                // polling is checked on every tick, so clearing it ends the loop without
                // reposting.
                if (activity.polling) {
                    String url = SportsHelper.buildMessageHistoryUrl(1, activity.peerUid);
                    NetworkTaskManager.getInstance().fetchWithDefaults("private_chat_poll", url, "GET", null, null, new ActionHolder(19, activity));
                    activity.handler.postDelayed(this, 5000L);
                }
                return;
            }
            case 2: {
                FragmentDiscover fragment = (FragmentDiscover) this.target;
                int count = fragment.bannerList.size();
                // With fewer than two banners rotation stops and is not reposted. Example: 3
                // banners at position 2 gives (2+1)%3 = 0, wrapping to the first.
                if (count >= 2) {
                    fragment.bannerPosition = (fragment.bannerPosition + 1) % count;
                    fragment.bannerPager.setCurrentItem(fragment.bannerPosition, true);
                    // getStayDuration is read on every tick, so the delay can change between
                    // slides.
                    fragment.bannerHandler.postDelayed(this, (long) fragment.getStayDuration());
                }
                return;
            }
            case 3: {
                // 按配置的秒数定时刷新今日比赛列表
                int interval = ((SharedPreferences) UserProfileHolder.getInstance().payload).getInt("match_today_list_refresh_seconds", 20);
                FragmentMatchAll fragment = (FragmentMatchAll) this.target;
                // Loading happens only while resumed, but the repost happens regardless, so the
                // loop survives a pause and refreshes again after resume.
                if (fragment.isResumed()) {
                    fragment.loadMatches(true);
                }
                fragment.handler.postDelayed(this, (long) interval * 1000L);
                return;
            }
            case 4: {
                FragmentModel fragment = (FragmentModel) this.target;
                int count = fragment.banners.size();
                if (count >= 2) {
                    fragment.currentBannerIndex = (fragment.currentBannerIndex + 1) % count;
                    fragment.bannerPager.setCurrentItem(fragment.currentBannerIndex, true);
                    // The stay time is looked up for the new index, so each banner can stay for a
                    // different time.
                    fragment.handler.postDelayed(this, (long) fragment.getBannerStayMillis(fragment.currentBannerIndex));
                }
                return;
            }
            case 5: {
                FragmentUser fragment = (FragmentUser) this.target;
                if (fragment.banners.size() >= 2) {
                    // Unlike kinds 2 and 4, no modulo is applied here; the pager receives the
                    // incremented index as is.
                    int pos = fragment.bannerIndex + 1;
                    fragment.bannerIndex = pos;
                    fragment.bannerPager.setCurrentItem(pos, true);
                    fragment.handler.postDelayed(this, (long) fragment.getBannerDuration());
                }
                return;
            }
            case 6: {
                MatchDetailLiveFragment fragment = (MatchDetailLiveFragment) this.target;
                // The post may run after the fragment is detached, so binding is skipped unless it
                // is added.
                if (fragment.isAdded()) {
                    fragment.bindMatchData();
                    View view = fragment.placeholderLayout;
                    // Both views may be null; each is hidden (GONE) once the data is bound.
                    if (view != null) view.setVisibility(8);
                    View msg = fragment.messageLayout;
                    if (msg != null) msg.setVisibility(8);
                }
                return;
            }
            default: {
                // The default kind was MotionLayout's own state-restore task, which the served
                // constraintlayout library posts itself; no project code builds it.
                return;
            }
        }
    }
}
