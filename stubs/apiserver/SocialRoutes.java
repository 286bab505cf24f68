/*
 * Part of the API server stand-in (see ApiServer): notifications, private messages, feedback, pages,
 * device registration, push settings, tipsters and their tips, fortune and performance.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer.Call;
import apiserver.ApiServer.Fail;

/**
 * Registers route handlers on the given ApiServer that answer each request from the in-memory
 * Store, reading and changing per-user state (notifications, settings, follows, unlocked tips,
 * coins, points, feedback) and shared tables (tips, tipsters, matches, conversations). A tip's
 * outcome comes from result(), which stays open until more than 105 minutes after kickoff and then
 * compares the match score with the tip's line. record(), results() and streaks() build a
 * tipster's counts, profit rate and streaks from those outcomes. board() and rankOn() rank
 * tipsters by those figures, and profile() and myStats() reuse them. Private messages are stored
 * under a key made from the two uids in sorted order, so either user finds the same conversation.
 */
final class SocialRoutes {

    private static final String[] PUSH_KEYS = {"inbox", "following_new_plan", "gbdt_model", "match_start", "match_goal",
            "match_red_card", "match_corner"};
    private static final String[] TIP_KEYS = {"pre_corner_over", "pre_corner_under", "pre_goal_over", "inplay_corner_under",
            "inplay_goal_under"};

