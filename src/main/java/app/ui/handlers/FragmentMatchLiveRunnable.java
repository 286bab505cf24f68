/*
 * Runnable whose kind chooses between two tab actions on the live-match fragment. Kind 0 reloads
 * the tab behind the view pager's current page. Any other kind asks the fragment to reselect its
 * saved tab.
 */
package app.ui.handlers;

public final class FragmentMatchLiveRunnable implements java.lang.Runnable {
    public final int kind;
    public final com.zenlanor.sports.fragment.FragmentMatchLive fragment;

    public FragmentMatchLiveRunnable(com.zenlanor.sports.fragment.FragmentMatchLive controller, int kind) {
        this.kind = kind;
        this.fragment = controller;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                com.zenlanor.sports.fragment.FragmentMatchLive fragmentMatchLive = this.fragment;
                // A detached fragment or a missing pager makes the run return quietly instead of
                // reading a pager that is not there.
                if (fragmentMatchLive.isAdded() && fragmentMatchLive.viewPager != null) {
                    int currentItem = fragmentMatchLive.viewPager.getCurrentItem();
                    // The page index is mapped to a tab id through tabIds. An index outside 0 to
                    // length-1 loads nothing; for example, page 3 with three ids is skipped.
                    if (currentItem >= 0) {
                        int[] iArr = fragmentMatchLive.tabIds;
                        if (currentItem < iArr.length) {
                            fragmentMatchLive.loadTab(iArr[currentItem]);
                        }
                    }
                }
                break;
            }
            default:
                this.fragment.selectSavedTab();
                break;
        }
    }
}
