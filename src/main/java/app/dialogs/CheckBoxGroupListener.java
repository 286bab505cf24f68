package app.dialogs;

import android.view.View;
import android.widget.CheckBox;

/**
 * The reset button of the column settings sheet: clears every box it was given (the "save as
 * default" box first, then the column boxes); the column boxes' listeners update the flags.
 */
public final class CheckBoxGroupListener implements View.OnClickListener {
    public final CheckBox[] boxes;

    public CheckBoxGroupListener(CheckBox... boxes) {
        this.boxes = boxes;
    }

    @Override
    public void onClick(View v) {
        for (CheckBox box : this.boxes) {
            if (box != null) {
                box.setChecked(false);
            }
        }
    }
}
