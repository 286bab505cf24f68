package listeners;

import android.widget.CompoundButton;

import com.zenlanor.sports.fragment.StatsGoalsFragment;

/**
 * Checkbox callback chosen by kind. Kind 5: the "same venue" box of the goals stats reloads the
 * time distribution, which reads the box. Kind 4: the same for the corners stats.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.kind == 5) {
            ((StatsGoalsFragment) this.target).loadTimeDistributionData();
        } else if (this.kind == 4) {
            ((com.zenlanor.sports.fragment.StatsCornersFragment) this.target).loadHistoryIfNeeded();
        }
    }
}
