/*
 * Handles the server's answer to a username check (mode 0) or a nickname check (any other mode) on
 * the profile setup screen. Each answer is applied only if the input still holds the value that
 * was checked, so late replies to older text are dropped. Depending on the reason and available
 * fields it shows a length error, a green success message, or a taken error; failures and bad JSON
 * are only logged.
 */
package app.listeners;

import android.util.Log;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ProfileSetupActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

public final class ProfileSetupCheckDelegate implements HttpTaskDelegate {

    /**
     * expectedValue is the trimmed text that was sent for checking, compared against the current
     * input when the reply arrives.
     */
    public final int mode; public final ProfileSetupActivity activity; public final String expectedValue;

    public ProfileSetupCheckDelegate(ProfileSetupActivity profileSetupActivity, String str, int i) {
        this.mode = i;
        this.activity = profileSetupActivity;
        this.expectedValue = str;
    }

    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public final void onBeginTask(String str) {
    }

    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public final boolean onHttpTaskError(Exception exc, String str, String str2) {
        // Errors are only logged per mode, and true is returned in both cases.
        switch (this.mode) {
            case 0:
                Log.e("ProfileSetupActivity", "check_username error", exc);
                return true;
            default:
                Log.e("ProfileSetupActivity", "check_nickname error", exc);
                return true;
        }
    }

    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public final void onHttpTaskSuccess(String str, String str2) {
        switch (this.mode) {
            case 0:
                ProfileSetupActivity profileSetupActivity2 = this.activity;
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // A missing success field defaults to 0, so it is treated as an API error and
                    // the message view is left alone.
                    if (jSONObject.optInt("success", 0) != 1) {
                        Log.w("ProfileSetupActivity", "check_username API error: " + str);
                    } else {
                        // Fields may sit under data or at the top level; without a data object the
                        // root object is read instead.
                        JSONObject jSONObjectOptJSONObject = jSONObject.optJSONObject("data");
                        if (jSONObjectOptJSONObject == null) {
                            jSONObjectOptJSONObject = jSONObject;
                        }
                        String strOptString = jSONObjectOptJSONObject.optString("reason", "");
                        boolean zOptBoolean = jSONObjectOptJSONObject.optBoolean("available", false);
                        String strTrim = profileSetupActivity2.usernameInput.getText() != null ? profileSetupActivity2.usernameInput.getText().toString().trim() : "";
                        // Guards against stale replies: if the user typed "alex" and then "alex1"
                        // before the reply for "alex" came back, that reply is dropped.
                        if (strTrim.equals(this.expectedValue)) {
                            // The reason is checked before the available flag, so invalid_length
                            // wins even when available is true.
                            if ("invalid_length".equals(strOptString)) {
                                ProfileSetupActivity.showUsernameError(profileSetupActivity2, profileSetupActivity2.getString(R.string.username_error_invalid_length));
                            } else if (zOptBoolean) {
                                String string = profileSetupActivity2.getString(R.string.username_success_available);
                                // On success the error state is cleared but the same message view
                                // is reused, set to VISIBLE (0) and coloured green.
                                profileSetupActivity2.usernameError = null;
                                profileSetupActivity2.usernameErrorView.setText(string);
                                profileSetupActivity2.usernameErrorView.setTextColor(profileSetupActivity2.getResources().getColor(R.color.success_green, profileSetupActivity2.getTheme()));
                                profileSetupActivity2.usernameErrorView.setVisibility(0);
                            } else {
                                ProfileSetupActivity.showUsernameError(profileSetupActivity2, profileSetupActivity2.getString(R.string.username_error_nuco34));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("ProfileSetupActivity", "check_username parse error", e);
                }
                return;
            default:
                ProfileSetupActivity profileSetupActivity3 = this.activity;
                try {
                    JSONObject jSONObject2 = new JSONObject(str);
                    // Nickname failures return early without touching the view, the same as for
                    // usernames.
                    if (jSONObject2.optInt("success", 0) != 1) {
                        Log.w("ProfileSetupActivity", "check_nickname API error: " + str);
                        return;
                    }
                    JSONObject jSONObjectOptJSONObject2 = jSONObject2.optJSONObject("data");
                    if (jSONObjectOptJSONObject2 == null) {
                        jSONObjectOptJSONObject2 = jSONObject2;
                    }
                    String strTrim2 = profileSetupActivity3.nicknameInput.getText() != null ? profileSetupActivity3.nicknameInput.getText().toString().trim() : "";
                    // The nickname reply is compared with the current input before its fields are
                    // read, so stale replies are dropped in the same way.
                    if (strTrim2.equals(this.expectedValue)) {
                        String strOptString2 = jSONObjectOptJSONObject2.optString("reason", "");
                        boolean zOptBoolean2 = jSONObjectOptJSONObject2.optBoolean("available", false);
                        // Same order as for usernames: length error first, then available, else
                        // the taken message.
                        if ("invalid_length".equals(strOptString2)) {
                            profileSetupActivity3.showNicknameError(profileSetupActivity3.getString(R.string.setup_nickname_error_invalid_length));
                        } else if (zOptBoolean2) {
                            String string2 = profileSetupActivity3.getString(R.string.setup_nickname_success_available);
                            profileSetupActivity3.nicknameError = null;
                            profileSetupActivity3.nicknameErrorView.setText(string2);
                            profileSetupActivity3.nicknameErrorView.setTextColor(profileSetupActivity3.getResources().getColor(R.color.success_green, profileSetupActivity3.getTheme()));
                            profileSetupActivity3.nicknameErrorView.setVisibility(0);
                        } else {
                            profileSetupActivity3.showNicknameError(profileSetupActivity3.getString(R.string.setup_nickname_error_taken));
                        }
                    }
                } catch (Exception e) {
                    Log.e("ProfileSetupActivity", "check_nickname parse error", e);
                }
                return;
        }
    }

    private void logError(String s) {
    }

    private void logResponse(String s) {
    }

}
