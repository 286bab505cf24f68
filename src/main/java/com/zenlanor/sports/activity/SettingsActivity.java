/*
 * Builds the settings screen and sends each tap on it to the right place. onCreate looks up the
 * rows, sets which optional sections are visible and points the rows at onClick. onClick
 * dispatches on the clicked view id to other screens, toasts, confirmation dialogs or a manual
 * update check. refreshSettingsUi fills the text that changes: membership, user name and avatar,
 * API server label and teenager-mode status. It runs at the end of onCreate and again on every
 * onResume, so values changed in screens opened from here show up on return. The profile singleton
 * and the "debug_settings" preferences are shared by the refresh and the click handlers. onResult
 * turns a returned share intent into a system chooser.
 */
package com.zenlanor.sports.activity;

import app.alerts.ActionHolder;
import app.alerts.AlertUtils;
import app.alerts.ClickRouter;
import app.alerts.PredictionUtils;

import app.http.NetworkTaskManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.UserProfileHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenlanor.sports.R;
import com.zenlanor.sports.analytics.ShareChosenReceiver;
import com.zenlanor.sports.fragment.ShareAppBottomSheet;
import com.google.android.material.imageview.ShapeableImageView;

import app.listeners.DialogClickListener;
import app.listeners.MultiChoiceDialogListener;

import app.ui.HttpResultHandler;
import androidx.appcompat.app.AlertDialog;
import app.ui.handlers.IntentCallback;

import app.feature.LoaderConfig;

