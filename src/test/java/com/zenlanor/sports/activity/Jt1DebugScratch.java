package com.zenlanor.sports.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.fragment.FragmentMatchAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Jt1DebugScratch {
    static void dump(FragmentManager fm, String ind) {
        for (Fragment f : fm.getFragments()) {
            System.out.println(ind + f + " added=" + f.isAdded() + " resumed=" + f.isResumed() + " hidden=" + f.isHidden());
            if (f instanceof FragmentMatchAll) {
                FragmentMatchAll a = (FragmentMatchAll) f;
                System.out.println(ind + "  matchList=" + a.matchList.size() + " adapter=" + (a.adapter == null ? -1 : a.adapter.getItemCount()));
            }
            if (f.isAdded()) dump(f.getChildFragmentManager(), ind + "  ");
        }
    }

    @Test
    public void main() {
        TestApi.server();
        ShadowLog.stream = System.out;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApi.await(() -> false);
        dump(main.getSupportFragmentManager(), "");
    }
}
