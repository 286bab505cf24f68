/*
 * Saves two ints and a nested Parcelable on top of the base view state. writeToParcel and the
 * Parcel constructor must keep one order (first, second, then child) because a Parcel is read back
 * sequentially.
 */
package app.ui.callbacks;

import app.parcel.SavedStateCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class PagerSavedState extends View.BaseSavedState {
    public static final Creator CREATOR = new SavedStateCreator(18);

    public Parcelable childState;

    public int firstValue;

    public int secondValue;

    public PagerSavedState(Parcelable abstractSavedState) {
        super(abstractSavedState);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.firstValue);
        parcel.writeInt(this.secondValue);
        parcel.writeParcelable(this.childState, i);
    }

    public PagerSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.firstValue = parcel.readInt();
        this.secondValue = parcel.readInt();
        // The given class loader is needed to rebuild the nested state's class.
        this.childState = parcel.readParcelable(classLoader);
    }
}
