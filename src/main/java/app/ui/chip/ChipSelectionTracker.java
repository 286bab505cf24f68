/*
 * Tracks which chip ids in a group are checked and keeps each chip's own checked state in step
 * with that set. check enforces single selection. getCheckedIds orders ids by the parent's
 * children, and notifyListener passes that list to the group's checked-state listener.
 */
package app.ui.chip;

import android.view.View;
import android.view.ViewGroup;

import app.delegate.DelegateHolder;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class ChipSelectionTracker {
    public final HashSet checkedIds = new HashSet<>();
    public DelegateHolder listener;
    public final HashMap viewsById = new HashMap<>();
    public boolean selectionChanged;
    public boolean singleSelection;
    /** The group's checked-state listener, as set on the ChipGroup. */
    public ChipGroup.OnCheckedStateChangeListener checkedStateListener;

    /**
     * An id that is already checked returns false. In single selection, the chip currently checked
     * is found through viewsById and unchecked without the last-item guard, so it can be cleared.
     * In multi selection, getCheckedId gives -1. setChecked runs only if the chip disagrees.
     */
    public boolean check(CheckableChipView chip) {
        int id = chip.getId();
        HashSet checkedIds = this.checkedIds;
        if (checkedIds.contains(Integer.valueOf(id))) {
            return false;
        }

        int checkedId = getCheckedId();
        CheckableChipView checkableChipView = (CheckableChipView) viewsById.get(checkedId);
        if (checkableChipView != null) {
            uncheck(checkableChipView, false);
        }
        boolean added = checkedIds.add(Integer.valueOf(id));
        if (!chip.isChecked()) {
            chip.setChecked(true);
        }
        return added;
    }

    /**
     * Example: children with ids 5, 3 and 9 and checked ids {9, 5} give [5, 9]. Checked ids with
     * no matching child, and children that are not chips, are left out.
     */
    public ArrayList getCheckedIds(ViewGroup parent) {
        HashSet checked = new HashSet(checkedIds);
        ArrayList result = new ArrayList();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof CheckableChipView) {
                int id = child.getId();
                if (checked.contains(Integer.valueOf(id))) {
                    result.add(Integer.valueOf(id));
                }
            }
        }
        return result;
    }

    /**
     * Returns -1 when selection is multiple or nothing is checked; otherwise returns the first id
     * the set yields.
     */
    public int getCheckedId() {
        HashSet checkedIds = this.checkedIds;
        return (!this.singleSelection || checkedIds.isEmpty()) ? -1 : ((Integer) checkedIds.iterator().next()).intValue();
    }

    /**
     * Fires only when both the holder and the checked-state listener are set; the holder's target
     * must be a ChipGroup.
     */
    public void notifyListener() {
        if (listener != null) {
            HashSet ids = new HashSet(checkedIds);
            ChipGroup chipGroup = (ChipGroup) listener.target;
            ChipGroup.OnCheckedStateChangeListener listener = this.checkedStateListener;
            if (listener != null) {
                listener.onCheckedChanged(chipGroup, getCheckedIds(chipGroup));
            }
        }
    }

    /**
     * An id that is not checked returns false. With ignoreIfLast, the only checked chip is forced
     * back to checked and false is returned. For example, checked {4} with uncheck(chip 4, true)
     * leaves {4}.
     */
    public boolean uncheck(CheckableChipView chip, boolean ignoreIfLast) {
        int id = chip.getId();
        HashSet checkedIds = this.checkedIds;
        if (!checkedIds.contains(Integer.valueOf(id))) {
            return false;
        }

        if (ignoreIfLast && checkedIds.size() == 1 && checkedIds.contains(Integer.valueOf(id))) {
            chip.setChecked(true);
            return false;
        }
        boolean removed = checkedIds.remove(Integer.valueOf(id));
        if (chip.isChecked()) {
            chip.setChecked(false);
        }
        return removed;
    }
}
