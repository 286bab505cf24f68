/*
 * Runs a two-step profile setup screen where the user settles on a username and nickname, then an
 * avatar, before the profile is posted to the server. onCreate stores a detected device country,
 * binds the views and listeners, fills in a random username and any social-login nickname or
 * avatar, and starts requests for default avatars and nickname suggestions. Those responses come
 * back through ProfileSetupResponseHandler instances. The step field drives updateStepUi and the
 * ViewFlipper, and outside listeners write the public fields (error texts, presetId, avatarUrl,
 * avatar Uri) that validateAndSubmit later reads. validateAndSubmit checks the input, locks the
 * submit controls behind a loading dialog, uploads a local avatar file if there is one, and
 * otherwise calls submitProfile directly; resetSubmitState releases the lock and onDestroy cancels
 * pending work.
 */
package com.zenlanor.sports.activity;

import app.alerts.UiActionRunnable;

import app.alerts.ClickDispatcher;

import app.alerts.CheckedChangeDispatcher;

import app.alerts.AlertUtils;

import app.http.NetworkTaskManager;

import app.ui.HttpResultHandler;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.UriBuilders;

import com.bumptech.glide.Glide;
import com.zenlanor.sports.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.huawei.secure.android.common.ssl.AppHelpers;

import callbacks.UploadResultCallback;

import androidx.appcompat.app.AlertDialog;


import app.prefs.UserProfileHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.listeners.ProfileCropResultCallback;
import app.listeners.ProfileSetupClickListener;
import app.listeners.ProfileSetupResponseHandler;
import app.listeners.ProfileSetupTextWatcher;
import app.listeners.IndexedLabel;
import app.listeners.DelayedRefresh;
import app.listeners.MultiTypeAdapter2;
import app.listeners.DialogClickListener;

/**
 * Most state is public so that the listener, watcher and response-handler objects built with this
 * activity can read and change it; those objects form the rest of the screen's logic.
 */
public class ProfileSetupActivity extends AppCompatActivity {

    /**
     * Either 1 (username and nickname) or 2 (avatar); updateStepUi, validateAndSubmit and
     * onBackPressed branch on it.
     */
    public int step = 1;
    /**
     * Bound to the main looper so the pending username and nickname check runnables run on the UI
     * thread; onDestroy removes them from this handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View submitContainer;
    public UiActionRunnable usernameCheckTask;
    public UiActionRunnable nicknameCheckTask;
    /**
     * A null value means no nickname problem is known; validateAndSubmit only blocks when the text
     * contains a fixed marker substring.
     */
    public String nicknameError = null;
    /**
     * Any non-null value blocks submission in validateAndSubmit, whatever the message says.
     */
    public String usernameError = null;
    public final Random random = new Random();

    /**
     * Prefix that resolveAvatarUrl puts before relative avatar paths.
     */
    public String avatarBaseUrl = "";

    public String selectedCategory = null;
    public String avatarUrl = null;
    /**
     * Reset to -1 by selectCategory whenever the category changes, so no grid item stays selected
     * across categories.
     */
    public int selectedIndex = -1;
    /**
     * Insertion-ordered map from category key to the item list that selectCategory copies into the
     * avatar grid adapter.
     */
    public final LinkedHashMap<String, List> categoryNicknames = new LinkedHashMap<>();
    /**
     * Kept index-aligned with categoryViews after renderCategories runs; selectCategory pairs them
     * by position.
     */
    public final ArrayList<String> categoryKeys = new ArrayList<>();
    public final HashMap<String, String> categoryLabels = new HashMap<>();
    public final ArrayList<TextView> categoryViews = new ArrayList<>();
    public MultiTypeAdapter2 avatarAdapter;

    public ActivityResultLauncher pickImageLauncher;
    public ActivityResultLauncher cropImageLauncher;
    /**
     * Only used for upload when hasCustomAvatar is also true; its path must point to an existing
     * local file.
     */
    public Uri avatarUri = null;
    public boolean hasCustomAvatar = false;
    public boolean fromSocialRegister = false;
    public String socialProvider;
    public String socialOpenId;
    /**
     * Compared against MAX_SUGGEST_ROUNDS by loadSuggestedNicknames to stop fetching once the
     * limit is reached.
     */
    public int suggestRounds = 0;
    private static final int MAX_SUGGEST_ROUNDS = 8;
    /**
     * Ids joined into the exclude query parameter so later suggestion requests skip them.
     */
    public final ArrayList<Integer> excludedNicknameIds = new ArrayList<>();

