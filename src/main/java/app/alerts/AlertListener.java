/*
 * One listener class implements many callback interfaces, keeping two untyped references, extra
 * and host, plus a kind code. Each callback casts one or both references to the types it expects,
 * so an instance may only be registered where those casts hold. The callbacks cover discover-list
 * badges, ending an animator, alert-edit chips, digest-time settings, odds defaults, tier
 * switching, limit replies and chat menu picks.
 */
package app.alerts;

import android.animation.Animator;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.sports.Model.AlertDiscoverRow;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AlertEditActivity;
import com.zenlanor.sports.activity.AlertSettingsActivity;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.zenlanor.sports.fragment.MatchDetailChatFragment;

import app.listeners.AlertSettingsCallback;
import app.match.ui.AlertsDiscoverAdapter;
import app.ui.handlers.AlertsDiscoverTask;
import app.ui.handlers.CustomConditionSection;
import app.ui.handlers.DiscoverFilterCallback;

import java.util.ArrayList;

import org.json.JSONObject;


public final class AlertListener
  implements OnSelectionListener, OnOptionListener, Refreshable, JsonResultCallback, android.os.CancellationSignal.OnCancelListener, IndexListener, IndexCallback, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
{
  @Override
  public void onIndexSelected (int count) {
    FragmentAlertsDiscover f = (FragmentAlertsDiscover) this.extra;
    if (!f.isAdded()) {
      return;
    }
    AlertsDiscoverAdapter adapter = f.adapter;
    AlertDiscoverRow row = (AlertDiscoverRow) host;
    int mid = ((AlertDiscoverRow) row).matchId;
    // A count of zero or less removes the match's entry instead of storing 0. For example, count 3
    // maps the match id to 3, and count 0 drops it. The whole list is redrawn afterwards.
    if (count > 0) {
      adapter.matchBadges.put(mid, Integer.valueOf(count));
    } else {
      adapter.matchBadges.remove(mid);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Animator.end() jumps the animator held in extra to its final state rather than leaving it
   * mid-run.
   */
  @Override
  public void onCancel() {
    ((Animator) extra).end();
  }

  @Override
  public void onIndexSelected2(int index) {
    // Kind 6 serves the alert-edit chips. Every other kind treats host as a list of digest-time
    // choices and posts the chosen entry as a settings update.
    switch (kind) {
      case 6:
        String[] array = (String[]) host;
        AlertEditActivity activity = (AlertEditActivity) extra;
        // Chips report only taps. Choices are ignored once the activity is finishing or destroyed.
        if (!activity.isFinishedOrDestroyed()) {
          // In the live phase the index picks from LIVE_KINDS and is written into the trigger
          // JSON. Otherwise it picks from host's array and sets the alert type. In both cases the
          // index must be in range for that array, and the form is rebuilt afterwards.
          if ("live".equals(activity.phase)) {
            JsonUtil.put(activity.trigger, "kind", AlertEditActivity.LIVE_KINDS[index]);
          } else {
            activity.type = array[index];
          }
          activity.rebuildForm();
        }
        break;
      default:
        ArrayList<String> list = (ArrayList<String>) host;
        int i = AlertSettingsActivity.DEFAULT_MODE;
        AlertSettingsActivity activity2 = (AlertSettingsActivity) extra;
        activity2.getClass();
        String mode = (String) list.get(index);
        // Any exception from building the JSON or posting it is swallowed, so the user sees
        // nothing when this step throws.
        try {
          activity2.postSettings("update", new JSONObject().put("digest_time", mode), new AlertSettingsCallback(activity2, 0));
        } catch (Exception e) { /* ignore */ }
    }
  }

  @Override
  public void onSelected(int count, String oddsSide, String trendSample) {
    // The odds side goes into the live default when extra is "live" and into the other default
    // otherwise. Scope and trend sample are shared static defaults, and host is refreshed last so
    // it reads the new values.
    if ("live".equals((String) extra)) {
      SportsHelper.allOddsKey = oddsSide;
    } else {
      SportsHelper.defaultOddsKey = oddsSide;
    }
    SportsHelper.defaultScope = count;
    SportsHelper.defaultTrendSample = trendSample;
    ((Refreshable) host).refresh();
  }

  @Override
  public void refresh() {
    ((AlertSetupDialog) extra).bindContent();
    ((AlertsDiscoverTask) host).run();
  }

  @Override
  public void onOptionSelected(int index) {
    ((com.google.android.material.bottomsheet.BottomSheetDialog) extra).dismiss();
    // Index 1 selects the live tier, and any other index selects "pre".
    String selected = (index == 1) ? "live" : "pre";
    FragmentAlertsDiscover f = ((DiscoverFilterCallback) host).fragment;
    // Tabs are updated and data reloaded only when the tier actually changes, so picking the
    // current tier again does nothing beyond dismissing the sheet.
    if (!selected.equals(f.currentTier)) {
      f.currentTier = selected;
      f.updateTabs();
      f.loadData();
    }
  }

  @Override
  public void onResult(JSONObject result) {
    // Shows a fixed toast, then runs the optional follow-up in host. A null host just skips that
    // step.
    Toast.makeText((Context) extra, 2131951885, 0).show();
    Runnable runnable = (Runnable) host;
    if (runnable != null) {
      runnable.run();
    }
  }

  public void onLimitReply(String message, String action) {
    AlertSheetState panel = (AlertSheetState) extra;
    CompanyFilterPrefs prefs = (CompanyFilterPrefs) host;
    ((TextView) prefs.submitView).setEnabled(true);
    // A "match_limit" reply records the limit and its source on the panel, updates its enabled
    // state, posts a UI action for one view and shows the panel's dialog. View.post runs that
    // action later on the UI thread. Any other reply shows action as the error, or a fixed string
    // when action is null or empty.
    if ("match_limit".equals(message)) {
      panel.pendingId = "match_limit";
      panel.pendingSource = action;
      panel.updateEnabledState();
      View root = panel.root;
      View view = root.findViewById(2131362018);
      root.post(new UiActionRunnable(panel, 0, view));
      panel.dialog.show();
      return;
    }
    prefs.showError((action == null || action.isEmpty()) ? panel.activity.getString(2131952211) : action);
  }

  public void showMessage (String message) {
    // Nothing is shown unless the condition section's host is active. An empty message is replaced
    // by the trend_too_few string formatted with an empty argument.
    if (((CustomConditionSection) extra).host.isActive()) {
      Context c = (FragmentActivity)this.host;
      if (message.isEmpty()) {
        message = c.getString(R.string.trend_too_few, "");
      }
      Toast.makeText(c, message, 0).show();
    }
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    MatchDetailChatFragment matchDetailChatFragment = (MatchDetailChatFragment) host;
    View view = matchDetailChatFragment.loginPrompt;
    boolean z = true;
    // Visibility 0 is View.VISIBLE. While the login prompt shows, a menu pick opens the login
    // dialog instead of editing the input.
    if (view == null || view.getVisibility() != 0) {
      z = false;
    }
    if (z) {
      matchDetailChatFragment.showLoginDialog();
    } else {
      String title = menuItem.getTitle().toString();
      // A title that already starts with the token in extra is inserted as is, plus a space. Any
      // other title is wrapped by a format string. Either way the cursor then moves to the end of
      // the text, and the method returns true to mark the click handled.
      if (title.startsWith((String) extra)) {
        matchDetailChatFragment.inputField.setText(title + " ");
      } else {
        matchDetailChatFragment.inputField.setText(matchDetailChatFragment.getString(2131952418, title));
      }
      matchDetailChatFragment.inputField.requestFocus();
      EditText editText = matchDetailChatFragment.inputField;
      editText.setSelection(editText.getText().length());
    }
    return true;
  }

  /**
   * Only onIndexSelected2 reads kind. Every other callback relies solely on the types of extra and
   * host.
   */
  public final Object extra;
  public final Object host;
  public final int kind;

  /**
   * Builds the chat-menu listener, with kind 11, the fragment as host, and extra as the prefix
   * that titles are checked against.
   */
  public AlertListener(MatchDetailChatFragment host, String token) {
    this.kind = 11;
    this.host = host;
    this.extra = token;
  }

  /**
   * The first argument is stored in extra and the third in host, the reverse of the parameter
   * names.
   */
  public AlertListener(Object host, int code, Object data) {
    this.kind = code;
    this.extra = host;
    this.host = data;
  }
}
