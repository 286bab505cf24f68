/*
 * Bottom-sheet dialog that shows one ticker card's match details and lets the user page through
 * the carousel's cards. showCard moves cardIndex and matchId, syncs the TickerView behind the
 * dialog, and calls requestDetails. requestDetails fetches the card over HTTP with an
 * HttpCardCallback tagged by the requested matchId; that callback then calls bindMatch to fill the
 * views, or advanceOrDismiss on failure. matchId, cardIndex, navDirection and failedSteps are the
 * shared state. A response is applied only while its id still equals matchId, and failedSteps
 * counts consecutive failures so paging stops once every card has failed.
 */
package app.alerts;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.fragment.FragmentMatchAll;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.net.UriBuilders;
import app.analytics.NavigationTracker;
import app.analytics.ViewTracker;
import app.http.NetworkTaskManager;
import app.ui.handlers.MatchAllResetCallback;
import app.ui.handlers.MatchPageCallbacks;

public final class TickerCardDialog {
    public final FragmentActivity     activity;
    /**
     * The match currently shown or requested; showCard replaces it, and responses for any other id
     * are ignored.
     */
    public       int                  matchId;
    /**
     * Raw list of TickerCard items. A null list or a single card disables paging in showCard and
     * hides the nav arrows in bindMatch.
     */
    public final List cards;
    public       int                  cardIndex;
    public final BottomSheetDialog                  dialog;
    public final View                 contentView;
    public final MatchPageCallbacks hostRef;
    public final MatchAllResetCallback fragmentRef;

    /**
     * Last step direction passed to showCard, -1 or 1 from the buttons. It stays 0 until the first
     * step, and advanceOrDismiss treats 0 as forward.
     */
    public       int                  navDirection = 0;

    /** Failed steps since the last successful bind. */
    private      int                  failedSteps = 0;

    public TickerCardDialog(FragmentActivity activity, int matchId, List cards,
                             int cardIndex, MatchPageCallbacks hostRef, MatchAllResetCallback fragmentRef) {
        this.activity    = activity;
        this.matchId     = matchId;
        this.cards       = cards;
        this.cardIndex   = cardIndex;
        this.hostRef     = hostRef;
        this.fragmentRef = fragmentRef;
        dialog          = new BottomSheetDialog(activity);

        this.contentView = LayoutInflater.from(activity).inflate(2131558936, null);
        dialog.setContentView(contentView);

        // The view under this id, when the sheet has one, gets a transparent background; when it
        // is absent the step is skipped.
        View bsSheet = dialog.findViewById(2131362567);
        if (bsSheet != null) bsSheet.setBackgroundColor(Color.TRANSPARENT);
    }

    /** On a failed load: while navigating, step on in the same direction; otherwise close and open match details. */
    public static void advanceOrDismiss(TickerCardDialog dialog, boolean launching) {
        // A failed first load (launching) or a missing card list closes the dialog for match
        // details. A failed step moves on to the next card instead, until every card has failed.
        if (!launching && dialog.cards != null && ++dialog.failedSteps < dialog.cards.size()) {
            // Example with three cards and launching false: the first two failed steps (counts 1
            // and 2) move on. The third reaches 3, which is not below 3, so the dialog closes and
            // details open.
            int dir = dialog.navDirection;
            dialog.showCard(dir == 0 ? 1 : dir);
            return;
        }
        dialog.dialog.dismiss();
        dialog.openDetail(null, "ticker");
    }

    /* ─── Load a card + bind ─── */
    public final void showCard(int dir) {
        // With fewer than two cards there is nothing to page to, so no state changes and no
        // request is made.
        if (cards == null || cards.size() < 2) return;
        navDirection = dir;
        int size = cards.size();
        // Wraps in both directions: size 5, index 0 and dir -1 give ((-1 % 5) + 5) % 5 = 4, while
        // index 4 and dir 1 give 0.
        int newIndex = (((cardIndex + dir) % size) + size) % size;
        TickerCard card = (TickerCard) cards.get(newIndex);
        // cardIndex and matchId must change before requestDetails, which captures matchId for the
        // URL and for matching the response.
        cardIndex = newIndex;
        matchId   = card.matchId;

        FragmentMatchAll.trackCardAction(fragmentRef.fragment, "card_nav");
        // Keep the ticker behind the dialog on the card now shown and restart its rotation timer.
        FragmentMatchAll fragment = (FragmentMatchAll) ((MultiTypeHolder) hostRef.target).target;
        // If the ticker is absent or the card is not among its items, the carousel is left as it
        // is and only the request is made.
        TickerView carousel = fragment.tickerView;
        if (carousel != null) {
            int pos = carousel.items.indexOf(card);
            if (pos >= 0) {
                // When fortuneText is set, the ticker's index sits one past the card's position in
                // its item list.
                carousel.index = pos + (carousel.fortuneText != null ? 1 : 0);
                carousel.render();
                if (carousel.impressionsEnabled) {
                    Handler h = carousel.mainHandler;
                    CarouselAutoScroll r = carousel.rotateTask;
                    // Removing before posting leaves a single pending rotation and restarts its 8
                    // second wait from now; this happens only with impressions enabled.
                    h.removeCallbacks(r);
                    h.postDelayed(r, 8000);
                }
            }
        }

        // launching is false here: the dialog is already open, so the body is dimmed rather than
        // shown, and a failure steps on instead of closing.
        requestDetails(card.hub, card.key, card.side, card.scoped, false);

    }

