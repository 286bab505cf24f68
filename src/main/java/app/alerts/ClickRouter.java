/*
 * Routes clicks for many screens through one listener: kind selects the action, and target is cast
 * to the view or screen that action needs. Most kinds just close a screen or a dialog. Others open
 * alert settings, clear a text field, toggle password masking, reset the stored timezone or move a
 * row selection. Each case in the switch returns or throws, so the code after the switch runs only
 * for kinds outside 0 to 28; there it tells the chat server to drop the welcome message and turns
 * the button into a one-time action.
 */
package app.alerts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.activity.AlertEventDetailActivity;
import com.zenlanor.sports.activity.AlertMatchListActivity;
import com.zenlanor.sports.activity.AlertSettingsActivity;
import com.zenlanor.sports.activity.CoinDetailActivity;
import com.zenlanor.sports.activity.CommissionDetailActivity;
import com.zenlanor.sports.activity.ContactUsActivity;
import com.zenlanor.sports.activity.ConversationListActivity;
import com.zenlanor.sports.activity.CornerStatsTestActivity;
import com.zenlanor.sports.activity.CountryPickerActivity;
import com.zenlanor.sports.activity.CreateReferralCodeActivity;
import com.zenlanor.sports.activity.DailyCheckinSuccessDialog;
import com.zenlanor.sports.activity.FeedbackListActivity;
import com.zenlanor.sports.activity.HistoryTipsActivity;
import com.zenlanor.sports.activity.KemusanGongfangActivity;
import com.zenlanor.sports.activity.LanguagePickerActivity;
import com.zenlanor.sports.activity.MembershipDetailActivity;
import com.zenlanor.sports.activity.OddsDetailActivity;
import com.zenlanor.sports.activity.PromotionRulesActivity;
import com.zenlanor.sports.activity.PurchasedTipsActivity;
import com.zenlanor.sports.activity.ScanMatchListActivity;
import com.zenlanor.sports.activity.SettingsActivity;
import com.zenlanor.sports.activity.TimezonePickerActivity;
import com.zenlanor.sports.activity.TransactionHistoryActivity;
import com.zenlanor.sports.activity.WebViewActivity;
import com.zenlanor.sports.fragment.MatchDetailChatFragment;
import com.google.android.material.datepicker.MaterialDatePicker;

