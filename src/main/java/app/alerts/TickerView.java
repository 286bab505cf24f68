/*
 * Renders a one-line ticker strip whose rotation slots are an optional fortune line at position 0
 * followed by cards parsed from a JSON payload. parseItems and parseLabels turn the payload into
 * cards and countdown label templates. setFortune and normalizeIndex keep index within range and
 * call render. render builds styled text for the slot at index, hides the root when nothing can be
 * shown, and otherwise calls trackImpression. Impressions are deduplicated per key in a static set
 * shared by every instance, which is cleared whenever the analytics session id changes.
 */
package app.alerts;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.EventTracker;
import com.zenlanor.sports.R;
import app.analytics.ViewTracker;
import app.common.RequestBuilder;

/** Ticker strip rotating between an optional fortune line and the parsed ticker cards. */
public final class TickerView {

    /** Session id for which {@link #impressionKeys} was collected. */
    public static String lastTickerKey;

    /** Keys already reported as impressions during the current session. */
    public static final HashSet<String> impressionKeys = new HashSet<>();

    /**
     * When non-null this line takes slot 0 and shifts every card up one position; null removes
     * that slot.
     */
    public String fortuneText;
	/**
	 * When false, trackImpression returns without reporting anything.
	 */
	public boolean impressionsEnabled;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<TickerCard> items = new ArrayList<>();
    /**
     * Countdown templates read by render, which substitutes the {n}, {h} and {m} placeholders.
     */
    public RequestBuilder labels = new RequestBuilder(1);
	/**
	 * Rotation slot currently shown, resolved through itemAt, so with a fortune set index 1 is
	 * items[0].
	 */
	public int index = 0;
    public final CarouselAutoScroll rotateTask = new CarouselAutoScroll(0, this);

	public final View root;
	public final MultiTypeHolder host;
	public final ImageView icon;
	public final TextView text;

    /**
     * Binds the icon and text views from the given layout and attaches listeners to the more
     * button (argument 0) and to the whole strip (argument 1).
     */
    public TickerView(MultiTypeHolder host, View v) {
    	this.root = v;
        this.host = host;

        icon = v.findViewById(R.id.iv_t3_icon);
		text = v.findViewById(R.id.text);

		v.findViewById(R.id.btn_t3_more).setOnClickListener(new TickerBarClickListener(this, 0));
		v.setOnClickListener(new TickerBarClickListener(this, 1));
    }

