/*
 * Handles taps on the odds fragment's controls, with the action index fixed at construction
 * choosing what a tap does, so one class serves several views. Each branch reaches the fragment's
 * views and helpers through the stored reference and keeps no state of its own. A tap either
 * expands or collapses the distribution panel, reloads the confidence data, shows a tooltip for
 * the tapped view, or opens an info bottom sheet that is built anew on every tap.
 */
package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.OddsEuropeanFragment;

/**
 * Click handler for OddsEuropeanFragment; the action index selects the
 * behaviour (panel toggle, reload, tooltips and info bottom sheets).
 */
public final class OddsEuropeanClickListener2 implements View.OnClickListener {

    /**
     * Picks the branch in onClick: values 0 to 8 have their own cases, and anything else,
     * negatives included, opens the bottom_sheet_last_wins_digit sheet.
     */
    public final int action;
    public final OddsEuropeanFragment fragment;

    public OddsEuropeanClickListener2(OddsEuropeanFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        OddsEuropeanFragment f = fragment;
        switch (action) {
            case 0: {
                // Any visibility other than VISIBLE, so INVISIBLE as well as GONE, counts as
                // collapsed and the tap expands the panel; the chevron points down while open and
                // right while closed.
                if (f.distributionContent.getVisibility() == android.view.View.VISIBLE) {
                    com.zenlanor.sports.fragment.OddsEuropeanFragment.collapseView(f.distributionContent);
                    f.toggleIcon.setImageResource(R.drawable.chevron_right);
                } else {
                    com.zenlanor.sports.fragment.OddsEuropeanFragment.expandView(f.distributionContent);
                    f.toggleIcon.setImageResource(R.drawable.chevron_down);
                }
                break;
            }
            // Reloading is handed to the fragment in full; nothing here tracks whether a load is
            // already running.
            case 1: f.loadOddsConfidence(); break;
            case 2: {
                // A detached fragment has no activity to host the dialog, so the tap does nothing;
                // the same check guards the other three sheet branches.
                if (f.getActivity() != null) {
                    com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(f.getActivity());
                    // Inflated with no parent because setContentView on the next line places the
                    // view inside the dialog.
                    android.view.View sheetView = f.getLayoutInflater().inflate(R.layout.bottom_sheet_confidence_info, null);
                    bottomSheetDialog.setContentView(sheetView);
                    android.view.View closeButton = sheetView.findViewById(R.id.closeIcon);
                    // The close icon is optional in the layout; without it no close handler is
                    // attached, and the sheet still shows.
                    if (closeButton != null) {
                        // Each sheet passes its own index to the dismiss listener: 7 here, 6 for
                        // bottom_sheet_qf1_info, 8 for bottom_sheet_qf2_info and 5 for the default
                        // sheet.
                        closeButton.setOnClickListener(new app.listeners.DialogDismissListener2(bottomSheetDialog, 7));
                    }
                    bottomSheetDialog.show();
                }
                break;
            }
            // The four tooltip cases differ only in the string resource; the tapped view v is
            // passed as the anchor, so each control gets its own text.
            case 3: com.zenlanor.sports.fragment.OddsEuropeanFragment.showTooltip(f, v, f.getString(R.string.intx_to_win)); break;
            case 4: com.zenlanor.sports.fragment.OddsEuropeanFragment.showTooltip(f, v, f.getString(R.string.sub_market)); break;
            case 5: com.zenlanor.sports.fragment.OddsEuropeanFragment.showTooltip(f, v, f.getString(R.string.potential_profit)); break;
            case 6: com.zenlanor.sports.fragment.OddsEuropeanFragment.showTooltip(f, v, f.getString(R.string.ppeaw)); break;
            case 7: {
                if (f.getActivity() != null) {
                    com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(f.getActivity());
                    android.view.View sheetView = f.getLayoutInflater().inflate(R.layout.bottom_sheet_qf1_info, null);
                    bottomSheetDialog.setContentView(sheetView);
                    android.view.View closeButton = sheetView.findViewById(R.id.closeIcon);
                    if (closeButton != null) {
                        closeButton.setOnClickListener(new app.listeners.DialogDismissListener2(bottomSheetDialog, 6));
                    }
                    bottomSheetDialog.show();
                }
                break;
            }
            case 8: {
                if (f.getActivity() != null) {
                    com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(f.getActivity());
                    android.view.View sheetView = f.getLayoutInflater().inflate(R.layout.bottom_sheet_qf2_info, null);
                    bottomSheetDialog.setContentView(sheetView);
                    android.view.View closeButton = sheetView.findViewById(R.id.closeIcon);
                    if (closeButton != null) {
                        closeButton.setOnClickListener(new app.listeners.DialogDismissListener2(bottomSheetDialog, 8));
                    }
                    bottomSheetDialog.show();
                }
                break;
            }
            // Reached by any action outside 0 to 8; like the other sheets, a new dialog and view
            // are created on each tap rather than reused.
            default: {
                if (f.getActivity() != null) {
                    com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(f.getActivity());
                    android.view.View sheetView = f.getLayoutInflater().inflate(R.layout.bottom_sheet_last_wins_digit, null);
                    bottomSheetDialog.setContentView(sheetView);
                    android.view.View closeButton = sheetView.findViewById(R.id.closeIcon);
                    if (closeButton != null) {
                        closeButton.setOnClickListener(new app.listeners.DialogDismissListener2(bottomSheetDialog, 5));
                    }
                    bottomSheetDialog.show();
                }
                break;
            }
        }
    }
}
