/*
 * Dialog button handler that sends the user from the chat fragment to one of two screens. When
 * openSecurity is set it opens AccountSecurityActivity; otherwise it uses the login intent that
 * SportsHelper builds. The clicked button index is ignored, so every button wired to one instance
 * goes to the same place.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import app.alerts.SportsHelper;

import com.zenlanor.sports.activity.AccountSecurityActivity;
import com.zenlanor.sports.fragment.MatchDetailChatFragment;

public final class AccountSecurityDialogListener implements DialogInterface.OnClickListener {
    public final MatchDetailChatFragment activity;
    public final boolean openSecurity;

    public AccountSecurityDialogListener(MatchDetailChatFragment matchDetailChatFragment, boolean openSecurity) {
        this.activity = matchDetailChatFragment;
        this.openSecurity = openSecurity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        androidx.fragment.app.Fragment fragment = activity;
        // requireContext throws if the fragment is no longer attached when the button is pressed.
        fragment.startActivity(this.openSecurity ? new Intent(fragment.requireContext(), (Class<?>) AccountSecurityActivity.class) : SportsHelper.buildLoginIntent(fragment.requireContext()));
    }
}
