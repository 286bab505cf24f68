/*
 * One RecyclerView adapter serves several different lists, and the final kind field picks the row
 * count, view types, layouts and binding code in getItemCount, getItemViewType, onCreateViewHolder
 * and onBindViewHolder. The untyped fields change meaning with kind. items is the main row list.
 * secondary is a Context for kinds 0, 3 and 5, a second list of names for kind 1, and the match
 * list for kind 4. footerText is an optional trailing row. RecyclerView drives the flow: it asks
 * for the count and the type of each position, inflates a holder per type, then binds each holder
 * from its row's model. setItems and setFooterText replace data and send the matching change
 * notifications, so items (and secondary where a kind reads it) must already hold lists before the
 * adapter is attached.
 */
package app.match.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.Model.CardStatsItem;
import com.zenlanor.sports.Model.CornerPrediction;
import com.zenlanor.sports.Model.HotLeague;
import com.zenlanor.sports.Model.LeagueInfo;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.OddsMovement;
import com.zenlanor.sports.Model.TeamTrend;
import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import org.joda.time.DateTime;
import app.listeners.ActionClickListener2;
import app.alerts.PredictionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every behaviour branches on kind. A new kind therefore needs a case in getItemCount,
 * onCreateViewHolder and onBindViewHolder, plus getItemViewType if it has extra row types.
 * Otherwise it falls into the default branches, which build odds rows.
 */
