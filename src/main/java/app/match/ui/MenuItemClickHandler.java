/*
 * Handles popup menu picks for five different screens. The type code chooses how owner and extra
 * are cast, so the caller must pass the matching types or the cast fails. Type 0 manages a
 * referral code: activate, deactivate, or confirm deletion. Types 1 and the default pick or clear
 * a bookmaker filter for the Asian handicap and goals odds fragments, or open the company filter
 * sheet. Type 2 switches the corners tab. Type 3 changes the detail period. Except for type 0,
 * every branch returns true.
 */
package app.match.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.alerts.CompanyFilterPrefs;
import app.alerts.DialogClickListener;
import app.colors.AppConfigManager;
import androidx.appcompat.app.AlertDialog;
import app.filter.AlertItem;
import app.listeners.MultiTypeAdapter2;
import app.logging.LogClient;
import app.ui.HttpResultHandler;
import app.ui.handlers.MatchPageCallbacks;
import com.zenlanor.sports.Model.ReferralCode;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.PromotionActivity;
import com.zenlanor.sports.dialog.CompanyFilterBottomSheet;
import com.zenlanor.sports.fragment.OddsAsianHandicapFragment;
import com.zenlanor.sports.fragment.OddsCornersFragment;
import com.zenlanor.sports.fragment.OddsDetailPageFragment;
import com.zenlanor.sports.fragment.OddsGoalsFragment;

import java.util.ArrayList;

