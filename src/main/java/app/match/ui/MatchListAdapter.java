/*
 * Turns a list of Match objects into the rows a RecyclerView shows. buildDisplayList drops nulls,
 * sorts, and for league or hour order puts the matches in groups under header rows; every data
 * change, fold or header click rebuilds displayItems and tells the view what moved. RowHolder
 * binds match rows, and its look depends on settings that loadSettings reads from the "UserConfig"
 * preferences before the first match row is created. The match menu, remark saving and the
 * note-tag chips of the remarks dialog hang off the rows. A successful remark write updates the
 * matching rows in place with a "remarks_changed" payload, so only their team-name style is
 * redrawn. Some fields are other names for one setting, read through currentSort and
 * currentClickListener, and two are the same object under two names.
 */
package app.match.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.alerts.SportsHelper;
import app.feature.MatchInfo;
import app.feature.NoteTagManager;
import app.http.NetworkTaskManager;
import app.http.TaskRunnable;
import app.prefs.UserProfileHolder;

import com.google.android.flexbox.FlexboxLayout;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchEvent;
import com.zenlanor.sports.Model.RecycleHourModel;
import com.zenlanor.sports.Model.RecycleLeagueModel;
import com.zenlanor.sports.Model.RecycleMatchListModel;
import com.zenlanor.sports.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * The match list: groups the matches under league or hour headers (a header click folds its group),
 * sorts them, and draws each match as a row in the layout mode chosen in the match-list settings.
 * Rows open the match through the callback; their arrow opens the match menu (favourite, remarks,
 * details, publish, alert).
 */
