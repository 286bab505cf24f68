/*
 * Handles replies to NoteTagManager requests: type 0 for the default tag fetch, and every other
 * type for adding a user tag. onHttpTaskSuccessBackground parses the reply, updates the manager's
 * lists and saves them to the cache. onHttpTaskSuccess only reports to the listener. Both paths
 * treat a reply as successful only when its success field reads as "1". The listener may be null,
 * and every report is skipped then.
 */
package app.feature;

import android.util.Log;

import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoteTagResponseHandler implements HttpTaskDelegate {
    /**
     * 0 selects the default tag fetch branches; any other value selects the add tag branches.
     */
    public final int type;
    public final NoteTagManager noteTagManager;
    public final NoteTagListener listener;

    public NoteTagResponseHandler(NoteTagManager noteTagManager, NoteTagListener noteTagListener, int i) {
        this.type = i;
        this.noteTagManager = noteTagManager;
        this.listener = noteTagListener;
    }

    private final void logError(String str) {
    }

    private final void logInfo(String str) {
    }

    @Override
    public final void onBeginTask(String str) {
        // No type does anything when a task begins.
        switch (this.type) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception error, String tag, String message) {
        // Both branches log, pass the network message to the listener if there is one, and return
        // true.
        switch (this.type) {
            case 0:
                Log.e("NoteTagManager", "Network error fetching default tags", error);
                NoteTagListener noteTagListener = this.listener;
                if (noteTagListener != null) {
                    noteTagListener.onError(message);
                }
                return true;
            case 1:
            default:
                Log.e("NoteTagManager", "Network error adding tag", error);
                NoteTagListener noteTagListener2 = this.listener;
                if (noteTagListener2 != null) {
                    noteTagListener2.onError(message);
                }
                return true;
        }
    }

    @Override
    public final void onHttpTaskSuccess(String response, String tag) {
        switch (this.type) {
            case 0:
                NoteTagListener noteTagListener = this.listener;
                if (noteTagListener != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString turns a numeric 1 into "1", so both forms pass, and a missing
                        // field defaults to "0". On failure the server's own message is passed on.
                        if ("1".equals(jsonObject.optString("success", "0"))) {
                            noteTagListener.onSuccess();
                            break;
                        } else {
                            noteTagListener.onError(jsonObject.optString("message", "Failed to fetch default tags"));
                            break;
                        }
                    } catch (Exception e) {
                        // Reply text that is not a JSON object gets a generic string resource
                        // instead.
                        String string = MyApplication.appContext.getString(2131954810, new Object[0]);
                        if (noteTagListener != null) {
                            noteTagListener.onError(string);
                            return;
                        }
                        return;
                    }
                }
                return;
            default:
                NoteTagListener noteTagListener2 = this.listener;
                try {
                    // Unlike type 0, a failed add reports a fixed string resource rather than the
                    // server's message.
                    if ("1".equals(new JSONObject(response).optString("success", "0"))) {
                        if (noteTagListener2 != null) {
                            noteTagListener2.onSuccess();
                            return;
                        }
                        return;
                    }
                    String string2 = MyApplication.appContext.getString(2131954804, new Object[0]);
                    if (noteTagListener2 != null) {
                        noteTagListener2.onError(string2);
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    if (noteTagListener2 != null) {
                        noteTagListener2.onError(MyApplication.appContext.getString(2131954810, new Object[0]));
                        return;
                    }
                    return;
                }
        }
    }

    @Override
    public final void onHttpTaskSuccessBackground(String response, String tag) {
        String text;
        switch (this.type) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.optString("success", "0"))) {
                        // The tag array is read from data.tags when data is a JSON object, else
                        // from a top-level tags. If it is missing, getJSONArray throws before the
                        // lock and the list stays as it was.
                        JSONArray tagsArray = (!jsonObject.has("data") || jsonObject.optJSONObject("data") == null) ? jsonObject.getJSONArray("tags") : jsonObject.optJSONObject("data").getJSONArray("tags");
                        synchronized (this.noteTagManager.defaultTags) {
                            this.noteTagManager.defaultTags.clear();
                            for (int i = 0; i < tagsArray.length(); i++) {
                                Object item = tagsArray.get(i);
                                String id = null;
                                // Entries may be objects with id and text, or bare strings that
                                // get a null id. Example: "a", {"id":"7","text":"b"}, {"text":""}
                                // yields (null, a) and (7, b), and the empty text is dropped.
                                if (item instanceof JSONObject) {
                                    JSONObject tagObject = (JSONObject) item;
                                    String tagId = tagObject.optString("id", null);
                                    text = tagObject.optString("text", "");
                                    id = tagId;
                                } else {
                                    text = tagsArray.getString(i);
                                }
                                if (text != null && !text.isEmpty()) {
                                    this.noteTagManager.defaultTags.add(new MatchInfo(id, text));
                                }
                            }
                        }
                        NoteTagManager.saveDefaultTags(this.noteTagManager);
                        this.noteTagManager.defaultTags.size();
                        return;
                    }
                    Log.e("NoteTagManager", "Fetch default tags failed: " + jsonObject.optString("message", "Failed to fetch default tags"));
                    return;
                } catch (Exception e) {
                    Log.e("NoteTagManager", "Error parsing fetch default tags response", e);
                    return;
                }
            default:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.optString("success", "0"))) {
                        // The tag object is read from inside data when data is a JSON object,
                        // otherwise from the top level.
                        if (jsonObject.has("data") && jsonObject.optJSONObject("data") != null) {
                            jsonObject = jsonObject.optJSONObject("data");
                        }
                        JSONObject tagObject = jsonObject.getJSONObject("tag");
                        // Both id and text are required; getString throws if either is missing,
                        // and the catch logs it without adding anything.
                        this.noteTagManager.userTags.add(new MatchInfo(tagObject.getString("id"), tagObject.getString("text")));
                        NoteTagManager.saveUserTags(this.noteTagManager);
                        return;
                    }
                    Log.e("NoteTagManager", "Add tag failed: " + MyApplication.appContext.getString(2131954804, new Object[0]));
                    return;
                } catch (Exception e2) {
                    Log.e("NoteTagManager", "Error parsing add tag response", e2);
                    return;
                }
        }
    }
}
