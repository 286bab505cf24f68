package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.fragment.FragmentAlerts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.alerts.SportsHelper;

/** P1: the main shell's tabs and the app settings pages (time zone, language). */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsJobTest {

    private static RecyclerView laidOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Time zone: a tap on a zone stores it, closes the page and uploads it for the signed-in user. */
    @Test
    public void pickingATimeZoneStoresAndUploadsIt() {
        TestLogin.withPassword("13800000002", "li123456");
        TimezonePickerActivity picker = Robolectric.buildActivity(TimezonePickerActivity.class).setup().get();
        ((EditText) picker.findViewById(2131362709)).setText("Tokyo");
        assertEquals(1, picker.timezones.size());
        RecyclerView list = laidOut(picker.findViewById(2131363776));
        // Position 0 is the device-default row; the search hit follows it.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("Asia/Tokyo", app.getSharedPreferences("tz_settings", 0).getString("tz_id", ""));
        assertTrue(picker.isFinishing());
        assertTrue("uploaded", TestApi.await(() -> "Asia/Tokyo".equals(
                app.getSharedPreferences("tz_sync", 0).getString("last_uploaded_tz", ""))));
    }

    /** Language, app mode (as Settings opens it): a tap stores the UI language tag and closes the page. */
    @Test
    public void pickingTheAppLanguageStoresItsTag() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguagePickerActivity.class)
                .putExtra("is_app_mode", true);
        LanguagePickerActivity picker = Robolectric.buildActivity(LanguagePickerActivity.class, intent).setup().get();
        RecyclerView list = laidOut(picker.findViewById(R.id.language_list));
        assertEquals(picker.languages.length, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("en", SportsHelper.getLanguagePrefs().getString("app_language_tag", null));
        assertTrue(picker.isFinishing());
    }

    /** Main shell: "switch_tab" = tab_alerts (push, discover banner) shows the alerts tab. */
    @Test
    public void switchTabExtraOpensTheAlertsTab() {
        TestApi.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("switch_tab", "tab_alerts");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Fragment alerts = main.getSupportFragmentManager().findFragmentByTag("tab_alerts");
        assertTrue(alerts instanceof FragmentAlerts);
        assertTrue(alerts.isVisible());
        Fragment live = main.getSupportFragmentManager().findFragmentByTag("tab_live");
        assertTrue(live == null || !live.isVisible());
    }

    /** Another user's private message, sent to the API server as that user (10003), notifies user 10002. */
    private static void messageFromAnotherUser(String content) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                + TestApi.server().getPort() + "/m3/message/send?u=10003").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("to_uid=10002&content=" + java.net.URLEncoder.encode(content, "UTF-8"))
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** Notification list (from the Mine tab): lists the user's notifications; "read all" marks them read. */
    @Test
    public void notificationListShowsAndMarksAllRead() throws Exception {
        TestLogin.withPassword("13800000002", "li123456");
        messageFromAnotherUser("今晚一起看球");
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        assertTrue("listed", TestApi.await(() -> {
            for (Object o : list.notifications) {
                if ("今晚一起看球".equals(((app.listeners.NotificationMessage2) o).content)) return true;
            }
            return false;
        }));
        assertEquals(View.VISIBLE, list.recyclerView.getVisibility());
        assertEquals(View.GONE, list.emptyView.getVisibility());
        list.findViewById(R.id.btn_read_all).performClick();
        assertTrue("all read", TestApi.await(() -> {
            for (Object o : list.notifications) if (((app.listeners.NotificationMessage2) o).isRead != 1) return false;
            return true;
        }));
    }

    /** Settings, log out: the confirmed dialog ends the session and closes the page. */
    @Test
    public void logoutFromSettingsEndsTheSession() {
        TestLogin.withPassword("13800000002", "li123456");
        logOutThroughSettings();
        assertFalse(app.prefs.UserProfileHolder.getProfileInstance().isLoggedIn());
    }

    /** Logs out as a user does: Settings, "log out", confirm. */
    static void logOutThroughSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.row_logout).performClick();
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
    }
}
