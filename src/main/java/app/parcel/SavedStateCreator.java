/*
 * Rebuilds saved view and bundle state from a Parcel. There is one creator instance per
 * saved-state class, and its kind picks both the class that createFromParcel constructs and the
 * array type that newArray returns. The two switches must stay in step so that each kind yields
 * arrays of its own class.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.BundleState;
import app.state.NullSafeBundleState;
import app.ui.chip.ChipGroupSavedState;

/**
 * Parcelable creator shared by the saved-state classes; kind picks the class it builds.
 * 12 ChipGroupSavedState, 13 NullSafeBundleState, 14 BundleState, 17 ui.widget.PagerSavedState,
 * 18 app.ui.callbacks.PagerSavedState.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Fixed at construction, so one creator instance always builds the same class.
     */
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        // Any kind other than 12, 13, 14 or 17 falls to the default branch and builds the
        // callbacks PagerSavedState, not only kind 18.
        switch (kind) {
            case 12:
                return new ChipGroupSavedState(parcel, loader);
            case 13:
                return new NullSafeBundleState(parcel, loader);
            case 14:
                return new BundleState(parcel, loader);
            case 17:
                return new ui.widget.PagerSavedState(parcel, loader);
            default:
                return new app.ui.callbacks.PagerSavedState(parcel, loader);
        }
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // The plain Parcelable path passes a null loader into the same switch, so both entry
        // points build the same class for a given kind.
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 12:
                return new ChipGroupSavedState[size];
            case 13:
                return new NullSafeBundleState[size];
            case 14:
                return new BundleState[size];
            case 17:
                return new ui.widget.PagerSavedState[size];
            default:
                return new app.ui.callbacks.PagerSavedState[size];
        }
    }
}