public class MatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The view type of the row a search miss shows. */
    public static final int VIEWTYPE_SEARCH_MISS = 100;

    /** Full data as last applied. */
    public ArrayList<Match> items;
    /** Source list a MatchFilter searches. */
    public ArrayList<Match> sourceItems;
    /** The matches shown, after the filter. */
    public final ArrayList<Match> sourceMatches = new ArrayList<>();
    /** Header and match rows as drawn. */
    public ArrayList<RecycleMatchListModel> displayItems = new ArrayList<>();

    /** Match id to shown (true) or folded under its header (false); the callers use both names. */
    public final HashMap<String, Boolean> itemVisibility = new HashMap<>();
    /**
     * Same map object as itemVisibility, not a copy: a put through either name is seen by
     * buildDisplayList and bindHeader.
     */
    public final HashMap<String, Boolean> expandedStates = itemVisibility;
    /** Queued list actions: "reload" redraws the whole list on the next data. Both names are used. */
    public final ArrayList<String> pendingActions = new ArrayList<>();
    /**
     * Same list object as pendingActions; applyNewData consumes one "reload" entry per call.
     */
    public final ArrayList<String> commands = pendingActions;

    /** The order and grouping ("time", "league", "time_asc", "time_desc", "fav_time_desc" ...), under the callers' names. */
    public String sortMode;
    /**
     * currentSort takes the first non-null of sortMode, groupBy, sortKey and sortType, in that
     * order, so a later name has no effect while an earlier one is set.
     */
    public String sortKey;
    public String sortType;
    public String groupBy;

    /** Row click receivers, under the callers' names; the first one set is used. */
    public MatchClickListener callback;
    /**
     * currentClickListener tries callback, then clickListener, then this one; the first match-row
     * bind copies the winner into callback, and after that the other two are ignored.
     */
    public MatchClickListener clickListener;
    public MatchClickListener onMatchClickListener;
    /**
     * When false, binding sets no click on the whole row, but the arrow still gets its listener.
     */
    public boolean clickEnabled = true;

    /** Removes favourites on the favourites page. */
    public UserProfileHolder vipManager;

    /**
     * Either of these false makes applyNewData skip DiffUtil and redraw everything.
     */
    public boolean animateItems = true;
    public boolean animateChanges = true;
    /** Layout mode one (set by the pages as wideLayout or compactMode). */
    public boolean wideLayout;
    /**
     * loadSettings overwrites compactMode from the stored layout mode but never touches
     * wideLayout, so a page that sets wideLayout always gets the mode-one layout.
     */
    public boolean compactMode;
    /** False makes the next bind read the match-list settings again. */
    public boolean compactModeLoaded;
    /**
     * loadSettings returns at once only when both flags are true.
     */
    public boolean prefsLoaded;
    /**
     * Forces the timeline off whatever the settings say; both loadSettings and the bind check it.
     */
    public boolean timelineDisabled;
    /**
     * When true, the row time includes the year.
     */
    public boolean showDate;
    /** Remarks are searched too. */
    public boolean dirty;
    public boolean showHeader = true;
    /** Page type for the settings: 1 schedule; scheduleType 2 favourites; else the match list. */
    public int listType;
    /**
     * scheduleType 2 wins over listType 1 when both are set.
     */
    public int scheduleType;
    public int rangeMode;
    public int sportType;
    public int filterMode;

    /** Settings read from "UserConfig". */
    public boolean showTimeline = true;
    /**
     * Column keys are split from a comma list with no trimming, so a stored " goal" would not
     * match "goal".
     */
    public Set<String> oddsColumns = new HashSet<>();
    /** 1 shows the odds under a row, 2 the live figures of liveColumns. */
    public int dataSection = 1;
    /**
     * The keys appendLive checks. The default is attack, danger, shot and shot_on, so shot_off and
     * possession stay hidden until stored.
     */
    public Set<String> liveColumns = new HashSet<>();

    /**
     * An ArrayList argument becomes items itself, so later changes to the caller's list reach
     * items; any other List is copied. The sort fields are still null here, so the first display
     * list is the non-null matches in the given order, with no headers.
     */
    public MatchListAdapter(List<Match> matches) {
        this.items = matches instanceof ArrayList ? (ArrayList<Match>) matches : new ArrayList<>(matches);
        this.sourceItems = new ArrayList<>(this.items);
        this.sourceMatches.addAll(this.items);
        this.displayItems = buildDisplayList();
    }

    /**
     * Converts dp to whole pixels with the display density, e.g. 8 dp at density 2.0 gives 16 px,
     * rounded to the nearest pixel.
     */
    public static int dipToPxRounded(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** Replaces the selection, or inserts at the cursor. */
    public static void insertTextAtCursor(EditText editText, String text) {
        // Either argument null makes this a no-op.
        if (editText == null || text == null) return;
        Editable editable = editText.getText();
        // Selection bounds are -1 when the field has no cursor, so they are clamped to 0, which
        // inserts at the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // min and max put the bounds in order because a selection dragged backwards has its start
        // after its end; e.g. start 7 and end 3 replace characters 3 to 7.
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    public final String currentSort() {
        if (sortMode != null) return sortMode;
        if (groupBy != null) return groupBy;
        if (sortKey != null) return sortKey;
        return sortType;
    }

    public final MatchClickListener currentClickListener() {
        if (callback != null) return callback;
        if (clickListener != null) return clickListener;
        return onMatchClickListener;
    }

    /** New data: shown as is, the list redrawn in full when "reload" is queued, else by its changes. */
    public void applyNewData(ArrayList matches) {
        // The old list is kept before the rebuild. buildDisplayList returns a new list, so this
        // one still describes what the view shows and DiffUtil can compare the two.
        ArrayList<RecycleMatchListModel> old = displayItems;
        items = new ArrayList<>(matches);
        sourceItems = new ArrayList<>(items);
        sourceMatches.clear();
        sourceMatches.addAll(items);
        displayItems = buildDisplayList();
        // ArrayList.remove(Object) drops only the first "reload" and reports whether it was there,
        // so two queued reloads cover two calls.
        boolean reload = pendingActions.remove("reload");
        // DiffUtil needs both lists; when either is empty, or animations are off, a full redraw is
        // used instead.
        if (reload || !animateItems || !animateChanges || old.isEmpty() || displayItems.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        dispatchChanges(old, displayItems);
    }

    /**
     * Queues "reload" just before applyNewData consumes it, so every call through setData,
     * setItems or setMatches redraws the whole list without diffing.
     */
    public void setData(ArrayList<Match> matches) {
        pendingActions.add("reload");
        applyNewData(matches);
    }

    public void setItems(List<Match> matches) {
        // Copied, so items never is the caller's list.
        setData(new ArrayList<>(matches));
    }

    public void setMatches(ArrayList matches) {
        setData(matches);
    }

    public void setShowHeader(boolean show) {
        showHeader = show;
        // Headers appear only in league or hour order, so toggling this changes the row count and
        // positions; that needs a full redraw.
        displayItems = buildDisplayList();
        notifyDataSetChanged();
    }

    /** Unfolds (true) or folds (false) every group. */
    public void setAllVisibility(boolean visible) {
        // Walks items, not the displayed rows, so folded and unfolded groups alike get the state;
        // matches without an id are skipped and stay shown by default.
        for (Match match : items) {
            if (match != null && match.getId() != null) {
                itemVisibility.put(match.getId(), visible);
            }
        }
        displayItems = buildDisplayList();
        notifyDataSetChanged();
    }

    public void setAllExpanded(boolean expanded) {
        setAllVisibility(expanded);
    }

    public void setExpandAll(boolean expanded) {
        setAllVisibility(expanded);
    }

    /** Redraws one row with a payload such as "remarks_changed". */
    public void markChanged(int position, String payload) {
        // The payload reaches the three-argument onBindViewHolder, where "remarks_changed" redraws
        // only the team-name style.
        notifyItemChanged(position, payload);
    }

    private void dispatchChanges(final List<RecycleMatchListModel> oldList, final List<RecycleMatchListModel> newList) {
        // calculateDiff runs on the calling thread and compares positions of both lists; the
        // result is applied to this adapter as insert, remove, move and change notifications.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                // isSamItem and isSameContent belong to the row model: item identity decides
                // moves, and content equality decides whether a kept row is bound again.
                return oldList.get(oldPosition).isSamItem(newList.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldList.get(oldPosition).isSameContent(newList.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    /** Sorts the shown matches and puts a header over each league or hour; folded groups keep only their header. */
    public ArrayList<RecycleMatchListModel> buildDisplayList() {
        // Null matches are dropped here, so they never reach the sort or a row.
        ArrayList<Match> matches = new ArrayList<>();
        for (Match match : sourceMatches) {
            if (match != null) matches.add(match);
        }
        String sort = currentSort();
        // A match without a start time counts as 0 ms, so it sorts first in ascending order and
        // last in descending order.
        Comparator<Match> byTime = new Comparator<Match>() {
            @Override
            public int compare(Match a, Match b) {
                return Long.compare(startMillis(a), startMillis(b));
            }
        };
        // Collections.sort is stable, so matches with the same start keep their source order in
        // both directions.
        if ("time_desc".equals(sort) || "fav_time_desc".equals(sort)) {
            Collections.sort(matches, Collections.reverseOrder(byTime));
        } else if (sort != null && !"last".equals(sort)) {
            Collections.sort(matches, byTime);
        }
        ArrayList<RecycleMatchListModel> rows = new ArrayList<>();
        boolean byLeague = "league".equals(sort);
        boolean byHour = "time".equals(sort);
        // Without headers the sorted matches are the rows themselves, since Match is itself a row
        // model.
        if (!showHeader || (!byLeague && !byHour)) {
            rows.addAll(matches);
            return rows;
        }
        // LinkedHashMap keeps groups in the order their first match appears in the sorted list, so
        // each league sits where its earliest match would.
        LinkedHashMap<String, List<Match>> groups = new LinkedHashMap<>();
        for (Match match : matches) {
            // The league key joins id and name, so two leagues with one name but different ids
            // stay apart; a null id becomes the text "null". In hour mode, kick-offs at 14:05 and
            // 14:50 on the same day both give the 14:00 key.
            String key = byLeague ? match.getLeague_id() + "|" + match.getLeague() : hourOf(match);
            List<Match> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(match);
        }
        for (List<Match> group : groups.values()) {
            // Each group has at least one match, because a key is only created when a match is
            // added.
            Match first = group.get(0);
            List<String> ids;
            if (byLeague) {
                RecycleLeagueModel header = new RecycleLeagueModel(first.getLeague(), first.getLeague_id(), first.getCountry_id());
                // Under the ascending sort this is the earliest start in the league.
                header.startTime = first.getStartTimeString();
                ids = header.match_id_list;
                rows.add(header);
            } else {
                RecycleHourModel header = new RecycleHourModel(hourOf(first));
                ids = header.match_id_list;
                rows.add(header);
            }
            // A group is folded if any of its matches is stored as false; ids with no entry count
            // as shown.
            boolean shown = true;
            for (Match match : group) {
                ids.add(match.getId());
                Boolean visible = itemVisibility.get(match.getId());
                if (visible != null && !visible) shown = false;
            }
            // The header is added either way, so a folded group still shows its title and count.
            if (shown) rows.addAll(group);
        }
        return rows;
    }

    private static long startMillis(Match match) {
        // A missing start time maps to 0 here and to the empty key in hourOf.
        return match.getStart_time() == null ? 0L : match.getStart_time().getMillis();
    }

    private static String hourOf(Match match) {
        // All matches without a start time share the "" key and one header with an empty title.
        return match.getStart_time() == null ? "" : match.getStart_time().toString("MM-dd HH:00");
    }

    /**
     * A search that matches none of the loaded matches: the list shows one row that says so. Only this
     * class draws it; MatchListAdapter2 binds every position as a row of displayItems.
     */
    public final boolean searchMissed() {
        // The exact class check leaves subclasses out. displayItems is empty while sourceItems has
        // entries when the shown list has been narrowed to nothing, or when every loaded match is
        // null.
        return getClass() == MatchListAdapter.class && displayItems.isEmpty() && sourceItems != null && !sourceItems.isEmpty();
    }

    @Override
    public int getItemCount() {
        // A miss shows one row for the message, which needs no data.
        return searchMissed() ? 1 : displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (searchMissed()) return VIEWTYPE_SEARCH_MISS;
        RecycleMatchListModel item = displayItems.get(position);
        if (item instanceof RecycleLeagueModel || item instanceof RecycleHourModel) {
            // Hour headers share the league view type, so both are built as IconRowHolder;
            // bindHeader tells them apart.
            return RecycleMatchListModel.VIEWTYPE_LEAGUE;
        }
        return RecycleMatchListModel.VIEWTYPE_MATCH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEWTYPE_SEARCH_MISS) {
            // An anonymous holder, as the miss row has nothing to bind.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_match_list_search_miss, parent, false)) {
            };
        }
        if (viewType == RecycleMatchListModel.VIEWTYPE_LEAGUE) {
            return new IconRowHolder(inflater.inflate(R.layout.item_match_list_header, parent, false));
        }
        // The layout choice depends on compactMode, which loadSettings sets, so the settings are
        // read before the first match row is inflated.
        loadSettings(parent.getContext());
        boolean modeOne = wideLayout || compactMode;
        View view = inflater.inflate(modeOne ? R.layout.view_match_list_mode1_item
                : R.layout.view_match_list_mode2_item, parent, false);
        // Both layouts share the match view type, and the holder records which layout it was built
        // from.
        return new RowHolder(view, modeOne);
    }

    /** Reads the layout mode, timeline and odds columns of this page type from the match-list settings. */
    public final void loadSettings(Context context) {
        // Settings are read once; clearing compactModeLoaded or prefsLoaded makes the next created
        // match row read them again.
        if (compactModeLoaded && prefsLoaded) return;
        SharedPreferences prefs = context.getSharedPreferences("UserConfig", 0);
        // Key prefix "favorite", "schedule" or "match"; e.g. scheduleType 2 reads
        // "pref_favorite_layout_mode".
        String page = scheduleType == 2 ? "favorite" : listType == 1 ? "schedule" : "match";
        // With sync-today on, a favourites or schedule page reads the match page's keys, e.g.
        // "pref_match_layout_mode".
        if (!"match".equals(page) && prefs.getBoolean("pref_" + page + "_sync_today", false)) {
            page = "match";
        }
        // Only a stored 1 means mode one; the default 2 and any other value give mode two.
        compactMode = prefs.getInt("pref_" + page + "_layout_mode", 2) == 1;
        // The timeline is on by default only for the match page.
        showTimeline = !timelineDisabled && prefs.getBoolean("pref_" + page + "_show_timeline", "match".equals(page));
        // The default has no "wdl", so win/draw/lose odds appear only once stored. An empty stored
        // string gives a set holding "", which matches no column.
        oddsColumns = new HashSet<>(Arrays.asList(prefs.getString("pref_" + page + "_odds_cols", "handicap,goal,corner").split(",")));
        dataSection = prefs.getInt("pref_" + page + "_data_section", 1);
        liveColumns = new HashSet<>(Arrays.asList(prefs.getString("pref_" + page + "_live_cols", "attack,danger,shot,shot_on").split(",")));
        compactModeLoaded = true;
        prefsLoaded = true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A remarks change only redraws the remarks mark.
        if (payloads.contains("remarks_changed") && holder instanceof RowHolder && position < displayItems.size()) {
            // A RowHolder is only created for match rows, so the row at this position is a Match.
            Match match = (Match) displayItems.get(position);
            ((RowHolder) holder).bindRemarks(match);
            return;
        }
        // Any other payload, or none, binds the row in full.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards the miss row: its single position is past the end of the empty displayItems, so
        // it stays as inflated.
        if (position >= displayItems.size()) return;
        RecycleMatchListModel item = displayItems.get(position);
        if (holder instanceof IconRowHolder) {
            bindHeader((IconRowHolder) holder, item);
            return;
        }
        if (holder instanceof MatchViewHolder && item instanceof Match) {
            // MatchListAdapter2 (Kemusan) holds its matches in a MatchViewHolder: the time, league,
            // teams and score above the match's entries.
            Match match = (Match) item;
            MatchViewHolder row = (MatchViewHolder) holder;
            // A match that has not started shows blank scores.
            boolean started = !match.isMatchNotStarted();
            row.matchTime.setText(match.getStartTimeString());
            row.leagueInfo.setText(match.getLeague());
            row.homeName.setText(match.getHome());
            row.awayName.setText(match.getAway());
            row.homeScore.setText(started ? match.getHome_goal() : "");
            row.awayScore.setText(started ? match.getAway_goal() : "");
            return;
        }
        if (!(holder instanceof RowHolder) || !(item instanceof Match)) return;
        // Set on the first match-row bind; once callback is set, later changes to clickListener or
        // onMatchClickListener are not used.
        if (callback == null) callback = currentClickListener();
        Match match = (Match) item;
        RowHolder row = (RowHolder) holder;
        row.bind(match);
        if (clickEnabled) {
            // The whole row gets 0 and the arrow gets 1; that argument is the only difference
            // between the two listeners.
            row.itemView.setOnClickListener(new MatchClickListener2(this, match, position, 0));
        }
        if (row.arrow != null) {
            row.arrow.setOnClickListener(new MatchClickListener2(this, match, position, 1));
        }
        if (row.timeline != null) {
            // A match that has not started gets no bar, and GONE also frees its space.
            boolean drawTimeline = showTimeline && !timelineDisabled && !match.isMatchNotStarted();
            row.timeline.setVisibility(drawTimeline ? View.VISIBLE : View.GONE);
            if (drawTimeline) {
                // Drawn once the bar has its width.
                row.timeline.post(new TaskRunnable(this, row.itemView.getContext(), row.timeline, match, 7));
            }
        }
    }

    private void bindHeader(IconRowHolder holder, RecycleMatchListModel item) {
        List<String> ids;
        String title;
        if (item instanceof RecycleLeagueModel) {
            title = ((RecycleLeagueModel) item).content;
            ids = ((RecycleLeagueModel) item).match_id_list;
        } else {
            title = ((RecycleHourModel) item).content;
            ids = ((RecycleHourModel) item).match_id_list;
        }
        if (holder.titleView != null) holder.titleView.setText(title);
        if (holder.badgeView != null) holder.badgeView.setText(String.valueOf(ids.size()));
        // Only the first id is read. A header click writes the same state to all ids, so after any
        // toggle through the header they agree.
        boolean shown = ids.isEmpty() || itemVisibility.getOrDefault(ids.get(0), Boolean.TRUE);
        // Rotation is 0 when shown and -90 degrees when folded.
        if (holder.iconView != null) holder.iconView.setRotation(shown ? 0f : -90f);
        if (holder.subtitleView != null) {
            holder.subtitleView.setVisibility(View.GONE);
        }
        if (item instanceof RecycleLeagueModel) {
            // League headers hand the toggle to ExpandClickListener; hour headers handle it in the
            // lambda below.
            holder.itemView.setOnClickListener(new ExpandClickListener(this, holder, item, 0));
        } else {
            holder.itemView.setOnClickListener(v -> {
                // shown is the state at bind time. The full redraw binds the header again, so the
                // next click sees the new state. Example: clicking a shown group of three stores
                // three false entries and leaves only the header.
                for (String id : ids) itemVisibility.put(id, !shown);
                displayItems = buildDisplayList();
                notifyDataSetChanged();
            });
        }
    }

    /** Draws the time bar: elapsed part of 90 minutes, goals (red), corners (blue) and red cards (dark) at their minute. */
    public void drawEventTimeline(Context context, RelativeLayout container, Match match) {
        // Cleared first, so each redraw replaces the previous bar instead of stacking views; with
        // no width yet the bar stays empty.
        container.removeAllViews();
        int width = container.getWidth();
        if (width <= 0) return;
        int barHeight = dipToPxRounded(context, 8);
        View background = new View(context);
        background.setLayoutParams(new RelativeLayout.LayoutParams(width, barHeight));
        background.setBackgroundResource(R.drawable.progress_bar_bg);
        container.addView(background);

        // An ended match fills the bar. Otherwise the parsed minute is clamped to 0..90, so any
        // value above 90 still ends at full width.
        int minute = match.isEnded() ? 90 : Math.max(0, Math.min(90, Match.parseTime(match.getStatus())));
        // Half time is drawn at 45, whatever was computed above.
        if ("half".equals(match.getStatus())) minute = 45;
        View elapsed = new View(context);
        // The width scales with the minute, e.g. 900 px at minute 30 gives 300 px.
        elapsed.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * minute / 90.0), barHeight));
        elapsed.setBackgroundColor(0xBF4CAF50);
        container.addView(elapsed);

        // Live events take precedence over the stored event list when both exist.
        List<MatchEvent> events = match.live_events_list != null ? match.live_events_list : match.events_list;
        if (events == null) return;
        int size = dipToPxRounded(context, 6);
        for (MatchEvent event : events) {
            int color;
            if ("g".equals(event.type)) color = Color.parseColor("#E53935");
            else if ("c".equals(event.type)) color = Color.parseColor("#2196F3");
            else if ("rc".equals(event.type)) color = Color.parseColor("#424242");
            else continue;
            // Event minutes are clamped like the bar, so an event at minute 95 sits at the right
            // end.
            int x = (int) (width * Math.min(90, Math.max(0, event.time)) / 90.0);
            View dot = new View(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            // The dot is centred on x and kept inside the bar: with width 900 and size 12, x 900
            // gives min(888, 894) = 888.
            params.leftMargin = Math.max(0, Math.min(width - size, x - size / 2));
            // Home events touch the top edge of the bar and away events the bottom edge.
            params.topMargin = event.is_home ? 0 : barHeight - size;
            dot.setLayoutParams(params);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            dot.setBackground(shape);
            container.addView(dot);
        }
    }

    /** The match menu on the row's arrow; MatchMenuHandler carries out the choice. */
    public void showItemMenu(View anchor, Match match, int position) {
        Context context = anchor.getContext();
        PopupMenu popup = new PopupMenu(context, anchor);
        Menu menu = popup.getMenu();
        // Item ids 1, 2, 4, 5 and 6 identify the choice in the click listener; the order values
        // keep the items in the listed order.
        menu.add(0, 1, 0, match.is_like() ? R.string.match_menu_unfavorite : R.string.match_menu_favorite);
        menu.add(0, 2, 1, R.string.match_menu_remarks);
        menu.add(0, 4, 2, R.string.match_menu_detail);
        menu.add(0, 5, 3, R.string.match_menu_publish);
        menu.add(0, 6, 4, R.string.match_menu_alert);
        // parseInt needs a numeric match id; any other id throws NumberFormatException before the
        // menu shows.
        popup.setOnMenuItemClickListener(new MatchMenuHandler(this, anchor, match, 0, Integer.parseInt(match.getId())));
        popup.show();
    }

    /** Saves the match's remarks ("" clears them); the reply updates the rows with this match. */
    public void updateRemarks(Context context, Match match, String remarks) {
        HashMap<String, String> params = new HashMap<>();
        // remarks must be non-null, since isEmpty is called on it; an empty string is sent as is
        // along with the clearing action.
        params.put("remarks", remarks);
        String url = SportsHelper.buildFavoriteUrl(match.getId(), remarks.isEmpty() ? "unremark" : "remark");
        // The task name carries the match id, so each match has its own remarks task name.
        NetworkTaskManager.getInstance().submitTask("update_remarks_" + match.getId(), url, null, params,
                new RemarksCallback(context, match, remarks));
    }

    /** Reply to updateRemarks: on success every shown row of the match gets the new remarks. */
    private final class RemarksCallback implements HttpTaskDelegate {
        final Context context;
        final Match match;
        final String remarks;

        RemarksCallback(Context context, Match match, String remarks) {
            this.context = context;
            this.match = match;
            this.remarks = remarks;
        }

        @Override
        public void onBeginTask(String taskName) {
        }

        @Override
        public void onHttpTaskSuccess(String response, String taskName) {
            boolean ok;
            try {
                // Only a JSON reply with success equal to 1 counts. A missing field reads as 0,
                // and text that does not parse counts as failure.
                ok = new JSONObject(response).optInt("success", 0) == 1;
            } catch (Exception e) {
                ok = false;
            }
            if (!ok) {
                Toast.makeText(context, R.string.match_remarks_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // An empty remark is stored as null, so the match reads as having no remarks.
            String value = remarks.isEmpty() ? null : remarks;
            match.setRemarks(value);
            // Every shown row with the same id is updated, since it may be a different Match
            // object from the one passed in.
            for (int i = 0; i < displayItems.size(); i++) {
                RecycleMatchListModel item = displayItems.get(i);
                if (item instanceof Match && match.getId() != null && match.getId().equals(((Match) item).getId())) {
                    ((Match) item).setRemarks(value);
                    // The payload limits the redraw to bindRemarks.
                    notifyItemChanged(i, "remarks_changed");
                }
            }
        }

        @Override
        public boolean onHttpTaskError(Exception e, String errorMsg, String taskName) {
            Toast.makeText(context, R.string.match_remarks_failed, Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    /** Shows the cached note tags, fetching the default tags first when none are cached. */
    public void loadTagsFromCache(Context context, FlexboxLayout layout, EditText input, AlertDialog dialog, ProgressBar progressBar) {
        NoteTagManager manager = NoteTagManager.getInstance();
        ArrayList defaults = manager.getDefaultTags();
        ArrayList userTags;
        // Copied under the list's own lock, so the chips are built from a snapshot that later
        // changes to userTags cannot disturb.
        synchronized (manager.userTags) {
            userTags = new ArrayList(manager.userTags);
        }
        // The callback hides the progress bar, so an empty reply does not fetch again.
        if (defaults.isEmpty() && progressBar != null && progressBar.getVisibility() != View.GONE) {
            layout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            manager.fetchDefaultTags(new LoadCallback(this, progressBar, layout, context, input, dialog, manager, userTags));
            return;
        }
        // With default tags cached, or with no progress bar given, the chips are built at once.
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        populateTagList(context, layout, input, dialog, progressBar, defaults, userTags);
    }

    /** Default tags, then the user's own (long press deletes), then a chip to add one. A tap puts the tag in the remarks. */
    public void populateTagList(Context context, FlexboxLayout layout, EditText input, AlertDialog dialog, ProgressBar progressBar,
            ArrayList defaultTags, ArrayList userTags) {
        // Cleared first, so filling the list again after an add or delete does not duplicate
        // chips.
        layout.removeAllViews();
        NoteTagManager manager = NoteTagManager.getInstance();
        for (Object tag : defaultTags) {
            // Both lists must hold MatchInfo, as the raw elements are cast here.
            TextView chip = newChip(context, ((MatchInfo) tag).text, false);
            // Default tags pass 0 and the user's own tags pass 1.
            chip.setOnClickListener(new FillTextClickListener(this, input, (MatchInfo) tag, 0));
            layout.addView(chip);
        }
        for (Object tag : userTags) {
            TextView chip = newChip(context, ((MatchInfo) tag).text, true);
            chip.setOnClickListener(new FillTextClickListener(this, input, (MatchInfo) tag, 1));
            chip.setOnLongClickListener(new InputDialogLongClickListener(context, input, progressBar, layout, dialog, this, (MatchInfo) tag, manager));
            layout.addView(chip);
        }
        // The add chip uses the own-tag background.
        TextView add = newChip(context, "+ " + context.getString(R.string.match_tag_add), true);
        add.setOnClickListener(v -> showAddTagDialog(context, layout, input, dialog, progressBar));
        layout.addView(add);
    }

    private void showAddTagDialog(Context context, FlexboxLayout layout, EditText remarksInput, AlertDialog remarksDialog, ProgressBar progressBar) {
        EditText tagInput = new EditText(context);
        tagInput.setSingleLine(true);
        tagInput.setHint(R.string.match_tag_add);
        // The positive button gets a null listener so that it exists; its real listener is set
        // after show.
        AlertDialog addDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.match_tag_add)
                .setView(tagInput)
                .setPositiveButton(R.string.submit, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        addDialog.show();
        // getButton returns null until the dialog is shown. A listener set on the button replaces
        // the builder's own handling, which would dismiss the dialog on every click, so the dialog
        // stays open after a submit; BetClickListener is given addDialog.
        addDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new BetClickListener(this, tagInput, context, layout,
                remarksInput, remarksDialog, progressBar, addDialog));
    }

    private static TextView newChip(Context context, String text, boolean own) {
        TextView chip = new TextView(context);
        chip.setText(text);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Padding is 10 dp across and 4 dp up and down; the gap after each chip is twice the
        // vertical padding, 8 dp to the right and below.
        int h = dipToPxRounded(context, 10);
        int v = dipToPxRounded(context, 4);
        chip.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dipToPxRounded(context, 12));
        // Own tags and the add chip get one background, default tags the other.
        background.setColor(own ? 0xFFE3F2FD : 0xFFF2F2F2);
        chip.setBackground(background);
        chip.setTextColor(0xFF333333);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, v * 2, v * 2);
        chip.setLayoutParams(params);
        return chip;
    }

    /** The views of a match row in either layout mode; views missing from a layout stay null. */
    public final class RowHolder extends RecyclerView.ViewHolder {
        /**
         * Selects the ids of the score and odds views, which differ between the two layouts.
         */
        final boolean modeOne;
        final TextView matchTime, leagueName, period, minute, homeScore, awayScore, homeTeam, awayTeam,
                homeRank, awayRank, homeCorner, awayCorner, homeCard, awayCard, halfScore, oddsRow1, oddsRow2,
                oddsLabel1, oddsLabel2;
        final View homeRed, awayRed, arrow;
        final RelativeLayout timeline;

        RowHolder(View view, boolean modeOne) {
            super(view);
            this.modeOne = modeOne;
            matchTime = view.findViewById(R.id.match_time_text);
            leagueName = view.findViewById(R.id.league_name_text);
            period = view.findViewById(R.id.period_text);
            minute = view.findViewById(R.id.tv_time);
            homeScore = view.findViewById(R.id.home_score_text);
            awayScore = view.findViewById(R.id.away_score_text);
            homeTeam = view.findViewById(R.id.home_team_text);
            awayTeam = view.findViewById(R.id.away_team_text);
            homeRank = view.findViewById(R.id.home_order_badge);
            awayRank = view.findViewById(R.id.away_order_badge);
            homeCorner = view.findViewById(R.id.home_corner_text);
            awayCorner = view.findViewById(R.id.away_corner_text);
            homeCard = view.findViewById(R.id.home_card_text);
            awayCard = view.findViewById(R.id.away_card_text);
            // The half-score slot is score_text in mode one and half_score_text in mode two; the
            // two odds lines differ the same way.
            halfScore = view.findViewById(modeOne ? R.id.score_text : R.id.half_score_text);
            oddsRow1 = view.findViewById(modeOne ? R.id.odds_row1_val1 : R.id.odds_handi_text);
            oddsRow2 = view.findViewById(modeOne ? R.id.odds_row2_val1 : R.id.odds_goals_text);
            oddsLabel1 = view.findViewById(R.id.odds_row1_label);
            oddsLabel2 = view.findViewById(R.id.odds_row2_label);
            homeRed = view.findViewById(R.id.home_red_card_tag);
            awayRed = view.findViewById(R.id.away_red_card_tag);
            arrow = view.findViewById(R.id.match_arrow_icon);
            View stats = view.findViewById(R.id.stats_scroll_view);
            // Only a RelativeLayout can host the drawn bar; any other view leaves timeline null,
            // and then no bar is drawn.
            timeline = stats instanceof RelativeLayout ? (RelativeLayout) stats : null;
        }

        void bind(Match match) {
            boolean started = !match.isMatchNotStarted();
            set(matchTime, showDate ? match.getStartTimeStringWithYear() : match.getStartTimeString());
            set(leagueName, match.getLeague());
            set(period, match.getJz());
            set(minute, started ? match.getStatusWithAffix() : match.getStartTimeString());
            set(homeScore, started ? match.getHome_goal() : "");
            set(awayScore, started ? match.getAway_goal() : "");
            set(homeTeam, match.getHome());
            set(awayTeam, match.getAway());
            set(homeRank, match.getHome_position());
            set(awayRank, match.getAway_position());
            // Before kick-off the counts are passed as null, which setCount hides.
            setCount(homeCorner, started ? match.getHome_corner() : null);
            setCount(awayCorner, started ? match.getAway_corner() : null);
            setCount(homeCard, started ? match.getHome_yellow_card() : null);
            setCount(awayCard, started ? match.getAway_yellow_card() : null);
            // A view missing from the layout is null, so each direct use is checked.
            if (halfScore != null) {
                halfScore.setVisibility(match.hasHalfTimeScore() ? View.VISIBLE : View.GONE);
                halfScore.setText(match.hasHalfTimeScore() ? match.getHalfTimeScoreString() : "");
            }
            if (homeRed != null) homeRed.setVisibility(match.isHomeRedCard() ? View.VISIBLE : View.GONE);
            if (awayRed != null) awayRed.setVisibility(match.isAwayRedCard() ? View.VISIBLE : View.GONE);
            set(oddsRow1, dataSection == 2 ? (started ? liveLine(match, true) : "") : oddsLine(match, false));
            set(oddsRow2, started ? (dataSection == 2 ? liveLine(match, false) : oddsLine(match, true)) : "");
            // Each line says what it holds: the opening and in-play lines, or the home and away figures.
            label(oddsLabel1, oddsRow1, dataSection == 2 ? R.string.header_home : R.string.Preinplay_ass);
            // label reads the text just set into its line, so it must run after the set calls; an
            // empty line leaves its label empty.
            label(oddsLabel2, oddsRow2, dataSection == 2 ? R.string.header_away : R.string.match_string_06f0);
            // Applied on every full bind, so a recycled row does not keep the style of a previous
            // match.
            bindRemarks(match);
        }

        /** Win/draw/lose odds (the current price, so a started match's in-play line alone), then the handicap, goal and corner lines the settings ask for, each after its label. */
        private String oddsLine(Match match, boolean inplay) {
            StringBuilder line = new StringBuilder();
            // wdl needs only the win odds to be non-null; the draw and lose odds are appended as
            // they are.
            if (oddsColumns.contains("wdl") && match.getWin_odds() != null && (inplay || match.isMatchNotStarted())) {
                line.append(itemView.getContext().getString(R.string.wdl_mode_short)).append(' ').append(match.getWin_odds()).append('/').append(match.getDraw_odds()).append('/').append(match.getLose_odds());
            }
            // Example: with columns {handicap, goal}, handicap "0.5" and goal "2.5", the line is
            // the handicap label and 0.5, then " / ", then the goal label and 2.5.
            appendColumn(line, "handicap", R.string.mls_odds_handicap, inplay ? match.getInplay_handicap() : match.getHandicap());
            appendColumn(line, "goal", R.string.mls_odds_goal, inplay ? match.getInplay_goal_line() : match.getGoal_line());
            appendColumn(line, "corner", R.string.mls_odds_corner, inplay ? match.getInplay_corner_line() : match.getCorner_line());
            return line.toString();
        }

        /** One side's live figures that the settings ask for: attacks, dangerous attacks, shots, on and off target, possession. */
        private String liveLine(Match match, boolean home) {
            // The shot counts are read once, since the total and the on and off columns all use
            // them.
            String on = home ? match.get_home_shot_on_target() : match.get_away_shot_on_target();
            String off = home ? match.get_home_shot_off_target() : match.get_away_shot_off_target();
            StringBuilder line = new StringBuilder();
            appendLive(line, "attack", R.string.live_col_attack, home ? match.get_home_attack() : match.get_away_attack());
            appendLive(line, "danger", R.string.live_col_danger, home ? match.get_home_dangerous_attack() : match.get_away_dangerous_attack());
            // The total is parsed from the on and off counts, e.g. "3" and null give 3.
            appendLive(line, "shot", R.string.live_col_shot, String.valueOf(count(on) + count(off)));
            appendLive(line, "shot_on", R.string.live_col_shot_on, on);
            appendLive(line, "shot_off", R.string.live_col_shot_off, off);
            appendLive(line, "possession", R.string.live_col_possession, home ? match.get_home_possession() : match.get_away_possession());
            return line.toString();
        }

        private void appendLive(StringBuilder line, String column, int label, String value) {
            if (!liveColumns.contains(column)) return;
            // Columns after the first are joined by " / ".
            if (line.length() > 0) line.append(" / ");
            line.append(itemView.getContext().getString(label)).append(' ').append(value);
        }

        private int count(String value) {
            try {
                // trim allows surrounding spaces. Null or non-numeric text throws a
                // RuntimeException subclass and counts as 0.
                return Integer.parseInt(value.trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        private void appendColumn(StringBuilder line, String column, int label, String value) {
            // A missing value, or the text "null", skips the column together with its label.
            if (!oddsColumns.contains(column) || value == null || value.isEmpty() || "null".equals(value)) return;
            if (line.length() > 0) line.append(" / ");
            line.append(itemView.getContext().getString(label)).append(' ').append(value);
        }

        /** Team names in bold italics mark a match with remarks. */
        void bindRemarks(Match match) {
            // A null typeface means the default family in the given style, and NORMAL resets a row
            // recycled from a match with remarks.
            int style = match.isRemarks() ? android.graphics.Typeface.BOLD_ITALIC : android.graphics.Typeface.NORMAL;
            if (homeTeam != null) homeTeam.setTypeface(null, style);
            if (awayTeam != null) awayTeam.setTypeface(null, style);
        }

        private void set(TextView view, String text) {
            // The text "null" is blanked just like a real null.
            if (view != null) view.setText(text == null || "null".equals(text) ? "" : text);
        }

        private void label(TextView label, TextView line, int text) {
            // TextView.length is the length of the line's current text.
            if (label != null) label.setText(line == null || line.length() == 0 ? "" : itemView.getContext().getString(text));
        }

        private void setCount(TextView view, String count) {
            if (view == null) return;
            // Zero counts are hidden like missing ones, so a card or corner count appears only
            // from 1 upward.
            boolean shown = count != null && !count.isEmpty() && !"null".equals(count) && !"0".equals(count);
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
            view.setText(shown ? count : "");
        }
    }
}
