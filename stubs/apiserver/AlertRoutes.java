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
            // AlertEditActivity.applyPanelData reads the match as data.match.
            JsonObject pm = st.find("matches", c.id);
            if (pm != null) d.add("match", alertMatch(st, pm, c.user));
            // The sheet's odds row reads book 8001's 1x2 prices, each market as [opening, current].
            if (pm != null) {
                JsonObject europe = pm.getAsJsonObject("odds").getAsJsonObject("europe");
                JsonObject prices = new JsonObject();
                String[] markets = {"home", "draw", "away"};
                for (int i = 0; i < markets.length; i++) {
                    JsonArray p = new JsonArray();
                    p.add(europe.getAsJsonArray("open").get(i));
                    p.add(europe.getAsJsonArray("now").get(i));
                    prices.add(markets[i], p);
                }
                JsonObject book = new JsonObject();
                book.add("odds", prices);
                JsonObject books = new JsonObject();
                books.add("8001", book);
                d.add("books", books);
            }
            return d;
        });
        // Saved custom conditions: list, save (a known id is replaced; 自定义 saves by discover/custom_save), delete.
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
            if ("save".equals(c.id) || "custom_save".equals(c.id)) {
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
            d.add("items", conditions);
            return d;
        });
        s.route("alert/settings", c -> {
            Store.User u = c.requireUser();
            if (!u.settings.has("alert_settings")) u.settings.add("alert_settings", new JsonObject());
            JsonObject settings = u.settings.getAsJsonObject("alert_settings");
            if (c.id != null && c.get("value") != null) settings.addProperty(c.id, c.get("value"));
            if (c.json != null && !isAction(c.id)) for (String k : c.json.keySet()) settings.add(k, c.json.get(k));
            if (isAction(c.id)) return settingsAction(st, u, c.id, settings);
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
            // TaskCallbackHandler (history) reads the rows as "items".
            d.add("items", out);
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
                    JsonObject ev = e.deepCopy();
                    d.add("event", ev);
                    for (JsonObject a : u.alerts) if (a.get("id").equals(e.get("subscription_id"))) d.add("subscription", a);
                    JsonArray lines = new JsonArray();
                    JsonObject line = new JsonObject();
                    line.addProperty("t", e.get("title").getAsString());
                    line.addProperty("i", e.get("body").getAsString());
                    lines.add(line);
                    d.add("lines", lines);
                    // AlertEventDetailActivity reads the lines from the event and the matches from data.
                    ev.add("lines", lines);
                    JsonArray matches = new JsonArray();
                    if (e.has("match")) matches.add(e.get("match"));
                    d.add("matches", matches);
                    return d;
                }
            }
            throw new Fail("提醒不存在");
        });
        s.route("alert/leagues", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.array("leagues")) out.add(pickerLeague(st, e.getAsJsonObject()));
            JsonObject d = new JsonObject();
            d.add("leagues", out);
            return d;
        });
        s.route("alert/discover", c -> "custom_save".equals(c.id) ? s.routes.get("alert/condition").handle(c) : discover(st, c));
        s.route("alert/ticker", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject m : MatchRoutes.ofDay(st, LocalDate.now(MatchRoutes.ZONE))) {
                if (!MatchRoutes.type(st.minutesSinceKickoff(m)).equals("inplay")) continue;
                JsonObject mj = MatchRoutes.matchJson(st, m, c.user);
                JsonObject row = new JsonObject();
                // TickerView.parseItems reads data.items: match_id, key, text and sub.
                row.add("match_id", m.get("id"));
                row.addProperty("key", "inplay_" + m.get("id").getAsString());
                row.addProperty("text", mj.get("home").getAsString() + " " + mj.get("home_goal").getAsString() + "-"
                        + mj.get("away_goal").getAsString() + " " + mj.get("away").getAsString());
                row.addProperty("sub", mj.get("status").getAsString() + "'");
                rows.add(row);
            }
            JsonObject d = new JsonObject();
            d.add("items", rows);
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
            // The scan page keeps data.list ({uid, name, rules}) as the user's conditions.
            JsonArray out = new JsonArray();
            for (JsonObject r : u.scanRules) out.add(scanCondition(r));
            JsonObject d = new JsonObject();
            d.add("list", out);
            return d;
        });
        s.route("scan/rule", c -> {
            Store.User u = c.requireUser();
            // The condition editor posts a form: uid, name, rules_json; delete posts uid.
            if (c.json == null && c.get("uid") != null) {
                String uid = c.require("uid");
                if ("delete".equals(c.id)) {
                    u.scanRules.removeIf(r -> r.get("id").getAsString().equals(uid));
                    return UserRoutes.message("已删除");
                }
                c.json = new JsonObject();
                c.json.addProperty("id", uid);
                c.json.addProperty("name", c.get("name", ""));
                c.json.add("rules", JsonParser.parseString(c.get("rules_json", "[]")));
            }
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
                for (JsonObject r : u.scanRules) if (r.get("id").getAsString().equals(c.get("rule_uid", ""))) cond.add("name", r.get("name"));
            }
            if (cond == null) {
                String id = c.require("condition_id");
                for (JsonObject r : u.scanRules) if (r.get("id").getAsString().equals(id)) cond = r;
            }
            if (cond == null) throw new Fail("扫描条件不存在");
            // A non-member's scan with coins (use_coin) costs overage_cost coins; lacking them, the answer's error.code
            // 402 opens the scan page's gate (membership, or coins by recharge).
            int cost = scanQuota(u).get("overage_cost").getAsInt();
            if ("1".equals(c.get("use_coin", "0")) && !(u.profile.has("vip_days") && u.profile.get("vip_days").getAsInt() > 0)) {
                if (u.coins < cost) throw new Fail(200, "金币不足", 402);
                u.coins -= cost;
                st.addTransaction(u, "coin", -cost, "扫描加量");
            }
            JsonArray ids = new JsonArray();
            // The scan page sends its window as start_ts / end_ts (epoch seconds).
            long from = Long.parseLong(c.get("start_ts", "0"));
            long to = Long.parseLong(c.get("end_ts", "0"));
            List<JsonObject> window = new ArrayList<>();
            for (JsonElement e : st.array("matches")) {
                long ko = st.kickoffEpochSeconds(e.getAsJsonObject());
                if (to > 0 && ko >= from && ko <= to) window.add(e.getAsJsonObject());
            }
            for (JsonObject m : to > 0 ? window : MatchRoutes.ofDay(st, LocalDate.now(MatchRoutes.ZONE))) {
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
            task.addProperty("from", from);
            task.addProperty("to", to);
            task.addProperty("pick", c.get("backtest_pick", ""));
            u.scanTasks.add(0, task);
            // MatchScanTaskDelegate reads task_uid and total_matches, with the day's quota.
            JsonObject d = scanQuota(u);
            d.add("task_uid", task.get("id"));
            d.addProperty("total_matches", ids.size());
            return d;
        });
        s.route("scan/match_list", c -> {
            JsonObject task = task(c.requireUser(), c.require("task_uid"));
            List<JsonObject> matches = new ArrayList<>();
            for (JsonElement id : task.getAsJsonArray("match_id_list")) matches.add(st.find("matches", id.getAsString()));
            return MatchRoutes.list(st, matches, c.user);
        });
        s.route("scan/tasks", c -> {
            Store.User u = c.requireUser();
            // status=progress: the quota and [uid, status, total, scanned, progress] per task;
            // otherwise the records as {u, no, rn, ...}.
            boolean progress = "progress".equals(c.get("status"));
            JsonObject d = progress ? scanQuota(u) : new JsonObject();
            JsonArray out = new JsonArray();
            for (JsonObject t : u.scanTasks) {
                JsonObject r = scanRecord(t);
                if (!progress) {
                    out.add(r);
                    continue;
                }
                JsonArray row = new JsonArray();
                for (String k : new String[] {"u", "st", "t", "s", "p"}) row.add(r.get(k));
                out.add(row);
            }
            d.add("list", out);
            return d;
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
        // The delete button sends "deleted": the subscription goes.
        if (status.equals("deleted")) {
            c.user.alerts.remove(a);
            return a;
        }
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
            a.add("match", alertMatch(st, m, u));
        }
        // The card shows the rule as text and a condition alert's condition by name.
        a.addProperty("text", ruleText(a));
        if (a.has("condition_id")) {
            for (JsonElement e : conditions(u)) {
                JsonObject cond = e.getAsJsonObject();
                if (!cond.get("id").getAsString().equals(a.get("condition_id").getAsString())) continue;
                JsonObject ref = new JsonObject();
                ref.add("id", cond.get("id"));
                ref.add("name", cond.has("name") ? cond.get("name") : cond.get("id"));
                ref.addProperty("type", "stat");
                a.add("condition", ref);
            }
        }
        u.alerts.add(0, a);
        return a;
    }

    private static JsonObject trigger(JsonObject a) {
        return a.has("trigger") && a.get("trigger").isJsonObject() ? a.getAsJsonObject("trigger") : new JsonObject();
    }

    /** What fires the alert: a live trigger's kind (goal, red, corner ...), else the pre-match type (kickoff ...). */
    private static String triggerKind(JsonObject a) {
        JsonObject trigger = trigger(a);
        String type = trigger.has("type") ? trigger.get("type").getAsString() : "live";
        if (!type.equals("live")) return type;
        return trigger.has("kind") ? trigger.get("kind").getAsString() : "goal";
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
            // A condition alert fires only on the matches that meet its condition's rules, as its preview lists them.
            for (JsonElement e : conditions(u)) {
                JsonObject cond = e.getAsJsonObject();
                if (a.has("condition_id") && cond.get("id").getAsString().equals(a.get("condition_id").getAsString()))
                    matches.removeIf(m -> ruleValues(st, m, cond.getAsJsonObject("def").getAsJsonArray("rules")) == null);
            }
            String kind = triggerKind(a);
            long created = a.get("created_ts").getAsLong();
            for (JsonObject m : matches) {
                int minute = MatchRoutes.playMinute(st.minutesSinceKickoff(m));
                for (JsonObject ev : moments(st, m, a, kind)) {
                    int at = ev.get("minute").getAsInt();
                    long when = st.kickoffEpochSeconds(m) + (at > 45 ? at + 15 : at) * 60L;
                    if ((at >= 0 ? at > minute : st.minutesSinceKickoff(m) < at) || when < created) continue;
                    String key = a.get("id").getAsString() + ":" + m.get("id").getAsString() + ":" + at + ":" + ev.get("side").getAsString();
                    if (u.settings.has("fired_" + key)) continue;
                    u.settings.addProperty("fired_" + key, true);
                    a.addProperty("fired_count", a.get("fired_count").getAsInt() + 1);
                    JsonObject mj = MatchRoutes.matchJson(st, m, u);
                    JsonObject out = new JsonObject();
                    out.addProperty("id", String.format("%012d", Long.parseLong(st.nextId())));
                    out.add("subscription_id", a.get("id"));
                    // The app tells live events from pre-match ones by kind ("live" / "pre").
                    out.addProperty("kind", "live".equals(trigger(a).has("type") ? trigger(a).get("type").getAsString() : "live") ? "live" : "pre");
                    out.addProperty("title", mj.get("home").getAsString() + " vs " + mj.get("away").getAsString());
                    out.addProperty("body", ev.get("text").getAsString());
                    // Times are Beijing wall-clock times, as the app reads them.
                    out.addProperty("created", TIME.format(java.time.Instant.ofEpochSecond(when)));
                    out.addProperty("delivered", 1);
                    out.addProperty("is_read", 0);
                    out.add("channels", a.has("channels") ? a.get("channels") : new JsonArray());
                    out.add("match", alertMatch(st, m, u));
                    u.settings.add("event_" + out.get("id").getAsString(), out);
                }
            }
        }
        List<JsonObject> events = new ArrayList<>();
        for (String key : u.settings.keySet()) if (key.startsWith("event_")) events.add(u.settings.getAsJsonObject(key));
        events.sort((x, y) -> y.get("id").getAsString().compareTo(x.get("id").getAsString()));
        return events;
    }

    /**
     * A team's figure over its last n finished matches that kicked off in [since, before): for the
     * app's rule types a count of the sub-type's outcome (win_draw_loss win / draw / loss,
     * asian_handicap win / loss, goal_line and corner_line over / under each match's line) or an
     * average (avg_goals_scored and avg_total_goals: scored, conceded or total goals), else the
     * average of goals, corners, cards or wins.
     */
    static double recent(Store st, String teamId, String metric, String sub, int n, String where, long since, long before) {
        List<JsonObject> done = new ArrayList<>();
        for (JsonElement e : st.array("matches")) {
            JsonObject m = e.getAsJsonObject();
            boolean home = m.get("home_id").getAsString().equals(teamId);
            boolean away = m.get("away_id").getAsString().equals(teamId);
            if (st.minutesSinceKickoff(m) <= 105 || !(home || away)) continue;
            if (("home".equals(where) && !home) || ("away".equals(where) && !away)) continue;
            if (st.kickoffEpochSeconds(m) < since || st.kickoffEpochSeconds(m) >= before) continue;
            done.add(m);
        }
        done.sort((x, y) -> Long.compare(st.kickoffEpochSeconds(y), st.kickoffEpochSeconds(x)));
        if (done.isEmpty()) return 0;
        boolean count = metric.equals("win_draw_loss") || metric.equals("asian_handicap") || metric.equals("goal_line") || metric.equals("corner_line");
        double sum = 0;
        int k = 0;
        for (JsonObject m : done) {
            if (k++ >= Math.max(1, n)) break;
            JsonObject mj = MatchRoutes.matchJson(st, m, null);
            String side = m.get("home_id").getAsString().equals(teamId) ? "home" : "away";
            String other = side.equals("home") ? "away" : "home";
            int gf = Integer.parseInt(mj.get(side + "_goal").getAsString());
            int ga = Integer.parseInt(mj.get(other + "_goal").getAsString());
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
                case "win_draw_loss":
                    sum += ("win".equals(sub) ? gf > ga : "draw".equals(sub) ? gf == ga : gf < ga) ? 1 : 0;
                    break;
                case "asian_handicap":
                    // The handicap is the home side's: the team covers when its goals with its
                    // handicap beat the other's.
                    double h = Double.parseDouble(mj.get("handicap").getAsString());
                    double cover = side.equals("home") ? gf + h - ga : gf - h - ga;
                    sum += ("win".equals(sub) ? cover > 0 : cover < 0) ? 1 : 0;
                    break;
                case "goal_line":
                case "corner_line":
                    boolean goals = metric.equals("goal_line");
                    double total = goals ? gf + ga : Integer.parseInt(mj.get("home_corner").getAsString()) + Integer.parseInt(mj.get("away_corner").getAsString());
                    double over = total - Double.parseDouble(mj.get(goals ? "goal_line" : "corner_line").getAsString());
                    sum += ("over".equals(sub) ? over > 0 : over < 0) ? 1 : 0;
                    break;
                case "avg_goals_scored":
                case "avg_total_goals":
                    sum += "conceded".equals(sub) ? ga : "total".equals(sub) ? gf + ga : gf;
                    break;
                default:
                    sum += Integer.parseInt(mj.get(side + "_goal").getAsString());
            }
        }
        return count ? sum : sum / Math.min(Math.max(1, n), done.size());
    }

    /**
     * Whether a match meets every enabled ScanRule (rule_type, sub_type, team_target, recent_n,
     * home_away_filter, operator, value) over each team's matches before it; a data_range rule
     * keeps those to its last months. The odds sub-types compare the match's own price or line.
     */
    static boolean meets(Store st, JsonObject m, JsonArray rules) {
        long before = st.kickoffEpochSeconds(m);
        long since = Long.MIN_VALUE;
        for (JsonElement e : rules) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("rule_type") && r.get("rule_type").getAsString().equals("data_range") && !(r.has("enabled") && !r.get("enabled").getAsBoolean()))
                since = before - (r.has("data_range_months") ? r.get("data_range_months").getAsLong() : 12) * 30 * 86400;
        }
        for (JsonElement e : rules) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("enabled") && !r.get("enabled").getAsBoolean()) continue;
            String target = r.has("team_target") ? r.get("team_target").getAsString() : "both";
            String metric = r.has("rule_type") ? r.get("rule_type").getAsString() : "goals";
            String sub = r.has("sub_type") ? r.get("sub_type").getAsString() : "";
            int n = r.has("recent_n") ? r.get("recent_n").getAsInt() : 5;
            String where = r.has("home_away_filter") ? r.get("home_away_filter").getAsString() : "all";
            double value = r.has("value") ? r.get("value").getAsDouble() : 0;
            String op = r.has("operator") ? r.get("operator").getAsString() : ">=";
            if (metric.equals("data_range")) continue;
            List<String> teams = new ArrayList<>();
            if (!target.equals("away")) teams.add(m.get("home_id").getAsString());
            if (!target.equals("home")) teams.add(m.get("away_id").getAsString());
            // An odds sub-type is the match's own price (home / draw / away win) or line.
            String price = sub.equals("home_win_odds") ? "win_odds" : sub.equals("draw_odds") ? "draw_odds" : sub.equals("away_win_odds") ? "lose_odds"
                    : !sub.equals("current_odds") ? null : metric.equals("asian_handicap") ? "handicap" : metric.equals("corner_line") ? "corner_line" : "goal_line";
            if (price != null) teams = java.util.Collections.singletonList(price);
            for (String team : teams) {
                String venue = !"same".equals(where) ? where : team.equals(m.get("home_id").getAsString()) ? "home" : "away";
                double v = price != null ? Double.parseDouble(MatchRoutes.matchJson(st, m, null).get(price).getAsString())
                        : recent(st, team, metric, sub, n, venue, since, before);
                boolean ok = op.contains(">") ? (op.contains("=") ? v >= value : v > value)
                        : op.contains("<") ? (op.contains("=") ? v <= value : v < value) : Math.abs(v - value) < 1e-9;
                if (!ok) return false;
            }
        }
        return true;
    }

    /** A scan task with its back-test over the finished matches that the rules would have picked. */
    static JsonObject taskDetail(Store st, JsonObject task) {
        // Per side of each market the detail lists (bp, from the scan's backtest_pick): count, wins,
        // profit at 1.9 on 100 a pick, roi in per cent, the longest runs of wins and of losses (oldest
        // kickoff first).
        String[] sides = {"wdl_w", "wdl_d", "wdl_l", "ah_up", "ah_down", "gl_over", "gl_under", "cl_over", "cl_under"};
        int[][] tally = new int[sides.length][6];
        int count = 0;
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : st.array("matches")) matches.add(e.getAsJsonObject());
        matches.sort((x, y) -> Long.compare(st.kickoffEpochSeconds(x), st.kickoffEpochSeconds(y)));
        for (JsonObject m : matches) {
            if (st.minutesSinceKickoff(m) <= 105 || !meets(st, m, task.getAsJsonArray("rules"))) continue;
            JsonObject mj = MatchRoutes.matchJson(st, m, null);
            int hg = Integer.parseInt(mj.get("home_goal").getAsString());
            int ag = Integer.parseInt(mj.get("away_goal").getAsString());
            double h = Double.parseDouble(mj.get("handicap").getAsString());
            double goals = Double.parseDouble(mj.get("goal_line").getAsString());
            int corners = Integer.parseInt(mj.get("home_corner").getAsString()) + Integer.parseInt(mj.get("away_corner").getAsString());
            double cornerLine = Double.parseDouble(mj.get("corner_line").getAsString());
            // The upper side of the handicap is the team that gives it.
            double cover = (hg + h - ag) * (h <= 0 ? 1 : -1);
            boolean[] won = {hg > ag, hg == ag, hg < ag, cover > 0, cover < 0, hg + ag > goals, hg + ag < goals, corners > cornerLine, corners < cornerLine};
            count++;
            for (int i = 0; i < sides.length; i++) {
                int[] t = tally[i];
                t[0]++;
                if (won[i]) {
                    t[1]++;
                    t[2]++;
                    t[4] = 0;
                } else {
                    t[4]++;
                    t[2] = 0;
                }
                t[3] = Math.max(t[3], t[2]);
                t[5] = Math.max(t[5], t[4]);
            }
        }
        JsonObject bt = new JsonObject();
        for (int i = 0; i < sides.length; i++) {
            int[] t = tally[i];
            JsonObject side = new JsonObject();
            side.addProperty("count", t[0]);
            side.addProperty("win", t[1]);
            int profit = t[1] * 90 - (t[0] - t[1]) * 100;
            side.addProperty("profit", profit);
            side.addProperty("roi", t[0] == 0 ? 0 : (double) profit / t[0]);
            side.addProperty("max_streak", t[3]);
            side.addProperty("max_lose", t[5]);
            bt.add(sides[i], side);
        }
        JsonObject d = new JsonObject();
        d.add("u", task.get("id"));
        d.add("no", task.get("id"));
        d.add("rn", task.get("name"));
        d.add("ct", task.get("condition_name"));
        d.addProperty("t", task.getAsJsonArray("match_id_list").size());
        d.addProperty("s", 1);
        d.addProperty("st", "completed");
        // The detail reads the record's fields too (round, window, counts, times), but its p is
        // the profit, not the record's match count.
        JsonObject record = scanRecord(task);
        for (String k : record.keySet()) d.add(k, record.get(k));
        // p sums the profit of the rows the detail lists: the sides of the markets picked in bp.
        Set<String> picked = new HashSet<>();
        for (String k : (task.has("pick") ? task.get("pick").getAsString() : "").split(",")) picked.add(k.trim().split("_")[0]);
        int p = 0;
        for (String side : sides) if (picked.contains(side.substring(0, side.indexOf('_')))) p += bt.getAsJsonObject(side).get("profit").getAsInt();
        d.addProperty("p", p);
        d.add("rl", task.get("rules"));
        d.add("ri", task.get("match_id_list"));
        d.add("bt", bt);
        d.addProperty("bp", task.has("pick") ? task.get("pick").getAsString() : "");
        d.addProperty("rc", count);
        return d;
    }

    /**
     * The preview of a custom condition: the matches still to start in the next days that meet its
     * rules, each rule [field, op, value] with a field of the discover meta (the team's share of recent
     * matches, averaged over both teams); items are {match, values}; non-members see the first
     * three, the rest are counted as locked.
     */
    static JsonObject custom(Store st, Call c) {
        JsonArray rules;
        try {
            rules = com.google.gson.JsonParser.parseString(c.get("rules", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            rules = new JsonArray();
        }
        boolean member = c.user != null && c.user.profile.has("vip_days") && c.user.profile.get("vip_days").getAsInt() > 0;
        JsonArray items = new JsonArray();
        int total = 0;
        for (JsonObject m : upcoming(st, c)) {
            JsonArray values = ruleValues(st, m, rules);
            if (values == null) continue;
            total++;
            if (!member && items.size() >= 3) continue;
            JsonObject item = new JsonObject();
            item.add("match", discoverMatch(st, m, c.user));
            item.add("values", values);
            items.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("name", "自定义条件");
        d.addProperty("count", total);
        d.addProperty("total", total);
        d.addProperty("locked", total - items.size());
        d.add("items", items);
        return d;
    }

    /** A match's [field, value] cells for custom rules [field, op, value], or null when it misses one. */
    static JsonArray ruleValues(Store st, JsonObject m, JsonArray rules) {
        JsonArray values = new JsonArray();
        boolean ok = true;
        for (JsonElement e : rules) {
            if (!e.isJsonArray() || e.getAsJsonArray().size() < 3) continue;
            JsonArray r = e.getAsJsonArray();
            String key = r.get(0).getAsString();
            double v = Math.round(fieldValue(st, m, key));
            double want = r.get(2).getAsDouble();
            ok &= "<=".equals(r.get(1).getAsString()) ? v <= want : v >= want;
            JsonArray cell = new JsonArray();
            cell.add(key);
            cell.add(v);
            values.add(cell);
        }
        return ok ? values : null;
    }

    /** Matches to start within the request's days (default 3), or in play for period "live". */
    static List<JsonObject> upcoming(Store st, Call c) {
        boolean live = "live".equals(c.get("period"));
        int days = c.getInt("days", 3);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.array("matches")) {
            JsonObject m = e.getAsJsonObject();
            int since = st.minutesSinceKickoff(m);
            if (live ? since >= 0 && since <= 105 : since < 0 && -since <= days * 24 * 60) out.add(m);
        }
        out.sort((x, y) -> Long.compare(st.kickoffEpochSeconds(x), st.kickoffEpochSeconds(y)));
        return out;
    }

    /** The discover fields: key, name, short name, group; each a share in per cent. */
    static final String[][] FIELDS = {
        {"o15", "大1.5球", "大1.5", "goals"}, {"o25", "大2.5球", "大2.5", "goals"}, {"o35", "大3.5球", "大3.5", "goals"},
        {"btts", "双方进球", "双进", "goals"}, {"win", "胜率", "胜", "result"}, {"c55", "角球大5.5", "角球5.5+", "corners"}};

    /** A team's finished matches, newest first. */
    static List<JsonObject> finished(Store st, String teamId) {
        List<JsonObject> done = new ArrayList<>();
        for (JsonElement e : st.array("matches")) {
            JsonObject m = e.getAsJsonObject();
            boolean mine = m.get("home_id").getAsString().equals(teamId) || m.get("away_id").getAsString().equals(teamId);
            if (mine && st.minutesSinceKickoff(m) > 105) done.add(m);
        }
        done.sort((x, y) -> Long.compare(st.kickoffEpochSeconds(y), st.kickoffEpochSeconds(x)));
        return done;
    }

    /** A team's share (0-100) of its last n finished matches that meet a field, with the hits. */
    static double[] share(Store st, String teamId, String key, int n) {
        List<JsonObject> done = finished(st, teamId);
        int hits = 0;
        int k = 0;
        for (JsonObject m : done) {
            if (k >= n) break;
            k++;
            JsonObject mj = MatchRoutes.matchJson(st, m, null);
            int hg = Integer.parseInt(mj.get("home_goal").getAsString());
            int ag = Integer.parseInt(mj.get("away_goal").getAsString());
            int corners = Integer.parseInt(mj.get("home_corner").getAsString()) + Integer.parseInt(mj.get("away_corner").getAsString());
            boolean home = m.get("home_id").getAsString().equals(teamId);
            boolean hit;
            switch (key) {
                case "o15": hit = hg + ag > 1.5; break;
                case "o35": hit = hg + ag > 3.5; break;
                case "btts": hit = hg > 0 && ag > 0; break;
                case "win": hit = home ? hg > ag : ag > hg; break;
                case "c55": hit = corners > 5.5; break;
                default: hit = hg + ag > 2.5;
            }
            if (hit) hits++;
        }
        return new double[] {k == 0 ? 0 : hits * 100.0 / k, hits, k};
    }

    /** A match's value of a field: the two teams' shares averaged. */
    static double fieldValue(Store st, JsonObject m, String key) {
        return (share(st, m.get("home_id").getAsString(), key, 10)[0] + share(st, m.get("away_id").getAsString(), key, 10)[0]) / 2;
    }

    /** A match as the discover rows read it (AlertDiscoverRow, AlertDiscoverRenderer). */
    static JsonObject discoverMatch(Store st, JsonObject m, Store.User u) {
        JsonObject mj = MatchRoutes.matchJson(st, m, u);
        JsonObject match = new JsonObject();
        match.addProperty("id", m.get("id").getAsInt());
        match.add("home", mj.get("home"));
        match.add("away", mj.get("away"));
        match.add("league", mj.get("league"));
        match.add("country_id", mj.get("country_id"));
        match.add("start_time", mj.get("start_time"));
        match.addProperty("start_local", startLocal(st, m, u));
        int since = st.minutesSinceKickoff(m);
        if (since >= 0 && since <= 105) {
            JsonObject live = new JsonObject();
            live.add("status", mj.get("status"));
            live.addProperty("score", mj.get("home_goal").getAsString() + "-" + mj.get("away_goal").getAsString());
            match.add("live", live);
        }
        return match;
    }

    /** The discover dictionary (AlertDiscoverMeta): modes' keys, names, condition fields and presets. */
    static JsonObject meta() {
        JsonObject d = new JsonObject();
        JsonObject names = new JsonObject();
        JsonObject trendNames = new JsonObject();
        JsonArray trends = new JsonArray();
        JsonObject fields = new JsonObject();
        JsonObject groups = new JsonObject();
        for (String[] f : FIELDS) {
            trends.add(f[0]);
            trendNames.addProperty(f[0], f[1]);
            JsonObject fo = new JsonObject();
            fo.addProperty("name", f[1]);
            fo.addProperty("short", f[2]);
            fo.addProperty("group", f[3]);
            fo.addProperty("unit", "%");
            fo.addProperty("default", 65);
            JsonArray opts = new JsonArray();
            for (int v : new int[] {50, 60, 65, 70, 80}) opts.add(v);
            fo.add("opts", opts);
            fields.add(f[0], fo);
            if (!groups.has(f[3])) groups.add(f[3], new JsonArray());
            groups.getAsJsonArray(f[3]).add(f[0]);
        }
        d.add("trends", trends);
        d.add("groups", groups);
        d.add("fields", fields);
        JsonObject groupNames = new JsonObject();
        groupNames.addProperty("goals", "进球");
        groupNames.addProperty("result", "胜负");
        groupNames.addProperty("corners", "角球");
        d.add("field_groups", groupNames);
        names.add("trend", trendNames);
        names.add("trend_group", groupNames);
        names.add("cond", trendNames);
        JsonArray signals = new JsonArray();
        signals.add("win_streak");
        signals.add("score_streak");
        d.add("signals", signals);
        JsonArray signalGroups = new JsonArray();
        signalGroups.add("form");
        d.add("signal_groups", signalGroups);
        JsonObject signalMeta = new JsonObject();
        JsonObject signalNames = new JsonObject();
        signalNames.addProperty("win_streak", "连胜");
        signalNames.addProperty("score_streak", "连续进球");
        for (String k : signalNames.keySet()) {
            JsonArray g = new JsonArray();
            g.add("form");
            signalMeta.add(k, g);
        }
        d.add("signal_meta", signalMeta);
        names.add("signal", signalNames);
        JsonObject formName = new JsonObject();
        formName.addProperty("form", "状态");
        names.add("signal_group", formName);
        JsonArray markets = new JsonArray();
        markets.add("1x2");
        d.add("drop_markets", markets);
        JsonArray lines = new JsonArray();
        lines.add("ah");
        lines.add("ou");
        d.add("drop_lines", lines);
        JsonObject mk = new JsonObject();
        mk.addProperty("1x2", "胜平负");
        mk.addProperty("ah", "让球");
        mk.addProperty("ou", "大小球");
        names.add("mk", mk);
        d.add("names", names);
        JsonArray system = new JsonArray();
        String[][] presets = {{"goals", "进球热门", "o15", "50"}, {"btts", "双方进球", "btts", "50"}, {"corners", "角球大战", "c55", "50"}};
        for (String[] p : presets) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p[0]);
            o.addProperty("name", p[1]);
            JsonArray rule = new JsonArray();
            rule.add(p[2]);
            rule.add(">=");
            rule.add(Integer.parseInt(p[3]));
            JsonArray rules = new JsonArray();
            rules.add(rule);
            o.add("rules", rules);
            system.add(o);
        }
        d.add("system", system);
        return d;
    }

    /** The discover lists (trends by out, signals by key, drop by mk): items as AlertDiscoverRow reads them. */
    static JsonObject discover(Store st, Call c) {
        String tab = c.id == null ? "trends" : c.id;
        if (tab.equals("custom")) return custom(st, c);
        if (tab.equals("meta")) return meta();
        List<JsonObject> rows = new ArrayList<>();
        String title;
        if (tab.equals("trends")) {
            String key = c.get("out", "o25");
            title = key;
            for (String[] f : FIELDS) if (f[0].equals(key)) title = f[1];
            for (JsonObject m : upcoming(st, c)) {
                JsonObject mj = MatchRoutes.matchJson(st, m, c.user);
                double[] h = share(st, m.get("home_id").getAsString(), key, 10);
                double[] a = share(st, m.get("away_id").getAsString(), key, 10);
                if ("match".equals(c.get("view"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("home_rec", (int) h[1] + "/" + (int) h[2]);
                    row.addProperty("away_rec", (int) a[1] + "/" + (int) a[2]);
                    row.addProperty("home_pct", Math.round(h[0]));
                    row.addProperty("away_pct", Math.round(a[0]));
                    row.addProperty("both", Math.round((h[0] + a[0]) / 2));
                    row.addProperty("sort", (h[0] + a[0]) / 2);
                    rows.add(withMatch(st, m, c, row));
                    continue;
                }
                for (int side = 0; side < 2; side++) {
                    double[] t = side == 0 ? h : a;
                    JsonObject row = new JsonObject();
                    row.add("team", mj.get(side == 0 ? "home" : "away"));
                    row.addProperty("pct", Math.round(t[0]));
                    row.addProperty("rec", (int) t[1] + "/" + (int) t[2]);
                    row.addProperty("sort", t[0]);
                    rows.add(withMatch(st, m, c, row));
                }
            }
        } else if (tab.equals("signals")) {
            String key = c.get("key", "win_streak");
            title = key.equals("score_streak") ? "连续进球" : "连胜";
            for (JsonObject m : upcoming(st, c)) {
                JsonObject mj = MatchRoutes.matchJson(st, m, c.user);
                for (String side : new String[] {"home", "away"}) {
                    int streak = streak(st, m.get(side + "_id").getAsString(), key);
                    if (streak < 2) continue;
                    JsonObject row = new JsonObject();
                    row.add("team", mj.get(side));
                    row.addProperty("text", (key.equals("score_streak") ? "连续 %d 场进球" : "连胜 %d 场").replace("%d", String.valueOf(streak)));
                    row.addProperty("sort", streak);
                    rows.add(withMatch(st, m, c, row));
                }
            }
        } else {
            String mk = c.get("mk", "1x2");
            title = mk.equals("ah") ? "让球" : mk.equals("ou") ? "大小球" : "胜平负";
            for (JsonObject m : upcoming(st, c)) {
                JsonObject odds = m.getAsJsonObject("odds").getAsJsonObject(mk.equals("ah") ? "asian" : mk.equals("ou") ? "goals" : "europe");
                double open = odds.getAsJsonArray("open").get(0).getAsDouble();
                double now = odds.getAsJsonArray("now").get(0).getAsDouble();
                JsonObject row = new JsonObject();
                row.addProperty("open", open);
                row.addProperty("now", now);
                if (mk.equals("1x2")) {
                    double drop = Math.round((open - now) / open * 1000) / 10.0;
                    if (drop <= 0) continue;
                    row.addProperty("drop", drop);
                    row.addProperty("sort", drop);
                } else {
                    if (open == now) continue;
                    row.addProperty("mv", now - open);
                    row.addProperty("px", String.format("%.2f", odds.getAsJsonArray("now").get(1).getAsDouble()));
                    row.addProperty("sort", Math.abs(now - open));
                }
                rows.add(withMatch(st, m, c, row));
            }
        }
        rows.sort((x, y) -> Double.compare(y.get("sort").getAsDouble(), x.get("sort").getAsDouble()));
        JsonArray items = new JsonArray();
        for (JsonObject r : rows) items.add(r);
        JsonObject d = new JsonObject();
        d.addProperty("title", title);
        d.addProperty("total", items.size());
        d.addProperty("max", items.size());
        d.add("items", items);
        return d;
    }

    private static JsonObject withMatch(Store st, JsonObject m, Call c, JsonObject row) {
        row.add("match", discoverMatch(st, m, c.user));
        double[] eu = new double[3];
        JsonArray now = m.getAsJsonObject("odds").getAsJsonObject("europe").getAsJsonArray("now");
        for (int i = 0; i < 3; i++) eu[i] = now.get(i).getAsDouble();
        row.addProperty("odds", eu[0]);
        return row;
    }

    /** A team's run of wins (win_streak) or of matches it scored in (score_streak), newest first. */
    static int streak(Store st, String teamId, String key) {
        List<JsonObject> done = finished(st, teamId);
        int n = 0;
        for (JsonObject m : done) {
            JsonObject mj = MatchRoutes.matchJson(st, m, null);
            boolean home = m.get("home_id").getAsString().equals(teamId);
            int mine = Integer.parseInt(mj.get(home ? "home_goal" : "away_goal").getAsString());
            int other = Integer.parseInt(mj.get(home ? "away_goal" : "home_goal").getAsString());
            if (key.equals("score_streak") ? mine == 0 : mine <= other) break;
            n++;
        }
        return n;
    }

    static final java.time.format.DateTimeFormatter TIME =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(MatchRoutes.ZONE);

    /** The kickoff as the user's clock shows it: in the zone the app synced (user/timezone), else the server's. */
    static String startLocal(Store st, JsonObject m, Store.User u) {
        java.time.ZoneId zone = u != null && u.settings.has("tz") ? java.time.ZoneId.of(u.settings.get("tz").getAsString()) : MatchRoutes.ZONE;
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(zone)
                .format(java.time.Instant.ofEpochSecond(st.kickoffEpochSeconds(m)));
    }

    /** A match as AlertEvent.AlertMatch reads it (alert cards, the edit panel, events). */
    static JsonObject alertMatch(Store st, JsonObject m, Store.User u) {
        JsonObject mj = MatchRoutes.matchJson(st, m, u);
        int since = st.minutesSinceKickoff(m);
        JsonObject match = new JsonObject();
        match.addProperty("id", m.get("id").getAsInt());
        match.add("home", mj.get("home"));
        match.add("away", mj.get("away"));
        match.add("league", mj.get("league"));
        match.addProperty("start_local", startLocal(st, m, u));
        match.addProperty("started", since >= 0);
        match.addProperty("ended", since > 105);
        match.addProperty("score", mj.get("home_goal").getAsString() + "-" + mj.get("away_goal").getAsString());
        return match;
    }

    /**
     * The moments of a match that fire an alert of this kind ({minute, side, text}): goals, red cards
     * on the trigger's side; the corner that makes its count; the pre-match kickoff notice; the
     * score update at its minute; all inside the live trigger's window.
     */
    static List<JsonObject> moments(Store st, JsonObject m, JsonObject a, String kind) {
        JsonObject trigger = trigger(a);
        JsonObject section = trigger.has(kind) && trigger.get(kind).isJsonObject() ? trigger.getAsJsonObject(kind) : new JsonObject();
        JsonObject params = trigger.has("params") && trigger.get("params").isJsonObject() ? trigger.getAsJsonObject("params") : new JsonObject();
        JsonObject mj = MatchRoutes.matchJson(st, m, null);
        List<JsonObject> out = new ArrayList<>();
        int home = 0;
        int away = 0;
        int corners = 0;
        for (JsonElement e : m.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            String type = ev.get("type").getAsString();
            String side = ev.get("side").getAsString();
            int at = ev.get("minute").getAsInt();
            if (type.equals("goal")) {
                if (side.equals("home")) home++;
                else away++;
            }
            if (type.equals("corner")) corners++;
            String team = mj.get(side).getAsString();
            String wantSide = section.has("side") ? section.get("side").getAsString() : "any";
            if ((kind.equals("goal") || kind.equals("red")) && type.equals(kind) && (wantSide.equals("any") || wantSide.equals(side))) {
                out.add(moment(at, side, at + "' " + team + (kind.equals("goal") ? " 进球 " + home + "-" + away : " 红牌")));
            }
            if (kind.equals("corner") && type.equals("corner") && corners == (section.has("n") ? section.get("n").getAsInt() : 9)) {
                out.add(moment(at, side, at + "' 第 " + corners + " 个角球（" + team + "）"));
            }
        }
        if (kind.equals("update")) {
            int at = section.has("min") ? section.get("min").getAsInt() : 60;
            int h = 0;
            int w = 0;
            for (JsonElement e : m.getAsJsonArray("events")) {
                JsonObject ev = e.getAsJsonObject();
                if (!ev.get("type").getAsString().equals("goal") || ev.get("minute").getAsInt() > at) continue;
                if (ev.get("side").getAsString().equals("home")) h++;
                else w++;
            }
            out.add(moment(at, "home", at + "' 比分 " + h + "-" + w));
        }
        if (kind.equals("kickoff")) {
            int before = params.has("min") ? params.get("min").getAsInt() : 15;
            out.add(moment(-before, "home", before + " 分钟后开赛"));
        }
        int from = trigger.has("from") ? trigger.get("from").getAsInt() : 0;
        int to = trigger.has("to") ? trigger.get("to").getAsInt() : 90;
        out.removeIf(o -> o.get("minute").getAsInt() >= 0 && (o.get("minute").getAsInt() < from || o.get("minute").getAsInt() > to));
        return out;
    }

    private static JsonObject moment(int minute, String side, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("minute", minute);
        o.addProperty("side", side);
        o.addProperty("text", text);
        return o;
    }

    /** The card's rule text of a subscription, from its trigger. */
    static String ruleText(JsonObject a) {
        JsonObject trigger = trigger(a);
        String kind = triggerKind(a);
        JsonObject section = trigger.has(kind) && trigger.get(kind).isJsonObject() ? trigger.getAsJsonObject(kind) : new JsonObject();
        JsonObject params = trigger.has("params") && trigger.get("params").isJsonObject() ? trigger.getAsJsonObject("params") : new JsonObject();
        String side = section.has("side") ? section.get("side").getAsString() : "any";
        String who = side.equals("home") ? "主队" : side.equals("away") ? "客队" : "任意一方";
        switch (kind) {
            case "goal": return who + "进球时提醒";
            case "red": return who + "红牌时提醒";
            case "corner": return "角球达到 " + (section.has("n") ? section.get("n").getAsInt() : 9) + " 个时提醒";
            case "odds": return "滚球赔率达到设定值时提醒";
            case "update": return "第 " + (section.has("min") ? section.get("min").getAsInt() : 60) + " 分钟推送比分";
            case "custom": return "满足自定义条件时提醒";
            case "kickoff": return "开赛前 " + (params.has("min") ? params.get("min").getAsInt() : 15) + " 分钟提醒";
            case "odds_hit": return "赔率达到设定值时提醒";
            case "move": return "赔率变动时提醒";
            case "line": return "盘口变化时提醒";
            case "open": return "开盘时提醒";
            case "enter": return "比赛入选时提醒";
            default: return kind;
        }
    }

    /** A league as the alert league picker reads it: id, name, n (matches), hot, country. */
    static JsonObject pickerLeague(Store st, JsonObject l) {
        JsonObject o = MatchRoutes.leagueShort(st, l);
        int n = 0;
        for (JsonElement e : st.array("matches")) if (e.getAsJsonObject().get("league_id").equals(l.get("id"))) n++;
        o.add("name", l.get("name"));
        o.addProperty("n", n);
        o.add("hot", l.get("hot"));
        o.add("country_id", l.get("country_id"));
        JsonObject country = st.find("countries", l.get("country_id").getAsString());
        o.addProperty("country", country == null ? "" : country.get("name").getAsString());
        return o;
    }

    /** The alert settings keys that act rather than store: test messages and the Telegram link. */
    private static boolean isAction(String key) {
        return key != null && (key.startsWith("test_") || key.equals("tele_link"));
    }

    private static JsonObject settingsAction(Store st, Store.User u, String key, JsonObject settings) {
        if (key.equals("tele_link")) {
            JsonObject d = settings.deepCopy();
            d.addProperty("link", "https://t.me/sports_alert_bot?start=" + u.token);
            return d;
        }
        if (key.equals("test_inbox")) SocialRoutes.notify(st, u, "alert", "测试提醒", "这是一条测试预警消息", "", "");
        return settings;
    }

    /** A saved scan condition as the scan page keeps it: uid, name, rules. */
    static JsonObject scanCondition(JsonObject r) {
        JsonObject o = new JsonObject();
        o.add("uid", r.get("id"));
        o.add("name", r.has("name") ? r.get("name") : r.get("id"));
        o.add("rules", r.has("rules") ? r.get("rules") : new JsonArray());
        return o;
    }

    /** A user's scan quota for today, as the scan page reads it. */
    static JsonObject scanQuota(Store.User u) {
        int used = 0;
        for (JsonObject t : u.scanTasks) {
            if (TIME.format(java.time.Instant.ofEpochMilli(t.get("scanned_at").getAsLong())).startsWith(LocalDate.now(MatchRoutes.ZONE).toString())) used++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("daily_limit", 2);
        d.addProperty("used_today", used);
        d.addProperty("remaining_free", Math.max(0, 2 - used));
        d.addProperty("overage_cost", 5);
        d.addProperty("max_hours", 24);
        return d;
    }

    /** A scan task as the records list reads it (ScanRecord: u, no, rn, ds, de, t, s, p, st, ct, ca, nt). */
    static JsonObject scanRecord(JsonObject t) {
        JsonObject r = new JsonObject();
        int total = t.getAsJsonArray("match_id_list").size();
        String at = TIME.format(java.time.Instant.ofEpochMilli(t.get("scanned_at").getAsLong()));
        r.add("u", t.get("id"));
        r.add("no", t.get("id"));
        r.add("rn", t.get("name"));
        r.addProperty("tw", 0);
        r.addProperty("ds", t.has("from") && t.get("from").getAsLong() > 0 ? TIME.format(java.time.Instant.ofEpochSecond(t.get("from").getAsLong())) : at);
        r.addProperty("de", t.has("to") && t.get("to").getAsLong() > 0 ? TIME.format(java.time.Instant.ofEpochSecond(t.get("to").getAsLong())) : at);
        r.addProperty("t", total);
        r.addProperty("s", total);
        r.addProperty("p", total);
        r.addProperty("st", "completed");
        r.addProperty("ct", at);
        r.addProperty("ca", at);
        r.addProperty("nt", t.has("note") ? t.get("note").getAsString() : "");
        return r;
    }
}
