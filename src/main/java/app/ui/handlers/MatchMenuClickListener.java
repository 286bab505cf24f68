/*
 * Handles the items of the match screen's popup menu: each one dismisses the popup first and then
 * starts an activity, either the league screen, the match scan screen, or the match list settings
 * screen for the selected tab.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.zenlanor.sports.activity.LeagueActivity;
import com.zenlanor.sports.activity.MatchListSettingsActivity;
import com.zenlanor.sports.activity.MatchScanActivity;
import com.zenlanor.sports.fragment.FragmentMatch;

public final class MatchMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final FragmentMatch fragment;
    public final PopupWindow window;

    public MatchMenuClickListener(FragmentMatch fragment, PopupWindow window, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        PopupWindow window = this.window;
        FragmentMatch fragment = this.fragment;
        switch (mode) {
            case 0:
                window.dismiss();
                fragment.startActivity(new Intent(fragment.getActivity(), LeagueActivity.class));
                break;
            case 1:
                window.dismiss();
                fragment.startActivity(new Intent(fragment.getActivity(), MatchScanActivity.class));
                break;
            default:
                window.dismiss();
                
                // Maps the selected tab to the page type extra: position 1 gives 1, position 2
                // gives 2, and every other position, including 0 or -1 when no tab is selected,
                // gives 0.
                int position = fragment.tabLayout.getSelectedTabPosition();
                int listType = 0;
                if (position == 1) {
                    listType = 1;
                } else if (position == 2) {
                    listType = 2;
                }
                
                Context context = fragment.getContext();
                Intent intent = new Intent(context, MatchListSettingsActivity.class);
                intent.putExtra("extra_page_type", listType);
                // This branch starts the activity from the fragment's context rather than through
                // fragment.startActivity; getContext is null on a detached fragment, so this
                // relies on the fragment still being attached.
                context.startActivity(intent);
                break;
        }
    }
}
