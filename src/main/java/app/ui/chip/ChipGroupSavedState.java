/*
 * Adds one checked flag to a view's saved state, stored in the parcel as an int after the
 * superclass data.
 */
package app.ui.chip;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.SavedStateCreator;
import androidx.customview.view.AbsSavedState;

public final class ChipGroupSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ChipGroupSavedState> CREATOR = new SavedStateCreator(12);
    public boolean checked;

    public ChipGroupSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Reads in the same order that writeToParcel writes; any value but 1 gives false.
        this.checked = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.checked ? 1 : 0);
    }

    /**
     * Built from a super state only, so checked starts false.
     */
    public ChipGroupSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