    private SocialRoutes() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("notification/list", c -> {
            Store.User u = c.requireUser();
            JsonArray all = new JsonArray();
            for (JsonObject n : u.notifications) all.add(n);
            return AccountRoutes.pageOf(c, all);
        });
        s.route("notification/read", c -> {
            JsonObject n = notification(c.requireUser(), c.require("uid"));
            n.addProperty("is_read", 1);
            return n;
        });
        s.route("notification/read_all", c -> {
            int n = 0;
            for (JsonObject o : c.requireUser().notifications) {
                if (o.get("is_read").getAsInt() == 0) n++;
                o.addProperty("is_read", 1);
            }
            JsonObject d = new JsonObject();
            d.addProperty("count", n);
            return d;
        });
        s.route("notification/settings", c -> tipSettings(c));
        s.route("push/settings", c -> pushSettings(c));
        // Telegram binding: the start parameter that the bot link carries.
        s.route("notification/telegram", c -> {
            Store.User u = c.requireUser();
            JsonObject d = new JsonObject();
            d.addProperty("start_param", "bind_" + u.uid());
            d.addProperty("bound", u.settings.has("tele_username"));
            d.addProperty("tele_username", u.settings.has("tele_username") ? u.settings.get("tele_username").getAsString() : "");
            d.addProperty("bot_username", "sports_alert_bot");
            return d;
        });
        s.route("message/conversations", c -> {
            Store.User u = c.requireUser();
            JsonArray all = new JsonArray();
            for (String key : st.conversations.keySet()) {
                String[] pair = key.split(":");
                if (!pair[0].equals(u.uid()) && !pair[1].equals(u.uid())) continue;
                Store.User other = st.users.get(pair[0].equals(u.uid()) ? pair[1] : pair[0]);
                List<JsonObject> msgs = st.conversations.get(key);
                JsonObject last = msgs.get(msgs.size() - 1);
                JsonObject conv = new JsonObject();
                conv.addProperty("conversation_id", Math.abs(key.hashCode()));
                conv.add("last_message", last.get("content"));
                conv.add("last_message_time", last.get("created"));
                int unread = 0;
                for (JsonObject m : msgs) {
                    if (!m.get("sender_id").getAsString().equals(u.uid()) && m.get("is_read").getAsInt() == 0) unread++;
                }
                conv.addProperty("unread_count", unread);
                JsonObject ou = new JsonObject();
                ou.addProperty("id", Integer.parseInt(other.uid()));
                ou.addProperty("uid", other.uid());
                ou.add("nickname", other.profile.get("nickname"));
                ou.add("avatar", other.profile.get("avatar"));
                ou.addProperty("user_type", other.profile.get("vip").getAsInt() > 0 ? "vip" : "normal");
                conv.add("other_user", ou);
                all.add(conv);
            }
            return AccountRoutes.pageOf(c, all);
        });
        s.route("message/send", c -> {
            Store.User u = c.requireUser();
            Store.User to = st.users.get(toKey(c));
            if (to == null && st.find("tipsters", toKey(c)) != null) to = tipsterAccount(st, st.find("tipsters", toKey(c)));
            if (to == null) throw new Fail("用户不存在");
            boolean muted = to.settings.has("muted_" + u.uid());
            String content = c.require("content");
            JsonObject m = new JsonObject();
            m.addProperty("id", Integer.parseInt(st.nextId()));
            m.addProperty("sender_id", Integer.parseInt(u.uid()));
            m.addProperty("content", content);
            m.addProperty("is_read", 0);
            // The chat reads message times as Beijing time.
            m.addProperty("created", java.time.LocalDateTime.now(MatchRoutes.ZONE).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            st.conversations.computeIfAbsent(conversationKey(u.uid(), to.uid()), k -> new ArrayList<>()).add(m);
            // No link: the app opens no screen for a message from its notification (the chat is under 私信).
            // A peer the receiver muted still delivers; only the reminder is skipped.
            if (!muted) notify(st, to, "message", u.profile.get("nickname").getAsString(), content, "", "");
            JsonObject out = m.deepCopy();
            out.add("message_id", m.get("id"));
            out.addProperty("is_mine", 1);
            return out;
        });
        s.route("message/history", c -> {
            Store.User u = c.requireUser();
            List<JsonObject> msgs = st.conversations.getOrDefault(conversationKey(u.uid(), toKey(c)), new ArrayList<>());
            JsonArray all = new JsonArray();
            for (JsonObject m : msgs) {
                boolean mine = m.get("sender_id").getAsString().equals(u.uid());
                if (!mine) m.addProperty("is_read", 1);
                JsonObject o = m.deepCopy();
                o.addProperty("is_mine", mine ? 1 : 0);
                all.add(o);
            }
            return AccountRoutes.pageOf(c, all);
        });
        s.route("message/mute", c -> {
            Store.User u = c.requireUser();
            String key = "muted_" + toKey(c);
            boolean muted = c.get("mute") != null ? c.getInt("mute", 0) == 1 : !u.settings.has(key);
            if (muted) u.settings.addProperty(key, true); else u.settings.remove(key);
            JsonObject d = new JsonObject();
            d.addProperty("muted", muted);
            return d;
        });
        s.route("message/settings", c -> {
            Store.User u = c.requireUser();
            if (c.get("allow") != null) u.settings.addProperty("allow_messages", c.getInt("allow", 1));
            JsonObject d = new JsonObject();
            d.addProperty("allow", u.settings.has("allow_messages") ? u.settings.get("allow_messages").getAsInt() : 1);
            // With a peer (uid): whether the user muted that peer, and who the peer is.
            String peer = c.get("uid", "");
            d.addProperty("is_muted", u.settings.has("muted_" + peer) ? 1 : 0);
            Store.User other = st.users.get(peer);
            if (other != null) {
                JsonObject ou = new JsonObject();
                ou.add("nickname", other.profile.get("nickname"));
                ou.add("avatar", other.profile.get("avatar"));
                d.add("other_user", ou);
            }
            return d;
        });
        s.route("feedback/create", c -> {
            Store.User u = c.requireUser();
            JsonObject f = new JsonObject();
            f.addProperty("id", st.nextId());
            f.addProperty("uid", f.get("id").getAsString());
            f.addProperty("content", c.require("content"));
            f.addProperty("contact_value", c.get("contact_value", ""));
            f.add("images", images(c));
            f.addProperty("status", 0);
            f.addProperty("created", AccountRoutes.now());
            f.add("replies", new JsonArray());
            u.feedback.add(0, f);
            return f;
        });
        s.route("feedback/list", c -> {
            JsonArray all = new JsonArray();
            for (JsonObject f : c.requireUser().feedback) all.add(f);
            return AccountRoutes.pageOf(c, all);
        });
        s.route("feedback/detail", c -> feedback(c));
        s.route("feedback/reply", c -> {
            JsonObject f = feedback(c);
            JsonObject r = new JsonObject();
            r.addProperty("is_admin", 0);
            r.addProperty("content", c.require("content"));
            r.add("images", images(c));
            r.addProperty("created", AccountRoutes.now());
            f.getAsJsonArray("replies").add(r);
            return f;
        });
        s.route("feedback/upload_image", c -> {
            JsonObject d = new JsonObject();
            d.addProperty("url", "http://127.0.0.1/uploads/" + st.nextId() + ".jpg");
            return d;
        });
        s.route("page/contact_us", c -> st.data.getAsJsonObject("contact"));
        s.route("page/model_banners", c -> banners(st, "model"));
        s.route("page/banners", c -> banners(st, c.get("place", "discover_top")));
        s.route("app/register_device", c -> {
            JsonObject d = new JsonObject();
            d.addProperty("did", c.get("did", ""));
            d.addProperty("registered", true);
            return d;
        });
        s.route("tipster/following_list", c -> follows(st, c, true));
        s.route("tipster/follower_list", c -> follows(st, c, false));
        // The heart on a profile: a like, apart from following; the answer's lc is the likes.
        s.route("tipster/like", c -> like(st, c, true));
        s.route("tipster/unlike", c -> like(st, c, false));
        s.route("tipster/report", c -> {
            c.requireUser();
            String target = c.get("target_uid", c.get("uid", ""));
            if (st.users.get(target) == null) tipster(st, target);
            c.require("content");
            return UserRoutes.message("举报已提交");
        });
        // The app shows one user: the first tipster whose name holds the query.
        s.route("tipster/search", c -> {
            String q = c.get("nickname", "").trim();
            for (JsonElement e : st.array("tipsters")) {
                if (!q.isEmpty() && e.getAsJsonObject().get("name").getAsString().contains(q)) {
                    JsonObject o = tipsterJson(st, e.getAsJsonObject());
                    o.add("nickname", o.get("name"));
                    o.add("message", e.getAsJsonObject().get("intro"));
                    o.addProperty("user_type", 1);
                    return o;
                }
            }
            throw new Fail("未找到该用户");
        });
        // The app reads {tips, matches, tipsters, tags}: each tip names its match (mid) and tipster
        // (uid), whose entries sit in the side tables keyed by id. sortby: total_roi (the tipster's profit
        // rate), match_start_time (kickoff), my_following (followed tipsters only); else the tips' order.
        s.route("usertip/upcoming", c -> {
            String sort = c.get("sortby", "");
            JsonArray all = new JsonArray();
            JsonObject matches = new JsonObject();
            JsonObject tipsters = new JsonObject();
            for (JsonElement e : st.array("tips")) {
                JsonObject m = st.find("matches", e.getAsJsonObject().get("match_id").getAsString());
                // A match's detail asks for its own tips (match_id), whether or not it has kicked off.
                String only = c.get("match_id");
                if (only != null ? !only.equals(m.get("id").getAsString()) : st.minutesSinceKickoff(m) >= 0) continue;
                JsonObject o = tipJson(st, e.getAsJsonObject(), c.user);
                String uid = e.getAsJsonObject().get("tipster_id").getAsString();
                if (sort.equals("my_following") && (c.user == null || !c.user.following.contains(uid))) continue;
                o.addProperty("uid", uid);
                o.addProperty("kickoff", st.kickoffEpochSeconds(m));
                all.add(o);
                JsonObject me = new JsonObject();
                for (String k : new String[]{"st", "ht", "at"}) me.add(k, o.get(k));
                me.add("ln", league(st, o));
                matches.add(o.get("mid").getAsString(), me);
                if (!tipsters.has(uid)) {
                    JsonObject tj = ranked(st, st.find("tipsters", uid), 0);
                    JsonArray h = new JsonArray();
                    h.add(tj.get("qc"));
                    h.add(tj.get("nt"));
                    tj.add("h", h);
                    tipsters.add(uid, tj);
                }
            }
            List<JsonElement> sorted = new ArrayList<>();
            all.forEach(sorted::add);
            java.util.function.ToDoubleFunction<JsonElement> key = sort.equals("match_start_time") ? o -> o.getAsJsonObject().get("kickoff").getAsDouble()
                    : sort.equals("total_roi") ? o -> -tipsters.getAsJsonObject(o.getAsJsonObject().get("uid").getAsString()).get("pr").getAsDouble()
                    : sort.equals("display_rate") ? o -> -hitRate(tipsters.getAsJsonObject(o.getAsJsonObject().get("uid").getAsString())) : null;
            if (key != null) sorted.sort(java.util.Comparator.comparingDouble(key));
            for (int i = 0; i < sorted.size(); i++) all.set(i, sorted.get(i));
            JsonObject d = new JsonObject();
            d.add("tips", c.page(all, 20));
            d.add("matches", matches);
            d.add("tipsters", tipsters);
            d.add("tags", tagTable(st));
            return d;
        });
        s.route("usertip/purchased", c -> {
            Store.User u = c.requireUser();
            JsonArray all = new JsonArray();
            for (JsonElement e : st.array("tips")) {
                if (u.unlocked.contains("tip" + e.getAsJsonObject().get("id").getAsString())) all.add(purchasedJson(st, e.getAsJsonObject(), u));
            }
            return AccountRoutes.pageOf(c, all);
        });
        s.route("usertip/user_bets", c -> {
            if ("add".equals(c.id)) return addTip(st, c);
            String uid = c.get("user_uid", c.get("uid", c.user == null ? "" : c.user.uid()));
            JsonArray all = new JsonArray();
            for (JsonElement e : st.array("tips")) {
                if (e.getAsJsonObject().get("tipster_id").getAsString().equals(uid)) all.add(tipJson(st, e.getAsJsonObject(), c.user));
            }
            return AccountRoutes.pageOf(c, all);
        });
        s.route("usertip/my_stats", c -> myStats(st, c.requireUser().uid()));
        s.route("performance/summary", c -> {
            JsonObject d = record(st, c.get("uid", c.user == null ? "" : c.user.uid()));
            // The model tab's cards: each model's hit rate over its settled picks of the last 5 days (近5天).
            int today = 0;
            for (JsonElement e : st.array("matches")) {
                JsonObject m = e.getAsJsonObject();
                if (st.dayOf(m).equals(java.time.LocalDate.now(MatchRoutes.ZONE))) today++;
            }
            // The days' rows from today back four days.
            int since = Integer.parseInt(java.time.LocalDate.now(MatchRoutes.ZONE).minusDays(4).toString().replace("-", ""));
            for (String model : new String[]{"goal_over", "corner_over", "corner_under"}) {
                int total = 0, win = 0, lose = 0;
                for (JsonElement row : AnalysisRoutes.performance(st, model).getAsJsonArray("daily")) {
                    JsonObject day = row.getAsJsonObject();
                    if (day.get("date").getAsInt() < since) continue;
                    total += day.get("total").getAsInt();
                    win += day.get("win").getAsInt();
                    lose += day.get("lose").getAsInt();
                }
                JsonObject card = new JsonObject();
                card.addProperty("value", (win + lose == 0 ? 0 : Math.round(win * 1000.0 / (win + lose)) / 10.0) + "%");
                card.addProperty("window", "5d");
                card.addProperty("match_count", total);
                card.addProperty("today_count", today);
                card.addProperty("label", "");
                d.add(model, card);
            }
            return d;
        });
        s.route("notification/push_settings", c -> pushSettings(c));
        // Analytics batches: counted per event name.
        s.route("app/events", c -> {
            JsonObject counts = st.data.has("event_counts") ? st.data.getAsJsonObject("event_counts") : new JsonObject();
            st.data.add("event_counts", counts);
            JsonArray events = c.json != null && c.json.has("events") ? c.json.getAsJsonArray("events") : new JsonArray();
            for (JsonElement e : events) {
                String name = e.isJsonObject() && e.getAsJsonObject().has("event") ? e.getAsJsonObject().get("event").getAsString() : "event";
                counts.addProperty(name, (counts.has(name) ? counts.get(name).getAsInt() : 0) + 1);
            }
            JsonObject d = new JsonObject();
            d.addProperty("accepted", events.size());
            return d;
        });
        // App configuration: each module whose version is newer than the one the app names in "versions".
        s.route("config/", c -> {
            JsonObject versions;
            try {
                versions = com.google.gson.JsonParser.parseString(c.get("versions", "{}")).getAsJsonObject();
            } catch (RuntimeException e) {
                versions = new JsonObject();
            }
            JsonObject all = st.data.getAsJsonObject("app_config");
            JsonObject configs = new JsonObject();
            for (String module : all.keySet()) {
                if (!all.get(module).isJsonObject()) continue;
                int have = versions.has(module) ? versions.get(module).getAsInt() : 0;
                if (all.getAsJsonObject(module).get("version").getAsInt() > have) configs.add(module, all.get(module));
            }
            JsonObject d = new JsonObject();
            d.addProperty("brand_prefix", "");
            d.add("configs", configs);
            return d;
        });
        s.route("app/update", c -> {
            JsonObject d = new JsonObject();
            d.addProperty("version_code", 15);
            d.addProperty("version_name", "1.2.1");
            d.addProperty("release_notes", "修复了一些问题，提升了稳定性。");
            d.addProperty("has_update", c.getInt("version_code", 15) < 15);
            d.addProperty("force", false);
            d.addProperty("download_url", "https://127.0.0.1:" + s.getPort() + "/download");
            return d;
        });
        s.route("tipster/follow", c -> follow(st, c, true));
        s.route("tipster/unfollow", c -> follow(st, c, false));
        // The discover overview reads data.st (streaks), data.hr (hits: h = [tips, hits]) and data.rr (returns).
        s.route("tipster/top", c -> {
            JsonObject d = new JsonObject();
            d.add("st", board(st, "streak"));
            d.add("hr", board(st, "hit_rate"));
            d.add("rr", board(st, "return"));
            return d;
        });
        s.route("tipster/leaderboard", c -> {
            // The app reads the board from data.list.
            JsonObject d = new JsonObject();
            d.add("list", board(st, c.get("type", "streak")));
            return d;
        });
        s.route("tipster/tips", c -> tipsOf(st, c, c.id, false));
        s.route("tipster/usertip", c -> profile(st, c, c.id));
        s.route("tipster/history", c -> tipsOf(st, c, c.id, true));
        s.route("usertip/my_tips", c -> {
            JsonObject d = tipsOf(st, c, c.requireUser().uid(), false);
            // My tips read ln as the tip's line (the league comes with its match).
            for (JsonElement e : d.getAsJsonArray("tips")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject tip = st.find("tips", o.get("id").getAsString());
                o.addProperty("ln", tip.get("bet_type").getAsString().equals("odds") ? "" : tip.get("bet_line").getAsString());
            }
            return d;
        });
        s.route("usertip/buy", c -> {
            Store.User u = c.requireUser();
            JsonObject tip = st.find("tips", c.id != null ? c.id : c.require("id"));
            if (tip == null) throw new Fail("方案不存在");
            int price = tip.get("price").getAsInt();
            String key = "tip" + tip.get("id").getAsString();
            // Any method but coins waits for the billing service, which is not rebuilt: the order stays
            // unpaid, nothing is charged and the tip stays locked.
            if (!"coin".equals(c.get("payment_method", "coin"))) {
                JsonObject order = new JsonObject();
                order.addProperty("order_code", "O" + st.nextId());
                order.addProperty("payment_params", "order_code=" + order.get("order_code").getAsString());
                order.addProperty("purchased", false);
                return order;
            }
            if (!u.unlocked.contains(key)) {
                if (u.coins < price) throw new Fail("金币不足");
                u.coins -= price;
                u.unlocked.add(key);
                st.addTransaction(u, "coin", -price, "购买方案");
                Store.User seller = st.users.get(tip.get("tipster_id").getAsString());
                if (seller != null) {
                    JsonObject t = new JsonObject();
                    t.addProperty("kind", "tips_earn");
                    t.addProperty("type", 1);
                    t.addProperty("amount", price * 0.7);
                    t.addProperty("created", AccountRoutes.now());
                    // The earnings detail row: the balance after it and the tip's bet.
                    t.addProperty("balance", AccountRoutes.earning(seller, "tips_earn") + price * 0.7);
                    t.addProperty("bet_type", tip.get("bet_type").getAsString());
                    t.addProperty("bet_option", tip.get("bet_option").getAsString());
                    t.addProperty("bet_line", tip.get("bet_line").getAsString());
                    seller.transactions.add(0, t);
                }
            }
            return tipJson(st, tip, u);
        });
        // The expert model's plans; a subscription comes only from a paid order, which the billing stand-in never answers.
        s.route("performance/expert_plans", c -> {
            JsonObject d = st.data.getAsJsonObject("expert_model").deepCopy();
            JsonObject subscription = new JsonObject();
            subscription.addProperty("active", false);
            d.add("subscription", subscription);
            return d;
        });
        s.route("fortune/today", c -> {
            JsonObject d = new JsonObject();
            d.addProperty("is_logged_in", c.user != null);
            d.addProperty("has_profile", c.user != null && c.user.settings.has("birth_date"));
            d.addProperty("today", java.time.LocalDate.now().toString());
            return d;
        });
        // Tip tags as the publish screen reads them: [[group, [[id, short name, long name], ...]], ...].
        s.route("usertip/tags", c -> {
            JsonArray tags = new JsonArray();
            JsonArray names = st.array("note_tags");
            for (int i = 0; i < names.size(); i++) {
                JsonArray t = new JsonArray();
                t.add(i + 1);
                t.add(names.get(i));
                t.add("#");
                tags.add(t);
            }
            JsonArray group = new JsonArray();
            group.add("标签");
            group.add(tags);
            JsonArray d = new JsonArray();
            d.add(group);
            return d;
        });
        // The tip's prices, the point amounts offered (the first is the least) and the creator's share.
        s.route("usertip/price_options", c -> {
            JsonArray options = new JsonArray();
            for (int p : new int[] {0, 18, 28, 38}) {
                JsonObject o = new JsonObject();
                o.addProperty("price", p);
                options.add(o);
            }
            JsonArray presets = new JsonArray();
            for (int p : new int[] {20, 50, 100, 200}) presets.add(p);
            JsonObject d = new JsonObject();
            d.add("options", options);
            d.add("amount_presets", presets);
            d.addProperty("min_amount", 20);
            d.addProperty("creator_share", 70);
            return d;
        });
    }

