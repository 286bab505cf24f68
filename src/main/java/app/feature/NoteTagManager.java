/*
 * Keeps two in-memory tag lists, the default tags and the signed-in user's own tags, and mirrors
 * each to its own JSON string in the note_tags SharedPreferences file. getInstance lazily creates
 * the single manager. The constructor first restores both lists from that cache and then starts a
 * server fetch of the default tags. Server replies go to NoteTagResponseHandler, which replaces or
 * extends the lists and writes them back through saveDefaultTags and saveUserTags. Most code that
 * touches a list synchronizes on the list itself, and readers get copies rather than the live
 * lists.
 */
package app.feature;

import app.alerts.CompanyFilterPrefs;

import app.alerts.AlertUtils;
import app.http.NetworkTaskManager;
import app.prefs.UserProfileHolder;

import app.net.UriBuilders;

import common.DelegateCallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.zenlanor.sports.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoteTagManager implements DataLoader {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built manager.
     */
    public static volatile NoteTagManager instance;
    /**
     * MatchInfo entries whose id may be null; reads and replacement lock on the list.
     */
    public final ArrayList defaultTags;
    public final SharedPreferences prefs;
    /**
     * MatchInfo entries for the user's own tags; the cache always supplies an id, falling back to
     * the text.
     */
    public final ArrayList userTags;

    public NoteTagManager() {
        this.defaultTags = new ArrayList();
        this.userTags = new ArrayList();
        this.prefs = MyApplication.appContext.getSharedPreferences("note_tags", 0);
        String string = this.prefs.getString("default_tags_json", null);
        if (string != null) {
            try {
                // Rebuilds the list under its lock. A missing text field throws and stops the
                // loop, so entries parsed before it stay and the error is logged.
                synchronized (this.defaultTags) {
                    this.defaultTags.clear();
                    JSONArray jsonArray = new JSONArray(string);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        this.defaultTags.add(new MatchInfo(jsonObject.optString("id", null), jsonObject.getString("text")));
                    }
                }
                this.defaultTags.size();
            } catch (Exception e) {
                Log.e("NoteTagManager", "Error loading default tags from cache", e);
            }
        }
        String string2 = this.prefs.getString("user_tags_json", null);
        if (string2 != null) {
            try {
                synchronized (this.userTags) {
                    this.userTags.clear();
                    JSONArray jsonArray2 = new JSONArray(string2);
                    for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
                        JSONObject jsonObject2 = jsonArray2.getJSONObject(i2);
                        String string3 = jsonObject2.getString("text");
                        // A cached user tag without an id uses its text as the id.
                        this.userTags.add(new MatchInfo(jsonObject2.optString("id", string3), string3));
                    }
                }
                this.userTags.size();
            } catch (Exception e2) {
                Log.e("NoteTagManager", "Error loading user tags from cache", e2);
            }
        }
        // Runs after the cache load, so the cached defaults are in place until the type-0 handler
        // replaces them; no listener is passed.
        fetchDefaultTags(null);
    }

    /**
     * Serializes under the list's lock and writes after releasing it. JSONObject.put with a null
     * id drops that key, which the constructor reads back as the text.
     */
    public static void saveUserTags(NoteTagManager noteTagManager) {
        try {
            JSONArray jsonArray = new JSONArray();
            synchronized (noteTagManager.userTags) {
                Iterator iterator = noteTagManager.userTags.iterator();
                while (iterator.hasNext()) {
                    MatchInfo tag = (MatchInfo) iterator.next();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", tag.id);
                    jsonObject.put("text", tag.text);
                    jsonArray.put(jsonObject);
                }
            }
            // apply commits the preference write asynchronously.
            noteTagManager.prefs.edit().putString("user_tags_json", jsonArray.toString()).apply();
            noteTagManager.userTags.size();
        } catch (Exception e) {
            Log.e("NoteTagManager", "Error saving user tags to cache", e);
        }
    }

    public static void saveDefaultTags(NoteTagManager noteTagManager) {
        try {
            JSONArray jsonArray = new JSONArray();
            synchronized (noteTagManager.defaultTags) {
                Iterator iterator = noteTagManager.defaultTags.iterator();
                while (iterator.hasNext()) {
                    MatchInfo tag = (MatchInfo) iterator.next();
                    JSONObject jsonObject = new JSONObject();
                    String str = tag.id;
                    // An entry without an id is saved with only its text, and the constructor
                    // reads that back as a null id.
                    if (str != null) {
                        jsonObject.put("id", str);
                    }
                    jsonObject.put("text", tag.text);
                    jsonArray.put(jsonObject);
                }
            }
            noteTagManager.prefs.edit().putString("default_tags_json", jsonArray.toString()).apply();
            noteTagManager.defaultTags.size();
        } catch (Exception e) {
            Log.e("NoteTagManager", "Error saving default tags to cache", e);
        }
    }

    /**
     * The second null check inside the lock stops two threads from both building a manager, which
     * would each load the cache and fetch defaults.
     */
    public static NoteTagManager getInstance() {
        if (instance == null) {
            synchronized (NoteTagManager.class) {
                if (instance == null) {
                    instance = new NoteTagManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void clear() {
        synchronized (this.userTags) {
            this.userTags.clear();
        }
        this.prefs.edit().remove("user_tags_json").apply();
    }

    @Override
    public final void load(LoadCallback callback) {
        // When logged out the callback gets false at once; otherwise it is passed on to the user
        // tag fetch, which does not call it while logged out.
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
            Log.w("NoteTagManager", "User not logged in, skipping tag fetch");
            callback.onComplete(false);
        } else {
            loadUserTags(callback);
        }
    }

    /**
     * Returns a copy of the user tags taken under the lock, so callers can iterate while responses
     * change the live list.
     */
    public final ArrayList getAvatarBaseUrl() {
        ArrayList copy;
        synchronized (this.userTags) {
            copy = new ArrayList(this.userTags);
        }
        return copy;
    }

    /**
     * Runs three checks before sending: login, the tag count against the account limit, and an
     * exact case-sensitive text match against existing tags. Each failure reports through onError.
     * The tag is not added here; the type-1 handler appends it once the server confirms.
     */
    public final void addUserTag(String text, NoteTagListener noteTagListener) {
        String string2;
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
            noteTagListener.onError(MyApplication.appContext.getString(2131954807, new Object[0]));
            return;
        }
        boolean isPremium = UserProfileHolder.getProfileInstance().isUserTypeTwoOrAbove();
        // The limit is 5 tags, or 50 when isUserTypeTwoOrAbove is true. Example: a basic user with
        // 5 tags gets the message formatted with 5 and 50, and a premium user with 50 gets the one
        // formatted with 50.
        int noteTagLimit = 5;
        if (isPremium) {
            noteTagLimit = 50;
        }
        synchronized (this.userTags) {
            if (this.userTags.size() >= noteTagLimit) {
                if (isPremium) {
                    Context context = MyApplication.appContext;
                    Object[] formatArgs = {50};
                    string2 = context.getString(2131954809, formatArgs);
                } else {
                    Context context = MyApplication.appContext;
                    Object[] formatArgs = {5, 50};
                    string2 = context.getString(2131954808, formatArgs);
                }
                noteTagListener.onError(string2);
                return;
            }
        }
        synchronized (this.userTags) {
            Iterator iterator = this.userTags.iterator();
            while (iterator.hasNext()) {
                if (((MatchInfo) iterator.next()).text.equals(text)) {
                    Context context = MyApplication.appContext;
                    Object[] formatArgs = new Object[0];
                    noteTagListener.onError(context.getString(2131954805, formatArgs));
                    return;
                }
            }
        }
        Uri.Builder builder = UriBuilders.newBuilder();
        String url = com.huawei.secure.android.common.ssl.AppHelpers.appendUserIdAndSign(com.huawei.secure.android.common.ssl.AppHelpers.chainThreePaths(builder, "m3",
                "user", "add_note_tag"), "u", builder);
        HashMap hashMap = com.huawei.secure.android.common.ssl.AppHelpers.singleEntryMap("tag_text", text);
        // The tag text goes in a single-entry map under tag_text, and the reply goes to a type-1
        // NoteTagResponseHandler.
        NetworkTaskManager.getInstance().submitTask("add_user_note_tag", url, null, hashMap, new NoteTagResponseHandler(this, noteTagListener, 1));
    }

    /**
     * Sends a DELETE with the tag text as a query parameter. userTags is not changed here; any
     * handling of the result happens in the CompanyFilterPrefs callback built with kind 27.
     */
    public final void deleteUserTag(String text, NoteTagListener noteTagListener) {
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
            noteTagListener.onError(MyApplication.appContext.getString(2131954807, new Object[0]));
            return;
        }
        Uri.Builder builder = UriBuilders.newBuilder();
        String url = com.huawei.secure.android.common.ssl.AppHelpers.appendUserIdAndSign(com.huawei.secure.android.common.ssl.AppHelpers.chainThreePaths(builder, "m3",
                "user", "delete_note_tag").appendQueryParameter("tag_text", text), "u", builder);
        NetworkTaskManager.getInstance().fetchWithDefaults("delete_user_note_tag", url, "DELETE", null, null, new CompanyFilterPrefs(this, text, noteTagListener, 27, false));
    }

    /**
     * Unlike the user tag calls, this fetch has no login check and signs the URL without the user
     * id parts. The listener may be null, as when called from the constructor.
     */
    public final void fetchDefaultTags(NoteTagListener noteTagListener) {
        Uri.Builder builder = UriBuilders.newBuilder();
        builder.appendPath("m3").appendPath("user").appendPath("default_note_tags");
        String url = AlertUtils.signUrl(builder);
        NetworkTaskManager.getInstance().fetchWithDefaults("fetch_default_note_tags", url, "GET", null, null, new NoteTagResponseHandler(this, noteTagListener, 0));
    }

    /**
     * The reply and the load callback go to a DelegateCallback built with kind 19.
     */
    public final void loadUserTags(LoadCallback callback) {
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
            return;
        }
        Uri.Builder builder = UriBuilders.newBuilder();
        String url = com.huawei.secure.android.common.ssl.AppHelpers.appendUserIdAndSign(com.huawei.secure.android.common.ssl.AppHelpers.chainThreePaths(builder, "m3",
                "user", "note_tags"), "u", builder);
        NetworkTaskManager.getInstance().fetchWithDefaults("fetch_user_note_tags", url, "GET", null, null, new DelegateCallback(this, 19, callback));
    }

    /**
     * Returns a copy of the default tags taken under the lock.
     */
    public final ArrayList getDefaultTags() {
        ArrayList copy;
        synchronized (this.defaultTags) {
            copy = new ArrayList(this.defaultTags);
        }
        return copy;
    }
}
