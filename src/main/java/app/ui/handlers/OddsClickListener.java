/*
 * Dispatches taps for many views of the odds goals fragment, one instance per view, with kind
 * choosing the action. The actions open the payment or showcase screen, show tooltips and a help
 * sheet, toggle the detail section, load the AI goals, refresh, open two popup menus, and switch
 * between the over and half tabs. Every case reads and changes fields on the shared fragment, such
 * as overSelected, the cached over and under arrays, detailExpanded and selectedLabel, rather than
 * keeping state here.
 */
package app.ui.handlers;

import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.listeners.DialogDismissListener2;
import app.listeners.MenuItemClickDispatcher;
import app.match.ui.MenuItemClickHandler;
import app.filter.AlertItem;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AiOddsShowcaseActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.fragment.OddsGoalsFragment;

import java.util.ArrayList;

public final class OddsClickListener implements View.OnClickListener {
	public final int kind;
	public final OddsGoalsFragment fragment;

	public OddsClickListener(OddsGoalsFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0: {
				Fragment fragment = this.fragment;
				// Kinds 0 and 6 do the same thing: they open the payment screen with the "odds_ai"
				// source, only while the fragment has a context.
				if (fragment.getContext() != null) {
					VipPaymentActivity.launch(fragment.getContext(), "odds_ai");
					return;
				}
				return;
			}
			case 1: {
				OddsGoalsFragment fragment = this.fragment;
				// Tooltips are anchored to the tapped view.
				fragment.showTooltip(view, fragment.getString(R.string.odds_main_disclaimer_title));
				return;
			}
			case 2: {
				OddsGoalsFragment fragment = this.fragment;
				fragment.showTooltip(view, fragment.getString(R.string.odds_main_ai_disclaimer_title));
				return;
			}
			case 3: {
				// Expand or collapse the goals section
				OddsGoalsFragment fragment = this.fragment;
				View container = fragment.aiDetailLayout;
				// With no detail container nothing happens and detailExpanded is left unchanged,
				// so the flag keeps matching what is shown.
				if (container != null) {
					fragment.detailExpanded = !fragment.detailExpanded;
					if (fragment.detailExpanded) {
						container.setVisibility(View.VISIBLE);
						TextView summary = fragment.summaryText;
						if (summary != null) {
							// While expanded, the summary shows the loading string and the icon is
							// turned to 180 degrees; collapsing restores the other string and 0
							// degrees.
							summary.setText(fragment.getString(R.string.odds_main_loading_expected_goals));
						}
						View icon = fragment.helpIcon;
						if (icon != null) {
							icon.setRotation(180.0f);
						}
					} else {
						container.setVisibility(View.GONE);
						TextView summary = fragment.summaryText;
						if (summary != null) {
							summary.setText(fragment.getString(R.string.odds_main_expected_goals));
						}
						View icon = fragment.helpIcon;
						if (icon != null) {
							icon.setRotation(0.0f);
						}
					}
				}
				return;
			}
			case 4:
				this.fragment.loadGoalsAi();
				return;
			case 5: {
				Fragment fragment = this.fragment;
				if (fragment.getContext() != null) {
					AiOddsShowcaseActivity.launch(fragment.getContext());
					return;
				}
				return;
			}
			case 6: {
				Fragment fragment = this.fragment;
				if (fragment.getContext() != null) {
					VipPaymentActivity.launch(fragment.getContext(), "odds_ai");
					return;
				}
				return;
			}
			case 7: {
				Fragment fragment = this.fragment;
				if (fragment.getActivity() != null) {
					// The help sheet is built on the host activity and is skipped when there is
					// none.
					com.google.android.material.bottomsheet.BottomSheetDialog helpDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(fragment.getActivity());
					View content = fragment.getLayoutInflater().inflate(R.layout.dialog_corners_stat_help, null);
					helpDialog.setContentView(content);
					// The got-it button is optional in the layout; without it, no listener is
					// attached.
					View gotItButton = content.findViewById(R.id.btn_got_it);
					if (gotItButton != null) {
						gotItButton.setOnClickListener(new DialogDismissListener2(helpDialog, 9));
					}
					helpDialog.show();
					return;
				}
				return;
			}
			case 8: {
				// Spin the refresh icon and reload the current tab
				OddsGoalsFragment fragment = this.fragment;
				View refresh = fragment.refreshIcon;
				if (refresh != null) {
					// Cancelling first stops any running spin before a new one starts from the
					// current angle. The new spin turns 360 * 100 = 36000 degrees over 100000 ms
					// with a linear interpolator, a steady 360 degrees per second for 100 seconds.
					refresh.animate().cancel();
					fragment.refreshIcon.animate().rotation(360.0f * 100).setDuration(100000).setInterpolator(new LinearInterpolator()).start();
				}
				// Both cached arrays are cleared, so a later switch to the over tab through kind
				// 11 finds no cache and loads again instead of rendering old rows.
				fragment.overOcArray = null;
				fragment.underOcArray = null;
				if (fragment.overSelected) {
					fragment.loadOcList(fragment.rootView);
					return;
				} else {
					fragment.loadHalfOcList();
					return;
				}
			}
			case 9: {
				OddsGoalsFragment fragment = this.fragment;
				if (fragment.selectedOddsText != null) {
					ContextThemeWrapper themeWrapper = new ContextThemeWrapper(fragment.requireContext(), R.style.PopupMenuStyle);
					PopupMenu popupMenu = new PopupMenu(themeWrapper, fragment.selectedOddsText);
					// The "all" entry, id 0, is highlighted when no label is selected. Each item i
					// then takes id and order i + 1, so id k stands for items.get(k - 1), and the
					// help entry takes items.size() + 1 in group 1. Example: items A and B with B
					// selected give 0 all, 1 A, 2 B highlighted, 3 help.
					boolean allSelected = fragment.selectedLabel == null;
					SpannableString allTitle = new SpannableString(fragment.getString(R.string.odds_main_dimenu_all));
					// RelativeSizeSpan 0.85 draws every menu title at 85 percent of the normal
					// menu text size.
					allTitle.setSpan(new RelativeSizeSpan(0.85f), 0, allTitle.length(), 33);
					if (allSelected) {
						allTitle.setSpan(new ForegroundColorSpan(0xff3b82f6), 0, allTitle.length(), 33);
					}
					popupMenu.getMenu().add(0, 0, 0, allTitle);
					ArrayList items = fragment.goalsViewModel.getItems();
					for (int i = 0; i < items.size(); i++) {
						String name = ((AlertItem) items.get(i)).name;
						String selected = fragment.selectedLabel;
						boolean isSelected = selected != null && selected.equals(name);
						SpannableString title = new SpannableString(name);
						title.setSpan(new RelativeSizeSpan(0.85f), 0, name.length(), 33);
						if (isSelected) {
							title.setSpan(new ForegroundColorSpan(0xff3b82f6), 0, name.length(), 33);
						}
						popupMenu.getMenu().add(0, i + 1, i + 1, title);
					}
					// Group dividers exist from API level 28, so older devices show the help entry
					// with no line above it.
					if (Build.VERSION.SDK_INT >= 28) {
						popupMenu.getMenu().setGroupDividerEnabled(true);
					}
					SpannableString helpTitle = new SpannableString(fragment.getString(R.string.odds_main_dimenu_help_tips));
					helpTitle.setSpan(new RelativeSizeSpan(0.85f), 0, helpTitle.length(), 33);
					popupMenu.getMenu().add(1, items.size() + 1, items.size() + 1, helpTitle);
					popupMenu.setOnMenuItemClickListener(new MenuItemClickHandler(fragment, 4, items));
					popupMenu.show();
					return;
				}
				return;
			}
			case 10: {
				OddsGoalsFragment fragment = this.fragment;
				if (fragment.actionButton != null) {
					ContextThemeWrapper themeWrapper = new ContextThemeWrapper(fragment.requireContext(), R.style.PopupMenuStyle);
					PopupMenu popupMenu = new PopupMenu(themeWrapper, fragment.actionButton);
					SpannableString openTitle = new SpannableString(fragment.getString(R.string.odds_main_dimenu_more_open));
					openTitle.setSpan(new RelativeSizeSpan(0.85f), 0, openTitle.length(), 33);
					// Exactly one of the two entries is highlighted: open when matchActive is
					// false and close when it is true. The dispatcher then receives ids 0 and 1.
					if (!fragment.matchActive) {
						openTitle.setSpan(new ForegroundColorSpan(0xff3b82f6), 0, openTitle.length(), 33);
					}
					popupMenu.getMenu().add(0, 0, 0, openTitle);
					SpannableString closeTitle = new SpannableString(fragment.getString(R.string.odds_main_dimenu_more_close));
					closeTitle.setSpan(new RelativeSizeSpan(0.85f), 0, closeTitle.length(), 33);
					if (fragment.matchActive) {
						closeTitle.setSpan(new ForegroundColorSpan(0xff3b82f6), 0, closeTitle.length(), 33);
					}
					popupMenu.getMenu().add(0, 1, 1, closeTitle);
					popupMenu.setOnMenuItemClickListener(new MenuItemClickDispatcher(5, fragment));
					popupMenu.show();
					return;
				}
				return;
			}
			case 11: {
				OddsGoalsFragment fragment = this.fragment;
				// This acts only if the over tab is not already selected. Rows render from the
				// cached over array, and the over list is loaded when there is no cache.
				if (!fragment.overSelected) {
					fragment.overSelected = true;
					fragment.updateTabs();
					if (fragment.overOcArray != null) {
						fragment.renderOcRows();
						return;
					}
					fragment.loadOcList(fragment.rootView);
					return;
				}
				return;
			}
			// Any kind not matched above lands here. Unlike kind 11 it has no cache check and
			// always reloads the half list, and it does nothing when the half tab is already
			// selected.
			default: {
				OddsGoalsFragment fragment = this.fragment;
				if (fragment.overSelected) {
					fragment.overSelected = false;
					fragment.updateTabs();
					fragment.loadHalfOcList();
					return;
				}
				return;
			}
		}
	}
}
