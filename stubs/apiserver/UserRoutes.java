/*
 * Part of the API server stand-in (see ApiServer): m3/user/* - phone codes, password and code sign-in
 * with a token that later calls carry, social sign-in answered as a new user to register, bindings,
 * password change, time zone, note tags.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import apiserver.ApiServer.Call;
import apiserver.ApiServer.Fail;

final class UserRoutes {

    private UserRoutes() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("user/send_sms_code", c -> {
            String phone = c.require("mobile_local");
            String code = st.newCode();
            st.smsCodes.put(phone, code);
            System.out.println("[api] sms code for " + c.get("country_code", "") + " " + phone + ": " + code);
            JsonObject d = new JsonObject();
            d.addProperty("expires_in", 300);
            return d;
        });
        s.route("user/sms_login", c -> {
            String phone = c.require("mobile_local");
            checkSms(st, phone, c.require("code"));
            Store.User u = st.userByPhone(null, phone);
            boolean isNew = u == null;
            if (isNew) u = st.createUser(c.get("country_code"), phone, null);
            return session(st, u, isNew);
        });
        s.route("user/login", c -> {
            String name = c.require("username");
            String password = c.require("password");
            for (Store.User u : st.users.values()) {
                JsonObject p = u.profile;
                boolean match = name.equals(u.uid()) || name.equals(p.get("mobile").getAsString())
                        || name.equalsIgnoreCase(p.get("email").getAsString());
                if (match && password.equals(u.password)) return session(st, u, false);
            }
            throw new Fail("账号或密码错误");
        });
        // One-click sign-in hands in an operator token, which only the operator can check: refused here.
        s.route("user/phone_login", c -> {
            throw new Fail("一键登录不可用");
        });
        // Social sign-in: the app hands in the provider's token, from which the openid is derived (the
        // same token gives the same openid). A known openid signs its user in; an unknown one goes on
        // to register a new user.
        s.route("user/social_verify", c -> {
            String provider = c.get("provider", "social");
            String openid = c.get("openid", openid(provider, c.get("access_token", c.get("code", ""))));
            for (Store.User u : st.users.values()) {
                if (u.profile.has(provider + "_openid")
                        && openid.equals(u.profile.get(provider + "_openid").getAsString())) {
                    return session(st, u, false);
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("is_new_user", true);
            d.addProperty("openid", openid);
            d.addProperty("social_nickname", c.get("nickname",
                    ("wechat".equals(provider) ? "微信用户" : "QQ用户") + openid.substring(openid.length() - 4)));
            d.addProperty("social_avatar", c.get("avatar", ""));
            return d;
        });
        s.route("user/social_register", c -> {
            Store.User u = st.createUser("", "", c.get("nickname", c.get("username")));
            if (c.get("avatar") != null) u.profile.addProperty("avatar", c.get("avatar"));
            u.profile.addProperty(c.get("provider", "social") + "_openid", c.get("openid", ""));
            return session(st, u, false);
        });
        s.route("user/suggest_nicknames", c -> {
            JsonArray names = new JsonArray();
            JsonArray words = st.array("nickname_words");
            for (int i = 0; i < 6; i++) {
                JsonObject n = new JsonObject();
                n.addProperty("id", i + 1);
                n.addProperty("nickname", words.get(st.random.nextInt(words.size())).getAsString()
                        + (100 + st.random.nextInt(900)));
                names.add(n);
            }
            JsonObject d = new JsonObject();
            d.add("nicknames", names);
            return d;
        });
        s.route("user/bind_phone", c -> {
            Store.User u = c.requireUser();
            String phone = c.require("mobile_local");
            checkSms(st, phone, c.require("code"));
            u.profile.addProperty("mobile", phone);
            u.profile.addProperty("country_code", c.get("country_code", ""));
            // the app reads the bound number beside success, not under data
            c.extra.addProperty("mobile", phone);
            return u.profile;
        });
        s.route("user/send_email_code", c -> {
            String email = c.require("email");
            String code = st.newCode();
            st.emailCodes.put(email, code);
            System.out.println("[api] email code for " + email + ": " + code);
            return message("验证码已发送");
        });
        s.route("user/bind_email", c -> {
            Store.User u = c.requireUser();
            String email = c.require("email");
            if (!c.require("code").equals(st.emailCodes.get(email))) throw new Fail("验证码错误");
            st.emailCodes.remove(email);
            u.profile.addProperty("email", email);
            return message("绑定成功");
        });
        s.route("user/unbind_email", c -> unbind(c, "email"));
        s.route("user/unbind_phone", c -> unbind(c, "mobile"));
        s.route("user/unbind_wechat", c -> unbind(c, "wechat_openid"));
        s.route("user/unbind_qq", c -> unbind(c, "qq_openid"));
        // Binding hands in the provider's token, as sign-in does; the answer carries the openid.
        s.route("user/bind_qq", c -> bindSocial(c, "qq"));
        s.route("user/bind_wechat", c -> bindSocial(c, "wechat"));
        s.route("user/change_password", c -> {
            Store.User u = c.requireUser();
            String pw = c.require("new_password");
            if (!pw.equals(c.get("confirm_password", pw))) throw new Fail("两次输入的密码不一致");
            if (pw.length() < 6) throw new Fail("密码至少6位");
            u.password = pw;
            return message("密码已修改");
        });
        s.route("user/delete_account", c -> {
            Store.User u = c.requireUser();
            st.users.remove(u.uid());
            st.byToken.remove(u.token);
            return message("账号已注销");
        });
        s.route("user/timezone", c -> {
            Store.User u = c.requireUser();
            u.settings.addProperty("tz", c.require("tz"));
            return u.settings;
        });
        s.route("user/profile", c -> profile(st, c.requireUser()));
        s.route("user/profile_setup", c -> {
            Store.User u = c.requireUser();
            String nickname = c.get("nickname");
            if (nickname != null) {
                if (nickname.trim().length() < 2) throw new Fail("昵称至少2个字");
                u.profile.addProperty("nickname", nickname.trim());
            }
            if (c.get("avatar") != null) u.profile.addProperty("avatar", avatarUrl(c, c.get("avatar")));
            if (c.get("username") != null) u.profile.addProperty("username", c.get("username").trim());
            if (c.get("bio") != null) u.profile.addProperty("bio", c.get("bio"));
            // The app stores this answer as its session again, so it carries the token.
            JsonObject d = profile(st, u);
            d.addProperty("token", u.token);
            return d;
        });
        // The uploaded file's address comes back as data.key; the app then sets it with profile_setup.
        s.route("user/upload_avatar", c -> {
            Store.User u = c.requireUser();
            JsonObject d = new JsonObject();
            d.addProperty("key", cdn(c) + "/avatars/" + u.uid() + "-" + st.nextId() + ".png");
            return d;
        });
        // Default avatars by category; each url hangs off cdn_domain.
        s.route("user/default_avatars", c -> {
            JsonObject categories = new JsonObject();
            String[][] groups = {{"sport", "运动"}, {"fun", "趣味"}};
            for (String[] g : groups) {
                JsonArray list = new JsonArray();
                for (int i = 1; i <= 4; i++) {
                    JsonObject a = new JsonObject();
                    a.addProperty("url", "avatars/" + g[0] + "-" + i + ".png");
                    list.add(a);
                }
                JsonObject cat = new JsonObject();
                cat.addProperty("name", g[1]);
                cat.add("list", list);
                categories.add(g[0], cat);
            }
            JsonObject d = new JsonObject();
            d.addProperty("cdn_domain", cdn(c));
            d.add("categories", categories);
            return d;
        });
        s.route("user/default_note_tags", c -> {
            JsonObject d = new JsonObject();
            d.add("tags", st.array("note_tags"));
            return d;
        });
    }

    /** Where the default avatars are served: this server, under avatars/ (see avatarImage). */
    static String cdn(Call c) {
        return "http://" + c.url.host() + ":" + c.url.port();
    }

    /** An avatar path as the app sends it (a default's path or an uploaded file's address), as a full address. */
    static String avatarUrl(Call c, String avatar) {
        return avatar.isEmpty() || avatar.startsWith("http") ? avatar : cdn(c) + "/" + avatar.replaceFirst("^/+", "");
    }

    /** A default avatar's picture: a plain PNG square in a colour taken from its name. */
    static okhttp3.mockwebserver.MockResponse avatarImage(String name) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) image.setRGB(x, y, rgb);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new okio.Buffer().write(out.toByteArray()));
    }

    /** The openid a provider gives for a token: stable for the same token. */
    static String openid(String provider, String token) {
        return "o" + java.util.UUID.nameUUIDFromBytes((provider + ":" + token)
                .getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static void checkSms(Store st, String phone, String code) throws Fail {
        if (!code.equals(st.smsCodes.get(phone))) throw new Fail("验证码错误");
        st.smsCodes.remove(phone);
    }

    private static Object bindSocial(Call c, String provider) throws Fail {
        Store.User u = c.requireUser();
        String openid = c.get("openid", openid(provider, c.require("access_token")));
        u.profile.addProperty(provider + "_openid", openid);
        JsonObject d = message("绑定成功");
        d.addProperty(provider + "_openid", openid);
        return d;
    }

    private static Object unbind(Call c, String field) throws Fail {
        Store.User u = c.requireUser();
        if (!u.profile.has(field) || u.profile.get(field).getAsString().isEmpty()) throw new Fail("未绑定");
        u.profile.addProperty(field, "");
        return message("解绑成功");
    }

    static JsonObject message(String text) {
        JsonObject d = new JsonObject();
        d.addProperty("message", text);
        return d;
    }

    /** The signed-in answer: the profile with the token, coins and points. */
    static JsonObject session(Store st, Store.User u, boolean isNew) {
        JsonObject d = profile(st, u);
        d.addProperty("token", st.newToken(u));
        d.addProperty("is_new_user", isNew);
        return d;
    }

    /**
     * The profile as the app stores it: user_type 3 for premium members, 2 for members, 1 otherwise, with coins and
     * points, and the user's place on each leaderboard (rank_*, 0 when not on it).
     */
    static JsonObject profile(Store st, Store.User u) {
        JsonObject d = u.profile.deepCopy();
        int days = u.profile.has("vip_days") ? u.profile.get("vip_days").getAsInt() : 0;
        d.addProperty("user_type", days > 0 ? u.profile.has("premium") ? "3" : "2" : "1");
        d.addProperty("expire_time", days > 0 ? java.time.LocalDate.now().plusDays(days) + " 23:59:59" : "");
        d.addProperty("coins", u.coins);
        d.addProperty("points", u.points);
        String[][] boards = {{"rank_streak", "streak"}, {"rank_hit", "hit_rate"}, {"rank_weekly", "weekly"}, {"rank_monthly", "monthly"}, {"rank_quarterly", "quarterly"}};
        for (String[] b : boards) d.addProperty(b[0], SocialRoutes.rankOn(st, b[1], u.uid()));
        return d;
    }
}