    /**
     * Every span covers exactly the appended range, and exclusive bounds keep later appends from
     * inheriting it; with no spans this is a plain append.
     */
    public static void appendSpans(SpannableStringBuilder b, String text, Object... spans) {
        int s = b.length();
        b.append(text);
        for (Object sp : spans) b.setSpan(sp, s, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

	/** Parses the "items" rows of the ticker payload; rows without text are skipped. */
    public static ArrayList<TickerCard> parseItems(JSONObject json) {
        ArrayList<TickerCard> list = new ArrayList<>();
        // A missing or non-array "items" value gives null here, so the result is an empty list.
        JSONArray rows = json.optJSONArray("items");
        if (rows != null) {
            for (int i = 0; i < rows.length(); i++) {
                // Rows that are not JSON objects come back null and are skipped.
                JSONObject row = rows.optJSONObject(i);
                if (row != null) {
                    TickerCard c = new TickerCard();
                    c.kind = "";
                    c.key = "";
                    c.hub = "";
                    c.side = "";
                    c.team = "";
                    c.venue = "";
                    c.text = "";
                    c.sub = "";
                    c.cta = "";
                    c.kind = row.optString("kind");
                    c.key = row.optString("key");
                    c.hub = row.optString("hub");
                    c.side = row.optString("side");
                    c.team = row.optString("team");
                    c.venue = row.optString("venue");
                    c.text = row.optString("text");
                    c.sub = row.optString("sub");
                    c.cta = row.optString("cta");
                    row.optString("flag");
                    // Missing numeric and boolean fields default to 0 and false, which render
                    // treats as no kickoff, not locked and not soon.
                    c.matchId = row.optInt("match_id");
                    c.kickoff = row.optLong("ko");
                    c.locked = row.optBoolean("locked");
                    c.soon = row.optBoolean("soon");
                    c.scoped = row.optBoolean("scoped");
                    // optString yields an empty string for an absent key, so rows without "text"
                    // never reach the list.
                    if (!c.text.isEmpty()) {
                        list.add(c);
                    }
                }
            }
        }
        return list;
    }

	/** Reads the localizable countdown labels; missing entries keep their defaults. */
    public static RequestBuilder parseLabels(JSONObject json) {
        JSONObject obj = json.optJSONObject("labels");
        RequestBuilder result = new RequestBuilder(1);
        // Without a "labels" object the defaults of a fresh RequestBuilder are returned unchanged.
        if (obj == null) {
            return result;
        }
        // Unlike the other labels, this one falls back to an empty string rather than its default,
        // and render skips the soon prefix when it is empty.
        result.soonLabel = obj.optString("soon", "");
        result.startedLabel = obj.optString("started", (String) result.startedLabel);
        result.inMinutesLabel = obj.optString("in_m", (String) result.inMinutesLabel);
        result.inHoursLabel = obj.optString("in_h", (String) result.inHoursLabel);
        result.inHoursMinutesLabel = obj.optString("in_hm", (String) result.inHoursMinutesLabel);
        return result;
    }

    public final void normalizeIndex() {
        // Any index at or past the end wraps to 0 before the strip is redrawn.
        if (itemCount() == 0 || index >= itemCount()) index = 0;
        render();
    }

    /** Number of rotation slots: the cards plus the fortune line, if any. */
    public final int itemCount() {
        // For example, three cards plus a fortune line give four slots.
        return items.size() + (fortuneText != null ? 1 : 0);
    }

    /** Card at a rotation position; slot 0 belongs to the fortune line when it is set. */
    public final TickerCard itemAt(int pos) {
        // With a fortune set, position 1 maps to items[0], while position 0 becomes -1 and returns
        // null, as does any out-of-range position.
        pos -= (fortuneText != null ? 1 : 0);
        return (pos >= 0 && pos < items.size()) ? items.get(pos) : null;
    }

    public final void render() {
        // With no slots the strip is hidden, and no impression is tracked.
        if (itemCount() == 0) { root.setVisibility(View.GONE); return; }
        boolean isFortune = fortuneText != null && index == 0;

        if (isFortune) {
            icon.setImageResource(R.drawable.ic_12_t3_lucky);
            icon.setImageTintList(ColorStateList.valueOf(root.getContext().getColor(R.color.solid_orange)));
            text.setText(fortuneText);
        } else {
            // An index that maps to no card also hides the strip.
            TickerCard c = itemAt(index); if (c == null) { root.setVisibility(View.GONE); return; }

            icon.setImageResource(R.drawable.ic_02_03_stopwatch);
            icon.setImageTintList(ColorStateList.valueOf(0xFFF79009));

            SpannableStringBuilder b = new SpannableStringBuilder();
            // kickoff countdown, resolved locally from the epoch
            long now = System.currentTimeMillis() / 1000L;
            // The prefix appears only for soon cards whose kickoff is still ahead and whose label
            // is non-empty.
            if (c.soon && c.kickoff > now && !((String) labels.soonLabel).isEmpty()) {
                appendSpans(b, "⏱ " + (String) labels.soonLabel + " · ", new ForegroundColorSpan(0xFFD92D20), new StyleSpan(Typeface.BOLD));
            }
            // Locked cards show only the lock, the text and an optional call to action; team,
            // venue, sub line and countdown are skipped.
            if (c.locked) {
                appendSpans(b, "🔒 " + c.text);
                if (!c.cta.isEmpty()) appendSpans(b, "  " + c.cta + " ›", new ForegroundColorSpan(0xFF1570EF),
                        new StyleSpan(Typeface.BOLD));
            } else {
                if (!c.team.isEmpty()) {
                    appendSpans(b, c.team, new StyleSpan(Typeface.BOLD));
                    if (!c.venue.isEmpty()) appendSpans(b, " " + c.venue, new ForegroundColorSpan(0xFF98A2B3), new RelativeSizeSpan(0.8f));
                    appendSpans(b, " — ");
                }
                appendSpans(b, c.text);
                StringBuilder tail = new StringBuilder();
                if (!c.sub.isEmpty()) tail.append(" · ").append(c.sub);
                // Seconds are rounded up to whole minutes: 61 s gives (61+59)/60 = 2, while 0 s or
                // any past kickoff gives 0 or less and the started label.
                if (c.kickoff > 0) { tail.append(' '); long s = c.kickoff - now; long mins = (s + 59) / 60;
                    String countdown;
                    if (mins <= 0) {
                        countdown = (String) labels.startedLabel;
                    } else if (mins < 60) {
                        countdown = ((String) labels.inMinutesLabel).replace("{n}", String.valueOf(mins));
                    } else {
                        // For example, 125 minutes gives 2 hours and 5 minutes and uses the
                        // hours-and-minutes template, while 120 minutes uses the hours-only
                        // template with {h} = 2.
                        long hours = mins / 60;
                        long rest = mins % 60;
                        countdown = rest == 0 ? ((String) labels.inHoursLabel).replace("{h}", String.valueOf(hours))
                                : ((String) labels.inHoursMinutesLabel).replace("{h}", String.valueOf(hours)).replace("{m}", String.valueOf(rest));
                    }
                    tail.append(countdown);
                }
                if (tail.length() > 0) appendSpans(b, tail.toString(), new ForegroundColorSpan(0xFF98A2B3));
            }
            text.setText(b);
        }
        // Visibility is set before tracking because trackImpression requires root.isShown(), which
        // also depends on the ancestors.
        root.setVisibility(View.VISIBLE);
        trackImpression();
    }

    /** Reports one impression per key and session for the slot currently shown. */
    public final void trackImpression() {
        // Stops when impressions are disabled, when the strip or an ancestor is not visible, or
        // when there are no slots.
        if (!impressionsEnabled || !root.isShown() || itemCount() == 0) return;
        boolean isFortune = fortuneText != null && index == 0;
        String key;

        if (isFortune) { key = "fortune";
        } else {

            TickerCard c = itemAt(index); if (c == null) return;

            // All soon-kind cards share the key "soon", so only the first of them is counted per
            // session.
            key = "soon".equals(c.kind) ? "soon" : c.key;
            // This runs on every call for a locked card, independent of the per-session
            // deduplication below.
            if (c.locked) ViewTracker.lockView("ticker_locked");
        }
        if (key == null || key.isEmpty()) return;

        String sid;
        // The session id is read under EventTracker.lock; without a session nothing is reported.
        synchronized (EventTracker.lock) {
            sid = EventTracker.sessionId;
        }
        if (sid == null) return;
        // A new session id empties the set, so every key can be reported once more.
        if (!sid.equals(lastTickerKey)) {
        	impressionKeys.clear();
        	lastTickerKey = sid;
        }
        // HashSet.add returns false for a key already present, so each key is sent at most once
        // per session, along with the slot position.
        if (impressionKeys.add(key)) EventTracker.track("ticker_impression", null, null,
                null, EventTracker.paramsOf("key", key, "pos", index));
    }

    /** Sets or clears the fortune line at the head of the rotation, keeping the current card in view. */
    public final void setFortune(String s) {
        boolean hadFortune = fortuneText != null;
        fortuneText = s;
        // Shifts index so the same card stays in view: removing the fortune turns index 3 into 2,
        // and adding it turns index 2 into 3 when cards exist.
        if (hadFortune && s == null) index = Math.max(0, index - 1); else if (!hadFortune && s != null && !items.isEmpty())
            index++;
        normalizeIndex();
    }
}
