/*
 * Handles clicks on the favourites fragment's controls by action code. Codes 0 and 5 switch
 * between the full list and favourites only, codes 1 to 4 apply a sort order and close the sort
 * popup, code 6 opens a date picker, code 7 builds the sort popup over a dimmed overlay, and any
 * other code toggles expand-all. The popup and overlay are kept in SportsHelper's static fields.
 * The popup's rows are instances of this same class with codes 1 to 4, which call
 * SportsHelper.dismissOverlays after setSortOrder.
 */
package app.ui.handlers;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.alerts.PopupDismissListener;
import app.alerts.SimpleClickListener;
import app.alerts.SportsHelper;
import app.listeners.DateSetRouter;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.FragmentFavorite;

import java.util.Calendar;

import org.joda.time.DateTime;

public final class FavoriteClickListener implements View.OnClickListener {
    public final int action;
    public final FragmentFavorite favorite;

    public FavoriteClickListener(FragmentFavorite favorite, int i) {
        this.action = i;
        this.favorite = favorite;
    }

    @Override
    public final void onClick(View v) {
        // Used as the collapsed icon rotation in the default branch.
        float currentRotation = 0.0f;
        switch (this.action) {
            case 0:
                // Codes 0 and 5 both clear the chosen date before the tab refresh and reload; they
                // differ only in favoritesOnly.
                favorite.selectedDate = null;
                favorite.favoritesOnly = false;
                favorite.updateDateTabSelection();
                favorite.loadFavorites();
                return;
            case 1:
                // These sort keys are the same strings that case 7 matches when it highlights the
                // active row.
                favorite.setSortOrder("time_desc");
                SportsHelper.dismissOverlays();
                return;
            case 2:
                favorite.setSortOrder("time_asc");
                SportsHelper.dismissOverlays();
                return;
            case 3:
                favorite.setSortOrder("league");
                SportsHelper.dismissOverlays();
                return;
            case 4:
                favorite.setSortOrder("fav_time_desc");
                SportsHelper.dismissOverlays();
                return;
            case 5:
                favorite.selectedDate = null;
                favorite.favoritesOnly = true;
                favorite.updateDateTabSelection();
                favorite.loadFavorites();
                return;
            case 6:
                Calendar cal = Calendar.getInstance();
                // The picker opens on today unless selectedDate holds a date Joda can parse; a
                // parse failure is logged and the picker keeps today.
                if (favorite.selectedDate != null && !favorite.selectedDate.isEmpty()) {
                    try {
                        DateTime parts = DateTime.parse(favorite.selectedDate);
                        cal.set(Calendar.YEAR, parts.getYear());
                        // Joda months run 1 to 12 and Calendar months 0 to 11, so a Joda month of
                        // 3 becomes Calendar month 2.
                        cal.set(Calendar.MONTH, parts.getMonthOfYear() - 1);
                        cal.set(Calendar.DAY_OF_MONTH, parts.getDayOfMonth());
                    } catch (Exception e) {
                        Log.e("corner_debug", "Error parsing current date: " + favorite.selectedDate, e);
                    }
                }
                // The chosen date is delivered to a DateSetRouter built with code 3 and this
                // fragment.
                DatePickerDialog picker = new DatePickerDialog(favorite.getContext(), new DateSetRouter(3, this.favorite), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                picker.show();
                return;
            case 7:
                // Popups already open are closed first so repeated taps do not stack. The method
                // returns early when the fragment is detached, because requireContext and
                // requireActivity would throw.
                SportsHelper.dismissOverlays();
                if (!favorite.isAdded() || favorite.getActivity() == null) return;

                int[] locationArr = new int[2];
                v.getLocationOnScreen(locationArr);
                // anchorY, the anchor's bottom edge on screen, is used both as the overlay's top
                // margin and as the popup's y position.
                int anchorY = locationArr[1] + v.getHeight();

                // Dimmed overlay below the anchor while the popup is shown
                View dimOverlay = new View(favorite.requireContext());
                FrameLayout.LayoutParams props = new FrameLayout.LayoutParams(-1, -1);
                props.topMargin = anchorY;
                dimOverlay.setLayoutParams(props);
                // Integer.MIN_VALUE as a colour is 0x80000000, half-transparent black.
                dimOverlay.setBackgroundColor(Integer.MIN_VALUE);
                dimOverlay.setClickable(true);
                ((ViewGroup) favorite.requireActivity().getWindow().getDecorView().getRootView()).addView(dimOverlay);
                dimOverlay.setAlpha(0.0f);
                dimOverlay.animate().alpha(1.0f).setDuration(150).start();
                // The overlay and popup are stored in SportsHelper's static fields.
                SportsHelper.overlayView = dimOverlay;

                PopupWindow sortPopup = new PopupWindow(favorite.requireContext());
                View popupView = LayoutInflater.from(favorite.requireContext()).inflate(R.layout.popup_favorite_sort_options, null);
                sortPopup.setContentView(popupView);
                sortPopup.setWidth(-1);
                sortPopup.setHeight(-2);
                sortPopup.setFocusable(true);
                sortPopup.setOutsideTouchable(true);
                sortPopup.setBackgroundDrawable(new ColorDrawable(0));
                sortPopup.setAnimationStyle(R.style.PopupSlideAnimation);
                SportsHelper.popupWindow = sortPopup;

                // A tap on the overlay goes to a SimpleClickListener with code 0, and the popup's
                // dismiss listener receives the overlay.
                dimOverlay.setOnClickListener(new SimpleClickListener(0));
                sortPopup.setOnDismissListener(new PopupDismissListener(dimOverlay, 0));

                LinearLayout optTimeDesc = popupView.findViewById(R.id.optionTimeDesc);
                LinearLayout optTimeAsc = popupView.findViewById(R.id.optionTimeAsc);
                LinearLayout optLeague = popupView.findViewById(R.id.optionLeague);
                LinearLayout optFavTime = popupView.findViewById(R.id.optionFavTime);

                TextView textTimeDesc = popupView.findViewById(R.id.textTimeDesc);
                TextView textTimeAsc = popupView.findViewById(R.id.textTimeAsc);
                TextView textLeague = popupView.findViewById(R.id.textLeague);
                TextView textFavTime = popupView.findViewById(R.id.textFavTime);

                // Every row and label is first reset to the unselected background and dark grey
                // 0xFF333333 text; rows missing from the layout are skipped.
                View[] rows = {optTimeDesc, optTimeAsc, optLeague, optFavTime};
                for (View row : rows) {
                    if (row != null) row.setBackgroundResource(R.drawable.option_unselected_bg);
                }
                TextView[] labels = {textTimeDesc, textTimeAsc, textLeague, textFavTime};
                for (TextView label : labels) {
                    if (label != null) label.setTextColor(0xFF333333);
                }

                String activeSort = favorite.sortOrder;
                View selectedRow = null;
                TextView selectedLabel = null;
                // Only the four known sort keys pick a row; any other value leaves all rows
                // unselected. The matching row gets the selected background and blue 0xFF1976D2
                // text.
                switch (activeSort) {
                    case "time_desc": selectedRow = optTimeDesc; selectedLabel = textTimeDesc; break;
                    case "time_asc": selectedRow = optTimeAsc; selectedLabel = textTimeAsc; break;
                    case "league": selectedRow = optLeague; selectedLabel = textLeague; break;
                    case "fav_time_desc": selectedRow = optFavTime; selectedLabel = textFavTime; break;
                }

                if (selectedRow != null) selectedRow.setBackgroundResource(R.drawable.option_selected_bg);
                if (selectedLabel != null) selectedLabel.setTextColor(0xFF1976D2);

                if (optTimeDesc != null) optTimeDesc.setOnClickListener(new FavoriteClickListener(this.favorite, 1));
                if (optTimeAsc != null) optTimeAsc.setOnClickListener(new FavoriteClickListener(this.favorite, 2));
                if (optLeague != null) optLeague.setOnClickListener(new FavoriteClickListener(this.favorite, 3));
                if (optFavTime != null) optFavTime.setOnClickListener(new FavoriteClickListener(this.favorite, 4));

                // 48 is Gravity.TOP, so with y equal to anchorY the popup's top sits at the
                // anchor's bottom, level with the overlay.
                sortPopup.showAtLocation(v, 48, 0, anchorY);
                return;
            default:
                // The current state is read from the icon: 180 degrees gives isExpanded true,
                // which expands all and turns the icon to 0. Otherwise it collapses all and turns
                // the icon to 180. With no icon, every tap collapses. With no adapter, nothing
                // happens.
                if (favorite.adapter != null) {
                    boolean isExpanded = false;
                    if (favorite.layoutToggleIcon != null && favorite.layoutToggleIcon.getRotation() == 180.0f) {
                        isExpanded = true;
                    }
                    favorite.adapter.setExpandAll(isExpanded);
                    if (favorite.layoutToggleIcon != null) {
                        favorite.layoutToggleIcon.setRotation(isExpanded ? currentRotation : 180.0f);
                    }
                }
                return;
        }
    }
}
