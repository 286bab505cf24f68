/*
 * Part of the API server stand-in (see ApiServer): wallet, coins, points, VIP, referral codes, tasks and
 * check-ins, transactions. Orders are recorded but never paid: payment belongs to the billing stand-in,
 * which answers unpaid.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer.Call;
import apiserver.ApiServer.Fail;

final class AccountRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private AccountRoutes() {
    }

    static String now() {
        return LocalDateTime.now(MatchRoutes.ZONE).format(TIME);
    }

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("wallet/info", c -> walletInfo(st, c.requireUser()));
        // Moves withdrawable earnings (tips or promotion) into coins, one coin a yuan.
        s.route("wallet/transfer", c -> {
            Store.User u = c.requireUser();
            String source = c.require("source");
            double amount = amount(c);
            double available = earning(u, source);
            if (amount > available) throw new Fail("可转金额不足");
            u.settings.addProperty(source + "_withdrawn", withdrawn(u, source) + amount);
            u.coins += (int) Math.round(amount);
            st.addTransaction(u, "coin", (int) Math.round(amount), "收益转入");
            walletRecord(u, "transfer", source, amount, 1, c);
            SocialRoutes.notify(st, u, "coin", "收益已转入金币", Math.round(amount) + " 金币已到账", "coin", "");
            JsonObject d = new JsonObject();
            d.addProperty("new_coin_balance", u.coins);
            return d;
        });
        // A withdrawal waits for review (status 0); the amount is held at once.
        s.route("wallet/withdraw", c -> {
            Store.User u = c.requireUser();
            String source = c.require("source");
            double amount = amount(c);
            if (amount > earning(u, source)) throw new Fail("可提现金额不足");
            String account = c.require("alipay_account");
            String name = c.require("alipay_name");
            u.settings.addProperty(source + "_withdrawn", withdrawn(u, source) + amount);
            u.settings.addProperty("alipay_account", account);
            u.settings.addProperty("alipay_name", name);
            SocialRoutes.notify(st, u, "wallet", "提现申请已提交", String.format("提现 %.2f 元，等待审核", amount), "wallet", "");
            return walletRecord(u, "withdraw", source, amount, 0, c);
        });
        s.route("coin/plans", c -> {
            if (c.user != null) monthlyCoupons(st, c.user);
            JsonObject d = st.data.getAsJsonObject("coin_plans").deepCopy();
            d.add("coupon", bestCoupon(c.user));
            return d;
        });
        s.route("vip/plans", c -> {
            if (c.user != null) monthlyCoupons(st, c.user);
            JsonObject d = st.data.getAsJsonObject("vip_plans").deepCopy();
            d.add("coupon", bestCoupon(c.user));
            return d;
        });
        // Credit for the days left of a current membership, taken off an upgrade.
        s.route("vip/upgrade_credit", c -> {
            Store.User u = c.requireUser();
            int days = u.profile.has("vip_days") ? u.profile.get("vip_days").getAsInt() : 0;
            JsonObject d = new JsonObject();
            d.addProperty("eligible", days > 0);
            d.addProperty("credit", days);
            d.addProperty("remaining_days", days);
            d.addProperty("message", days > 0 ? "剩余" + days + "天可抵扣" : "暂无可抵扣天数");
            return d;
        });
        // Coins buy points: "points" names the points, one coin for each 100.
        s.route("points/buy", c -> {
            Store.User u = c.requireUser();
            int points = c.getInt("points", 0);
            if (points < 1000 || points % 1000 != 0) throw new Fail("积分数量不正确");
            if (u.coins < points / 100) throw new Fail("金币不足");
            u.coins -= points / 100;
            u.points += points;
            st.addTransaction(u, "coin", -points / 100, "购买积分");
            pointRecord(u, 3, "金币购买", points);
            JsonObject d = new JsonObject();
            d.addProperty("point", u.points);
            d.addProperty("coin", u.coins);
            return d;
        });
        s.route("points/redeem", c -> redeem(st, c, c.getInt("days", 0)));
        s.route("transaction/points", c -> {
            Store.User u = c.requireUser();
            JsonObject d = pageOf(c, filter(u, "point"));
            d.addProperty("user_points", u.points);
            d.addProperty("redeem_rate", st.data.get("redeem_rate").getAsInt());
            return d;
        });
        s.route("transaction/coin_detail", c -> {
            Store.User u = c.requireUser();
            JsonObject d = pageOf(c, filter(u, "coin"));
            d.addProperty("balance", u.coins);
            return d;
        });
        // The orders the user made, newest first, in the fields of the history rows.
        s.route("transaction/list", c -> {
            Store.User u = c.requireUser();
            JsonArray orders = new JsonArray();
            if (u.settings.has("orders")) for (JsonElement e : u.settings.getAsJsonArray("orders")) orders.add(e);
            JsonArray newest = new JsonArray();
            for (int i = orders.size() - 1; i >= 0; i--) newest.add(orders.get(i));
            return pageOf(c, newest);
        });
        s.route("transaction/tips_earn", c -> {
            Store.User u = c.requireUser();
            JsonObject d = pageOf(c, filter(u, "tips_earn"));
            JsonObject stats = new JsonObject();
            stats.addProperty("total_earn", earned(u, "tips_earn"));
            stats.addProperty("withdrawable", earning(u, "tips_earn"));
            d.add("stats", stats);
            return d;
        });
        s.route("promotion/info", c -> {
            Store.User u = c.requireUser();
            JsonArray codes = codes(u);
            double total = 0;
            int referrals = 0;
            int active = 0;
            for (JsonElement e : codes) {
                total += e.getAsJsonObject().get("total_commission").getAsDouble();
                referrals += e.getAsJsonObject().get("total_referrals").getAsInt();
                active += e.getAsJsonObject().get("active_members").getAsInt();
            }
            JsonObject d = new JsonObject();
            d.addProperty("total_commission", total);
            d.addProperty("total_referrals", referrals);
            d.addProperty("total_active", active);
            d.add("codes", codes);
            d.addProperty("max_commission_rate", 30);
            d.addProperty("withdrawable", earning(u, "promotion"));
            return d;
        });
        s.route("promotion/create", c -> {
            Store.User u = c.requireUser();
            JsonArray codes = codes(u);
            if (codes.size() >= 10) throw new Fail("最多创建10个推广码");
            // The app sends the commission rate chosen on its slider as discount_percent; the friends' discount is the rest of 30.
            int rate = c.getInt("discount_percent", c.getInt("commission_rate", 20));
            if (rate < 0 || rate > 30) throw new Fail("佣金比例不正确");
            for (Store.User owner : st.users.values()) {
                for (JsonElement e : codes(owner)) {
                    if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(c.get("code", ""))) throw new Fail("推广码已存在");
                }
            }
            JsonObject code = new JsonObject();
            code.addProperty("code_id", st.nextId());
            code.addProperty("code", c.get("code", "R" + u.uid() + codes.size()));
            code.addProperty("label", c.get("label", ""));
            code.addProperty("commission_rate", rate);
            code.addProperty("discount_percent", 30 - rate);
            code.addProperty("total_referrals", 0);
            code.addProperty("active_members", 0);
            code.addProperty("total_commission", 0.0);
            code.addProperty("status", 1);
            code.addProperty("created_at", now());
            code.add("records", new JsonArray());
            codes.add(code);
            return code;
        });
        s.route("promotion/update", c -> {
            JsonObject code = code(c);
            code.addProperty("status", c.getInt("status", code.get("status").getAsInt()));
            if (c.get("label") != null) code.addProperty("label", c.get("label"));
            return code;
        });
        s.route("promotion/delete", c -> {
            JsonObject code = code(c);
            codes(c.requireUser()).remove(code);
            return UserRoutes.message("已删除");
        });
        s.route("promotion/commissions", c -> {
            JsonArray records = new JsonArray();
            for (JsonElement e : codes(c.requireUser())) records.addAll(e.getAsJsonObject().getAsJsonArray("records"));
            return pageOf(c, records);
        });
        // The plans also carry the expert model's status (AccountSecurityHolder 3): the model is on, and a
        // VIP's subscription is active.
        s.route("wallet/plans", c -> {
            JsonObject plans = st.data.getAsJsonObject("vip_plans").deepCopy();
            plans.addProperty("enabled", true);
            JsonObject subscription = new JsonObject();
            subscription.addProperty("active", c.user != null && c.user.profile.has("vip") && c.user.profile.get("vip").getAsInt() == 1);
            plans.add("subscription", subscription);
            return plans;
        });
        s.route("wallet/coupons", c -> {
            Store.User u = c.requireUser();
            monthlyCoupons(st, u);
            JsonObject d = new JsonObject();
            d.add("coupons", u.settings.has("coupons") ? u.settings.get("coupons") : new JsonArray());
            return d;
        });
        s.route("wallet/coupon_best", c -> {
            monthlyCoupons(st, c.requireUser());
            JsonObject d = new JsonObject();
            JsonElement best = bestCoupon(c.user);
            if (best.isJsonObject()) {
                // The discount on the amount the app names: a percentage (type 2) or a fixed sum up to the amount.
                JsonObject cp = best.getAsJsonObject().deepCopy();
                double amount = Double.parseDouble(c.get("amount", "0"));
                double value = cp.get("discount_value").getAsDouble();
                if (cp.has("min_spend") && amount < cp.get("min_spend").getAsDouble()) best = com.google.gson.JsonNull.INSTANCE;
                cp.addProperty("calc_discount", cp.get("type").getAsInt() == 2
                        ? Math.round(amount * (1 - value / 100.0) * 100) / 100.0 : Math.min(value, amount));
                if (best.isJsonObject()) best = cp;
            }
            d.add("coupon", best);
            return d;
        });
        // An order waits for the billing service, which is not rebuilt: it stays unpaid.
        s.route("wallet/order_create", c -> {
            Store.User u = c.requireUser();
            JsonObject order = new JsonObject();
            order.addProperty("order_code", "O" + st.nextId());
            order.addProperty("order_type", c.get("order_type", ""));
            order.addProperty("plan", c.get("plan", ""));
            order.addProperty("payment_method", c.get("payment_method", ""));
            order.addProperty("amount", c.get("client_amount", "0"));
            order.addProperty("purchased", false);
            // The order string handed to the Alipay SDK; the billing stand-in answers it unpaid.
            order.addProperty("payment_params", "app_id=stand-in&biz_content={\"out_trade_no\":\"" + order.get("order_code").getAsString() + "\"}");
            // The history row's fields: type 1 a coin pack ("coins_N"), 3 a membership, 2 anything else.
            String type = c.get("order_type", "");
            order.addProperty("type", "coin".equals(type) ? 1 : "vip".equals(type) || "premium".equals(type) ? 3 : 2);
            order.addProperty("type_label", "coin".equals(type) ? "金币充值" : "vip".equals(type) || "premium".equals(type) ? "会员" : "专家模型");
            order.addProperty("payment_amount", Double.parseDouble(c.get("client_amount", "0")));
            order.addProperty("currency", "CNY");
            order.addProperty("payment", c.get("payment_method", ""));
            if ("coin".equals(type)) order.addProperty("extra1", "coins_" + coinsOf(st, c));
            // Coins are the app's own balance: a membership paid with coins is paid here at once, as a tip
            // bought with coins is, for the plan's days (member_types: 0 VIP, 1 premium), added to the days left
            // unless the order took them off its price (upgrade_credit).
            if ("coin".equals(c.get("payment_method", "")) && ("vip".equals(type) || "premium".equals(type))) {
                int cost = (int) Math.ceil(Double.parseDouble(c.get("client_amount", "0")));
                if (u.coins < cost) throw new Fail("金币不足");
                JsonObject plan = st.data.getAsJsonObject("vip_plans").getAsJsonArray("member_types").get("vip".equals(type) ? 0 : 1)
                        .getAsJsonObject().getAsJsonArray("plans").get(c.getInt("plan", 0)).getAsJsonObject();
                u.coins -= cost;
                st.addTransaction(u, "coin", -cost, "开通会员");
                u.profile.addProperty("vip_days", (u.profile.has("vip_days") && c.getInt("upgrade_credit", 0) == 0 ? u.profile.get("vip_days").getAsInt() : 0) + plan.get("days").getAsInt());
                u.profile.addProperty("vip", 1);
                if ("premium".equals(type)) u.profile.addProperty("premium", 1);
                order.addProperty("purchased", true);
                // The paid order spends its coupon (status 2, used) and pays the referral code's owner.
                if (u.settings.has("coupons")) for (JsonElement e : u.settings.getAsJsonArray("coupons")) {
                    if (e.getAsJsonObject().get("uid").getAsString().equals(c.get("coupon_uid", ""))) {
                        e.getAsJsonObject().addProperty("status", 2);
                        e.getAsJsonObject().addProperty("used_at", now());
                    }
                }
                if (c.get("referral_code") != null) commission(st, u, c.get("referral_code"), order);
            }
            order.addProperty("created", now());
            if (!u.settings.has("orders")) u.settings.add("orders", new JsonArray());
            u.settings.getAsJsonArray("orders").add(order);
            return order;
        });
        s.route("wallet/order_status", c -> {
            Store.User u = c.requireUser();
            String code = c.id != null ? c.id : c.require("order_code");
            if (u.settings.has("orders")) {
                for (JsonElement e : u.settings.getAsJsonArray("orders")) {
                    if (e.getAsJsonObject().get("order_code").getAsString().equals(code)) return e;
                }
            }
            throw new Fail("订单不存在");
        });
        s.route("promotion/verify", c -> {
            String code = c.id != null ? c.id : c.require("code");
            for (Store.User owner : st.users.values()) {
                for (JsonElement e : codes(owner)) {
                    JsonObject rc = e.getAsJsonObject();
                    if (rc.get("code").getAsString().equalsIgnoreCase(code) && rc.get("status").getAsInt() == 1) {
                        JsonObject d = new JsonObject();
                        d.addProperty("valid", true);
                        d.add("discount_percent", rc.get("discount_percent"));
                        return d;
                    }
                }
            }
            throw new Fail("推广码无效");
        });
        s.route("task/today", c -> taskToday(st, c.requireUser()));
        s.route("task/checkin", c -> checkin(st, c.requireUser()));
        s.route("task/complete", c -> {
            Store.User u = c.requireUser();
            JsonObject task = task(st, c.require("task_id"));
            String key = LocalDate.now() + ":" + task.get("id").getAsString();
            JsonObject d = new JsonObject();
            boolean done = !u.completedTasks.add(key);
            d.addProperty("already_completed", done);
            int xp = done ? 0 : task.get("xp").getAsInt();
            int points = done ? 0 : task.get("points").getAsInt();
            reward(st, u, xp, points, task.get("name").getAsString(), d);
            return d;
        });
    }

    private static double amount(Call c) throws Fail {
        double amount;
        try {
            amount = Double.parseDouble(c.require("amount"));
        } catch (NumberFormatException e) {
            throw new Fail("金额不正确");
        }
        if (amount <= 0) throw new Fail("金额不正确");
        return amount;
    }

    static JsonObject walletInfo(Store st, Store.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("coin", u.coins);
        JsonObject tips = new JsonObject();
        tips.addProperty("withdrawable", earning(u, "tips_earn"));
        tips.addProperty("frozen_earn", pending(u, "tips_earn"));
        d.add("tips_earn", tips);
        JsonObject promo = new JsonObject();
        promo.addProperty("withdrawable", earning(u, "promotion"));
        promo.addProperty("frozen_commission", pending(u, "promotion"));
        int referrals = 0;
        for (JsonElement e : codes(u)) referrals += e.getAsJsonObject().get("total_referrals").getAsInt();
        promo.addProperty("total_referrals", referrals);
        d.add("promotion", promo);
        if (u.settings.has("alipay_account")) {
            JsonObject payment = new JsonObject();
            payment.add("account", u.settings.get("alipay_account"));
            payment.add("real_name", u.settings.get("alipay_name"));
            d.add("payment", payment);
        }
        d.add("recent_transactions", filter(u, "wallet"));
        return d;
    }

    private static JsonObject walletRecord(Store.User u, String action, String source, double amount, int status, Call c) {
        JsonObject t = new JsonObject();
        t.addProperty("kind", "wallet");
        t.addProperty("action", action);
        t.addProperty("source", source);
        t.addProperty("amount", amount);
        t.addProperty("status", status);
        t.addProperty("created", now());
        t.addProperty("approve_time", status == 1 ? now() : "");
        t.addProperty("alipay_account", c.get("alipay_account", ""));
        t.addProperty("alipay_name", c.get("alipay_name", ""));
        t.addProperty("remarks", status == 0 ? "审核中" : "");
        u.transactions.add(0, t);
        return t;
    }

    /** Earnings credited to a source (tips_earn or promotion) less what was moved out of it. */
    static double earning(Store.User u, String source) {
        return Math.max(0, earned(u, source) - withdrawn(u, source));
    }

    static double earned(Store.User u, String source) {
        double sum = 0;
        for (JsonObject t : u.transactions) {
            if (source.equals(kind(t))) sum += t.get("amount").getAsDouble();
        }
        return sum;
    }

    private static double withdrawn(Store.User u, String source) {
        return u.settings.has(source + "_withdrawn") ? u.settings.get(source + "_withdrawn").getAsDouble() : 0;
    }

    private static double pending(Store.User u, String source) {
        double sum = 0;
        for (JsonObject t : u.transactions) {
            if ("wallet".equals(kind(t)) && source.equals(t.get("source").getAsString()) && t.get("status").getAsInt() == 0) {
                sum += t.get("amount").getAsDouble();
            }
        }
        return sum;
    }

    private static String kind(JsonObject t) {
        return t.has("kind") ? t.get("kind").getAsString() : t.get("type").getAsString();
    }

    static JsonArray filter(Store.User u, String kind) {
        JsonArray out = new JsonArray();
        for (JsonObject t : u.transactions) if (kind.equals(kind(t))) out.add(t);
        return out;
    }

    static JsonObject pageOf(Call c, JsonArray all) {
        JsonArray page = c.page(all, 20);
        JsonObject p = c.extra.getAsJsonObject("pagination");
        JsonObject d = new JsonObject();
        d.addProperty("page", p.get("current").getAsInt());
        d.addProperty("has_more", p.get("current").getAsInt() < p.get("pages").getAsInt());
        d.add("list", page);
        return d;
    }

    /** Issues the coupons of the user's level privilege (coupon_monthly) once a month, unused (status 1). */
    private static void monthlyCoupons(Store st, Store.User u) {
        String month = LocalDate.now().toString().substring(0, 7);
        if (month.equals(u.settings.has("coupons_month") ? u.settings.get("coupons_month").getAsString() : "")) return;
        u.settings.addProperty("coupons_month", month);
        JsonArray levels = st.data.getAsJsonObject("app_config").getAsJsonObject("level_config").getAsJsonArray("levels");
        int level = Math.min(level(experience(u)), levels.size());
        int count = levels.get(level - 1).getAsJsonObject().getAsJsonObject("privileges").get("coupon_monthly").getAsInt();
        if (!u.settings.has("coupons")) u.settings.add("coupons", new JsonArray());
        for (int i = 0; i < count; i++) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("uid", "C" + st.nextId());
            coupon.addProperty("type", 1);
            coupon.addProperty("discount_value", 5);
            coupon.addProperty("min_spend", 30);
            coupon.add("applicable_types", com.google.gson.JsonNull.INSTANCE);
            coupon.addProperty("source", "level_monthly");
            coupon.addProperty("status", 1);
            coupon.addProperty("created", now());
            coupon.addProperty("expires_at", LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth()) + " 23:59:59");
            u.settings.getAsJsonArray("coupons").add(coupon);
        }
        if (count > 0) SocialRoutes.notify(st, u, "coupon", "本月等级优惠券已发放", count + " 张优惠券已到账", "coupon", "");
    }

    /** The coins an order buys: the package of the plan index, or a custom amount at the plans' rate. */
    private static int coinsOf(Store st, Call c) {
        JsonObject plans = st.data.getAsJsonObject("coin_plans");
        int plan = c.getInt("plan", 0);
        if (plan < 0) return (int) (c.getInt("custom_amount", 0) * plans.getAsJsonObject("custom").get("rate").getAsDouble());
        JsonArray packages = plans.getAsJsonArray("packages");
        return packages.get(Math.min(plan, packages.size() - 1)).getAsJsonObject().get("coins").getAsInt();
    }

    private static JsonElement bestCoupon(Store.User u) {
        if (u == null || !u.settings.has("coupons")) return com.google.gson.JsonNull.INSTANCE;
        for (JsonElement e : u.settings.getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("status").getAsInt() == 1) return e;
        }
        return com.google.gson.JsonNull.INSTANCE;
    }

    private static JsonObject redeem(Store st, Call c, int days) throws Fail {
        Store.User u = c.requireUser();
        if (days <= 0) throw new Fail("天数不正确");
        long cost = (long) days * st.data.get("redeem_rate").getAsInt();
        if (u.points < cost) throw new Fail("积分不足");
        u.points -= (int) cost;
        int vipDays = (u.profile.has("vip_days") ? u.profile.get("vip_days").getAsInt() : 0) + days;
        u.profile.addProperty("vip_days", vipDays);
        u.profile.addProperty("vip", 1);
        pointRecord(u, 2, "兑换会员", (int) -cost);
        JsonObject d = new JsonObject();
        d.addProperty("new_points", u.points);
        d.addProperty("days_added", days);
        return d;
    }

    private static void pointRecord(Store.User u, int type, String label, int amount) {
        JsonObject t = new JsonObject();
        t.addProperty("kind", "point");
        t.addProperty("type", type);
        t.addProperty("type_label", label);
        t.addProperty("point_amount", amount);
        t.addProperty("point_balance", u.points);
        t.addProperty("created", now());
        u.transactions.add(0, t);
    }

    /** A friend's paid order with a code: the code's totals, a commission record and the owner's earnings at its rate. */
    private static void commission(Store st, Store.User friend, String code, JsonObject order) {
        for (Store.User owner : st.users.values()) {
            for (JsonElement e : codes(owner)) {
                JsonObject rc = e.getAsJsonObject();
                if (!rc.get("code").getAsString().equalsIgnoreCase(code) || rc.get("status").getAsInt() != 1) continue;
                boolean first = true;
                for (JsonElement r : rc.getAsJsonArray("records")) {
                    if (r.getAsJsonObject().get("uid").getAsString().equals(friend.uid())) first = false;
                }
                double amount = order.get("payment_amount").getAsDouble();
                double commission = Math.round(amount * rc.get("commission_rate").getAsInt()) / 100.0;
                JsonObject record = new JsonObject();
                record.addProperty("uid", friend.uid());
                record.addProperty("transaction_type", first ? 1 : 2);
                record.addProperty("commission_amount", commission);
                record.addProperty("order_amount", amount);
                record.add("commission_rate", rc.get("commission_rate"));
                record.add("nickname", friend.profile.get("nickname"));
                record.add("code", order.get("order_code"));
                record.addProperty("created_at", now());
                rc.getAsJsonArray("records").add(record);
                if (first) {
                    rc.addProperty("total_referrals", rc.get("total_referrals").getAsInt() + 1);
                    rc.addProperty("active_members", rc.get("active_members").getAsInt() + 1);
                }
                rc.addProperty("total_commission", rc.get("total_commission").getAsDouble() + commission);
                JsonObject t = new JsonObject();
                t.addProperty("kind", "promotion");
                t.addProperty("amount", commission);
                t.addProperty("created", now());
                owner.transactions.add(0, t);
                return;
            }
        }
    }

    private static JsonArray codes(Store.User u) {
        if (!u.settings.has("codes")) u.settings.add("codes", new JsonArray());
        return u.settings.getAsJsonArray("codes");
    }

    private static JsonObject code(Call c) throws Fail {
        String id = c.require("code_id");
        for (JsonElement e : codes(c.requireUser())) {
            if (e.getAsJsonObject().get("code_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Fail("推广码不存在");
    }

    private static JsonObject task(Store st, String id) throws Fail {
        JsonObject t = st.find("tasks", id);
        if (t == null) throw new Fail("任务不存在");
        return t;
    }

    static int experience(Store.User u) {
        return u.profile.has("experience") ? u.profile.get("experience").getAsInt() : 0;
    }

    /** Level n needs n*n*100 experience in all. */
    static int level(int experience) {
        int level = 1;
        while (experience >= (level + 1) * (level + 1) * 100) level++;
        return level;
    }

    private static void reward(Store st, Store.User u, int xp, int points, String label, JsonObject d) {
        int before = level(experience(u));
        u.profile.addProperty("experience", experience(u) + xp);
        u.profile.addProperty("vitality", (u.profile.has("vitality") ? u.profile.get("vitality").getAsInt() : 0) + xp);
        u.points += points;
        if (points > 0) pointRecord(u, 1, label, points);
        int after = level(experience(u));
        u.profile.addProperty("level", after);
        d.addProperty("xp_earned", xp);
        d.addProperty("points_earned", points);
        d.addProperty("new_experience", experience(u));
        d.addProperty("new_points", u.points);
        d.addProperty("level_up", after > before);
    }

    private static int streak(Store.User u) {
        int streak = 0;
        LocalDate day = LocalDate.now();
        if (!u.checkins.contains(day.toString())) day = day.minusDays(1);
        while (u.checkins.contains(day.toString())) {
            streak++;
            day = day.minusDays(1);
        }
        return streak;
    }

    private static JsonObject checkinState(Store.User u) {
        int streak = streak(u);
        JsonObject d = new JsonObject();
        d.addProperty("streak", streak);
        d.addProperty("checked_today", u.checkins.contains(LocalDate.now().toString()));
        // The seven-day cycle: the day of the cycle that today's check-in is (or would be).
        boolean today = u.checkins.contains(LocalDate.now().toString());
        d.addProperty("cycle_day", (today ? streak - 1 : streak) % 7);
        return d;
    }

    static JsonObject taskToday(Store st, Store.User u) {
        JsonObject d = new JsonObject();
        int xp = experience(u);
        d.addProperty("level", level(xp));
        d.addProperty("experience", xp);
        d.addProperty("vitality", u.profile.has("vitality") ? u.profile.get("vitality").getAsInt() : 0);
        d.addProperty("user_experience", xp);
        d.addProperty("activity_score", u.profile.has("vitality") ? u.profile.get("vitality").getAsInt() : 0);
        d.add("checkin", checkinState(u));
        JsonArray tasks = new JsonArray();
        for (JsonElement e : st.array("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            boolean done = u.completedTasks.contains(LocalDate.now() + ":" + t.get("id").getAsString());
            t.addProperty("t", done ? t.get("target").getAsInt() : 0);
            t.addProperty("done", done);
            tasks.add(t);
        }
        d.add("tasks", tasks);
        return d;
    }

    /** Today's check-in: the reward grows with the day of the seven-day cycle. */
    static JsonObject checkin(Store st, Store.User u) {
        JsonObject d = new JsonObject();
        String today = LocalDate.now().toString();
        if (u.checkins.contains(today)) {
            d.addProperty("already_checked", true);
            d.add("checkin", checkinState(u));
            JsonObject state = checkinState(u);
            d.add("streak", state.get("streak"));
            d.add("cycle_day", state.get("cycle_day"));
            return d;
        }
        u.checkins.add(today);
        JsonObject state = checkinState(u);
        int day = state.get("cycle_day").getAsInt();
        JsonArray rewards = st.array("checkin_rewards");
        JsonObject r = rewards.get(Math.min(day, rewards.size() - 1)).getAsJsonObject();
        d.addProperty("already_checked", false);
        // The check-in is the daily task with id 1.
        u.completedTasks.add(LocalDate.now() + ":1");
        // A reward day with a coupon issues it to the user (status 1: unused).
        if (r.has("coupon")) {
            JsonObject coupon = r.getAsJsonObject("coupon").deepCopy();
            coupon.addProperty("uid", "C" + st.nextId());
            coupon.addProperty("status", 1);
            coupon.addProperty("source", "checkin_7day");
            coupon.addProperty("created", now());
            coupon.addProperty("expires_at", LocalDateTime.now(MatchRoutes.ZONE).plusDays(30).format(TIME));
            if (!u.settings.has("coupons")) u.settings.add("coupons", new JsonArray());
            u.settings.getAsJsonArray("coupons").add(coupon);
            SocialRoutes.notify(st, u, "coupon", "签到优惠券已发放", "连续签到第 7 天的优惠券已到账", "coupon", "");
            JsonObject shown = new JsonObject();
            shown.addProperty("type", "coupon");
            shown.addProperty("amount", coupon.get("discount_value").getAsInt());
            shown.addProperty("label", "签到优惠券");
            shown.add("min_spend", coupon.get("min_spend"));
            shown.add("expires_at", coupon.get("expires_at"));
            d.add("coupon_reward", shown);
        }
        reward(st, u, r.get("xp").getAsInt(), r.get("points").getAsInt(), "签到", d);
        d.add("streak", state.get("streak"));
        d.add("cycle_day", state.get("cycle_day"));
        List<JsonObject> list = new ArrayList<>();
        list.add(r);
        JsonArray rw = new JsonArray();
        for (JsonObject o : list) rw.add(o);
        d.add("rewards", rw);
        return d;
    }
}
