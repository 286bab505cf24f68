/*
 * Checks that opening a pushed notification starts the screen its JSON "type" names and passes on
 * the data it carries. The helper open hands JPushInterface.deliver an opened-notification intent
 * whose EXTRA_EXTRA is the JSON string. It then runs the main looper, drains every activity the
 * application started and returns the last one. The tests read that intent's component and extras,
 * and for some types build the started activity from it to check what it shows. alertsHeader and
 * boldTabs look into MainActivity's alerts fragment to read its selected tab and which tab labels
 * are drawn bold. failOnBackgroundCrash runs once for the class and again before each test.
 */
package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;
import com.zenlanor.sports.fragment.FragmentAlerts;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** P24: a pushed notification, opened, shows the screen its type names with the data it carries. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @BeforeClass
    public static void keepCrashesInTheTest() {
        TestApi.failOnBackgroundCrash();
    }

    @Before
    public void forgetEarlierCrashes() {
        // Called again before each test as well as once for the class, so each test starts from
        // its own call.
        TestApi.failOnBackgroundCrash();
    }

    @Test
    public void eachPushTypeOpensItsScreenWithItsData() {
        // Signs in first; every screen built later from a pushed intent runs in this session.
        TestLogin.withPassword("13800000002", "li123456");
        // For "match" the JSON "id" must land in the extra "match_id" of MatchDetailActivity's
        // intent.
        Intent match = open("{\"type\":\"match\",\"id\":\"5001\"}");
        assertEquals(MatchDetailActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("5001", match.getStringExtra("match_id"));
        // For "inbox" the same "id" key lands in a different extra, "extra_user_uid".
        Intent chat = open("{\"type\":\"inbox\",\"id\":\"10003\"}");
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10003", chat.getStringExtra("extra_user_uid"));
        // For "notification" only the screen is checked; the id "7" is not asserted on any extra.
        Intent notices = open("{\"type\":\"notification\",\"id\":\"7\"}");
        assertEquals(NotificationListActivity.class.getName(), notices.getComponent().getClassName());
        Intent plan = open("{\"type\":\"new_plan\",\"id\":\"20001\"}");
        assertEquals(TipsterProfileActivity.class.getName(), plan.getComponent().getClassName());
        // The profile is built from the exact intent the push produced, so the uid it carries must
        // be enough to load the name; the name appears later, hence the await.
        TipsterProfileActivity tipster = Robolectric.buildActivity(TipsterProfileActivity.class, plan).setup().get();
        assertTrue(TestApi.await(() -> "稳胆王".contentEquals(tipster.nameView.getText())));
        // An alert carries "event_id" rather than "id" and is routed to MainActivity's alerts tab
        // through "switch_tab" = "tab_alerts", with the event in "alert_event_id".
        Intent alert = open("{\"type\":\"alert\",\"event_id\":\"31\"}");
        assertEquals("tab_alerts", alert.getStringExtra("switch_tab"));
        assertEquals("31", alert.getStringExtra("alert_event_id"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, alert).setup().get();
        // Index 2 is the third tab of the alerts header; the next line ties it to the
        // R.string.history text.
        assertEquals(2, alertsHeader(main).tabLayout.getSelectedTabPosition());
        assertTrue(UserSteps.visibleTexts(main).contains(main.getString(com.zenlanor.sports.R.string.history)));
        // Only the tab shown is drawn selected, before and after a tap on 我的预警.
        assertEquals("[历史]", boldTabs(main));
        // Tapping 我的预警 must move the bold style to that tab only, so boldTabs changes from "[历史]"
        // to "[我的预警]".
        UserSteps.tapText(main, "我的预警");
        assertEquals("[我的预警]", boldTabs(main));
    }

    @Test
    public void alertPushToARunningAppSelectsTheHistoryHeaderTab() {
        // The app is already running on the alerts tab with no event, so the header starts at
        // index 0.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("switch_tab", "tab_alerts")).setup();
        MainActivity main = controller.get();
        // The await's result is not checked; the call is made only for what happens while it
        // waits.
        TestApi.await(() -> true);
        assertEquals(0, alertsHeader(main).tabLayout.getSelectedTabPosition());
        // newIntent hands the push to the running MainActivity instead of building a new one, so
        // the already created header must switch to index 2 on its own.
        controller.newIntent(open("{\"type\":\"alert\",\"event_id\":\"31\"}"));
        TestApi.await(() -> true);
        assertEquals(2, alertsHeader(main).tabLayout.getSelectedTabPosition());
    }

    @Test
    public void pushWithBrokenExtrasFallsBackToTheNotificationList() {
        // Extras that are not valid JSON must still start a screen, and that screen is the
        // notification list.
        Intent next = open("{not json");
        assertEquals(NotificationListActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Delivers an opened notification with these extras, as JPush does, and returns the screen it starts. */
    private static Intent open(String extras) {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the same action and extras a real opened notification carries, with the JSON in
        // EXTRA_EXTRA.
        JPushInterface.deliver(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "推送")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // Runs work posted to the main thread, so any activity start the delivery queued actually
        // happens before the queue is read.
        ShadowLooper.idleMainLooper();
        Intent last = null;
        // Pops started activities until the queue is empty and keeps only the last, so starts left
        // from earlier steps never leak into the next call's result.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) last = next;
        // Fails when the delivery started nothing at all.
        assertNotNull(last);
        return last;
    }

    /**
     * Returns the labels whose typeface is bold, in tab order, formatted as a list string; for
     * example, if only the third tab's label is bold, the result is "[历史]".
     */
    private static String boldTabs(MainActivity main) {
        List<String> bold = new ArrayList<>();
        TabLayout tabs = alertsHeader(main).tabLayout;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab needs a custom view with an R.id.tab_label TextView, or this line throws.
            TextView label = tabs.getTabAt(i).getCustomView().findViewById(com.zenlanor.sports.R.id.tab_label);
            if (label.getTypeface().isBold()) bold.add(label.getText().toString());
        }
        return bold.toString();
    }

    private static FragmentAlerts alertsHeader(MainActivity main) {
        // The alerts fragment is looked up by the second entry of MainActivity.TAB_TAGS; the
        // assert fails the test if that tab was never created.
        FragmentAlerts alerts = (FragmentAlerts) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_TAGS[1]);
        assertNotNull(alerts);
        return alerts;
    }
}
