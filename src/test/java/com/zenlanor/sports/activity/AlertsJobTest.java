package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.sports.Model.AlertSubscription;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.fragment.FragmentAlerts;
import com.zenlanor.sports.fragment.FragmentAlertsHistory;
import com.zenlanor.sports.fragment.FragmentAlertsMine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** P4: an alert subscription made on the alert edit screen, the alerts lists, and a match scan. */
@RunWith(RobolectricTestRunner.class)
public class AlertsJobTest {

    @Before
    public void signIn() {
        // The member account: alert and scan limits are the member's.
        TestLogin.withPassword("13800000001", "wang123456");
    }

    private static FragmentAlerts alertsTab(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("switch_tab", "tab_alerts").putExtra("alerts_page", page);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return (FragmentAlerts) main.getSupportFragmentManager().findFragmentByTag("tab_alerts");
    }

    /** Alert for one upcoming match (the match panel's "alert" button): save, then it is listed in "Mine". */
    @Test
    public void alertForAMatchIsSavedAndListed() {
        // 5003 kicks off 400 minutes after the server starts: a pre-match kickoff alert.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertEditActivity.class)
                .putExtra("extra_match_id", 5003);
        AlertEditActivity edit = Robolectric.buildActivity(AlertEditActivity.class, intent).setup().get();
        assertTrue("match panel loaded", TestApi.await(() -> edit.loadingBar.getVisibility() == View.GONE));
        assertTrue(edit.saveButton.isEnabled());
        edit.saveButton.performClick();
        assertTrue("saved", TestApi.await(() -> shadowOf(edit).getResultCode() == Activity.RESULT_OK));

        FragmentAlerts alerts = alertsTab(1);
        FragmentAlertsMine[] mine = new FragmentAlertsMine[1];
        assertTrue(TestApi.await(() -> (mine[0] = (FragmentAlertsMine) alerts.getChildFragmentManager()
                .findFragmentByTag(FragmentAlerts.tabKeys[1])) != null));
        assertTrue("listed", TestApi.await(() -> {
            for (AlertSubscription s : mine[0].subscriptions) if (s.matchId == 5003) return true;
            return false;
        }));
    }

    /**
     * Alerts history page (an alert push opens it): for the signed-in user it asks m3/alert/events;
     * with nothing fired yet it ends on the empty view, not on the spinner or the sign-in panel.
     */
    @Test
    public void historyPageLoadsTheUsersEvents() {
        FragmentAlerts alerts = alertsTab(2);
        FragmentAlertsHistory[] history = new FragmentAlertsHistory[1];
        assertTrue(TestApi.await(() -> (history[0] = (FragmentAlertsHistory) alerts.getChildFragmentManager()
                .findFragmentByTag(FragmentAlerts.tabKeys[2])) != null && history[0].isVisible()));
        assertEquals(2, alerts.selectedTabIndex);
        assertTrue("history loaded", TestApi.await(() -> !history[0].loading
                && history[0].loadingBar.getVisibility() != View.VISIBLE));
        assertEquals(View.GONE, history[0].offlineView.getVisibility());
        assertEquals(history[0].events.isEmpty() ? View.VISIBLE : View.GONE, history[0].emptyView.getVisibility());
    }

    private static TextView buttonWithText(View v, String text) {
        // The sheet's title says the same as its confirm button: take the one that acts on a tap.
        if (v instanceof TextView && v.hasOnClickListeners() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = buttonWithText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Match scan: a rule made on the condition editor, picked on the scan page, starts a scan. */
    @Test
    public void scanWithANewRuleStarts() {
        ScanConditionEditActivity edit = Robolectric.buildActivity(ScanConditionEditActivity.class).setup().get();
        // The new condition comes with one empty rule: choose its type (win/draw/loss).
        ViewGroup types = edit.rulesContainer.getChildAt(0).findViewById(2131362746);
        types.getChildAt(0).performClick();
        edit.findViewById(2131362213).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        TextView confirm = buttonWithText(sheet.getWindow().getDecorView(), edit.getString(2131954429));
        confirm.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        String id = edit.condition.getId();

        MatchScanActivity scan = Robolectric.buildActivity(MatchScanActivity.class).setup().get();
        View card = scan.conditionContainer.findViewWithTag(id);
        card.performClick();
        assertEquals(id, scan.selectedCondition.getId());
        scan.coinSwitch.setChecked(false);
        scan.submitButton.performClick();
        assertEquals(View.VISIBLE, scan.progressLayout.getVisibility());
        // A started scan clears the pick and hides the progress; a refused one keeps both.
        assertTrue("scan started", TestApi.await(() -> scan.selectedCondition == null));
        assertEquals(View.GONE, scan.progressLayout.getVisibility());
    }

    /** Alert edit, signed out: saving asks to sign in first and saves nothing (the login gate stays). */
    @Test
    public void savingAnAlertSignedOutOpensLogin() {
        AppSettingsJobTest.logOutThroughSettings();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertEditActivity.class)
                .putExtra("extra_match_id", 5003);
        AlertEditActivity edit = Robolectric.buildActivity(AlertEditActivity.class, intent).setup().get();
        TestApi.await(() -> edit.loadingBar.getVisibility() == View.GONE);
        edit.saveButton.performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(edit.saveButton.isEnabled());
        assertTrue(shadowOf(edit).getResultCode() != Activity.RESULT_OK);
    }
}
