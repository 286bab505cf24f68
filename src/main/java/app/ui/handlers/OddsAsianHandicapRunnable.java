/*
 * Runnable that applies one of several UI states to the Asian handicap odds fragment, chosen by
 * kind. Kind 1 hides the tab divider, shows a text view and dims another view inside the root
 * view. Kinds 0, 7, 8 and 9 hide the odds views. Kinds 5 and 6 show the empty state. Kinds 2, 3
 * and 4, and any value not listed, show the empty message.
 */
package app.ui.handlers;

public final class OddsAsianHandicapRunnable implements java.lang.Runnable {
    public final int kind;
    public final com.zenlanor.sports.fragment.OddsAsianHandicapFragment fragment;

    public OddsAsianHandicapRunnable(com.zenlanor.sports.fragment.OddsAsianHandicapFragment controller, int kind) {
        this.kind = kind;
        this.fragment = controller;
    }

    @Override
    public final void run() {
        // Every case ends in break, so exactly one action runs per call, whatever order the cases
        // are written in.
        switch (this.kind) {
            case 1: {
                com.zenlanor.sports.fragment.OddsAsianHandicapFragment fragment = this.fragment;
                android.view.View view = fragment.tabDivider;
                if (view != null) {
                    // 8 is View.GONE, so the divider also gives up its space in the layout.
                    view.setVisibility(8);
                }
                android.view.View view2 = fragment.rootView;
                // Both lookups below search the root view, so without one the case stops after
                // hiding the divider.
                if (view2 != null) {
                    android.widget.TextView textView = (android.widget.TextView) view2.findViewById(2131364698);
                    if (textView != null) {
                        // 0 is View.VISIBLE.
                        textView.setVisibility(0);
                    }
                    android.view.View findViewById = view2.findViewById(2131362804);
                    if (findViewById != null) {
                        // Half alpha dims the view while it stays visible and keeps its place in
                        // the layout.
                        findViewById.setAlpha(0.5f);
                    }
                    break;
                }
                break;
            }
            case 5: {
                com.zenlanor.sports.fragment.OddsAsianHandicapFragment fragment2 = this.fragment;
                fragment2.getString(2131953756);
                fragment2.showEmptyState();
                break;
            }
            case 9:
                this.fragment.hideOddsViews();
                break;
            case 6: {
                com.zenlanor.sports.fragment.OddsAsianHandicapFragment fragment3 = this.fragment;
                fragment3.getString(2131953762);
                fragment3.showEmptyState();
                break;
            }
            case 4:
                this.fragment.showEmptyMessage();
                break;
            case 0:
                this.fragment.hideOddsViews();
                break;
            case 8:
                this.fragment.hideOddsViews();
                break;
            case 7:
                this.fragment.hideOddsViews();
                break;
            case 3:
                this.fragment.showEmptyMessage();
                break;
            case 2:
                this.fragment.showEmptyMessage();
                break;
            default:
                this.fragment.showEmptyMessage();
                break;
        }
    }
}
