/*
 * Part of the API server stand-in (see ApiServer): the data it ships (data.json: leagues, teams, matches
 * with events, statistics and odds, tipsters, tips, users) and the state it keeps while it runs.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    /** A user account with what the server keeps for it. */
    static final class User {
        final JsonObject profile;
        String password;
        String token;
        int coins;
        int points;
        final Set<String> favourites = new LinkedHashSet<>();
        final Set<String> favouriteLeagues = new LinkedHashSet<>();
        final Set<String> following = new LinkedHashSet<>();
        final List<JsonObject> alerts = new ArrayList<>();
        final List<JsonObject> scanRules = new ArrayList<>();
        final List<JsonObject> scanTasks = new ArrayList<>();
        final List<JsonObject> transactions = new ArrayList<>();
        final List<JsonObject> notifications = new ArrayList<>();
        final List<JsonObject> feedback = new ArrayList<>();
        final List<String> noteTags = new ArrayList<>();
        final Set<String> checkins = new LinkedHashSet<>();
        final Set<String> completedTasks = new LinkedHashSet<>();
        final Set<String> unlocked = new LinkedHashSet<>();
        final JsonObject settings = new JsonObject();

        User(JsonObject profile) {
            this.profile = profile;
        }

        String uid() {
            return profile.get("uid").getAsString();
        }
    }

    final JsonObject data;
    final long startedAt = System.currentTimeMillis();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    /** Phone (country code + local number) to the last code sent to it. */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> emailCodes = new HashMap<>();
    final Map<String, List<JsonObject>> conversations = new LinkedHashMap<>();
    final SecureRandom random = new SecureRandom();
    int nextId = 1000;

    private Store(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User(o.getAsJsonObject("profile"));
            u.password = o.get("password").getAsString();
            u.coins = o.get("coins").getAsInt();
            u.points = o.get("points").getAsInt();
            if (o.has("recaps")) u.settings.add("recaps", o.get("recaps"));
            users.put(u.uid(), u);
        }
    }

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IllegalStateException("apiserver/data.json is not on the class path");
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    JsonObject find(String name, String id) {
        for (JsonElement e : array(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id)) return o;
        }
        return null;
    }

    /** The user of a token, else of the user id the app sends as u (read-only calls). */
    User userFor(String... keys) {
        for (String k : keys) {
            if (k == null || k.isEmpty()) continue;
            User u = byToken.get(k);
            if (u == null) u = users.get(k);
            if (u != null) return u;
        }
        return null;
    }

    String newToken(User u) {
        if (u.token != null) byToken.remove(u.token);
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        u.token = sb.toString();
        byToken.put(u.token, u);
        return u.token;
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    String nextId() {
        return String.valueOf(++nextId);
    }

    User userByPhone(String countryCode, String local) {
        for (User u : users.values()) {
            JsonObject p = u.profile;
            if (local.equals(p.get("mobile").getAsString())
                    && (countryCode == null || countryCode.isEmpty() || countryCode.equals(p.get("country_code").getAsString()))) {
                return u;
            }
        }
        return null;
    }

    User createUser(String countryCode, String mobile, String nickname) {
        JsonObject p = new JsonObject();
        String uid = String.valueOf(10000 + users.size() + 1);
        p.addProperty("uid", uid);
        p.addProperty("nickname", nickname != null ? nickname : "user" + uid);
        p.addProperty("avatar", "");
        p.addProperty("mobile", mobile == null ? "" : mobile);
        p.addProperty("country_code", countryCode == null ? "" : countryCode);
        p.addProperty("email", "");
        p.addProperty("vip", 0);
        p.addProperty("level", 1);
        User u = new User(p);
        u.password = newCode();
        users.put(uid, u);
        return u;
    }

    /** Minutes since kickoff of a match: its kickoff_min is relative to the server's start. */
    int minutesSinceKickoff(JsonObject match) {
        long elapsedMin = (System.currentTimeMillis() - startedAt) / 60000L;
        return (int) (elapsedMin - match.get("kickoff_min").getAsInt());
    }

    long kickoffEpochSeconds(JsonObject match) {
        return startedAt / 1000L + match.get("kickoff_min").getAsLong() * 60L;
    }

    /**
     * The day (Asia/Shanghai) a match is listed under: the matches within 12 hours of the server's start
     * are the day it started on, so that day's finished, in-play and upcoming matches stay together at
     * any hour; the others the day of their kickoff.
     */
    java.time.LocalDate dayOf(JsonObject match) {
        long at = Math.abs(match.get("kickoff_min").getAsLong()) <= 720 ? startedAt / 1000L : kickoffEpochSeconds(match);
        return java.time.Instant.ofEpochSecond(at).atZone(MatchRoutes.ZONE).toLocalDate();
    }

    void addTransaction(User u, String kind, int amount, String title) {
        JsonObject t = new JsonObject();
        t.addProperty("id", nextId());
        t.addProperty("type", kind);
        t.addProperty("amount", amount);
        t.addProperty("title", title);
        t.addProperty("balance", "coin".equals(kind) ? u.coins : u.points);
        t.addProperty("created_at", System.currentTimeMillis() / 1000L);
        // The coin detail rows read label and created.
        t.addProperty("label", title);
        t.addProperty("created", AccountRoutes.now());
        u.transactions.add(0, t);
    }
}
