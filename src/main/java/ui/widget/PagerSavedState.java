/*
 * Saved state for a pager view that stores the current position and the child's own saved state.
 * Its fields are written after the parent state and read back in the same order.
 */
package ui.widget;

import app.parcel.SavedStateCreator;

import androidx.customview.view.AbsSavedState;

import android.os.Parcel;
import android.os.Parcelable;

public final class PagerSavedState extends AbsSavedState {
    public static final Parcelable.Creator<PagerSavedState> CREATOR = new SavedStateCreator(17);
    public Parcelable childState;
    public int position;

    public PagerSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public PagerSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // A null class loader falls back to this class's loader, so readParcelable still has a
        // loader for childState.
        if (classLoader == null) {
            classLoader = PagerSavedState.class.getClassLoader();
        }
        // The read order must match writeToParcel: parent state, then position, then childState.
        this.position = parcel.readInt();
        this.childState = parcel.readParcelable(classLoader);
    }

    @Override
    public final String toString() {
        return com.huawei.secure.android.common.ssl.AppHelpers.appendAndBuild(new StringBuilder("FragmentPager.SavedState{")
                .append(Integer.toHexString(System.identityHashCode(this))).append(" position="), this.position, "}");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The parent state goes first so the parcel constructor's super call consumes it before
        // reading position.
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.position);
        parcel.writeParcelable(this.childState, i);
    }
}