public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Selects which list layout and data shape this adapter serves
    public final int kind;
    /**
     * Main row list, cast to List or ArrayList depending on kind, so for kind 1 it must be an
     * ArrayList. The kind 4 row count and binding read secondary instead.
     */
    public Object items;
    /**
     * A Context for kinds 0, 3 and 5, used to inflate rows and to look up strings and drawables.
     * The lower list of names for kind 1, and the list of matches for kind 4. Other kinds don't
     * read it here.
     */
    public Object secondary;
    /**
     * Text of the optional footer row, null when there is none. Kind 2 keeps the raw text and
     * wraps it in R.string.list_footer when binding; kind 4 and the default kinds store it already
     * wrapped by setFooterText. An empty string is never stored, because setFooterText turns it
     * into null.
     */
    public Object footerText;

    /**
     * kind is fixed for the adapter's life. Values 0 to 5 have their own branches; any other
     * value, such as 6, takes the default branches, which show odds rows and a footer. The list
     * and context fields are not set here, so whoever creates the adapter must assign them before
     * RecyclerView calls getItemCount or onCreateViewHolder.
     */
    public MultiTypeAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Replaces the contents of items in place, keeping the same List object, then calls
     * notifyDataSetChanged because no positions are tracked. A null argument acts as an empty
     * list. Both branches do the same work, so every kind takes this path, and secondary and
     * footerText are left unchanged.
     */
    public void setItems(List list) {
        switch (this.kind) {
            case 2: {
                // The argument is copied before items is cleared. If the caller passes the very
                // list held in items, clearing first would also empty the source and leave the
                // adapter with no rows.
                ArrayList copy = new ArrayList();
                if (list != null) {
                    copy.addAll(list);
                }
                List current = (List) this.items;
                // clear and addAll need a list that supports them; an unmodifiable list in items
                // would throw here.
                current.clear();
                current.addAll(copy);
                notifyDataSetChanged();
                return;
            }
            default: {
                ArrayList copy = new ArrayList();
                if (list != null) {
                    copy.addAll(list);
                }
                List current = (List) this.items;
                current.clear();
                current.addAll(copy);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Row count per kind. Kind 1 adds two header rows to its two name lists: 3 upper names and 2
     * lower names give 3 + 2 + 2 = 7 rows. Kinds 2 and 4 and the default return 0 for an empty
     * list even when footerText is set, so a footer never appears alone. Otherwise the footer adds
     * one row, so 10 matches plus a footer give 11.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return ((List) this.items).size();
            case 1:
                return ((ArrayList) this.secondary).size() + ((ArrayList) this.items).size() + 2;
            case 2: {
                List list = (List) this.items;
                if (list.isEmpty()) {
                    return 0;
                }
                return list.size() + (((String) this.footerText) != null ? 1 : 0);
            }
            case 3:
                return ((List) this.items).size();
            case 4: {
                // Kind 4 counts the matches held in secondary, not items.
                ArrayList matches = (ArrayList) this.secondary;
                if (matches.isEmpty()) {
                    return 0;
                }
                return matches.size() + (((String) this.footerText) != null ? 1 : 0);
            }
            case 5:
                return ((List) this.items).size();
            default: {
                List list = (List) this.items;
                if (list.isEmpty()) {
                    return 0;
                }
                return list.size() + (((String) this.footerText) != null ? 1 : 0);
            }
        }
    }

    /**
     * For kind 1, position 0 is the add-card header (type 1), positions 1 to n hold the names in
     * items (type 4), position n + 1 is the edit-order header (type 3), and the rest hold the
     * names in secondary (type 2). With 3 names in items: 0→1, 1 to 3→4, 4→3, 5 onward→2. For
     * kinds 2, 4 and 6 the row at index size, one past the last list entry, is the footer (type 1)
     * and every other row is type 0. Other kinds use the base class, which gives 0 for every row.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        switch (this.kind) {
            case 1: {
                ArrayList firstNames = (ArrayList) this.items;
                if (position == 0) {
                    return 1;
                }
                if (position <= firstNames.size()) {
                    return 4;
                }
                return position == firstNames.size() + 1 ? 3 : 2;
            }
            case 2:
                return position == ((List) this.items).size() ? 1 : 0;
            case 4:
                return position == ((ArrayList) this.secondary).size() ? 1 : 0;
            case 6:
                return position == ((List) this.items).size() ? 1 : 0;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Fills a created holder for one position. Each branch casts holder to the class that
     * onCreateViewHolder returns for the same kind and view type, so the two methods must stay in
     * step. Holders are recycled, so the branches set both the shown and the hidden state of each
     * view they may change. Leaving one out would let a value from an earlier row show through.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.kind) {
            case 0: {
                StatsRowHolder statsRowHolder = (StatsRowHolder) holder;
                CardStatsItem cardStatsItem = (CardStatsItem) ((List) this.items).get(position);
                // The rank number goes into nameView and the team name into dateView. The red and
                // yellow averages go through CardStatsItem.formatAverage before display.
                statsRowHolder.nameView.setText(String.valueOf(cardStatsItem.position));
                statsRowHolder.dateView.setText(cardStatsItem.teamName);
                statsRowHolder.scoreView.setText(String.valueOf(cardStatsItem.played));
                statsRowHolder.statusView.setText(CardStatsItem.formatAverage(cardStatsItem.avgRedCards));
                statsRowHolder.detailView.setText(CardStatsItem.formatAverage(cardStatsItem.avgYellowCards));
                // Taps are handed to ActionClickListener2, built with this adapter, the code 3 and
                // the tapped item.
                statsRowHolder.itemView.setOnClickListener(new ActionClickListener2(this, 3, cardStatsItem));
                return;
            }
            case 1: {
                int itemViewType = getItemViewType(position);
                ArrayList firstNames = (ArrayList) this.items;
                // Type 1 is the top header: its title and subtitle are shown and both action views
                // are hidden.
                if (itemViewType == 1) {
                    PlainViewHolder plainViewHolder = (PlainViewHolder) holder;
                    plainViewHolder.titleView.setText(R.string.add_card);
                    TextView subtitleView = plainViewHolder.subtitleView;
                    subtitleView.setText(R.string.pick_league);
                    subtitleView.setVisibility(View.VISIBLE);
                    plainViewHolder.valueView.setVisibility(View.GONE);
                    plainViewHolder.extraView.setVisibility(View.GONE);
                    return;
                }
                // Type 3 is the header between the two name lists. It shows both action views and
                // attaches ReorderButtonListener with mode 0 to valueView and mode 1 to extraView.
                if (itemViewType == 3) {
                    PlainViewHolder headerHolder = (PlainViewHolder) holder;
                    headerHolder.titleView.setText(R.string.edit_order);
                    TextView subtitleView = headerHolder.subtitleView;
                    subtitleView.setText(R.string.sort_hint);
                    subtitleView.setVisibility(View.VISIBLE);
                    headerHolder.valueView.setVisibility(View.VISIBLE);
                    headerHolder.extraView.setVisibility(View.VISIBLE);
                    headerHolder.valueView.setOnClickListener(new ReorderButtonListener(this, 0));
                    headerHolder.extraView.setOnClickListener(new ReorderButtonListener(this, 1));
                    return;
                }
                if (itemViewType == 4) {
                    CardViewHolder cardViewHolder = (CardViewHolder) holder;
                    // Uses the holder's current adapter position minus the one header row, so
                    // position 1 maps to index 0. getBindingAdapterPosition returns
                    // RecyclerView.NO_POSITION (-1) for a detached holder, which gives -2 here and
                    // is stopped by the range check, as is any index past the list.
                    int index = holder.getBindingAdapterPosition() - 1;
                    if (index < 0 || index >= firstNames.size()) {
                        return;
                    }
                    String name = (String) firstNames.get(index);
                    cardViewHolder.titleView.setText(name);
                    ImageView iconView = cardViewHolder.iconView;
                    // Cards from items get the system add icon, a ReorderMoveListener with mode 0
                    // and no long-press handler. Cards from secondary further down get a delete
                    // icon, mode 1 and a LongPressListener.
                    iconView.setImageResource(android.R.drawable.ic_input_add);
                    iconView.setColorFilter(Color.parseColor("#AAAAAA"));
                    cardViewHolder.card.setOnClickListener(new ReorderMoveListener(this, holder, 0));
                    cardViewHolder.card.setOnLongClickListener(null);
                    return;
                }
                if (itemViewType == 2) {
                    CardViewHolder cardViewHolder = (CardViewHolder) holder;
                    // The index into secondary skips the upper list and both headers. With 3 upper
                    // names, position 5 gives 5 − (3 + 2) = 0, the first lower name.
                    int index = holder.getBindingAdapterPosition() - (firstNames.size() + 2);
                    if (index < 0) {
                        return;
                    }
                    ArrayList secondNames = (ArrayList) this.secondary;
                    if (index >= secondNames.size()) {
                        return;
                    }
                    String name = (String) secondNames.get(index);
                    cardViewHolder.titleView.setText(name);
                    ImageView iconView = cardViewHolder.iconView;
                    iconView.setImageResource(R.drawable.ic_input_delete);
                    iconView.setColorFilter(Color.parseColor("#AAAAAA"));
                    cardViewHolder.card.setOnClickListener(new ReorderMoveListener(this, holder, 1));
                    cardViewHolder.card.setOnLongClickListener(new LongPressListener(this, 1, holder));
                    return;
                }
                return;
            }
            case 2: {
                // Kind 2 tells match rows from the footer by holder class rather than by view
                // type. onCreateViewHolder makes a TextHolder for type 1 and a MatchRowViewHolder
                // for every other type.
                if (holder instanceof MatchRowViewHolder) {
                    Match match = (Match) ((List) this.items).get(position);
                    MatchRowViewHolder matchRowViewHolder = (MatchRowViewHolder) holder;
                    Context context = matchRowViewHolder.itemView.getContext();
                    String league = match.getLeague();
                    TextView leagueView = matchRowViewHolder.leagueView;
                    leagueView.setText(league);
                    // The flag drawable is found by name at run time, so country id 12 gives
                    // "counat12". getIdentifier returns 0 when no drawable has that name, and the
                    // launcher foreground is used instead.
                    int identifier = context.getResources().getIdentifier("counat" + String.valueOf(match.getCountry_id()), "drawable", context.getPackageName());
                    ImageView logoView = matchRowViewHolder.logoView;
                    if (identifier != 0) {
                        logoView.setImageResource(identifier);
                    } else {
                        logoView.setImageResource(R.drawable.ic_launcher_foreground);
                    }
                    DateTime start_time = match.getStart_time();
                    String timeText = "-";
                    // The start time is printed with the Joda pattern month-day hour:minute. A
                    // null time, an empty result or any exception while formatting leaves the
                    // placeholder "-".
                    if (start_time != null) {
                        try {
                            matchRowViewHolder.itemView.getContext();
                            String formatted = start_time.toString("MM-dd HH:mm");
                            timeText = formatted.isEmpty() ? "-" : formatted;
                        } catch (Exception ignored) {
                        }
                    }
                    // The formatted start time goes into homeView, the home team into awayView and
                    // the away team into timeView.
                    matchRowViewHolder.homeView.setText(timeText);
                    matchRowViewHolder.awayView.setText(match.getHome());
                    matchRowViewHolder.timeView.setText(match.getAway());
                    int statusType = match.getStatusType();
                    View dividerB = matchRowViewHolder.dividerB;
                    View dividerA = matchRowViewHolder.dividerA;
                    TextView extraA = matchRowViewHolder.extraA;
                    TextView extraB = matchRowViewHolder.extraB;
                    // Status type 0 shows dividerA. It removes extraA with GONE and makes extraB
                    // and dividerB INVISIBLE, which keeps their space. Every other status reverses
                    // this and fills in score, status and corners. Each of these four views is
                    // null-checked before use.
                    if (statusType == 0) {
                        if (dividerA != null) {
                            dividerA.setVisibility(View.VISIBLE);
                        }
                        if (extraA != null) {
                            extraA.setVisibility(View.GONE);
                        }
                        if (extraB != null) {
                            extraB.setVisibility(View.INVISIBLE);
                        }
                        if (dividerB != null) {
                            dividerB.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (dividerA != null) {
                            dividerA.setVisibility(View.GONE);
                        }
                        if (extraA != null) {
                            extraA.setVisibility(View.VISIBLE);
                        }
                        if (extraB != null) {
                            extraB.setVisibility(View.VISIBLE);
                        }
                        if (dividerB != null) {
                            dividerB.setVisibility(View.VISIBLE);
                        }
                        // Missing goal and corner counts read as "0". A match with no home goal
                        // and an away goal of "2" shows "0 - 2".
                        String home_goal = match.getHome_goal();
                        String awayCorner = "0";
                        String homeGoal = home_goal != null ? match.getHome_goal() : "0";
                        String away_goal = match.getAway_goal() != null ? match.getAway_goal() : "0";
                        if (extraA != null) {
                            StringBuilder scoreBuilder = new StringBuilder();
                            scoreBuilder.append(homeGoal);
                            scoreBuilder.append(" - ");
                            scoreBuilder.append(away_goal);
                            extraA.setText(scoreBuilder.toString());
                        }
                        String statusWithAffix = match.getStatusWithAffix();
                        if (extraB != null) {
                            extraB.setText(statusWithAffix);
                            // Status type 2 gets the same colour value used for empty prediction
                            // chips; every other status gets a second colour.
                            if (statusType == 2) {
                                extraB.setTextColor(-6381922);
                            } else {
                                extraB.setTextColor(-1754827);
                            }
                        }
                        String home_corner = match.getHome_corner() != null ? match.getHome_corner() : "0";
                        if (match.getAway_corner() != null) {
                            awayCorner = match.getAway_corner();
                        }
                        TextView noteView = matchRowViewHolder.noteView;
                        if (noteView != null) {
                            StringBuilder cornerBuilder = new StringBuilder();
                            cornerBuilder.append(home_corner);
                            cornerBuilder.append(" - ");
                            cornerBuilder.append(awayCorner);
                            noteView.setText(cornerBuilder.toString());
                        }
                    }
                    // A null corner line shows "-". A positive average shows one decimal, so 9.46
                    // becomes "9.5", and zero or less shows "-".
                    String corner_line = match.getCorner_line();
                    if (corner_line == null) {
                        corner_line = "-";
                    }
                    matchRowViewHolder.scoreView.setText(corner_line);
                    double avgCorner = match.getAvgCorner();
                    TextView statusView = matchRowViewHolder.statusView;
                    if (avgCorner > 0.0d) {
                        statusView.setText(String.format("%.1f", Double.valueOf(avgCorner)));
                    } else {
                        statusView.setText("-");
                    }
                    CornerPrediction cornerPrediction = match.getCornerPrediction();
                    TextView oddsD = matchRowViewHolder.oddsD;
                    TextView oddsC = matchRowViewHolder.oddsC;
                    TextView oddsB = matchRowViewHolder.oddsB;
                    TextView oddsA = matchRowViewHolder.oddsA;
                    // Without a valid prediction, all four chips show "-". The over and under
                    // chips go back to the plain background and colour, overwriting whatever this
                    // recycled row last showed.
                    if (cornerPrediction == null || !cornerPrediction.isValid()) {
                        oddsA.setText("-");
                        oddsB.setText("-");
                        oddsA.setBackgroundResource(R.drawable.bg_chip_corner);
                        oddsB.setBackgroundResource(R.drawable.bg_chip_corner);
                        oddsA.setTextColor(-6381922);
                        oddsB.setTextColor(-6381922);
                        oddsC.setText("-");
                        oddsC.setTextColor(-6381922);
                        oddsD.setText("-");
                    } else {
                        // A valid prediction fills the over and under percentage format strings.
                        // The chip on the predicted side gets the highlighted background and
                        // colour, and the other chip is reset to plain. Whenever isOverPrediction
                        // is false, the under chip is highlighted.
                        int overProbPercent = cornerPrediction.getOverProbPercent();
                        int underProbPercent = cornerPrediction.getUnderProbPercent();
                        Context predictionContext = matchRowViewHolder.itemView.getContext();
                        oddsA.setText(predictionContext.getString(R.string.corner_over_prob, Integer.valueOf(overProbPercent)));
                        oddsB.setText(predictionContext.getString(R.string.corner_under_prob, Integer.valueOf(underProbPercent)));
                        if (cornerPrediction.isOverPrediction()) {
                            oddsA.setBackgroundResource(R.drawable.bg_chip_corner_over);
                            oddsA.setTextColor(-769226);
                            oddsB.setBackgroundResource(R.drawable.bg_chip_corner);
                            oddsB.setTextColor(-6381922);
                        } else {
                            oddsB.setBackgroundResource(R.drawable.bg_chip_corner_under);
                            oddsB.setTextColor(-11751600);
                            oddsA.setBackgroundResource(R.drawable.bg_chip_corner);
                            oddsA.setTextColor(-6381922);
                        }
                        // The recommendation text has three outcomes: over, under, or empty when
                        // neither holds. Its colour checks only the over test, so anything that is
                        // not over gets the under colour.
                        if (cornerPrediction.isOverPrediction()) {
                            oddsC.setText(R.string.corner_recommend_over);
                        } else if (cornerPrediction.isUnderPrediction()) {
                            oddsC.setText(R.string.corner_recommend_under);
                        } else {
                            oddsC.setText("");
                        }
                        oddsC.setTextColor(cornerPrediction.isOverPrediction() ? -769226 : -11751600);
                        // The expectation always carries a sign. "5.2" becomes "+5.2", while
                        // "-3.1" or "+0.8" stay as they are.
                        String expectationPercent = cornerPrediction.getExpectationPercent();
                        if (!expectationPercent.startsWith("-") && !expectationPercent.startsWith("+")) {
                            expectationPercent = "+".concat(expectationPercent);
                        }
                        oddsD.setText(predictionContext.getString(R.string.corner_ev, expectationPercent));
                    }
                    // dividerC is hidden on every bind and shown again only when the check below
                    // passes, so a recycled row never keeps it.
                    View dividerC = matchRowViewHolder.dividerC;
                    if (dividerC != null) {
                        dividerC.setVisibility(View.GONE);
                    }
                    // Only status type 2 with a valid prediction is checked. The two corner counts
                    // are summed, so "6" and "5" give 11. That total, the predicted side "o" or
                    // "u" and the corner line go to PredictionUtils.overUnderResult, and a result
                    // of 1 or more shows dividerC. Null or non-numeric corner counts throw inside
                    // the try, and the divider then stays hidden.
                    if (statusType == 2 && cornerPrediction != null && cornerPrediction.isValid()) {
                        try {
                            int totalCorners = Integer.parseInt(match.getHome_corner()) + Integer.parseInt(match.getAway_corner());
                            String side = cornerPrediction.isOverPrediction() ? "o" : "u";
                            String cornerLine = match.getCorner_line();
                            if (cornerLine != null && !cornerLine.isEmpty() && PredictionUtils.overUnderResult(totalCorners, side, cornerLine) >= 1 && dividerC != null) {
                                dividerC.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // The whole row and oddsE both get a CornerRecommendClickListener with this
                    // holder, the match and the bound position. They are told apart by the last
                    // argument: 0 for the row, 1 for oddsE.
                    matchRowViewHolder.itemView.setOnClickListener(new CornerRecommendClickListener(matchRowViewHolder, match, position, 0));
                    matchRowViewHolder.oddsE.setOnClickListener(new CornerRecommendClickListener(matchRowViewHolder, match, position, 1));
                    return;
                }
                // Footer row: the raw footerText is wrapped in R.string.list_footer here. A null
                // footer sets empty text, so a recycled footer holder shows nothing stale.
                if (holder instanceof TextHolder) {
                    TextHolder textHolder = (TextHolder) holder;
                    if (((String) this.footerText) != null) {
                        textHolder.textView.setText(textHolder.itemView.getContext().getString(R.string.list_footer, (String) this.footerText));
                        return;
                    } else {
                        textHolder.textView.setText("");
                        return;
                    }
                }
                return;
            }
            case 3: {
                TextPairHolder textPairHolder = (TextPairHolder) holder;
                HotLeague hotLeague = (HotLeague) ((List) this.items).get(position);
                String leagueTitle = hotLeague.leagueShortName;
                // The short league name is preferred, with a fallback to the full name when it is
                // null or empty.
                if (leagueTitle == null || leagueTitle.isEmpty()) {
                    leagueTitle = hotLeague.leagueName;
                }
                textPairHolder.leftText.setText(leagueTitle);
                // secondary must hold a Context for this kind. The league's match count fills
                // R.string.league_count.
                String countText = ((Context) this.secondary).getString(R.string.league_count, hotLeague.matchCount);
                TextView rightText = textPairHolder.rightText;
                rightText.setText(countText);
                // Taps go to ActionClickListener2 with this adapter, the code 8 and the league.
                textPairHolder.itemView.setOnClickListener(new ActionClickListener2(this, 8, hotLeague));
                return;
            }
            case 4: {
                // Kind 4 reads its matches from secondary and, like kind 2, tells match rows from
                // the footer by holder class.
                if (holder instanceof MatchInfoHolder) {
                    Match match = (Match) ((ArrayList) this.secondary).get(position);
                    MatchInfoHolder matchInfoHolder = (MatchInfoHolder) holder;
                    Context context = matchInfoHolder.itemView.getContext();
                    String league = match.getLeague();
                    TextView titleText = matchInfoHolder.titleText;
                    titleText.setText(league);
                    // The flag lookup works as in kind 2: "counat" plus the country id, with the
                    // launcher foreground when no drawable matches.
                    int identifier = context.getResources().getIdentifier("counat" + String.valueOf(match.getCountry_id()), "drawable", context.getPackageName());
                    ImageView icon = matchInfoHolder.icon;
                    if (identifier != 0) {
                        icon.setImageResource(identifier);
                    } else {
                        icon.setImageResource(R.drawable.ic_launcher_foreground);
                    }
                    DateTime start_time = match.getStart_time();
                    String timeText = "-";
                    if (start_time != null) {
                        try {
                            matchInfoHolder.itemView.getContext();
                            String formatted = start_time.toString("MM-dd HH:mm");
                            if (formatted.isEmpty()) {
                                formatted = "-";
                            }
                            timeText = formatted;
                        } catch (Exception ignored) {
                        }
                    }
                    // The time goes to leftLabel, the home team to middleLabel and the away team
                    // to middleValue.
                    matchInfoHolder.leftLabel.setText(timeText);
                    matchInfoHolder.middleLabel.setText(match.getHome());
                    matchInfoHolder.middleValue.setText(match.getAway());
                    int statusType = match.getStatusType();
                    View rightLabel = matchInfoHolder.rightLabel;
                    TextView rightValue = matchInfoHolder.rightValue;
                    TextView leftValue = matchInfoHolder.leftValue;
                    // Status 0 shows rightLabel and hides the score (rightValue) and the status
                    // text (leftValue). Other statuses swap this. As in kind 2, missing goals show
                    // as "0", and status 2 is coloured differently from the rest.
                    if (statusType == 0) {
                        if (rightLabel != null) {
                            rightLabel.setVisibility(View.VISIBLE);
                        }
                        if (rightValue != null) {
                            rightValue.setVisibility(View.GONE);
                        }
                        if (leftValue != null) {
                            leftValue.setVisibility(View.GONE);
                        }
                    } else {
                        if (rightLabel != null) {
                            rightLabel.setVisibility(View.GONE);
                        }
                        if (rightValue != null) {
                            rightValue.setVisibility(View.VISIBLE);
                        }
                        if (leftValue != null) {
                            leftValue.setVisibility(View.VISIBLE);
                        }
                        String home_goal = match.getHome_goal();
                        String awayGoal = "0";
                        String homeGoal = home_goal != null ? match.getHome_goal() : "0";
                        if (match.getAway_goal() != null) {
                            awayGoal = match.getAway_goal();
                        }
                        if (rightValue != null) {
                            StringBuilder scoreBuilder = new StringBuilder();
                            scoreBuilder.append(homeGoal);
                            scoreBuilder.append(" - ");
                            scoreBuilder.append(awayGoal);
                            rightValue.setText(scoreBuilder.toString());
                        }
                        String statusWithAffix = match.getStatusWithAffix();
                        if (leftValue != null) {
                            leftValue.setText(statusWithAffix);
                            if (statusType == 2) {
                                leftValue.setTextColor(-6381922);
                            } else {
                                leftValue.setTextColor(-1754827);
                            }
                        }
                    }
                    // The odds and the goal line are filled only when all four text views exist.
                    // If any one is missing, none of the four is touched.
                    TextView homeText = matchInfoHolder.homeText;
                    if (homeText != null) {
                        TextView awayText = matchInfoHolder.awayText;
                        if (awayText != null) {
                            TextView bottomLeftText = matchInfoHolder.bottomLeftText;
                            if (bottomLeftText != null) {
                                TextView bottomRightText = matchInfoHolder.bottomRightText;
                                if (bottomRightText != null) {
                                    List<String> preOdds = match.getPreOdds();
                                    // Pre-match odds are used when the list has at least three
                                    // entries; entries 0, 1 and 2 fill the views that otherwise
                                    // take the win, draw and lose odds. A null or shorter list
                                    // falls back to those three fields.
                                    if (preOdds == null || preOdds.size() < 3) {
                                        homeText.setText(MatchInfoHolder.formatOdds(match.getWin_odds()));
                                        awayText.setText(MatchInfoHolder.formatOdds(match.getDraw_odds()));
                                        bottomLeftText.setText(MatchInfoHolder.formatOdds(match.getLose_odds()));
                                    } else {
                                        homeText.setText(MatchInfoHolder.formatOdds(preOdds.get(0)));
                                        awayText.setText(MatchInfoHolder.formatOdds(preOdds.get(1)));
                                        bottomLeftText.setText(MatchInfoHolder.formatOdds(preOdds.get(2)));
                                    }
                                    List<String> preGoalLine = match.getPreGoalLine();
                                    // The first pre-match goal line is preferred over the
                                    // goal_line field. A null line, an empty one or the literal
                                    // text "null" shows "-".
                                    String goal_line = (preGoalLine == null || preGoalLine.isEmpty()) ? match.getGoal_line() : preGoalLine.get(0);
                                    String goalLineText = "-";
                                    if (goal_line != null && !goal_line.isEmpty() && !goal_line.equals("null")) {
                                        // A split line such as "2,2.5" is shown as its midpoint
                                        if (goal_line.contains(",")) {
                                            try {
                                                String[] split = goal_line.split(",");
                                                // Only exactly two parts are averaged, printed with
                                                // two decimals: "2,2.5" gives (2 + 2.5) / 2 = 2.25,
                                                // shown as "2.25". Any other number of parts, or a
                                                // part that fails to parse, keeps the original text.
                                                goal_line = split.length == 2 ? String.format("%.2f", Double.valueOf((Double.parseDouble(split[0].trim()) + Double.parseDouble(split[1].trim())) / 2.0d)) : goal_line;
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        goalLineText = goal_line;
                                    }
                                    bottomRightText.setText(goalLineText);
                                }
                            }
                        }
                    }
                    TeamTrend teamTrend = match.getTeamTrend();
                    ViewGroup rowContainer = matchInfoHolder.rowContainer;
                    // Trend rows are added as child views, so the container is emptied first.
                    // Without this step a recycled holder would keep the previous match's rows and
                    // add more.
                    rowContainer.removeAllViews();
                    // Home trend rows come first. A full-width spacer 8 pixels high is added only
                    // when both the home and the away lists have entries, then the away rows
                    // follow. addRow's boolean marks home rows true and away rows false.
                    if (teamTrend != null && teamTrend.isValid()) {
                        List<TeamTrend.TrendItem> homeTrends = teamTrend.getHomeTrends();
                        if (homeTrends != null && !homeTrends.isEmpty()) {
                            for (TeamTrend.TrendItem trendItem : homeTrends) {
                                matchInfoHolder.addRow(context, trendItem.getDescription(), true);
                            }
                        }
                        List<TeamTrend.TrendItem> awayTrends = teamTrend.getAwayTrends();
                        if (homeTrends != null && !homeTrends.isEmpty() && awayTrends != null && !awayTrends.isEmpty()) {
                            View spacer = new View(context);
                            spacer.setLayoutParams(new LinearLayout.LayoutParams(-1, 8));
                            rowContainer.addView(spacer);
                        }
                        if (awayTrends != null && !awayTrends.isEmpty()) {
                            for (TeamTrend.TrendItem trendItem : awayTrends) {
                                matchInfoHolder.addRow(context, trendItem.getDescription(), false);
                            }
                        }
                    } else {
                        // With no valid trend, a single loading message is added as 12sp text with
                        // 4 pixels of padding above and below.
                        TextView emptyView = new TextView(context);
                        emptyView.setText(context.getString(R.string.team_trend_loading));
                        emptyView.setTextSize(12.0f);
                        emptyView.setTextColor(-6710887);
                        emptyView.setPadding(0, 4, 0, 4);
                        rowContainer.addView(emptyView);
                    }
                    // Taps go to ActionClickListener2, built here with the bound position, the
                    // code 9, the holder and the match.
                    matchInfoHolder.itemView.setOnClickListener(new ActionClickListener2(position, 9, matchInfoHolder, match));
                    return;
                }
                // setFooterText has already wrapped the footer for this kind, so the text is set
                // as it is; a null footer leaves the view empty.
                if (holder instanceof SingleTextHolder) {
                    ((SingleTextHolder) holder).text.setText((String) this.footerText);
                    return;
                }
                return;
            }
            case 5: {
                CompactMatchViewHolder compactMatchViewHolder = (CompactMatchViewHolder) holder;
                // secondary is the Context for this kind; it is used for the count string and both
                // drawable lookups below.
                LeagueInfo leagueInfo = (LeagueInfo) ((List) this.items).get(position);
                compactMatchViewHolder.homeName.setText(leagueInfo.leagueName);
                TextView awayName = compactMatchViewHolder.awayName;
                String countryName;
                // The country subtitle is hidden when the view is missing or the country is null
                // or empty, and shown otherwise. Both states are set because rows are recycled.
                if (awayName == null || (countryName = leagueInfo.countryName) == null || countryName.isEmpty()) {
                    if (awayName != null) {
                        awayName.setVisibility(View.GONE);
                    }
                } else {
                    awayName.setText(leagueInfo.countryName);
                    awayName.setVisibility(View.VISIBLE);
                }
                Context context = (Context) this.secondary;
                TextView timeText = compactMatchViewHolder.timeText;
                int matchCount = leagueInfo.matchCount;
                // The match count appears only when positive. A count of 0 hides the view, and 7
                // fills R.string.league_count with 7.
                if (timeText == null || matchCount <= 0) {
                    if (timeText != null) {
                        timeText.setVisibility(View.GONE);
                    }
                } else {
                    timeText.setText(context.getString(R.string.league_count, Integer.valueOf(matchCount)));
                    timeText.setVisibility(View.VISIBLE);
                }
                // The icon falls back in three steps. First a league drawable named from the
                // league id (id 39 gives "league39"), then the country flag "counat" plus the
                // country id, then the launcher foreground.
                int identifier = context.getResources().getIdentifier("league" + String.valueOf(leagueInfo.leagueId), "drawable", context.getPackageName());
                ImageView icon = compactMatchViewHolder.icon;
                if (identifier != 0) {
                    icon.setImageResource(identifier);
                } else {
                    int countryIdentifier = context.getResources().getIdentifier("counat" + String.valueOf(leagueInfo.countryId), "drawable", context.getPackageName());
                    if (countryIdentifier != 0) {
                        icon.setImageResource(countryIdentifier);
                    } else {
                        icon.setImageResource(R.drawable.ic_launcher_foreground);
                    }
                }
                // Taps go to ActionClickListener2 with this adapter, the code 10 and the league.
                compactMatchViewHolder.itemView.setOnClickListener(new ActionClickListener2(this, 10, leagueInfo));
                return;
            }
            default: {
                // Default kinds show odds rows. As in kinds 2 and 4, the holder class decides
                // between a match row and the footer.
                if (holder instanceof OddsRowViewHolder) {
                    Match match = (Match) ((List) this.items).get(position);
                    OddsRowViewHolder oddsRowViewHolder = (OddsRowViewHolder) holder;
                    Context context = oddsRowViewHolder.itemView.getContext();
                    String league = match.getLeague();
                    TextView leagueView = oddsRowViewHolder.leagueView;
                    leagueView.setText(league);
                    // The flag lookup is the same as for the other match rows.
                    int identifier = context.getResources().getIdentifier("counat" + String.valueOf(match.getCountry_id()), "drawable", context.getPackageName());
                    ImageView logoView = oddsRowViewHolder.logoView;
                    if (identifier != 0) {
                        logoView.setImageResource(identifier);
                    } else {
                        logoView.setImageResource(R.drawable.ic_launcher_foreground);
                    }
                    DateTime start_time = match.getStart_time();
                    String timeText = "-";
                    if (start_time != null) {
                        try {
                            oddsRowViewHolder.itemView.getContext();
                            String formatted = start_time.toString("MM-dd HH:mm");
                            timeText = formatted.isEmpty() ? "-" : formatted;
                        } catch (Exception ignored) {
                        }
                    }
                    // The time goes to homeView, the home team to timeView and the away team to
                    // scoreView.
                    oddsRowViewHolder.homeView.setText(timeText);
                    oddsRowViewHolder.timeView.setText(match.getHome());
                    oddsRowViewHolder.scoreView.setText(match.getAway());
                    int statusType = match.getStatusType();
                    View statusView = oddsRowViewHolder.statusView;
                    TextView oddsA = oddsRowViewHolder.oddsA;
                    TextView awayView = oddsRowViewHolder.awayView;
                    // Status 0 shows statusView and hides the score (oddsA) and the status text
                    // (awayView). Other statuses reverse this, with the same "0" defaults and
                    // status 2 colour rule as the other match rows.
                    if (statusType == 0) {
                        if (statusView != null) {
                            statusView.setVisibility(View.VISIBLE);
                        }
                        if (oddsA != null) {
                            oddsA.setVisibility(View.GONE);
                        }
                        if (awayView != null) {
                            awayView.setVisibility(View.GONE);
                        }
                    } else {
                        if (statusView != null) {
                            statusView.setVisibility(View.GONE);
                        }
                        if (oddsA != null) {
                            oddsA.setVisibility(View.VISIBLE);
                        }
                        if (awayView != null) {
                            awayView.setVisibility(View.VISIBLE);
                        }
                        String home_goal = match.getHome_goal();
                        String awayGoal = "0";
                        String homeGoal = home_goal != null ? match.getHome_goal() : "0";
                        if (match.getAway_goal() != null) {
                            awayGoal = match.getAway_goal();
                        }
                        if (oddsA != null) {
                            StringBuilder scoreBuilder = new StringBuilder();
                            scoreBuilder.append(homeGoal);
                            scoreBuilder.append(" - ");
                            scoreBuilder.append(awayGoal);
                            oddsA.setText(scoreBuilder.toString());
                        }
                        String statusWithAffix = match.getStatusWithAffix();
                        if (awayView != null) {
                            awayView.setText(statusWithAffix);
                            if (statusType == 2) {
                                awayView.setTextColor(-6381922);
                            } else {
                                awayView.setTextColor(-1754827);
                            }
                        }
                    }
                    OddsMovement oddsMovement = match.getOddsMovement();
                    TextView oddsH = oddsRowViewHolder.oddsH;
                    TextView oddsF = oddsRowViewHolder.oddsF;
                    TextView oddsD = oddsRowViewHolder.oddsD;
                    TextView oddsB = oddsRowViewHolder.oddsB;
                    TextView oddsG = oddsRowViewHolder.oddsG;
                    TextView oddsE = oddsRowViewHolder.oddsE;
                    TextView oddsC = oddsRowViewHolder.oddsC;
                    // Without valid movement data, the open columns (oddsB, oddsD, oddsF) and the
                    // close columns (oddsC, oddsE, oddsG) both show the current win, draw and lose
                    // odds. The close columns get a fixed neutral colour, which clears any change
                    // colour left from an earlier row, and oddsH shows "-".
                    if (oddsMovement == null || !oddsMovement.isValid()) {
                        String win_odds = match.getWin_odds();
                        String draw_odds = match.getDraw_odds();
                        String lose_odds = match.getLose_odds();
                        oddsB.setText(OddsRowViewHolder.formatOdds(win_odds));
                        oddsD.setText(OddsRowViewHolder.formatOdds(draw_odds));
                        oddsF.setText(OddsRowViewHolder.formatOdds(lose_odds));
                        oddsC.setText(OddsRowViewHolder.formatOdds(win_odds));
                        oddsE.setText(OddsRowViewHolder.formatOdds(draw_odds));
                        oddsG.setText(OddsRowViewHolder.formatOdds(lose_odds));
                        oddsC.setTextColor(-10066330);
                        oddsE.setTextColor(-10066330);
                        oddsG.setTextColor(-10066330);
                        oddsH.setText("-");
                    } else {
                        // With movement data, the open and close values come from OddsMovement.
                        // Each close value is coloured by OddsRowViewHolder.setChangeColor from
                        // its own drop, and oddsH shows the largest drop followed by a percent
                        // sign.
                        oddsB.setText(oddsMovement.getWinOpenStr());
                        oddsD.setText(oddsMovement.getDrawOpenStr());
                        oddsF.setText(oddsMovement.getLoseOpenStr());
                        oddsC.setText(oddsMovement.getWinCloseStr());
                        OddsRowViewHolder.setChangeColor(oddsC, oddsMovement.getWinDrop());
                        oddsE.setText(oddsMovement.getDrawCloseStr());
                        OddsRowViewHolder.setChangeColor(oddsE, oddsMovement.getDrawDrop());
                        oddsG.setText(oddsMovement.getLoseCloseStr());
                        OddsRowViewHolder.setChangeColor(oddsG, oddsMovement.getLoseDrop());
                        oddsH.setText(oddsMovement.getMaxDrop() + "%");
                    }
                    // Taps go to ActionClickListener2 with the bound position, the code 14, the
                    // holder and the match.
                    oddsRowViewHolder.itemView.setOnClickListener(new ActionClickListener2(position, 14, oddsRowViewHolder, match));
                    return;
                }
                // setFooterText has already wrapped the footer text for these kinds.
                if (holder instanceof SimpleTextHolder) {
                    ((SimpleTextHolder) holder).textView.setText((String) this.footerText);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Inflates and wires the holder for a kind and view type; the class returned must match the
     * cast in onBindViewHolder. Layouts are inflated with attachToRoot false because RecyclerView
     * attaches each row itself and needs only the parent's layout params. Kinds 0, 3 and 5 inflate
     * with the Context in secondary, kind 1 with the parent's context, and kinds 2, 4 and the
     * default through AppHelpers.inflateWithContextOf with the parent.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (this.kind) {
            case 0: {
                View view = LayoutInflater.from((Context) this.secondary).inflate(R.layout.item_card_stats_row, viewGroup, false);
                StatsRowHolder statsRowHolder = new StatsRowHolder(view);
                // The child views are found once here, so binding each scrolled row does no
                // findViewById lookups.
                statsRowHolder.nameView = (TextView) view.findViewById(R.id.tv_card_rank);
                ImageView logoView = (ImageView) view.findViewById(R.id.iv_card_logo);
                statsRowHolder.dateView = (TextView) view.findViewById(R.id.tv_card_team_name);
                statsRowHolder.scoreView = (TextView) view.findViewById(R.id.tv_card_played);
                statsRowHolder.statusView = (TextView) view.findViewById(R.id.tv_card_avg_red);
                statsRowHolder.detailView = (TextView) view.findViewById(R.id.tv_card_avg_yellow);
                return statsRowHolder;
            }
            case 1: {
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                // Both header types share the plain layout. Types 2 and 4, the lower and upper
                // name cards, share the card layout.
                if (viewType == 1 || viewType == 3) {
                    View view = inflater.inflate(R.layout.item_card_plain, viewGroup, false);
                    PlainViewHolder plainViewHolder = new PlainViewHolder(view);
                    plainViewHolder.titleView = (TextView) view.findViewById(R.id.tv_plain_title);
                    plainViewHolder.subtitleView = (TextView) view.findViewById(R.id.tv_plain_subtitle);
                    plainViewHolder.valueView = (TextView) view.findViewById(R.id.tv_plain_value);
                    plainViewHolder.extraView = (TextView) view.findViewById(R.id.tv_plain_extra);
                    return plainViewHolder;
                }
                View view = inflater.inflate(R.layout.item_card_game, viewGroup, false);
                CardViewHolder cardViewHolder = new CardViewHolder(view);
                cardViewHolder.card = (CardView) view.findViewById(R.id.vile_card);
                cardViewHolder.titleView = (TextView) view.findViewById(R.id.tv_card_title);
                cardViewHolder.iconView = (ImageView) view.findViewById(R.id.iv_card_icon);
                return cardViewHolder;
            }
            case 2: {
                // Type 1 is the footer and gets a holder with one text view. Every other type gets
                // a full match row, whose constructor receives this adapter and the view.
                if (viewType == 1) {
                    View view = AppHelpers.inflateWithContextOf(viewGroup, R.layout.item_result_row, viewGroup, false);
                    TextHolder textHolder = new TextHolder(view);
                    textHolder.textView = (TextView) view.findViewById(R.id.tv_result_text);
                    return textHolder;
                }
                View view = AppHelpers.inflateWithContextOf(viewGroup, R.layout.item_corner_match, viewGroup, false);
                return new MatchRowViewHolder(this, view);
            }
            case 3: {
                View view = LayoutInflater.from((Context) this.secondary).inflate(R.layout.item_league_simple, viewGroup, false);
                TextPairHolder textPairHolder = new TextPairHolder(view);
                textPairHolder.leftText = (TextView) view.findViewById(R.id.tv_item_text);
                textPairHolder.rightText = (TextView) view.findViewById(R.id.tv_item_value);
                return textPairHolder;
            }
            case 4: {
                // Same split as kind 2: footer holder for type 1, trend match row for everything
                // else.
                if (viewType == 1) {
                    View view = AppHelpers.inflateWithContextOf(viewGroup, R.layout.item_result_row, viewGroup, false);
                    SingleTextHolder singleTextHolder = new SingleTextHolder(view);
                    singleTextHolder.text = (TextView) view.findViewById(R.id.tv_result_text);
                    return singleTextHolder;
                }
                View view = AppHelpers.inflateWithContextOf(viewGroup, R.layout.item_trend_match, viewGroup, false);
                return new MatchInfoHolder(this, view);
            }
            case 5: {
                View view = LayoutInflater.from((Context) this.secondary).inflate(R.layout.item_list_row_ios, viewGroup, false);
                CompactMatchViewHolder compactMatchViewHolder = new CompactMatchViewHolder(view);
                compactMatchViewHolder.icon = (ImageView) view.findViewById(R.id.iv_item_icon);
                compactMatchViewHolder.homeName = (TextView) view.findViewById(R.id.tv_item_text);
                compactMatchViewHolder.awayName = (TextView) view.findViewById(R.id.tv_item_subtitle);
                compactMatchViewHolder.timeText = (TextView) view.findViewById(R.id.tv_item_value);
                ImageView arrowView = (ImageView) view.findViewById(R.id.iv_item_arrow);
                return compactMatchViewHolder;
            }
            default: {
                // Same split for the default kinds: footer holder for type 1, odds match row
                // otherwise.
                if (viewType == 1) {
                    View view = AppHelpers.inflateWithContextOf(viewGroup, R.layout.item_result_row, viewGroup, false);
                    SimpleTextHolder simpleTextHolder = new SimpleTextHolder(view);
                    simpleTextHolder.textView = (TextView) view.findViewById(R.id.tv_result_text);
                    return simpleTextHolder;
                }
                View view = AppHelpers.inflateWithContextOf(viewGroup, R.layout.item_odds_match, viewGroup, false);
                return new OddsRowViewHolder(this, view);
            }
        }
    }

    /**
     * Replaces the footer text and tells RecyclerView about the footer row alone instead of
     * redrawing the whole list. Null or empty text removes the footer in every kind. Kind 2 stores
     * the raw text. Kind 4 and the default kinds first wrap it in R.string.list_footer through
     * MyApplication.appContext, so their bind code can show it directly.
     */
    public void setFooterText(String text) {
        switch (this.kind) {
            case 2:
                // The count is taken before the change so notifyFooterChange can compare. With 4
                // matches and no footer it is 4, and 5 after a footer is added.
                int countBefore = getItemCount();
                this.footerText = (text == null || text.isEmpty()) ? null : text;
                // The footer row is reported as inserted, removed or changed.
                notifyFooterChange(countBefore);
                break;
            case 4:
                // Kind 4 works out whether a footer row was visible before and after, rather than
                // comparing counts. With no matches there is no footer row either way, and nothing
                // is notified.
                int hadFooter = ((String) this.footerText) != null && getItemCount() > 0 ? 1 : 0;
                if (text != null && !text.isEmpty()) {
                    text = MyApplication.appContext.getString(R.string.list_footer, text);
                } else {
                    text = null;
                }
                this.footerText = text;
                int hasFooter = ((String) this.footerText) != null && getItemCount() > 0 ? 1 : 0;
                ArrayList matches = (ArrayList) this.secondary;
                // The footer row sits right after the last match
                if (hadFooter != 0 && hasFooter == 0) {
                    // The footer sat at matches.size(), so with 3 matches index 3 is reported
                    // removed.
                    notifyItemRangeRemoved(matches.size(), 1);
                    break;
                } else if (hadFooter == 0 && hasFooter != 0) {
                    notifyItemInserted(matches.size());
                    break;
                } else if (hasFooter != 0 && getItemCount() > 0) {
                    notifyItemChanged(getItemCount() - 1);
                    break;
                }
                break;
            default:
                // Same flow as kind 2, except that the stored text is already wrapped for display.
                int rowsBefore = getItemCount();
                if (text != null && !text.isEmpty()) {
                    text = MyApplication.appContext.getString(R.string.list_footer, text);
                } else {
                    text = null;
                }
                this.footerText = text;
                notifyFooterChange(rowsBefore);
                break;
        }
    }

    /** Reports the footer row, the last row, as inserted, removed or changed after footerText is set. */
    private void notifyFooterChange(int rowsBefore) {
        // A grown count means a footer was added at the old count, so 4 → 5 inserts at 4. A shrunk
        // count means it was removed, so 5 → 4 removes index 4, the new count. An equal, non-zero
        // count redraws the last row in case the footer text changed. An empty list gives 0 both
        // times and notifies nothing, which matches getItemCount hiding the footer for an empty
        // list.
        int rowsAfter = getItemCount();
        if (rowsAfter > rowsBefore) {
            notifyItemInserted(rowsBefore);
        } else if (rowsAfter < rowsBefore) {
            notifyItemRemoved(rowsAfter);
        } else if (rowsAfter > 0) {
            notifyItemChanged(rowsAfter - 1);
        }
    }
}