import app.analytics.NavigationTracker;
import app.listeners.MultiTypeAdapter;
import app.match.ui.StatsAdapter;
import app.match.ui.ChatMessageViewHolder;
import app.match.ui.MatchHolder;
import app.chat.ChatClient;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClickRouter implements android.view.View.OnClickListener {

    public final int kind;
    /**
     * Object the action works on; kind fixes its expected type, and a mismatch fails with a
     * ClassCastException at click time.
     */
    public final Object target;

    public ClickRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                final AlertSheetState item = (AlertSheetState)this.target;
                // WindowFocusRouter checks settingsOpened when focus returns, so the panel
                // refreshes its channels and settings after the settings screen closes.
                item.settingsOpened = true;
                NavigationTracker.setPendingScreen("alert_sheet", "alert_settings");
                AlertSettingsActivity.open(item.activity);
                return;
            }
            case 1: {
                final TextInputLayout toggler = (TextInputLayout)this.target;
                // Without an EditText there is nothing to clear; after clearing, the end icon
                // state is refreshed to match the empty field.
                final android.widget.EditText input = toggler.getEditText();
                if (input == null) {
                    return;
                }
                final android.text.Editable text = input.getText();
                if (text != null) {
                    text.clear();
                }
                toggler.refreshEndIconDrawableState();
                return;
            }
            case 2: {
                ((android.widget.AutoCompleteTextView)this.target).dismissDropDown();
                return;
            }
            case 3: {
                final TextInputLayout item2 = (TextInputLayout)this.target;
                final android.widget.TextView passwordView = item2.getEditText();
                if (passwordView == null) {
                    return;
                }
                // The cursor position is taken before the masking changes and set back afterwards,
                // so the cursor stays where the user left it; -1 means there is no cursor to
                // restore.
                final int selectionEnd = passwordView.getSelectionEnd();
                final android.widget.TextView passwordView2 = passwordView;
                // A masked field is shown as plain text by removing the transformation; any other
                // state gets the password mask.
                if (passwordView2 != null && passwordView2.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod) {
                    passwordView.setTransformationMethod(null);
                }
                else {
                    passwordView.setTransformationMethod(android.text.method.PasswordTransformationMethod.getInstance());
                }
                if (selectionEnd >= 0) {
                    ((android.widget.EditText) passwordView).setSelection(selectionEnd);
                }
                item2.refreshEndIconDrawableState();
                return;
            }
            case 4: {
                ((MaterialDatePicker)this.target).getSelection();
                throw null;
            }
            case 5: {
                ((AlertEventDetailActivity)this.target).finish();
                return;
            }
            case 6: {
                ((AlertMatchListActivity)this.target).finish();
                return;
            }
            case 7: {
                ((CoinDetailActivity)this.target).finish();
                return;
            }
            case 8: {
                ((CommissionDetailActivity)this.target).finish();
                return;
            }
            case 9: {
                ((ContactUsActivity)this.target).finish();
                return;
            }
            case 10: {
                ((ConversationListActivity)this.target).finish();
                return;
            }
            case 11: {
                ((CornerStatsTestActivity)this.target).onBackPressed();
                return;
            }
            case 12: {
                ((CountryPickerActivity)this.target).finish();
                return;
            }
            case 13: {
                ((CreateReferralCodeActivity)this.target).finish();
                return;
            }
            case 14: {
                ((DailyCheckinSuccessDialog)this.target).dismiss();
                return;
            }
            case 15: {
                ((FeedbackListActivity)this.target).finish();
                return;
            }
            case 16: {
                ((HistoryTipsActivity)this.target).finish();
                return;
            }
            case 17: {
                ((KemusanGongfangActivity)this.target).finish();
                return;
            }
            case 18: {
                ((LanguagePickerActivity)this.target).finish();
                return;
            }
            case 19: {
                ((OddsDetailActivity)this.target).finish();
                return;
            }
            case 20: {
                ((PromotionRulesActivity)this.target).finish();
                return;
            }
            case 21: {
                ((PurchasedTipsActivity)this.target).finish();
                return;
            }
            case 22: {
                ((ScanMatchListActivity)this.target).finish();
                return;
            }
            case 23: {
                final SettingsActivity settingsActivity = (SettingsActivity)this.target;
                // A failure to start the membership screen is logged and swallowed, which leaves
                // the user on the settings screen.
                try {
                    settingsActivity.startActivity(new Intent((Context)settingsActivity, MembershipDetailActivity.class));
                }
                catch (final Exception ex) {
                    Log.e("MembershipRouter", "open membership detail failed: com.zenlanor.sports.activity.MembershipDetailActivity", (Throwable)ex);
                }
                return;
            }
            case 24: {
                ((TimezonePickerActivity)this.target).finish();
                return;
            }
            case 25: {
                final MultiTypeAdapter item3 = (MultiTypeAdapter)this.target;
                // Removing tz_id from the private tz_settings preferences clears the chosen
                // timezone. apply writes in the background; then the change is uploaded and the
                // picker that hosts the adapter closes.
                final SharedPreferences.Editor edit = MyApplication.a.getSharedPreferences("tz_settings", 0).edit();
                edit.remove("tz_id");
                edit.apply();
                TimezoneSyncHelper.uploadTimezone();
                ((TimezonePickerActivity)item3.host).finish();
                return;
            }
            case 26: {
                ((TransactionHistoryActivity)this.target).finish();
                return;
            }
            case 27: {
                ((WebViewActivity)this.target).finish();
                return;
            }
            case 28: {
                final ChatMessageViewHolder holder = (ChatMessageViewHolder)this.target;
                final int position = holder.getAdapterPosition();
                // -1 means the holder has no adapter position
                if (position != -1) {
                    final StatsAdapter adapter = holder.adapter;
                    // Tapping the selected row again sets the selection to -1 and redraws that
                    // row. Tapping another row moves the selection, e.g. from 2 to 5, and redraws
                    // rows 2 and 5; with no earlier selection only the new row redraws.
                    final int previous = adapter.selectedPosition;
                    if (previous == position) {
                        adapter.selectedPosition = -1;
                        adapter.notifyItemChanged(position);
                    }
                    else {
                        adapter.selectedPosition = position;
                        if (previous >= 0) {
                            adapter.notifyItemChanged(previous);
                        }
                        adapter.notifyItemChanged(position);
                    }
                }
                return;
            }
        }
        final MatchHolder matchHolder = (MatchHolder)this.target;
        // Here the adapter's items field holds the chat fragment; when it is null the server
        // message is skipped, but the button still changes.
        final MatchDetailChatFragment matchDetailChatFragment = (MatchDetailChatFragment)matchHolder.adapter.items;
        if (matchDetailChatFragment != null) {
            final ChatClient webSocket = matchDetailChatFragment.webSocket;
            try {
                // The message is {"type":"dismiss_welcome"}; only a JSONException while building
                // it is caught and logged.
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", (Object)"dismiss_welcome");
                webSocket.send(jsonObject.toString());
            }
            catch (final JSONException ex2) {
                Log.e("ChatWebSocket", "Failed to build dismiss_welcome message", (Throwable)ex2);
            }
        }
        final android.widget.TextView actionView = matchHolder.actionView;
        actionView.setText(2131952429);
        // Removing the listener after relabelling makes the button act once; later taps do
        // nothing.
        actionView.setOnClickListener((android.view.View.OnClickListener)null);
    }
}
