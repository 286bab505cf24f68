/*
 * Puts two child fragments into this fragment's own layout: a ProfitLossFragment created with
 * true, and a MyRecommendationsFragment in display mode 1, each in its own container and each
 * through its own child transaction.
 */
package com.zenlanor.sports.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class MyRecStatsFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558634, container, false);
        // This runs only on first creation, because after a restore the child fragment manager
        // re-adds the saved children itself, and replacing them again would rebuild both.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(2131362502, ProfitLossFragment.newInstance(true));
            transaction.commit();
            FragmentManager fragmentManager2 = getChildFragmentManager();
            FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
            transaction2.replace(2131362498, MyRecommendationsFragment.newInstance(1));
            transaction2.commit();
        }
        return view;
    }
}
