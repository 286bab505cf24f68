/*
 * Click handler for the European odds fragment, with the action choosing what happens and every
 * branch working on the fragment's fields. Actions 0, 4 and 6 open the payment screen with
 * "odds_ai", 5 opens the showcase, and 2 opens the euro-asian converter with the match id. Action
 * 1 builds a company filter popup menu, 3 toggles the trap section, and 7 spins the refresh button
 * and reloads the opening and closing odds. Any other action expands, pages or collapses the
 * same-odds list.
 */
package app.ui.handlers;

import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.PopupMenu;

import app.listeners.MenuItemClickDispatcher;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AiOddsShowcaseActivity;
import com.zenlanor.sports.activity.EuroAsianConvertActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.fragment.OddsEuropeanFragment;

import java.util.ArrayList;

/**
 * Click handler for the European odds screen; action selects what the click does.
 */
public final class OddsEuropeanClickListener implements View.OnClickListener {
    public final int action;
    public final OddsEuropeanFragment fragment;

    public OddsEuropeanClickListener(OddsEuropeanFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                {
                    OddsEuropeanFragment f = fragment;
                    if (f.getContext() != null) VipPaymentActivity.launch(f.getContext(), "odds_ai");
                }
                return;
            case 1: // Click: 公司过滤菜单
                {
                    OddsEuropeanFragment f = fragment;
                    // Without the anchor text view there is nothing to attach the popup to, so the
                    // click does nothing.
                    if (f.companyFilterText == null) return;
                    // The theme wrapper applies the custom popup menu style to the menu.
                    ContextThemeWrapper wrapper = new ContextThemeWrapper(f.requireContext(), R.style.PopupMenuCustomStyle2);
                    PopupMenu popup = new PopupMenu(wrapper, f.companyFilterText);
                    Menu menu = popup.getMenu();
                    // A null companyFilter means no company is chosen, and then the first entry is
                    // highlighted.
                    boolean allSelected = f.companyFilter == null;
                    String allText = f.getString(2131953928);
                    SpannableString ss = new SpannableString(allText);
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span's edges does
                    // not take its style.
                    ss.setSpan(new RelativeSizeSpan(0.85f), 0, ss.length(), 33);
                    if (allSelected) ss.setSpan(new ForegroundColorSpan(-12877066), 0, ss.length(), 33);
                    // The first entry has id 0 in group 0; company entries follow with ids
                    // starting at 1.
                    menu.add(0, 0, 0, (CharSequence) ss);
                    ArrayList<app.filter.AlertItem> companyList = f.oddsViewModel.getCompanies();
                    // Each company row is its name, a newline and its status in brackets, e.g.
                    // name "AB" with status "S" gives "AB\n(S)", where the name covers 0 to 2 and
                    // the status part starts at index 3.
                    for (int i = 0; i < companyList.size(); i++) {
                        app.filter.AlertItem c = companyList.get(i);
                        String statusText = f.getString(c.active ? 2131953974 : 2131953929).trim();
                        // A company counts as selected only when its name equals the filter
                        // exactly.
                        boolean selected = f.companyFilter != null && f.companyFilter.equals(c.name);
                        SpannableString itemSS = new SpannableString(c.name + "\n(" + statusText + ")");
                        itemSS.setSpan(new RelativeSizeSpan(0.85f), 0, c.name.length(), 33);
                        if (selected) itemSS.setSpan(new ForegroundColorSpan(-12877066), 0, c.name.length(), 33);
                        // The status part is drawn at 0.6 size, in the highlight colour only when
                        // the company is selected.
                        itemSS.setSpan(new RelativeSizeSpan(0.6f), c.name.length() + 1, itemSS.length(), 33);
                        itemSS.setSpan(new ForegroundColorSpan(selected ? -12877066 : -7829368), c.name.length() + 1, itemSS.length(), 33);
                        // Id and order i + 1 tie each menu entry to companyList index i.
                        menu.add(0, i + 1, i + 1, (CharSequence) itemSS);
                    }
                    // Group dividers exist only from API 28, so older versions show no line
                    // between the two groups.
                    if (Build.VERSION.SDK_INT >= 28) menu.setGroupDividerEnabled(true);
                    SpannableString allSS = new SpannableString(f.getString(2131953969));
                    allSS.setSpan(new RelativeSizeSpan(0.85f), 0, allSS.length(), 33);
                    // The last entry is in group 1 with id -1, ordered after every company, so it
                    // sits below the divider.
                    menu.add(1, -1, companyList.size() + 1, (CharSequence) allSS);
                    // Selections go to a MenuItemClickDispatcher built with code 4 and this
                    // fragment.
                    popup.setOnMenuItemClickListener(new MenuItemClickDispatcher(4, f));
                    popup.show();
                }
                return;
            case 2:
                {
                    OddsEuropeanFragment f = fragment;
                    Intent euroAsianIntent = new Intent(f.requireContext(), EuroAsianConvertActivity.class);
                    // The converter screen receives the match id under the "match_id" extra.
                    euroAsianIntent.putExtra("match_id", f.matchId);
                    f.startActivity(euroAsianIntent);
                }
                return;
            case 3: // Click: 切换展开/收起
                {
                    OddsEuropeanFragment f = fragment;
                    // trapExpanded is flipped first, so the branch below follows the new value;
                    // each view is null-checked before it is changed.
                    f.trapExpanded = !f.trapExpanded;
                    if (f.trapExpanded) {
                        if (f.trapList != null) OddsEuropeanFragment.collapseView(f.trapList);
                        if (f.trapSubtitle != null) { f.trapSubtitle.setText(f.getString(2131953932)); f.trapSubtitle.setTextColor(-14059009); }
                        if (f.trapArrow != null) { OddsEuropeanFragment.rotateIcon(f.trapArrow, 0.0f, 180.0f); f.trapArrow.setColorFilter(-14059009); }
                        if (f.trapExpandButton != null) f.trapExpandButton.setBackgroundResource(2131231355);
                    } else {
                        if (f.trapList != null) OddsEuropeanFragment.expandView(f.trapList);
                        if (f.trapSubtitle != null) { f.trapSubtitle.setText(f.getString(2131953981)); f.trapSubtitle.setTextColor(-9735552); }
                        if (f.trapArrow != null) { OddsEuropeanFragment.rotateIcon(f.trapArrow, 180.0f, 0.0f); f.trapArrow.setColorFilter(-9735552); }
                        if (f.trapExpandButton != null) f.trapExpandButton.setBackgroundResource(2131231354);
                    }
                }
                return;
            case 4:
                {
                    OddsEuropeanFragment f = fragment;
                    if (f.getContext() != null) VipPaymentActivity.launch(f.getContext(), "odds_ai");
                }
                return;
            case 5:
                {
                    OddsEuropeanFragment f = fragment;
                    if (f.getContext() != null) AiOddsShowcaseActivity.launch(f.getContext());
                }
                return;
            case 6:
                {
                    OddsEuropeanFragment f = fragment;
                    if (f.getContext() != null) VipPaymentActivity.launch(f.getContext(), "odds_ai");
                }
                return;
            case 7: // Click: 刷新
                {
                    OddsEuropeanFragment f = fragment;
                    if (f.refreshButton != null) {
                        f.refreshButton.animate().cancel();
                        // Cancelling first lets a repeated tap restart the 360-degrees-per-second
                        // spin rather than stack a second one.
                        f.refreshButton.animate().rotation(36000.0f).setDuration(100000L).setInterpolator(new LinearInterpolator()).start();
                    }
                    // Loading starts whether or not the refresh button exists.
                    f.loadOddsOpeningClosing();
                }
                return;
            default: // Click: 相同赔率标题栏点击
                {
                    OddsEuropeanFragment f = fragment;
                    // Taps are ignored while a same-odds page is still loading.
                    if (f.loadingMoreSameOdds) return;
                    // currentCount is how many same-odds rows are held, 0 when there are none, and
                    // it also serves as the offset for the next page.
                    int currentCount = f.sameOddsData != null ? f.sameOddsData.length() : 0;
                    // There are three outcomes: when collapsed, switch to showing all and fetch
                    // more if fewer rows than the total are held; when expanded with more to
                    // fetch, fetch the next page; when expanded with everything held, collapse.
                    // E.g. 10 held of 25 while expanded loads from offset 10.
                    if (!f.showAllSameOdds) {
                        f.showAllSameOdds = true;
                        if (currentCount < f.sameOddsTotal) f.loadSameOdds(currentCount, true);
                        else { f.updateSameOddsSummary(); f.updateLoadMoreButton(); }
                    } else if (currentCount < f.sameOddsTotal) {
                        f.loadSameOdds(currentCount, true);
                    } else {
                        f.showAllSameOdds = false;
                        f.updateSameOddsSummary();
                        f.updateLoadMoreButton();
                    }
                }
                return;
        }
    }
}
