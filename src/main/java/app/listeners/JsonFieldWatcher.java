/*
 * Keeps a JSONArray in step with an edit field: after every text change the whole current text is
 * stored as the "value" field of the entry at index. If the index is out of range or the entry is
 * not an object, the exception is swallowed and the edit is not recorded.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import org.json.JSONArray;

/** Writes the edited text into the "value" field of an entry of a JSONArray. */
public final class JsonFieldWatcher implements TextWatcher {

    public final JSONArray array;
    public final int index;

    public JsonFieldWatcher(JSONArray array, int index) {
        this.array = array;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            array.getJSONObject(index).put("value", editable.toString());
        } catch (Exception ignored) {
        }
    }
}
