/*
 * Handles the social sign-in confirmation screen by kind: back, confirm, or open profile setup.
 * Confirm disables its button, shows the submitting text, and submits a "social_register" task to
 * a signed m3/user/social_register URL. That task carries the provider, open id, nickname and
 * optional avatar, and reports to an ActionHolder bound to the activity. The profile path forwards
 * the same values to ProfileSetupActivity.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.alerts.ActionHolder;
import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ProfileSetupActivity;
import com.zenlanor.sports.activity.SocialConfirmActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Click listener for SocialConfirmActivity — dispatches by kind.
 *
 * kind=0: Back button — finish
 * kind=1: Confirm button — POST social_register with provider/openid/nickname/avatar
 * otherwise: Profile button — open ProfileSetupActivity
 */
public final class SocialConfirmClickListener implements View.OnClickListener {

    public final int kind;
    public final SocialConfirmActivity activity;

    public SocialConfirmClickListener(SocialConfirmActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final SocialConfirmActivity a = activity;

        switch (kind) {
            case 0: {
                // ---- Back button ----
                a.finish();
                return;
            }

            case 1: {
                // ---- Confirm: submit nickname to server ----
                final String nickname = a.socialNickname;
                final String avatar = a.socialAvatar;
                // Disabling the button before the request keeps a second tap from sending another
                // registration.
                a.confirmButton.setEnabled(false);
                a.confirmButton.setText(R.string.social_confirm_submitting);

                Uri.Builder builder = new Uri.Builder();
                SportsHelper.applyBaseUrl(builder);
                builder.appendPath("m3").appendPath("user").appendPath("social_register");
                String url = SportsHelper.signUrl(builder);

                Map<String, String> params = new HashMap<>();
                params.put("provider", a.provider);
                params.put("openid", a.openId);
                params.put("nickname", nickname);
                // The avatar param is added only when non-empty, so a null or blank avatar leaves
                // the key out entirely.
                if (avatar != null && !avatar.isEmpty()) {
                    params.put("avatar", avatar);
                }

                NetworkTaskManager.getInstance().submitTask("social_register", url,
                        null, params, new ActionHolder(26, a));
                return;
            }

            default: {
                // ---- Profile button: navigate to ProfileSetupActivity ----
                Intent intent = new Intent(a, ProfileSetupActivity.class);
                // All four social values go along as extras, and startActivityForResult with code
                // 1001 sends the outcome back to this activity.
                intent.putExtra("from", "social_register");
                intent.putExtra("provider", a.provider);
                intent.putExtra("openid", a.openId);
                intent.putExtra("social_nickname", a.socialNickname);
                intent.putExtra("social_avatar", a.socialAvatar);
                a.startActivityForResult(intent, 1001);
                return;
            }
        }
    }
}
