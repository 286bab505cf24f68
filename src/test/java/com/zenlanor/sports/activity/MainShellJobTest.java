package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.alerts.FilterState;
import app.callbacks.TaskCallbackHandler;
import app.prefs.UserProfileHolder;

/** Job 2: the main shell: its tabs, the alerts badge, the switch_tab extra and back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainShellJobTest {

    @BeforeClass
    public static void server() {
        TestApi.failOnBackgroundCrash();
        TestApi.server();
    }

    @Before
    public void setUp() {
        TestApi.failOnBackgroundCrash();
    }

    /** Alert events the stand-in holds for the user, not opened yet (its Store, as its alerts fire them). */
    private static void unreadAlertEvents(String uid, int count) throws ReflectiveOperationException {
        Object store = field(TestApi.server(), "store");
        Object user = ((java.util.Map<?, ?>) field(store, "users")).get(uid);
        JsonObject settings = (JsonObject) field(user, "settings");
        synchronized (store) {
            for (int i = 0; i < count; i++) {
                JsonObject event = new JsonObject();
                event.addProperty("id", String.format("%012d", 900000 + i));
                event.addProperty("is_read", 0);
                settings.add("event_" + event.get("id").getAsString(), event);
            }
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static boolean shows(MainActivity shell, String tag) {
        Fragment f = shell.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible();
    }

    /** The badge counts the unread alerts; the bottom tabs switch; back once warns, twice leaves. */
    @Test
    public void tabsBadgeAndBackTwiceToLeave() throws Exception {
        TestLogin.withCode(TestLogin.newPhone());
        unreadAlertEvents(UserProfileHolder.getProfileInstance().getUserId(), 3);
        MainActivity shell = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("badge", TestApi.await(() -> shell.badgeView.isShown() && "3".contentEquals(shell.badgeView.getText())));
        UserSteps.tapText(shell, "我的");
        assertTrue(shows(shell, "tab_user"));
        UserSteps.tapText(shell, "模型");
        assertTrue(shows(shell, "tab_model") && !shows(shell, "tab_user"));
        shell.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(shell.isFinishing());
        shell.onBackPressed();
        assertTrue(shell.isFinishing());
    }

    /** switch_tab, on a new start and to a running shell, shows the tab it names. */
    @Test
    public void switchTabShowsTheTabItNames() {
        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, MainActivity.class).putExtra("switch_tab", "tab_model");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, start).setup();
        MainActivity shell = controller.get();
        assertTrue(shows(shell, "tab_model"));
        for (String tab : new String[] {"tab_user", "tab_alerts", "tab_discover", "tab_live"}) {
            controller.newIntent(new Intent(app, MainActivity.class).putExtra("switch_tab", tab));
            TestApi.await(() -> true);
            assertTrue(tab, shows(shell, tab));
        }
    }

    /**
     * A live sub-list named by switch_tab (odds movement: type 4) is the one the live list opens on,
     * also when the list is built after the extra is read (a new start).
     */
    @Test
    public void liveSubListNamedBySwitchTabIsTheOneTheListOpensOn() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("switch_tab", "tab_live_odds_movement");
        MainActivity shell = Robolectric.buildActivity(MainActivity.class, start).create().get();
        assertEquals(4, ((FilterState) TaskCallbackHandler.getInstance().target).todayType);
        assertEquals(4, shell.getSharedPreferences("match_live_prefs", Context.MODE_PRIVATE).getInt("last_selected_tab", 1));
    }
}
