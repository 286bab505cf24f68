/*
 * Receives the date chosen in a DatePickerDialog and writes it into one of six hosts chosen by
 * kind, converting the picker's zero-based month as each host needs. Each branch first stores the
 * date in the host's field, then asks the host to redraw its date controls and reload content, so
 * the reload sees the new date.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.FortuneActivity;
import com.zenlanor.sports.activity.MatchScanActivity;
import com.zenlanor.sports.activity.ScanRecordsActivity;
import com.zenlanor.sports.fragment.FragmentFavorite;
import com.zenlanor.sports.fragment.MyRecapListFragment;
import com.zenlanor.sports.fragment.MyRecommendationsFragment;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;

import app.alerts.UiActionRunnable;

/**
 * Date-set listener that dispatches the picked date to one of several hosts
 * depending on {@code kind}.
 */
public final class DateSetRouter implements DatePickerDialog.OnDateSetListener {
    /**
     * Branch selector; values above 4 reach the recommendations branch.
     */
    public final int kind;
    public final Object target;

    public DateSetRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (kind) {
            case 0: { // FortuneActivity
                FortuneActivity host = (FortuneActivity) target;
                // DatePicker months run 0 to 11, so month 0 with day 5 is formatted as "-01-05"
                // after the four-digit year.
                String dateStr = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                host.birthDate = dateStr;
                host.birthText.setText(dateStr);
                return;
            }
            case 1: { // MatchScanActivity
                MatchScanActivity host1 = (MatchScanActivity) target;
                // Joda-Time months are 1-based, hence month + 1; the time of day is set to
                // midnight.
                host1.startDate = new DateTime(year, month + 1, dayOfMonth, 0, 0);
                host1.startDateView.setText(host1.formatDateLabel(host1.startDate));
                host1.updateRangeLabel();
                return;
            }
            case 2: { // ScanRecordsActivity
                ScanRecordsActivity host2 = (ScanRecordsActivity) target;
                DateTime picked = new DateTime(year, month + 1, dayOfMonth, 0, 0);
                host2.selectedDate = picked.toString("yyyy-MM-dd");
                host2.buildDateBar(picked);
                host2.updateSelection();
                host2.refreshList();
                final HorizontalScrollView sv = (HorizontalScrollView) host2.findViewById(R.id.date_scroll_view);
                if (sv != null) {
                    // Scrolling is posted to the date container rather than run now, so it runs on
                    // the main thread after the date bar has been rebuilt in this call.
                    host2.dateContainer.post(new UiActionRunnable(host2, 24, sv));
                }
                return;
            }
            case 3: { // FragmentFavorite
                FragmentFavorite host3 = (FragmentFavorite) target;
                String dateStr = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                host3.selectedDate = dateStr;
                // Choosing a date turns off favorites-only mode before reloading.
                host3.favoritesOnly = false;
                if (host3.dateContainer != null) {
                    int i = 0;
                    // If an existing tab carries this date string as its tag, the tab row is kept
                    // and only the selection and data are refreshed.
                    while (i < host3.dateContainer.getChildCount()) {
                        if (dateStr.equals((String) host3.dateContainer.getChildAt(i).getTag())) {
                            host3.updateDateTabSelection();
                            host3.loadFavorites();
                            return;
                        }
                        i++;
                    }
                }
                // Otherwise the tab row is rebuilt around the picked date; a parse failure is
                // logged and only the selection is refreshed, and favorites load in both cases.
                try {
                    host3.buildDateTabs(DateTime.parse(dateStr));
                } catch (Exception e) {
                    Log.e("corner_debug", "Error parsing selected date: " + dateStr, e);
                    host3.updateDateTabSelection();
                }
                host3.loadFavorites();
                return;
            }
            case 4: { // MyRecapListFragment
                MyRecapListFragment host4 = (MyRecapListFragment) target;
                Calendar calendar = Calendar.getInstance();
                // Calendar.set takes the zero-based month as is, while the stored filter adds 1
                // and drops separators, so month 0 with day 5 ends in "0105".
                calendar.set(year, month, dayOfMonth);
                host4.selectedFilter = String.format(Locale.US, "%04d%02d%02d", year, month + 1, dayOfMonth);
                // The strip is rebuilt around the picked day with argument 3 before loading
                // starts.
                host4.buildDateStrip(calendar, 3);
                host4.showLoading();
                return;
            }
            // Same steps as the recap branch, writing into the recommendations fragment's filter
            // label.
            default: { // MyRecommendationsFragment
                MyRecommendationsFragment host5 = (MyRecommendationsFragment) target;
                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(year, month, dayOfMonth);
                host5.selectedFilterLabel = String.format(Locale.US, "%04d%02d%02d", year, month + 1, dayOfMonth);
                host5.buildDateStrip(calendar2, 3);
                host5.showLoading();
                return;
            }
        }
    }
}
