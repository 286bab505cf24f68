package com.zenlanor.sports.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P2: today's match list in the main shell's first tab, and its status filter. */
@RunWith(RobolectricTestRunner.class)
public class MatchListJobTest {

    private static FragmentMatchAll find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof FragmentMatchAll) return (FragmentMatchAll) f;
            if (f.isAdded()) {
                FragmentMatchAll inner = find(f.getChildFragmentManager());
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** The matches the list shows (the adapter's data, after the league filter). */
    private static java.util.List<Match> shown(FragmentMatchAll list) {
        return list.adapter == null || list.adapter.items == null ? java.util.Collections.emptyList() : list.adapter.items;
    }

    private static FragmentMatchAll todayList() {
        TestApi.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentMatchAll[] all = new FragmentMatchAll[1];
        assertTrue("today's list shown",
                TestApi.await(() -> (all[0] = find(main.getSupportFragmentManager())) != null));
        assertTrue("today's matches loaded", TestApi.await(() -> !shown(all[0]).isEmpty()));
        return all[0];
    }

    /** The app opens on today's matches, filled from m3/match/today. */
    @Test
    public void mainTabListsTodaysMatches() {
        FragmentMatchAll list = todayList();
        assertTrue(list.adapter.getItemCount() > 0);
        assertEquals(list.getString(R.string.label_all_statuses),
                ((TextView) list.rootView.findViewById(R.id.text_status_label)).getText().toString());
    }

    /** Status filter: choosing "finished" in the status drop-down leaves only ended matches. */
    @Test
    public void statusFilterFinishedListsOnlyEndedMatches() {
        FragmentMatchAll list = todayList();
        list.rootView.findViewById(R.id.status_container).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.quickFinished).performClick();
        assertFalse(popup.isShowing());
        // The default list (all statuses) leaves finished matches out; the filtered one has only them.
        assertTrue("only ended matches listed", TestApi.await(() -> {
            if (shown(list).isEmpty()) return false;
            for (Match m : shown(list)) if (!m.isEnded()) return false;
            return true;
        }));
        assertEquals(list.getString(R.string.filter_finished),
                ((TextView) list.rootView.findViewById(R.id.text_status_label)).getText().toString());
    }
}
