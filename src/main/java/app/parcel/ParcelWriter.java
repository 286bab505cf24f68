package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

public final class ParcelWriter extends ParcelBase {
    public final Parcel parcel;
    public final int startPosition;

    /**
     * End position of this section in the parcel; seeking stops here.
     */
    public final int endPosition;

    /**
     * Map from keys of written entries to the parcel position where each
     * entry's size is stored.
     */
    public final SparseIntArray positions = new SparseIntArray();

    /**
     * Current read position in the parcel.
     */
    public int position;

    /**
     * Key value of the entry last read while seeking.
     */
    public int currentKey = -1;

    /**
     * Key value of the latest unclosed entry, or -1 if none was written.
     */
    public int openKey = -1;

    public final String prefix;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), /*prefix=*/ "",
                new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    public ParcelWriter(Parcel parcel, int startPosition, int endPosition,
            String prefix, ArrayMap codecsByName,
            ArrayMap codecsByType,
            ArrayMap typedCodecs) {
        super(codecsByName, codecsByType, typedCodecs);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.prefix = prefix;
    }

    /**
     * Returns a new instance for a sub-section, sharing this instance's
     * maps.
     */
    @Override
    public ParcelWriter openSection() {
        // If nothing has been read yet, the section inherits this end position; otherwise it ends
        // at the current read position. Each nesting level adds two spaces to the prefix.
        return new ParcelWriter(parcel, parcel.dataPosition(),
                position == startPosition ? endPosition : position,
                prefix + "  ", codecsByName, codecsByType, typedCodecs);
    }

    @Override
    public boolean seekKey(int key) {
        while (position < endPosition) {
            // Keys are compared as decimal strings: when searching 10 the search stops at key 9,
            // because "9" sorts after "10".
            if (currentKey == key) {
                return true;
            } else if (((Object) currentKey).toString().compareTo(
                    ((Object) key).toString()) > 0) {
                // The current key lexicographically follows the searched key --
                // assume that keys are ordered and end the search.
                return false;
            }

            // Each entry begins with its total size, then its key. The size counts both header
            // ints, so adding it lands on the next entry: an 8-byte payload gives 16.
            parcel.setDataPosition(position);
            int entrySize = parcel.readInt();
            currentKey = parcel.readInt();
            position += entrySize;
        }

        // The last entry read before reaching the end may be the searched one.
        return currentKey == key;
    }

    @Override
    public void startEntry(int key) {
        // The 0 written as a placeholder is back-filled only when the next entry starts. A
        // negative key also skips this step.
        if (openKey >= 0) {
            // Write previous entry's size to its start position.
            int openKeyStart = positions.get(openKey);
            int currentPos = parcel.dataPosition();
            // The position is restored afterwards so that later writes keep appending at the end.
            parcel.setDataPosition(openKeyStart);
            parcel.writeInt(currentPos - openKeyStart);
            parcel.setDataPosition(currentPos);
        }
        openKey = key;
        // A repeated key replaces the stored size position of the earlier entry.
        positions.put(openKey, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(key);
    }
}
