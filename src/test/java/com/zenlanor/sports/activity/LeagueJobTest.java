package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.fragment.LeagueTableFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** P2: the league picker of the match lists and the league detail standings table. */
@RunWith(RobolectricTestRunner.class)
public class LeagueJobTest {

    /** League picker from today's list: the "hot" chip then confirm stores the hot leagues of the day. */
    @Test
    public void hotLeaguesPickedAreStoredForTheLists() {
        TestApi.server();
        Context app = RuntimeEnvironment.getApplication();
        LeaguePickerActivity picker = Robolectric.buildActivity(LeaguePickerActivity.class,
                LeaguePickerActivity.createIntent(app, "today", null)).setup().get();
        assertTrue("league tree loaded", TestApi.await(() -> !picker.continents.isEmpty()));
        picker.hotChip.performClick();
        picker.confirmButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        String stored = app.getSharedPreferences("UserConfig", Context.MODE_PRIVATE)
                .getString("pref_custom_league_ids", "");
        assertFalse(stored.isEmpty());
        // In the shipped data the hot leagues are 1 to 4.
        Set<String> hot = new HashSet<>(Arrays.asList("1", "2", "3", "4"));
        for (String id : stored.split(",")) assertTrue(id + " is hot", hot.contains(id));
    }

    /** League detail (from a league row or the match header): the standings tab lists the teams. */
    @Test
    public void leagueDetailShowsTheStandings() {
        TestApi.server();
        LeagueDetailActivity detail = Robolectric.buildActivity(LeagueDetailActivity.class,
                LeagueDetailActivity.createIntent(1, "英超", RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("英超", detail.titleView.getText().toString());
        detail.viewPager.setCurrentItem(1, false);
        LeagueTableFragment[] table = new LeagueTableFragment[1];
        assertTrue("table rows", TestApi.await(() -> {
            for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof LeagueTableFragment) table[0] = (LeagueTableFragment) f;
            }
            RecyclerView list = table[0] == null ? null : table[0].recyclerView;
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        }));
        assertFalse("season shown", detail.seasonView.getText().toString().isEmpty());
    }
}
