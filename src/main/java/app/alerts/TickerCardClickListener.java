/*
 * Click handler for the ticker card dialog's buttons, with action choosing the effect. Actions 0
 * and 1 step to the previous or next card inside the open dialog. Actions 2 to 4, and every other
 * value, record a card action on the match fragment, dismiss the dialog, then open the paywall,
 * match details, the details' odds tab or the alert sheet for the card's current matchId.
 */
package app.alerts;

import android.view.View;

import app.analytics.NavigationTracker;

import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.fragment.FragmentMatchAll;

/* ── Ticker card dialog buttons; action selects the button ───────────────── */
public final class TickerCardClickListener implements View.OnClickListener {
    /**
     * Values 0 to 4 pick a named button; any other value takes the alert branch.
     */
    public final int        action;
    public final TickerCardDialog card;

    public TickerCardClickListener(TickerCardDialog card, int action) {
        this.action = action;
        this.card   = card;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0 -> card.showCard(-1); // Previous button
            case 1 -> card.showCard(1); // Next button
            case 2 -> { // Card unlock -> paywall
                FragmentMatchAll.trackCardAction(card.fragmentRef.fragment, "card_unlock");
                card.dialog.dismiss();
                // The pending screen is recorded before VipPaymentActivity launches, pairing the
                // ticker_card source with the paywall.
                NavigationTracker.setPendingScreen("ticker_card", "paywall");
                VipPaymentActivity.launch(card.activity, "ticker_card_unlock");
            }
            case 3 -> { // Statistics (full stats) -> match detail
                FragmentMatchAll.trackCardAction(card.fragmentRef.fragment, "card_stats");
                card.dialog.dismiss();
                card.openDetail(null, "ticker_card");
            }
            case 4 -> { // Odds & value -> detail: Odds tab
                FragmentMatchAll.trackCardAction(card.fragmentRef.fragment, "card_odds");
                card.dialog.dismiss();
                card.openDetail("odds", "ticker_card");
            }
            default -> { // Set an alert at this match
                FragmentMatchAll.trackCardAction(card.fragmentRef.fragment, "card_bell");
                card.dialog.dismiss();
                // matchId is read at click time, so the alert targets whichever card the dialog
                // last moved to.
                AlertSheetState.show2(card.activity, card.matchId, null, "ticker_card");
            }
        }
    }
}
