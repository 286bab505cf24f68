/*
 * Applies the results of the profile setup screen's four HTTP requests to ProfileSetupActivity;
 * the constructor's mode picks the request. Mode 0 loads avatar categories, mode 1 loads nickname
 * suggestions, mode 2 submits the profile, and any other value completes a social registration.
 * Each success branch parses the body as JSON, fills the activity's lists, maps and fields, and
 * calls back into the activity to redraw. Parse failures are logged and, in the two submit modes,
 * also shown as a toast. Both submit modes reset the activity's submit state first, on success and
 * failure alike.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.feature.UserDataCoordinator;
import app.prefs.UserProfileHolder;

import com.zenlanor.sports.activity.ProfileSetupActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProfileSetupResponseHandler implements HttpTaskDelegate {
    public final int mode;

    public final ProfileSetupActivity activity;

    private final void discard(String str) {
    }

    private final void skip(String str) {
    }

    private final void ignore(String str) {
    }

    private final void drop(String str) {
    }

    public ProfileSetupResponseHandler(ProfileSetupActivity profileSetupActivity, int i) {
        this.mode = i;
        this.activity = profileSetupActivity;
    }

    @Override
    public final void onBeginTask(String str) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception exc, String str, String str2) {
        // Failures of the two loads only log, and mode 1 also re-enables the refresh button. Both
        // submit modes reset the submit state and show the same toast. Every branch returns true.
        switch (this.mode) {
            case 0:
                Log.e("ProfileSetupActivity", "default_avatars error", exc);
                return true;
            case 1:
                // Without this, the refresh button would stay disabled after a failed suggestion
                // request.
                this.activity.refreshButton.setEnabled(true);
                Log.e("ProfileSetupActivity", "suggest_nicknames error", exc);
                return true;
            case 2:
                int i = ProfileSetupActivity.NO_PRESET;
                ProfileSetupActivity profileSetupActivity = this.activity;
                profileSetupActivity.resetSubmitState();
                Toast.makeText(profileSetupActivity, 2131954322, 0).show();
                return true;
            default:
                int i2 = ProfileSetupActivity.NO_PRESET;
                ProfileSetupActivity profileSetupActivity2 = this.activity;
                profileSetupActivity2.resetSubmitState();
                Toast.makeText(profileSetupActivity2, 2131954322, 0).show();
                return true;
        }
    }

    @Override
    public final void onHttpTaskSuccess(String str, String str2) {
        ProfileSetupActivity profileSetupActivity = this.activity;
        int i = 0;
        switch (this.mode) {
            case 0:
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // The payload may be wrapped in data or sit at the top level, and categories
                    // may be nested or be that same object; both shapes are accepted.
                    JSONObject optJSONObject = jSONObject.optJSONObject("data");
                    if (optJSONObject != null) {
                        jSONObject = optJSONObject;
                    }
                    // cdn_domain defaults to an empty string when absent.
                    profileSetupActivity.avatarBaseUrl = jSONObject.optString("cdn_domain", "");
                    JSONObject optJSONObject2 = jSONObject.optJSONObject("categories");
                    if (optJSONObject2 != null) {
                        jSONObject = optJSONObject2;
                    }
                    // All three collections are cleared before refilling, so a repeat response
                    // replaces the earlier categories instead of appending.
                    profileSetupActivity.categoryNicknames.clear();
                    profileSetupActivity.categoryKeys.clear();
                    profileSetupActivity.categoryLabels.clear();
                    Iterator<String> keys = jSONObject.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        // When categories is not a separate object, cdn_domain sits among the
                        // category keys and is skipped here.
                        if (!"cdn_domain".equals(next)) {
                            JSONObject optJSONObject3 = jSONObject.optJSONObject(next);
                            if (optJSONObject3 != null) {
                                String optString = optJSONObject3.optString("name", next);
                                JSONArray optJSONArray = optJSONObject3.optJSONArray("list");
                                // A category is kept only if it is an object with a non-empty
                                // list. Its label falls back to its key, and each entry's url, or
                                // an empty string if missing, is taken in list order. An entry
                                // that is not an object throws, ending the parse with the
                                // collections partly filled.
                                if (optJSONArray != null && optJSONArray.length() != 0) {
                                    ArrayList arrayList = new ArrayList();
                                    for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                                        arrayList.add(optJSONArray.getJSONObject(i2).optString("url"));
                                    }
                                    profileSetupActivity.categoryKeys.add(next);
                                    profileSetupActivity.categoryLabels.put(next, optString);
                                    profileSetupActivity.categoryNicknames.put(next, arrayList);
                                }
                            }
                        }
                    }
                    // With at least one category, a random one is selected. If no avatar URL is
                    // set yet, a random avatar from that category is also picked.
                    if (!profileSetupActivity.categoryKeys.isEmpty()) {
                        ProfileSetupActivity.renderCategories(profileSetupActivity);
                        String str3 = (String) profileSetupActivity.categoryKeys.get(profileSetupActivity.random.nextInt(profileSetupActivity.categoryKeys.size()));
                        profileSetupActivity.selectCategory(str3);
                        String str4 = profileSetupActivity.avatarUrl;
                        if (str4 == null || str4.isEmpty()) {
                            List list = (List) profileSetupActivity.categoryNicknames.get(str3);
                            if (list != null && !list.isEmpty()) {
                                // selectedIndex is a position in all the avatars laid end to end
                                // in categoryKeys order. If categories a and b hold 4 and 3
                                // avatars and b is chosen with nextInt 2, the loop adds 4 and the
                                // index becomes 6.
                                int nextInt = profileSetupActivity.random.nextInt(list.size());
                                // Offset of the chosen category within the flattened avatar list
                                for (String str5 : (List<String>) profileSetupActivity.categoryKeys) {
                                    if (str5.equals(str3)) {
                                        break;
                                    }
                                    List list2 = (List) profileSetupActivity.categoryNicknames.get(str5);
                                    if (list2 != null) {
                                        i += list2.size();
                                    }
                                }
                                profileSetupActivity.avatarUrl = (String) list.get(nextInt);
                                profileSetupActivity.selectedIndex = i + nextInt;
                                // The preview and avatar grid refresh only when an avatar was
                                // picked here; an avatarUrl that is already set is kept.
                                profileSetupActivity.loadPreviewAvatar();
                                profileSetupActivity.avatarAdapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Log.e("ProfileSetupActivity", "default_avatars parse error", e);
                    return;
                }
            case 1:
                // Re-enabled before parsing, so the button comes back even when the body does not
                // parse.
                profileSetupActivity.refreshButton.setEnabled(true);
                try {
                    JSONObject jSONObject2 = new JSONObject(str);
                    JSONObject optJSONObject4 = jSONObject2.optJSONObject("data");
                    // Suggestions may sit under data or at the top level. A missing or empty
                    // nicknames array changes nothing, not even the round counter.
                    JSONArray optJSONArray2 = (optJSONObject4 != null ? optJSONObject4 : jSONObject2).optJSONArray("nicknames");
                    if (optJSONArray2 != null && optJSONArray2.length() != 0) {
                        ArrayList arrayList2 = new ArrayList();
                        for (int i3 = 0; i3 < optJSONArray2.length(); i3++) {
                            JSONObject jSONObject3 = optJSONArray2.getJSONObject(i3);
                            // A missing id reads as 0 and a missing nickname as an empty string. A
                            // non-object entry throws and abandons the batch, though the ids
                            // before it are already in the exclusions.
                            int optInt = jSONObject3.optInt("id");
                            String optString2 = jSONObject3.optString("nickname");
                            jSONObject3.optString("category");
                            IndexedLabel item = new IndexedLabel();
                            item.index = optInt;
                            item.label = optString2;
                            arrayList2.add(item);
                            // Every received id is added, so the exclusion set keeps growing
                            // across rounds.
                            profileSetupActivity.excludedNicknameIds.add(Integer.valueOf(optInt));
                        }
                        profileSetupActivity.suggestRounds++;
                        ProfileSetupActivity.renderNicknameChips(profileSetupActivity, arrayList2);
                        // Only an input that is empty after trimming gets the first suggestion,
                        // with the cursor placed at its end and presetId set to its id; text the
                        // user typed is kept.
                        String obj = profileSetupActivity.nicknameInput.getText() != null ? profileSetupActivity.nicknameInput.getText().toString().trim() : "";
                        if (obj.isEmpty() && !arrayList2.isEmpty()) {
                            IndexedLabel first = (IndexedLabel) arrayList2.get(0);
                            profileSetupActivity.nicknameInput.setText(first.label);
                            profileSetupActivity.nicknameInput.setSelection(profileSetupActivity.nicknameInput.length());
                            profileSetupActivity.presetId = first.index;
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Log.e("ProfileSetupActivity", "suggest_nicknames parse error", e);
                    return;
                }
            case 2:
                int i4 = ProfileSetupActivity.NO_PRESET;
                profileSetupActivity.resetSubmitState();
                try {
                    JSONObject jSONObject4 = new JSONObject(str);
                    // Success is the string "1" (optString also turns a numeric 1 into "1"). On
                    // success the response is saved as the login session before the screen closes.
                    if ("1".equals(jSONObject4.optString("success", "0"))) {
                        UserProfileHolder.getProfileInstance().saveLoginResponse(jSONObject4, true);
                        Toast.makeText(profileSetupActivity, 2131954342, 0).show();
                        profileSetupActivity.finish();
                        return;
                    }
                    String string = profileSetupActivity.getString(2131954341);
                    // The server's error.message replaces the default text when present;
                    // getJSONObject throws if error is not an object, which lands in the catch.
                    if (jSONObject4.has("error")) {
                        string = jSONObject4.getJSONObject("error").optString("message", string);
                    }
                    // The message is matched by substring in this order. A username clash goes to
                    // the username field. A nickname clash, or any other text containing taken or
                    // already, goes to the nickname field, so "Email already used" does too.
                    // Anything else is toasted as is.
                    if (string.contains("Username already taken")) {
                        ProfileSetupActivity.showUsernameError(profileSetupActivity, profileSetupActivity.getString(2131954361));
                    } else if (string.contains("Nickname already taken")) {
                        profileSetupActivity.showNicknameError(profileSetupActivity.getString(2131954328));
                    } else if (string.contains("taken") || string.contains("already")) {
                        profileSetupActivity.showNicknameError(profileSetupActivity.getString(2131954328));
                    } else {
                        Toast.makeText(profileSetupActivity, string, 0).show();
                    }
                    return;
                } catch (Exception e) {
                    Log.e("ProfileSetupActivity", "setup_profile parse error", e);
                    Toast.makeText(profileSetupActivity, 2131954341, 0).show();
                    return;
                }
            default:
                int i5 = ProfileSetupActivity.NO_PRESET;
                profileSetupActivity.resetSubmitState();
                try {
                    JSONObject jSONObject5 = new JSONObject(str);
                    UserProfileHolder profileInstance = UserProfileHolder.getProfileInstance();
                    // Success here is decided by the result of saveLoginResponse, not by a success
                    // flag in the body.
                    if (profileInstance.saveLoginResponse(jSONObject5, true)) {
                        // After the session is saved, all user data is reloaded, and the caller
                        // gets RESULT_OK (-1) with should_suggest_phone_binding set to true before
                        // the screen finishes.
                        UserDataCoordinator.getInstance().loadAll();
                        Toast.makeText(profileSetupActivity, 2131954336, 0).show();
                        Intent intent = new Intent();
                        intent.putExtra("should_suggest_phone_binding", true);
                        profileSetupActivity.setResult(-1, intent);
                        profileSetupActivity.finish();
                        return;
                    }
                    // As in mode 2, the server's error.message replaces this default text when
                    // present.
                    String string2 = profileSetupActivity.getString(2131954335);
                    if (jSONObject5.has("error")) {
                        string2 = jSONObject5.getJSONObject("error").optString("message", string2);
                    }
                    Toast.makeText(profileSetupActivity, string2, 0).show();
                    return;
                } catch (Exception e) {
                    Log.e("ProfileSetupActivity", "social_register parse error", e);
                    // A failed parse shows the same default registration failure text.
                    Toast.makeText(profileSetupActivity, profileSetupActivity.getString(2131954335), 0).show();
                    return;
                }
        }
    }
}
