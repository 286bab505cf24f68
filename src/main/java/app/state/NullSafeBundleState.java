/*
 * Saved view state holding one Bundle, written after the superclass state and read back in that
 * same order.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class NullSafeBundleState extends androidx.customview.view.AbsSavedState {
    public static final Parcelable.Creator<NullSafeBundleState> CREATOR = new app.parcel.SavedStateCreator(13);
    public final Bundle bundle;

    public NullSafeBundleState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // A null loader falls back to this class's own class loader before the Bundle is read.
        Bundle bundle = in.readBundle(loader == null ? NullSafeBundleState.class.getClassLoader() : loader);
        this.bundle = bundle;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBundle(bundle);
    }
}
