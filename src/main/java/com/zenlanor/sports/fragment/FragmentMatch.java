/*
 * Shows the match screen: a three-tab bar above one child container that holds the live, schedule
 * or favorite list. Which list is shown depends on topMenuType, read from the FilterState held as
 * the target of the shared TaskCallbackHandler instance. onCreate fetches that instance before
 * onCreateView builds the tabs and marks the stored one. onViewCreated then calls
 * showSelectedFragment, which swaps the visible child and may report the screen through
 * openSelectedSection. Tab, back-button and app-bar events go to dispatcher objects that are given
 * this fragment.
 */
package com.zenlanor.sports.fragment;

import app.alerts.FilterState;

import app.callbacks.TaskCallbackHandler;

import app.chat.holder.TabCallbackDispatcher;

import app.common.BellClickListener;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.analytics.NavigationTracker;

import app.match.ui.ClickRouter;

import app.ui.handlers.MinWidthRunnable;

import com.zenlanor.sports.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class FragmentMatch extends Fragment {
    public View rootView;
    public int tabIndex=0;
    public AppBarLayout appBarLayout;
    public TabLayout tabLayout;
    public ImageButton backButton;

    /**
     * Cached children, null until this fragment creates one or finds one already in the child
     * FragmentManager, such as one restored after recreation. A later call then shows the cached
     * child instead of adding another.
     */
    public FragmentMatchLive liveFragment=null;
    public  FragmentFavorite favoriteFragment=null;
    public  FragmentMatchSchedule scheduleFragment=null;

    /**
     * Its target is cast to FilterState on every read; topMenuType picks the list and bottomMenu
     * decides whether the screen is reported.
     */
    public TaskCallbackHandler viewState;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here because onCreate runs before onCreateView, which already reads topMenuType to
        // pick the initial tab.
        viewState=TaskCallbackHandler.getInstance();



    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView=inflater.inflate(R.layout.fragment_match,container,false);
        appBarLayout=rootView.findViewById(R.id.appBarSports);
        tabLayout=rootView.findViewById(R.id.tabLayoutMain);
        backButton=rootView.findViewById(R.id.backButton);



        final String[] titles;
        // Tab order is live, schedule, favorite, as topMenuType maps 1 to live, 2 to schedule and
        // 3 to favorite (the strings match_schedule and live hold the live and schedule titles).
        titles=new String[]{getString(R.string.match_schedule),getString(R.string.live),getString(R.string.favorite)};
        // Text is measured in bold 18sp, the style the selected tab gets, while every tab starts
        // in the medium font. The minimum width therefore already fits the bold text, for example
        // 95.2 px rounds up to 96 and gives 97.
        final Typeface customFont= Typeface.create("sans-serif-medium",Typeface.NORMAL);
        final Paint paint = new Paint();
        paint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        for (int i=0;i<3;i++){
            TabLayout.Tab tab=tabLayout.newTab();
            // Inflated with no parent; the view is attached only through setCustomView.
            View view= LayoutInflater.from(getContext()).inflate(R.layout.tab_cst_layout_,null,false);
            TextView title=view.findViewById(R.id.tabTitle);
            title.setText(titles[i]);
            title.setTypeface(customFont);
            title.setTextColor(0xFFE3F2FD);
            int textWidth = (int) Math.ceil(paint.measureText(titles[i]));
            title.setMinWidth(textWidth + 1);
            tab.setCustomView(view);

            tabLayout.addTab(tab);


        }
        // The tab of the list shown (topMenuType, kept for the process, so also on a relaunch or a
        // rebuilt screen) is selected and styled before any selection event arrives.
        TabLayout.Tab initialTab = tabLayout.getTabAt(((FilterState)viewState.target).topMenuType-1);
        if (initialTab != null && initialTab.getCustomView() != null) {
            // This selection happens before the listener is added, so no listener sees it. That is
            // why the selected style is applied by hand just below.
            initialTab.select();
            View customView = initialTab.getCustomView();
            TextView title = customView.findViewById(R.id.tabTitle);
            View indicator = customView.findViewById(R.id.tab_indicator);
            if (title != null) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                title.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                title.setTextColor(0xFFFFFFFF);
                final TextView finalTitle = title;
                // Posted so it runs after the current layout pass has measured the title.
                title.post(new MinWidthRunnable(finalTitle,0));
            }
            if (indicator != null) {
                indicator.setAlpha(1.0f);
            }
        }

        // The dispatcher and the router receive this fragment, and its public fields are what they
        // can reach.
        tabLayout.addOnTabSelectedListener(new TabCallbackDispatcher(10,this));
        backButton.setOnClickListener(new ClickRouter(15,this));
        // findViewById returns null when the inflated layout has no view with that id.
        if (appBarLayout!=null){
            appBarLayout.addOnOffsetChangedListener(new BellClickListener(1,this));
        }



        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }



    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }



    @Override
    public final void onPause() {
        super.onPause();
    }




    @Override
    public final void onResume() {
        super.onResume();
        // getActivity is null once the fragment is detached.
        if (getActivity()!=null && getActivity().getWindow()!=null){
            Window window=getActivity().getWindow();
            // Applied on every resume, so the status bar is reset whenever this screen returns to
            // the front.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            // clear the light status bar flag
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~0x00002000);
        }


    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }








    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Fetched again in case onCreate was not the path that set the field.
        viewState=TaskCallbackHandler.getInstance();
        showSelectedFragment();

    }


    /**
     * Maps topMenuType to a screen name for NavigationTracker. For 1 it looks up the "today" entry
     * and passes both of its values, and it reports nothing when that entry is absent. Any value
     * outside 1..3 reports nothing.
     */
    public final void openSelectedSection(){
        if (viewState!=null){
            int index=((FilterState)viewState.target).topMenuType;
            if (index==1){
                String[] values=NavigationTracker.pathScreens.get("today");

                if (values!=null){
                    NavigationTracker.trackScreen(values[0],values[1]);
                }

            }else if (index==2){
                NavigationTracker.trackScreen("schedule",null);
            }else if (index==3){
                NavigationTracker.trackScreen("favorites",null);

            }
        }
    }



    public final void showSelectedFragment(){
        FragmentManager manager=getChildFragmentManager();
        FragmentTransaction transaction;

        transaction=manager.beginTransaction();
        List<Fragment> fragmentsList=getChildFragmentManager().getFragments();
        // Every existing child is hidden so that only the selected one is visible after the
        // commit. Scanning the children also refills the cache with any fragment restored by the
        // framework.
        for (Fragment fr:fragmentsList){
            transaction.hide(fr);
            if (liveFragment==null && fr instanceof FragmentMatchLive) liveFragment=(FragmentMatchLive)fr;
            if (scheduleFragment==null && fr instanceof FragmentMatchSchedule) scheduleFragment=(FragmentMatchSchedule)fr;
            if (favoriteFragment==null && fr instanceof FragmentFavorite) favoriteFragment=(FragmentFavorite)fr;
        }

        int index=((FilterState)viewState.target).topMenuType;
        if (index==1){
           if (liveFragment==null){
               liveFragment=new FragmentMatchLive();
               Bundle bundle=new Bundle();

               liveFragment.setArguments(bundle);

               // Added with no tag. A later call finds it through the cached field or through the
               // type check in the scan above.
               transaction.add(R.id.nav_host_fragment,liveFragment,null);
           }else {
               transaction.show(liveFragment);

           }


        } else if (index==2) {
            if (scheduleFragment==null){
                scheduleFragment=new FragmentMatchSchedule();
                Bundle bundle=new Bundle();

                scheduleFragment.setArguments(bundle);
                transaction.add(R.id.nav_host_fragment,scheduleFragment,null);
            }else {
                transaction.show(scheduleFragment);
            }


        }else if (index==3){
            if (favoriteFragment==null){
                favoriteFragment=new FragmentFavorite();

                transaction.add(R.id.nav_host_fragment,favoriteFragment,null);
            }else {
                transaction.show(favoriteFragment);
            }
        }
        // commit runs asynchronously, so the new child may not yet appear in getFragments. That is
        // why the cached field, not the list, stops the same kind from being added twice.
        transaction.commit();

        // The screen is reported only when bottomMenu is 1.
        int type=((FilterState)viewState.target).bottomMenu;
        if (type==1){
            openSelectedSection();
        }
    }
}
