/*
 * Part of the API server stand-in (see ApiServer): what the server works out from a match's odds and the
 * finished matches - predictions, price moves, similar openings, odds conversion, model performance -
 * plus comments, note tags, name checks and the daily fortune. E-sports and lottery lists answer empty:
 * the shipped data has no such matches.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer.Call;
import apiserver.ApiServer.Fail;

final class AnalysisRoutes {

    private AnalysisRoutes() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("match/corners_oc", c -> MatchRoutes.openingClosing(st, c, "corners_oc"));
        s.route("match/ai_recommend", c -> prediction(st, MatchRoutes.match(st, c)));
        s.route("match/fpredict", c -> prediction(st, MatchRoutes.match(st, c)));
        s.route("match/aidetail", c -> prediction(st, MatchRoutes.match(st, c)));
        for (String market : new String[] {"asian_ai", "goals_ai", "corners_ai", "cards_ai"}) {
            s.route("match/" + market, c -> movement(st, MatchRoutes.match(st, c), market.substring(0, market.indexOf('_'))));
        }
        for (String market : new String[] {"asian_pattern", "goal_pattern", "odds_pattern"}) {
            s.route("match/" + market, c -> pattern(st, MatchRoutes.match(st, c), market.startsWith("asian") ? "asian"
                    : market.startsWith("goal") ? "goals" : "europe"));
        }
        s.route("match/odds_confid", c -> confidence(st, MatchRoutes.match(st, c)));
        s.route("match/same_odds", c -> sameOdds(st, MatchRoutes.match(st, c)));
        s.route("match/odds_convert", c -> c.id != null ? convertMatch(st, c) : convert(c));
        s.route("match/comment", c -> {
            Store.User u = c.requireUser();
            JsonObject m = MatchRoutes.match(st, c);
            String content = c.require("content").trim();
            if (content.isEmpty()) throw new Fail("内容不能为空");
            JsonObject comment = new JsonObject();
            comment.addProperty("id", st.nextId());
            comment.add("match_id", m.get("id"));
            comment.addProperty("uid", u.uid());
            comment.add("nickname", u.profile.get("nickname"));
            comment.addProperty("content", content);
            comment.addProperty("created", AccountRoutes.now());
            if (!m.has("comments")) m.add("comments", new JsonArray());
            m.getAsJsonArray("comments").add(comment);
            return comment;
        });
        s.route("match/gongfang", c -> gongfang(st, MatchRoutes.match(st, c)));
        // Esports (FIFA) matches of data.json's esports_matches, 12-minute games: today's by type, or a date's (the id).
        s.route("match/todayesports", c -> esports(st, c, java.time.LocalDate.now(MatchRoutes.ZONE), c.get("type", "all")));
        s.route("match/esportsfordate", c -> esports(st, c, c.id != null ? java.time.LocalDate.parse(c.id)
                : java.time.LocalDate.now(MatchRoutes.ZONE), "all"));
        // Kemusan: the day's matches of the type filter (today's, or of the date in the path), each
        // with its attack model entry (pgo) from the match's statistics.
        s.route("match/todaykemusan", c -> kemusan(st, c, java.time.LocalDate.now(MatchRoutes.ZONE)));
        s.route("match/kemusanfordate", c -> kemusan(st, c, java.time.LocalDate.parse(c.id)));
        s.route("performance/detail", c -> performance(st, c.id));
        // The model's matches of one day (path .../{type}/{yyyy-MM-dd}) as the list reads them: each
        // match with the model's tip (line, odds, result once settled); e.upcoming_count those not started.
        s.route("performance/matches", c -> {
            java.util.List<String> seg = c.url.pathSegments();
            String date = seg.size() > 4 ? seg.get(4) : "";
            JsonArray all = new JsonArray();
            int upcoming = 0;
            for (JsonElement e : st.array("matches")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject tip = modelTip(m, c.id);
                String day = st.dayOf(m).toString();
                if (!day.equals(date)) continue;
                JsonObject o = MatchRoutes.matchJson(st, m, c.user);
                JsonObject t = new JsonObject();
                t.addProperty("line", tip.get("bet_line").getAsString());
                t.addProperty("odds", tip.get("odds").getAsString());
                int r = modelResult(st, tip, m);
                if (r != 0) t.addProperty("result", new int[]{-99, 2, -2, 0}[r]);
                o.add("tip", t);
                if (st.minutesSinceKickoff(m) < 0) upcoming++;
                all.add(o);
            }
            JsonObject e = new JsonObject();
            e.addProperty("upcoming_count", upcoming);
            c.extra.add("e", e);
            return all;
        });
        s.route("usertip/detail", c -> {
            JsonObject tip = st.find("tips", c.id != null ? c.id : c.require("id"));
            if (tip == null) throw new Fail("方案不存在");
            // The plan page reads the tip's short keys, its tipster and match, and the pick by its
            // long names only once the tip is open (free, bought or settled).
            JsonObject d = SocialRoutes.tipJson(st, tip, c.user);
            JsonObject tipster = new JsonObject();
            tipster.add("uid", tip.get("tipster_id"));
            tipster.add("nm", d.get("n"));
            tipster.add("ava", st.find("tipsters", tip.get("tipster_id").getAsString()).get("avatar"));
            JsonObject match = new JsonObject();
            for (String k : new String[]{"st", "ht", "at"}) match.add(k, d.get(k));
            match.add("ln", SocialRoutes.league(st, d));
            d.add("tipster", tipster);
            d.add("match", match);
            d.add("mi", d.get("mid"));
            d.add("bet_type", tip.get("bet_type"));
            d.addProperty("fl", c.user != null && c.user.following.contains(tip.get("tipster_id").getAsString()) ? 1 : 0);
            d.addProperty("purchased", c.user != null && c.user.unlocked.contains("tip" + tip.get("id").getAsString()));
            d.addProperty("settled", d.get("rs").getAsInt() != -99);
            if (!d.get("op").getAsString().isEmpty()) {
                d.add("bet_option", tip.get("bet_option"));
                d.addProperty("bet_line", tip.get("bet_line").getAsString());
                d.addProperty("bet_odds", tip.get("odds").getAsString());
            }
            return d;
        });
        s.route("usertip/bet_recaps", c -> "add".equals(c.id) ? addRecap(st, c) : recaps(st, c));
        // A user's recap groups as [[id, name], ...]; add makes one.
        s.route("usertip/bet_recap_groups", c -> {
            Store.User u = c.requireUser();
            if (!u.settings.has("recap_groups")) u.settings.add("recap_groups", new JsonArray());
            JsonArray groups = u.settings.getAsJsonArray("recap_groups");
            if ("add".equals(c.id)) {
                JsonArray g = new JsonArray();
                g.add(Integer.parseInt(st.nextId()));
                g.add(c.require("name"));
                groups.add(g);
            }
            return groups;
        });
        s.route("usertip/bet_recap_stats", c -> "recap".equals(c.get("type", "")) ? recapStats(st, c.requireUser().uid(), recapDays(st, c)) : recapStats(st, c.requireUser().uid(), c.get("mode", "1")));
        s.route("user/note_tags", c -> tags(c.requireUser()));
        s.route("user/add_note_tag", c -> {
            Store.User u = c.requireUser();
            String text = c.require("tag_text").trim();
            if (text.length() > 10) throw new Fail("标签最多10个字");
            if (!u.noteTags.contains(text)) u.noteTags.add(text);
            return tags(u);
        });
        s.route("user/delete_note_tag", c -> {
            Store.User u = c.requireUser();
            String id = c.get("id", c.get("tag_text", ""));
            u.noteTags.removeIf(t -> t.equals(id) || String.valueOf(Math.abs(t.hashCode())).equals(id));
            return tags(u);
        });
        s.route("user/check_nickname", c -> available(st, "nickname", c.require("nickname")));
        s.route("user/check_username", c -> available(st, "username", c.require("username")));
        s.route("fortune/profile", c -> {
            Store.User u = c.requireUser();
            String birth = c.require("birth_date");
            try {
                LocalDate.parse(birth);
            } catch (RuntimeException e) {
                throw new Fail("出生日期格式不正确");
            }
            u.settings.addProperty("birth_date", birth);
            u.settings.addProperty("birth_hour", c.getInt("birth_hour", -1));
            u.settings.addProperty("gender", c.getInt("gender", 0));
            return fortune(c, u);
        });
        s.route("fortune/summary", c -> {
            JsonObject full = fortune(c, c.user);
            JsonObject d = new JsonObject();
            d.add("has_profile", full.get("has_profile"));
            d.add("trial", full.get("is_try"));
            if (full.has("fortune")) {
                d.add("score", full.getAsJsonObject("fortune").get("score"));
                d.add("level_name", full.getAsJsonObject("fortune").get("level_name"));
            }
            return d;
        });
        s.route("fortune/today", c -> fortune(c, c.user));
    }

    /** Implied probabilities (percent) from 1x2 prices, the bookmaker's margin taken out. */
    static int[] implied(JsonArray prices) {
        double h = 1 / prices.get(0).getAsDouble();
        double d = 1 / prices.get(1).getAsDouble();
        double a = 1 / prices.get(2).getAsDouble();
        double sum = h + d + a;
        return new int[] {(int) Math.round(h * 100 / sum), (int) Math.round(d * 100 / sum), (int) Math.round(a * 100 / sum)};
    }

    /** The pick on each market from the current prices: the shorter price is the likelier side. */
    static JsonObject prediction(Store st, JsonObject m) {
        JsonObject odds = m.getAsJsonObject("odds");
        String when = st.minutesSinceKickoff(m) < 0 ? "open" : "now";
        int[] p = implied(odds.getAsJsonObject("europe").getAsJsonArray(when));
        String[] outcome = {"主胜", "平", "客胜"};
        int best = p[0] >= p[1] && p[0] >= p[2] ? 0 : p[2] >= p[1] ? 2 : 1;
        JsonObject d = new JsonObject();
        // The cards read h / X / a and o / u; the pick card reads home / away and over / under.
        d.addProperty("fo", new String[] {"h", "X", "a"}[best]);
        d.addProperty("fop", p[best]);
        pick(d, odds, when, "asian", "ao", "aop", "home", "away");
        pick(d, odds, when, "goals", "go", "gop", "over", "under");
        pick(d, odds, when, "corners", "co", "cop", "over", "under");
        // The foot reads 独赢 (al: the 1x2 pick's price), 亚盘 (gl) and 大小球 (cl: the goal line).
        d.addProperty("al", odds.getAsJsonObject("europe").getAsJsonArray(when).get(best).getAsString());
        d.addProperty("gl", MatchRoutes.line(odds, "asian", when));
        d.addProperty("cl", MatchRoutes.line(odds, "goals", when));
        d.addProperty("asian", d.get("ao").getAsString());
        d.addProperty("goal", d.get("go").getAsString());
        d.addProperty("corner", d.get("co").getAsString());
        for (String k : new String[] {"ao", "go", "co"}) d.addProperty(k, d.get(k).getAsString().substring(0, 1));
        d.addProperty("sd", outcome[best] + " " + p[best] + "%");
        JsonArray insights = new JsonArray();
        insights.add("主胜 " + p[0] + "% / 平 " + p[1] + "% / 客胜 " + p[2] + "%");
        d.add("is", insights);
        JsonArray key = new JsonArray();
        key.add("亚盘 " + MatchRoutes.line(odds, "asian", when));
        key.add("大小球 " + MatchRoutes.line(odds, "goals", when));
        d.add("kd", key);
        d.addProperty("analysis", "按当前赔率计算的概率：" + outcome[best] + " " + p[best] + "%");
        return d;
    }

    private static void pick(JsonObject d, JsonObject odds, String when, String market, String side, String prob,
            String first, String second) {
        JsonArray a = odds.getAsJsonObject(market).getAsJsonArray(when);
        double x = 1 / a.get(1).getAsDouble();
        double y = 1 / a.get(2).getAsDouble();
        boolean firstWins = x >= y;
        d.addProperty(side, firstWins ? first : second);
        d.addProperty(prob, (int) Math.round((firstWins ? x : y) * 100 / (x + y)));
    }

    /** How the market moved from the opening: line and both prices, with the direction. */
    static JsonObject movement(Store st, JsonObject m, String market) {
        String key = market.equals("goals") ? "goals" : market;
        JsonObject odds = m.getAsJsonObject("odds").getAsJsonObject(key);
        JsonArray open = odds.getAsJsonArray("open");
        JsonArray now = odds.getAsJsonArray(st.minutesSinceKickoff(m) < 0 ? "open" : "now");
        double lineMove = now.get(0).getAsDouble() - open.get(0).getAsDouble();
        double priceMove = now.get(1).getAsDouble() - open.get(1).getAsDouble();
        JsonObject d = new JsonObject();
        d.add("open", open);
        d.add("now", now);
        d.addProperty("line_move", lineMove);
        d.addProperty("price_move", Math.round(priceMove * 100) / 100.0);
        d.addProperty("trend", lineMove > 0 ? "up" : lineMove < 0 ? "down" : priceMove < 0 ? "firming" : priceMove > 0 ? "drifting" : "flat");
        return d;
    }

    /** Finished matches that opened on the same line of the market, and how they ended. */
    static JsonObject pattern(Store st, JsonObject m, String market) {
        JsonObject d = sameOdds(st, m, market);
        d.add("sum", movement(st, m, market.equals("europe") ? "asian" : market));
        if (!market.equals("europe")) return d;
        // As the odds page reads the 1x2 one: smc samples priced by bmc bookmakers, cf their weight (1 low,
        // 2 medium, 3 high), r the commonest result (3 home, 1 draw, 0 away; -1 none); s per result its count,
        // share and the opening's implied chance (hc, hp, ihp), the samples' mean price move (ht) and this
        // match's (dh), in percent; bc the bookmakers by their largest price drop (h 10%+, m 3%+, l less).
        int c = d.get("c").getAsInt();
        int[] n = {d.get("h").getAsInt(), d.get("d").getAsInt(), d.get("a").getAsInt()};
        d.addProperty("smc", c);
        d.addProperty("bmc", 3);
        d.addProperty("cf", c >= 20 ? 3 : c >= 10 ? 2 : 1);
        d.addProperty("r", c == 0 ? -1 : n[0] >= n[1] && n[0] >= n[2] ? 3 : n[1] >= n[2] ? 1 : 0);
        JsonObject eu = m.getAsJsonObject("odds").getAsJsonObject("europe");
        JsonArray open = eu.getAsJsonArray("open");
        JsonArray now = eu.getAsJsonArray(st.minutesSinceKickoff(m) < 0 ? "open" : "now");
        double[] mean = new double[3];
        for (JsonElement e : d.getAsJsonArray("list")) {
            JsonObject o = st.find("matches", e.getAsJsonObject().get("id").getAsString()).getAsJsonObject("odds").getAsJsonObject("europe");
            double[] mv = moves(o.getAsJsonArray("open"), o.getAsJsonArray("now"), 0);
            for (int i = 0; i < 3; i++) mean[i] += mv[i] / c;
        }
        int[] p = implied(open);
        double[] mv = moves(open, now, 0);
        JsonObject s = new JsonObject();
        for (int i = 0; i < 3; i++) {
            String k = "hda".substring(i, i + 1);
            s.addProperty(k + "c", n[i]);
            s.addProperty(k + "p", c == 0 ? 0 : Math.round(n[i] * 1000.0 / c) / 10.0);
            s.addProperty("i" + k + "p", p[i]);
            s.addProperty(k + "t", Math.round(mean[i] * 10) / 10.0);
            s.addProperty(new String[] {"dh", "dd", "da"}[i], Math.round(mv[i] * 10) / 10.0);
        }
        d.add("s", s);
        JsonObject bc = new JsonObject();
        for (String g : new String[] {"h", "m", "l"}) bc.add(g, new JsonObject());
        for (int b = 0; b < 3; b++) {
            double[] bm = moves(open, now, 0.02 * b);
            int k = bm[0] <= bm[1] && bm[0] <= bm[2] ? 0 : bm[1] <= bm[2] ? 1 : 2;
            if (bm[k] >= 0) continue;
            JsonObject g = bc.getAsJsonObject(bm[k] <= -10 ? "h" : bm[k] <= -3 ? "m" : "l");
            for (String key : new String[] {"c", "hda".substring(k, k + 1)}) g.addProperty(key, g.has(key) ? g.get(key).getAsInt() + 1 : 1);
        }
        d.add("bc", bc);
        return d;
    }

    /** Each price's move from the opening in percent, with every price shifted by a bookmaker's shift. */
    private static double[] moves(JsonArray open, JsonArray now, double shift) {
        double[] v = new double[3];
        for (int i = 0; i < 3; i++) v[i] = (now.get(i).getAsDouble() - open.get(i).getAsDouble()) / (open.get(i).getAsDouble() + shift) * 100;
        return v;
    }

    static JsonObject sameOdds(Store st, JsonObject m) {
        return sameOdds(st, m, "europe");
    }

    private static JsonObject sameOdds(Store st, JsonObject m, String market) {
        JsonArray open = m.getAsJsonObject("odds").getAsJsonObject(market).getAsJsonArray("open");
        int h = 0;
        int dr = 0;
        int a = 0;
        JsonArray list = new JsonArray();
        for (JsonElement e : st.array("matches")) {
            JsonObject other = e.getAsJsonObject();
            if (other == m || st.minutesSinceKickoff(other) <= 105) continue;
            JsonArray o = other.getAsJsonObject("odds").getAsJsonObject(market).getAsJsonArray("open");
            boolean same = market.equals("europe") ? Math.abs(o.get(0).getAsDouble() - open.get(0).getAsDouble()) <= 0.3
                    : o.get(0).getAsDouble() == open.get(0).getAsDouble();
            if (!same) continue;
            JsonObject oj = MatchRoutes.matchJson(st, other, null);
            int hg = Integer.parseInt(oj.get("home_goal").getAsString());
            int ag = Integer.parseInt(oj.get("away_goal").getAsString());
            if (hg > ag) h++; else if (hg == ag) dr++; else a++;
            JsonObject row = new JsonObject();
            row.add("id", other.get("id"));
            row.add("home", oj.get("home"));
            row.add("away", oj.get("away"));
            row.addProperty("hg", hg);
            row.addProperty("ag", ag);
            list.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("c", h + dr + a);
        d.addProperty("h", h);
        d.addProperty("d", dr);
        d.addProperty("a", a);
        d.add("list", list);
        return d;
    }

    /**
     * The attack/defence model: four panels (the last 3, 5 and 10 finished matches, and all of them), each
     * side's averages of goals (g), shots on target (so), shots (sh), dangerous attacks (da) and goals per
     * shot (ef); the opening Asian lines of their recent matches; the match's corners so far.
     */
    private static JsonArray kemusan(Store st, Call c, java.time.LocalDate day) {
        JsonArray out = new JsonArray();
        for (JsonObject m : MatchRoutes.filter(st, c, MatchRoutes.ofDay(st, day))) {
            JsonObject o = MatchRoutes.matchJson(st, m, c.user);
            int since = st.minutesSinceKickoff(m);
            JsonObject pgo = new JsonObject();
            pgo.addProperty("ln", 2.5);
            pgo.addProperty("od", 1.9);
            pgo.addProperty("pr", 40 + Math.abs(m.get("id").getAsInt() * 7) % 50);
            pgo.addProperty("fpr", 40 + Math.abs(m.get("id").getAsInt() * 3) % 50);
            pgo.addProperty("gf", number(o, "home_corner") + number(o, "away_corner"));
            pgo.addProperty("g", number(o, "home_goal") + number(o, "away_goal"));
            pgo.addProperty("mt", MatchRoutes.playMinute(since));
            pgo.addProperty("is2", since > 60 ? 1 : 0);
            pgo.addProperty("pre", since < 0 ? 1 : 0);
            pgo.addProperty("emt", String.valueOf(MatchRoutes.playMinute(since)));
            pgo.addProperty("eh", number(o, "home_attacks"));
            pgo.addProperty("ea", number(o, "away_attacks"));
            pgo.addProperty("sh", number(o, "home_shot_on_target") + number(o, "home_shot_off_target") + number(o, "away_shot_on_target") + number(o, "away_shot_off_target"));
            pgo.addProperty("da", number(o, "home_dangerous_attacks") + number(o, "away_dangerous_attacks"));
            JsonArray asian = m.getAsJsonObject("odds").getAsJsonObject("asian").getAsJsonArray(since < 0 ? "open" : "now");
            pgo.addProperty("ah", asian.get(0).getAsDouble());
            pgo.addProperty("ao", asian.get(1).getAsDouble());
            JsonArray list = new JsonArray();
            list.add(pgo);
            o.add("pgo", list);
            out.add(o);
        }
        return out;
    }

    static JsonObject gongfang(Store st, JsonObject m) {
        JsonObject gf = new JsonObject();
        int[] spans = {3, 5, 10, 100};
        for (int i = 0; i < spans.length; i++) {
            JsonObject panel = new JsonObject();
            panel.add("l", side(st, m.get("home_id").getAsString(), spans[i]));
            panel.add("r", side(st, m.get("away_id").getAsString(), spans[i]));
            gf.add("p" + (i + 1), panel);
        }
        JsonObject simple = new JsonObject();
        simple.add("h", lines(st, m.get("home_id").getAsString()));
        simple.add("a", lines(st, m.get("away_id").getAsString()));
        JsonObject chupan = new JsonObject();
        chupan.add("simple", simple);
        chupan.add("detail", simple);
        JsonObject mj = MatchRoutes.matchJson(st, m, null);
        JsonObject corner = new JsonObject();
        int full = number(mj, "home_corner") + number(mj, "away_corner");
        int first = number(mj, "home_half_corner") + number(mj, "away_half_corner");
        corner.addProperty("full", full);
        corner.addProperty("first", first);
        corner.addProperty("second", full - first);
        JsonObject d = new JsonObject();
        d.add("gf", gf);
        d.add("chupan", chupan);
        d.add("corner", corner);
        d.addProperty("is2", st.minutesSinceKickoff(m) > 60 ? 1 : 0);
        // Goal tips: each side's average goals per half over its last 10 finished matches, rounded.
        JsonObject tips = new JsonObject();
        tips.addProperty("fh", halfGoals(st, m.get("home_id").getAsString(), true));
        tips.addProperty("fa", halfGoals(st, m.get("away_id").getAsString(), true));
        tips.addProperty("sh", halfGoals(st, m.get("home_id").getAsString(), false));
        tips.addProperty("sa", halfGoals(st, m.get("away_id").getAsString(), false));
        d.add("tips", tips);
        return d;
    }

    private static long halfGoals(Store st, String team, boolean first) {
        List<JsonObject> done = finished(st, team, 10);
        int goals = 0;
        for (JsonObject m : done) {
            String side = m.get("home_id").getAsString().equals(team) ? "home" : "away";
            for (JsonElement e : m.getAsJsonArray("events")) {
                JsonObject ev = e.getAsJsonObject();
                boolean inHalf = first == ev.get("minute").getAsInt() <= 45;
                if (inHalf && ev.get("type").getAsString().equals("goal") && ev.get("side").getAsString().equals(side)) goals++;
            }
        }
        return Math.round(goals / (double) Math.max(1, done.size()));
    }

    private static int number(JsonObject mj, String key) {
        String v = mj.get(key).getAsString();
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    private static List<JsonObject> finished(Store st, String team, int n) {
        List<JsonObject> done = new ArrayList<>();
        for (JsonElement e : st.array("matches")) {
            JsonObject m = e.getAsJsonObject();
            if (st.minutesSinceKickoff(m) <= 105) continue;
            if (m.get("home_id").getAsString().equals(team) || m.get("away_id").getAsString().equals(team)) done.add(m);
        }
        done.sort((x, y) -> Long.compare(st.kickoffEpochSeconds(y), st.kickoffEpochSeconds(x)));
        return done.subList(0, Math.min(n, done.size()));
    }

    private static JsonObject side(Store st, String team, int n) {
        double g = 0;
        double so = 0;
        double sh = 0;
        double da = 0;
        List<JsonObject> done = finished(st, team, n);
        for (JsonObject m : done) {
            JsonObject mj = MatchRoutes.matchJson(st, m, null);
            String side = m.get("home_id").getAsString().equals(team) ? "home" : "away";
            g += number(mj, side + "_goal");
            so += number(mj, side + "_shot_on_target");
            sh += number(mj, side + "_shot_off_target");
            da += number(mj, side + "_dangerous_attacks");
        }
        int k = Math.max(1, done.size());
        JsonObject o = new JsonObject();
        o.addProperty("g", Math.round(g / k));
        o.addProperty("so", Math.round(so / k));
        o.addProperty("sh", Math.round(sh / k));
        o.addProperty("da", Math.round(da / k));
        o.addProperty("ef", so + sh == 0 ? 0 : Math.round(g / (so + sh) * 100) / 100.0);
        return o;
    }

    private static JsonArray lines(Store st, String team) {
        JsonArray out = new JsonArray();
        for (JsonObject m : finished(st, team, 10)) out.add(m.getAsJsonObject("odds").getAsJsonObject("asian").getAsJsonArray("open").get(0));
        return out;
    }

    /** Per outcome of the 1x2 market: how many bookmakers moved the price up or down since the opening. */
    static JsonObject confidence(Store st, JsonObject m) {
        JsonObject eu = m.getAsJsonObject("odds").getAsJsonObject("europe");
        JsonArray open = eu.getAsJsonArray("open");
        JsonArray now = eu.getAsJsonArray(st.minutesSinceKickoff(m) < 0 ? "open" : "now");
        String[] names = {"home", "draw", "away"};
        JsonObject d = new JsonObject();
        int books = 3;
        d.addProperty("total_companies", books);
        for (int i = 0; i < 3; i++) {
            double move = now.get(i).getAsDouble() - open.get(i).getAsDouble();
            int down = move < 0 ? books : 0;
            int up = move > 0 ? books : 0;
            JsonObject o = new JsonObject();
            o.addProperty("up_count", up);
            o.addProperty("down_count", down);
            int confidence = (int) Math.min(100, Math.round(Math.abs(move) / open.get(i).getAsDouble() * 500));
            o.addProperty("confidence", confidence);
            o.addProperty("trend", down > 0 ? "down" : up > 0 ? "up" : "flat");
            o.addProperty("level", confidence >= 60 ? "high" : confidence >= 30 ? "medium" : "low");
            d.add(names[i], o);
        }
        // The analysis of the same moves: key points (each result's implied chance, opening to now), the
        // conclusion (the result whose chance rose most), the direction, size, bookmakers and draw details,
        // and the trap check: the opening favourite's price rise in percent (at most 100) is its score.
        String[] label = {"主胜", "平局", "客胜"};
        int[] p0 = implied(open);
        int[] p1 = implied(now);
        double[] mv = moves(open, now, 0);
        JsonArray points = new JsonArray();
        StringBuilder dir = new StringBuilder();
        int top = 0;
        int fav = 0;
        int lead = 0;
        for (int i = 0; i < 3; i++) {
            points.add(String.format("%s隐含概率 %d%% → %d%%", label[i], p0[i], p1[i]));
            dir.append(String.format(i > 0 ? "，%s %.2f→%.2f" : "%s %.2f→%.2f", label[i], open.get(i).getAsDouble(), now.get(i).getAsDouble()));
            if (Math.abs(mv[i]) > Math.abs(mv[top])) top = i;
            if (p0[i] > p0[fav]) fav = i;
            if (p1[i] - p0[i] > p1[lead] - p0[lead]) lead = i;
        }
        int score = (int) Math.max(0, Math.min(100, Math.round(mv[fav])));
        if (score >= 40) points.add(String.format("⚠️ 初盘热门%s赔率上升 %.1f%%", label[fav], mv[fav]));
        d.add("points", points);
        d.addProperty("conclusion", p1[lead] > p0[lead] ? String.format("市场倾向%s：隐含概率 %d%% → %d%%", label[lead], p0[lead], p1[lead])
                : String.format("赔率未变，%s隐含概率最高（%d%%）", label[fav], p0[fav]));
        d.addProperty("detail_direction", dir.toString());
        d.addProperty("detail_magnitude", mv[top] == 0 ? "三项赔率均未变动" : String.format("%s变动最大：%+.1f%%", label[top], mv[top]));
        d.addProperty("detail_magnitude_verdict_code", Math.abs(mv[top]) >= 10 ? "large" : "small");
        d.addProperty("detail_company", mv[top] == 0 ? books + " 家公司均未调整"
                : String.format("%d 家公司均%s%s", books, mv[top] < 0 ? "下调" : "上调", label[top]));
        int drawRise = p1[1] - p0[1];
        d.addProperty("detail_draw", String.format("平局 %.2f→%.2f，隐含概率 %d%% → %d%%", open.get(1).getAsDouble(), now.get(1).getAsDouble(), p0[1], p1[1]));
        d.addProperty("detail_draw_verdict", drawRise >= 2 ? "平局升温" : drawRise <= -2 ? "平局降温" : "平局持平");
        d.addProperty("detail_draw_verdict_code", drawRise >= 2 ? "draw_favored_moderate" : drawRise <= -2 ? "draw_rejected_moderate" : "");
        d.addProperty("trap_score", score);
        d.addProperty("trap_level", score >= 80 ? "very_high" : score >= 60 ? "high" : score >= 50 ? "medium_high" : score >= 40 ? "medium" : "low");
        d.addProperty("trap_text", String.format("初盘热门%s %.2f，现 %.2f（%+.1f%%）", label[fav], open.get(fav).getAsDouble(), now.get(fav).getAsDouble(), mv[fav]));
        JsonArray risks = new JsonArray();
        for (int i = 0; i < 3; i++) {
            if (score > 0 && mv[i] < 0) risks.add(String.format("%s赔率下调 %.1f%%，隐含概率升至 %d%%", label[i], -mv[i], p1[i]));
        }
        d.add("trap_risks", risks);
        return d;
    }

    /**
     * European (1x2) prices to the Asian handicap: the home side's expected goal margin from the
     * implied probabilities, rounded to the nearest quarter line.
     */
    static JsonObject convert(Call c) throws Fail {
        double win;
        double draw;
        double lose;
        try {
            // The conversion tool sends the three odds as w, d and l.
            win = Double.parseDouble(c.get("w") != null ? c.get("w") : c.require("win"));
            draw = Double.parseDouble(c.get("d") != null ? c.get("d") : c.require("draw"));
            lose = Double.parseDouble(c.get("l") != null ? c.get("l") : c.require("lose"));
        } catch (NumberFormatException e) {
            throw new Fail("赔率格式不正确");
        }
        if (win <= 1 || draw <= 1 || lose <= 1) throw new Fail("赔率必须大于1");
        JsonArray prices = new JsonArray();
        prices.add(win);
        prices.add(draw);
        prices.add(lose);
        int[] p = implied(prices);
        double margin = (p[0] - p[2]) / 100.0 * 2.5;
        double line = -Math.round(margin * 4) / 4.0;
        JsonObject d = new JsonObject();
        d.addProperty("handicap", line);
        d.addProperty("ph", p[0]);
        d.addProperty("pd", p[1]);
        d.addProperty("pa", p[2]);
        double rate = 1 / (1 / win + 1 / draw + 1 / lose);
        d.addProperty("return_rate", Math.round(rate * 10000) / 100.0);
        // As the tool reads it: p = the three chances in percent and the return rate; ah = rows of
        // [line, home odds, away odds] (-0.5: home must win, 0: draw no bet, +0.5: home must not lose).
        double ph = rate / win;
        double pd = rate / draw;
        double pa = rate / lose;
        JsonArray pp = new JsonArray();
        pp.add(Math.round(ph * 10000) / 100.0);
        pp.add(Math.round(pd * 10000) / 100.0);
        pp.add(Math.round(pa * 10000) / 100.0);
        pp.add(Math.round(rate * 10000) / 100.0);
        d.add("p", pp);
        // The typed water of each line (ph for -0.5, pd for 0, pa for +0.5; Hong Kong odds, 0.9 when
        // not typed) sets that row's return rate: a 0.90/0.90 line returns (1 + 0.90) / 2 = 95%.
        // Without them the rows keep the 1X2 return rate.
        String[] water = {c.get("ph"), c.get("pd"), c.get("pa")};
        JsonArray ah = new JsonArray();
        double[][] lines = {{-0.5, ph}, {0, ph / (ph + pa)}, {0.5, ph + pd}};
        for (int i = 0; i < lines.length; i++) {
            double[] l = lines[i];
            double r = rate;
            try {
                if (water[i] != null) r = (1 + Double.parseDouble(water[i])) / 2;
            } catch (NumberFormatException e) {
                throw new Fail("水位格式不正确");
            }
            JsonArray row = new JsonArray();
            row.add(l[0]);
            row.add(Math.round(r / l[1] * 100) / 100.0);
            row.add(Math.round(r / (1 - l[1]) * 100) / 100.0);
            ah.add(row);
        }
        d.add("ah", ah);
        // Over/under rows [line, over, under] and correct scores {h, d, a: [score, price]} from two
        // Poisson goal counts: the total from the draw chance, the split from the handicap margin.
        double total = Math.max(1.2, 2.6 * 0.27 / pd);
        double lh = Math.max(0.2, (total + margin) / 2);
        double la = Math.max(0.2, (total - margin) / 2);
        JsonArray gl = new JsonArray();
        for (double l : new double[] {1.5, 2.5, 3.5}) {
            double under = 0;
            for (int k = 0; k <= (int) l; k++) under += poisson(lh + la, k);
            JsonArray row = new JsonArray();
            row.add(l);
            row.add(Math.round(rate / (1 - under) * 100) / 100.0);
            row.add(Math.round(rate / under * 100) / 100.0);
            gl.add(row);
        }
        d.add("gl", gl);
        JsonArray sc = new JsonArray();
        int[][][] scores = {{{1, 0}, {0, 0}, {0, 1}}, {{2, 0}, {1, 1}, {0, 2}}, {{2, 1}, {2, 2}, {1, 2}}, {{3, 1}, {3, 3}, {1, 3}}};
        String[] keys = {"h", "d", "a"};
        for (int[][] row : scores) {
            JsonObject item = new JsonObject();
            for (int i = 0; i < 3; i++) {
                JsonArray cell = new JsonArray();
                cell.add(row[i][0] + "-" + row[i][1]);
                cell.add(Math.round(rate / (poisson(lh, row[i][0]) * poisson(la, row[i][1])) * 100) / 100.0);
                item.add(keys[i], cell);
            }
            sc.add(item);
        }
        d.add("sc", sc);
        return d;
    }

    static double poisson(double lambda, int k) {
        double p = Math.exp(-lambda);
        for (int i = 1; i <= k; i++) p *= lambda / i;
        return p;
    }

    /**
     * A match's conversion as EuroAsianConvertActivity reads it: per bookmaker id, its 1X2 prices
     * "eu" of the tab (open, or close: the current ones once the match has started), "ahc" the
     * handicap and "glc" the 2.5 goal line converted from them (the member-only columns), "ah" and
     * "gl" the bookmaker's own handicap and goal line of that tab.
     */
    static JsonObject convertMatch(Store st, Call c) throws Fail {
        JsonObject m = MatchRoutes.match(st, c);
        JsonObject odds = m.getAsJsonObject("odds");
        String when = "close".equals(c.get("tab", "close")) && st.minutesSinceKickoff(m) >= 0 ? "now" : "open";
        JsonObject d = new JsonObject();
        for (int b = 0; b < 3; b++) {
            JsonArray eu = new JsonArray();
            for (JsonElement v : odds.getAsJsonObject("europe").getAsJsonArray(when)) eu.add(Math.round((v.getAsDouble() + 0.02 * b) * 100) / 100.0);
            double win = eu.get(0).getAsDouble();
            double draw = eu.get(1).getAsDouble();
            double lose = eu.get(2).getAsDouble();
            int[] p = implied(eu);
            double rate = 1 / (1 / win + 1 / draw + 1 / lose);
            double ph = rate / win;
            double pa = rate / lose;
            double margin = (p[0] - p[2]) / 100.0 * 2.5;
            double line = -Math.round(margin * 4) / 4.0;
            double total = Math.max(1.2, 2.6 * 0.27 / (rate / draw));
            // The line is priced as convert() prices its rows: the home side's share of the stakes
            // decided (won or lost, a quarter line half of them) over the goal margins, which the two
            // Poisson goal counts of convert() spread within the 1X2 chances of a home win, draw, away win.
            double[] byMargin = new double[21];
            double[] sums = new double[3];
            for (int i = 0; i <= 10; i++) {
                for (int j = 0; j <= 10; j++) {
                    double pg = poisson(Math.max(0.2, (total + margin) / 2), i) * poisson(Math.max(0.2, (total - margin) / 2), j);
                    byMargin[i - j + 10] += pg;
                    sums[1 - (int) Math.signum(i - j)] += pg;
                }
            }
            double won = 0;
            double lost = 0;
            for (int g = -10; g <= 10; g++) {
                double pg = byMargin[g + 10] / sums[1 - (int) Math.signum(g)] * (g > 0 ? ph : g < 0 ? pa : rate / draw);
                double r = g + line;
                double share = Math.abs(r) > 0.3 ? 1 : Math.abs(r) > 0.1 ? 0.5 : 0;
                if (r > 0) won += share * pg; else lost += share * pg;
            }
            JsonArray ah = new JsonArray();
            ah.add(line);
            ah.add(Math.round(rate / (won / (won + lost)) * 100) / 100.0);
            ah.add(Math.round(rate / (lost / (won + lost)) * 100) / 100.0);
            double under = 0;
            for (int k = 0; k <= 2; k++) under += poisson(total, k);
            JsonArray glc = new JsonArray();
            glc.add(2.5);
            glc.add(Math.round(rate / (1 - under) * 100) / 100.0);
            glc.add(Math.round(rate / under * 100) / 100.0);
            JsonObject book = new JsonObject();
            book.add("eu", eu);
            book.add("ahc", ah);
            book.add("ah", MatchRoutes.shifted(odds.getAsJsonObject("asian").getAsJsonArray(when), b, true));
            book.add("glc", glc);
            book.add("gl", MatchRoutes.shifted(odds.getAsJsonObject("goals").getAsJsonArray(when), b, true));
            d.add(String.valueOf(b + 1), book);
        }
        return d;
    }

    /**
     * A model's tip on a match (type as the app names it: goal_over, corner_under, inplay_goal_under ...):
     * over or under in goals or corners at the match's opening line and price.
     */
    static JsonObject modelTip(JsonObject m, String type) {
        String market = type.contains("corner") ? "corners" : "goals";
        boolean over = type.endsWith("_over");
        JsonArray open = m.getAsJsonObject("odds").getAsJsonObject(market).getAsJsonArray("open");
        JsonObject tip = new JsonObject();
        tip.add("match_id", m.get("id"));
        tip.addProperty("bet_type", market);
        tip.addProperty("bet_option", over ? "over" : "under");
        tip.add("bet_line", open.get(0));
        tip.add("odds", open.get(over ? 1 : 2));
        return tip;
    }

    /** A model tip's outcome as the tips' (0 open, 1 won, 2 lost, 3 void); corners count the match's corners. */
    static int modelResult(Store st, JsonObject tip, JsonObject m) {
        if (!tip.get("bet_type").getAsString().equals("corners")) return SocialRoutes.result(st, tip, m);
        if (st.minutesSinceKickoff(m) <= 105) return 0;
        JsonObject o = MatchRoutes.matchJson(st, m, null);
        double margin = Integer.parseInt(o.get("home_corner").getAsString()) + Integer.parseInt(o.get("away_corner").getAsString()) - tip.get("bet_line").getAsDouble();
        if (tip.get("bet_option").getAsString().equals("under")) margin = -margin;
        return margin > 0 ? 1 : margin < 0 ? 2 : 3;
    }

    /** The model's record (its tip on every match), in all and by day of kickoff. */
    static JsonObject performance(Store st, String type) {
        int total = 0;
        int win = 0;
        int lose = 0;
        int push = 0;
        double profit = 0;
        int upcoming = 0;
        JsonObject daily = new JsonObject();
        JsonObject monthly = new JsonObject();
        for (JsonElement e : st.array("matches")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject tip = modelTip(m, type);
            int r = modelResult(st, tip, m);
            if (st.minutesSinceKickoff(m) < 0) upcoming++;
            if (r == 0) continue;
            total++;
            double p = r == 1 ? tip.get("odds").getAsDouble() - 1 : r == 2 ? -1 : 0;
            if (r == 1) win++; else if (r == 2) lose++; else push++;
            profit += p;
            String day = st.dayOf(m).toString();
            JsonObject row = daily.has(day) ? daily.getAsJsonObject(day) : new JsonObject();
            row.addProperty("date", Integer.parseInt(day.replace("-", "")));
            row.addProperty("total", (row.has("total") ? row.get("total").getAsInt() : 0) + 1);
            row.addProperty("win", (row.has("win") ? row.get("win").getAsInt() : 0) + (r == 1 ? 1 : 0));
            row.addProperty("lose", (row.has("lose") ? row.get("lose").getAsInt() : 0) + (r == 2 ? 1 : 0));
            row.addProperty("void", (row.has("void") ? row.get("void").getAsInt() : 0) + (r == 3 ? 1 : 0));
            row.addProperty("profit", Math.round(((row.has("profit") ? row.get("profit").getAsDouble() : 0) + p) * 100) / 100.0);
            int decided = row.get("win").getAsInt() + row.get("lose").getAsInt();
            row.addProperty("hit_rate", decided == 0 ? 0 : Math.round(row.get("win").getAsInt() * 1000.0 / decided) / 10.0);
            daily.add(day, row);
            JsonObject month = monthly.has(day.substring(0, 7)) ? monthly.getAsJsonObject(day.substring(0, 7)) : new JsonObject();
            month.addProperty("month", Integer.parseInt(day.substring(0, 7).replace("-", "")));
            for (String k : new String[] {"total", "win", "lose", "void"}) {
                month.addProperty(k, (month.has(k) ? month.get(k).getAsInt() : 0) + (k.equals("total") || r == (k.equals("win") ? 1 : k.equals("lose") ? 2 : 3) ? 1 : 0));
            }
            month.addProperty("profit", Math.round(((month.has("profit") ? month.get("profit").getAsDouble() : 0) + p) * 100) / 100.0);
            monthly.add(day.substring(0, 7), month);
        }
        JsonObject d = new JsonObject();
        d.addProperty("upcoming_count", upcoming);
        d.addProperty("total", total);
        d.addProperty("win", win);
        d.addProperty("lose", lose);
        d.addProperty("void", push);
        d.addProperty("profit", Math.round(profit * 100) / 100.0);
        d.addProperty("hit_rate", win + lose == 0 ? 0 : Math.round(win * 1000.0 / (win + lose)) / 10.0);
        JsonArray days = new JsonArray();
        for (String k : new java.util.TreeSet<>(daily.keySet())) days.add(daily.get(k));
        d.add("daily", days);
        JsonArray months = new JsonArray();
        for (String k : new java.util.TreeSet<>(monthly.keySet())) months.add(monthly.get(k));
        d.add("monthly", months);
        return d;
    }

    /**
     * The profit and loss by day, month or year (mode) over the user's settled tips, as the chart reads it: items with
     * period_key (see period), counts, hit rate, profit and stake (points) and return; plus the record.
     */
    static JsonObject recapStats(Store st, String uid, String mode) {
        java.util.TreeMap<String, JsonObject> days = new java.util.TreeMap<>();
        for (JsonElement e : st.array("tips")) {
            JsonObject tip = e.getAsJsonObject();
            if (!tip.get("tipster_id").getAsString().equals(uid)) continue;
            JsonObject m = st.find("matches", tip.get("match_id").getAsString());
            int r = SocialRoutes.result(st, tip, m);
            if (r == 0) continue;
            String day = st.dayOf(m).toString().replace("-", "");
            addToDay(days, period(day, mode), r, tip.has("amount") ? tip.get("amount").getAsDouble() : 100, tip.get("odds").getAsDouble());
        }
        return recapStats(st, uid, days);
    }

    /** The row key of a day (yyyyMMdd) by the app's mode: 1 the day, 2 its month (yyyyMM01), 3 its year (yyyy). */
    private static String period(String day, String mode) {
        return mode.equals("2") ? day.substring(0, 6) + "01" : mode.equals("3") ? day.substring(0, 4) : day;
    }

    /** One settled pick (r: 1 won, 2 lost, 3 void) of the stake at the odds added to its day's row. */
    private static void addToDay(java.util.TreeMap<String, JsonObject> days, String day, int r, double stake, double odds) {
        JsonObject row = days.computeIfAbsent(day, k -> {
            JsonObject o = new JsonObject();
            o.addProperty("period_key", Integer.parseInt(k));
            for (String f : new String[]{"tip_count", "qualified_count", "hit_count", "lose_count", "void_count"}) o.addProperty(f, 0);
            o.addProperty("profit_amount", 0.0);
            o.addProperty("total_amount", 0.0);
            return o;
        });
        double profit = r == 1 ? stake * (odds - 1) : r == 2 ? -stake : 0;
        String counter = r == 1 ? "hit_count" : r == 2 ? "lose_count" : "void_count";
        row.addProperty("tip_count", row.get("tip_count").getAsInt() + 1);
        row.addProperty("qualified_count", row.get("qualified_count").getAsInt() + 1);
        row.addProperty(counter, row.get(counter).getAsInt() + 1);
        row.addProperty("profit_amount", Math.round((row.get("profit_amount").getAsDouble() + profit) * 100) / 100.0);
        row.addProperty("total_amount", row.get("total_amount").getAsDouble() + stake);
        int decided = row.get("hit_count").getAsInt() + row.get("lose_count").getAsInt();
        row.addProperty("hit_rate", decided == 0 ? 0 : row.get("hit_count").getAsInt() * 100 / decided);
        row.addProperty("profit_rate", (int) Math.round(row.get("profit_amount").getAsDouble() * 100 / row.get("total_amount").getAsDouble()));
    }

    private static JsonObject recapStats(Store st, String uid, java.util.TreeMap<String, JsonObject> days) {
        JsonObject d = SocialRoutes.record(st, uid);
        JsonArray items = new JsonArray();
        for (JsonObject row : days.values()) items.add(row);
        d.add("items", items);
        d.addProperty("has_more", false);
        return d;
    }

    /** A recap's outcome as the tips' (0 open, 1 won, 2 lost, 3 void): its market (tp), pick (op) and line (ln). */
    static int recapResult(Store st, JsonObject r, JsonObject m) {
        if (st.minutesSinceKickoff(m) <= 105) return 0;
        JsonObject o = MatchRoutes.matchJson(st, m, null);
        int home = Integer.parseInt(o.get("home_goal").getAsString());
        int away = Integer.parseInt(o.get("away_goal").getAsString());
        String tp = r.get("tp").getAsString().replace("_half", "");
        String op = r.get("op").getAsString();
        double line = r.get("ln").getAsString().isEmpty() ? 0 : Double.parseDouble(r.get("ln").getAsString());
        double margin;
        if (tp.equals("odds")) {
            String won = home > away ? "win" : home < away ? "lose" : "draw";
            return op.equals(won) ? 1 : 2;
        } else if (tp.equals("handicap") || tp.equals("asian")) {
            margin = op.equals("home") ? home - away + line : away - home - line;
        } else if (tp.equals("handicap_goal") || tp.equals("goals")) {
            margin = op.equals("over") ? home + away - line : line - home - away;
        } else {
            return 0;
        }
        return margin > 0 ? 1 : margin < 0 ? 2 : 3;
    }

    /** The profit and loss of the user's settled recaps (of the group asked, if any) by the day, month or year (mode) of their match, as the chart reads it. */
    private static java.util.TreeMap<String, JsonObject> recapDays(Store st, Call c) throws Fail {
        Store.User u = c.requireUser();
        String gid = c.get("group", "0");
        java.util.TreeMap<String, JsonObject> days = new java.util.TreeMap<>();
        JsonArray mine = u.settings.has("recaps") ? u.settings.getAsJsonArray("recaps") : new JsonArray();
        for (JsonElement e : mine) {
            JsonObject r = e.getAsJsonObject();
            if (!gid.equals("0") && !gid.equals(r.get("gid").getAsString())) continue;
            JsonObject m = st.find("matches", r.get("mid").getAsString());
            int res = recapResult(st, r, m);
            if (res == 0) continue;
            String day = st.dayOf(m).toString().replace("-", "");
            addToDay(days, period(day, c.get("mode", "1")), res, r.get("am").getAsDouble(), r.get("od").getAsString().isEmpty() ? 1 : r.get("od").getAsDouble());
        }
        return days;
    }

    /** The user's recaps, newest first, in the list's short keys with their matches by mid. */
    private static JsonObject recaps(Store st, Call c) throws Fail {
        Store.User u = c.requireUser();
        JsonArray all = new JsonArray();
        JsonObject matches = new JsonObject();
        JsonArray mine = u.settings.has("recaps") ? u.settings.getAsJsonArray("recaps") : new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject r = mine.get(i).getAsJsonObject();
            String gid = c.get("group", "");
            if (!gid.isEmpty() && !gid.equals(r.get("gid").getAsString())) continue;
            JsonObject m = st.find("matches", r.get("mid").getAsString());
            JsonObject mj = MatchRoutes.matchJson(st, m, u);
            // rs as the list reads it (as the tips'); ct the match's time when not published here.
            r = r.deepCopy();
            r.addProperty("rs", new int[]{-99, 2, -2, 0}[recapResult(st, r, m)]);
            if (!r.has("ct")) r.add("ct", mj.get("start_time"));
            all.add(r);
            JsonObject me = new JsonObject();
            me.add("st", mj.get("start_time"));
            me.add("ht", mj.get("home"));
            me.add("at", mj.get("away"));
            me.add("ln", mj.get("league"));
            matches.add(r.get("mid").getAsString(), me);
        }
        JsonObject d = AccountRoutes.pageOf(c, all);
        d.add("recaps", d.get("list"));
        d.add("matches", matches);
        d.add("groups", new JsonObject());
        return d;
    }

    /** A recap the user publishes from a match: the pick, the amount, the analysis and the group. */
    private static JsonObject addRecap(Store st, Call c) throws Fail {
        Store.User u = c.requireUser();
        JsonObject m = st.find("matches", c.require("match_id"));
        if (m == null) throw new Fail("比赛不存在");
        int amount;
        try {
            amount = Integer.parseInt(c.require("amount").trim());
        } catch (NumberFormatException e) {
            throw new Fail("金额不正确");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", Integer.parseInt(st.nextId()));
        r.add("mid", m.get("id"));
        r.addProperty("tp", c.require("type"));
        r.addProperty("op", c.require("bet_option"));
        r.addProperty("ln", c.get("line", ""));
        r.addProperty("od", c.get("odds", ""));
        r.addProperty("am", amount);
        r.addProperty("rs", 0);
        r.addProperty("an", c.get("analysis", ""));
        r.addProperty("gid", c.getInt("user_group_id", 0));
        r.addProperty("ct", AccountRoutes.now());
        if (!u.settings.has("recaps")) u.settings.add("recaps", new JsonArray());
        u.settings.getAsJsonArray("recaps").add(r);
        return r;
    }

    private static JsonArray tags(Store.User u) {
        JsonArray out = new JsonArray();
        for (String t : u.noteTags) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(Math.abs(t.hashCode())));
            o.addProperty("text", t);
            out.add(o);
        }
        return out;
    }

    private static JsonObject available(Store st, String field, String value) {
        boolean taken = false;
        for (Store.User u : st.users.values()) {
            if (u.profile.has(field) && u.profile.get(field).getAsString().equalsIgnoreCase(value.trim())) taken = true;
        }
        JsonObject d = new JsonObject();
        d.addProperty("available", !taken && value.trim().length() >= 2);
        return d;
    }

    /**
     * The day's fortune from the birth date and today's date: a score from 40 to 99 and its level.
     * Without a profile only the intro is given.
     */
    static JsonObject fortune(Call c, Store.User u) {
        JsonObject d = new JsonObject();
        boolean has = u != null && u.settings.has("birth_date");
        String birth = has ? u.settings.get("birth_date").getAsString() : c.get("birth_date");
        d.addProperty("is_logged_in", u != null);
        d.addProperty("has_profile", has);
        d.addProperty("is_try", !has && birth != null);
        d.addProperty("today", LocalDate.now(MatchRoutes.ZONE).toString());
        d.addProperty("intro", "填写生日，查看今日运势");
        // The form's choices: the hour of birth by the twelve double hours (or unknown) and the gender.
        JsonObject form = new JsonObject();
        form.addProperty("max_year", LocalDate.now(MatchRoutes.ZONE).getYear());
        JsonArray hourChoices = new JsonArray();
        String[] branches = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
        for (int i = -1; i < branches.length; i++) {
            JsonObject h = new JsonObject();
            h.addProperty("value", i);
            h.addProperty("label", i < 0 ? "时辰不详" : branches[i] + "时 " + String.format("%02d:00-%02d:00", (i * 2 + 23) % 24, (i * 2 + 1) % 24));
            hourChoices.add(h);
        }
        form.add("hours", hourChoices);
        JsonArray genderChoices = new JsonArray();
        String[] genders = {"男", "女"};
        for (int i = 0; i < genders.length; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("value", i + 1);
            g.addProperty("label", genders[i]);
            genderChoices.add(g);
        }
        form.add("genders", genderChoices);
        d.add("form", form);
        if (birth == null) return d;
        int hour = has ? u.settings.get("birth_hour").getAsInt() : c.getInt("birth_hour", -1);
        int gender = has ? u.settings.get("gender").getAsInt() : c.getInt("gender", 0);
        JsonObject profile = new JsonObject();
        profile.addProperty("birth_date", birth);
        profile.addProperty("birth_hour", hour);
        profile.addProperty("gender", gender);
        d.add("profile", profile);
        int seed = Math.abs((birth + "|" + hour + "|" + gender + LocalDate.now(MatchRoutes.ZONE)).hashCode());
        int score = 40 + seed % 60;
        // Levels 1 (worst) to 5 (best), as the card's colours read them.
        String[] levels = {"", "欠佳", "平", "小吉", "中吉", "大吉"};
        int level = score >= 90 ? 5 : score >= 75 ? 4 : score >= 60 ? 3 : score >= 50 ? 2 : 1;
        JsonObject f = new JsonObject();
        f.addProperty("date", LocalDate.now(MatchRoutes.ZONE).toString());
        f.addProperty("score", score);
        f.addProperty("level", level);
        f.addProperty("level_name", levels[level]);
        f.addProperty("summary", "今日运势" + levels[level]);
        JsonArray dims = new JsonArray();
        String[] labels = {"财运", "眼光", "心态"};
        for (int i = 0; i < labels.length; i++) {
            JsonObject dim = new JsonObject();
            dim.addProperty("label", labels[i]);
            dim.addProperty("stars", 1 + (seed >> (i * 3)) % 5);
            dims.add(dim);
        }
        f.add("dims", dims);
        JsonArray hours = new JsonArray();
        hours.add(String.format("%02d:00-%02d:00", seed % 12 * 2, seed % 12 * 2 + 2));
        f.add("lucky_hours", hours);
        f.addProperty("advice", level >= 4 ? "可适当关注热门比赛" : "宜观望，少出手");
        // What suits the day and what to avoid, and the betting style it favours.
        JsonArray good = new JsonArray();
        good.add(level >= 4 ? "跟进热门" : "小注试水");
        good.add("复盘总结");
        JsonArray bad = new JsonArray();
        bad.add(level >= 4 ? "重注追盘" : "连续加注");
        f.add("good", good);
        f.add("bad", bad);
        JsonObject style = new JsonObject();
        style.addProperty("name", level >= 4 ? "进取型" : "稳健型");
        style.addProperty("desc", level >= 4 ? "今日适合主动出击" : "今日适合控制仓位");
        style.addProperty("reason", "运势" + levels[level]);
        f.add("style", style);
        d.add("fortune", f);
        return d;
    }

    static JsonArray esports(Store st, ApiServer.Call c, java.time.LocalDate day, String type) {
        int upcoming = 0;
        int inplay = 0;
        int finished = 0;
        JsonArray out = new JsonArray();
        for (JsonElement e : st.array("esports_matches")) {
            JsonObject m = e.getAsJsonObject();
            if (!st.dayOf(m).equals(day)) continue;
            int since = st.minutesSinceKickoff(m);
            String t = since < 0 ? "upcoming" : since < 12 ? "inplay" : "ended";
            if (t.equals("upcoming")) upcoming++; else if (t.equals("inplay")) inplay++; else finished++;
            if (!(type.equals("all") || type.equals(t) || (type.equals("unfinished") && !t.equals("ended")))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", m.get("id").getAsString());
            o.add("league", m.get("league"));
            o.add("home", m.get("home"));
            o.add("away", m.get("away"));
            o.addProperty("status", t.equals("upcoming") ? "null" : t.equals("ended") ? "full" : String.valueOf(Math.max(1, since)));
            o.addProperty("start_time", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(MatchRoutes.ZONE)
                    .format(java.time.Instant.ofEpochSecond(st.kickoffEpochSeconds(m))));
            for (String side : new String[] {"home", "away"}) {
                int goals = 0;
                for (JsonElement g : m.getAsJsonArray(side + "_goals")) if (g.getAsInt() <= since) goals++;
                o.addProperty(side + "_goal", since < 0 ? "" : String.valueOf(goals));
            }
            out.add(o);
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("total", upcoming + inplay + finished);
        counts.addProperty("upcoming", upcoming);
        counts.addProperty("inplay", inplay);
        counts.addProperty("finished", finished);
        counts.addProperty("type", "esports");
        c.extra.add("e", counts);
        return out;
    }
}
