package app.dialogs;

import android.view.View;

import com.zenlanor.sports.dialog.CountryPickerBottomSheet;

/**
 * Clicks on the country picker sheet: kind 0 is the close button, any other kind the dimmed area
 * around the sheet. Both close the sheet without choosing.
 */
public final class CountryPickerClickListener implements View.OnClickListener {
    public final CountryPickerBottomSheet sheet;
    public final int kind;

    public CountryPickerClickListener(CountryPickerBottomSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
    }
}
