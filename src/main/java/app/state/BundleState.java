/*
 * Saved view state that carries one Bundle after the superclass state. The constructor reads in
 * the same order that writeToParcel writes, which unparceling needs in order to restore the
 * Bundle.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleState extends androidx.customview.view.AbsSavedState {
    public static final Parcelable.Creator<BundleState> CREATOR = new app.parcel.SavedStateCreator(14);
    public final Bundle bundle;

    public BundleState(Parcel in, ClassLoader loader) {
        super(in, loader);
        Bundle bundle = in.readBundle(loader);
        this.bundle = bundle;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBundle(bundle);
    }
}
