/*
 * Posts a follow-up UI update to OddsCardsFragment: every kind ends in showEmpty except kind 3,
 * which calls showError with the generic loading message.
 */
package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.OddsCardsFragment;

/**
 * kind：
 *   3 → 显示默认错误文本
 *   0/4/5/6 → 隐藏 emptyStateView 后显示空状态
 *   其他 → 显示空状态
 */
public final class OddsCardsRefresher implements Runnable {

    public final int kind;
    public final OddsCardsFragment fragment;

    public OddsCardsRefresher(OddsCardsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The null check lets this run before emptyStateView exists, and hiding happens
                // before showEmpty, so any visibility that showEmpty sets is applied last.
                if (fragment.emptyStateView != null) {
                    fragment.emptyStateView.setVisibility(View.GONE);
                }
                fragment.showEmpty();
                break;
            case 1:
                fragment.showEmpty();
                break;
            case 2:
                fragment.showEmpty();
                break;
            case 3:
                // No caller text is involved here; the message always comes from the generic error
                // resource.
                fragment.showError(fragment.getString(R.string.loading_error_generic_message));
                break;
            case 4:
                if (fragment.emptyStateView != null) {
                    fragment.emptyStateView.setVisibility(View.GONE);
                }
                fragment.showEmpty();
                break;
            case 5:
                if (fragment.emptyStateView != null) {
                    fragment.emptyStateView.setVisibility(View.GONE);
                }
                fragment.showEmpty();
                break;
            case 6:
                if (fragment.emptyStateView != null) {
                    fragment.emptyStateView.setVisibility(View.GONE);
                }
                fragment.showEmpty();
                break;
            case 7:
                fragment.showEmpty();
                break;
            // Any kind not listed, including negative values, only calls showEmpty.
            default:
                fragment.showEmpty();
                break;
        }
    }
}
