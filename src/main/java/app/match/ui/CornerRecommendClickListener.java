/*
 * Click handler on a match row that opens the match detail screen for its match, going through the
 * fragment held by the owning adapter's binder. Mode 0 sends only the match id; any other mode
 * also sends a "tab" extra of "data". Nothing happens when the binder is null or the fragment has
 * no context.
 */
package app.match.ui;

import android.content.Intent;
import android.view.View;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.fragment.FragmentCornerRecommend;

import app.ui.handlers.StatsCornersViewBinder;

/**
 * 打开比赛详情页的点击监听器：
 * <ul>
 *   <li>0 → 打开比赛详情页</li>
 *   <li>其他 → 打开比赛详情页的数据标签</li>
 * </ul>
 */
public final class CornerRecommendClickListener implements View.OnClickListener {
    public final int mode;
    public final MatchRowViewHolder owner;
    public final Match match;

    public CornerRecommendClickListener(MatchRowViewHolder owner, Match match, int index, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.match = match;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The chain runs from the row holder to its MultiTypeAdapter owner to that
                // adapter's secondary field, which must hold a StatsCornersViewBinder or the cast
                // throws ClassCastException.
                StatsCornersViewBinder binder = (StatsCornersViewBinder) owner.owner.secondary;
                if (binder != null) {
                    FragmentCornerRecommend fragment = (FragmentCornerRecommend) binder.fragment;
                    // A fragment that is not attached has no context, so no Intent can be built
                    // and the click is ignored.
                    if (fragment.getContext() != null) {
                        Intent intent = new Intent(fragment.getContext(), MatchDetailActivity.class);
                        intent.putExtra("match_id", this.match.getId());
                        fragment.startActivity(intent);
                        return;
                    }
                    return;
                }
                return;
            default:
                StatsCornersViewBinder binder2 = (StatsCornersViewBinder) owner.owner.secondary;
                if (binder2 != null) {
                    FragmentCornerRecommend fragment2 = (FragmentCornerRecommend) binder2.fragment;
                    if (fragment2.getContext() != null) {
                        Intent intent2 = new Intent(fragment2.getContext(), MatchDetailActivity.class);
                        intent2.putExtra("match_id", this.match.getId());
                        // This extra is the only difference from the mode 0 branch above.
                        intent2.putExtra("tab", "data");
                        fragment2.startActivity(intent2);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
