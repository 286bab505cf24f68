/*
 * Handles taps on a ticker bar. Kind 0 dismisses the bar, and any other kind opens whatever the
 * current item points to. In both cases the first item counts as the fortune entry whenever the
 * ticker has fortune text. Every action goes through the target fragment of the ticker's host and
 * does nothing when that fragment has no context or activity. Dismissing the fortune entry shows a
 * benefits bottom sheet, while dismissing anything else stores today's date and empties the
 * ticker. Opening leads to the fortune screen, to a paywall for locked cards or cards without a
 * match id, or to a dialog that browses the unlocked cards.
 */
package app.alerts;

import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.EventTracker;
import app.analytics.NavigationTracker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.ui.handlers.MatchAllResetCallback;
import app.ui.handlers.MatchPageCallbacks;
import app.listeners.ActionClickListener;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.fragment.FragmentMatchAll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.util.FontFileUtil;

public final class TickerBarClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * The ticker whose current index, fortune text and items decide what each tap does.
     */
    public final TickerView state;

    public TickerBarClickListener(TickerView tickerView, int kind) {
        this.kind = kind;
        this.state = tickerView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int fortuneOpen;
        int fortuneBar;
        TickerView tickerView = this.state;
        switch (this.kind) {
            case 0:
                // fortuneBar is used as a flag. It is 1 only when index 0 is showing and fortune
                // text exists.
                if (tickerView.index == 0 && tickerView.fortuneText != null) {
                    fortuneBar = 1;
                } else {
                    fortuneBar = 0;
                }
                MultiTypeHolder barWrapper = tickerView.host;
                if (fortuneBar != 0) {
                    final FragmentMatchAll vipFragment = (FragmentMatchAll) barWrapper.target;
                    if (vipFragment.getContext() != null) {
                        // Opens the UserConfig preferences in mode 0 (private) and gets today's
                        // date from the fragment's fortune helper. The premium button's listener
                        // (action 15) receives both, while the dismiss button's listener (action
                        // 21) receives the preferences and the dialog.
                        SharedPreferences sharedPreferences = vipFragment.requireContext().getSharedPreferences("UserConfig", 0);
                        final String label = vipFragment.fortuneSupport.getShanghaiDate();
                        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(vipFragment.getContext());
                        View content = vipFragment.getLayoutInflater().inflate(R.layout.bottom_sheet_vip_benefits, null);
                        content.findViewById(R.id.bottomSheet_openPremium).setOnClickListener(new ActionClickListener(vipFragment, sharedPreferences, label, bottomSheetDialog, 15));
                        content.findViewById(R.id.bottomSheet_dismiss).setOnClickListener(new ActionClickListener2(vipFragment, sharedPreferences, bottomSheetDialog, 21));
                        bottomSheetDialog.setContentView(content);
                        // The frame is checked for null before its background is set to
                        // transparent (color 0).
                        View sheetFrame = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                        if (sheetFrame != null) {
                            sheetFrame.setBackgroundColor(0);
                        }
                        bottomSheetDialog.show();
                        return;
                    }
                    return;
                }
                FragmentMatchAll dismissFragment = (FragmentMatchAll) barWrapper.target;
                if (dismissFragment.getContext() != null) {
                    // The date is formatted as yyyy-MM-dd with Locale.US, so the stored string has
                    // the same form whatever the device locale.
                    dismissFragment.requireContext().getSharedPreferences("UserConfig", 0).edit().putString("pref_ticker_bar_dismiss_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())).apply();
                    TickerView shownTicker = dismissFragment.tickerView;
                    if (shownTicker != null) {
                        // Empties the items and resets the index to 0, then lets normalizeIndex
                        // bring the index in line with the empty list.
                        shownTicker.items.clear();
                        shownTicker.index = 0;
                        shownTicker.normalizeIndex();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Uses the same fortune check as kind 0, so a tap on the first item with fortune
                // text opens the fortune screen instead of a card.
                if (tickerView.index == 0 && tickerView.fortuneText != null) {
                    fortuneOpen = 1;
                } else {
                    fortuneOpen = 0;
                }
                MultiTypeHolder tapWrapper = tickerView.host;
                if (fortuneOpen != 0) {
                    Fragment fortuneFragment = (FragmentMatchAll) tapWrapper.target;
                    if (fortuneFragment.getContext() != null) {
                        // Records ticker to fortune as the pending screen before the fortune
                        // screen is opened.
                        NavigationTracker.setPendingScreen("ticker", "fortune");
                        FontFileUtil.openFortune(fortuneFragment.getContext());
                        return;
                    }
                    return;
                }
                // If no card exists at the current index, the tap does nothing.
                TickerCard tickerCard = tickerView.itemAt(tickerView.index);
                if (tickerCard != null) {
                    boolean locked = tickerCard.locked;
                    // Locked cards, and cards whose matchId is 0 or lower, report their key and
                    // open the VIP payment screen with the ticker_locked source. The next branch
                    // handles unlocked cards that have a positive match id.
                    if (locked || tickerCard.matchId <= 0) {
                        String cardKey = tickerCard.key;
                        FragmentMatchAll paywallFragment = (FragmentMatchAll) tapWrapper.target;
                        if (paywallFragment.getContext() != null) {
                            FragmentMatchAll.reportTickerClick(paywallFragment, cardKey);
                            NavigationTracker.setPendingScreen("ticker", "paywall");
                            VipPaymentActivity.launch(paywallFragment.getContext(), "ticker_locked");
                            return;
                        }
                        return;
                    } else if (!locked && tickerCard.matchId > 0) {
                        FragmentMatchAll cardFragment = (FragmentMatchAll) tapWrapper.target;
                        if (cardFragment.getActivity() != null) {
                            // Cards of kind "soon" are reported as "soon" rather than by their
                            // key.
                            FragmentMatchAll.reportTickerClick(cardFragment, "soon".equals(tickerCard.kind) ? "soon" : tickerCard.key);
                            TickerView allTicker = cardFragment.tickerView;
                            List<TickerCard> list;
                            if (allTicker != null) {
                                // Only unlocked cards can be browsed in the dialog.
                                ArrayList<TickerCard> openCards = new ArrayList<>();
                                Iterator it = allTicker.items.iterator();
                                while (it.hasNext()) {
                                    TickerCard candidate = (TickerCard) it.next();
                                    if (!candidate.locked && candidate.matchId > 0) {
                                        openCards.add(candidate);
                                    }
                                }
                                list = openCards;
                            } else {
                                list = new ArrayList<>();
                            }
                            // If the tapped card is not in the filtered list, as happens when the
                            // fragment has no ticker, the dialog gets only that card at position
                            // 0. Example: with open cards [A, B, C], tapping B gives position 1.
                            int position = list.indexOf(tickerCard);
                            if (position < 0) {
                                position = 0;
                                list = Collections.singletonList(tickerCard);
                            }
                            FragmentActivity activity = cardFragment.getActivity();
                            MatchPageCallbacks playerClickCallbackWrapper = new MatchPageCallbacks(7, tapWrapper);
                            MatchAllResetCallback matchAllResetCallback = new MatchAllResetCallback(cardFragment);
                            TickerCard current = list.get(position);
                            // Logs the card open with the current card's match id before the
                            // dialog is built.
                            EventTracker.track("ticker_card_open", null, "ticker", String.valueOf(current.matchId), null);
                            // null is passed instead of the list when it holds a single card.
                            // Details are requested for the current card's hub, key, side and
                            // scoped values.
                            new TickerCardDialog(activity, current.matchId, list.size() > 1 ? list : null, position, playerClickCallbackWrapper, matchAllResetCallback).requestDetails(current.hub, current.key, current.side, current.scoped, true);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
        }
    }
}
