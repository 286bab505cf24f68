/*
 * Applies a date picked in a date dialog to the match schedule fragment. It stores the date on the
 * fragment, writes it as a yyyy-MM-dd label with direction "date" into the shared filter state,
 * then resets the fragment, rebuilds the date strip and reloads matches.
 */
package app.ui.handlers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.alerts.FilterState;

import com.zenlanor.sports.fragment.FragmentMatchSchedule;

import org.joda.time.DateTime;

/**
 * Call: 选中日期后更新 FilterState，重新加载列表并刷新日期显示
 */
public final class MatchScheduleDateListener implements DatePickerDialog.OnDateSetListener {
    public final FragmentMatchSchedule schedule;

    public MatchScheduleDateListener(FragmentMatchSchedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months start at 0 and Joda months at 1, so month + 1 turns picker month 0
        // into January; the time is set to midnight.
        DateTime selected = new DateTime(year, month + 1, day, 0, 0);
        FragmentMatchSchedule f = schedule;
        f.pickedDate = selected;
        String dateStr = selected.toString("yyyy-MM-dd");
        FilterState state = (FilterState) f.stateHolder.target;
        state.label = dateStr;
        state.pageDirection = "date";
        // Order matters: the fragment is reset, the strip rebuilt around the picked date and its
        // selection updated before loadMatches fetches data.
        f.reset();
        f.buildDateStrip(f.pickedDate);
        f.updateDateSelection();
        f.loadMatches();
    }
}