    /**
     * A leaderboard: every tipster with a settled tip, with its place (rk); each board ranks by what it shows: the streak (s),
     * the hit rate (h), the return (pr), else the period's profit (pf); a period's board counts the tips on its matches.
     */
    static JsonArray board(Store st, String type) {
        JsonArray out = new JsonArray();
        int days = daysOf(type);
        for (JsonElement e : st.array("tipsters")) if (!results(st, e.getAsJsonObject().get("id").getAsString(), days).isEmpty()) out.add(ranked(st, e.getAsJsonObject(), days));
        java.util.function.ToDoubleFunction<JsonElement> shown = type.equals("streak") ? e -> e.getAsJsonObject().get("s").getAsInt()
                : type.equals("hit_rate") ? e -> e.getAsJsonObject().get("nt").getAsDouble() / Math.max(1, e.getAsJsonObject().get("qc").getAsInt())
                : type.equals("return") ? e -> e.getAsJsonObject().get("pr").getAsInt()
                : e -> e.getAsJsonObject().get("pf").getAsInt();
        List<JsonElement> board = new ArrayList<>();
        out.forEach(board::add);
        board.sort(java.util.Comparator.comparingDouble(shown).reversed());
        for (int i = 0; i < board.size(); i++) out.set(i, board.get(i));
        for (int i = 0; i < out.size(); i++) out.get(i).getAsJsonObject().addProperty("rk", i + 1);
        return out;
    }

