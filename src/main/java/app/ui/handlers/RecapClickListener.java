/*
 * Click handler for the recap list's filter controls: mode 0 opens the filter dialog, mode 1
 * resets to all days and reloads, and any other mode opens a date picker.
 */
package app.ui.handlers;

import android.app.DatePickerDialog;
import android.view.View;

import app.listeners.DateSetRouter;
import com.zenlanor.sports.fragment.MyRecapListFragment;

import java.util.ArrayList;
import java.util.Calendar;

public final class RecapClickListener implements View.OnClickListener {
    public final int mode;
    public final MyRecapListFragment fragment;

    public RecapClickListener(MyRecapListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                this.fragment.showFilterDialog();
                return;
            case 1:
                MyRecapListFragment fragment = this.fragment;
                // Every date view is deselected and only the all-days button is selected, and
                // selectedFilter is cleared before showLoading runs.
                for (View date : (ArrayList<View>) fragment.dateViews) {
                    date.setSelected(false);
                }
                fragment.allDaysButton.setSelected(true);
                fragment.selectedFilter = null;
                fragment.showLoading();
                return;
            default:
                fragment = this.fragment;
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date; Calendar.MONTH is zero-based, as
                // DatePickerDialog expects, and the chosen date goes to DateSetRouter with mode 4.
                new DatePickerDialog(fragment.getContext(), new DateSetRouter(4, fragment), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
        }
    }
}
