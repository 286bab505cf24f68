/*
 * A Checkable chip that exposes its id, which ChipSelectionTracker uses as its key, and accepts an
 * internal checked-change listener.
 */
package app.ui.chip;

import android.widget.Checkable;

public interface CheckableChipView extends Checkable {
    int getId();

    void setInternalOnCheckedChangeListener(com.google.android.material.internal.MaterialCheckable.OnCheckedChangeListener listener);
}
