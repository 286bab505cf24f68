/*
 * Toggles one of three collapsible sections on the over/under odds screen; action 0, 1 or any
 * other value picks the section. Each click flips that section's flag on the fragment and shows or
 * hides its layout to match.
 */
package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.fragment.OddsOverUnderFragment;

public final class OverUnderToggleListener implements View.OnClickListener {
   public final int action;
   public final OddsOverUnderFragment fragment;
   public OverUnderToggleListener(OddsOverUnderFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   public final void onClick(View v) {
      switch(action) {
         case 0:
            OddsOverUnderFragment f = this.fragment;
            f.showFirstOption = !f.showFirstOption;
            f.secondOptionLayout.setVisibility(f.showFirstOption ? View.VISIBLE : View.GONE);
            // The arrow sits at 0 degrees when expanded and turns to -90 when collapsed; only this
            // section has one.
            f.optionIcon.setRotation(f.showFirstOption ? 0f : -90f);
            break;
         case 1:
            OddsOverUnderFragment second = this.fragment;
            second.showSecondOption = !second.showSecondOption;
            second.fourthOptionLayout.setVisibility(second.showSecondOption ? View.VISIBLE : View.GONE);
            break;
         default:
            OddsOverUnderFragment third = this.fragment;
            third.showThirdOption = !third.showThirdOption;
            third.sixthOptionLayout.setVisibility(third.showThirdOption ? View.VISIBLE : View.GONE);

      }
   }
}
