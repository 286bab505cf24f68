/*
 * Handles clicks on a StatsBasicHolder header by action code: 0 expands or collapses the detail
 * section, 1 selects the left tab and any other code deselects it. Tab changes are mirrored into
 * the owning StatsBasicFragment's statsHolder and trigger loadMatchData with the fragment's
 * current match count, so the list reloads under the new side.
 */
package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.StatsBasicFragment;

public final class ExpandableHeaderClickListener implements View.OnClickListener {
    /**
     * Selects the branch: 0 expands or collapses details, 1 picks the left tab, any other value
     * picks the right tab.
     */
    public final int action;
    public final StatsBasicHolder header;

    public ExpandableHeaderClickListener(StatsBasicHolder basicHeader, int actionCode) {
        this.action = actionCode;
        this.header = basicHeader;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                StatsBasicHolder basicHeader = this.header;
                // The flag flips first and every view below reads the new value: expanded shows
                // the corner section and divider, sets the collapse label and turns the icon to
                // 180 degrees over 200 ms.
                basicHeader.expanded = !basicHeader.expanded;
                if (basicHeader.cornerSection != null) {
                    basicHeader.cornerSection.setVisibility(basicHeader.expanded ? View.VISIBLE : View.GONE);
                }
                if (basicHeader.divider != null) {
                    basicHeader.divider.setVisibility(basicHeader.expanded ? View.VISIBLE : View.GONE);
                }
                if (basicHeader.summaryText != null) {
                    basicHeader.summaryText.setText(basicHeader.expanded ? R.string.collapse : R.string.view_details);
                }
                if (basicHeader.summaryIcon != null) {
                    basicHeader.summaryIcon.animate().rotation(basicHeader.expanded ? 180.0f : 0.0f).setDuration(200).start();
                    return;
                }
                return;
            case 1:
                StatsBasicHolder basicHeader2 = this.header;
                // Only acts when the left tab is not already selected, so repeat taps cause no
                // reload.
                if (!basicHeader2.leftSelected) {
                    basicHeader2.leftSelected = true;
                    basicHeader2.setTabSelected(true);
                    if (basicHeader2.sectionData != null) {
                        // Without sectionData the holder's own tab state changes but the fragment
                        // is not updated or reloaded.
                        StatsBasicFragment basicFragment = basicHeader2.sectionData.fragment;
                        basicFragment.statsHolder.leftSelected = true;
                        basicFragment.loadMatchData(basicFragment.currentMatchCount);
                        return;
                    }
                    return;
                }
                return;
            default:
                StatsBasicHolder basicHeader3 = this.header;
                boolean currentState = basicHeader3.leftSelected;
                // This is the mirror of case 1 and acts only while the left tab is selected.
                if (currentState) {
                    basicHeader3.leftSelected = false;
                    basicHeader3.setTabSelected(false);
                    if (basicHeader3.sectionData != null) {
                        StatsBasicFragment basicFragment2 = basicHeader3.sectionData.fragment;
                        basicFragment2.statsHolder.leftSelected = false;
                        basicFragment2.loadMatchData(basicFragment2.currentMatchCount);
                        return;
                    }
                    return;
                }
        }
    }
}