    public final void openDetail(String tab, String source) {
        // The pending screen is recorded before the activity starts. match_id is sent as a string,
        // and open_tab only when a tab is given.
        NavigationTracker.setPendingScreen(source, "detail/");
        Intent intent = new Intent(activity, MatchDetailActivity.class);
        intent.putExtra("match_id", String.valueOf(matchId));
        if (tab != null) intent.putExtra("open_tab", tab);
        activity.startActivity(intent);
    }

    public final void requestDetails(String hub, String key, String side, boolean scopeAll, boolean launching) {
        // A first load shows the dialog. A step keeps it open and dims the body to 0.45 alpha
        // until bindMatch fades it back to 1.
        if (launching) {
            dialog.show();
        } else {
            contentView.findViewById(2131362014).animate().alpha(0.45f).setDuration(120L).start();
        }
        // Captured now so the callback can compare it with matchId when the response arrives,
        // dropping responses that later steps have overtaken.
        int requestedId = matchId;
        NetworkTaskManager manager = NetworkTaskManager.getInstance();
        String taskKey = "ticker_card_" + matchId;

        int captured = matchId;
        Uri.Builder b = UriBuilders.newBuilder();
        com.huawei.secure.android.common.ssl.AppHelpers.chainThreePaths(b, "m3", "alert", "ticker_card").appendPath(String.valueOf(captured));
        // Each query parameter is added only when non-empty, and scope=all only when scopeAll is
        // true.
        if (hub != null && !hub.isEmpty()) b.appendQueryParameter("hub", hub);
        if (key != null && !key.isEmpty()) b.appendQueryParameter("key", key);
        if (side != null && !side.isEmpty()) b.appendQueryParameter("side", side);
        if (scopeAll) b.appendQueryParameter("scope", "all");
        // The device key is appended before signUrl builds the final URL string from the builder.
        AlertUtils.appendDeviceKey(b);
        String url = AlertUtils.signUrl(b);
        // launching travels in the callback's cancelled field, so failure handling knows whether
        // this was the first load.
        manager.executeRequestAsync(taskKey, url, "GET", null, null,
                new HttpCardCallback(this, requestedId, launching), this.activity, false);
    }

