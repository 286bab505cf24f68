/*
 * Slider listener that turns the slider value into a whole-hour count on MatchScanActivity, shows
 * it through scan_hours_format and then refreshes the range label.
 */
package app.listeners;

import android.widget.TextView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.MatchScanActivity;

public final class MatchScanProgressListener implements com.google.android.material.slider.Slider.OnChangeListener {
    public final MatchScanActivity activity;

    public MatchScanProgressListener(MatchScanActivity matchScanActivity) {
        this.activity = matchScanActivity;
    }

    @Override
    public final void onValueChange(com.google.android.material.slider.Slider slider, float f, boolean fromUser) {
        Object[] objArr = new Object[1];
        // The cast truncates, so 6.9 becomes 6. hourCount is stored before updateRangeLabel is
        // called.
        int i = (int) f;
        MatchScanActivity activity = this.activity;
        activity.hourCount = i;
        TextView textView = activity.countView;
        objArr[0] = i;
        textView.setText(activity.getString(R.string.scan_hours_format, objArr));
        activity.updateRangeLabel();
    }
}
