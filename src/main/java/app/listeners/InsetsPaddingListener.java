/*
 * Turns system window insets into padding on a view, with kind choosing the mode. Kinds 0 to 2
 * behave the same: the bottom padding becomes basePadding plus the bottom inset of type mask 10,
 * which is navigationBars | ime in WindowInsetsCompat.Type. Any other kind sets the top padding to
 * the statusBars (type 1) inset and raises the minimum height to basePadding plus that inset. The
 * insets are returned unconsumed, so child views still receive them.
 */
package app.listeners;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.zenlanor.sports.activity.AlertConditionEditActivity;
import com.zenlanor.sports.activity.AlertEditActivity;
import com.zenlanor.sports.activity.AlertLeaguePickerActivity;
import com.zenlanor.sports.activity.PlanDetailActivity;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    // 0-2: pad the bottom by the inset, other: pad the top and grow the minimum height
    public final int kind;
    public final int basePadding;

    /**
     * The arguments come in the order (basePadding, kind), which is the reverse of the field
     * order.
     */
    public InsetsPaddingListener(int i, int i2) {
        this.kind = i2;
        this.basePadding = i;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets2) {
        int i = this.kind;
        int i2 = this.basePadding;
        switch (i) {
            case 0:
                int i3 = AlertConditionEditActivity.ZERO_VALUE;
                // Example: basePadding 16 and a 48-pixel bottom inset give bottom padding 64; the
                // left, top and right padding are kept.
                int bottom = windowInsets2.getInsets(10).bottom;
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), i2 + bottom);
                return windowInsets2;
            case 1:
                String[] strArr = AlertEditActivity.OPTIONS;
                int bottom2 = windowInsets2.getInsets(10).bottom;
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), i2 + bottom2);
                return windowInsets2;
            case 2:
                int i4 = AlertLeaguePickerActivity.DEFAULT_MODE;
                int bottom3 = windowInsets2.getInsets(10).bottom;
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), i2 + bottom3);
                return windowInsets2;
            default:
                int i5 = PlanDetailActivity.DEFAULT_STATE;
                // Example: basePadding 56 and a 24-pixel status bar give top padding 24 and
                // minimum height 80, while the bottom padding is kept.
                int top = windowInsets2.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                view.setMinimumHeight(i2 + top);
                return windowInsets2;
        }
    }
}
