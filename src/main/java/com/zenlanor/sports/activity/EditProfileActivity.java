/*
 * Profile editing screen with rows for nickname, avatar, bio and country, all dispatched by
 * onClick on the view id. Current values come from the UserProfileHolder singleton and the
 * SharedPreferences in its payload. refreshViews runs in onCreate and again in onResume, so
 * changes made on the avatar or country screens show on return. Nickname and bio are edited in
 * dialogs whose save buttons go to ActionClickListener. updateProfile sends one field/value pair
 * to the profile URL under a task key derived from the field name.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.AccountSecurityHolder;

import ui.listener.CallbackDispatcher;

import app.http.NetworkTaskManager;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenlanor.sports.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Locale;

import app.prefs.UserProfileHolder;

import app.listeners.DialogDismissListener;
import app.listeners.ActionClickListener;
import app.listeners.PlaceholderTextWatcher;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int DEFAULT_INT = 0;
    /**
     * Shared profile source. refreshViews and both edit dialogs read from it and its preferences
     * payload.
     */
    public UserProfileHolder session;
    
    // Views
    public ImageView backButton;
    public LinearLayout nicknameRow;
    public LinearLayout avatarRow;
    public LinearLayout bioRow;
    public LinearLayout countryRow;
    public View dividerView;
    public TextView nicknameText;
    public ShapeableImageView avatarView;
    public TextView bioText;
    public TextView countryText;
    public ImageView countryFlag;

    // Activity Result Launcher
    public ActivityResultLauncher avatarPicker;

    /**
     * Registers the avatar launcher here because AndroidX rejects registerForActivityResult once
     * the activity is started. It then binds views, shows the country row and divider, and draws
     * the current values.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        session = UserProfileHolder.getInstance();
        
        // Init AvatarPicker
        avatarPicker = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new CallbackDispatcher(11, this)
        );
        
        // Bind Views
        backButton = findViewById(R.id.btn_back);
        nicknameRow = findViewById(R.id.row_nickname);
        avatarRow = findViewById(R.id.row_avatar);
        bioRow = findViewById(R.id.row_bio);
        countryRow = findViewById(R.id.row_country);
        dividerView = findViewById(R.id.divider_country);
        nicknameText = findViewById(R.id.tv_nickname);
        avatarView = findViewById(R.id.iv_avatar);
        bioText = findViewById(R.id.tv_bio);
        countryText = findViewById(R.id.tv_country);
        countryFlag = findViewById(R.id.iv_country_flag);

        // Show country row and its divider
        if (countryRow != null) {
            countryRow.setVisibility(View.VISIBLE);
        }
        if (dividerView != null) {
            dividerView.setVisibility(View.VISIBLE);
        }

        // Set click listeners
        backButton.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        avatarRow.setOnClickListener(this);
        bioRow.setOnClickListener(this);
        if (countryRow != null) {
            countryRow.setOnClickListener(this);
        }

        // Load current values
        refreshViews();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refresh values when returning to this activity
        refreshViews();
    }

    /**
     * Redraws every row from the session. Nickname falls back to the account username, then to the
     * not-set string. Bio uses the "user_message" preference, which defaults to empty. A missing
     * avatar URL shows the default avatar drawable.
     */
    public final void refreshViews() {
        // Nickname
        String nickname = session.getNickname();
        if (nickname == null || nickname.isEmpty()) {
            nickname = session.getAccountUsername();
        }
        nicknameText.setText(nickname != null && !nickname.isEmpty() ? nickname : getString(R.string.not_set));

        // Avatar
        String avatarUrl = session.getAvatarUrl();
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(avatarUrl).centerCrop()).dontAnimate()).into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.ic_default_avatar);
        }

        // Bio
        String bio = ((SharedPreferences)session.payload).getString("user_message", "");
        bioText.setText(bio != null && !bio.isEmpty() ? bio : getString(R.string.not_set));

        // Country
        if (countryRow != null && countryRow.getVisibility() == View.VISIBLE) {
            String countryCode = session.getAppCountry();
            // Check if country is allowed to be displayed
            if (!session.shouldShowCountry()) {
                // Country not shown - show as not set
                countryText.setText(R.string.not_set);
                countryFlag.setVisibility(View.GONE);
            } else if (countryCode != null) {
                Locale locale = new Locale("", countryCode);
                String displayName = locale.getDisplayCountry();
                countryText.setText(displayName);
                AlertUtils.setFlagImage(countryFlag, countryCode);
            } else {
                countryText.setText(R.string.not_set);
                countryFlag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each row and the back button share this one listener, so the branch is chosen only by
        // view id.
        int id = v.getId();
        
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.row_nickname) {
            // Show nickname dialog
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_edit_nickname);
            dialog.setCancelable(true);
            
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                // The dialog is 85% of the screen width, so a 1080 px wide screen gives 918 px.
                // The transparent background lets the layout's own shape show.
                dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            
            TextInputEditText etNickname = dialog.findViewById(R.id.et_nickname);
            TextView tvHint = dialog.findViewById(R.id.tv_hint);
            View btnCancel = dialog.findViewById(R.id.btn_cancel);
            TextView btnSave = dialog.findViewById(R.id.btn_save);
            
            // Prefills the saved nickname, or the account username when none is saved, and puts
            // the cursor at the end.
            String currentNickname = session.getNickname();
            if (currentNickname != null && !currentNickname.isEmpty()) {
                etNickname.setText(currentNickname);
            } else {
                etNickname.setText(session.getAccountUsername());
            }
            etNickname.setSelection(etNickname.getText().length());
            
            int cooldownDays = ((SharedPreferences)session.payload).getInt("nickname_cooldown_days", 30);
            boolean canEdit = ((SharedPreferences)session.payload).getBoolean("can_edit_nickname", true);
            int remainDays = ((SharedPreferences)session.payload).getInt("nickname_remain_days", 0);
            String originTip = getString(R.string.nickname_hint);
            // When editing is blocked, the reason is chosen in order: banned, then remaining days
            // if above 0, then the plain disabled text. The input and save button are disabled and
            // dimmed.
            if(!canEdit){
                boolean isBanned = ((SharedPreferences)session.payload).getBoolean("nickname_banned", false);
                String reason;
                if (isBanned) {
                    reason = getString(R.string.nickname_banned);
                } else if (remainDays > 0) {
                    reason = getString(R.string.nickname_disabled, remainDays);
                } else {
                    reason = getString(R.string.nickname_disabled_simple);
                }
                String finalString = com.huawei.secure.android.common.ssl.AppHelpers.joinWith(originTip, "\n", reason);
                SpannableString span = new SpannableString(finalString);
                // These offsets assume finalString starts with originTip followed by a
                // one-character separator. With a 20-character tip, characters 0–19 are grey, the
                // separator sits at 20, and red runs from 21 to the end.
                span.setSpan(new ForegroundColorSpan(0xFF999999), 0, originTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(0xFFFF4D4F), originTip.length() + 1, finalString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvHint.setText(span);
                etNickname.setEnabled(false);
                etNickname.setAlpha(0.5f);
                btnSave.setEnabled(false);
                btnSave.setAlpha(0.4f);
            }
            else{
                tvHint.setText(originTip);
                tvHint.setTextColor(0xFF999999);
                // The watcher is added only in the editable branch, so the blocked-state hint is
                // never overwritten by typing.
                etNickname.addTextChangedListener(new PlaceholderTextWatcher(0, tvHint, originTip));
            }
            
            btnCancel.setOnClickListener(new DialogDismissListener(dialog, 1));
            // Nickname and bio save through the same listener class and are told apart by the
            // final argument (1 here, 0 for bio).
            btnSave.setOnClickListener(new ActionClickListener(this, etNickname, tvHint, dialog, 1));
            
            // The dialog is shown before the focus and keyboard requests, so the field already
            // belongs to a visible window. SHOW_IMPLICIT lets the system decline when no keyboard
            // is wanted.
            dialog.show();
            
            // Auto pop keyboard
            etNickname.requestFocus();
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(etNickname, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (id == R.id.row_avatar) {
            // Launch Avatar Selection Page
            Intent intent = new Intent(this, ChangeAvatarActivity.class);
            // Launched through the registered launcher rather than startActivity, so the result
            // reaches the avatar callback.
            avatarPicker.launch(intent);

        } else if (id == R.id.row_bio) {
            // Show bio dialog
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_edit_bio);
            dialog.setCancelable(true);
            
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                // A slightly wider dialog than the nickname one: 88% of the screen width.
                dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.88), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            
            EditText etBio = dialog.findViewById(R.id.et_bio);
            TextView tvHint = dialog.findViewById(R.id.tv_bio_hint);
            View btnCancel = dialog.findViewById(R.id.btn_cancel);
            TextView btnSave = dialog.findViewById(R.id.btn_save);
                    
            String currentBio = ((SharedPreferences)session.payload).getString("user_message", "");
            // An empty bio leaves the field blank, so the layout's own hint can show.
            if (currentBio != null && !currentBio.isEmpty()) {
                etBio.setText(currentBio);
                etBio.setSelection(etBio.getText().length());
            }
            String originTip = getString(R.string.greet_others_via_bio);
            boolean isBanned = ((SharedPreferences)session.payload).getBoolean("bio_banned", false);
            // A banned bio gets the same two-colour hint and disabled controls as a blocked
            // nickname. There is no remaining-days variant.
            if(isBanned){
                
                String reason = getString(R.string.bio_banned);
                String finalString = com.huawei.secure.android.common.ssl.AppHelpers.builderWithSuffix(originTip, "\n").append(reason).toString();
                SpannableString span = new SpannableString(finalString);
                span.setSpan(new ForegroundColorSpan(0xFF999999), 0, originTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(0xFFFF4D4F), originTip.length() + 1, finalString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvHint.setText(span);
                etBio.setEnabled(false);
                etBio.setAlpha(0.5f);
                btnSave.setEnabled(false);
                btnSave.setAlpha(0.4f);
                
            }
            else{
                tvHint.setText(originTip);
                tvHint.setTextColor(0xFF999999);
                etBio.addTextChangedListener(new PlaceholderTextWatcher(1, tvHint, originTip));
            }
            
            btnCancel.setOnClickListener(new DialogDismissListener(dialog, 0));
            btnSave.setOnClickListener(new ActionClickListener(this, etBio, tvHint, dialog, 0));
            
            dialog.show();
            
            // Auto pop keyboard
            etBio.requestFocus();
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(etBio, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (id == R.id.row_country) {
            // Navigate to country picker
            Intent intent = new Intent(this, CountryPickerActivity.class);
            // Started without a result. The country change is picked up by refreshViews in
            // onResume.
            startActivity(intent);
        }
    }

    /**
     * Sends one field/value pair to the profile URL. The task key is "update_profile_" plus the
     * field, so the field "nickname" gives "update_profile_nickname" and each field has its own
     * job. The response is handled by an AccountSecurityHolder that receives the field name. The
     * same nickname_changing toast is shown whichever field is sent.
     */
    public final void updateProfile(String field, String value) {
        String profileUrl = AlertUtils.buildProfileSetupUrl();
        HashMap params = com.huawei.secure.android.common.ssl.AppHelpers.singleEntryMap(field, value);
        
        Toast.makeText(this, R.string.nickname_changing, Toast.LENGTH_SHORT).show();
        NetworkTaskManager.getInstance().submitTask("update_profile_".concat(field), profileUrl, null, params, new AccountSecurityHolder(7, this, field, false));
    }
}
