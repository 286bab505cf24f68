package app.parcel;

import androidx.collection.ArrayMap;

/**
 * Keyed, sectioned parcel storage. The three maps cache codec lookups and are shared by every
 * section opened from the same root.
 */
public abstract class ParcelBase {
    public final ArrayMap codecsByName;
    public final ArrayMap codecsByType;
    public final ArrayMap typedCodecs;

    public ParcelBase(ArrayMap codecsByName, ArrayMap codecsByType, ArrayMap typedCodecs) {
        this.codecsByName = codecsByName;
        this.codecsByType = codecsByType;
        this.typedCodecs = typedCodecs;
    }

    /** Returns a reader/writer for a nested section that shares these maps. */
    public abstract ParcelBase openSection();

    /** Moves to the entry with this key; false when it is not present. */
    public abstract boolean seekKey(int key);

    /** Starts writing a new entry with this key. */
    public abstract void startEntry(int key);
}
