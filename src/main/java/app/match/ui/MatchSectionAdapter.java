/*
 * Drives a RecyclerView in one of two modes, fixed by the constructor argument. Mode 0 shows a
 * league table followed by a promotion legend, and any other mode shows a match event list split
 * by date headers. In table mode setLeagueItems stores the rows and derives promotion colors and
 * legend texts into two parallel maps. In event mode rebuildEventRows turns JSON events held in
 * leagueItems into eventItems, a mix of date strings and event objects. Every adapter callback
 * switches on the same mode, and the loosely typed fields must hold whatever type that mode casts
 * them to.
 */
package app.match.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alerts.AlertUtils;
import app.alerts.ClickActionHandler;

import com.zenlanor.sports.Model.LeagueTableItem;
import com.zenlanor.sports.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONObject;

public final class MatchSectionAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    /**
     * Colors handed to promotion zones in first-seen order; setLeagueItems wraps around with a
     * modulo, so a seventh distinct zone reuses the first color.
     */
    public static final int[] promotionPalette = {
            0xffff8a65, 0xff81c784, 0xff64b5f6, 0xffba68c8, 0xffffb74d, 0xff95a5a6
    };

    /**
     * Used for inflating, dp conversion and string lookup; nothing in this class assigns it, so it
     * must be set before the adapter is bound.
     */
    public Context context;
    /**
     * In table mode a LinkedHashMap from promotion id to legend text; rebuildEventRows casts this
     * same field to SimpleDateFormat, so in event mode it must hold the header date format
     * instead.
     */
    public Object promotionTexts;
    /**
     * LinkedHashMap from promotion id to palette color, filled in step with promotionTexts so
     * every legend entry has a color.
     */
    public Object promotionColorMap;
    /**
     * Event-mode ArrayList of String date headers and JSONObject events in display order, rebuilt
     * by rebuildEventRows.
     */
    public Object eventItems;
    /**
     * Source rows: LeagueTableItem objects in table mode, JSONObject events in event mode.
     */
    public List leagueItems;
    /**
     * Mode read by every callback: 0 for the league table, anything else for the event list. It is
     * distinct from the per-row view type RecyclerView passes in.
     */
    public final int viewType;

    public MatchSectionAdapter(int v) {
        this.viewType = v;
    }

    @Override public final int getItemCount() {
        switch (viewType) {
            case 0: {
                int size = leagueItems.size();
                // The legend adds one row only when at least one promotion exists; for example, 20
                // teams with two zones give 21 items, and with no zones 20.
                return !((LinkedHashMap) promotionTexts).isEmpty() ? size + 1 : size;
            }
            default:
                return ((ArrayList) eventItems).size();
        }
    }

    /**
     * The viewType parameter shadows the field: the outer switch uses this.viewType (the mode),
     * and the inner checks use the row type returned by getItemViewType.
     */
    @Override public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 0: {
                LayoutInflater inflater;
                int bottomPadding;
                androidx.recyclerview.widget.RecyclerView.LayoutParams layoutParams;
                int padding;
                if (viewType == 1) { // When the viewType is 1, it is treated as the header template.
                    // The legend container is created empty; onBindViewHolder adds its rows on
                    // every bind because its content changes with each setLeagueItems.
                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layoutParams = new androidx.recyclerview.widget.RecyclerView.LayoutParams(androidx.recyclerview.widget.RecyclerView.LayoutParams.MATCH_PARENT, androidx.recyclerview.widget.RecyclerView.LayoutParams.WRAP_CONTENT);
                    padding = dpToPixelsInt(16);
                    bottomPadding = dpToPixelsInt(24);
                    layout.setLayoutParams(layoutParams);
                    layout.setPadding(padding, padding, padding, bottomPadding);
                    layout.setBackgroundColor(Color.WHITE);
                    return new HeaderViewHolder(layout);
                }

                inflater = LayoutInflater.from(context);
                int layoutId = R.layout.list_item_stats_row;
                View itemView = inflater.inflate(layoutId, parent, false);
                StatsViewHolder2 rowHolder = new StatsViewHolder2(itemView);
                // Holder field names do not follow the columns. The ids and the binding show that
                // homeText is the team name, awayText played, dateText won, leagueText drawn,
                // statusText lost, cornersText goals, cardsText goal difference and oddsText
                // points.
                rowHolder.container = itemView.findViewById(R.id.container);
                rowHolder.timeText = (TextView) itemView.findViewById(R.id.timeText);
                ImageView logoView = (ImageView) itemView.findViewById(R.id.logoView);
                rowHolder.homeText = (TextView) itemView.findViewById(R.id.teamNameText);
                rowHolder.awayText = (TextView) itemView.findViewById(R.id.playedText);
                rowHolder.dateText = (TextView) itemView.findViewById(R.id.wonText);
                rowHolder.leagueText = (TextView) itemView.findViewById(R.id.leagueText);
                rowHolder.statusText = (TextView) itemView.findViewById(R.id.lostText);
                rowHolder.cornersText = (TextView) itemView.findViewById(R.id.goalsText);
                rowHolder.cardsText = (TextView) itemView.findViewById(R.id.cardsText);
                rowHolder.oddsText = (TextView) itemView.findViewById(R.id.pointsText);
                return rowHolder;
            }
            default: {
                final LayoutInflater inflater;
                androidx.recyclerview.widget.RecyclerView.LayoutParams layoutParams;
                TextView headerView;
                // Row type 0 in event mode is a date header built in code as a grey TextView;
                // gravity 17 is Gravity.CENTER.
                if (viewType == 0) {
                    headerView = new TextView(context);
                    layoutParams = new androidx.recyclerview.widget.RecyclerView.LayoutParams(androidx.recyclerview.widget.RecyclerView.LayoutParams.MATCH_PARENT, androidx.recyclerview.widget.RecyclerView.LayoutParams.WRAP_CONTENT);
                    headerView.setLayoutParams(layoutParams);
                    headerView.setPadding(dpToPixels(16), dpToPixels(12), dpToPixels(16), dpToPixels(8));
                    headerView.setTextSize(13);
                    headerView.setTextColor(0xff999999);
                    headerView.setBackgroundColor(0xfff5f5f5);
                    headerView.setGravity(17);
                    ItemViewHolder itemHolder = new ItemViewHolder(headerView);
                    itemHolder.label = headerView;
                    return itemHolder;
                }

                // Any other row type is an event card, and all its views are looked up once here
                // so binding only sets text and visibility.
                inflater = LayoutInflater.from(context);
                int layoutId = R.layout.list_item_match_event;
                View itemView = inflater.inflate(layoutId, parent, false);
                MatchEventHolder eventHolder = new MatchEventHolder(itemView);
                eventHolder.dateText = (TextView) itemView.findViewById(R.id.dateText);
                eventHolder.roundText = (TextView) itemView.findViewById(R.id.roundText);
                eventHolder.statusText = (TextView) itemView.findViewById(R.id.statusText);
                eventHolder.homeText = (TextView) itemView.findViewById(R.id.homeText);
                eventHolder.awayText = (TextView) itemView.findViewById(R.id.awayText);
                eventHolder.homeGoalsText = (TextView) itemView.findViewById(R.id.homeGoalsText);
                eventHolder.awayGoalsText = (TextView) itemView.findViewById(R.id.awayGoalsText);
                eventHolder.homeCornersText = (TextView) itemView.findViewById(R.id.homeCornersText);
                eventHolder.awayCornersText = (TextView) itemView.findViewById(R.id.awayCornersText);
                eventHolder.oddsContainer = itemView.findViewById(R.id.oddsContainer);
                eventHolder.handicapContainer = itemView.findViewById(R.id.handicapContainer);
                eventHolder.totalContainer = itemView.findViewById(R.id.totalContainer);
                eventHolder.cornersContainer = itemView.findViewById(R.id.cornersContainer);
                eventHolder.oddsText = (TextView) itemView.findViewById(R.id.oddsText);
                eventHolder.handicapText = (TextView) itemView.findViewById(R.id.handicapText);
                eventHolder.totalText = (TextView) itemView.findViewById(R.id.totalText);
                eventHolder.cornersText = (TextView) itemView.findViewById(R.id.cornersText);
                return eventHolder;
            }
        }
    }

    @Override public final int getItemViewType(int position) {
        switch (viewType) {
            case 0: {
                final int index = position;
                int row = leagueItems.size();
                // The legend sits after the last team, at position leagueItems.size(); with 20
                // teams, positions 0 to 19 are type 0 and position 20 is type 1. With no
                // promotions getItemCount equals the team count, so that position is never
                // requested.
                return index == row ? 1 : 0;
            }
            default:
                // String entries are date headers (type 0); anything else is an event (type 1).
                return !(((ArrayList) eventItems).get(position) instanceof String) ? 1 : 0;
        }
    }

    @Override public final void onBindViewHolder(final androidx.recyclerview.widget.RecyclerView.ViewHolder holder, final int position) {
        switch (viewType) {
            case 0: {
                // Shared by the row tints and the legend dots, both keyed by promotion id.
                LinkedHashMap colorMap = (LinkedHashMap) promotionColorMap;
                if (holder instanceof StatsViewHolder2) {
                    StatsViewHolder2 rowHolder = (StatsViewHolder2) holder;
                    // The position indexes leagueItems directly, because the legend row comes
                    // after all team rows.
                    final LeagueTableItem item = (LeagueTableItem) leagueItems.get(position);
                    rowHolder.timeText.setText(String.valueOf(item.position));
                    View first = rowHolder.container;
                    // Tinting happens only when the container background is a GradientDrawable,
                    // which is changed in place with a 4dp corner radius.
                    if (first.getBackground() instanceof GradientDrawable) {
                        GradientDrawable promotionBackground = (GradientDrawable) first.getBackground();
                        promotionBackground.setCornerRadius(dpToPixelsInt(4));
                        Integer promotionColor = (Integer) colorMap.get(item.promotionId);
                        // A null lookup covers promotion id 0 and any id whose text was empty,
                        // since setLeagueItems gives neither a color.
                        if (promotionColor != null) {
                            int promotionColorInt = promotionColor;
                            promotionBackground.setColor(promotionColorInt);
                            first.setVisibility(View.VISIBLE);
                            // The rank text is white on a tint; uncolored rows hide the container
                            // and use dark text, so a recycled row never shows a previous team's
                            // tint.
                            rowHolder.timeText.setTextColor(0xffffffff);
                        } else {
                            first.setVisibility(View.INVISIBLE);
                            rowHolder.timeText.setTextColor(0xff1f1f1f);
                        }
                    }

                    // One variable is reused for each column's text in turn.
                    String homeDisplayText = item.teamName;
                    {
                        rowHolder.homeText.setText(homeDisplayText);
                        homeDisplayText = String.valueOf(item.played);
                        rowHolder.awayText.setText(homeDisplayText);
                        homeDisplayText = String.valueOf(item.won);
                        rowHolder.dateText.setText(homeDisplayText);
                        homeDisplayText = String.valueOf(item.drawn);
                        rowHolder.leagueText.setText(homeDisplayText);
                        rowHolder.statusText.setText(String.valueOf(item.lost));
                        // Goals as for/against: 45 for and 20 against gives "45/20".
                        homeDisplayText = String.format("%d/%d", item.goalsFor, item.goalsAgainst);
                        rowHolder.cornersText.setText(homeDisplayText);
                        homeDisplayText = String.valueOf(item.goalDifference);
                        // Zero and positive differences get an explicit plus: 25 gives "+25" and 0
                        // gives "+0", while -7 keeps the sign from valueOf.
                        if ((item.goalDifference) >= 0) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("+");
                            builder.append(item.goalDifference);
                            homeDisplayText = builder.toString();
                        }
                        rowHolder.cardsText.setText(homeDisplayText);
                        homeDisplayText = String.valueOf(item.points);
                        rowHolder.oddsText.setText(homeDisplayText);
                        // A new ClickRouter is attached on each bind, so a recycled row's click
                        // always refers to the item now shown.
                        ClickRouter router = new ClickRouter(this, item);
                        rowHolder.itemView.setOnClickListener(router);
                    }
                } else if (holder instanceof HeaderViewHolder) {
                    HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                    LinearLayout headerContent = (LinearLayout) headerHolder.itemView;
                    // The legend holder is recycled, so old rows are cleared before the legend is
                    // rebuilt from promotionTexts.
                    headerContent.removeAllViews();

                    LinkedHashMap promotionHeaderMap = (LinkedHashMap) promotionTexts;
                    boolean isEmpty = promotionHeaderMap.isEmpty();
                    if (!isEmpty) {
                        Iterator it = promotionHeaderMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            final int promotionId = ((Integer) entry.getKey()).intValue();
                            String promotionText = (String) entry.getValue();
                            if (promotionText != null && !promotionText.isEmpty()) {
                                // The unboxing relies on promotionColorMap having the same key;
                                // setLeagueItems writes both maps together, which keeps that true.
                                final int mapColor = ((Integer) colorMap.get(Integer.valueOf(promotionId))).intValue();
                                LinearLayout itemLayout = new LinearLayout(context);
                                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                                // Gravity 16 is CENTER_VERTICAL, which lines the dot up with its
                                // text.
                                itemLayout.setGravity(16);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.bottomMargin = dpToPixelsInt(8);
                                itemLayout.setLayoutParams(params);
                                View colorDot = new View(context);
                                // A 12dp square with an oval drawable forms the color dot.
                                int dpDot = dpToPixelsInt(12);
                                params = new LinearLayout.LayoutParams(dpDot, dpDot);
                                colorDot.setLayoutParams(params);
                                GradientDrawable drawableCircle = new GradientDrawable();
                                drawableCircle.setShape(GradientDrawable.OVAL);
                                drawableCircle.setColor(mapColor);
                                colorDot.setBackground(drawableCircle);
                                itemLayout.addView(colorDot);
                                TextView promotionTitle = new TextView(context);
                                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.leftMargin = dpToPixelsInt(8);
                                promotionTitle.setLayoutParams(params);
                                promotionTitle.setText(promotionText);
                                promotionTitle.setTextColor(0xff333333);
                                promotionTitle.setTextSize(13);
                                itemLayout.addView(promotionTitle);
                                headerContent.addView(itemLayout);
                            }
                        }
                    }
                }
                return;
            }
            default:
                // In event mode the holder type decides whether the entry is read as a String
                // header or a JSONObject event.
                ArrayList rowItems = (ArrayList) eventItems;
                if (holder instanceof ItemViewHolder) {
                    ((ItemViewHolder) holder).label.setText((String) rowItems.get(position));
                } else if (holder instanceof MatchEventHolder) {
                    MatchEventHolder eventHolder = (MatchEventHolder) holder;
                    JSONObject json = (JSONObject) rowItems.get(position);
                    // st is in seconds, so it is scaled by 1000 for Joda; a zero or missing st
                    // leaves the date empty.
                    long startTime = json.optLong("st", 0L);
                    // jsonString turns missing and JSON-null fields into "", so these strings are
                    // never null.
                    String status = jsonString("s", json);
                    String round = jsonString("r", json);
                    String home = jsonString("h", json);
                    String away = jsonString("a", json);
                    int homeGoals = json.optInt("hg", 0);
                    int awayGoals = json.optInt("ag", 0);
                    int matchId = json.optInt("id", 0);
                    String time;
                    if (startTime > 0) time = new DateTime(startTime * 1000).toString("MM-dd HH:mm");
                    else time = "";
                    eventHolder.dateText.setText(time);
                    TextView roundView = eventHolder.roundText;
                    // The round is hidden (visibility 8 is GONE) when it is missing, empty, the
                    // text "null" or "0".
                    if (round != null) {
                        if (!round.isEmpty()) {
                            if (!"null".equals(round)) {
                                if ("0".equals(round)) {
                                    roundView.setVisibility(8);
                                } else {
                                    int roundNumber = 0;
                                    try {
                                        // A non-numeric round such as "R5" leaves roundNumber at 0
                                        // and is still shown, while "12" fills the
                                        // match_event_round format with 12.
                                        roundNumber = Integer.parseInt(round);
                                    } catch (NumberFormatException ignored) {
                                    }
                                    roundView.setText(eventHolder.itemView.getContext().getString(R.string.match_event_round, roundNumber));
                                    roundView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                roundView.setVisibility(8);
                            }
                        } else {
                            roundView.setVisibility(8);
                        }
                    } else {
                        roundView.setVisibility(8);
                    }

                    Context ctx = eventHolder.itemView.getContext();

                    // "full" shows the finished label in red; "notstart" and an empty status both
                    // show the not-started label in blue; any other text is shown as is in orange.
                    if ("full".equals(status)) {
                        String fullStatus = ctx.getString(R.string.match_state_full);
                        eventHolder.statusText.setText(fullStatus);
                        eventHolder.statusText.setTextColor(0xffef5350);
                    } else if (!"notstart".equals(status)) {
                        if (!status.isEmpty()) {
                            eventHolder.statusText.setText(status);
                            eventHolder.statusText.setTextColor(0xffff5722);
                        } else {
                            String notStartStatus = ctx.getString(R.string.match_state_not_start);
                            eventHolder.statusText.setText(notStartStatus);
                            eventHolder.statusText.setTextColor(0xff1976d2);
                        }
                    } else {
                        String notStartStatus = ctx.getString(R.string.match_state_not_start);
                        eventHolder.statusText.setText(notStartStatus);
                        eventHolder.statusText.setTextColor(0xff1976d2);
                    }
                    eventHolder.homeText.setText(home);
                    eventHolder.awayText.setText(away);

                    // Scores appear only for finished matches; every other status hides them with
                    // GONE.
                    boolean isFull = "full".equals(status);
                    {
                        if (isFull) {
                            eventHolder.homeGoalsText.setText(String.valueOf(homeGoals));
                            eventHolder.awayGoalsText.setText(String.valueOf(awayGoals));
                            eventHolder.homeGoalsText.setVisibility(View.VISIBLE);
                            eventHolder.awayGoalsText.setVisibility(View.VISIBLE);
                        } else {
                            int gone = 8;
                            eventHolder.homeGoalsText.setVisibility(gone);
                            eventHolder.awayGoalsText.setVisibility(8);
                        }
                    }

                    int homeCorners = json.optInt("hc", 0);
                    int awayCorners = json.optInt("ac", 0);
                    TextView homeCornersView = eventHolder.homeCornersText;
                    TextView awayCornersView = eventHolder.awayCornersText;
                    // Corner counts need a finished match with at least one corner; 0-0 or an
                    // unfinished match hides both.
                    boolean hasCorners = isFull && (homeCorners > 0 || awayCorners > 0);
                    if (hasCorners) {
                        String cornersValue = String.valueOf(homeCorners);
                        homeCornersView.setText(cornersValue);
                        homeCornersView.setVisibility(0);
                        cornersValue = String.valueOf(awayCorners);
                        awayCornersView.setText(cornersValue);
                        awayCornersView.setVisibility(0);
                    } else {
                        homeCornersView.setVisibility(8);
                        awayCornersView.setVisibility(8);
                    }

                    {
                        // The odds cell appears only when ow has a value. od and ol are formatted
                        // even when empty, because formatDecimal returns unparsable text
                        // unchanged: ow "2.1", od "3.4" and ol "" give "2.10/3.40/".
                        String ow = jsonString("ow", json);
                        String od = jsonString("od", json);
                        String ol = jsonString("ol", json);
                        boolean hasValue = hasValue(ow);
                        View oddsContainer = eventHolder.oddsContainer;
                        if (hasValue) {
                            StringBuilder oddsBuilder = new StringBuilder();
                            oddsBuilder.append(formatDecimal(ow));
                            oddsBuilder.append("/");
                            oddsBuilder.append(formatDecimal(od));
                            oddsBuilder.append("/");
                            oddsBuilder.append(formatDecimal(ol));
                            String oddsText = oddsBuilder.toString();
                            eventHolder.oddsText.setText(oddsText);
                            oddsContainer.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the cell's space in the row layout.
                            oddsContainer.setVisibility(View.INVISIBLE);
                        }
                    }

                    {
                        String ah = jsonString("ah", json);
                        boolean hasValue = hasValue(ah);
                        View handicapContainer = eventHolder.handicapContainer;
                        if (hasValue) {
                            String handicapText = formatNumber(ah);
                            eventHolder.handicapText.setText(handicapText);
                            handicapContainer.setVisibility(View.VISIBLE);
                        } else {
                            handicapContainer.setVisibility(View.INVISIBLE);
                        }
                    }

                    {
                        String gl = jsonString("gl", json);
                        boolean hasValue = hasValue(gl);
                        View totalContainer = eventHolder.totalContainer;
                        if (hasValue) {
                            String glText = formatNumber(gl);
                            eventHolder.totalText.setText(glText);
                            totalContainer.setVisibility(View.VISIBLE);
                            // The text set just above is replaced by either call. Finished matches
                            // compare the goal total with the line, for example 2+1 against "2.5",
                            // and other matches show the line plainly.
                            if (isFull) bindOddsValue(totalContainer, eventHolder.totalText, homeGoals + awayGoals, gl);
                            else bindStatValue(totalContainer, eventHolder.totalText, gl);
                        } else {
                            totalContainer.setVisibility(View.INVISIBLE);
                        }
                    }

                    {
                        String cl = jsonString("cl", json);
                        boolean hasValue = hasValue(cl);
                        View cornersContainer = eventHolder.cornersContainer;
                        if (hasValue) {
                            String clText = formatNumber(cl);
                            eventHolder.cornersText.setText(clText);
                            cornersContainer.setVisibility(View.VISIBLE);
                            if (isFull) {
                                // hc and ac are read again here and equal homeCorners and
                                // awayCorners from above.
                                int hcv = json.optInt("hc", 0);
                                int acv = json.optInt("ac", 0);
                                bindOddsValue(cornersContainer, eventHolder.cornersText, hcv + acv, cl);
                            } else
                                bindStatValue(cornersContainer, eventHolder.cornersText, cl);
                        }
                        else {
                            cornersContainer.setVisibility(View.INVISIBLE);
                        }
                    }

                    // matchId comes from the id field, or 0 when missing; a new handler on each
                    // bind ties the click to the match now shown.
                    View.OnClickListener handlerListener = new ClickActionHandler(matchId, 10, this);
                    eventHolder.itemView.setOnClickListener(handlerListener);
                }
                return;
        }
    }

    /**
     * Shows the line with a trend word and color from comparing actualCount with it. A
     * compareToDouble result of 1 picks trend_up, -1 picks trend_down and anything else
     * trend_even, and getTrendColor colors the same result. If the line does not parse as a
     * double, or any step throws, control falls through to bindStatValue, so the cell still shows
     * the plain line.
     */
    public void bindOddsValue(View container, TextView valueText, int actualCount, String expectedCount) {
        int valueColor;

        Context ctx = context;
        {
            try {
                double expected = Double.parseDouble(expectedCount);
                int trend = AlertUtils.compareToDouble(actualCount, expected);
                valueColor = AlertUtils.getTrendColor(ctx, trend);
                String trendLabel = trend == 1 ? ctx.getString(R.string.trend_up) :
                        trend == -1 ? ctx.getString(R.string.trend_down) :
                                ctx.getString(R.string.trend_even);
                valueText.setText(formatNumber(expectedCount) + " " + trendLabel);
                valueText.setTextColor(valueColor);
                // Both paths end with the same container background.
                container.setBackgroundResource(R.drawable.bg_stat_container);
                return;
            } catch (Exception e) {
            }
            // Fallback path
            bindStatValue(container, valueText, expectedCount);
        }
    }

    /**
     * Shows the formatted value in a fixed dark color. Resetting the color matters because a
     * recycled cell may still carry a trend color from bindOddsValue.
     */
    public static void bindStatValue(View container, TextView valueText, String rawValue) {
        String formatted = formatNumber(rawValue);
        valueText.setText(formatted);
        valueText.setTextColor(0xff17233d);
        container.setBackgroundResource(R.drawable.bg_stat_container);
    }

    /**
     * isNull is true both for a missing key and for an explicit JSON null. Without it, optString
     * would return the text "null" for an explicit null. Other values, numbers included, come back
     * as their string form.
     */
    public static String jsonString(String key, JSONObject json) {
        if (json.isNull(key)) return "";
        return json.optString(key, "");
    }

    /**
     * Formats to two decimals, so "1.5" becomes "1.50"; text that fails to parse is returned
     * unchanged.
     */
    public static String formatDecimal(String value) {
        try {
            float floatVal = Float.parseFloat(value);
            return String.format("%.2f", floatVal);
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Parses the value as a double and renders it with AlertUtils.formatTrimmed; unparsable text
     * such as "0.5/1" is returned as is.
     */
    public static String formatNumber(String value) {
        try {
            double numValue = Double.parseDouble(value);
            return AlertUtils.formatTrimmed(numValue);
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * null, empty, "null", "0" and "0.0" count as absent. The comparison is by exact text, so
     * "0.00" counts as present.
     */
    public static boolean hasValue(String value) {
        return value != null && !value.isEmpty() && !"null".equals(value) && !"0".equals(value) && !"0.0".equals(value);
    }

    /**
     * Replaces the table and rebuilds both promotion maps before notifying. The first row with a
     * new positive promotionId and non-empty text gets the next palette color, and later rows with
     * that id find it already in the map. For example, ids 3, 3, 5, 0, 7 give 3 palette[0], 5
     * palette[1] and 7 palette[2], and the row with 0 gets no tint. Both maps must already exist,
     * and the list must hold LeagueTableItem objects.
     */
    public void setLeagueItems(List table) {
        leagueItems = table;
        ((LinkedHashMap) promotionColorMap).clear();
        ((LinkedHashMap) promotionTexts).clear();
        int colorIndex = 0;

        for (LeagueTableItem item : (List<LeagueTableItem>) table) {
            if (item.promotionId > 0) {
                String promotionName = item.promotionText;

                if (promotionName != null && !promotionName.isEmpty() && !((LinkedHashMap) promotionColorMap).containsKey(item.promotionId)) {
                    int assignedColorIndex = colorIndex++;
                    int assignedColor = promotionPalette[assignedColorIndex % promotionPalette.length];
                    ((LinkedHashMap) promotionColorMap).put(item.promotionId, assignedColor);
                    ((LinkedHashMap) promotionTexts).put(item.promotionId, item.promotionText);
                }
            }
        }

        // A full refresh is needed because the legend row may appear, disappear or change along
        // with every tint.
        notifyDataSetChanged();
    }

    /**
     * Truncates dp times density: 12dp at density 2.625 is 31.5, which yields 31.
     */
    public int dpToPixels(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Same computation as dpToPixels.
     */
    public int dpToPixelsInt(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Builds eventItems from the JSONObjects in leagueItems. Events with st 0 or missing are
     * dropped, and a date header string goes before an event that is at index 0 or lies at least
     * 216000 seconds (60 hours) from the previous kept event. lastPrintedTimestamp is updated
     * after every kept event, so the gap is measured between neighbours. The adapter is not
     * notified here.
     */
    public void rebuildEventRows() {
        ArrayList rowList = (ArrayList) eventItems;
        rowList.clear();
        long lastPrintedTimestamp = 0;

        for (int i = 0; i < leagueItems.size(); i++) {
            JSONObject obj = (JSONObject) leagueItems.get(i);
            long timestamp = obj.optLong("st", 0);
            if (timestamp != 0) {
                long difference = Math.abs(timestamp - lastPrintedTimestamp);
                // With events at t, t+3600 and t+250000 seconds, headers go before the first and
                // third. If index 0 was dropped, the next kept event is measured from the initial
                // 0, so any timestamp of at least 216000 gets a header.
                if (i == 0 || difference >= 216000) {
                    // The SimpleDateFormat stored in promotionTexts sets the header text, and its
                    // zone is reset to the user zone before each header.
                    SimpleDateFormat sdf = (SimpleDateFormat) promotionTexts;
                    sdf.setTimeZone(AlertUtils.getUserTimeZone());
                    // st is in seconds, so it is scaled to milliseconds for Date.
                    String formattedDate = sdf.format(new Date(1000L * timestamp));
                    rowList.add(formattedDate);
                }
                rowList.add(obj);
                lastPrintedTimestamp = timestamp;
            }
        }
    }

}
