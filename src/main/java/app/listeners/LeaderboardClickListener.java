/*
 * Routes leaderboard screen clicks by an action code fixed at construction. Code 0 finishes the
 * activity and code 1 opens the ranking rules page. Codes 2 to 5 select view pager pages 0 to 3,
 * that is, the code minus two. Every other code, including 6 and any negative value, selects page
 * 4.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.zenlanor.sports.activity.LeaderboardActivity;
import com.zenlanor.sports.activity.RankingRulesActivity;

/**
 * 排行榜页面点击事件处理，包含关闭页面、切换页面和排行规则入口
 */
public final class LeaderboardClickListener implements View.OnClickListener {

    /**
     * Branch selector for onClick, set once in the constructor.
     */
    public final int action;
    public final LeaderboardActivity activity;

    public LeaderboardClickListener(LeaderboardActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LeaderboardActivity activity = this.activity;
        int action = this.action;

        switch (action) {
            case 0:
                // 关闭页面
                int defaultValue = LeaderboardActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            case 1:
                // 打开排行规则页面
                defaultValue = LeaderboardActivity.DEFAULT_VALUE;
                activity.getClass();
                Intent intent = new Intent(activity, RankingRulesActivity.class);
                activity.startActivity(intent);
                break;
            case 2:
                // 切换到第1页
                activity.viewPager.setCurrentItem(0, true);
                break;
            case 3:
                // 切换到第2页
                activity.viewPager.setCurrentItem(1, true);
                break;
            case 4:
                // 切换到第3页
                activity.viewPager.setCurrentItem(2, true);
                break;
            case 5:
                // 切换到第4页
                activity.viewPager.setCurrentItem(3, true);
                break;
            default:
                // 切换到第5页
                activity.viewPager.setCurrentItem(4, true);
                break;
        }
    }
}