    /**
     * -1 means nothing chosen; submitProfile only sends the id when it is above zero, so neither
     * -1 nor NO_PRESET reaches the server.
     */
    public int presetId = -1;
    public static final int NO_PRESET = 0;

    public ViewFlipper flipper;
    public ImageView backButton;
    public TextView stepOneLabel;
    public TextView stepOneBadge;
    public TextView stepTwoLabel;
    public TextView stepTwoBadge;
    public View stepDivider;
    public TextView titleText;
    public TextView subtitleText;
    public TextInputEditText usernameInput;
    public TextView usernameErrorView;
    public TextInputEditText nicknameInput;

    public TextView nicknameErrorView;
    public TextView nicknameHintView;
    public NestedScrollView scrollView;
    public ChipGroup tagChipGroup;
    public MaterialButton refreshButton;
    public MaterialButton shuffleButton;
    public TextView suggestLink;
    public ShapeableImageView avatarImage;
    public View avatarPlaceholder;

    public TextView previewNickname;
    public TextView previewUsername;
    public RecyclerView avatarGrid;
    public LinearLayout categoryContainer;
    public View skipButton;
    public MaterialButton submitButton;
    public AlertDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setup);

        // The two country keys are cleared with a synchronous commit before detection, so a stale
        // value never remains when no country can be found this time.
        UserProfileHolder profileManager = UserProfileHolder.getProfileInstance();
        ((SharedPreferences) profileManager.prefs).edit().remove("app_country").remove("show_country").commit();
        String appCountry = null;
        // Country lookup falls through four sources in order (SIM, mobile network, system
        // configuration locale, default JVM locale), and the first non-empty value wins,
        // upper-cased with Locale.US; for example a SIM ISO of "de" becomes "DE" and the later
        // sources are skipped.
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (tm != null) {
                String sim = tm.getSimCountryIso();
                if (sim != null && !sim.isEmpty()) appCountry = sim.toUpperCase(Locale.US);
                if (appCountry == null) {
                    String net = tm.getNetworkCountryIso();
                    if (net != null && !net.isEmpty()) appCountry = net.toUpperCase(Locale.US);
                }
            }
        } catch (Throwable ignored) {}
        if (appCountry == null) {
            String sysCountry = null;
            try {
                // Resources.getSystem reflects the device locale rather than any app-level
                // override.
                Configuration configHolder = Resources.getSystem().getConfiguration();
                LocaleList locales = configHolder.getLocales();
                if (locales != null && !locales.isEmpty()) {
                    sysCountry = locales.get(0).getCountry();
                } else {
                    Locale systemLoc = configHolder.locale;
                    if (systemLoc != null) sysCountry = systemLoc.getCountry();
                }
            } catch (Throwable ignored) {
                sysCountry = null;
            }
            if (sysCountry != null && !sysCountry.isEmpty()) appCountry = sysCountry.toUpperCase(Locale.US);
        }
        if (appCountry == null) {
            String locale = Locale.getDefault().getCountry();
            if (locale != null && !locale.isEmpty()) appCountry = locale.toUpperCase(Locale.US);
        }
        if (appCountry == null || appCountry.isEmpty()) {
            // No country detected; it is left out of the sync
            Log.w("AppPrefsSync", "Could not detect device country; sync will omit it");
        }
        // Nothing is saved when detection failed, which leaves the keys removed above absent.
        if (appCountry != null && !appCountry.isEmpty()) {
            profileManager.saveAppCountry(appCountry);
        }

        // Activity result launchers have to be registered during onCreate, before the activity is
        // started; codes 0 and 1 tell the shared callback whether it is handling the picked image
        // or the cropped one.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ProfileCropResultCallback(this, 0));
        cropImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ProfileCropResultCallback(this, 1));

        flipper = findViewById(R.id.profile_setup_flipper);
        backButton = findViewById(R.id.profile_setup_back_button);
        stepOneLabel = findViewById(R.id.profile_setup_step1_label);
        stepOneBadge = findViewById(R.id.profile_setup_step1_badge);
        stepTwoLabel = findViewById(R.id.profile_setup_step2_label);
        stepTwoBadge = findViewById(R.id.profile_setup_step2_badge);
        stepDivider = findViewById(R.id.profile_setup_step_divider);
        titleText = findViewById(R.id.profile_setup_title);
        subtitleText = findViewById(R.id.profile_setup_subtitle);
        TextInputLayout usernameLayout = findViewById(R.id.profile_setup_username_layout);
        usernameInput = findViewById(R.id.profile_setup_username_input);
        usernameErrorView = findViewById(R.id.profile_setup_username_error);
        TextInputLayout extraLayout = findViewById(2131364166);
        TextInputEditText extraInput = findViewById(2131362695);
        avatarPlaceholder = findViewById(R.id.profile_setup_avatar_placeholder);
        ImageView cameraIcon = findViewById(R.id.profile_setup_camera_icon);
        TextView uploadText = findViewById(R.id.profile_setup_upload_text);
        // The placeholder starts hidden no matter what the layout says.
        if (avatarPlaceholder != null) {
            avatarPlaceholder.setVisibility(View.GONE);
        }
        TextInputLayout nicknameLayout = findViewById(R.id.profile_setup_nickname_layout);
        nicknameInput = findViewById(R.id.profile_setup_nickname_input);
        nicknameErrorView = findViewById(R.id.profile_setup_nickname_error);
        nicknameHintView = findViewById(R.id.profile_setup_nickname_hint);
        scrollView = findViewById(R.id.profile_setup_scroll);
        tagChipGroup = findViewById(R.id.profile_setup_tag_chip_group);
        refreshButton = findViewById(R.id.profile_setup_refresh_button);
        shuffleButton = findViewById(R.id.profile_setup_shuffle_button);
        suggestLink = findViewById(R.id.profile_setup_suggest_link);
        avatarImage = findViewById(R.id.profile_setup_avatar_image);
        previewNickname = findViewById(R.id.profile_setup_preview_nickname);
        previewUsername = findViewById(R.id.profile_setup_preview_username);
        avatarGrid = findViewById(R.id.profile_setup_avatar_grid);
        categoryContainer = findViewById(R.id.profile_setup_category_container);
        skipButton = findViewById(R.id.profile_setup_skip);
        submitButton = findViewById(R.id.profile_setup_submit);
        submitContainer = findViewById(R.id.profile_setup_submit_container);

        flipper.setInAnimation(this, android.R.anim.fade_in);
        flipper.setOutAnimation(this, android.R.anim.fade_out);

        // Runs before any input is filled so the header shows step 1 from the first frame.
        updateStepUi();

        // Random default username: "g", two digits, then 4-6 characters
        String prefix = "g" + random.nextInt(10) + "" + random.nextInt(10);
        // The alphabet has 31 characters and leaves out 0, 1, i, l and o. With nextInt(3) giving 0
        // to 2 the suffix has 4 to 6 characters, so the whole username is 7 to 9 characters long,
        // for example "g47" plus "k3mz9" gives "g47k3mz9".
        String chars = "23456789abcdefghjkmnpqrstuvwxyz";
        StringBuilder rand = new StringBuilder(prefix);
        int randLen = 4 + random.nextInt(3);
        for (int i = 0; i < randLen; i++) {
            rand.append(chars.charAt(random.nextInt(chars.length())));
        }
        // Setting the text here can trigger the username text watcher if it is added before this
        // point; it is added below, so no check runs for the generated name.
        usernameInput.setText(rand.toString());

        String fromIntent = getIntent().getStringExtra("from");
        // Social registration changes which endpoint and which form fields submitProfile uses.
        if ("social_register".equals(fromIntent)) {
            fromSocialRegister = true;
            socialProvider = getIntent().getStringExtra("provider");
            socialOpenId = getIntent().getStringExtra("openid");
        }

        String presetNickname = getIntent().getStringExtra("social_nickname");
        if (presetNickname != null && !presetNickname.isEmpty()) {
            nicknameInput.setText(presetNickname);
            // Places the cursor at the end of the prefilled nickname.
            nicknameInput.setSelection(nicknameInput.length());
        }

        String presetAvatar = getIntent().getStringExtra("social_avatar");
        if (presetAvatar != null && !presetAvatar.isEmpty() && avatarImage != null) {
            Glide.with(this)
                    .load(presetAvatar)
                    .centerCrop()
                    .circleCrop()
                    .into(avatarImage);
            // Stored as-is; when it is an absolute http or https URL, resolveAvatarUrl later
            // returns it unchanged.
            avatarUrl = presetAvatar;
        }

        avatarAdapter = new MultiTypeAdapter2(this);
        // Four columns; the item animator is removed so notifyDataSetChanged in selectCategory
        // redraws without change animations.
        avatarGrid.setLayoutManager(new GridLayoutManager(this, 4));
        avatarGrid.setItemAnimator(null);
        avatarGrid.setAdapter(avatarAdapter);
        // This local variable shadows the avatarUrl field, so the field keeps any social avatar
        // set above.
        String avatarUrl = AlertUtils.buildDefaultAvatarsUrl();
        NetworkTaskManager.getInstance().fetchWithDefaults(
                "default_avatars", avatarUrl, "GET",
                null, null, new ProfileSetupResponseHandler(this, 0));

        // The first suggestion round starts immediately, alongside the default-avatar request.
        loadSuggestedNicknames();

        // Each integer tells the shared listener class which action to run for that view.
        backButton.setOnClickListener(new ProfileSetupClickListener(this, 0));
        shuffleButton.setOnClickListener(new ProfileSetupClickListener(this, 1));
        suggestLink.setOnClickListener(new ProfileSetupClickListener(this, 2));
        submitContainer.setOnClickListener(new ProfileSetupClickListener(this, 3));
        refreshButton.setOnClickListener(new ProfileSetupClickListener(this, 4));
        nicknameInput.addTextChangedListener(new ProfileSetupTextWatcher(this, 0));
        usernameInput.addTextChangedListener(new ProfileSetupTextWatcher(this, 1));
        skipButton.setOnClickListener(new ProfileSetupClickListener(this, 7));
        cameraIcon.setOnClickListener(new ProfileSetupClickListener(this, 5));
        submitButton.setOnClickListener(new ProfileSetupClickListener(this, 6));
    }

    public final void updateStepUi() {
        if (step == 1) {
            // INVISIBLE rather than GONE keeps the header layout from shifting between steps.
            backButton.setVisibility(View.INVISIBLE);
            stepOneLabel.setTextColor(getResources().getColor(R.color.profile_setup_accent_purple_dark, getTheme()));
            stepOneLabel.setTypeface(null, Typeface.BOLD);
            stepOneBadge.setBackgroundResource(R.drawable.bg_step_badge_active);
            stepOneBadge.setTextColor(getResources().getColor(R.color.profile_setup_white, getTheme()));
            stepOneBadge.setText("1");
            stepTwoLabel.setTextColor(getResources().getColor(R.color.profile_setup_medium_grey, getTheme()));
            stepTwoLabel.setTypeface(null, Typeface.BOLD);
            stepTwoBadge.setBackgroundResource(R.drawable.bg_step_badge_inactive);
            stepTwoBadge.setTextColor(getResources().getColor(R.color.profile_setup_medium_grey, getTheme()));
            stepDivider.setBackgroundResource(R.drawable.bg_step_divider);
            titleText.setText(getString(R.string.pss_nickname_recommended));
            subtitleText.setText(getString(R.string.pss_subtitle_instagram_style));
        } else {
            backButton.setVisibility(View.VISIBLE);
            stepOneLabel.setTextColor(getResources().getColor(R.color.profile_setup_black, getTheme()));
            stepOneLabel.setTypeface(null, Typeface.BOLD);
            stepOneBadge.setBackgroundResource(R.drawable.bg_step_checked);
            // The checked drawable replaces the number on a finished step, so the badge text is
            // cleared.
            stepOneBadge.setText("");
            stepTwoLabel.setTextColor(getResources().getColor(R.color.profile_setup_accent_purple_dark, getTheme()));
            stepTwoLabel.setTypeface(null, Typeface.BOLD);
            stepTwoBadge.setBackgroundResource(R.drawable.bg_step_badge_active);
            stepTwoBadge.setTextColor(getResources().getColor(R.color.profile_setup_white, getTheme()));
            stepDivider.setBackgroundColor(getResources().getColor(R.color.profile_setup_divider_grey, getTheme()));
            titleText.setText(getString(R.string.pss_nickname_avatar));
            subtitleText.setText(getString(R.string.pss_subtitle_profile_info));

            // Null-safe trimmed reads; an empty value leaves the previous preview text in place
            // instead of blanking it.
            String nick = nicknameInput.getText() != null ? nicknameInput.getText().toString().trim() : "";
            String user = usernameInput.getText() != null ? usernameInput.getText().toString().trim() : "";
            if (previewNickname != null && !nick.isEmpty()) previewNickname.setText(nick);
            if (previewUsername != null && !user.isEmpty()) previewUsername.setText(user);
        }
    }

    /**
     * Static so outside callbacks can report a username problem; storing the message in
     * usernameError is what blocks validateAndSubmit, and the view only shows it.
     */
    public static void showUsernameError(ProfileSetupActivity activity, String message) {
        activity.usernameError = message;
        activity.usernameErrorView.setText(message);
        activity.usernameErrorView.setTextColor(activity.getResources().getColor(R.color.profile_setup_error_red, activity.getTheme()));
        activity.usernameErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as showUsernameError, but an instance method; only a message containing the
     * taken marker blocks submission.
     */
    public final void showNicknameError(String message) {
        nicknameError = message;
        nicknameErrorView.setText(message);
        nicknameErrorView.setTextColor(getResources().getColor(R.color.profile_setup_error_red, getTheme()));
        nicknameErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in a fixed order and the first failure returns early: empty username, a known
     * username error, empty nickname, then a taken nickname. Only after all of them pass are the
     * controls locked.
     */
    public final void validateAndSubmit() {
        String username = (usernameInput.getText() != null) ? usernameInput.getText().toString().trim() : "";
        if (username.isEmpty()) {
            Toast.makeText(this, R.string.pss_error_username_required, Toast.LENGTH_SHORT).show();
            return;
        }
        if (usernameError != null) {
            Toast.makeText(this, getString(R.string.pss_username_label) + usernameError, Toast.LENGTH_SHORT).show();
            return;
        }
        String nickname = (nicknameInput.getText() != null) ? nicknameInput.getText().toString().trim() : "";
        if (nickname.isEmpty()) {
            // On step 2 the nickname field is off screen, so a toast is used; on step 1 the inline
            // error view is shown instead.
            if (step == 2) {
                Toast.makeText(this, R.string.pss_error_nickname_required, Toast.LENGTH_SHORT).show();
            } else {
                showNicknameError(getString(R.string.pss_nickname_error_empty));
            }
            return;
        }
        if (nicknameError != null && nicknameError.contains("已被使用")) {
            Toast.makeText(this, R.string.pss_nickname_taken, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both the button and its container are disabled so neither can start a second submission
        // while one is in flight.
        submitButton.setEnabled(false);
        submitButton.setText(R.string.pss_submitting);
        submitContainer.setEnabled(false);
        String loadingMsg = getString(R.string.pss_submitting);
        // A dialog that is already showing is reused, so repeated calls never stack spinners.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            LayoutInflater dialogInflater = getLayoutInflater();
            View dialogView = dialogInflater.inflate(R.layout.dialog_loading_spinner, null);
            TextView msgView = dialogView.findViewById(R.id.progress_dialog_message);
            if (msgView != null) {
                msgView.setText(loadingMsg);
            }
            HttpResultHandler dialogBuilder = new HttpResultHandler(this);
            AlertDialog.Builder params = (AlertDialog.Builder) dialogBuilder.params;
            params.setView(dialogView);
            // Not cancelable, so the user cannot dismiss the spinner while a request is in flight;
            // resetSubmitState dismisses it.
            params.setCancelable(false);
            loadingDialog = dialogBuilder.buildDialog();
            if (loadingDialog.getWindow() != null) {
                // The transparent window background lets the custom spinner layout show without
                // the default dialog frame.
                loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            loadingDialog.show();
        }
        // The custom-avatar branch needs a real local file. A Uri without a path, or a path with
        // no file behind it, unlocks the form and shows the upload-failed toast instead of sending
        // anything.
        if (hasCustomAvatar && avatarUri != null) {
            String pathStr = avatarUri.getPath();
            if (pathStr == null) {
                resetSubmitState();
                Toast.makeText(this, R.string.pss_upload_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            File file = new File(pathStr);
            if (!file.exists()) {
                resetSubmitState();
                Toast.makeText(this, R.string.pss_upload_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // The compressed file is uploaded first; the callback carries the nickname so the
            // profile can be submitted once the upload finishes.
            AlertUtils.uploadAvatar(AlertUtils.compressAvatar(this, file), new UploadResultCallback(this, 11, nickname));
        } else {
            submitProfile(nickname, avatarUrl);
        }
    }

    /**
     * Undoes every lock set by validateAndSubmit. The dialog reference is cleared so the next
     * submission builds a new one.
     */
    public final void resetSubmitState() {
        submitButton.setEnabled(true);
        submitButton.setText(R.string.pss_submit);
        submitContainer.setEnabled(true);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Absolute http or https URLs pass through unchanged; any other non-null path is joined to
     * avatarBaseUrl with a slash, for example base "B" and path "x.png" give "B/x.png". A null
     * input returns null.
     */
    public final String resolveAvatarUrl(String avatarPath) {
        if (avatarPath == null) return null;
        if (avatarPath.startsWith("http://") || avatarPath.startsWith("https://")) {
            return avatarPath;
        }
        return avatarBaseUrl + "/" + avatarPath;
    }

    public final void submitProfile(String nickname, String avatarUrl) {
        // The social branch sends provider, openid and nickname but no username. The other branch
        // sends the username only when it is non-empty. Both add avatar only when it is non-null.
        if (fromSocialRegister) {
            android.net.Uri.Builder builder = UriBuilders.newBuilder();
            builder.appendPath("m3");
            builder.appendPath("user");
            builder.appendPath("social_register");
            String signedUrl = AlertUtils.signUrl(builder);

            java.util.HashMap<String, String> formData = new java.util.HashMap<>();
            formData.put("provider", socialProvider);
            formData.put("openid", socialOpenId);
            formData.put("nickname", nickname);
            if (avatarUrl != null) formData.put("avatar", avatarUrl);

            // The task tag matches one of the names cancelled in onDestroy; handler code 3 marks a
            // social registration response.
            NetworkTaskManager.getInstance().submitTask(
                    "social_register",
                    signedUrl,
                    null,
                    formData,
                    new ProfileSetupResponseHandler(this, 3));
        } else {
            String signedUrl = AlertUtils.buildProfileSetupUrl();

            java.util.HashMap<String, String> formData = new java.util.HashMap<>();
            String username = (usernameInput.getText() != null) ? usernameInput.getText().toString().trim() : "";
            if (!username.isEmpty()) formData.put("username", username);
            formData.put("nickname", nickname);
            if (avatarUrl != null) formData.put("avatar", avatarUrl);
            // presetId is only set to a positive value by choosing a suggested nickname chip, so a
            // nickname the user typed freely is sent without a preset id.
            if (presetId > 0) formData.put("nickname_preset_id", String.valueOf(presetId));

            NetworkTaskManager.getInstance().submitTask(
                    "setup_profile",
                    signedUrl,
                    null,
                    formData,
                    new ProfileSetupResponseHandler(this, 2));
        }
    }

    /**
     * Rounds instead of truncating, for example 6 dp at density 2.75 gives 16.5 and rounds to 17
     * px.
     */
    public final int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Each call appends a batch of chips rather than replacing them. When chips are already
     * present, a 1 dp grey rule with 6 dp margins goes in first, so separate suggestion rounds are
     * visually divided.
     */
    public static void renderNicknameChips(ProfileSetupActivity activity, ArrayList<IndexedLabel> data) {
        if (activity.tagChipGroup.getChildCount() > 0) {
            View spacer = new View(activity);
            LinearLayout.LayoutParams spacerLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, activity.dpToPx(1));
            spacerLp.topMargin = activity.dpToPx(6);
            spacerLp.bottomMargin = activity.dpToPx(6);
            spacer.setLayoutParams(spacerLp);
            spacer.setBackgroundColor(0xFFE6EAF0);
            activity.tagChipGroup.addView(spacer);
        }
        int offsetPx = activity.dpToPx(30);
        for (int i = 0; i < data.size(); i++) {
            IndexedLabel tag = data.get(i);
            Chip chip = new Chip(activity, null);
            chip.setText(tag.label);
            chip.setTextSize(12f);
            chip.setCheckable(true);
            chip.setCheckedIconVisible(false);
            // A chip starts checked only when its index equals the currently chosen presetId, so
            // earlier choices stay marked across rounds.
            chip.setChecked(tag.index == activity.presetId);
            // Chips start transparent and 30 dp lower, then fade and slide up over 300 ms, each
            // starting 50 ms after the one before it.
            chip.setAlpha(0f);
            chip.setTranslationY(offsetPx);
            chip.setOnCheckedChangeListener(new CheckedChangeDispatcher(activity, 1, tag));
            activity.tagChipGroup.addView(chip);
            chip.animate()
                    .alpha(1f)
                    .translationY(0)
                    .setDuration(300)
                    .setStartDelay(i * 50L)
                    .start();
        }
        // The delay outlasts the last chip's animation: with 12 chips the last one starts at 550
        // ms and ends at 850 ms, while the refresh runs at 12 × 50 + 400 = 1000 ms.
        activity.scrollView.postDelayed(new DelayedRefresh(8, activity),
                data.size() * 50L + 400L);
    }

    /**
     * Rebuilds the row from scratch, clearing categoryViews with it, so categoryViews stays
     * index-aligned with categoryKeys.
     */
    public static void renderCategories(ProfileSetupActivity activity) {
        activity.categoryContainer.removeAllViews();
        activity.categoryViews.clear();
        for (int i = 0; i < activity.categoryKeys.size(); i++) {
            String key = activity.categoryKeys.get(i);
            String label = activity.categoryLabels.get(key);
            TextView tv = new TextView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, activity.dpToPx(28));
            // Every tab except the last gets a 6 dp end margin, so there is no trailing gap.
            if (i < activity.categoryKeys.size() - 1) {
                lp.setMarginEnd(activity.dpToPx(6));
            }
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(activity.dpToPx(13), 0, activity.dpToPx(13), 0);
            tv.setText(label);
            tv.setTextSize(12f);
            tv.setTypeface(null, Typeface.BOLD);
            // The click listener carries the category key, not the position, so a click selects
            // the right category even after a rebuild.
            tv.setOnClickListener(new ClickDispatcher(activity, 20, key));
            activity.categoryViews.add(tv);
            activity.categoryContainer.addView(tv);
        }
    }

    /**
     * Restyles every tab so that only the tab at the matching position looks active. A key with no
     * stored list keeps the grid's current items.
     */
    public final void selectCategory(String key) {
        selectedCategory = key;
        selectedIndex = -1;
        for (int i = 0; i < categoryViews.size(); i++) {
            TextView tv = categoryViews.get(i);
            if (categoryKeys.get(i).equals(selectedCategory)) {
                tv.setBackgroundResource(R.drawable.bg_category_active);
                tv.setTextColor(0xFFFFFFFF);
            } else {
                tv.setBackgroundResource(R.drawable.bg_category_inactive);
                tv.setTextColor(getResources().getColor(R.color.profile_setup_medium_grey, getTheme()));
            }
        }
        List items = categoryNicknames.get(key);
        if (items != null) {
            // Copies into a new list so later edits to the adapter data do not change the stored
            // category list.
            avatarAdapter.data = new ArrayList<>(items);
            avatarAdapter.notifyDataSetChanged();
        }
    }

    public final void loadPreviewAvatar() {
        if (avatarUrl != null && avatarImage != null) {
            // Uses the current drawable as the placeholder so the old avatar stays visible while
            // the thumbnail loads; nothing happens while avatarUrl is null.
            String thumbUrl = AlertUtils.withThumbSize(resolveAvatarUrl(avatarUrl));
            Glide.with(this)
                    .load(thumbUrl)
                    .placeholder(avatarImage.getDrawable())
                    .circleCrop()
                    .into(avatarImage);
        }
    }

    public final void loadSuggestedNicknames() {
        // Once the round limit (8) is reached, the refresh button is disabled for good and its
        // text changes; no request is sent.
        if (suggestRounds >= MAX_SUGGEST_ROUNDS) {
            refreshButton.setEnabled(false);
            refreshButton.setText(getString(R.string.pss_no_more_suggestions));
            return;
        }
        // Disabled before the request so repeated taps cannot start overlapping suggestion
        // fetches.
        refreshButton.setEnabled(false);
        StringBuilder excludeBuilder = new StringBuilder();
        // Joins excluded ids with commas, for example [3, 7, 9] becomes "3,7,9"; the exclude
        // parameter is only added when the list is non-empty.
        for (int id : excludedNicknameIds) {
            if (excludeBuilder.length() > 0) excludeBuilder.append(",");
            excludeBuilder.append(id);
        }
        String excludeIds = excludeBuilder.toString();
        android.net.Uri.Builder builder = UriBuilders.newBuilder();
        AppHelpers.chainThreePaths(builder, "m3", "user", "suggest_nicknames").appendQueryParameter("count", "12");
        if (excludeIds != null && !excludeIds.isEmpty()) {
            builder.appendQueryParameter("exclude", excludeIds);
        }
        String signedUrl = AlertUtils.signUrl(builder);
        NetworkTaskManager.getInstance().fetchWithDefaults("suggest_nicknames", signedUrl, "GET", null, null,
                new ProfileSetupResponseHandler(this, 1));
    }

    @Override
    public final void onBackPressed() {
        // On step 2, back returns to step 1 without leaving the screen; on step 1 it asks for
        // confirmation before skipping setup.
        if (step == 2) {
            step = 1;
            flipper.showPrevious();
            updateStepUi();
        } else {
            HttpResultHandler dialogBuilder = new HttpResultHandler(this);
            String title = getString(R.string.pss_dialog_skip_title);
            AlertDialog.Builder params = (AlertDialog.Builder) dialogBuilder.params;
            params.setTitle(title);
            params.setMessage(getString(R.string.pss_dialog_skip_message));
            dialogBuilder.setPositiveButton(getString(R.string.pss_dialog_skip_confirm),
                    new DialogClickListener(this, 3));
            // A null listener lets the cancel button just close the dialog.
            dialogBuilder.setNegativeButton(getString(R.string.cancel), null);
            dialogBuilder.show();
        }
    }

    @Override
    public final void onDestroy() {
        // Dismisses the loading dialog before the window goes away, which avoids a leaked-window
        // error on Android.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
        // Pending debounced check runnables are removed so none runs after destruction.
        if (usernameCheckTask != null) handler.removeCallbacks(usernameCheckTask);
        if (nicknameCheckTask != null) handler.removeCallbacks(nicknameCheckTask);
        // Cancels every job tag this screen's flows use, including the check and upload jobs
        // started from its listeners and callbacks, so no response handler runs against a
        // destroyed activity.
        NetworkTaskManager.getInstance().cancelJob("check_username");
        NetworkTaskManager.getInstance().cancelJob("check_nickname");
        NetworkTaskManager.getInstance().cancelJob("setup_profile");
        NetworkTaskManager.getInstance().cancelJob("social_register");
        NetworkTaskManager.getInstance().cancelJob("suggest_nicknames");
        NetworkTaskManager.getInstance().cancelJob("default_avatars");
        NetworkTaskManager.getInstance().cancelJob("upload_avatar");
    }

}