    /** The days a board's period counts (周榜 7, 月榜 30, 季榜 90, as 近7天 / 近30天 / 近90天), 0 for all time. */
    static int daysOf(String board) {
        return board.equals("weekly") ? 7 : board.equals("monthly") ? 30 : board.equals("quarterly") ? 90 : 0;
    }

    /** The day before a period of days that ends on the server's start day (today); none for 0. */
    static java.time.LocalDate before(Store st, int days) {
        return days == 0 ? java.time.LocalDate.MIN : java.time.Instant.ofEpochMilli(st.startedAt).atZone(MatchRoutes.ZONE).toLocalDate().minusDays(days);
    }

    /** The user's place on a leaderboard (0 when not on it). */
    static int rankOn(Store st, String type, String uid) {
        for (JsonElement e : board(st, type)) if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) return e.getAsJsonObject().get("rk").getAsInt();
        return 0;
    }

    private static JsonObject follow(Store st, Call c, boolean on) throws Fail {
        Store.User u = c.requireUser();
        String id = c.id != null ? c.id : c.require("uid");
        if (on) {
            if (id.equals(u.uid())) throw new Fail("不能关注自己");
            if (st.find("tipsters", id) == null && !st.users.containsKey(id)) throw new Fail("用户不存在");
            u.following.add(id);
        } else {
            u.following.remove(id);
        }
        JsonObject d = count(st, id);
        d.addProperty("following", on);
        return d;
    }

    private static JsonObject ranked(Store st, JsonObject t, int days) {
        JsonObject o = tipsterJson(st, t);
        JsonObject r = record(st, t.get("id").getAsString(), days);
        o.add("nm", t.get("name"));
        o.add("ava", t.get("avatar"));
        o.add("pr", r.get("profit_rate"));
        o.add("qc", r.get("tip_count"));
        o.add("nt", r.get("hit_count"));
        o.addProperty("s", Math.max(0, streaks(results(st, t.get("id").getAsString(), 0))[0]));
        // The boards' hit rate reads h = [tips, hits]; the profit boards tp (tips) and pf (profit, points).
        JsonArray h = new JsonArray();
        h.add(r.get("tip_count"));
        h.add(r.get("hit_count"));
        o.add("h", h);
        o.add("tp", r.get("tip_count"));
        o.addProperty("pf", Math.round(profitPoints(st, t.get("id").getAsString(), days)));
        return o;
    }

    /** A tipster's hit rate as the app shows it (命中率): hits nt of tips qc. */
    private static double hitRate(JsonObject t) {
        int tips = t.get("qc").getAsInt();
        return tips > 0 ? t.get("nt").getAsDouble() / tips : 0;
    }

    /** A tipster's tips: open ones, or settled ones (history). */
    private static JsonObject tipsOf(Store st, Call c, String uid, boolean settled) {
        JsonArray all = new JsonArray();
        for (JsonElement e : st.array("tips")) {
            JsonObject tip = e.getAsJsonObject();
            if (!tip.get("tipster_id").getAsString().equals(uid)) continue;
            boolean done = st.minutesSinceKickoff(st.find("matches", tip.get("match_id").getAsString())) > 105;
            if (done == settled) all.add(tipJson(st, tip, c.user));
        }
        JsonObject d = AccountRoutes.pageOf(c, all);
        JsonObject r = record(st, uid);
        for (String k : r.keySet()) d.add(k, r.get(k));
        sides(st, d);
        return d;
    }

    /**
     * A tip a user publishes on a match: the points staked are taken from the user, who joins the
     * tipsters; the answer gives the tip's id and the points left.
     */
    private static JsonObject addTip(Store st, Call c) throws Fail {
        Store.User u = c.requireUser();
        JsonObject m = st.find("matches", c.require("match_id"));
        if (m == null) throw new Fail("比赛不存在");
        int amount = c.getInt("amount", 0);
        if (amount < 20) throw new Fail("最低 20 积分");
        if (u.points < amount) throw new Fail("积分不足");
        if (st.find("tipsters", u.uid()) == null) {
            JsonObject t = new JsonObject();
            t.addProperty("id", u.uid());
            t.add("name", u.profile.get("nickname"));
            t.add("avatar", u.profile.get("avatar"));
            t.addProperty("intro", "");
            t.addProperty("follower_count", 0);
            st.array("tipsters").add(t);
        }
        String type = c.require("type");
        String option = c.require("bet_option");
        JsonObject tip = new JsonObject();
        tip.addProperty("id", Integer.parseInt(st.nextId()));
        tip.addProperty("tipster_id", u.uid());
        tip.add("match_id", m.get("id"));
        tip.addProperty("bet_type", type);
        double line;
        try {
            line = Double.parseDouble(c.get("line", "0"));
        } catch (NumberFormatException e) {
            line = 0;
        }
        tip.addProperty("bet_line", line);
        tip.addProperty("bet_option", option.equals("win") ? "home" : option.equals("lose") ? "away" : option);
        tip.addProperty("price", c.getInt("price", 0));
        double odds;
        try {
            odds = Double.parseDouble(c.require("odds"));
        } catch (NumberFormatException e) {
            throw new Fail("赔率不正确");
        }
        tip.addProperty("odds", odds);
        tip.addProperty("analysis", "");
        tip.addProperty("amount", amount);
        tip.addProperty("hide_match", c.getInt("is_hide_match", 0));
        tip.addProperty("hide_option", c.getInt("is_hide_option", 0));
        JsonArray tags = new JsonArray();
        for (int i = 0; c.get("site_tip_tag_ids[" + i + "]") != null; i++) tags.add(c.getInt("site_tip_tag_ids[" + i + "]", 0));
        tip.add("tags", tags);
        tip.addProperty("created", AccountRoutes.now());
        st.array("tips").add(tip);
        u.points -= amount;
        JsonObject d = new JsonObject();
        d.add("id", tip.get("id"));
        d.addProperty("point", u.points);
        return d;
    }

    /** The tags table the tip lists read a tip's tag ids (tg) from: id -> {e, n}, the ids of usertip/tags. */
    static JsonObject tagTable(Store st) {
        JsonObject d = new JsonObject();
        JsonArray names = st.array("note_tags");
        for (int i = 0; i < names.size(); i++) {
            JsonObject t = new JsonObject();
            t.addProperty("e", "");
            t.add("n", names.get(i));
            d.add(String.valueOf(i + 1), t);
        }
        return d;
    }

    /** The tip lists' side tables the app reads: the page as tips, their matches by mid, tags. */
    static void sides(Store st, JsonObject d) {
        JsonObject matches = new JsonObject();
        for (JsonElement e : d.getAsJsonArray("list")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject me = new JsonObject();
            for (String k : new String[]{"st", "ht", "at"}) me.add(k, o.get(k));
            me.add("ln", league(st, o));
            matches.add(o.get("mid").getAsString(), me);
        }
        d.add("tips", d.get("list"));
        d.add("matches", matches);
        d.add("tags", tagTable(st));
    }

    /** A tipster as an account, made when a user first writes to them. */
    static Store.User tipsterAccount(Store st, JsonObject t) {
        JsonObject p = new JsonObject();
        p.add("uid", t.get("id"));
        p.add("nickname", t.get("name"));
        p.add("avatar", t.get("avatar"));
        p.addProperty("mobile", "");
        p.addProperty("country_code", "");
        p.addProperty("email", "");
        p.addProperty("vip", 0);
        p.addProperty("level", 1);
        Store.User u = new Store.User(p);
        u.password = st.newCode() + st.newCode();
        st.users.put(u.uid(), u);
        return u;
    }

    /** A tipster's settled results on the matches of the last days (all for 0), oldest kickoff first: 1 hit, -1 miss, 0 push. */
    private static List<Integer> results(Store st, String uid, int days) {
        List<JsonObject> tips = new ArrayList<>();
        for (JsonElement e : st.array("tips")) if (e.getAsJsonObject().get("tipster_id").getAsString().equals(uid)) tips.add(e.getAsJsonObject());
        tips.sort(java.util.Comparator.comparingInt(t -> st.find("matches", t.get("match_id").getAsString()).get("kickoff_min").getAsInt()));
        List<Integer> out = new ArrayList<>();
        for (JsonObject tip : tips) {
            JsonObject m = st.find("matches", tip.get("match_id").getAsString());
            int r = result(st, tip, m);
            if (r != 0 && st.dayOf(m).isAfter(before(st, days))) out.add(r == 1 ? 1 : r == 2 ? -1 : 0);
        }
        return out;
    }

    private static int[] streaks(List<Integer> rs) {
        int current = 0, best = 0, worst = 0, win = 0, lose = 0;
        for (int r : rs) {
            win = r == 1 ? win + 1 : 0;
            lose = r == -1 ? lose + 1 : 0;
            best = Math.max(best, win);
            worst = Math.max(worst, lose);
            current = r == 1 ? win : -lose;
        }
        return new int[]{current, best, worst};
    }

    /** The tipster profile: {tipster, stats, badges, periods}. */
    private static JsonObject profile(Store st, Call c, String uid) throws Fail {
        JsonObject t = tipster(st, uid);
        int fans = followers(st, uid);
        boolean on = c.user != null && c.user.following.contains(uid);
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        p.add("nm", t.get("name"));
        p.add("ava", t.get("avatar"));
        p.add("bio", t.get("intro"));
        p.addProperty("fc", fans);
        p.addProperty("lc", likes(st, uid));
        p.addProperty("fl", on ? 1 : 0);
        p.addProperty("liked", c.user != null && likes(c.user, uid) ? 1 : 0);
        List<Integer> rs = results(st, uid, 0);
        int[] k = streaks(rs);
        JsonObject stats = new JsonObject();
        stats.addProperty("current_streak", Math.max(0, k[0]));
        JsonArray recent = new JsonArray();
        for (int i = Math.max(0, rs.size() - 10); i < rs.size(); i++) recent.add(rs.get(i));
        stats.add("recent_results", recent);
        double odds = 0;
        int n = 0;
        for (JsonElement e : st.array("tips")) {
            if (e.getAsJsonObject().get("tipster_id").getAsString().equals(uid)) {
                odds += e.getAsJsonObject().get("odds").getAsDouble();
                n++;
            }
        }
        stats.addProperty("r20_avg_odds", n == 0 ? 0 : Math.round(odds * 100 / n) / 100.0);
        stats.addProperty("max_streak", k[1]);
        stats.addProperty("max_streak_lose", k[2]);
        JsonObject r = record(st, uid);
        JsonObject badges = new JsonObject();
        JsonArray rh = new JsonArray();
        rh.add(r.get("tip_count"));
        rh.add(r.get("hit_count"));
        badges.add("recent_hit", rh);
        badges.addProperty("hit_rank", rankOn(st, "hit_rate", uid));
        badges.addProperty("week_profit_rank", rankOn(st, "weekly", uid));
        badges.addProperty("month_profit_rank", rankOn(st, "monthly", uid));
        JsonObject periods = new JsonObject();
        for (String period : new String[] {"week", "month"}) {
            periods.add(period, record(st, uid, daysOf(period + "ly")));
            periods.getAsJsonObject(period).addProperty("rank", rankOn(st, period + "ly", uid));
        }
        JsonObject d = new JsonObject();
        d.add("tipster", p);
        d.add("stats", stats);
        d.add("badges", badges);
        d.add("periods", periods);
        return d;
    }

    /** My record as the recommendations page reads it: streak, recent hits and the record's fields. */
    private static JsonObject myStats(Store st, String uid) {
        JsonObject d = record(st, uid);
        List<Integer> rs = results(st, uid, 0);
        int[] k = streaks(rs);
        JsonObject streak = new JsonObject();
        streak.addProperty("cs", k[0]);
        streak.addProperty("cr", Math.abs(k[0]));
        streak.addProperty("ms", k[1]);
        streak.addProperty("ml", k[2]);
        JsonObject recent = new JsonObject();
        int[] hits = new int[3];
        for (int i = 0; i < rs.size(); i++) {
            int back = rs.size() - i;
            if (rs.get(i) == 1) for (int j = 0; j < 3; j++) if (back <= 10 + 5 * j) hits[j]++;
        }
        recent.addProperty("h10", hits[0]);
        recent.addProperty("h15", hits[1]);
        recent.addProperty("h20", hits[2]);
        recent.addProperty("hr", rs.isEmpty() ? 0 : hits[2] * 100 / Math.min(20, rs.size()));
        d.add("streak", streak);
        d.add("recent", recent);
        // The periods (1 week, 2 month, 3 quarter) over the settled tips on their matches: rank, count,
        // profit in points, return and hit rate.
        JsonObject periods = new JsonObject();
        String[] boards = {"weekly", "monthly", "quarterly"};
        for (int i = 0; i < boards.length; i++) {
            JsonObject r = record(st, uid, daysOf(boards[i]));
            JsonObject p = new JsonObject();
            p.add("tc", r.get("tip_count"));
            p.addProperty("pa", profitPoints(st, uid, daysOf(boards[i])));
            p.add("pr", r.get("profit_rate"));
            p.addProperty("htr", r.get("tip_count").getAsInt() == 0 ? 0 : r.get("hit_count").getAsInt() * 100 / r.get("tip_count").getAsInt());
            p.addProperty("rk", rankOn(st, boards[i], uid));
            periods.add(String.valueOf(i + 1), p);
        }
        d.add("periods", periods);
        return d;
    }

    /** The profit in points as the 盈亏 report counts it: each settled tip at its stake (100 without one), on the days asked. */
    private static double profitPoints(Store st, String uid, int days) {
        double pa = 0;
        for (JsonElement row : AnalysisRoutes.recapStats(st, uid, "1").getAsJsonArray("items")) {
            String day = row.getAsJsonObject().get("period_key").getAsString();
            if (java.time.LocalDate.parse(day, java.time.format.DateTimeFormatter.BASIC_ISO_DATE).isAfter(before(st, days))) pa += row.getAsJsonObject().get("profit_amount").getAsDouble();
        }
        return Math.round(pa * 100) / 100.0;
    }

    /** A purchased tip as the purchased list's row reads it. */
    private static JsonObject purchasedJson(Store st, JsonObject tip, Store.User u) {
        JsonObject o = tipJson(st, tip, u);
        o.addProperty("tip_uid", tip.get("id").getAsString());
        o.add("match_home", o.get("ht"));
        o.add("match_away", o.get("at"));
        o.add("match_league", league(st, o));
        o.add("match_time", o.get("st"));
        o.add("bet_type", tip.get("bet_type"));
        o.add("price", tip.get("price"));
        o.add("tipster_name", o.get("n"));
        o.addProperty("purchased_at", AccountRoutes.now());
        int r = o.get("rs").getAsInt();
        o.addProperty("result", r == -99 ? -99 : Integer.signum(r));
        return o;
    }

    private static String toKey(Call c) {
        return c.get("to_uid", c.get("receiver_uid", c.get("peer", c.get("uid", c.get("user_id", "")))));
    }

    static String conversationKey(String a, String b) {
        return a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a;
    }

    static void notify(Store st, Store.User u, String type, String title, String content, String linkType, String linkId) {
        JsonObject n = new JsonObject();
        n.addProperty("uid", st.nextId());
        n.addProperty("type", type);
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("link_type", linkType);
        n.addProperty("link_id", linkId);
        n.addProperty("is_read", 0);
        n.addProperty("created", AccountRoutes.now());
        u.notifications.add(0, n);
    }

    private static JsonObject notification(Store.User u, String id) throws Fail {
        for (JsonObject n : u.notifications) if (n.get("uid").getAsString().equals(id)) return n;
        throw new Fail("通知不存在");
    }

    /**
     * The tip tab of the notification settings: each tip kind with the channels it can be sent on and
     * whether each is on (1), plus the Telegram binding. A POST names "<kind>_<channel>": 0 or 1.
     */
    private static JsonObject tipSettings(Call c) throws Fail {
        Store.User u = c.requireUser();
        JsonArray categories = new JsonArray();
        for (String key : TIP_KEYS) {
            JsonObject item = new JsonObject();
            item.addProperty("key", key);
            JsonArray channels = new JsonArray();
            for (String ch : key.startsWith("pre_") ? new String[] {"tele", "email"} : new String[] {"tele"}) {
                String name = key + "_" + ch;
                if (c.get(name) != null) u.settings.addProperty("tip_" + name, c.getInt(name, 0));
                channels.add(ch);
                item.addProperty(ch, u.settings.has("tip_" + name) ? u.settings.get("tip_" + name).getAsInt()
                        : "tele".equals(ch) ? 1 : 0);
            }
            item.add("channels", channels);
            categories.add(item);
        }
        JsonObject tele = new JsonObject();
        tele.addProperty("bound", u.settings.has("tele_username"));
        tele.addProperty("tele_username", u.settings.has("tele_username") ? u.settings.get("tele_username").getAsString() : "");
        tele.addProperty("bot_username", "sports_alert_bot");
        JsonObject d = new JsonObject();
        d.add("categories", categories);
        d.add("telegram", tele);
        return d;
    }

    private static JsonObject pushSettings(Call c) throws Fail {
        Store.User u = c.requireUser();
        JsonObject d = new JsonObject();
        for (String key : PUSH_KEYS) {
            if (c.get(key) != null) u.settings.addProperty("push_" + key, c.getInt(key, 1));
            d.addProperty(key, u.settings.has("push_" + key) ? u.settings.get("push_" + key).getAsInt() : 1);
        }
        return d;
    }

    private static JsonArray images(Call c) {
        JsonArray out = new JsonArray();
        String images = c.get("images", "");
        for (String s : images.replaceAll("[\\[\\]\"]", "").split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static JsonObject feedback(Call c) throws Fail {
        String id = c.id != null ? c.id : c.require("id");
        for (JsonObject f : c.requireUser().feedback) if (f.get("id").getAsString().equals(id)) return f;
        throw new Fail("反馈不存在");
    }

    private static JsonArray banners(Store st, String place) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.array("banners")) if (e.getAsJsonObject().get("place").getAsString().equals(place)) out.add(e);
        return out;
    }

    private static JsonObject tipster(Store st, String id) throws Fail {
        JsonObject t = st.find("tipsters", id);
        // A user who has published no tip yet: their own profile, with no tips to count.
        Store.User u = t == null ? st.users.get(id) : null;
        if (u != null) {
            t = new JsonObject();
            t.add("name", u.profile.get("nickname"));
            t.add("avatar", u.profile.get("avatar"));
            t.addProperty("intro", u.profile.has("bio") ? u.profile.get("bio").getAsString() : "");
        }
        if (t == null) throw new Fail("用户不存在");
        return t;
    }

    private static int followers(Store st, String id) {
        JsonObject t = st.find("tipsters", id);
        int n = t == null ? 0 : t.get("follower_count").getAsInt();
        for (Store.User u : st.users.values()) if (u.following.contains(id)) n++;
        return n;
    }

    private static JsonObject like(Store st, Call c, boolean on) throws Fail {
        Store.User u = c.requireUser();
        String id = c.id != null ? c.id : c.require("uid");
        tipster(st, id);
        if (!u.settings.has("liked")) u.settings.add("liked", new JsonArray());
        JsonArray liked = u.settings.getAsJsonArray("liked");
        liked.remove(new com.google.gson.JsonPrimitive(id));
        if (on) liked.add(id);
        JsonObject d = new JsonObject();
        d.addProperty("lc", likes(st, id));
        return d;
    }

    private static boolean likes(Store.User u, String id) {
        return u.settings.has("liked") && u.settings.getAsJsonArray("liked").contains(new com.google.gson.JsonPrimitive(id));
    }

    private static int likes(Store st, String id) {
        int n = 0;
        for (Store.User u : st.users.values()) if (likes(u, id)) n++;
        return n;
    }

    private static JsonObject count(Store st, String id) {
        JsonObject d = new JsonObject();
        d.addProperty("follower_count", followers(st, id));
        return d;
    }

    static JsonObject tipsterJson(Store st, JsonObject t) {
        JsonObject o = new JsonObject();
        o.add("uid", t.get("id"));
        o.add("name", t.get("name"));
        o.add("avatar", t.get("avatar"));
        o.addProperty("follower_count", followers(st, t.get("id").getAsString()));
        return o;
    }

    private static JsonArray follows(Store st, Call c, boolean following) throws Fail {
        Store.User u = c.requireUser();
        JsonArray out = new JsonArray();
        for (JsonElement e : st.array("tipsters")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            boolean keep = following ? u.following.contains(id) : false;
            if (keep) out.add(tipsterJson(st, e.getAsJsonObject()));
        }
        if (!following) {
            for (Store.User other : st.users.values()) {
                if (other.following.contains(u.uid())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("uid", other.uid());
                    o.add("name", other.profile.get("nickname"));
                    o.add("avatar", other.profile.get("avatar"));
                    o.addProperty("follower_count", followers(st, other.uid()));
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** Whether a tip won (1), lost (2) or is open (0), from the match's final score. */
    static int result(Store st, JsonObject tip, JsonObject match) {
        if (st.minutesSinceKickoff(match) <= 105) return 0;
        JsonObject o = MatchRoutes.matchJson(st, match, null);
        int home = Integer.parseInt(o.get("home_goal").getAsString());
        int away = Integer.parseInt(o.get("away_goal").getAsString());
        double line = tip.get("bet_line").getAsDouble();
        String option = tip.get("bet_option").getAsString();
        double margin;
        if (tip.get("bet_type").getAsString().equals("handicap")) {
            margin = option.equals("home") ? home - away + line : away - home - line;
        } else {
            margin = option.equals("over") ? home + away - line : line - home - away;
        }
        return margin > 0 ? 1 : margin < 0 ? 2 : 3;
    }

    /** The league of a tip row's match (the row's ln is the tip's line). */
    static JsonElement league(Store st, JsonObject o) {
        return MatchRoutes.matchJson(st, st.find("matches", o.get("mid").getAsString()), null).get("league");
    }

    static JsonObject tipJson(Store st, JsonObject tip, Store.User viewer) {
        JsonObject m = st.find("matches", tip.get("match_id").getAsString());
        JsonObject mj = MatchRoutes.matchJson(st, m, viewer);
        JsonObject o = new JsonObject();
        o.add("id", tip.get("id"));
        o.add("mid", m.get("id"));
        o.add("st", mj.get("start_time"));
        o.add("ht", mj.get("home"));
        o.add("at", mj.get("away"));
        o.addProperty("ln", tip.get("bet_type").getAsString().equals("odds") ? "" : tip.get("bet_line").getAsString());
        // hm, ho: whether the tipster hides the match, the odds (flags, 1 hides); the shipped tips hide neither.
        o.addProperty("hm", tip.has("hide_match") ? tip.get("hide_match").getAsInt() : 0);
        o.addProperty("ho", tip.has("hide_option") ? tip.get("hide_option").getAsInt() : 0);
        o.add("tp", tip.get("bet_type"));
        boolean open = tip.get("price").getAsInt() == 0 || (viewer != null && viewer.unlocked.contains("tip" + tip.get("id").getAsString()))
                || st.minutesSinceKickoff(m) > 105 || (viewer != null && viewer.uid().equals(tip.get("tipster_id").getAsString()));
        o.addProperty("op", open ? tip.get("bet_option").getAsString() : "");
        o.addProperty("od", open ? tip.get("odds").getAsString() : "");
        o.add("pr", tip.get("price"));
        // rs as the lists read it: -99 not yet settled, 2 won, -2 lost, 0 void (1 and -1 would be half won, half lost).
        o.addProperty("rs", new int[]{-99, 2, -2, 0}[result(st, tip, m)]);
        o.addProperty("ct", tip.has("created") ? tip.get("created").getAsString() : mj.get("start_time").getAsString());
        o.add("tg", tip.has("tags") ? tip.get("tags") : new JsonArray());
        o.addProperty("e", open ? tip.get("analysis").getAsString() : "");
        JsonObject t = st.find("tipsters", tip.get("tipster_id").getAsString());
        o.add("n", t.get("name"));
        return o;
    }

    /** A tipster's record over settled tips: tip_count, hit_count, profit_rate (percent of stakes). */
    static JsonObject record(Store st, String uid) {
        return record(st, uid, 0);
    }

    /** A tipster's record over the settled tips on the matches of the last days (all for 0). */
    static JsonObject record(Store st, String uid, int days) {
        int tips = 0;
        int hits = 0;
        double profit = 0;
        for (JsonElement e : st.array("tips")) {
            JsonObject tip = e.getAsJsonObject();
            if (!tip.get("tipster_id").getAsString().equals(uid)) continue;
            JsonObject m = st.find("matches", tip.get("match_id").getAsString());
            int r = result(st, tip, m);
            if (r == 0 || r == 3 || !st.dayOf(m).isAfter(before(st, days))) continue;
            tips++;
            if (r == 1) {
                hits++;
                profit += tip.get("odds").getAsDouble() - 1;
            } else {
                profit -= 1;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("tip_count", tips);
        d.addProperty("hit_count", hits);
        d.addProperty("profit_rate", tips == 0 ? 0 : (int) Math.round(profit * 100 / tips));
        return d;
    }
}
