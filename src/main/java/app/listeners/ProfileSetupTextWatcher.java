/*
 * Watches the nickname input (mode 0) or the username input (any other mode) on the profile setup
 * screen. After each change it clears the old message, cancels any pending server check, checks
 * the length locally, and if the length is within range shows a checking message and schedules a
 * server check 500 ms later. The scheduled task is stored on the activity, so the next keystroke
 * can cancel it, which sends one check only when typing pauses. In mode 0, onTextChanged also
 * resets the chosen preset and updates the length hint.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.alerts.UiActionRunnable;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ProfileSetupActivity;

public final class ProfileSetupTextWatcher implements TextWatcher {

    /**
     * 0 watches the nickname field; every other value watches the username field.
     */
    public final int mode; public final ProfileSetupActivity activity;

    public ProfileSetupTextWatcher(ProfileSetupActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    private final void onInputChanged(int first, int second, int third, CharSequence charSequence) {
    }

    private final void onBeforeInput(int first, int second, int third, CharSequence charSequence) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0: {
                String nickname = editable.toString().trim();
                ProfileSetupActivity profileSetupActivity = this.activity;
                // The message is hidden and the pending check is cancelled on every edit, so a
                // result or check for older text cannot remain.
                profileSetupActivity.nicknameError = null;
                profileSetupActivity.nicknameErrorView.setVisibility(8);
                UiActionRunnable pendingCheck = profileSetupActivity.nicknameCheckTask;
                Handler handler = profileSetupActivity.handler;
                if (pendingCheck != null) {
                    handler.removeCallbacks(pendingCheck);
                }
                // Empty input gets no message and no check.
                if (!nickname.isEmpty()) {
                    // Non-ASCII characters count as two
                    int weightedLength = 0;
                    // For example "ab" plus one CJK character weighs 1+1+2=4, the minimum
                    // accepted.
                    for (int index = 0; index < nickname.length(); index++) {
                        weightedLength += nickname.charAt(index) > '\u007f' ? 2 : 1;
                    }
                    // The upper limit comes from an integer resource, while the lower limit of 4
                    // is fixed here.
                    int maxLength = profileSetupActivity.getResources().getInteger(2131427395);
                    if (weightedLength < 4) {
                        profileSetupActivity.showNicknameError(profileSetupActivity.getString(2131954330));
                    } else if (weightedLength > maxLength) {
                        profileSetupActivity.showNicknameError(profileSetupActivity.getString(2131954329));
                    } else {
                        profileSetupActivity.nicknameError = null;
                        profileSetupActivity.nicknameErrorView.setText(2131954316);
                        profileSetupActivity.nicknameErrorView.setTextColor(profileSetupActivity.getResources().getColor(2131100520, profileSetupActivity.getTheme()));
                        profileSetupActivity.nicknameErrorView.setVisibility(0);
                        // The new task is stored before posting so that the next edit can remove
                        // it if it comes within 500 ms.
                        handler.postDelayed(profileSetupActivity.nicknameCheckTask = new UiActionRunnable(this, 22, nickname), 500L);
                    }
                }
                return;
            }
            default: {
                String username = editable.toString().trim();
                ProfileSetupActivity profileSetupActivity = this.activity;
                profileSetupActivity.usernameError = null;
                profileSetupActivity.usernameErrorView.setVisibility(8);
                UiActionRunnable pendingCheck = profileSetupActivity.usernameCheckTask;
                Handler handler = profileSetupActivity.handler;
                if (pendingCheck != null) {
                    handler.removeCallbacks(pendingCheck);
                }
                if (!username.isEmpty()) {
                    // Usernames are measured in plain characters, with 4 to 20 allowed, unlike
                    // nicknames, which use the weighted count.
                    if (username.length() < 4) {
                        ProfileSetupActivity.showUsernameError(profileSetupActivity, profileSetupActivity.getString(2131954363));
                    } else if (username.length() > 20) {
                        ProfileSetupActivity.showUsernameError(profileSetupActivity, profileSetupActivity.getString(2131954362));
                    } else {
                        profileSetupActivity.usernameError = null;
                        profileSetupActivity.usernameErrorView.setText(2131954316);
                        profileSetupActivity.usernameErrorView.setTextColor(profileSetupActivity.getResources().getColor(2131100520, profileSetupActivity.getTheme()));
                        profileSetupActivity.usernameErrorView.setVisibility(0);
                        handler.postDelayed(profileSetupActivity.usernameCheckTask = new UiActionRunnable(this, 23, username), 500L);
                    }
                }
                return;
            }
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only mode 0 acts here; for usernames this callback does nothing.
        switch (this.mode) {
            case 0:
                ProfileSetupActivity profileSetupActivity = this.activity;
                // Any typing drops the selected preset, marked by -1.
                profileSetupActivity.presetId = -1;
                // Non-ASCII characters count as two
                int weightedLength = 0;
                // The hint counts the untrimmed text, so leading or trailing spaces show in the
                // hint but not in the validation done in afterTextChanged.
                for (int index = 0; index < charSequence.length(); index++) {
                    weightedLength += charSequence.charAt(index) > '\u007f' ? 2 : 1;
                }
                TextView textView = profileSetupActivity.nicknameHintView;
                if (textView != null) {
                    textView.setText(profileSetupActivity.getString(R.string.setup_nickname_hint, Integer.valueOf(weightedLength)));
                    return;
                }
                return;
            default:
                return;
        }
    }

    private final void onAfterText(int first, int second, int third, CharSequence charSequence) {
    }
}
