/*
 * Handles popup menu clicks for either the live or the schedule match fragment. The kind chooses
 * which type the fragment is cast to. Both branches show the same short toast for the same two
 * item ids and report any other id as unhandled.
 */
package app.ui.handlers;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.zenlanor.sports.fragment.FragmentMatchLive;
import com.zenlanor.sports.fragment.FragmentMatchSchedule;

/**
 * Popup menu item handler for the live (kind 0) and schedule match fragments.
 */
public final class MatchMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final int kind;
    public final androidx.fragment.app.Fragment fragment;

    public MatchMenuItemListener(int kind, androidx.fragment.app.Fragment frag) {
        this.kind = kind;
        this.fragment = frag;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 0: {
                int id = item.getItemId();
                // The cast throws `ClassCastException` if kind 0 was paired with a fragment that
                // is not `FragmentMatchLive`.
                androidx.fragment.app.Fragment f = (FragmentMatchLive) fragment;
                if (id == 2131363532) {
                    Toast.makeText(f.getContext(), "Edit ", Toast.LENGTH_SHORT).show();
                } else if (id == 2131363531) {
                    Toast.makeText(f.getContext(), "Deleted", Toast.LENGTH_SHORT).show();
                } else {
                    // False tells the popup menu that this item was not handled here.
                    return false;
                }
                return true;
            }
            default: {
                int id = item.getItemId();
                // Any kind other than 0 requires a `FragmentMatchSchedule`, or this cast throws.
                androidx.fragment.app.Fragment f = (FragmentMatchSchedule) fragment;
                if (id == 2131363532) {
                    Toast.makeText(f.getContext(), "Edit ", Toast.LENGTH_SHORT).show();
                } else if (id == 2131363531) {
                    Toast.makeText(f.getContext(), "Deleted", Toast.LENGTH_SHORT).show();
                } else {
                    return false;
                }
                return true;
            }
        }
    }
}
