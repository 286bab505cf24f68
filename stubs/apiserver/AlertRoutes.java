/*
 * Part of the API server stand-in (see ApiServer): alert subscriptions and the events they fire, the
 * alert discover lists, and match scans (rules over the teams' recent finished matches).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import apiserver.ApiServer.Call;
import apiserver.ApiServer.Fail;

final class AlertRoutes {

    /** Subscriptions a user may hold at once, and alerts a day. */
    static final int MAX_ACTIVE = 20;

    private AlertRoutes() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("alert/subscriptions", c -> subscriptions(st, c));
        s.route("alert/save", c -> save(st, c));
        s.route("alert/subscription", c -> "status".equals(c.id) ? status(c) : save(st, c));
        s.route("alert/match", c -> {
            JsonObject d = subscriptions(st, c);
            JsonArray mine = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("list")) {
                JsonObject a = e.getAsJsonObject();
                if (a.has("match_id") && a.get("match_id").getAsString().equals(c.id)) mine.add(a);
            }
            d.add("list", mine);
            d.add("items", mine);
            return d;
        });
        // Saved custom conditions: list, save (a known id is replaced), delete.
        s.route("alert/condition", c -> {
            Store.User u = c.requireUser();
            JsonArray conditions = conditions(u);
            if ("delete".equals(c.id)) {
                String id = c.require("id");
                for (int i = 0; i < conditions.size(); i++) {
                    if (conditions.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                        conditions.remove(i);
                        return UserRoutes.message("已删除");
                    }
                }
                if (!u.alerts.removeIf(a -> a.get("id").getAsString().equals(id))) throw new Fail("条件不存在");
                return UserRoutes.message("已删除");
            }
            if ("save".equals(c.id)) {
                if (c.json == null) throw new Fail("missing condition");
                JsonObject cond = c.json.deepCopy();
                String id = cond.has("id") && !cond.get("id").getAsString().isEmpty() ? cond.get("id").getAsString() : st.nextId();
                cond.addProperty("id", id);
                for (int i = conditions.size() - 1; i >= 0; i--) {
                    if (conditions.get(i).getAsJsonObject().get("id").getAsString().equals(id)) conditions.remove(i);
                }
                cond.addProperty("dirty", false);
                conditions.add(cond);
                return cond;
            }
            JsonObject d = new JsonObject();
            d.add("list", conditions);
            return d;
        });
        s.route("alert/settings", c -> {
            Store.User u = c.requireUser();
            if (!u.settings.has("alert_settings")) u.settings.add("alert_settings", new JsonObject());
            JsonObject settings = u.settings.getAsJsonObject("alert_settings");
            if (c.id != null && c.get("value") != null) settings.addProperty(c.id, c.get("value"));
            if (c.json != null) for (String k : c.json.keySet()) settings.add(k, c.json.get(k));
            return settings;
        });
        s.route("alert/status", c -> status(c));
        // The alerts tab's badge: the events the user has not opened yet.
        s.route("alert/unread_count", c -> {
            int n = 0;
            for (JsonObject e : fire(st, c.requireUser())) if (e.get("is_read").getAsInt() == 0) n++;
            JsonObject d = new JsonObject();
            d.addProperty("count", n);
            return d;
        });
        s.route("alert/events", c -> {
            Store.User u = c.requireUser();
            List<JsonObject> events = fire(st, u);
            int limit = c.getInt("limit", 20);
            String before = c.get("before");
            JsonArray out = new JsonArray();
            for (JsonObject e : events) {
                if (before != null && e.get("id").getAsString().compareTo(before) >= 0) continue;
                if (out.size() < limit) out.add(e);
            }
            JsonObject d = new JsonObject();
            d.add("list", out);
            d.addProperty("has_more", out.size() == limit);
            return d;
        });
        // The app names the event by its id (sent as u); event ids are unique across users.
        s.route("alert/event", c -> {
            String id = c.id != null ? c.id : c.get("u", c.get("id"));
            for (Store.User u : st.users.values()) for (JsonObject e : fire(st, u)) {
                if (e.get("id").getAsString().equals(id)) {
                    e.addProperty("is_read", 1);
                    JsonObject d = new JsonObject();
                    d.add("event", e);
                    d.add("subscription", alert(u, e.get("subscription_id").getAsString()));
                    JsonArray lines = new JsonArray();
                    JsonObject line = new JsonObject();
                    line.addProperty("t", e.get("title").getAsString());
                    line.addProperty("i", e.get("body").getAsString());
                    lines.add(line);
                    d.add("lines", lines);
                    return d;
                }
            }
            throw new Fail("提醒不存在");
        });
        s.route("alert/leagues", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.array("leagues")) out.add(MatchRoutes.leagueShort(st, e.getAsJsonObject()));
            JsonObject d = new JsonObject();
            d.add("leagues", out);
            return d;
        });
        s.route("alert/discover", c -> discover(st, c));
        s.route("alert/ticker", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject m : MatchRoutes.ofDay(st, LocalDate.now(MatchRoutes.ZONE))) {
                if (!MatchRoutes.type(st.minutesSinceKickoff(m)).equals("inplay")) continue;
                JsonObject mj = MatchRoutes.matchJson(st, m, c.user);
                JsonObject row = new JsonObject();
                row.add("id", m.get("id"));
                row.addProperty("text", mj.get("home").getAsString() + " " + mj.get("home_goal").getAsString() + "-"
                        + mj.get("away_goal").getAsString() + " " + mj.get("away").getAsString());
                row.addProperty("sub", mj.get("status").getAsString() + "'");
                rows.add(row);
            }
            JsonObject d = new JsonObject();
            d.add("rows", rows);
            return d;
        });
        s.route("alert/ticker_click", c -> UserRoutes.message("ok"));
        s.route("alert/ticker_card", c -> {
            JsonObject m = MatchRoutes.match(st, c);
            JsonObject mj = MatchRoutes.matchJson(st, m, c.user);
            JsonObject match = new JsonObject();
            match.addProperty("ko", st.kickoffEpochSeconds(m));
            match.add("league", mj.get("league"));
            match.add("home", mj.get("home"));
            match.add("away", mj.get("away"));
            match.addProperty("vs", mj.get("home_goal").getAsString() + "-" + mj.get("away_goal").getAsString());
            match.add("started", mj.get("status"));
            JsonObject d = new JsonObject();
            d.add("match", match);
            d.addProperty("lead", false);
            d.addProperty("text", mj.get("home").getAsString() + " vs " + mj.get("away").getAsString());
            return d;
        });
        s.route("scan/rules", c -> {
            Store.User u = c.requireUser();
            if (c.json != null && c.json.has("rules")) {
                u.scanRules.clear();
                for (JsonElement e : c.json.getAsJsonArray("rules")) u.scanRules.add(e.getAsJsonObject());
            }
            JsonArray out = new JsonArray();
            for (JsonObject r : u.scanRules) out.add(r);
            return out;
        });
        s.route("scan/rule", c -> {
            Store.User u = c.requireUser();
            if (c.json == null) throw new Fail("missing condition");
            JsonObject cond = c.json.deepCopy();
            String id = cond.has("id") && !cond.get("id").getAsString().isEmpty() ? cond.get("id").getAsString() : st.nextId();
            cond.addProperty("id", id);
            if (!cond.has("created_at")) cond.addProperty("created_at", System.currentTimeMillis());
            u.scanRules.removeIf(r -> r.get("id").getAsString().equals(id));
            if (!c.json.has("delete")) u.scanRules.add(cond);
            return cond;
        });
        s.route("scan/start", c -> {
            Store.User u = c.requireUser();
            JsonObject cond = c.json != null && c.json.has("rules") ? c.json : null;
            // The app's scan page posts a form: rule_uid and the rules as rules_json.
            if (cond == null && c.get("rules_json") != null) {
                cond = new JsonObject();
                cond.addProperty("id", c.get("rule_uid", ""));
                cond.add("rules", JsonParser.parseString(c.get("rules_json")));
            }
            if (cond == null) {
                String id = c.require("condition_id");
                for (JsonObject r : u.scanRules) if (r.get("id").getAsString().equals(id)) cond = r;
            }
            if (cond == null) throw new Fail("扫描条件不存在");
            JsonArray ids = new JsonArray();
            for (JsonObject m : MatchRoutes.ofDay(st, LocalDate.now(MatchRoutes.ZONE))) {
                if (st.minutesSinceKickoff(m) < 0 && meets(st, m, cond.getAsJsonArray("rules"))) ids.add(m.get("id").getAsString());
            }
            JsonObject task = new JsonObject();
            task.addProperty("id", st.nextId());
            task.addProperty("name", cond.has("name") ? cond.get("name").getAsString() : "扫描");
            task.addProperty("condition_id", cond.has("id") ? cond.get("id").getAsString() : "");
            task.addProperty("condition_name", cond.has("name") ? cond.get("name").getAsString() : "");
            task.addProperty("scanned_at", System.currentTimeMillis());
            task.add("match_id_list", ids);
            task.add("rules", cond.getAsJsonArray("rules"));
            u.scanTasks.add(0, task);
            return task;
        });
        s.route("scan/match_list", c -> {
            JsonObject task = task(c.requireUser(), c.require("task_uid"));
            List<JsonObject> matches = new ArrayList<>();
            for (JsonElement id : task.getAsJsonArray("match_id_list")) matches.add(st.find("matches", id.getAsString()));
            return MatchRoutes.list(st, matches, c.user);
        });
        s.route("scan/tasks", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : c.requireUser().scanTasks) out.add(t);
            return out;
        });
        s.route("scan/note", c -> {
            JsonObject task = task(c.requireUser(), c.id != null ? c.id : c.require("task_uid"));
            task.addProperty("note", c.get("note", ""));
            return task;
        });
        s.route("scan/task_detail", c -> taskDetail(st, task(c.requireUser(), c.id != null ? c.id : c.get("task_uid", c.get("id")))));
        s.route("scan/rebacktest", c -> taskDetail(st, task(c.requireUser(), c.id != null ? c.id : c.get("task_uid", c.get("id")))));
    }

    private static JsonObject status(Call c) throws Fail {
        JsonObject a = alert(c.requireUser(), c.require("id"));
        String status = c.require("status");
        if (!status.equals("active") && !status.equals("paused") && !status.equals("ended")) throw new Fail("状态不正确");
        a.addProperty("status", status);
        if (status.equals("ended")) a.addProperty("end_reason", "user");
        return a;
    }

    private static JsonArray conditions(Store.User u) {
        if (!u.settings.has("conditions")) u.settings.add("conditions", new JsonArray());
        return u.settings.getAsJsonArray("conditions");
    }

    private static JsonObject alert(Store.User u, String id) throws Fail {
        for (JsonObject a : u.alerts) if (a.get("id").getAsString().equals(id)) return a;
        throw new Fail("提醒不存在");
    }

    private static JsonObject task(Store.User u, String id) throws Fail {
        for (JsonObject t : u.scanTasks) if (t.get("id").getAsString().equals(id)) return t;
        throw new Fail("扫描任务不存在");
    }

    private static JsonObject subscriptions(Store st, Call c) throws Fail {
        Store.User u = c.requireUser();
        JsonArray list = new JsonArray();
        int active = 0;
        for (JsonObject a : u.alerts) {
            long age = System.currentTimeMillis() / 1000L - a.get("created_ts").getAsLong();
            a.addProperty("age", age);
            list.add(a);
            if (a.get("status").getAsString().equals("active")) active++;
        }
        JsonObject used = new JsonObject();
        used.addProperty("match", active);
        JsonObject limits = new JsonObject();
        limits.addProperty("match", MAX_ACTIVE);
        JsonObject d = new JsonObject();
        d.add("list", list);
        // FragmentAlertsMine reads the rows as "items".
        d.add("items", list);
        d.add("used", used);
        d.add("limits", limits);
        return d;
    }

    /** Saves a subscription as AlertSubscription.fromJson reads it; a known id is replaced. */
    private static JsonObject save(Store st, Call c) throws Fail {
        Store.User u = c.requireUser();
        if (c.json == null) throw new Fail("missing subscription");
        JsonObject a = c.json.deepCopy();
        String id = a.has("id") && !a.get("id").getAsString().isEmpty() ? a.get("id").getAsString() : st.nextId();
        boolean isNew = u.alerts.removeIf(x -> x.get("id").getAsString().equals(id));
        if (!isNew) {
            int active = 0;
            for (JsonObject x : u.alerts) if (x.get("status").getAsString().equals("active")) active++;
            if (active >= MAX_ACTIVE) throw new Fail("提醒数量已达上限");
        }
        a.addProperty("id", id);
        if (!a.has("status")) a.addProperty("status", "active");
        if (!a.has("scope_type")) a.addProperty("scope_type", a.has("match_id") ? "match" : "league");
        a.addProperty("fired_count", 0);
        a.addProperty("created", AccountRoutes.now());
        a.addProperty("created_ts", System.currentTimeMillis() / 1000L);
        if (a.has("match_id")) {
            JsonObject m = st.find("matches", a.get("match_id").getAsString());
            if (m == null) throw new Fail("比赛不存在");
            a.add("match", MatchRoutes.matchJson(st, m, u));
        }
        u.alerts.add(0, a);
        return a;
    }

    private static String triggerKind(JsonObject a) {
        JsonObject trigger = a.has("trigger") && a.get("trigger").isJsonObject() ? a.getAsJsonObject("trigger") : null;
        String type = trigger != null && trigger.has("type") ? trigger.get("type").getAsString() : "goal";
        return type.contains("corner") ? "corner" : type.contains("red") ? "red" : type.contains("card") ? "yellow" : "goal";
    }

    /** Fires each active subscription on the events of its matches since it was made; newest first. */
    static List<JsonObject> fire(Store st, Store.User u) {
        for (JsonObject a : u.alerts) {
            if (!a.get("status").getAsString().equals("active")) continue;
            List<JsonObject> matches = new ArrayList<>();
            if (a.has("match_id")) {
                matches.add(st.find("matches", a.get("match_id").getAsString()));
            } else {
                Set<String> leagues = new HashSet<>();
                if (a.has("scope") && a.getAsJsonObject("scope").has("league_ids")) {
                    for (JsonElement l : a.getAsJsonObject("scope").getAsJsonArray("league_ids")) leagues.add(l.getAsString());
                }
                for (JsonElement e : st.array("matches")) {
                    JsonObject m = e.getAsJsonObject();
                    if (leagues.isEmpty() || leagues.contains(m.get("league_id").getAsString())) matches.add(m);
                }
            }
            String kind = triggerKind(a);
            long created = a.get("created_ts").getAsLong();
            for (JsonObject m : matches) {
                int minute = MatchRoutes.playMinute(st.minutesSinceKickoff(m));
                for (JsonElement e : m.getAsJsonArray("events")) {
                    JsonObject ev = e.getAsJsonObject();
                    int at = ev.get("minute").getAsInt();
                    long when = st.kickoffEpochSeconds(m) + (at > 45 ? at + 15 : at) * 60L;
                    if (!ev.get("type").getAsString().equals(kind) || at > minute || when < created) continue;
                    String key = a.get("id").getAsString() + ":" + m.get("id").getAsString() + ":" + at + ":" + ev.get("side").getAsString();
                    if (u.settings.has("fired_" + key)) continue;
                    u.settings.addProperty("fired_" + key, true);
                    a.addProperty("fired_count", a.get("fired_count").getAsInt() + 1);
                    JsonObject mj = MatchRoutes.matchJson(st, m, u);
                    JsonObject out = new JsonObject();
                    out.addProperty("id", String.format("%012d", Long.parseLong(st.nextId())));
                    out.add("subscription_id", a.get("id"));
                    out.addProperty("kind", kind);
                    out.addProperty("title", mj.get("home").getAsString() + " vs " + mj.get("away").getAsString());
                    out.addProperty("body", at + "' " + ("home".equals(ev.get("side").getAsString()) ? mj.get("home") : mj.get("away")).getAsString() + " " + kind);
                    out.addProperty("created", AccountRoutes.now());
                    out.addProperty("delivered", 1);
                    out.addProperty("is_read", 0);
                    out.add("channels", a.has("channels") ? a.get("channels") : new JsonArray());
                    JsonObject match = new JsonObject();
                    match.addProperty("id", m.get("id").getAsInt());
                    match.add("home", mj.get("home"));
                    match.add("away", mj.get("away"));
                    match.add("league", mj.get("league"));
                    match.add("start_local", mj.get("start_time"));
                    match.addProperty("started", true);
                    match.addProperty("ended", mj.get("status").getAsString().equals("full"));
                    match.addProperty("score", mj.get("home_goal").getAsString() + "-" + mj.get("away_goal").getAsString());
                    out.add("match", match);
                    u.settings.add("event_" + out.get("id").getAsString(), out);
                }
            }
        }
        List<JsonObject> events = new ArrayList<>();
        for (String key : u.settings.keySet()) if (key.startsWith("event_")) events.add(u.settings.getAsJsonObject(key));
        events.sort((x, y) -> y.get("id").getAsString().compareTo(x.get("id").getAsString()));
        return events;
    }

    /** A team's average of a metric (goals, corners, cards, win) over its last n finished matches. */
    static double recent(Store st, String teamId, String metric, int n, String where) {
        List<JsonObject> done = new ArrayList<>();
        for (JsonElement e : st.array("matches")) {
            JsonObject m = e.getAsJsonObject();
            boolean home = m.get("home_id").getAsString().equals(teamId);
            boolean away = m.get("away_id").getAsString().equals(teamId);
            if (st.minutesSinceKickoff(m) <= 105 || !(home || away)) continue;
            if (("home".equals(where) && !home) || ("away".equals(where) && !away)) continue;
            done.add(m);
        }
        done.sort((x, y) -> Long.compare(st.kickoffEpochSeconds(y), st.kickoffEpochSeconds(x)));
        if (done.isEmpty()) return 0;
        double sum = 0;
        int k = 0;
        for (JsonObject m : done) {
            if (k++ >= Math.max(1, n)) break;
            JsonObject mj = MatchRoutes.matchJson(st, m, null);
            String side = m.get("home_id").getAsString().equals(teamId) ? "home" : "away";
            String other = side.equals("home") ? "away" : "home";
            switch (metric) {
                case "corners":
                    sum += Integer.parseInt(mj.get(side + "_corner").getAsString());
                    break;
                case "cards":
                    sum += Integer.parseInt(mj.get(side + "_yellow_card").getAsString()) + 2 * Integer.parseInt(mj.get(side + "_red_card").getAsString());
                    break;
                case "win":
                    sum += Integer.parseInt(mj.get(side + "_goal").getAsString()) > Integer.parseInt(mj.get(other + "_goal").getAsString()) ? 1 : 0;
                    break;
                default:
                    sum += Integer.parseInt(mj.get(side + "_goal").getAsString());
            }
        }
        return sum / Math.min(k, done.size());
    }

    /** Whether a match meets every enabled ScanRule (rule_type, team_target, recent_n, operator, value). */
    static boolean meets(Store st, JsonObject m, JsonArray rules) {
        for (JsonElement e : rules) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("enabled") && !r.get("enabled").getAsBoolean()) continue;
            String target = r.has("team_target") ? r.get("team_target").getAsString() : "both";
            String metric = r.has("rule_type") ? r.get("rule_type").getAsString() : "goals";
            int n = r.has("recent_n") ? r.get("recent_n").getAsInt() : 5;
            String where = r.has("home_away_filter") ? r.get("home_away_filter").getAsString() : "all";
            double value = r.has("value") ? r.get("value").getAsDouble() : 0;
            String op = r.has("operator") ? r.get("operator").getAsString() : ">=";
            List<String> teams = new ArrayList<>();
            if (!target.equals("away")) teams.add(m.get("home_id").getAsString());
            if (!target.equals("home")) teams.add(m.get("away_id").getAsString());
            for (String team : teams) {
                double v = recent(st, team, metric, n, where);
                boolean ok = op.contains(">") ? (op.contains("=") ? v >= value : v > value)
                        : op.contains("<") ? (op.contains("=") ? v <= value : v < value) : Math.abs(v - value) < 1e-9;
                if (!ok) return false;
            }
        }
        return true;
    }

    /** A scan task with its back-test over the finished matches that the rules would have picked. */
    static JsonObject taskDetail(Store st, JsonObject task) {
        int count = 0;
        int win = 0;
        int streak = 0;
        int maxStreak = 0;
        int lose = 0;
        int maxLose = 0;
        for (JsonElement e : st.array("matches")) {
            JsonObject m = e.getAsJsonObject();
            if (st.minutesSinceKickoff(m) <= 105 || !meets(st, m, task.getAsJsonArray("rules"))) continue;
            JsonObject mj = MatchRoutes.matchJson(st, m, null);
            boolean won = Integer.parseInt(mj.get("home_goal").getAsString()) + Integer.parseInt(mj.get("away_goal").getAsString())
                    > Double.parseDouble(mj.get("goal_line").getAsString());
            count++;
            if (won) {
                win++;
                streak++;
                lose = 0;
            } else {
                lose++;
                streak = 0;
            }
            maxStreak = Math.max(maxStreak, streak);
            maxLose = Math.max(maxLose, lose);
        }
        JsonObject bt = new JsonObject();
        bt.addProperty("count", count);
        bt.addProperty("win", win);
        int profit = win * 90 - (count - win) * 100;
        bt.addProperty("profit", profit);
        bt.addProperty("roi", count == 0 ? 0 : profit / (count * 100.0));
        bt.addProperty("max_streak", maxStreak);
        bt.addProperty("max_lose", maxLose);
        JsonObject d = new JsonObject();
        d.add("u", task.get("id"));
        d.add("no", task.get("id"));
        d.add("rn", task.get("name"));
        d.add("ct", task.get("condition_name"));
        d.addProperty("t", task.getAsJsonArray("match_id_list").size());
        d.addProperty("s", 1);
        d.addProperty("p", 100);
        d.addProperty("st", "done");
        d.add("rl", task.get("rules"));
        d.add("ri", task.get("match_id_list"));
        d.add("bt", bt);
        d.addProperty("rc", count);
        return d;
    }

    /**
     * The preview of a custom condition: today's matches still to start that meet its rules (ScanRule
     * fields); non-members see the first three, the rest are counted as locked.
     */
    static JsonObject custom(Store st, Call c) {
        JsonArray rules;
        try {
            rules = com.google.gson.JsonParser.parseString(c.get("rules", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            rules = new JsonArray();
        }
        // The alert screens send each rule as an array [stat, scope, op, value]: read it as a scan rule.
        JsonArray asRules = new JsonArray();
        for (JsonElement e : rules) {
            if (!e.isJsonArray()) {
                asRules.add(e);
                continue;
            }
            JsonArray a = e.getAsJsonArray();
            JsonObject r = new JsonObject();
            r.addProperty("rule_type", a.get(0).getAsString());
            r.addProperty("team_target", a.size() > 1 && !"total".equals(a.get(1).getAsString()) ? a.get(1).getAsString() : "both");
            r.addProperty("operator", a.size() > 2 ? a.get(2).getAsString() : ">=");
            r.addProperty("value", a.size() > 3 ? a.get(3).getAsDouble() : 0);
            asRules.add(r);
        }
        rules = asRules;
        boolean member = c.user != null && c.user.profile.has("vip_days") && c.user.profile.get("vip_days").getAsInt() > 0;
        JsonArray items = new JsonArray();
        int total = 0;
        for (JsonObject m : MatchRoutes.ofDay(st, LocalDate.now(MatchRoutes.ZONE))) {
            if (st.minutesSinceKickoff(m) >= 0 || !meets(st, m, rules)) continue;
            total++;
            if (member || items.size() < 3) items.add(MatchRoutes.matchJson(st, m, c.user));
        }
        JsonObject d = new JsonObject();
        d.addProperty("name", "自定义条件");
        d.addProperty("count", items.size());
        d.addProperty("total", total);
        d.addProperty("locked", total - items.size());
        d.add("items", items);
        return d;
    }

    /** The discover list: today's matches ranked by the picked metric over recent matches. */
    static JsonObject discover(Store st, Call c) {
        String tab = c.id == null ? "goals" : c.id;
        if (tab.equals("custom")) return custom(st, c);
        if (tab.equals("meta")) {
            JsonObject d = new JsonObject();
            JsonArray trends = new JsonArray();
            for (String t : new String[] {"goals", "corners", "cards", "win"}) trends.add(t);
            d.add("trends", trends);
            return d;
        }
        int n = c.getInt("days", 5);
        JsonArray rows = new JsonArray();
        for (JsonObject m : MatchRoutes.ofDay(st, LocalDate.now(MatchRoutes.ZONE))) {
            JsonObject mj = MatchRoutes.matchJson(st, m, c.user);
            JsonObject row = new JsonObject();
            row.addProperty("locked", false);
            JsonObject match = new JsonObject();
            match.addProperty("id", m.get("id").getAsInt());
            match.add("home", mj.get("home"));
            match.add("away", mj.get("away"));
            match.add("league", mj.get("league"));
            match.add("country_id", mj.get("country_id"));
            match.add("start_time", mj.get("start_time"));
            match.add("status", mj.get("status"));
            row.add("match", match);
            double h = recent(st, m.get("home_id").getAsString(), tab, n, "all");
            double a = recent(st, m.get("away_id").getAsString(), tab, n, "all");
            row.addProperty("home_rec", String.format("%.1f", h));
            row.addProperty("away_rec", String.format("%.1f", a));
            row.addProperty("text", String.format("%.1f", h + a));
            rows.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("rows", rows);
        return d;
    }
}
