/*
 * Turns a list of AlertDiscoverRow records into a flat RecyclerView list of TipData items: one
 * header, a column-title row, numbered data rows and locked runs collapsed into a gate card or
 * section rows, or a single empty-state row when there is nothing to show. setData builds that
 * list. onCreateViewHolder picks a layout by item type, and onBindViewHolder fills each holder
 * from the public fields tab, scope, market, liveOnly and premium, which are read at bind time.
 * The header also reads totalCount, maxCount, headerText and selectionCounts. setData and
 * setSelectionCounts refresh the header in place with PAYLOAD_REFRESH instead of rebuilding it.
 * Static helpers format kickoff times, percentages, line values and flagged match titles for the
 * rows.
 */
package app.match.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.sports.Model.AlertDiscoverMeta;
import com.zenlanor.sports.Model.AlertDiscoverRow;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;

import app.alerts.AlertDigest;
import app.alerts.SportsHelper;
import app.analytics.ViewTracker;
import app.listeners.ClickRouter;

/**
 * Adapter for FragmentAlertsDiscover's list: header, column titles, data rows,
 * locked sections, the gate card and the empty state.
 */
public final class AlertsDiscoverAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

    /**
     * View-type codes, stored in each TipData.type and returned by getItemViewType;
     * onCreateViewHolder has no case for TYPE_SECTION, so it and any unknown code get the section
     * layout through the default branch.
     */
    private static final int TYPE_HEADER  = 1;
    private static final int TYPE_SPACER  = 2;
    private static final int TYPE_ROW     = 3;
    private static final int TYPE_SECTION = 4;
    private static final int TYPE_EMPTY   = 5;
    private static final int TYPE_GATE    = 6;

    // Payload used to rebind the header in place
    public static final Object PAYLOAD_REFRESH = new Object();
    /**
     * Server start times are read as wall-clock values in the Asia/Shanghai zone with seconds
     * required; formatKickoff then moves the parsed instant into the user's zone.
     */
    public static final org.joda.time.format.DateTimeFormatter START_TIME_FORMAT = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(DateTimeZone.forID("Asia/Shanghai"));

    /**
     * liveOnly selects the ":live" key in selectionCounts and changes the header button wording;
     * it also suppresses the scope label on the count line.
     */
    public boolean liveOnly;
    /**
     * premium only affects the header alert button label and whether the digest text is appended.
     */
    public boolean premium;
    /**
     * Backing list for the adapter; after any setData the header sits at index 0 and everything
     * after it is content.
     */
    public final ArrayList<TipData> items = new ArrayList<>();
    /**
     * Keyed by matchId; a positive value switches that row's alert icon to the second drawable,
     * while a missing or non-positive value keeps the first.
     */
    public final HashMap<Integer, Integer> matchBadges = new HashMap<>();
    // Alert counts keyed by market (with a ":live" suffix in live mode)
    public final HashMap<String, Integer> selectionCounts = new HashMap<>();
    /**
     * Compared by string equality everywhere, so any value other than "trends" or "signals" uses
     * the market layout in rows and column titles.
     */
    public String tab = "trends";      // "trends", "signals" or another tab
    /** Trends sub-scope: "team" by team, "match" by match (default by team). */
    public String scope = "team";
    /**
     * Key into selectionCounts (through liveKey) and the value passed to AlertDiscoverMeta's line
     * checks, which decide how odds and line values are formatted.
     */
    public String market = "";
    public String headerText = "";
    // List totals shown in the header; -1 hides the count
    public int totalCount = -1;
    /**
     * Compared with totalCount in the header: only when it is larger does the count line show both
     * numbers.
     */
    public int maxCount = 0;

    /**
     * Passed to ViewTracker when gate and section rows are bound.
     */
    public final FragmentAlertsDiscover fragment;

    public AlertsDiscoverAdapter(FragmentAlertsDiscover fragment) {
        this.fragment = fragment;
    }

    // ===== Formatting helpers =====

    public static String sideSummary(Context context, int labelRes, String record, Double pct) {
        // A null percentage drops the whole summary, so joinDot later skips that side; otherwise
        // record must be non-null, since isEmpty is called on it. Example: record "7-3", pct 70.4
        // gives "<label> 7-3 70%", and an empty record gives "<label> 70%".
        if (pct == null) {
            return "";
        }
        return new StringBuilder().append(context.getString(labelRes)).append(" ")
                .append(!record.isEmpty() ? record.concat(" ") : "").append(formatPct(pct)).toString();
    }

    public static String liveKey(String market, boolean live) {
        // Example: market "ou" with live true gives the key "ou:live"; with live false the market
        // is used unchanged.
        return live ? AppHelpers.concat(market, ":live") : market;
    }

    public static String formatKickoff(Context context, AlertDiscoverRow row) {
        String liveStatus = row.liveStatus;
        // Live rows skip all date handling: the status text ("half" maps to a string resource,
        // all-digit minutes like "67" become "67'", anything else is shown as is) is followed by "
        // · " and the live score, or nothing when the score is null.
        if (liveStatus != null && !liveStatus.isEmpty()) {
            StringBuilder builder = AppHelpers.builderWithSuffix("half".equals(row.liveStatus)
                    ? context.getString(2131951899)
                    : row.liveStatus.matches("\\d+") ? row.liveStatus + "'"
                    : row.liveStatus, " \u00b7 ");
            String liveScore = row.liveScore;
            return builder.append(liveScore == null ? "" : liveScore).toString();
        }
        // Fallback values: the server's day offset and the last five characters of startLocal, so
        // a value ending in "18:30" yields "18:30"; shorter strings are used whole.
        int day = row.day;
        String clock;
        if (row.startLocal.length() >= 5) {
            String startLocal = row.startLocal;
            clock = startLocal.substring(startLocal.length() - 5);
        } else {
            clock = row.startLocal;
        }
        // An empty startTime keeps the fallback values; otherwise both the day and the clock are
        // recomputed.
        if (!row.startTime.isEmpty()) {
            // Recompute the day offset and kick-off time in the user's zone
            try {
                DateTimeZone zone = SportsHelper.getTimeZone();
                DateTime start = START_TIME_FORMAT.parseDateTime(row.startTime).withZone(zone);
                if (zone == null) {
                    throw new NullPointerException("Zone must not be null");
                }
                long currentTimeMillis = System.currentTimeMillis();
                ISOChronology chronology = ISOChronology.getInstance(zone);
                // Both dates are calendar dates in the user's zone, so the offset counts midnights
                // rather than 24-hour spans: a 00:30 kickoff seen at 23:50 the day before gives
                // day 1, although it is only 40 minutes away.
                LocalDate today = new LocalDate(currentTimeMillis, chronology);
                long startMillis = start.getMillis();
                org.joda.time.Chronology startChronology = start.getChronology();
                LocalDate startDate = new LocalDate(startMillis, startChronology);
                day = Days.daysBetween(today, startDate).getDays();
                clock = start.toString("HH:mm");
            } catch (Exception e) {
                // keep the server-provided day and time
            }
        }
        // Day 0 and negative offsets share the first label, 1 and 2 have their own labels, and
        // larger offsets use a formatted label that takes the number; the label and the clock are
        // joined with a space.
        return AppHelpers.joinWith(day <= 0 ? context.getString(2131951878)
                : day == 1 ? context.getString(2131951879)
                : day == 2 ? context.getString(2131951876) : context.getString(2131951877, Integer.valueOf(day)), " ",
                clock);
    }

    public static int dp(Context ctx, int v) {
        // The cast truncates toward zero: with density 2.75, dp(ctx, 1) is 2 px and dp(ctx, 14) is
        // 38 px.
        return (int) (v * ctx.getResources().getDisplayMetrics().density);
    }

    public static void appendTeam(SpannableStringBuilder builder, String text, boolean bold) {
        // The spans cover only the text appended here, and flag 33 (SPAN_EXCLUSIVE_EXCLUSIVE)
        // keeps them from growing when the separator and the other team are appended after it.
        int start = builder.length();
        builder.append(text);
        if (!bold) {
            return;
        }
        builder.setSpan(new StyleSpan(1), start, builder.length(), 33);
        builder.setSpan(new ForegroundColorSpan(-15066598), start, builder.length(), 33);
    }

    /** Country flag with a thin border, sized to a 14dp line height. */
    public static LayerDrawable flagDrawable(Context context, int countryId) {
        int identifier;
        // The drawable is looked up by a name built from countryId; a non-positive id, or a name
        // that getIdentifier cannot find (it returns 0), falls back to the default flag drawable.
        if (countryId > 0) {
            identifier = context.getResources()
                    .getIdentifier(AppHelpers.prefixedInt(countryId, "counat"), "drawable", context.getPackageName());
        } else {
            identifier = 0;
        }
        Drawable flag = androidx.core.content.ContextCompat.getDrawable(context, identifier == 0 ? 2131232087 : identifier);
        if (flag == null) {
            return null;
        }
        int height = dp(context, 14);
        // Width keeps the flag's aspect ratio at the fixed height: a 60x40 intrinsic flag at 28 px
        // high becomes 42 px wide; a zero intrinsic height falls back to a square.
        int width = flag.getIntrinsicHeight() > 0 ? flag.getIntrinsicWidth() * height / flag.getIntrinsicHeight()
                : height;
        GradientDrawable border = new GradientDrawable();
        // Transparent fill, so only the stroke is drawn over the flag; the stroke is half a dp but
        // never thinner than 1 px.
        border.setColor(0);
        border.setStroke(Math.max(1, dp(context, 1) / 2), -1710101);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{flag, border});
        // Explicit bounds are needed because ImageSpan measures and draws the drawable from its
        // bounds.
        layers.setBounds(0, 0, width, height);
        return layers;
    }

    public static String formatLine(Double value, boolean signed) {
        if (value == null) {
            return "\u2014";
        }
        // Rounds to two decimals and drops a whole number's ".0": 2.0 gives "2", 2.25 gives "2.25"
        // and 0.333 gives "0.33". The "+" is added only for positive values when signed, so -0.5
        // gives "-0.5" and 0 gives "0".
        double rounded = Math.round(value.doubleValue() * 100.0) / 100.0;
        String text;
        if (rounded == Math.floor(rounded)) {
            text = String.valueOf((long) rounded);
        } else {
            text = String.valueOf(rounded);
        }
        return signed && rounded > 0.0 ? AppHelpers.concatValues("+", text) : text;
    }

    public static String joinDot(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // Null and empty parts are skipped without leaving a separator: ("", "A", null, "B")
            // gives "A · B".
            if (part != null && !part.isEmpty()) {
                if (builder.length() > 0) {
                    builder.append(" \u00b7 ");
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /** "Home vs Away" (or the live score between them); the highlighted team, or both when none, is bold. */
    public static CharSequence matchTitle(Context context, AlertDiscoverRow row, String highlight) {
        // With both team names empty the highlight text is returned unstyled, which is an empty
        // string for callers that pass "".
        if (row.home.isEmpty() && row.away.isEmpty()) {
            return highlight;
        }
        String liveScore = row.liveScore;
        // A non-empty live score replaces " vs " and is padded with two spaces on each side.
        String separator = liveScore != null && !liveScore.isEmpty()
                ? "  " + row.liveScore + "  "
                : " vs ";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LayerDrawable flag = flagDrawable(context, row.countryId);
        if (flag != null) {
            // The zero-width space at index 0 carries the flag ImageSpan, and the plain space
            // after it separates the flag from the home team.
            builder.append("\u200b ");
            builder.setSpan(new android.text.style.ImageSpan(flag, android.text.style.DynamicDrawableSpan.ALIGN_BOTTOM), 0, 1, 33);
        }
        // An empty highlight bolds both teams; otherwise only a team whose name equals the
        // highlight exactly is bolded.
        boolean noHighlight = highlight.isEmpty();
        String home = row.home;
        appendTeam(builder, home, noHighlight || home.equals(highlight));
        builder.append(separator);
        String away = row.away;
        appendTeam(builder, away, noHighlight || away.equals(highlight));
        return builder;
    }

    public static String formatPct(Double pct) {
        if (pct == null) {
            return "\u2014";
        }
        Locale locale = Locale.US;
        // Math.round rounds halves up, so 69.5 gives "70%" and 69.4 gives "69%".
        return Math.round(pct.doubleValue()) + "%";
    }

    // ===== Data injection =====

    public final void setSelectionCounts(Map<String, Integer> counts) {
        // Counts are replaced wholesale, and null simply clears them; the header is then rebound
        // so the alert button reflects the new counts.
        selectionCounts.clear();
        if (counts != null) selectionCounts.putAll(counts);
        notifyHeaderChanged();
    }

    public final void setData(int totalCount, int maxCount, String headerText,
                              ArrayList<AlertDiscoverRow> rows, int blurredCount) {
        this.totalCount = totalCount;
        this.maxCount = maxCount;
        this.headerText = headerText;

        // Rebuild everything unless the header row is already in place
        boolean contentStructural = items.isEmpty() || items.get(0).type != TYPE_HEADER;

        // Content is built apart from the header so it can either follow a new header or replace
        // everything after the existing one.
        ArrayList<TipData> newContent = new ArrayList<>();
        // Rows are only laid out when there is something to show, open or locked; the column-title
        // row always comes first.
        if (!rows.isEmpty() || blurredCount > 0) {
            TipData columnsRow = new TipData();
            columnsRow.type = TYPE_SPACER;
            newContent.add(columnsRow);

            // number counts every position, open or locked, so numbering continues past locked
            // runs; accessible counts the locked rows actually present in rows.
            int number = 1, accessible = 0;
            int i = 0;
            TipData lastGate = null;
            while (i < rows.size()) {
                AlertDiscoverRow row = rows.get(i);
                // Consecutive locked rows collapse into one item. Example: [open, locked, locked,
                // open] gives ROW 1, SECTION numbered 2 with gateCount 2, then ROW 4; a list that
                // starts with locked rows gets a GATE instead.
                if (row.locked) {
                    int gateStart = number;
                    int gateCount = 0;
                    while (i < rows.size() && rows.get(i).locked) {
                        gateCount++;
                        number++;
                        i++;
                    }
                    accessible += gateCount;
                    // A locked run starting at number 1 gets the gate card, later runs a section
                    TipData gate = new TipData();
                    gate.type = gateStart == 1 ? TYPE_GATE : TYPE_SECTION;
                    gate.number = gateStart;
                    gate.gateCount = gateCount;
                    newContent.add(gate);
                    lastGate = gate;
                } else {
                    TipData item = new TipData();
                    item.type = TYPE_ROW;
                    item.row = row;
                    item.number = number++;
                    newContent.add(item);
                    i++;
                    // Clearing lastGate means surplus locked rows are merged only when the list
                    // ends in a locked section.
                    lastGate = null;
                }
            }

            // blurredCount is the total of locked rows and extra is the part not present in rows.
            // Example: blurredCount 5 with a trailing section of 2 makes that section 5. After an
            // open row, or after a leading gate, a new section starts at the next number; with no
            // rows at all it becomes the gate.
            int extra = blurredCount - accessible;
            if (extra > 0) {
                if (lastGate != null && lastGate.type == TYPE_SECTION) {
                    // Merge into the current layer's gate count
                    lastGate.gateCount += extra;
                } else {
                    TipData empty = new TipData();
                    empty.type = number == 1 ? TYPE_GATE : TYPE_SECTION;
                    empty.number = number;
                    empty.gateCount = extra;
                    newContent.add(empty);
                }
            }
        } else {
            // No rows and no locked rows: the content is only the empty-state item.
            TipData row = new TipData();
            row.type = TYPE_EMPTY;
            newContent.add(row);
        }

        if (contentStructural) {
            // First load: rebuild with a new header
            items.clear();
            TipData header = new TipData();
            header.type = TYPE_HEADER;
            items.add(header);
            items.addAll(newContent);
            notifyDataSetChanged();
        } else {
            // Keep the header, rebind it and replace the content rows
            int oldContentCount = items.size() - 1;
            items.subList(1, items.size()).clear();
            items.addAll(newContent);
            // A non-empty payload lets the default item animator update the existing header holder
            // instead of cross-fading a replacement.
            notifyItemChanged(0, PAYLOAD_REFRESH);
            if (oldContentCount > 0) notifyItemRangeRemoved(1, oldContentCount);
            if (!newContent.isEmpty()) notifyItemRangeInserted(1, newContent.size());
        }
    }

    /** Column widths: 44dp each on trends/signals; other tabs widen the value and odds columns. */
    public final void sizeColumns(TextView rankView, TextView valueView, TextView oddsView) {
        // sizeColumns is applied to both data rows and the column-title row, so titles line up
        // with the values below them.
        Context ctx = rankView.getContext();
        boolean teamTab = "trends".equals(tab) || "signals".equals(tab);
        int rankWidth = dp(ctx, 44);
        ViewGroup.LayoutParams rankParams = rankView.getLayoutParams();
        // Layout params are reassigned only when the width differs, so rebinding a recycled row
        // with unchanged widths does not request a new layout.
        if (rankParams.width != rankWidth) {
            rankParams.width = rankWidth;
            rankView.setLayoutParams(rankParams);
        }
        int valueWidth = dp(ctx, teamTab ? 44 : 46);
        ViewGroup.LayoutParams valueParams = valueView.getLayoutParams();
        if (valueParams.width != valueWidth) {
            valueParams.width = valueWidth;
            valueView.setLayoutParams(valueParams);
        }
        int oddsWidth = dp(ctx, teamTab ? 44 : 96);
        ViewGroup.LayoutParams oddsParams = oddsView.getLayoutParams();
        if (oddsParams.width != oddsWidth) {
            oddsParams.width = oddsWidth;
            oddsView.setLayoutParams(oddsParams);
        }
        // Reset to one line on every bind because the line-market branch raises it to two, and
        // recycled views would otherwise keep that.
        oddsView.setMaxLines(1);
    }

    // ===== RecyclerView.Adapter =====

    @Override
    public final int getItemCount() { return items.size(); }

    @Override
    public final int getItemViewType(int position) { return items.get(position).type; }

    /**
     * Each holder caches its child views once here, so binding does no view lookups; the empty
     * state is built in code instead of inflated.
     */
    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER: {
                View v = inflater.inflate(2131558692, parent, false);
                DetailViewHolder h = new DetailViewHolder(v);
                h.infoText = v.findViewById(2131364797);
                h.marketText = v.findViewById(2131365093);
                h.alertButton = v.findViewById(2131362096);
                h.scopeSwitch = v.findViewById(2131366101);
                h.teamTab = v.findViewById(2131362465);
                h.matchTab = v.findViewById(2131362462);
                return h;
            }
            case TYPE_SPACER: {
                return new SpacerViewHolder(inflater.inflate(2131558688, parent, false));
            }
            case TYPE_ROW: {
                View v = inflater.inflate(2131558693, parent, false);
                TableRowHolder h = new TableRowHolder(v);
                h.numberText = v.findViewById(2131365745);
                h.teamsText = v.findViewById(2131365421);
                h.noteText = v.findViewById(2131365899);
                h.infoText = v.findViewById(2131365876);
                h.rankText = v.findViewById(2131364592);
                h.valueText = v.findViewById(2131364593);
                h.oddsText = v.findViewById(2131364594);
                h.alertIcon = v.findViewById(2131362053);
                return h;
            }
            case TYPE_EMPTY: {
                TextView tv = new TextView(parent.getContext());
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the empty message spans the list
                // width.
                tv.setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(-1, -2));
                int pad = dp(parent.getContext(), 16);
                tv.setPadding(pad, dp(parent.getContext(), 28), pad, dp(parent.getContext(), 28));
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(0xFF9CA3AF);
                tv.setTextSize(14);
                tv.setBackgroundColor(0xFFFFFFFF);
                tv.setText(2131951916);
                return new EmptyViewHolder(tv);
            }
            case TYPE_GATE: {
                View v = inflater.inflate(2131558690, parent, false);
                GateViewHolder h = new GateViewHolder(v);
                h.titleText = v.findViewById(2131365929);
                h.actionText = v.findViewById(2131362270);
                return h;
            }
            default: {
                View v = inflater.inflate(2131558689, parent, false);
                SectionViewHolder h = new SectionViewHolder(v);
                h.rangeText = v.findViewById(2131365745);
                h.countText = v.findViewById(2131365899);
                return h;
            }
        }
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        // Binding branches on the holder's class rather than the item type; the holder class
        // follows from the type chosen in onCreateViewHolder.
        TipData data = items.get(position);
        Context ctx = holder.itemView.getContext();
        View root = holder.itemView;
        if (holder instanceof TableRowHolder) {
            TableRowHolder h = (TableRowHolder) holder;
            AlertDiscoverRow row = data.row;
            h.numberText.setText(String.valueOf(data.number));
            TextView rankView = h.rankText;
            TextView valueView = h.valueText;
            TextView oddsView = h.oddsText;
            // Widths, odds text size, the value colour and the hidden note are reset before the
            // branch, since a recycled view may carry another tab's settings.
            sizeColumns(rankView, valueView, oddsView);
            oddsView.setTextSize(2, !"trends".equals(tab) && !"signals".equals(tab) ? 12.0F : 13.0F);
            String kickoff = formatKickoff(ctx, row);
            valueView.setTextColor(-11840157);
            TextView noteView = h.noteText;
            noteView.setVisibility(View.GONE);
            TextView infoView = h.infoText;
            TextView teamsView = h.teamsText;
            // Four layouts: trends by match, trends by team, signals, and any other tab, which is
            // treated as a market.
            if (isMatchView()) {
                teamsView.setText(matchTitle(ctx, row, ""));
                noteView.setText(joinDot(sideSummary(ctx, 2131951924, row.homeRec, row.homePct),
                        sideSummary(ctx, 2131951923, row.awayRec, row.awayPct)));
                noteView.setVisibility(noteView.getText().length() == 0 ? View.GONE : View.VISIBLE);
                infoView.setText(joinDot(kickoff, row.league));
                valueView.setText(formatPct(row.both));
                Double both = row.both;
                // The highlight colour starts at exactly 70: 70.0 is highlighted, while 69.9 and
                // null keep the default colour.
                valueView.setTextColor(both != null && both.doubleValue() >= 70.0
                        ? ctx.getColor(2131100537) : -11840157);
                Double odds = row.odds;
                // US locale keeps a decimal point regardless of device settings: 1.9 gives "1.90";
                // line trends use formatLine instead, so 2.5 stays "2.5".
                oddsView.setText(odds == null ? "\u2014"
                        : AlertDiscoverMeta.isLineTrend(market) ? formatLine(odds, false)
                        : String.format(Locale.US, "%.2f", odds));
                rankView.setVisibility(View.GONE);
                valueView.setVisibility(View.VISIBLE);
            } else if ("trends".equals(tab)) {
                teamsView.setText(matchTitle(ctx, row, row.team));
                infoView.setText(joinDot(kickoff, row.league));
                String rec = row.rec;
                // StyleSpan(0) is Typeface.NORMAL, so the record line is not bold, and 0.8 shrinks
                // it relative to the percentage.
                SpannableStringBuilder builder = new SpannableStringBuilder(formatPct(row.pct));
                if (rec != null && !rec.isEmpty()) {
                    // Record on a second, smaller grey line
                    int start = builder.length();
                    builder.append("\n").append(rec);
                    builder.setSpan(new RelativeSizeSpan(0.8F), start, builder.length(), 33);
                    builder.setSpan(new StyleSpan(0), start, builder.length(), 33);
                    builder.setSpan(new ForegroundColorSpan(-6511697), start, builder.length(), 33);
                }
                valueView.setText(builder);
                Double pct = row.pct;
                valueView.setTextColor(pct != null && pct.doubleValue() >= 70.0
                        ? ctx.getColor(2131100537) : -11840157);
                Double odds = row.odds;
                oddsView.setText(odds == null ? "\u2014"
                        : AlertDiscoverMeta.isLineTrend(market) ? formatLine(odds, false)
                        : String.format(Locale.US, "%.2f", odds));
                rankView.setVisibility(View.GONE);
                valueView.setVisibility(View.VISIBLE);
            } else if ("signals".equals(tab)) {
                teamsView.setText(matchTitle(ctx, row, row.team));
                // row.text must be non-null here, since isEmpty is called on it; an empty text
                // hides the note line.
                noteView.setText(row.text);
                noteView.setVisibility(row.text.isEmpty() ? View.GONE : View.VISIBLE);
                infoView.setText(joinDot(kickoff, row.league));
                Double odds = row.odds;
                oddsView.setText(odds != null ? String.format(Locale.US, "%.2f", odds) : "\u2014");
                rankView.setVisibility(View.GONE);
                valueView.setVisibility(View.GONE);
            } else {
                teamsView.setText(matchTitle(ctx, row, ""));
                infoView.setText(joinDot(kickoff, row.league));
                // Line markets show how far the line moved; other markets show a percentage drop
                // and the odds change.
                if (AlertDiscoverMeta.get() != null && AlertDiscoverMeta.get().isLineMarket(market)) {
                    boolean ahMarket = "ah".equals(market);
                    double move;
                    // The movement comes from the explicit move, otherwise from now minus open,
                    // otherwise 0. Example: open 2.5 and now 2.25 give -0.25, shown as "↓0.25" in
                    // the drop colour; 0 shows an em dash.
                    if (row.move != null) {
                        move = row.move;
                    } else if (row.open != null && row.now != null) {
                        move = row.now - row.open;
                    } else {
                        move = 0.0;
                    }
                    valueView.setText(move != 0.0
                            ? new StringBuilder().append(move < 0.0 ? "\u2193" : "\u2191")
                            .append(formatLine(Double.valueOf(Math.abs(move)), false)).toString() : "\u2014");
                    valueView.setTextColor(move < 0.0 ? ctx.getColor(2131100536) : -11840157);
                    // Only "ah" shows signed lines, e.g. "+0.5 → +0.25"; non-breaking spaces keep
                    // the arrow on the same line as both values.
                    String range = formatLine(row.open, ahMarket) + "\u00a0\u2192\u00a0" + formatLine(row.now, ahMarket);
                    if (row.px.isEmpty()) {
                        oddsView.setText(range);
                    } else {
                        // Line range, then a smaller label line ending in the bold price
                        String pxLabel = ctx.getString(ahMarket ? 2131951920 : 2131951921, row.px);
                        SpannableString lineText = new SpannableString(AppHelpers.joinWith(range, "\n", pxLabel));
                        // labelStart skips the "\n" after the range. The price span covers the
                        // last px.length() characters, so the formatted label must end with the
                        // price for the bold span to land on it.
                        int labelStart = range.length() + 1;
                        int end = lineText.length();
                        int pxStart = end - row.px.length();
                        lineText.setSpan(new RelativeSizeSpan(0.9F), labelStart, end, 0);
                        lineText.setSpan(new ForegroundColorSpan(-7695194), labelStart, pxStart, 0);
                        lineText.setSpan(new ForegroundColorSpan(-15066598), pxStart, end, 0);
                        lineText.setSpan(new StyleSpan(1), pxStart, end, 0);
                        oddsView.setMaxLines(2);
                        oddsView.setText(lineText);
                    }
                } else {
                    Double drop = row.drop;
                    // "%.0f" rounds the drop to a whole number: 12.6 becomes "13", and a null drop
                    // leaves the value column empty.
                    valueView.setText(drop != null
                            ? ctx.getString(2131951858, String.format(Locale.US, "%.0f", drop)) : "");
                    valueView.setTextColor(ctx.getColor(2131100536));
                    Double open = row.open;
                    Double now = row.now;
                    oddsView.setText(new StringBuilder()
                            .append(open == null ? "\u2014" : String.format(Locale.US, "%.2f", open))
                            .append("\u00a0\u2192\u00a0")
                            .append(now != null ? String.format(Locale.US, "%.2f", now) : "\u2014").toString());
                }
                rankView.setVisibility(View.GONE);
                valueView.setVisibility(View.VISIBLE);
            }
            // Only rows with a positive matchId get click handlers; passing null clears a listener
            // left on a recycled view. The row and the icon pass action codes 0 and 1.
            RowClickListener openMatch = row.matchId > 0 ? new RowClickListener(this, row, 0) : null;
            h.itemView.setOnClickListener(openMatch);
            boolean hasMatch = row.matchId > 0;
            ImageView alertIcon = h.alertIcon;
            // INVISIBLE rather than GONE keeps the icon's space, so row text stays aligned whether
            // or not a match exists.
            alertIcon.setVisibility(hasMatch ? View.VISIBLE : View.INVISIBLE);
            Integer badge = matchBadges.get(row.matchId);
            alertIcon.setImageResource((badge == null ? 0 : badge.intValue()) > 0 ? 2131231728 : 2131231727);
            alertIcon.setOnClickListener(hasMatch ? new RowClickListener(this, row, 1) : null);
        } else if (holder instanceof DetailViewHolder) {
            DetailViewHolder h = (DetailViewHolder) holder;

            // Trends "by team" mode uses the team wording for the count line
            boolean teamMode = "trends".equals(tab) && !isMatchView();

            // Count line: hidden while totalCount < 0; shows total/limit when the limit is higher
            String filterInfo = "";
            if (totalCount >= 0) {
                if (maxCount > totalCount) {
                    filterInfo = ctx.getString(teamMode ? 2131951873 : 2131951872,
                            Integer.valueOf(totalCount), Integer.valueOf(maxCount));
                } else {
                    filterInfo = ctx.getString(teamMode ? 2131951871 : 2131951870, Integer.valueOf(totalCount));
                }
            }
            // Outside trends and live mode the count line also carries the alert scope label
            if (!filterInfo.isEmpty() && !liveOnly && !"trends".equals(tab)) {
                filterInfo = AppHelpers.builderWithSuffix(filterInfo, " \u00b7 ")
                        .append(SportsHelper.getAlertCountLabel(ctx, SportsHelper.defaultScope)).toString();
            }
            h.infoText.setText(filterInfo);
            // The team and match scope switch only applies to trends, so it is hidden on every
            // other tab.
            h.scopeSwitch.setVisibility("trends".equals(tab) ? View.VISIBLE : View.GONE);

            // The selected tab mirrors isMatchView; the click codes 3 and 4 distinguish the team
            // tab from the match tab.
            h.teamTab.setSelected(!isMatchView());
            h.matchTab.setSelected(isMatchView());
            h.teamTab.setOnClickListener(new DiscoverClickListener(this, 3));
            h.matchTab.setOnClickListener(new DiscoverClickListener(this, 4));

            String rightTitle = headerText;
            h.marketText.setText(rightTitle);
            h.marketText.setVisibility(rightTitle == null || rightTitle.isEmpty() ? View.GONE : View.VISIBLE);

            // ===== Alert button reflects the alert count for the current market =====
            Integer selCount = selectionCounts.get(liveKey(market, liveOnly));
            // The button is "on" only for a positive count; a missing key and 0 both show the off
            // state.
            boolean statsOn = selCount != null && selCount > 0;
            int primary = androidx.core.content.ContextCompat.getColor(ctx, 2131099717);
            // When on, non-premium users outside live mode see one label, with the digest appended
            // if it is non-empty; premium and live users see the other label without the digest.
            String cta = ctx.getString(!premium && !liveOnly ? 2131951887 : 2131951855);
            if (statsOn && !premium && !liveOnly && !AlertDigest.getDigestDisplay().isEmpty()) {
                cta = AppHelpers.builderWithSuffix(cta, " \u00b7 ").append(AlertDigest.getDigestDisplay()).toString();
            }
            // When off, the label depends first on premium, then on liveOnly. The styling flips
            // between a filled primary button with white text and a transparent outlined one with
            // primary text.
            h.alertButton.setText(statsOn ? cta
                    : ctx.getString(premium ? 2131951925 : liveOnly ? 2131951909 : 2131951883));
            h.alertButton.setIconResource(statsOn ? 2131231752 : 2131231727);
            h.alertButton.setBackgroundTintList(ColorStateList.valueOf(statsOn ? primary : 0));
            h.alertButton.setTextColor(statsOn ? 0xFFFFFFFF : primary);
            h.alertButton.setIconTint(ColorStateList.valueOf(statsOn ? 0xFFFFFFFF : primary));
            h.alertButton.setStrokeWidth(statsOn ? 0 : dp(ctx, 1));
            // statsOn is passed along so the click handler knows which state the button showed
            // when it was tapped.
            h.alertButton.setOnClickListener(new ClickRouter(this, statsOn, 2));
        } else if (holder instanceof SpacerViewHolder) {
            // Column-title row
            bindEmptyState(((SpacerViewHolder) holder).itemView);
        } else if (holder instanceof GateViewHolder) {
            GateViewHolder h = (GateViewHolder) holder;
            // The gate card shows how many rows are locked; the card and its action text get
            // separate click codes, 0 and 1.
            String text = ctx.getString(2131951896, Integer.valueOf(data.gateCount));
            h.titleText.setText(text);
            root.setOnClickListener(new DiscoverClickListener(this, 0));
            h.actionText.setOnClickListener(new DiscoverClickListener(this, 1));
            // Gate and section rows are tracked under the same "discover_gate" name.
            ViewTracker.trackView(root, "discover_gate", fragment != null ? fragment : null);
        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder h = (SectionViewHolder) holder;
            // Locked-section numbers: a range when it spans multiple rows
            String range = data.gateCount > 1
                    ? data.number + "\u2013" + (data.number + data.gateCount - 1)
                    : String.valueOf(data.number);

            h.rangeText.setText(range);
            String text = ctx.getString(2131951894, Integer.valueOf(data.gateCount));
            h.countText.setText(text);
            // Section rows use click code 2, separate from the gate card's two codes.
            root.setOnClickListener(new DiscoverClickListener(this, 2));
            ViewTracker.trackView(root, "discover_gate", fragment != null ? fragment : null);
        }
    }

    /** Binds the column-title row for the current tab. */
    public final void bindEmptyState(View root) {
        Context ctx = root.getContext();
        TextView x = root.findViewById(2131365421);
        TextView x0 = root.findViewById(2131364592);
        TextView y = root.findViewById(2131364593);
        TextView y0 = root.findViewById(2131364594);
        sizeColumns(x0, y, y0);
        if ("trends".equals(tab)) {
            boolean matchView = isMatchView();
            x.setText(matchView ? 2131951861 : 2131951867);
            y.setText(matchView ? ctx.getString(2131951857) : ctx.getString(2131951900, Integer.valueOf(10)));
            // The odds title follows the same line-trend test that decides how trend odds are
            // formatted in rows.
            y0.setText(AlertDiscoverMeta.isLineTrend(market) ? 2131951860 : 2131951863);
            x0.setVisibility(View.GONE);
            y.setVisibility(View.VISIBLE);
        } else if ("signals".equals(tab)) {
            x.setText(ctx.getString(2131951867) + " \u00b7 " + ctx.getString(2131951866));
            y0.setText(2131951863);
            x0.setVisibility(View.GONE);
            y.setVisibility(View.GONE);
        } else {
            x.setText(2131951861);
            // The value title follows the same isLineMarket test that decides between line
            // movement and percentage drop in rows.
            y.setText(AlertDiscoverMeta.get() != null && AlertDiscoverMeta.get().isLineMarket(market)
                    ? 2131951862 : 2131951859);
            y0.setText(2131951864);
            x0.setVisibility(View.GONE);
            y.setVisibility(View.VISIBLE);
        }
    }

    public final boolean isMatchView() {
        // scope only matters on the trends tab; on other tabs the "match" scope is ignored.
        return "trends".equals(tab) && "match".equals(scope);
    }

    /** Rebinds the header row with the refresh payload. */
    public final void notifyHeaderChanged() {
        // Does nothing before the first setData, since no header exists yet; otherwise it rebinds
        // the first header it finds with the refresh payload.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == TYPE_HEADER) {
                notifyItemChanged(i, PAYLOAD_REFRESH);
                return;
            }
        }
    }
}
