/*
 * Part of the API server stand-in (see ApiServer): matches and leagues. A match's state is computed
 * from the clock: kickoff_min in data.json is relative to the server's start, the first half runs 45
 * minutes, half time 15, the second half 45; events, scores, statistics and in-play odds count only
 * what has happened by the current minute.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import apiserver.ApiServer.Call;
import apiserver.ApiServer.Fail;

/**
 * Answers the match and league routes that register binds on the ApiServer, recomputing every
 * answer from the Store's data on each call. Most routes pick matches by day (ofDay), narrow them
 * with filter or aiSorted, and render each through matchJson, so list, detail, history and
 * schedule rows share the same keys and minute-based counting. Statistics are never stored:
 * attacks and shots grow linearly with the play minute, possession and attack_rate. Odds answers
 * turn one price set into bookmaker rows, shifting each price by 0.02 per bookmaker, and
 * oddsHistory moves linearly from opening to current prices in 15-minute steps. Unlocks,
 * favourites, remarks and coins are written straight onto the Store.User fields, which the next
 * call reads back.
 */
final class MatchRoutes {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);

    private MatchRoutes() {
    }

    /** The minute of play (0 before kickoff, capped at 90), from minutes since kickoff. */
    static int playMinute(int sinceKickoff) {
        if (sinceKickoff <= 0) return 0;
        if (sinceKickoff <= 45) return sinceKickoff;
        if (sinceKickoff <= 60) return 45;
        return Math.min(90, sinceKickoff - 15);
    }

    /** "null" before kickoff, the minute in play, "half" at half time, "full" after 105 minutes. */
    static String status(int sinceKickoff) {
        if (sinceKickoff < 0) return "null";
        if (sinceKickoff > 45 && sinceKickoff <= 60) return "half";
        if (sinceKickoff > 105) return "full";
        return String.valueOf(Math.max(1, playMinute(sinceKickoff)));
    }

    static String type(int sinceKickoff) {
        return sinceKickoff < 0 ? "upcoming" : sinceKickoff > 105 ? "ended" : "inplay";
    }

    private static int count(JsonObject m, int minute, String kind, String side, int upTo) {
        int n = 0;
        for (JsonElement e : m.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            int at = ev.get("minute").getAsInt();
            if (at <= minute && at <= upTo && ev.get("type").getAsString().equals(kind) && ev.get("side").getAsString().equals(side)) n++;
        }
        return n;
    }

    static String name(Store st, String list, JsonElement id) {
        JsonObject o = st.find(list, id.getAsString());
        return o == null ? "" : o.get("name").getAsString();
    }

    /** One match as the lists read it, keys named as Model.Match's fields. */
    static JsonObject matchJson(Store st, JsonObject m, Store.User user) {
        int since = st.minutesSinceKickoff(m);
        int minute = playMinute(since);
        JsonObject league = st.find("leagues", m.get("league_id").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("id", m.get("id").getAsString());
        o.addProperty("home", name(st, "teams", m.get("home_id")));
        o.addProperty("away", name(st, "teams", m.get("away_id")));
        o.addProperty("home_id", m.get("home_id").getAsString());
        o.addProperty("away_id", m.get("away_id").getAsString());
        o.addProperty("league", league.get("name").getAsString());
        o.addProperty("league_id", league.get("id").getAsInt());
        o.addProperty("is_league_main", league.get("hot").getAsInt());
        o.addProperty("country_id", league.get("country_id").getAsInt());
        o.addProperty("status", status(since));
        o.addProperty("start_time", TIME.format(Instant.ofEpochSecond(st.kickoffEpochSeconds(m))));
        String[] sides = {"home", "away"};
        for (String side : sides) {
            o.addProperty(side + "_goal", since < 0 ? "" : String.valueOf(count(m, minute, "goal", side, 90)));
            o.addProperty(side + "_half_goal", since < 0 ? "" : String.valueOf(count(m, minute, "goal", side, 45)));
            o.addProperty(side + "_corner", since < 0 ? "" : String.valueOf(count(m, minute, "corner", side, 90)));
            o.addProperty(side + "_half_corner", since < 0 ? "" : String.valueOf(count(m, minute, "corner", side, 45)));
            o.addProperty(side + "_yellow_card", since < 0 ? "" : String.valueOf(count(m, minute, "yellow", side, 90)));
            o.addProperty(side + "_red_card", since < 0 ? "" : String.valueOf(count(m, minute, "red", side, 90)));
        }
        int possession = m.get("possession").getAsInt();
        int rate = m.get("attack_rate").getAsInt();
        o.addProperty("home_possession", since < 0 ? "" : String.valueOf(possession));
        o.addProperty("away_possession", since < 0 ? "" : String.valueOf(100 - possession));
        o.addProperty("home_attacks", String.valueOf(minute * rate * possession / 5000));
        o.addProperty("away_attacks", String.valueOf(minute * rate * (100 - possession) / 5000));
        o.addProperty("home_dangerous_attacks", String.valueOf(minute * rate * possession / 10000));
        o.addProperty("away_dangerous_attacks", String.valueOf(minute * rate * (100 - possession) / 10000));
        o.addProperty("home_shot_on_target", String.valueOf(minute * possession / 1000));
        o.addProperty("away_shot_on_target", String.valueOf(minute * (100 - possession) / 1000));
        o.addProperty("home_shot_off_target", String.valueOf(minute * possession / 800));
        o.addProperty("away_shot_off_target", String.valueOf(minute * (100 - possession) / 800));
        JsonObject odds = m.getAsJsonObject("odds");
        String now = since < 0 ? "open" : "now";
        o.addProperty("handicap", line(odds, "asian", "open"));
        o.addProperty("goal_line", line(odds, "goals", "open"));
        o.addProperty("corner_line", line(odds, "corners", "open"));
        o.addProperty("inplay_handicap", since < 0 ? "" : line(odds, "asian", now));
        o.addProperty("inplay_goal_line", since < 0 ? "" : line(odds, "goals", now));
        o.addProperty("inplay_corner_line", since < 0 ? "" : line(odds, "corners", now));
        o.addProperty("opening_asian_handicap", line(odds, "asian", "open"));
        o.addProperty("opening_goal_line", line(odds, "goals", "open"));
        o.addProperty("opening_corner_line", line(odds, "corners", "open"));
        o.addProperty("pre_card_line", line(odds, "cards", "open"));
        o.addProperty("opening_card_line", line(odds, "cards", "open"));
        JsonArray eu = odds.getAsJsonObject("europe").getAsJsonArray(now);
        o.addProperty("win_odds", eu.get(0).getAsString());
        o.addProperty("draw_odds", eu.get(1).getAsString());
        o.addProperty("lose_odds", eu.get(2).getAsString());
        o.addProperty("perc", String.valueOf(Math.min(100, minute * 100 / 90)));
        // The app counts a match liked only when is_like is "1" (Match.setIs_like).
        o.addProperty("is_like", user != null && user.favourites.contains(m.get("id").getAsString()) ? "1" : "0");
        if (user != null && user.settings.has("remarks_" + m.get("id").getAsString())) o.add("remarks", user.settings.get("remarks_" + m.get("id").getAsString()));
        JsonArray events = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("events")) {
            if (e.getAsJsonObject().get("minute").getAsInt() <= minute && since >= 0) events.add(e);
        }
        o.add("events", events);
        return o;
    }

    /**
     * The detail reads each event as SportsHelper.parseMatch does: "events" for the timeline (type,
     * time, perc of 90 minutes, is_home) and "live_events" for the event list (type "1", subType,
     * text, is_home), as the list's rows draw them.
     */
    static void detailEvents(JsonObject o) {
        JsonArray timeline = new JsonArray();
        JsonArray live = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            int minute = ev.get("minute").getAsInt();
            String type = ev.get("type").getAsString();
            boolean home = ev.get("side").getAsString().equals("home");
            JsonObject t = new JsonObject();
            t.addProperty("type", type);
            t.addProperty("time", minute);
            t.addProperty("perc", Math.min(100, minute * 100 / 90));
            t.addProperty("is_home", home);
            timeline.add(t);
            JsonObject l = new JsonObject();
            l.addProperty("type", "1");
            l.addProperty("subType", type.equals("yellow") ? "yellow_card" : type.equals("red") ? "red_card" : type);
            String what = type.equals("goal") ? "进球" : type.equals("corner") ? "角球" : type.equals("yellow") ? "黄牌" : "红牌";
            l.addProperty("text", minute + "' " + what + " " + o.get(home ? "home" : "away").getAsString());
            l.addProperty("is_home", home);
            l.addProperty("time", minute);
            live.add(l);
        }
        o.add("events", timeline);
        o.add("live_events", live);
    }

    /**
     * The match history: "hh" the two teams' meetings (the one key that MatchHistory names; the code
     * holds its other keys blank), "hr" and "ar" the home and away team's last finished matches, newest
     * first; each a match as the lists send it plus its kickoff "time" (epoch seconds), status "full",
     * the opening lines as arrays, the raw events and the named stats keys.
     */
    static JsonObject history(Store st, JsonObject match) {
        String home = match.get("home_id").getAsString();
        String away = match.get("away_id").getAsString();
        JsonArray hh = new JsonArray();
        JsonArray hr = new JsonArray();
        JsonArray ar = new JsonArray();
        List<JsonObject> done = new ArrayList<>();
        for (JsonElement e : st.array("matches")) {
            if (st.minutesSinceKickoff(e.getAsJsonObject()) > 105) done.add(e.getAsJsonObject());
        }
        done.sort(Comparator.comparingLong(m -> -st.kickoffEpochSeconds(m)));
        for (JsonObject m : done) {
            String h = m.get("home_id").getAsString();
            String a = m.get("away_id").getAsString();
            JsonObject o = matchJson(st, m, null);
            o.addProperty("time", st.kickoffEpochSeconds(m));
            JsonObject odds = m.getAsJsonObject("odds");
            for (String[] k : new String[][] {{"asian_lines", "asian"}, {"goal_lines", "goals"}, {"corner_lines", "corners"}}) {
                JsonArray lines = new JsonArray();
                lines.add(line(odds, k[1], "open"));
                o.add(k[0], lines);
            }
            o.add("events", m.getAsJsonArray("events"));
            // The named keys HistoricalMatch reads: share of 90 minutes, corners in 35-45' and 80-90',
            // attacks and shots [home, away] for the match and its first half.
            o.addProperty("perc", 100);
            JsonArray c34 = new JsonArray();
            JsonArray c89 = new JsonArray();
            for (String side : new String[] {"home", "away"}) {
                c34.add(String.valueOf(count(m, 90, "corner", side, 45) - count(m, 90, "corner", side, 34)));
                c89.add(String.valueOf(count(m, 90, "corner", side, 90) - count(m, 90, "corner", side, 79)));
            }
            o.add("34", c34);
            o.add("89", c89);
            for (String[] k : new String[][] {{"attacks", "attacks"}, {"dang_attacks", "dangerous_attacks"}, {"shot_on", "shot_on_target"}, {"shot_off", "shot_off_target"}}) {
                JsonArray full = new JsonArray();
                JsonArray half = new JsonArray();
                for (String side : new String[] {"home", "away"}) {
                    int n = o.get(side + "_" + k[1]).getAsInt();
                    full.add(String.valueOf(n));
                    half.add(String.valueOf(n / 2));
                }
                o.add(k[0], full);
                o.add(k[0] + "_h", half);
            }
            boolean meeting = (h.equals(home) && a.equals(away)) || (h.equals(away) && a.equals(home));
            if (meeting && hh.size() < 20) hh.add(o);
            if ((h.equals(home) || a.equals(home)) && hr.size() < 20) hr.add(o);
            if ((h.equals(away) || a.equals(away)) && ar.size() < 20) ar.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("hh", hh);
        d.add("hr", hr);
        d.add("ar", ar);
        return d;
    }

    static String line(JsonObject odds, String market, String when) {
        return odds.getAsJsonObject(market).getAsJsonArray(when).get(0).getAsString();
    }

    /** The matches of a day in the server's zone (Asia/Shanghai), by kickoff. */
    static List<JsonObject> ofDay(Store st, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.array("matches")) {
            JsonObject m = e.getAsJsonObject();
            if (st.dayOf(m).equals(day)) out.add(m);
        }
        out.sort(Comparator.comparingLong(st::kickoffEpochSeconds));
        return out;
    }

    /**
     * Keeps the matches of the "type" filter (inplay, upcoming, ended, unfinished), of the "level"
     * (1 hot leagues, 5 first and 6 second divisions, 7 the league_ids of the JSON body or the query;
     * other levels keep all) and league_ids.
     */
    static List<JsonObject> filter(Store st, Call c, List<JsonObject> matches) {
        String type = c.get("type", "all");
        int level = c.getInt("level", 0);
        Set<String> leagues = new HashSet<>();
        if (c.json != null && c.json.has("league_ids")) {
            for (JsonElement e : c.json.getAsJsonArray("league_ids")) leagues.add(e.getAsString());
        } else if (c.params.containsKey("league_ids")) {
            for (String id : c.params.get("league_ids").split(",")) if (!id.trim().isEmpty()) leagues.add(id.trim());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : matches) {
            String t = type(st.minutesSinceKickoff(m));
            boolean keep = type.equals("all") || type.equals(t) || (type.equals("unfinished") && !t.equals("ended"));
            JsonObject league = st.find("leagues", m.get("league_id").getAsString());
            if (level == 1) keep &= league.get("hot").getAsInt() == 1;
            if (level == 5 || level == 6) keep &= league.get("level").getAsInt() == level - 4;
            if (level == 7 && leagues.isEmpty()) keep = false;
            if (keep && (leagues.isEmpty() || leagues.contains(m.get("league_id").getAsString()))) out.add(m);
        }
        return out;
    }

    /** The match-count stat that the lists read as "e". */
    static JsonObject counts(Store st, List<JsonObject> day, String type, LocalDate date) {
        int upcoming = 0;
        int inplay = 0;
        int finished = 0;
        for (JsonObject m : day) {
            String t = type(st.minutesSinceKickoff(m));
            if (t.equals("upcoming")) upcoming++; else if (t.equals("inplay")) inplay++; else finished++;
        }
        JsonObject e = new JsonObject();
        e.addProperty("total", day.size());
        e.addProperty("upcoming", upcoming);
        e.addProperty("inplay", inplay);
        e.addProperty("finished", finished);
        e.addProperty("type", type);
        e.addProperty("matchday", date.toString());
        return e;
    }

    static JsonArray list(Store st, List<JsonObject> matches, Store.User user) {
        JsonArray out = new JsonArray();
        for (JsonObject m : matches) out.add(matchJson(st, m, user));
        return out;
    }

    static LocalDate day(Call c) {
        String time = c.get("time");
        if (time == null || time.isEmpty()) return LocalDate.now(ZONE);
        return Instant.ofEpochSecond(Long.parseLong(time)).atZone(ZONE).toLocalDate();
    }

    /** Coins a match unlock costs. */
    static final int COIN_PRICE = 50;

    /** The user's level privilege: match unlocks a day (ai_unlock_daily of the level). */
    static int levelUnlocksDaily(Store st, Store.User u) {
        JsonArray levels = st.data.getAsJsonObject("app_config").getAsJsonObject("level_config").getAsJsonArray("levels");
        int level = Math.min(AccountRoutes.level(AccountRoutes.experience(u)), levels.size());
        return levels.get(level - 1).getAsJsonObject().getAsJsonObject("privileges").get("ai_unlock_daily").getAsInt();
    }

    static int levelUnlocksLeft(Store st, Store.User u) {
        String today = LocalDate.now(ZONE) + ":unlock:";
        return levelUnlocksDaily(st, u) - (int) u.completedTasks.stream().filter(k -> k.startsWith(today)).count();
    }

    /**
     * AI picks in the order of the app's sortby: the probability of the model's pick (AnalysisRoutes.prediction)
     * on 1x2 (fulltime_prob), the Asian line (asian_prob), goals (goal_prob) or corners (corner_prob), or the
     * highest of the four (max_prob), highest first; time (or any other) keeps kickoff order.
     */
    static List<JsonObject> aiSorted(Store st, Call c, List<JsonObject> matches) {
        String sort = c.get("sortby", "time");
        String[][] keys = {{"fulltime_prob", "fop"}, {"asian_prob", "aop"}, {"goal_prob", "gop"}, {"corner_prob", "cop"}};
        java.util.Map<JsonObject, Integer> prob = new java.util.IdentityHashMap<>();
        for (JsonObject m : matches) {
            JsonObject p = AnalysisRoutes.prediction(st, m);
            int best = 0;
            for (String[] k : keys) if (sort.equals("max_prob") || sort.equals(k[0])) best = Math.max(best, p.get(k[1]).getAsInt());
            prob.put(m, best);
        }
        List<JsonObject> out = new ArrayList<>(matches);
        out.sort(Comparator.comparingInt(m -> -prob.get(m)));
        return out;
    }

    static JsonObject match(Store st, Call c) throws Fail {
        String id = c.id != null ? c.id : c.get("match_id", c.get("id"));
        if (id == null) throw new Fail("missing match_id");
        JsonObject m = st.find("matches", id);
        if (m == null) throw new Fail(404, "比赛不存在");
        return m;
    }

    static void register(ApiServer s) {
        Store st = s.store;
        // Today: a GET answers the list; a POST with the ids and hashes the app knows answers the delta.
        s.route("match/today", c -> {
            LocalDate today = LocalDate.now(ZONE);
            List<JsonObject> day = ofDay(st, today);
            c.extra.add("e", counts(st, day, c.get("type", "all"), today));
            List<JsonObject> matches = filter(st, c, day);
            if (c.json == null) return list(st, matches, c.user);
            return delta(st, c, matches);
        });
        s.route("match/todayai", c -> {
            LocalDate today = LocalDate.now(ZONE);
            List<JsonObject> day = ofDay(st, today);
            c.extra.add("e", counts(st, day, c.get("type", "all"), today));
            return list(st, aiSorted(st, c, filter(st, c, day)), c.user);
        });
        s.route("match/aifordate", c -> {
            LocalDate date = LocalDate.parse(c.id);
            List<JsonObject> day = ofDay(st, date);
            c.extra.add("e", counts(st, day, "all", date));
            return list(st, aiSorted(st, c, day), c.user);
        });
        // Schedule: scheduletype date (with time), next (upcoming days) or prev (past days), paged.
        s.route("match/schedule", c -> {
            String kind = c.get("scheduletype", "next");
            List<JsonObject> matches = new ArrayList<>();
            if (kind.equals("date")) {
                matches = ofDay(st, day(c));
            } else {
                for (JsonElement e : st.array("matches")) {
                    JsonObject m = e.getAsJsonObject();
                    int since = st.minutesSinceKickoff(m);
                    if (kind.equals("next") ? since < 0 : since > 105) matches.add(m);
                }
                matches.sort(Comparator.comparingLong(st::kickoffEpochSeconds));
                if (!kind.equals("next")) java.util.Collections.reverse(matches);
            }
            c.extra.add("e", counts(st, matches, "schedule", kind.equals("date") ? day(c) : LocalDate.now(ZONE)));
            JsonArray all = list(st, filter(st, c, matches), c.user);
            return c.page(all, 30);
        });
        // Favourites: a call with match_id toggles it; the list answers the user's favourites of the day.
        s.route("match/fav", c -> favourites(st, c, false));
        s.route("match/favtop", c -> favourites(st, c, true));
        s.route("match/league_tree", c -> leagueTree(st, c));
        // Unlock by coins (COIN_PRICE, which unlock_status tells the app) or, type "level", by the day's
        // unlocks of the user's level privilege (ai_unlock_daily).
        s.route("match/unlock", c -> {
            Store.User u = c.requireUser();
            String id = match(st, c).get("id").getAsString();
            if (!u.unlocked.contains(id)) {
                if (c.get("type", "coin").equals("level")) {
                    if (levelUnlocksLeft(st, u) <= 0) throw new Fail("今日等级特权解锁次数已用完");
                    u.completedTasks.add(LocalDate.now(ZONE) + ":unlock:" + id);
                } else {
                    if (u.coins < COIN_PRICE) throw new Fail("金币不足");
                    u.coins -= COIN_PRICE;
                    st.addTransaction(u, "coin", -COIN_PRICE, "解锁比赛");
                }
                u.unlocked.add(id);
            }
            JsonObject d = new JsonObject();
            d.addProperty("unlocked", 1);
            d.addProperty("coin", u.coins);
            return d;
        });
        s.route("match/unlock_status", c -> {
            JsonObject d = new JsonObject();
            d.addProperty("unlocked", c.user != null && c.user.unlocked.contains(match(st, c).get("id").getAsString()) ? 1 : 0);
            d.addProperty("coin_price", COIN_PRICE);
            d.addProperty("free_daily", c.user == null ? 0 : levelUnlocksDaily(st, c.user));
            d.addProperty("free_remaining", c.user == null ? 0 : levelUnlocksLeft(st, c.user));
            return d;
        });
        // Hot trends: the matches of the day (the id, default today), each with its teams' form as tt.h and tt.a.
        s.route("match/teamtrends", c -> {
            LocalDate date = c.id != null ? LocalDate.parse(c.id) : LocalDate.now(ZONE);
            JsonObject e = new JsonObject();
            e.addProperty("created", java.time.LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            c.extra.add("e", e);
            JsonArray out = new JsonArray();
            for (JsonObject m : ofDay(st, date)) {
                JsonObject o = matchJson(st, m, c.user);
                JsonObject tt = new JsonObject();
                tt.add("h", teamForm(st, m.get("home_id")));
                tt.add("a", teamForm(st, m.get("away_id")));
                o.add("tt", tt);
                out.add(o);
            }
            return out;
        });
        for (String market : new String[] {"asian_handicap_oc", "asian_handicap_half_oc", "goals_oc", "goals_half_oc",
                "corners_asian_oc", "corners_half_oc", "cards_oc", "cards_asian_oc", "odds_opening_closing", "odds_half_oc"}) {
            s.route("match/" + market, c -> openingClosing(st, c, market));
        }
        // The odds detail page reads each change as an array, newest first: [time (Asia/Shanghai),
        // minute or null before kickoff, home price, line (the draw price on 1X2), away price, null, null, 0].
        s.route("match/odds_history", c -> {
            JsonObject m = match(st, c);
            String type = c.get("type", "asian");
            boolean euro = type.startsWith("euro") || type.equals("1");
            JsonArray rows = new JsonArray();
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            for (JsonElement e : oddsHistory(st, c).getAsJsonArray("list")) {
                JsonObject r = e.getAsJsonObject();
                int minute = r.get("minute").getAsInt();
                JsonArray p = r.getAsJsonArray("odds");
                JsonArray row = new JsonArray();
                row.add(Instant.ofEpochSecond(st.kickoffEpochSeconds(m) + minute * 60L).atZone(ZONE).format(f));
                if (st.minutesSinceKickoff(m) >= 0) row.add(String.valueOf(minute)); else row.add(JsonNull.INSTANCE);
                row.add(p.get(euro ? 0 : 1));
                row.add(p.get(euro ? 1 : 0));
                row.add(p.get(2));
                row.add(JsonNull.INSTANCE);
                row.add(JsonNull.INSTANCE);
                row.add(0);
                rows.add(row);
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) newestFirst.add(rows.get(i));
            JsonObject d = new JsonObject();
            d.add("list", newestFirst);
            return d;
        });
        s.route("match/pre_latest_odds", c -> {
            JsonObject m = match(st, c);
            JsonObject o = matchJson(st, m, c.user);
            o.add("odds", m.getAsJsonObject("odds"));
            // The publish screen reads the latest pre-match odds by market: p_odds [home, draw, away],
            // the others [line, first, second].
            JsonObject odds = m.getAsJsonObject("odds");
            String[][] keys = {{"p_odds", "europe"}, {"pa", "asian"}, {"pg", "goals"}, {"pc", "corners"}, {"pca", "cards"}};
            for (String[] k : keys) if (odds.has(k[1])) o.add(k[0], odds.getAsJsonObject(k[1]).get("now"));
            return o;
        });
        s.route("match/view", c -> {
            JsonObject m = match(st, c);
            JsonObject o = matchJson(st, m, c.user);
            o.add("odds", m.getAsJsonObject("odds"));
            detailEvents(o);
            o.add("mhs", history(st, m));
            return o;
        });
        // The app's star menu: id with op like or remove (remark and unremark leave the favourites as they are).
        s.route("match/fav_update", c -> {
            Store.User u = c.requireUser();
            String id = match(st, c).get("id").getAsString();
            String op = c.get("op", "");
            if (op.equals("like") && !u.favourites.contains(id)) u.favourites.add(id);
            if (op.equals("remove")) u.favourites.remove(id);
            return favourites(st, c, false);
        });
        s.route("match/distribution", c -> distribution(st, match(st, c)));
        // A day's odds movement list (the id a date, default today): each match with its 1X2 opening and
        // current prices and their drops in per cent, as "stats"; a match id answers that match's history.
        s.route("match/odds_movement", c -> {
            if (c.id != null && !c.id.contains("-")) return oddsHistory(st, c);
            LocalDate date = c.id != null ? LocalDate.parse(c.id) : LocalDate.now(ZONE);
            JsonObject e = new JsonObject();
            e.addProperty("created", java.time.LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            c.extra.add("e", e);
            JsonArray out = new JsonArray();
            for (JsonObject m : ofDay(st, date)) {
                JsonObject eu = m.getAsJsonObject("odds").getAsJsonObject("europe");
                JsonArray open = eu.getAsJsonArray("open");
                JsonArray now = eu.getAsJsonArray("now");
                JsonObject stats = new JsonObject();
                String[] keys = {"win", "draw", "lose"};
                double max = 0;
                for (int i = 0; i < 3; i++) {
                    double o = open.get(i).getAsDouble();
                    double n = now.get(i).getAsDouble();
                    double drop = Math.round((o - n) / o * 1000) / 10.0;
                    stats.addProperty(keys[i], o);
                    stats.addProperty(keys[i] + "_c", n);
                    stats.addProperty(keys[i] + "_drop", drop);
                    max = Math.max(max, drop);
                }
                stats.addProperty("max_drop", (int) Math.round(max));
                JsonObject o = matchJson(st, m, c.user);
                o.add("stats", stats);
                out.add(o);
            }
            return out;
        });
        s.route("match/corner_recommend", c -> {
            List<JsonObject> out = new ArrayList<>();
            // The requested day's matches (today's still to kick off; another day's all of them).
            LocalDate today = LocalDate.now(ZONE);
            LocalDate day = c.params.containsKey("date") ? LocalDate.parse(c.get("date", "")) : today;
            for (JsonObject m : ofDay(st, day)) if (!day.equals(today) || st.minutesSinceKickoff(m) < 0) out.add(m);
            out.sort(Comparator.comparingDouble(m -> -Double.parseDouble(line(m.getAsJsonObject("odds"), "corners", "open"))));
            return list(st, out, c.user);
        });
        s.route("league/schedule", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : st.array("matches")) {
                if (e.getAsJsonObject().get("league_id").getAsString().equals(c.id)) out.add(e.getAsJsonObject());
            }
            out.sort(Comparator.comparingLong(st::kickoffEpochSeconds));
            // The rows in the short keys the league schedule reads: st (seconds), s ("full", "notstart"
            // or the minute), r (round), h, a, hg, ag, hc, ac; pagination.has_more for the next page.
            JsonArray rows = new JsonArray();
            int perRound = Math.max(1, out.size() / 4);
            for (int i = 0; i < out.size(); i++) {
                JsonObject m = out.get(i);
                int since = st.minutesSinceKickoff(m);
                int minute = playMinute(since);
                JsonObject r = new JsonObject();
                r.addProperty("id", m.get("id").getAsInt());
                r.addProperty("st", st.kickoffEpochSeconds(m));
                r.addProperty("s", since < 0 ? "notstart" : since > 105 ? "full" : status(since));
                r.addProperty("r", String.valueOf(i / perRound + 1));
                r.addProperty("h", name(st, "teams", m.get("home_id")));
                r.addProperty("a", name(st, "teams", m.get("away_id")));
                r.addProperty("hg", count(m, minute, "goal", "home", 90));
                r.addProperty("ag", count(m, minute, "goal", "away", 90));
                r.addProperty("hc", count(m, minute, "corner", "home", 90));
                r.addProperty("ac", count(m, minute, "corner", "away", 90));
                JsonObject odds = m.getAsJsonObject("odds");
                JsonArray eu = odds.getAsJsonObject("europe").getAsJsonArray("open");
                r.addProperty("ow", eu.get(0).getAsString());
                r.addProperty("od", eu.get(1).getAsString());
                r.addProperty("ol", eu.get(2).getAsString());
                r.addProperty("ah", line(odds, "asian", "open"));
                r.addProperty("gl", line(odds, "goals", "open"));
                r.addProperty("cl", line(odds, "corners", "open"));
                rows.add(r);
            }
            JsonArray page = c.page(rows, 20);
            JsonObject p = c.extra.getAsJsonObject("pagination");
            p.addProperty("has_more", p.get("current").getAsInt() < p.get("pages").getAsInt());
            return page;
        });
        // The standings as LeagueTableFragment reads them: the season, the seasons and short-keyed rows.
        s.route("league/table", c -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : table(st, c.id)) {
                JsonObject r = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("pos", r.get("position"));
                o.add("ti", r.get("team_id"));
                o.add("t", r.get("team_name"));
                o.add("p", r.get("played"));
                o.add("w", r.get("won"));
                o.add("d", r.get("drawn"));
                o.add("l", r.get("lost"));
                o.add("gf", r.get("goals_for"));
                o.add("ga", r.get("goals_against"));
                o.add("gd", r.get("goal_difference"));
                o.add("pts", r.get("points"));
                items.add(o);
            }
            String season = String.valueOf(LocalDate.now(ZONE).getYear());
            JsonObject d = new JsonObject();
            d.addProperty("season", season);
            JsonArray seasons = new JsonArray();
            seasons.add(season);
            d.add("seasons", seasons);
            d.add("items", items);
            return d;
        });
        // Corner and card tables of LeagueCornerStatsFragment / LeagueCardStatsFragment, from the finished matches' events.
        s.route("league/corner", c -> eventTable(st, c.id, "corner"));
        s.route("league/card", c -> eventTable(st, c.id, "card"));
        s.route("league/continents", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.array("continents")) {
                JsonObject ct = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("id", ct.get("id"));
                o.add("n", ct.get("name"));
                JsonArray leagues = new JsonArray();
                for (JsonElement l : st.array("leagues")) {
                    JsonObject country = st.find("countries", l.getAsJsonObject().get("country_id").getAsString());
                    if (country.get("continent_id").equals(ct.get("id"))) leagues.add(leagueShort(st, l.getAsJsonObject()));
                }
                o.add("leagues", leagues);
                out.add(o);
            }
            return out;
        });
        // The countries of a continent (the id; all without one) with their leagues.
        s.route("league/countries", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.array("countries")) {
                JsonObject ct = e.getAsJsonObject();
                if (c.id != null && !ct.get("continent_id").getAsString().equals(c.id)) continue;
                JsonObject o = new JsonObject();
                o.add("id", ct.get("id"));
                o.add("n", ct.get("name"));
                JsonArray leagues = new JsonArray();
                for (JsonElement l : st.array("leagues")) {
                    if (l.getAsJsonObject().get("country_id").equals(ct.get("id"))) leagues.add(leagueShort(st, l.getAsJsonObject()));
                }
                o.add("leagues", leagues);
                out.add(o);
            }
            return out;
        });
        s.route("league/hot_today", c -> {
            JsonArray out = new JsonArray();
            List<JsonObject> today = ofDay(st, LocalDate.now(ZONE));
            for (JsonElement l : st.array("leagues")) {
                if (l.getAsJsonObject().get("hot").getAsInt() == 1) {
                    JsonObject o = leagueShort(st, l.getAsJsonObject());
                    int n = 0;
                    for (JsonObject m : today) if (m.get("league_id").equals(l.getAsJsonObject().get("id"))) n++;
                    o.addProperty("mc", n);
                    out.add(o);
                }
            }
            return out;
        });
    }

    /**
     * The match's distribution as MatchDistribution.fromApiResponse reads it: "i" the match, "c" its
     * card line, "h" and "a" the home and away team's last finished matches (newest first, up to 20),
     * each as lists of the match's total goals "g", corners "c", cards "y" (a red counts two) and
     * whether the team played at home "h" (1 or 0).
     */
    static JsonObject distribution(Store st, JsonObject match) {
        JsonObject d = new JsonObject();
        d.add("i", match.get("id"));
        d.addProperty("c", line(match.getAsJsonObject("odds"), "cards", "open"));
        List<JsonObject> done = new ArrayList<>();
        for (JsonElement e : st.array("matches")) {
            if (st.minutesSinceKickoff(e.getAsJsonObject()) > 105) done.add(e.getAsJsonObject());
        }
        done.sort(Comparator.comparingLong(m -> -st.kickoffEpochSeconds(m)));
        for (String side : new String[] {"home", "away"}) {
            String team = match.get(side + "_id").getAsString();
            JsonArray g = new JsonArray();
            JsonArray c = new JsonArray();
            JsonArray y = new JsonArray();
            JsonArray h = new JsonArray();
            for (JsonObject m : done) {
                boolean home = m.get("home_id").getAsString().equals(team);
                if ((!home && !m.get("away_id").getAsString().equals(team)) || g.size() == 20) continue;
                int goals = 0;
                int corners = 0;
                int cards = 0;
                for (String s : new String[] {"home", "away"}) {
                    goals += count(m, 90, "goal", s, 90);
                    corners += count(m, 90, "corner", s, 90);
                    cards += count(m, 90, "yellow", s, 90) + 2 * count(m, 90, "red", s, 90);
                }
                g.add(goals);
                c.add(corners);
                y.add(cards);
                h.add(home ? 1 : 0);
            }
            JsonObject t = new JsonObject();
            t.add("g", g);
            t.add("c", c);
            t.add("y", y);
            t.add("h", h);
            d.add(side.substring(0, 1), t);
        }
        return d;
    }

    /** Per team of the league: corners (for/against, full time and first half) or cards (red/yellow), with averages per match. */
    static JsonObject eventTable(Store st, String leagueId, String kind) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement te : st.array("teams")) {
            JsonObject t = te.getAsJsonObject();
            if (!t.get("league_id").getAsString().equals(leagueId)) continue;
            int[] r = new int[5];
            for (JsonElement me : st.array("matches")) {
                JsonObject m = me.getAsJsonObject();
                if (st.minutesSinceKickoff(m) <= 105) continue;
                String side = m.get("home_id").equals(t.get("id")) ? "home" : m.get("away_id").equals(t.get("id")) ? "away" : null;
                if (side == null) continue;
                String other = side.equals("home") ? "away" : "home";
                r[0]++;
                if (kind.equals("corner")) {
                    r[1] += count(m, 90, "corner", side, 90);
                    r[2] += count(m, 90, "corner", other, 90);
                    r[3] += count(m, 90, "corner", side, 45);
                    r[4] += count(m, 90, "corner", other, 45);
                } else {
                    r[1] += count(m, 90, "red", side, 90);
                    r[2] += count(m, 90, "yellow", side, 90);
                }
            }
            double p = Math.max(r[0], 1);
            JsonObject o = new JsonObject();
            o.add("ti", t.get("id"));
            o.add("t", t.get("name"));
            o.addProperty("p", r[0]);
            if (kind.equals("corner")) {
                o.addProperty("get", r[1]);
                o.addProperty("lost", r[2]);
                o.addProperty("ag", Math.round(r[1] / p * 10) / 10.0);
                o.addProperty("al", Math.round(r[2] / p * 10) / 10.0);
                o.addProperty("hg", r[3]);
                o.addProperty("hl", r[4]);
                o.addProperty("hag", Math.round(r[3] / p * 10) / 10.0);
                o.addProperty("hal", Math.round(r[4] / p * 10) / 10.0);
            } else {
                o.addProperty("rc", r[1]);
                o.addProperty("arc", Math.round(r[1] / p * 10) / 10.0);
                o.addProperty("yc", r[2]);
                o.addProperty("ayc", Math.round(r[2] / p * 10) / 10.0);
            }
            rows.add(o);
        }
        String key = kind.equals("corner") ? "get" : "yc";
        rows.sort(Comparator.comparingInt((JsonObject o) -> -o.get(key).getAsInt()));
        JsonArray items = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("pos", i + 1);
            items.add(rows.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("season", String.valueOf(LocalDate.now(ZONE).getYear()));
        d.add("items", items);
        return d;
    }

    /** The league table from its finished matches: 3 points a win, 1 a draw. */
    static JsonArray table(Store st, String leagueId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement te : st.array("teams")) {
            JsonObject t = te.getAsJsonObject();
            if (!t.get("league_id").getAsString().equals(leagueId)) continue;
            int[] r = new int[6];
            for (JsonElement me : st.array("matches")) {
                JsonObject m = me.getAsJsonObject();
                if (st.minutesSinceKickoff(m) <= 105) continue;
                String side = m.get("home_id").equals(t.get("id")) ? "home" : m.get("away_id").equals(t.get("id")) ? "away" : null;
                if (side == null) continue;
                String other = side.equals("home") ? "away" : "home";
                int f = count(m, 90, "goal", side, 90);
                int a = count(m, 90, "goal", other, 90);
                r[0]++;
                r[f > a ? 1 : f == a ? 2 : 3]++;
                r[4] += f;
                r[5] += a;
            }
            JsonObject o = new JsonObject();
            o.add("team_id", t.get("id"));
            o.add("team_name", t.get("name"));
            o.addProperty("played", r[0]);
            o.addProperty("won", r[1]);
            o.addProperty("drawn", r[2]);
            o.addProperty("lost", r[3]);
            o.addProperty("goals_for", r[4]);
            o.addProperty("goals_against", r[5]);
            o.addProperty("goal_difference", r[4] - r[5]);
            o.addProperty("points", r[1] * 3 + r[2]);
            rows.add(o);
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> -o.get("points").getAsInt())
                .thenComparingInt(o -> -o.get("goal_difference").getAsInt()));
        JsonArray out = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("position", i + 1);
            out.add(rows.get(i));
        }
        return out;
    }

    static JsonObject leagueShort(Store st, JsonObject l) {
        JsonObject o = new JsonObject();
        o.add("id", l.get("id"));
        o.add("n", l.get("name"));
        return o;
    }

    /** The delta answer of TodayMatchCache: full when the app knows nothing, else only what changed. */
    static JsonObject delta(Store st, Call c, List<JsonObject> matches) {
        JsonObject known = c.json.has("known") && c.json.get("known").isJsonObject() ? c.json.getAsJsonObject("known") : new JsonObject();
        JsonObject d = new JsonObject();
        boolean full = known.size() == 0;
        d.addProperty("mode", full ? "full" : "inc");
        JsonArray added = new JsonArray();
        JsonArray updated = new JsonArray();
        JsonArray order = new JsonArray();
        JsonObject hashes = new JsonObject();
        Set<String> ids = new HashSet<>();
        for (JsonObject m : matches) {
            JsonObject o = matchJson(st, m, c.user);
            String id = o.get("id").getAsString();
            String hash = Integer.toHexString(o.toString().hashCode());
            ids.add(id);
            order.add(id);
            hashes.addProperty(id, hash);
            if (!known.has(id)) added.add(o);
            else if (!known.get(id).getAsString().equals(hash)) updated.add(o);
        }
        JsonArray removed = new JsonArray();
        for (String id : known.keySet()) if (!ids.contains(id)) removed.add(id);
        d.add("added", added);
        d.add("updated", updated);
        d.add("removed", removed);
        d.add("order", order);
        d.add("hashes", hashes);
        return d;
    }

    static JsonArray favourites(Store st, Call c, boolean top) throws Fail {
        // The detail's like sends fav_update with id and op (like or remove); remarks come as op remark
        // (with remarks) or unremark. Signed out, the list is empty (a toggle needs a user).
        String id = c.get("match_id", c.get("id"));
        Store.User u = c.user == null && id == null ? null : c.requireUser();
        String op = c.get("op");
        if (id != null) {
            if (st.find("matches", id) == null) throw new Fail(404, "比赛不存在");
            if (op == null) {
                if (!u.favourites.remove(id)) u.favourites.add(id);
            } else if (op.equals("like")) {
                if (!u.favourites.contains(id)) u.favourites.add(id);
            } else if (op.equals("remove")) {
                u.favourites.remove(id);
            } else if (op.equals("remark")) {
                u.settings.addProperty("remarks_" + id, c.require("remarks"));
            } else if (op.equals("unremark")) {
                u.settings.remove("remarks_" + id);
            }
        }
        List<JsonObject> matches = new ArrayList<>();
        LocalDate day = day(c);
        for (String fav : u == null ? new ArrayList<String>() : u.favourites) {
            JsonObject m = st.find("matches", fav);
            if (m == null) continue;
            boolean sameDay = st.dayOf(m).equals(day);
            if (top || c.get("time") == null || sameDay) matches.add(m);
        }
        matches.sort(Comparator.comparingLong(st::kickoffEpochSeconds));
        // Pinned (top) lists put the matches in play first.
        if (top) matches.sort(Comparator.comparing(m -> !type(st.minutesSinceKickoff(m)).equals("inplay")));
        c.extra.add("e", counts(st, matches, "fav", day));
        return list(st, matches, u);
    }

    static JsonObject leagueTree(Store st, Call c) {
        List<JsonObject> matches = c.get("time") != null ? ofDay(st, day(c)) : ofDay(st, LocalDate.now(ZONE));
        JsonArray continents = new JsonArray();
        for (JsonElement ce : st.array("continents")) {
            JsonObject ct = ce.getAsJsonObject();
            JsonArray countries = new JsonArray();
            int ctCount = 0;
            for (JsonElement ce2 : st.array("countries")) {
                JsonObject country = ce2.getAsJsonObject();
                if (!country.get("continent_id").equals(ct.get("id"))) continue;
                JsonArray leagues = new JsonArray();
                int coCount = 0;
                for (JsonElement le : st.array("leagues")) {
                    JsonObject l = le.getAsJsonObject();
                    if (!l.get("country_id").equals(country.get("id"))) continue;
                    int n = 0;
                    for (JsonObject m : matches) if (m.get("league_id").equals(l.get("id"))) n++;
                    if (n == 0) continue;
                    JsonObject lo = new JsonObject();
                    lo.add("id", l.get("id"));
                    lo.add("name", l.get("name"));
                    lo.addProperty("c", n);
                    lo.add("hot", l.get("hot"));
                    lo.add("lv", l.get("level"));
                    leagues.add(lo);
                    coCount += n;
                }
                if (coCount == 0) continue;
                JsonObject co = new JsonObject();
                co.add("id", country.get("id"));
                co.add("name", country.get("name"));
                co.addProperty("c", coCount);
                co.add("leagues", leagues);
                countries.add(co);
                ctCount += coCount;
            }
            if (ctCount == 0) continue;
            JsonObject o = new JsonObject();
            o.add("id", ct.get("id"));
            o.add("name", ct.get("name"));
            o.addProperty("c", ctCount);
            o.add("countries", countries);
            continents.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("continents", continents);
        return d;
    }

    /** Each team's record over its finished matches: the hot-trend list. */
    /** A team's form over its finished matches: wins and goals a match, as trend lines. */
    static JsonArray teamForm(Store st, JsonElement teamId) {
        int played = 0;
        int won = 0;
        int goals = 0;
        for (JsonElement me : st.array("matches")) {
            JsonObject m = me.getAsJsonObject();
            if (st.minutesSinceKickoff(m) <= 105) continue;
            String side = m.get("home_id").equals(teamId) ? "home" : m.get("away_id").equals(teamId) ? "away" : null;
            if (side == null) continue;
            String other = side.equals("home") ? "away" : "home";
            played++;
            int f = count(m, 90, "goal", side, 90);
            int a = count(m, 90, "goal", other, 90);
            goals += f + a;
            if (f > a) won++;
        }
        JsonArray lines = new JsonArray();
        if (played == 0) return lines;
        lines.add("近" + played + "场" + won + "胜");
        lines.add("场均进球 " + String.format("%.1f", goals / (double) played));
        return lines;
    }

    static JsonArray teamTrends(Store st) {
        JsonArray out = new JsonArray();
        for (JsonElement te : st.array("teams")) {
            JsonObject team = te.getAsJsonObject();
            int played = 0;
            int won = 0;
            int goals = 0;
            for (JsonElement me : st.array("matches")) {
                JsonObject m = me.getAsJsonObject();
                if (st.minutesSinceKickoff(m) <= 105) continue;
                String side = m.get("home_id").equals(team.get("id")) ? "home" : m.get("away_id").equals(team.get("id")) ? "away" : null;
                if (side == null) continue;
                String other = side.equals("home") ? "away" : "home";
                played++;
                int f = count(m, 90, "goal", side, 90);
                int a = count(m, 90, "goal", other, 90);
                goals += f + a;
                if (f > a) won++;
            }
            if (played == 0) continue;
            JsonObject o = new JsonObject();
            o.add("id", team.get("id"));
            o.add("name", team.get("name"));
            o.addProperty("played", played);
            o.addProperty("won", won);
            JsonObject tt = new JsonObject();
            tt.addProperty("des", played + "场" + won + "胜");
            o.add("tt", tt);
            o.addProperty("description", "场均进球 " + String.format("%.1f", goals / (double) played));
            o.addProperty("text", won * 2 >= played ? "状态火热" : "状态低迷");
            out.add(o);
        }
        return out;
    }

    private static String market(String route) {
        if (route.startsWith("asian")) return "asian";
        if (route.startsWith("goal")) return "goals";
        if (route.startsWith("corner")) return "corners";
        if (route.startsWith("card")) return "cards";
        return "europe";
    }

    /** Opening and closing (current) prices of the market, one row a bookmaker. */
    static JsonObject openingClosing(Store st, Call c, String route) throws Fail {
        JsonObject m = match(st, c);
        String market = market(route);
        JsonObject odds = m.getAsJsonObject("odds").getAsJsonObject(market);
        boolean started = st.minutesSinceKickoff(m) >= 0;
        JsonArray rows = new JsonArray();
        // A row as the odds tabs read it: [bookmaker id, 3 opening prices, 3 closing prices, 3 in-play prices or nulls].
        for (int b = 0; b < 3; b++) {
            JsonArray row = new JsonArray();
            row.add(b + 1);
            boolean line = !market.equals("europe");
            row.addAll(shifted(odds.getAsJsonArray("open"), b, line));
            row.addAll(shifted(odds.getAsJsonArray(started ? "now" : "open"), b, line));
            for (JsonElement v : shifted(odds.getAsJsonArray("now"), b, line)) row.add(started ? v : JsonNull.INSTANCE);
            rows.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("market", market);
        d.add("list", rows);
        return d;
    }

    /** A bookmaker's prices: the line (first, on the line markets) as it is, each price moved by 0.02 a bookmaker. */
    static JsonArray shifted(JsonArray prices, int book, boolean line) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < prices.size(); i++) {
            double v = prices.get(i).getAsDouble();
            out.add(i == 0 && line ? v : Math.round((v + 0.02 * book) * 100) / 100.0);
        }
        return out;
    }

    /** The price moves of one market up to now: the opening price, then a move every 15 minutes of play. */
    static JsonObject oddsHistory(Store st, Call c) throws Fail {
        JsonObject m = match(st, c);
        String market = c.get("type", "asian");
        JsonObject odds = m.getAsJsonObject("odds").getAsJsonObject(market.equals("1") ? "europe" : market(market));
        if (odds == null) odds = m.getAsJsonObject("odds").getAsJsonObject("asian");
        // The odds detail names its bookmaker (bid 1, 2, 3, as the opening/closing rows number them).
        int book = Math.max(0, c.getInt("bid", 1) - 1);
        boolean line = odds != m.getAsJsonObject("odds").getAsJsonObject("europe");
        JsonArray open = shifted(odds.getAsJsonArray("open"), book, line);
        JsonArray now = shifted(odds.getAsJsonArray("now"), book, line);
        // A half's market (type "..._half"): the match's prices raised by 0.30 (15 x 0.02).
        if (market.endsWith("_half")) {
            open = shifted(open, 15, line);
            now = shifted(now, 15, line);
        }
        int minute = playMinute(st.minutesSinceKickoff(m));
        JsonArray list = new JsonArray();
        for (int t = 0; t <= minute; t += 15) {
            JsonObject row = new JsonObject();
            row.addProperty("minute", t);
            double share = minute == 0 ? 0 : t / (double) minute;
            JsonArray p = new JsonArray();
            for (int i = 0; i < open.size(); i++) {
                double v = open.get(i).getAsDouble() + (now.get(i).getAsDouble() - open.get(i).getAsDouble()) * share;
                p.add(Math.round(v * 100) / 100.0);
            }
            row.add("odds", p);
            list.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }
}