    /** Add one section: a header line, then the rows, where row.lead=true is bolded and accented. */
    public final void addSection(LinearLayout container, SpannableStringBuilder header, JSONArray rows) {
        FragmentActivity ctx = this.activity;
        TextView headerView = new TextView(ctx);
        headerView.setText(header);
        headerView.setTextSize(13f);
        headerView.setTextColor(0xFF101828);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-1, -2);
        headerParams.topMargin    = this.dp(12);
        headerParams.bottomMargin = this.dp(4);
        container.addView(headerView, headerParams);
        // Rows that are not JSON objects are skipped; an empty array leaves just the header.
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row == null) continue;
            boolean isHighlighted = row.optBoolean("lead");
            LinearLayout rowView = new LinearLayout(ctx);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            View accentBar = new View(ctx);
            accentBar.setBackgroundColor(isHighlighted ? 0xFFF79009 : 0xFFEAECF0);
            // A 2 dp full-height bar marks each row, in a distinct color for lead rows. The text
            // takes the remaining width through weight 1.
            rowView.addView(accentBar, new LinearLayout.LayoutParams(this.dp(2), -1));
            TextView textView = new TextView(ctx);
            SpannableStringBuilder rowSpan = new SpannableStringBuilder();
            appendStyled(rowSpan, row.optString("text"), isHighlighted ? new StyleSpan(Typeface.BOLD) : new StyleSpan(Typeface.NORMAL));
            String sub = row.optString("sub");
            // When present, sub follows after two spaces in a muted color at 85% size; optString
            // yields an empty string when the key is missing.
            if (!sub.isEmpty()) appendStyled(rowSpan, "  " + sub, new ForegroundColorSpan(0xFF98A2B3), new RelativeSizeSpan(0.85f));
            textView.setText(rowSpan);
            textView.setTextSize(14f);
            textView.setTextColor(isHighlighted ? 0xFF101828 : 0xFF344054);
            textView.setPadding(this.dp(10), this.dp(3), 0, this.dp(3));
            rowView.addView(textView, new LinearLayout.LayoutParams(0, -2, 1f));
            container.addView(rowView, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    /* ─── Bind + dialog lifecycle ─── */

    public static void bindMatch(TickerCardDialog dialog, JSONObject data) {
        JSONObject match = data.optJSONObject("match");
        if (match == null) {
            // No match in the payload: close the dialog and open the match details instead.
            dialog.dialog.dismiss();
            dialog.openDetail(null, "ticker");
            return;
        }

        // A successful bind resets the failure count, so later steps again get one try per card.
        dialog.failedSteps = 0;
        JSONObject labels = data.optJSONObject("labels");
        // An empty labels object makes every label read as its fallback, or as an empty string
        // where no fallback is given.
        if (labels == null) labels = new JSONObject();

        View root = dialog.contentView;

        root.findViewById(2131363653).setVisibility(View.GONE);
        View body = root.findViewById(2131362014);
        body.setVisibility(View.VISIBLE);
        // Cancelling first stops the dim animation from requestDetails before the fade back to
        // full opacity.
        body.animate().cancel();
        body.animate().alpha(1f).setDuration(150L).start();
        // The price and locked views are hidden here and shown again below only if this payload
        // carries prices or a locked block, so nothing lingers from the previous card.
        root.findViewById(2131365693).setVisibility(View.GONE);
        root.findViewById(2131363835).setVisibility(View.GONE);

        /* 2) Card nav arrows (shown only when the carousel has 2+ cards) */
        View nav = root.findViewById(2131363840);
        // The counter is one-based: cardIndex 2 of 5 cards reads 3 / 5.
        if (dialog.cards != null && dialog.cards.size() > 1) {
            nav.setVisibility(View.VISIBLE);
            ((TextView) root.findViewById(2131365481))
                    .setText((dialog.cardIndex + 1) + " / " + dialog.cards.size());
            root.findViewById(2131362186).setOnClickListener(new TickerCardClickListener(dialog, 0));
            root.findViewById(2131362159).setOnClickListener(new TickerCardClickListener(dialog, 1));
        } else {
            nav.setVisibility(View.GONE);
        }

        /* 3) Match header: league . local kick-off time . starts-in countdown */
        long nowS = System.currentTimeMillis() / 1000L;
        long ko   = match.optLong("ko");
        String countdown = "";
        // A ko of 0 or a missing ko leaves the countdown empty, and the header line then has no
        // trailing part.
        if (ko > 0) {
            // Minutes until kick-off, rounded up. 61 s gives (61+59)/60 = 2. 3700 s gives 62,
            // shown as 1 h 2 m through in_hm, and 3600 s gives 60, shown through in_h. Anything at
            // or past kick-off gives 0 or less and the started label.
            long minutes = (ko - nowS + 59) / 60;
            if (minutes <= 0) {
                countdown = labels.optString("started");
            } else if (minutes < 60) {
                countdown = labels.optString("in_m", "{n}")
                        .replace("{n}", String.valueOf(minutes));
            } else {
                long h = minutes / 60, m = minutes % 60;
                countdown = (m == 0)
                        ? labels.optString("in_h", "{h}").replace("{h}", String.valueOf(h))
                        : labels.optString("in_hm", "{h} {m}")
                                .replace("{h}", String.valueOf(h))
                                .replace("{m}", String.valueOf(m));
            }
        }
        ((TextView) root.findViewById(2131365365))
                .setText(match.optString("league") + " \u00B7 " + match.optString("start_local")
                        + (countdown.isEmpty() ? "" : "  " + countdown));

        // Scoreline: bold home and away names around a muted, smaller "vs".
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendStyled(sb, match.optString("home"), new StyleSpan(Typeface.BOLD));
        appendStyled(sb, "  " + labels.optString("vs", "vs") + "  ", new ForegroundColorSpan(0xFF98A2B3), new RelativeSizeSpan(0.8f));
        appendStyled(sb, match.optString("away"), new StyleSpan(Typeface.BOLD));
        ((TextView) root.findViewById(2131365929)).setText(sb);

        /* 4) Price strip */
        org.json.JSONArray prices = data.optJSONArray("prices");
        if (prices != null && prices.length() > 0) {
            SpannableStringBuilder p = new SpannableStringBuilder();
            for (int i = 0; i < prices.length(); i++) {
                JSONObject entry = prices.optJSONObject(i);
                if (entry == null) continue;
                // Entries are separated by four spaces, with each key in a muted color before its
                // value.
                if (p.length() > 0) p.append("    ");
                appendStyled(p, entry.optString("k") + " ", new ForegroundColorSpan(0xFF98A2B3));
                appendStyled(p, entry.optString("v"));
            }
            TextView pricesView = (TextView) root.findViewById(2131365693);
            pricesView.setText(p);
            pricesView.setVisibility(View.VISIBLE);
        }

        /* 5) Team sections */
        LinearLayout container = (LinearLayout) root.findViewById(2131362019);
        // Cleared on each bind so sections from the previous card do not pile up.
        container.removeAllViews();
        // The home section precedes away; a team that is missing or has no rows gets no section.
        for (String featureId : new String[]{"home", "away"}) {
            JSONObject team = data.optJSONObject(featureId);
            if (team == null) continue;
            org.json.JSONArray rows = team.optJSONArray("rows");
            if (rows == null || rows.length() == 0) continue;
            SpannableStringBuilder header = new SpannableStringBuilder();
            appendStyled(header, team.optString("name"), new StyleSpan(Typeface.BOLD));
            appendStyled(header, "  " + team.optString("venue"), new ForegroundColorSpan(0xFF98A2B3), new RelativeSizeSpan(0.75f));
            dialog.addSection(container, header, rows);
        }
        // Odds-drop entries as a trailing section.
        JSONObject dropSection = data.optJSONObject("drops");
        org.json.JSONArray dropRows = dropSection != null ? dropSection.optJSONArray("rows") : null;
        if (dropRows != null && dropRows.length() > 0) {
            SpannableStringBuilder header = new SpannableStringBuilder();
            appendStyled(header, dropSection.optString("title"), new StyleSpan(Typeface.BOLD));
            dialog.addSection(container, header, dropRows);
        }

        /* 6) Locked upsell */
        JSONObject locked = data.optJSONObject("locked");
        // When present, the locked block is tracked as a view and opens the paywall on click.
        if (locked != null) {
            View lockedView = root.findViewById(2131363835);
            ((TextView) root.findViewById(2131365406)).setText("\uD83D\uDD12 " + locked.optString("text")); // 🔒
            ((TextView) root.findViewById(2131365976)).setText(locked.optString("cta") + " \u203A");
            lockedView.setVisibility(View.VISIBLE);
            ViewTracker.trackView(lockedView, "ticker_card_unlock", null);
            lockedView.setOnClickListener(new TickerCardClickListener(dialog, 2));
        }

        /* 7) Footer buttons */
        TextView statsBtn = (TextView) root.findViewById(2131362244);
        statsBtn.setText(labels.optString("stats"));
        statsBtn.setOnClickListener(new TickerCardClickListener(dialog, 3));
        TextView oddsBtn = (TextView) root.findViewById(2131362164);
        oddsBtn.setText(labels.optString("odds"));
        oddsBtn.setOnClickListener(new TickerCardClickListener(dialog, 4));

        root.findViewById(2131362053).setOnClickListener(new TickerCardClickListener(dialog, 5)); // set alert
    }

    // Small layout helpers

    /** Pixel size of N dp against the dialog context's density. */
    public final int dp(int n) {
        // Rounded to the nearest pixel: 12 dp at density 2.75 gives 33.
        return Math.round(n * activity.getResources().getDisplayMetrics().density);
    }

    /* ─── Spannable helper: append text with optional spans ─── */
    public static void appendStyled(SpannableStringBuilder sb, String text, Object... spans) {
        // Spans cover only the text added by this call, and exclusive-exclusive flags keep later
        // appends outside them. With no spans the text is added plain.
        int start = sb.length();
        sb.append(text);
        for (Object span : spans) {
            sb.setSpan(span, start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
