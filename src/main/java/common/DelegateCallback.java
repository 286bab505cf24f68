/*
 * Turns the server's tag reply into NoteTagManager's cached user tags. It clears and refills them
 * under a lock on that list, saves them through NoteTagManager.saveUserTags, and reports the
 * outcome to an optional LoadCallback.
 */
package common;

import android.util.Log;

import app.feature.LoadCallback;
import app.feature.MatchInfo;
import app.feature.NoteTagManager;

import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply to NoteTagManager.loadUserTags (kind 19): replaces the cached user note tags with the list
 * the server sent (under data, or data.tags), stores them, and reports to the callback.
 */
public final class DelegateCallback implements HttpTaskDelegate {
    public final NoteTagManager manager;
    public final int kind;
    public final LoadCallback callback;

    public DelegateCallback(NoteTagManager manager, int kind, LoadCallback callback) {
        this.manager = manager;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onBeginTask(String taskName) {
    }

    @Override
    public final void onHttpTaskSuccess(String response, String taskName) {
        boolean ok = false;
        try {
            JSONObject json = new JSONObject(response);
            // optString also turns a numeric 1 into "1", so both forms count as success.
            if ("1".equals(json.optString("success", "0"))) {
                JSONArray tags = json.optJSONArray("data");
                if (tags == null && json.optJSONObject("data") != null) {
                    tags = json.optJSONObject("data").optJSONArray("tags");
                }
                // The cache is cleared only when a tag array was found. A failed or malformed
                // reply keeps the old tags, while an empty array clears them and still reports
                // true.
                if (tags != null) {
                    // Other code that reads userTags from another thread must lock the same list
                    // to see a whole replacement.
                    synchronized (manager.userTags) {
                        manager.userTags.clear();
                        for (int i = 0; i < tags.length(); i++) {
                            JSONObject tag = tags.optJSONObject(i);
                            // Entries that are not objects, or have no text, are skipped.
                            if (tag == null || !tag.has("text")) continue;
                            String text = tag.optString("text");
                            // A tag without an id uses its text, as in the stored copy.
                            manager.userTags.add(new MatchInfo(tag.optString("id", text), text));
                        }
                    }
                    NoteTagManager.saveUserTags(manager);
                    ok = true;
                }
            }
        } catch (Exception e) {
            Log.e("NoteTagManager", "Error parsing user tags response", e);
        }
        // The callback is optional. It hears false for any reply without a tag array, including
        // parse errors.
        if (callback != null) callback.onComplete(ok);
    }

    @Override
    public final boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
        if (callback != null) callback.onComplete(false);
        return true;
    }
}