public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    /**
     * Selects the branch and thereby the runtime types expected for owner and extra.
     */
    public final int type;
    public final Object owner;
    public final Object extra;

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.type) {
            case 0:
                // Type 0: owner is a MultiTypeAdapter2 and extra is a ReferralCode. The event is
                // left unhandled when the adapter has no host.
                MultiTypeAdapter2 multiTypeAdapter2 = (MultiTypeAdapter2) this.owner;
                if (multiTypeAdapter2.host != null) {
                    int itemId = item.getItemId();
                    ReferralCode referralCode = (ReferralCode) this.extra;
                    // Ids 1 and 2 pass status 0 or 1 to PromotionActivity.updateCodeStatus for
                    // this code.
                    if (itemId == 1) {
                        LogClient logClient = (LogClient) multiTypeAdapter2.host;
                        PromotionActivity.updateCodeStatus((PromotionActivity) logClient.target, referralCode, 0);
                        return true;
                    }
                    if (itemId == 2) {
                        LogClient logClient2 = (LogClient) multiTypeAdapter2.host;
                        PromotionActivity.updateCodeStatus((PromotionActivity) logClient2.target, referralCode, 1);
                        return true;
                    }
                    // Id 3 asks for confirmation first; the code text is inserted into the delete
                    // message.
                    if (itemId == 3) {
                        LogClient logClient3 = (LogClient) multiTypeAdapter2.host;
                        int i = PromotionActivity.ZERO;
                        Context context = (PromotionActivity) logClient3.target;
                        HttpResultHandler httpResultHandler = new HttpResultHandler(context);
                        httpResultHandler.setTitle(R.string.confirm_delete_title);
                        String string = context.getString(R.string.confirm_delete_message, referralCode.code);
                        AlertDialog.Builder dialogParams = (AlertDialog.Builder) httpResultHandler.payload;
                        dialogParams.setMessage(string);
                        // The positive button deletes through a DialogClickListener of type 8
                        // carrying the code. The negative button has no listener, so it only
                        // closes the dialog.
                        httpResultHandler.setPositiveButton(R.string.delete, new DialogClickListener(context, 8, referralCode));
                        httpResultHandler.setNegativeButton(R.string.cancel, null);
                        httpResultHandler.show3();
                        return true;
                    }
                }
                // Reached when there is no host or the item id is not 1 to 3.
                return false;
            case 1:
                // Type 1: extra is the list shown in the menu. With n entries, id 0 clears the
                // selection, ids 1 to n pick an entry, and id n + 1 opens the filter sheet. For
                // example, with 3 entries, id 4 opens the sheet.
                OddsAsianHandicapFragment oddsAsianHandicapFragment = (OddsAsianHandicapFragment) this.owner;
                int itemId2 = item.getItemId();
                ArrayList list = (ArrayList) this.extra;
                if (itemId2 == list.size() + 1) {
                    AppConfigManager appConfigManager = AppConfigManager.getInstance();
                    ArrayList arrayList = new ArrayList();
                    // Only the first asianBookmakerCount names are copied from the shared config.
                    for (int i2 = 0; i2 < appConfigManager.asianBookmakerCount; i2++) {
                        arrayList.add(appConfigManager.asianBookmakerNames[i2]);
                    }
                    // When the config has no names, the fragment's own pickNames are offered
                    // instead.
                    CompanyFilterBottomSheet newInstance = CompanyFilterBottomSheet.newInstance(false, "asian",
                            arrayList.isEmpty() ? oddsAsianHandicapFragment.pickNames : arrayList);
                    // Callback code 20 ties the sheet's result back to this fragment.
                    newInstance.listener = new MatchPageCallbacks(20, oddsAsianHandicapFragment);
                    newInstance.show(oddsAsianHandicapFragment.getParentFragmentManager(), "company_filter_asian");
                } else if (item.getItemId() == 0) {
                    oddsAsianHandicapFragment.pickTitle = null;
                    // Clearing drops the stored choice for this filter's scope, then refreshes the
                    // title and rows.
                    CompanyFilterPrefs companyFilterPrefs = oddsAsianHandicapFragment.oddsViewModel;
                    ((SharedPreferences) companyFilterPrefs.prefs).edit().remove("pref_company_filter_current_" + ((String) companyFilterPrefs.scope)).apply();
                    oddsAsianHandicapFragment.updateTitle();
                    oddsAsianHandicapFragment.populateOddsRows();
                } else {
                    int itemId3 = item.getItemId();
                    // Menu ids are one above list positions, so id 1 selects item 0. The choice is
                    // read from the view model's items, and an id outside that list is ignored.
                    int position = itemId3 - 1;
                    ArrayList options = oddsAsianHandicapFragment.oddsViewModel.getItems();
                    if (position >= 0 && position < options.size()) {
                        String str = ((AlertItem) options.get(position)).key;
                        oddsAsianHandicapFragment.pickTitle = str;
                        oddsAsianHandicapFragment.oddsViewModel.setCurrent(str);
                        oddsAsianHandicapFragment.updateTitle();
                        oddsAsianHandicapFragment.populateOddsRows();
                    }
                }
                return true;
            case 2:
                OddsCornersFragment oddsCornersFragment = (OddsCornersFragment) this.owner;
                // Type 2: id 1 selects tab 1 and every other id selects tab 0. Extra is the label
                // that shows the chosen title.
                oddsCornersFragment.selectedTab = item.getItemId() == 1 ? 1 : 0;
                ((TextView) this.extra).setText(item.getTitle());
                oddsCornersFragment.updateTabs();
                oddsCornersFragment.renderOddsRows();
                return true;
            case 3:
                OddsDetailPageFragment oddsDetailPageFragment = (OddsDetailPageFragment) this.owner;
                int itemId4 = item.getItemId();
                // Type 3 reloads only when the period really changes, which avoids a repeat fetch
                // for the current choice.
                if (itemId4 != oddsDetailPageFragment.initialPeriod) {
                    oddsDetailPageFragment.initialPeriod = itemId4;
                    ((TextView) this.extra).setText(item.getTitle());
                    oddsDetailPageFragment.loadOddsOc();
                }
                return true;
            default:
                // The default branch repeats the type 1 logic for goals odds: "goals" scope,
                // patternNames as the fallback, and callback code 23. It also reads its names from
                // the Asian bookmaker config.
                OddsGoalsFragment oddsGoalsFragment = (OddsGoalsFragment) this.owner;
                int itemId5 = item.getItemId();
                ArrayList list3 = (ArrayList) this.extra;
                if (itemId5 == list3.size() + 1) {
                    AppConfigManager appConfigManager2 = AppConfigManager.getInstance();
                    ArrayList arrayList2 = new ArrayList();
                    for (int i4 = 0; i4 < appConfigManager2.asianBookmakerCount; i4++) {
                        arrayList2.add(appConfigManager2.asianBookmakerNames[i4]);
                    }
                    CompanyFilterBottomSheet newInstance2 = CompanyFilterBottomSheet.newInstance(false, "goals",
                            arrayList2.isEmpty() ? oddsGoalsFragment.patternNames : arrayList2);
                    newInstance2.listener = new MatchPageCallbacks(23, oddsGoalsFragment);
                    newInstance2.show(oddsGoalsFragment.getParentFragmentManager(), "company_filter_goals");
                } else if (item.getItemId() == 0) {
                    oddsGoalsFragment.selectedLabel = null;
                    CompanyFilterPrefs companyFilterPrefs2 = oddsGoalsFragment.goalsViewModel;
                    ((SharedPreferences) companyFilterPrefs2.prefs).edit().remove("pref_company_filter_current_" + ((String) companyFilterPrefs2.scope)).apply();
                    oddsGoalsFragment.updateSelectedLabel();
                    oddsGoalsFragment.refreshRows();
                } else {
                    int itemId6 = item.getItemId();
                    int position2 = itemId6 - 1;
                    ArrayList options2 = oddsGoalsFragment.goalsViewModel.getItems();
                    if (position2 >= 0 && position2 < options2.size()) {
                        String str2 = ((AlertItem) options2.get(position2)).key;
                        oddsGoalsFragment.selectedLabel = str2;
                        oddsGoalsFragment.goalsViewModel.setCurrent(str2);
                        oddsGoalsFragment.updateSelectedLabel();
                        oddsGoalsFragment.refreshRows();
                    }
                }
                return true;
        }
    }

    public MenuItemClickHandler(Object owner, int type, Object extra) {
        this.type = type;
        this.owner = owner;
        this.extra = extra;
    }
}
