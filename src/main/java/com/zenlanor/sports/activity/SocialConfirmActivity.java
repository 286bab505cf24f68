/*
 * Confirmation step of a social sign-in. onCreate copies the provider, openid, nickname and avatar
 * extras into public fields and shows the nickname and avatar. The back button, confirm button and
 * switch-account text each get a SocialConfirmClickListener, told apart by index 0, 1 and 2. A
 * RESULT_OK for request 1001 is passed back to the caller before this screen finishes, and the
 * "social_register" network job is cancelled in onDestroy.
 */
package com.zenlanor.sports.activity;

import app.http.NetworkTaskManager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenlanor.sports.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.listeners.SocialConfirmClickListener;

/** Shows the social account's nickname and avatar for confirmation. */
public class SocialConfirmActivity extends AppCompatActivity {

    public String provider;
    public String openId;
    public String socialNickname;
    public String socialAvatar;
    public ShapeableImageView avatarView;
    public TextView nicknameText;
    public MaterialButton confirmButton;
    public TextView switchAccountText;
    public ImageView socialBackButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_confirm);

        provider = getIntent().getStringExtra("provider");
        openId = getIntent().getStringExtra("openid");
        socialNickname = getIntent().getStringExtra("social_nickname");
        socialAvatar = getIntent().getStringExtra("social_avatar");

        avatarView = findViewById(R.id.social_avatar);
        nicknameText = findViewById(R.id.social_nickname);
        confirmButton = findViewById(R.id.btn_social_confirm);
        switchAccountText = findViewById(R.id.tv_switch_account);
        socialBackButton = findViewById(R.id.btn_back);

        // A missing nickname extra shows empty text rather than "null".
        nicknameText.setText(socialNickname != null ? socialNickname : "");

        // Without an avatar URL the image view keeps whatever the layout gives it.
        if (socialAvatar != null && !socialAvatar.isEmpty()) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(socialAvatar).centerCrop()).circleCrop()).into(avatarView);
        }

        socialBackButton.setOnClickListener(new SocialConfirmClickListener(this, 0));

        confirmButton.setOnClickListener(new SocialConfirmClickListener(this, 1));

        switchAccountText.setOnClickListener(new SocialConfirmClickListener(this, 2));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with RESULT_OK finishes here; another request code or a cancelled
        // result leaves this screen open for another choice.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels by tag, so whatever job was started under "social_register" is stopped when the
        // screen goes away.
        NetworkTaskManager.getInstance().cancelJob("social_register");
    }
}
