/*
 * Handles the two HTTP results of the avatar screen: action 0 parses the default-avatar catalogue
 * into the activity's shared collections and selects its first category, and any other action
 * handles the avatar-save reply. The catalogue parser clears categoryKeys, categoryLabels and
 * avatarsByCategory before refilling them, and only refreshes the tabs when at least one category
 * survived. The save path re-enables the buttons, stores the returned profile and finishes with
 * RESULT_OK on success, or shows a toast otherwise.
 */
package app.listeners;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ChangeAvatarActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/** HttpTaskDelegate for the requests of ChangeAvatarActivity; the action selects the request. */
public final class ChangeAvatarDelegate implements HttpTaskDelegate {
    public final int action;
    public final ChangeAvatarActivity activity;

    public ChangeAvatarDelegate(ChangeAvatarActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onBeginTask(String tag) {
    }

    private void onDefaultAvatarsResult(String content) {
        ChangeAvatarActivity activity = this.activity;

        // === Parse avatar data ===
        try {
            JSONObject root = new JSONObject(content);
            // Use the "data" wrapper when present
            JSONObject data = root.optJSONObject("data");
            // The body may or may not be wrapped in "data"; cdn_domain is read from whichever
            // level is current at this point.
            if (data != null) root = data;
            activity.baseUrl = root.optString("cdn_domain", "");

            // categories
            JSONObject cats = root.optJSONObject("categories");
            // Without a "categories" object the loop walks the same level that held cdn_domain,
            // which is why that key is skipped below.
            if (cats != null) root = cats;

            // reset
            activity.avatarsByCategory.clear();
            activity.categoryKeys.clear();
            activity.categoryLabels.clear();

            // Categories are added in the JSONObject's key iteration order, and the first one
            // added is the one selected at the end.
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("cdn_domain".equals(key)) continue;
                JSONObject catObj = root.optJSONObject(key);
                // Keys whose value is not an object, or whose list is absent or empty, add no
                // category. Example:
                // {"data":{"cdn_domain":"c","categories":{"hot":{"name":"Hot","list":[{"url":"a.png"}]}}}}
                // gives baseUrl "c", categoryKeys ["hot"], label Hot and urls ["a.png"].
                if (catObj == null) continue;

                String name = catObj.optString("name", key);
                JSONArray list = catObj.optJSONArray("list");
                if (list == null || list.length() == 0) continue;

                java.util.List<String> urls = new java.util.ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    // getJSONObject throws on a non-object entry, which aborts the whole parse
                    // into the catch with the collections left as filled so far; an entry without
                    // "url" adds an empty string.
                    JSONObject avObj = list.getJSONObject(i);
                    urls.add(avObj.optString("url"));
                }
                activity.categoryKeys.add(key);
                activity.categoryLabels.put(key, name);
                activity.avatarsByCategory.put(key, urls);
            }

            activity.categoryKeys.size();
            activity.avatarsByCategory.values().stream().mapToInt(java.util.List::size).sum();

            if (activity.categoryKeys.isEmpty()) {
                Log.w("ChangeAvatarActivity", "No avatar categories found in response");
                // The collections stay cleared and the tabs are not refreshed when nothing valid
                // was found.
                return;
            }

            ChangeAvatarActivity.refreshTabs(activity);
            activity.selectCategory((String) activity.categoryKeys.get(0));
        } catch (Exception e) {
            Log.e("ChangeAvatarActivity", "default_avatars parse error", e);
        }
    }

    private void onSaveAvatarResult(String content) {
        ChangeAvatarActivity activity = this.activity;
        // Runs before parsing, so the buttons are re-enabled whatever the outcome.
        activity.updateButtons(true);
        try {
            JSONObject json = new JSONObject(content);
            // Reading as a string accepts both numeric 1 and "1" in the body.
            String success = json.optString("success", "0");
            if ("1".equals(success)) {
                activity.userInfo.saveLoginResponse(json, false);
                Toast.makeText(activity, R.string.avatar_save_success, Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                String errMsg = activity.getString(R.string.avatar_save_error);
                if (json.has("error")) {
                    // getJSONObject throws if "error" is present but not an object, sending
                    // control to the catch and its generic message.
                    JSONObject err = json.getJSONObject("error");
                    errMsg = err.optString("message", errMsg);
                }
                Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("ChangeAvatarActivity", "save avatar parse error", e);
            Toast.makeText(activity, R.string.avatar_save_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onHttpTaskError(Exception e, String tag, String url) {
        // Action 0 only logs, leaving the buttons alone; every other action re-enables the buttons
        // and shows the network-error toast. All paths return true.
        switch (action) {
            case 0:
                com.huawei.secure.android.common.ssl.AppHelpers.logError("default_avatars network error: ", url,
                        "ChangeAvatarActivity", e);
                return true;
            default:
                break;
        }
        ChangeAvatarActivity activity = this.activity;
        activity.updateButtons(true);
        Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onHttpTaskSuccess(String content, String tag) {
        switch (action) {
            case 0:
                onDefaultAvatarsResult(content);
                break;
            default:
                onSaveAvatarResult(content);
                break;
        }
    }
}