/**
 * Implementing View.OnClickListener lets one onClick serve almost every row; IntentCallback is how
 * a share intent comes back into onResult.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, IntentCallback {
    public static int DEFAULT_FLAG;

    public ImageView backButton;

    // User profile row
    public LinearLayout editProfileRow;

    // Account security row
    public LinearLayout accountSecurityRow;

    // Language row (normal language section)
    public LinearLayout languageRow;

    // Coming soon row F
    public LinearLayout comingSoonRowF;

    // Notification / App management section
    public LinearLayout notificationRow;
    public LinearLayout matchListRow;
    public LinearLayout contactUsRow;
    public LinearLayout checkUpdateRow;
    public LinearLayout teenagerModeRow;
    public TextView teenagerModeStatus;
    public LinearLayout shareAppRow;
    public View shareAppDivider;

    // Coming soon sections (Layout O, P)
    public LinearLayout comingSoonRowO;
    public LinearLayout comingSoonRowP;

    // About row
    public LinearLayout aboutRow;

    // API URL switch row
    public LinearLayout apiUrlRow;
    /**
     * Holds "api_url_version", which both the server label in refreshSettingsUi and the API picker
     * in onClick read, each treating a missing value as "v1".
     */
    public SharedPreferences debugPrefs;
    public LinearLayout devToolsRow;

    // Logout row
    public LinearLayout logoutRow;

    // Dynamic UI elements
    public ShapeableImageView avatarImage;
    public ImageView avatarBadgeImage;
    public TextView userNameText;
    public TextView accountHintText;
    public TextView apiVersionText;

    /**
     * Profile singleton captured once in onCreate; login state, nickname and avatar are read from
     * it on each refresh and click rather than copied into fields.
     */
    public UserProfileHolder userSession;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById below, which would otherwise return
        // null for every row.
        setContentView(R.layout.activity_settings);

        userSession = UserProfileHolder.getProfileInstance();
        debugPrefs = getSharedPreferences("debug_settings", MODE_PRIVATE);

        // Back button
        backButton = findViewById(R.id.btn_back);

        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.settings);

        // User profile
        editProfileRow = findViewById(R.id.row_edit_profile);

        // Account security
        accountSecurityRow = findViewById(R.id.row_account_security);

        // Membership
        View membershipRow = findViewById(R.id.row_membership);
        // The membership row is optional and gets its own ClickRouter, so onClick has no branch
        // for it. Its status text is blanked here and then filled by refreshSettingsUi at the end
        // of onCreate.
        if (membershipRow != null) {
            membershipRow.setOnClickListener(new ClickRouter(23, this));
            TextView membershipText = findViewById(R.id.tv_membership_status);
            if (membershipText != null) membershipText.setText("");
        }

        // Language row and section visibility
        languageRow = findViewById(R.id.row_language);
        View section1 = findViewById(R.id.section_1);
        View section3 = findViewById(R.id.section_3);
        View section4 = findViewById(R.id.section_4);
        // Only the language row and section 1 are shown; sections 3 and 4 are hidden whatever the
        // layout declares.
        if (languageRow != null) languageRow.setVisibility(View.VISIBLE);
        if (section1 != null) section1.setVisibility(View.VISIBLE);
        if (section3 != null) section3.setVisibility(View.GONE);
        if (section4 != null) section4.setVisibility(View.GONE);

        // Coming soon F
        comingSoonRowF = findViewById(R.id.row_coming_soon_f);

        // Notification / App management
        notificationRow = findViewById(R.id.row_notification);
        matchListRow = findViewById(R.id.row_match_list_settings);
        contactUsRow = findViewById(R.id.row_contact_us);
        checkUpdateRow = findViewById(R.id.row_check_update);
        teenagerModeRow = findViewById(R.id.row_teenager_mode);
        teenagerModeStatus = findViewById(R.id.tv_teenager_mode_status);
        shareAppRow = findViewById(R.id.row_share_app);
        shareAppDivider = findViewById(R.id.divider_share_app);
        // The share row and its divider are forced visible together, so the divider never appears
        // without the row.
        if (shareAppRow != null) shareAppRow.setVisibility(View.VISIBLE);
        if (shareAppDivider != null) shareAppDivider.setVisibility(View.VISIBLE);

        // Coming soon O, P
        comingSoonRowO = findViewById(R.id.row_coming_soon_o);
        comingSoonRowP = findViewById(R.id.row_coming_soon_p);

        // About
        aboutRow = findViewById(R.id.row_about);

        // Dev tools
        findViewById(R.id.layout_dev_tools);
        findViewById(R.id.divider_api_url);
        apiUrlRow = findViewById(R.id.row_api_url);
        devToolsRow = findViewById(R.id.row_dev_tools);

        // Logout
        logoutRow = findViewById(R.id.row_logout);

        // Dynamic elements
        userNameText = findViewById(R.id.tv_user_name);
        avatarImage = findViewById(R.id.iv_avatar);
        avatarBadgeImage = findViewById(R.id.iv_avatar_badge);
        accountHintText = findViewById(R.id.tv_account_hint);
        apiVersionText = findViewById(R.id.tv_api_version);

        // Some rows are dereferenced without a null check: back, edit profile, account security,
        // notification, match list, contact, update check, about, logout, and the inline
        // language-settings and time-zone lookups. Each of these must exist in activity_settings
        // or onCreate throws a NullPointerException; the null-checked rows may be left out of the
        // layout.
        backButton.setOnClickListener(this);
        editProfileRow.setOnClickListener(this);
        accountSecurityRow.setOnClickListener(this);
        if (languageRow != null) languageRow.setOnClickListener(this);
        findViewById(R.id.row_language_settings).setOnClickListener(this);
        findViewById(R.id.row_timezone).setOnClickListener(this);
        if (comingSoonRowF != null) comingSoonRowF.setOnClickListener(this);
        notificationRow.setOnClickListener(this);
        matchListRow.setOnClickListener(this);
        contactUsRow.setOnClickListener(this);
        checkUpdateRow.setOnClickListener(this);
        if (teenagerModeRow != null) teenagerModeRow.setOnClickListener(this);
        if (shareAppRow != null) shareAppRow.setOnClickListener(this);
        if (comingSoonRowO != null) comingSoonRowO.setOnClickListener(this);
        if (comingSoonRowP != null) comingSoonRowP.setOnClickListener(this);
        aboutRow.setOnClickListener(this);

        if (apiUrlRow != null) apiUrlRow.setOnClickListener(this);
        if (devToolsRow != null) devToolsRow.setOnClickListener(this);
        logoutRow.setOnClickListener(this);

        refreshSettingsUi();
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshSettingsUi();
    }

    public final void refreshSettingsUi() {
        // Refresh membership status
        TextView membershipStatusTv = findViewById(R.id.tv_membership_status);
        if (membershipStatusTv != null) {
            UserProfileHolder profile = UserProfileHolder.getProfileInstance();
            // The type-three check comes before the two-or-above check, so a profile passing both
            // gets the free label. A null or empty expire time leaves the text ending in " · "
            // with nothing after it.
            if (profile.isUserTypeThree()) {
                String expDate = profile.getExpireTime();
                membershipStatusTv.setText(getString(R.string.mine_membership_free)
                        + " · " + (expDate != null && !expDate.isEmpty() ? PredictionUtils.formatDateTime(expDate, "yyyy-MM-dd") : ""));
            } else if (profile.isUserTypeTwoOrAbove()) {
                String expDate = profile.getExpireTime();
                membershipStatusTv.setText(getString(R.string.mine_membership_paid)
                        + " · " + (expDate != null && !expDate.isEmpty() ? PredictionUtils.formatDateTime(expDate, "yyyy-MM-dd") : ""));
            } else {
                // A profile matching neither check shows the guest label, with no expire time
                // appended.
                membershipStatusTv.setText(R.string.mine_membership_guest);
            }
        }

        // Refresh language
        TextView langTv = findViewById(R.id.tv_language_value);
        if (langTv != null) {
            String langL = AlertUtils.getLanguageName(AlertUtils.resolveAppLanguage());
            String langR = AlertUtils.getLanguageName(AlertUtils.resolveAppLanguage());
            langTv.setText(langL.equals(langR) ? langL : langL + " / " + langR);
        }

        // The display name falls back from nickname to account username to the registered-user
        // string, each step taken only when the previous value is null or empty.
        if (userSession.isLoggedIn()) {
            String displayName = userSession.getNickname();
            if (displayName == null || displayName.isEmpty()) {
                displayName = userSession.getAccountUsername();
            }
            userNameText.setText((displayName != null && !displayName.isEmpty()) ? displayName : getString(R.string.settings_registered_user));

            String avatarUrl = userSession.getAvatarUrl();
            // A non-empty URL is loaded by Glide with center crop, no animation and a circular
            // crop. An absent or empty URL sets the default user icon, as does the logged-out
            // branch.
            if (avatarUrl != null && !avatarUrl.isEmpty()) {
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(avatarUrl).centerCrop()).dontAnimate()).circleCrop()).into(avatarImage);
            } else {
                avatarImage.setImageResource(R.drawable.ic_nav_user);
            }
        } else {
            userNameText.setText(R.string.settings_not_logged_in);
            avatarImage.setImageResource(R.drawable.ic_nav_user);
        }

        // Country badge is always hidden
        if (avatarBadgeImage != null) {
            userSession.getAppCountry();
            avatarBadgeImage.setVisibility(android.view.View.GONE);
        }

        accountHintText.setText(R.string.settings_account_value);

        // Refresh API server label
        if (apiVersionText != null) {
            // "v3" and "v2" get their own labels; any other stored value, including the default
            // "v1", shows the V1 label.
            String savedVer = debugPrefs.getString("api_url_version", "v1");
            if ("v3".equals(savedVer)) {
                apiVersionText.setText("V3 (HTTP)");
            } else if ("v2".equals(savedVer)) {
                apiVersionText.setText("V2 (HTTPS)");
            } else {
                apiVersionText.setText("V1 (HTTP)");
            }
        }

        // Refresh teenager-mode status text
        if (teenagerModeStatus != null) {
            LoaderConfig.getInstance();
            // Reads the same "UserConfig" flag that TeenagerModeActivity displays, so both screens
            // agree; an unset flag counts as off.
            boolean enabled = getApplicationContext().getSharedPreferences("UserConfig", MODE_PRIVATE)
                    .getBoolean("pref_teenager_mode_enabled", false);
            teenagerModeStatus.setText(enabled ? R.string.settings_teenager_mode_status_on : R.string.settings_teenager_mode_status_off);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the id, acts and returns, so at most one branch runs per click, and
        // an id matching no branch does nothing.
        int viewId = view.getId();

        if (viewId == R.id.btn_back) {
            finish();
            return;
        }

        // Edit profile
        if (viewId == R.id.row_edit_profile) {
            // If not logged in, redirect to login/register intent; otherwise open edit profile
            Intent editIntent;
            if (userSession.isLoggedIn()) {
                editIntent = new Intent(this, EditProfileActivity.class);
            } else {
                editIntent = AlertUtils.buildLoginIntent(this);
            }
            startActivity(editIntent);
            return;
        }

        // Account security (guard: not logged in → open login)
        if (viewId == R.id.row_account_security) {
            // A logged-out user is sent through AlertUtils.openLoginScreen here, whereas the
            // edit-profile row builds a login intent and starts it itself.
            if (!userSession.isLoggedIn()) {
                AlertUtils.openLoginScreen(this);
                return;
            }
            startActivity(new Intent(this, AccountSecurityActivity.class));
            return;
        }

        // Language → LanguagePickerActivity (app mode)
        if (viewId == R.id.row_language) {
            Intent langIntent = new Intent(this, LanguagePickerActivity.class);
            // The picker is opened with is_app_mode set to true; whatever it changes becomes
            // visible through refreshSettingsUi when this screen resumes.
            langIntent.putExtra("is_app_mode", true);
            startActivity(langIntent);
            return;
        }

        // Language settings page and time zone picker
        if (viewId == R.id.row_language_settings) {
            startActivity(new Intent(this, LanguageSettingsActivity.class));
            return;
        }
        if (viewId == R.id.row_timezone) {
            startActivity(new Intent(this, TimezonePickerActivity.class));
            return;
        }

        // Coming soon F
        if (viewId == R.id.row_coming_soon_f) {
            Toast.makeText(this, R.string.settings_coming_soon, Toast.LENGTH_SHORT).show();
            return;
        }

        // Notification push settings
        if (viewId == R.id.row_notification) {
            Intent notifIntent = new Intent(this, NotificationSettingsActivity.class);
            startActivity(notifIntent);
            return;
        }

        // Match list display settings
        if (viewId == R.id.row_match_list_settings) {
            Intent matchIntent = new Intent(this, MatchListSettingsActivity.class);
            // The match-list settings screen is always opened with extra_page_type 0 from here.
            matchIntent.putExtra("extra_page_type", 0);
            startActivity(matchIntent);
            return;
        }

        // Contact us
        if (viewId == R.id.row_contact_us) {
            Intent contactIntent = new Intent(this, ContactUsActivity.class);
            startActivity(contactIntent);
            return;
        }

        // Check for updates (manual)
        if (viewId == R.id.row_check_update) {
            // The toast appears at once. The GET to the update URL is tagged
            // "settings_check_update", and its response goes to ActionHolder 25 with this
            // activity, not back through onClick.
            Toast.makeText(this, R.string.settings_checking_update, Toast.LENGTH_SHORT).show();
            String endpoint = AlertUtils.buildAppUpdateUrl();
            NetworkTaskManager.getInstance().fetchWithDefaults("settings_check_update", endpoint, "GET", null, null, new ActionHolder(25, this));
            return;
        }

        // Teenager mode
        if (viewId == R.id.row_teenager_mode) {
            startActivity(new Intent(this, TeenagerModeActivity.class));
            return;
        }

        // Share app
        if (viewId == R.id.row_share_app) {
            // The bottom sheet is built from the share text and the share-title strings and shown
            // under the fragment tag "share_app".
            ShareAppBottomSheet.newInstance(
                    getString(R.string.app_share_text),
                    getString(R.string.settings_share_app)
            ).show(getSupportFragmentManager(), "share_app");
            return;
        }

        // Coming soon O
        if (viewId == R.id.row_coming_soon_o) {
            // Row O shows the help-feedback string and row P the generic coming-soon string;
            // neither opens a screen.
            Toast.makeText(this, R.string.settings_help_feedback, Toast.LENGTH_SHORT).show();
            return;
        }

        // Coming soon P
        if (viewId == R.id.row_coming_soon_p) {
            Toast.makeText(this, R.string.mine_coming_soon, Toast.LENGTH_SHORT).show();
            return;
        }

        // About
        if (viewId == R.id.row_about) {
            Intent aboutIntent = new Intent(this, AboutActivity.class);
            startActivity(aboutIntent);
            return;
        }

        // API URL version switch
        if (viewId == R.id.row_api_url) {
            String current = debugPrefs.getString("api_url_version", "v1");
            // The saved version picks the preselected item: "v2" gives 1, "v3" gives 2, anything
            // else gives 0. A stored "v3", for example, highlights the third option.
            int curIdx = "v2".equals(current) ? 1 : "v3".equals(current) ? 2 : 0;
            String[] options = {
                    "V1 - 192.168.2.222 (HTTP)",
                    "V2 - api.sportsfeed.example (HTTPS)",
                    "V3 - 192.168.10.2 (HTTP)"
            };
            // options, keys and apiIps are parallel by index and keys and apiIps both go to
            // MultiChoiceDialogListener, so adding or reordering a server means changing all three
            // arrays at the same position.
            String[] keys = {"v1", "v2", "v3"};
            String[] apiIps = {"192.168.2.222 (HTTP)", "api.sportsfeed.example (HTTPS)", "192.168.10.2 (HTTP)"};

            HttpResultHandler apiDlg = new HttpResultHandler(this);
            // Dialog fields are set directly on the builder's payload, which is cast to
            // AlertDialog.Builder.
            AlertDialog.Builder apiParams = (AlertDialog.Builder) apiDlg.payload;
            apiParams.setTitle("选择 API URL (Debug)");
            apiParams.setSingleChoiceItems(options, curIdx,
                    new MultiChoiceDialogListener(this, keys, apiIps, 0));
            apiDlg.setNegativeButton("取消", null);
            apiDlg.show3();
            return;
        }

        // Developer tools
        if (viewId == R.id.row_dev_tools) {
            Intent devIntent = new Intent(this, DevToolsActivity.class);
            startActivity(devIntent);
            return;
        }

        // Logout
        if (viewId == R.id.row_logout) {
            // A logged-out user gets a toast instead of the dialog. The confirm button hands off
            // to DialogClickListener 5, and the cancel button is given no listener.
            if (!userSession.isLoggedIn()) {
                Toast.makeText(this, R.string.settings_logout_requires_login, Toast.LENGTH_SHORT).show();
                return;
            }
            HttpResultHandler logoutDlg = new HttpResultHandler(this);
            logoutDlg.setTitle(R.string.settings_logout);
            logoutDlg.setMessage(R.string.settings_logout_message);
            logoutDlg.setPositiveButton(R.string.settings_logout_ok, new DialogClickListener(this, 5));
            logoutDlg.setNegativeButton(getString(R.string.cancel), null);
            logoutDlg.show3();
        }
    }

    @Override
    public final void onResult(Intent returnIntent) {
        // Wraps the returned intent in a chooser titled with the match-share string and tagged
        // "app" for ShareChosenReceiver.
        Intent chooser = com.zenlanor.sports.analytics.ShareChosenReceiver.createShareChooser(this, returnIntent, getString(R.string.match_share_title), "app");
        // The read-URI grant lets the chosen app open a content URI carried by the shared intent.
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivity can throw, for example ActivityNotFoundException when nothing handles the
        // chooser; every exception becomes a share-error toast instead of a crash.
        try {
            startActivity(chooser);
        } catch (Exception e) {
            Toast.makeText(this, R.string.settings_share_error, Toast.LENGTH_SHORT).show();
        }
    }
}
