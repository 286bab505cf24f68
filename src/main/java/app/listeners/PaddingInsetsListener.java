/*
 * One object serves three callback roles, and the target passed in decides which role can run.
 * accept needs an AlertSettingsActivity, onLongClick needs a SideSheetBehavior, and the insets
 * callback needs a LeagueDetailActivity for kind 1 or a View otherwise. Each role casts target
 * only when it fires, so a mismatched target fails with ClassCastException at that moment.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.zenlanor.sports.activity.AlertSettingsActivity;
import com.zenlanor.sports.activity.LeagueDetailActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * 多处共用的回调。value 在 accept 中是提示文字资源，在 onLongClick 中是 SideSheetBehavior 的目标状态，
 * 在 onApplyWindowInsets 中是额外间距：
 *   kind=1  调整 LeagueDetailActivity 中视图的底部外边距
 *   其余    给传入视图加顶部内边距，并给 target 视图加顶部内边距与额外间距
 */
public final class PaddingInsetsListener implements Callback, OnApplyWindowInsetsListener, View.OnLongClickListener {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The parameter order is value, then kind, then target.
     */
    public PaddingInsetsListener(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void accept(Object resultCode) {
        AlertSettingsActivity activity = (AlertSettingsActivity) this.target;
        activity.getClass();
        // Passing an int makes Toast treat value as a string resource id, and 0 is the short
        // duration; resultCode is not used.
        Toast.makeText(activity, value, 0).show();
    }

    @Override
    public boolean onLongClick(View view) {
        ((SideSheetBehavior) this.target).setState(value);
        // Returning true consumes the long click.
        return true;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int extraPadding = value;
        Object ctx = this.target;
        switch (this.kind) {
            case 1: {
                LeagueDetailActivity activity = (LeagueDetailActivity) ctx;
                Insets bars = insets.getInsets(130);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) activity.viewPager.getLayoutParams();
                int combined = extraPadding + bars.bottom;
                // The layout params are set only when the margin changes, which avoids a relayout
                // on every insets pass. Example: an extra of 16 and a bottom inset of 48 give a
                // margin of 64.
                if (lp.bottomMargin != combined) {
                    lp.bottomMargin = combined;
                    activity.viewPager.setLayoutParams(lp);
                }
                // The insets are returned unconsumed, so later listeners and children still see
                // them.
                return insets;
            }
            default: {
                int topInset = insets.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), topInset, view.getPaddingRight(), view.getPaddingBottom());
                View v = (View) ctx;
                // The target view gets the top inset plus the extra value, which replaces its
                // existing top padding rather than adding to it.
                v.setPadding(v.getPaddingLeft(), extraPadding + topInset, v.getPaddingRight(), v.getPaddingBottom());
                return insets;
            }
        }
    }
}
