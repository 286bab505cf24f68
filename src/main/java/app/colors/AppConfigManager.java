/*
 * Loads a JSON configuration of levels, phases, daily tasks, check-in bonuses, vitality rules and
 * two bookmaker directories into parallel public arrays held by a lazily created singleton. The
 * constructor reads app_config.json from the app's files directory, then the bundled asset, then
 * falls back to hard-coded defaults. Any JSON it finds goes through normalizeConfig, which
 * rewrites legacy layouts into modules under "level_config", before loadFromJson fills the arrays.
 * mergeRemoteConfig overlays remote modules on the normalized local JSON, reloads the manager and
 * persists the result through a temp-file rename. The query methods and buildDescription then read
 * the arrays, and they rely on every array in a group having the same length.
 */
package app.colors;

import android.content.Context;
import android.util.Log;

import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局配置管理器 —— 从本地 app_config.json 或 assets/app_config.json 加载所有可配置数据（单例）。
 */
public final class AppConfigManager {

    private static final String TAG = "AppConfigManager";
    /**
     * Assigned by getInstance under the class lock. Because the field is public, other code can
     * also read or replace it directly.
     */
    public static AppConfigManager sInstance;

    public static volatile String sAiTag = "AI";

    // ==================== 通用 Schema ====================
    public int schemaVersion;

    // ==================== 等级配置 ====================
    public int configVersion;
    /**
     * Equal to the length of the "levels" array. Each level array below has this length, and index
     * i holds level i + 1, as clampLevelIndex assumes.
     */
    public int levelCount;
    public String[] levelNames;
    public String[] levelColors;
    public String[] levelDescs;
    public String[] levelPhases;
    /**
     * Both XP values are read with getInt, so a level entry missing either key makes loadFromJson
     * throw.
     */
    public int[] levelXpRequired;
    public int[] levelXpCumulative;
    public int[] levelMessageDaily;
    public int[] levelAiUnlockDaily;
    public int[] levelCouponMonthly;
    public int[] levelVitalityThreshold;

    // 阶段区间: phaseLevelRanges[i] = {startLevel, endLevel} (1-based inclusive)
    public String[] phaseNames;
    /**
     * Either copied from an explicit "phases" array or derived by grouping consecutive levels that
     * share a phase label.
     */
    public int[][] phaseLevelRanges;  // N×2: {start, end}, 1-based
    public String[] phaseColors;

    // ==================== 签到配置 ====================
    public int[] checkinBonus;  // 连续签到奖励
    /**
     * Taken from the first daily task whose id is "checkin". It stays 5 when no such task exists.
     */
    public int checkinPoints;   // 签到基础积分

    // ==================== 每日任务 ====================
    public int dailyTaskCount;
    /**
     * Numeric codes 1 to 7 mapped from the string task ids in loadFromJson; an unrecognised id
     * becomes 0.
     */
    public int[] taskTypes;
    public String[] taskNames;
    public int[] taskXp;
    public int[] taskPoints;
    public int[] taskMaxTimes;
    /**
     * An explicit per-task "vitality" value wins; otherwise chat and publish tasks inherit
     * points_per from the matching source action, and every other task gets 0.
     */
    public int[] taskVitality;

    // ==================== 活力值配置 ====================
    public int periodDays;          // 周期天数
    public int maxDaily;            // 每日上限
    public String[] sourceActions;  // 数据源：chat_message / publish_recommendation
    /**
     * Parallel to sourceActions: entry i describes the action at sourceActions[i].
     */
    public int[] sourcePointsPer;
    public int[] sourceDailyMax;
    /**
     * Tier bounds are inclusive. vitalityTierFor treats the last tier as open-ended above its
     * minimum.
     */
    public int[] tierMin;
    public int[] tierMax;
    public String[] tierNames;
    public String[] tierIcons;

    /** Brand prefix of the AI features; the server's "brand_prefix" replaces it. */
    public static String aiTag = "AI";

    // ==================== 庄家名录（国际盘） ====================
    public int bookmakerVersion;
    public int bookmakerCount;
    /**
     * Parallel to bookmakerNames and bookmakerOrders, which are filled from the "id", "n" and "o"
     * keys of each directory entry.
     */
    public int[] bookmakerIds;
    public String[] bookmakerNames;
    public int[] bookmakerOrders;

    // ==================== 亚盘庄家名录（亚洲让球盘） ====================
    public int asianBookmakerVersion;
    public int asianBookmakerCount;
    public int[] asianBookmakerIds;
    public String[] asianBookmakerNames;
    public int[] asianBookmakerOrders;

    /**
     * Depends on MyApplication.a already holding a Context, and it does file I/O on the calling
     * thread.
     */
    public AppConfigManager() {
        Context ctx = MyApplication.a;
        File localFile = new File(ctx.getFilesDir(), "app_config.json");
        String json = null;

        try {
            // A local file that exists but cannot be read yields null, so the bundled asset is
            // tried next.
            if (localFile.exists()) {
                json = readFileConfig(localFile);
            }
            if (json == null) {
                json = readAssetConfig();
            }
            if (json == null) {
                applyDefaults();
                return;
            }

            // Parsing happens here, so malformed JSON from either source drops into the catch
            // block below.
            JSONObject config = normalizeConfig(new JSONObject(json));
            String normalizedJson = config.toString();
            loadFromJson(normalizedJson);
            // Writing back only when the file is missing or normalization changed the text does
            // two things. A first run copies the asset to local storage, and a legacy file is
            // migrated once. Later starts find identical text and skip the write.
            if (!localFile.exists() || !normalizedJson.equals(json)) {
                writeConfigFile(localFile, normalizedJson);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to load config", e);
            // A parse or load failure falls back to the bundled asset, which then replaces the
            // local file; if the asset also fails, the built-in defaults stay in effect.
            try {
                String assetJson = readAssetConfig();
                if (assetJson == null) throw new JSONException("Missing bundled config");
                String normalizedAsset = normalizeConfig(new JSONObject(assetJson)).toString();
                loadFromJson(normalizedAsset);
                writeConfigFile(localFile, normalizedAsset);
            } catch (Exception assetError) {
                Log.e(TAG, "Failed to load bundled config", assetError);
                applyDefaults();
            }
        }
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. The first caller pays for
     * the file read and parse.
     */
    public static synchronized AppConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfigManager();
        }
        return sInstance;
    }

    /**
     * 读取本地或 assets 中的配置 JSON（规范化后返回），两者都没有时返回默认模块
     */
    public static JSONObject loadConfigJson() throws JSONException {
        // Reads the same sources as the constructor but never writes the file. It returns a fresh
        // object, so callers may modify it freely.
        Context ctx = MyApplication.a;
        File localFile = new File(ctx.getFilesDir(), "app_config.json");
        String jsonStr = null;
        if (localFile.exists()) {
            jsonStr = readFileConfig(localFile);
        }
        if (jsonStr == null) {
            jsonStr = readAssetConfig();
        }
        if (jsonStr == null) {
            // The fallback module has an empty levels list, so loadFromJson would produce zero
            // levels from it.
            JSONObject levelConfig = new JSONObject();
            levelConfig.put("version", 0);
            levelConfig.put("levels", new JSONArray());
            levelConfig.put("vitality", buildVitalityConfig(new JSONArray()));
            JSONObject checkinStreak = new JSONObject();
            JSONArray bonusArr = new JSONArray();
            // The seven streak bonuses sum to 5+5+10+10+15+15+20 = 80, which matches weekly_total
            // below.
            bonusArr.put(5); bonusArr.put(5); bonusArr.put(10);
            bonusArr.put(10); bonusArr.put(15); bonusArr.put(15); bonusArr.put(20);
            checkinStreak.put("bonus", bonusArr);
            checkinStreak.put("weekly_total", 80);
            checkinStreak.put("day7_treasure_box", true);
            levelConfig.put("checkin_streak", checkinStreak);
            levelConfig.put("daily_tasks", new JSONArray());
            JSONObject modules = new JSONObject();
            modules.put("schema_version", 1);
            modules.put("level_config", levelConfig);
            return modules;
        }
        // Serializing and parsing again returns an object independent of the one normalizeConfig
        // worked on.
        return new JSONObject(normalizeConfig(new JSONObject(jsonStr)).toString());
    }

    /**
     * 将远端模块合并到本地配置，重新加载并写入本地。
     */
    public static boolean mergeRemoteConfig(AppConfigManager manager, JSONObject remoteModules, int schemaVersion) {
        // previousJson stays null until the merged JSON has been built. A failure before that
        // point never touches the manager, so there is nothing to restore.
        String previousJson = null;
        try {
            JSONObject localModules = loadConfigJson();
            String localJson = localModules.toString();
            // Keeps the larger schema version, so a remote value of 1 against a local 2 leaves 2
            // in place.
            localModules.put("schema_version", Math.max(localModules.optInt("schema_version", 1), schemaVersion));
            Iterator<String> keys = remoteModules.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each remote module replaces the local module of the same key wholesale, with no
                // deep merge. getJSONObject throws if a remote value is not an object, and that
                // abort happens before the manager is touched.
                localModules.put(key, remoteModules.getJSONObject(key));
            }
            String newJson = localModules.toString();
            previousJson = localJson;
            // Loading before writing means merged JSON that fails to load is never persisted. The
            // catch block then reloads the previous JSON or, failing that, applies defaults.
            manager.loadFromJson(newJson);
            File localFile = new File(MyApplication.a.getFilesDir(), "app_config.json");
            // writeConfigFile logs its own failures without throwing, so true means the in-memory
            // config was updated even if persisting did not succeed.
            writeConfigFile(localFile, newJson);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Failed to merge remote config modules", e);
            if (previousJson != null) {
                try {
                    manager.loadFromJson(previousJson);
                } catch (Exception restoreError) {
                    manager.applyDefaults();
                }
            }
            return false;
        }
    }

    /**
     * Each phase gets the highest vitality_threshold among its levels; a level without one counts
     * as 20. For example, a phase with levels at 20 and 35 yields 35. Null entries and levels
     * without a phase are skipped.
     */
    public static JSONObject buildVitalityConfig(JSONArray levelArr) throws JSONException {
        JSONObject vitality = new JSONObject();
        JSONObject thresholdsByPhase = new JSONObject();
        if (levelArr != null) {
            for (int i = 0; i < levelArr.length(); i++) {
                JSONObject level = levelArr.optJSONObject(i);
                if (level == null) continue;
                String phase = level.optString("phase", "");
                if (phase.isEmpty()) continue;
                int threshold = level.optInt("vitality_threshold", 20);
                int current = thresholdsByPhase.optInt(phase, 0);
                thresholdsByPhase.put(phase, Math.max(current, threshold));
            }
        }
        vitality.put("threshold_by_phase", thresholdsByPhase);
        // These period, cap, source and tier values are fixed; only threshold_by_phase depends on
        // the input.
        vitality.put("period_days", 7);
        vitality.put("max_daily", 20);

        JSONArray sources = new JSONArray();
        sources.put(new JSONObject().put("action", "chat_message").put("points_per", 1).put("daily_max", 10));
        sources.put(new JSONObject().put("action", "publish_recommendation").put("points_per", 2).put("daily_max", 10));
        vitality.put("sources", sources);
        JSONArray affects = new JSONArray();
        affects.put("message_daily");
        affects.put("ai_unlock_daily");
        vitality.put("affects", affects);
        JSONArray tiers = new JSONArray();
        // The seven tiers cover 0 to 140 without gaps: 0, 1–10, 11–30, 31–50, 51–80, 81–100 and
        // 101–140.
        tiers.put(new JSONObject().put("min", 0).put("max", 0).put("name", "潜水中").put("icon", "🌙"));
        tiers.put(new JSONObject().put("min", 1).put("max", 10).put("name", "偶尔冒泡").put("icon", "🫧"));
        tiers.put(new JSONObject().put("min", 11).put("max", 30).put("name", "经常冒泡").put("icon", "🙂"));
        tiers.put(new JSONObject().put("min", 31).put("max", 50).put("name", "最近活跃").put("icon", "🔥"));
        tiers.put(new JSONObject().put("min", 51).put("max", 80).put("name", "非常活跃").put("icon", "⚡"));
        tiers.put(new JSONObject().put("min", 81).put("max", 100).put("name", "超级活跃").put("icon", "🚀"));
        tiers.put(new JSONObject().put("min", 101).put("max", 140).put("name", "火力全开").put("icon", "💥"));
        vitality.put("tiers", tiers);
        return vitality;
    }

    public static JSONObject normalizeLevelConfig(JSONObject levelConfig) throws JSONException {
        // Works on a copy made through a string round trip, so the caller's object is left
        // unchanged.
        JSONObject normalized = new JSONObject(levelConfig.toString());
        // A config is treated as legacy when it lacks "version"; its "config_version" value, or 0,
        // is moved into "version".
        boolean legacySchema = !normalized.has("version");
        if (legacySchema) {
            normalized.put("version", normalized.optInt("config_version", 0));
            normalized.remove("config_version");
        }

        JSONArray levels = normalized.optJSONArray("levels");
        if (levels != null) {
            for (int i = 0; i < levels.length(); i++) {
                // getJSONObject throws on a non-object entry, which aborts normalization and, in
                // the constructor, leads to the asset fallback.
                JSONObject level = levels.getJSONObject(i);
                // Legacy flat msg/ai/coupon values are moved into a privileges object. When
                // privileges already exists, the flat keys are dropped without being copied.
                if (!level.has("privileges")) {
                    JSONObject privileges = new JSONObject();
                    privileges.put("message_daily", level.optInt("msg", 0));
                    privileges.put("ai_unlock_daily", level.optInt("ai", 0));
                    privileges.put("coupon_monthly", level.optInt("coupon", 0));
                    level.put("privileges", privileges);
                }
                level.remove("msg");
                level.remove("ai");
                level.remove("coupon");
            }
            normalized.put("levels", levels);
        }

        // Legacy numeric tasks are converted only when "daily_tasks" is absent. Ids 1 to 7 map to
        // string ids, the reverse of the mapping in loadFromJson, and any other id drops the task.
        if (!normalized.has("daily_tasks") && normalized.has("tasks")) {
            JSONArray tasks = normalized.optJSONArray("tasks");
            JSONArray dailyTasks = new JSONArray();
            if (tasks != null) {
                for (int i = 0; i < tasks.length(); i++) {
                    JSONObject task = tasks.getJSONObject(i);
                    String id;
                    switch (task.optInt("id", 0)) {
                        case 1: id = "checkin"; break;
                        case 2: id = "chat"; break;
                        case 3: id = "publish"; break;
                        case 4: id = "share"; break;
                        case 5: id = "follow"; break;
                        case 6: id = "like"; break;
                        case 7: id = "fan"; break;
                        default: id = ""; break;
                    }
                    if (id.isEmpty()) continue;
                    JSONObject ft = new JSONObject();
                    ft.put("id", id);
                    ft.put("name", task.optString("name", ""));
                    ft.put("xp", task.optInt("xp", 0));
                    ft.put("points", task.optInt("points", 0));
                    // An absent max_times defaults to 1, the same default loadFromJson uses.
                    ft.put("max_times", task.optInt("max_times", 1));
                    dailyTasks.put(ft);
                }
            }
            normalized.put("daily_tasks", dailyTasks);
            normalized.remove("tasks");
        }

        // The legacy checkin_bonus.xp array becomes the streak bonus list, and its sum becomes
        // weekly_total. For example, [5, 5, 10] gives 20, and a missing array gives an empty list
        // and 0.
        if (!normalized.has("checkin_streak") && normalized.has("checkin_bonus")) {
            JSONObject legacyBonus = normalized.optJSONObject("checkin_bonus");
            JSONObject checkinStreak = new JSONObject();
            JSONArray xpArr = legacyBonus != null ? legacyBonus.optJSONArray("xp") : null;
            checkinStreak.put("bonus", xpArr != null ? xpArr : new JSONArray());
            if (xpArr != null) {
                int sum = 0;
                for (int j = 0; j < xpArr.length(); j++) {
                    sum += xpArr.optInt(j, 0);
                }
                checkinStreak.put("weekly_total", sum);
            } else {
                checkinStreak.put("weekly_total", 0);
            }
            checkinStreak.put("day7_treasure_box", true);
            normalized.put("checkin_streak", checkinStreak);
            normalized.remove("checkin_bonus");
        }

        // Derived from the level list already normalized above; a null list yields empty phase
        // thresholds with the fixed defaults.
        if (!normalized.has("vitality")) {
            normalized.put("vitality", buildVitalityConfig(levels));
        }
        return normalized;
    }

    /**
     * Running this again on its own output changes nothing: "version", "privileges", "daily_tasks"
     * and "vitality" are present by then. The constructor's text comparison and the repeated
     * normalization in loadFromJson both depend on that.
     */
    public static JSONObject normalizeConfig(JSONObject root) throws JSONException {
        // A root that already has modules is modified in place and returned, with schema_version
        // added only when missing.
        if (root.has("level_config")) {
            JSONObject levelConfig = normalizeLevelConfig(root.getJSONObject("level_config"));
            if (!root.has("schema_version")) root.put("schema_version", 1);
            root.put("level_config", levelConfig);
            return root;
        }
        // Any other root is taken as a whole legacy level config and wrapped in a new modules
        // object at schema version 1.
        JSONObject normalizedLevelConfig = normalizeLevelConfig(new JSONObject(root.toString()));
        JSONObject modules = new JSONObject();
        modules.put("schema_version", 1);
        modules.put("level_config", normalizedLevelConfig);
        return modules;
    }

    public static String readAssetConfig() {
        try {
            // Returns null on any failure after logging it, so each caller can fall through to the
            // next source.
            InputStream is = MyApplication.a.getAssets().open("app_config.json");
            byte[] buf = new byte[is.available()];
            is.read(buf);
            is.close();
            return new String(buf, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "Failed to read assets/app_config.json", e);
            return null;
        }
    }

    public static String readFileConfig(File file) {
        // The buffer is sized from the file's length at the time of the call, and the stream is
        // closed by try-with-resources.
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buf = new byte[(int) file.length()];
            fis.read(buf);
            return new String(buf, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "Failed to read local config", e);
            return null;
        }
    }

    public static void writeConfigFile(File file, String json) {
        // Data goes to a sibling ".tmp" file and is synced to disk first. The real file is touched
        // only by the rename, so a failed write leaves the previous file as it was.
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream fos = new FileOutputStream(tmp)) {
            fos.write(json.getBytes(StandardCharsets.UTF_8));
            fos.getFD().sync();
        } catch (Exception e) {
            Log.e(TAG, "Failed to write local config", e);
            // Removes the partial temp file so the next write starts fresh. No exception reaches
            // the caller.
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file)) {
            Log.e(TAG, "Failed to replace local config");
            tmp.delete();
        }
    }

    // ==================== 加载逻辑 ====================

    public final void loadFromJson(String json) throws JSONException {
        // Accepts raw, legacy or already normalized JSON, since normalization runs again here.
        // Fields are assigned as parsing goes, so an exception partway through leaves a mix of new
        // and old values. Callers restore or reset in that case.
        JSONObject root = normalizeConfig(new JSONObject(json));
        schemaVersion = root.optInt("schema_version", 1);

        JSONObject levelConfig = root.optJSONObject("level_config");
        if (levelConfig == null) throw new IllegalStateException("Missing level_config module");
        // Normalizing the level module again also covers roots that already had level_config
        // before normalizeConfig ran.
        levelConfig = normalizeLevelConfig(levelConfig);

        configVersion = levelConfig.optInt("version", 0);

        // 等级（单一数组驱动等级数量）
        JSONArray levels = levelConfig.getJSONArray("levels");
        levelCount = levels.length();
        levelNames = new String[levelCount];
        levelColors = new String[levelCount];
        levelDescs = new String[levelCount];
        levelPhases = new String[levelCount];
        levelXpRequired = new int[levelCount];
        levelXpCumulative = new int[levelCount];
        levelMessageDaily = new int[levelCount];
        levelAiUnlockDaily = new int[levelCount];
        levelCouponMonthly = new int[levelCount];
        levelVitalityThreshold = new int[levelCount];

        for (int i = 0; i < levelCount; i++) {
            // name, color, xp_required and xp_cumulative are required and throw when absent; desc
            // and phase default to empty.
            JSONObject l = levels.getJSONObject(i);
            JSONObject privileges = l.optJSONObject("privileges");
            levelNames[i] = l.getString("name");
            levelColors[i] = l.getString("color");
            levelDescs[i] = l.optString("desc", "");
            levelPhases[i] = l.optString("phase", "");
            levelXpRequired[i] = l.getInt("xp_required");
            levelXpCumulative[i] = l.getInt("xp_cumulative");
            // After normalization a privileges object is present, so the flat legacy keys are read
            // only if it is missing or not an object.
            levelMessageDaily[i] = privileges != null ? privileges.optInt("message_daily", 0) : l.optInt("msg", 0);
            levelAiUnlockDaily[i] = privileges != null ? privileges.optInt("ai_unlock_daily", 0) : l.optInt("ai", 0);
            levelCouponMonthly[i] = privileges != null ? privileges.optInt("coupon_monthly", 0) : l.optInt("coupon", 0);
            levelVitalityThreshold[i] = l.optInt("vitality_threshold", 20);
        }

        // 阶段（driven from optional phases array, or derived by grouping consecutive phase labels）
        JSONArray phases = levelConfig.optJSONArray("phases");
        // An explicit phases array supplies each range as a two-element "levels" array [start,
        // end], 1-based and inclusive.
        if (phases != null && phases.length() > 0) {
            int phaseCount = phases.length();
            phaseNames = new String[phaseCount];
            phaseLevelRanges = new int[phaseCount][2];
            phaseColors = new String[phaseCount];
            for (int i = 0; i < phaseCount; i++) {
                JSONObject p = phases.getJSONObject(i);
                phaseNames[i] = p.getString("name");
                phaseColors[i] = p.optString("color", "#999999");
                JSONArray lr = p.getJSONArray("levels");
                phaseLevelRanges[i][0] = lr.getInt(0);
                phaseLevelRanges[i][1] = lr.getInt(1);
            }
        } else {
            // Derive phases by grouping consecutive levels with the same phase name
            java.util.ArrayList<String> pNames = new java.util.ArrayList<>();
            java.util.ArrayList<int[]> pRanges = new java.util.ArrayList<>();
            java.util.ArrayList<String> pColors = new java.util.ArrayList<>();
            String currentPhase = null;
            int rangeStart = -1;
            for (int i = 0; i < levels.length(); i++) {
                JSONObject l = levels.getJSONObject(i);
                String phase = l.optString("phase", "");
                int lvl = l.optInt("level", i + 1);
                // currentPhase starts as null and optString never returns null, so the first level
                // always opens a group. Levels with no phase form a group named "".
                if (!phase.equals(currentPhase)) {
                    // New phase group
                    pNames.add(phase);
                    pRanges.add(new int[]{lvl, lvl});
                    pColors.add(l.optString("color", "#999999"));
                    currentPhase = phase;
                    rangeStart = pRanges.size() - 1;
                } else {
                    // Update end of current range
                    if (rangeStart >= 0) {
                        pRanges.get(rangeStart)[1] = lvl;
                    }
                }
            }
            phaseNames = pNames.toArray(new String[0]);
            // The derived range arrays are reused as they are, so each row keeps its {start, end}
            // order.
            phaseLevelRanges = new int[pRanges.size()][2];
            phaseColors = pColors.toArray(new String[0]);
            for (int i = 0; i < pRanges.size(); i++) {
                phaseLevelRanges[i] = pRanges.get(i);
            }
        }

        // 活力值
        JSONObject vitality = levelConfig.optJSONObject("vitality");
        // Normalization always adds vitality, so this fallback matters only when that entry is not
        // a JSON object.
        if (vitality == null) {
            try {
                vitality = buildVitalityConfig(new JSONArray());
            } catch (Exception e) { vitality = new JSONObject(); }
        }
        periodDays = vitality.optInt("period_days", 7);
        maxDaily = vitality.optInt("max_daily", 20);

        JSONArray sources = vitality.optJSONArray("sources");
        if (sources == null) sources = new JSONArray();
        sourceActions = new String[sources.length()];
        sourcePointsPer = new int[sources.length()];
        sourceDailyMax = new int[sources.length()];
        for (int i = 0; i < sources.length(); i++) {
            JSONObject s = sources.optJSONObject(i);
            // A non-object entry becomes an empty object, which keeps the three source arrays
            // aligned by position.
            if (s == null) s = new JSONObject();
            sourceActions[i] = s.optString("action", "");
            sourcePointsPer[i] = s.optInt("points_per", 0);
            sourceDailyMax[i] = s.optInt("daily_max", 0);
        }

        JSONArray tiers = vitality.optJSONArray("tiers");
        if (tiers == null) tiers = new JSONArray();
        tierMin = new int[tiers.length()];
        tierMax = new int[tiers.length()];
        tierNames = new String[tiers.length()];
        tierIcons = new String[tiers.length()];
        for (int i = 0; i < tiers.length(); i++) {
            JSONObject t = tiers.optJSONObject(i);
            // Same positional alignment for tiers: a malformed entry becomes a 0–0 tier with an
            // empty name and icon.
            if (t == null) t = new JSONObject();
            tierMin[i] = t.optInt("min", 0);
            tierMax[i] = t.optInt("max", 0);
            tierNames[i] = t.optString("name", "");
            tierIcons[i] = t.optString("icon", "");
        }

        // 签到
        JSONObject cs = levelConfig.optJSONObject("checkin_streak");
        // Without a streak module, the defaults below match those in applyDefaults.
        if (cs != null) {
            JSONArray checkinXpArr = cs.optJSONArray("bonus");
            if (checkinXpArr == null) checkinXpArr = new JSONArray();
            checkinBonus = new int[checkinXpArr.length()];
            // getInt throws on a non-numeric bonus entry, which fails the whole load.
            for (int i = 0; i < checkinXpArr.length(); i++) {
                checkinBonus[i] = checkinXpArr.getInt(i);
            }

            // checkin points 从 daily_tasks 中取
            checkinPoints = 5; // 默认值
            JSONArray tArr = levelConfig.optJSONArray("daily_tasks");
            if (tArr != null) {
                for (int i = 0; i < tArr.length(); i++) {
                    JSONObject t = tArr.optJSONObject(i);
                    if (t != null && "checkin".equals(t.optString("id", ""))) {
                        checkinPoints = t.optInt("points", 5);
                        break;
                    }
                }
            }
        } else {
            checkinBonus = new int[]{5, 5, 10, 10, 15, 15, 20};
            checkinPoints = 5;
        }

        // 庄家名录
        JSONObject bc = root.optJSONObject("bookmaker_config");
        if (bc != null) {
            bookmakerVersion = bc.optInt("version", 0);
            JSONArray bList = bc.optJSONArray("data");
            if (bList == null) bList = bc.optJSONArray("list");
            if (bList != null && bList.length() > 0) {
                bookmakerCount = bList.length();
                bookmakerIds = new int[bookmakerCount];
                bookmakerNames = new String[bookmakerCount];
                bookmakerOrders = new int[bookmakerCount];
                for (int i = 0; i < bookmakerCount; i++) {
                    JSONObject b = bList.optJSONObject(i);
                    if (b == null) b = new JSONObject();
                    bookmakerIds[i] = b.optInt("id", 0);
                    bookmakerNames[i] = b.optString("n", "");
                    bookmakerOrders[i] = b.optInt("o", 0);
                }
            } else resetBookmakers();
        } else resetBookmakers();

        // 亚盘庄家名录
        JSONObject abc = root.optJSONObject("bookmaker_asian_config");
        // Parsed the same way as the international directory, including the version reset when the
        // list is empty.
        if (abc != null) {
            asianBookmakerVersion = abc.optInt("version", 0);
            JSONArray aList = abc.optJSONArray("data");
            if (aList == null) aList = abc.optJSONArray("list");
            if (aList != null && aList.length() > 0) {
                asianBookmakerCount = aList.length();
                asianBookmakerIds = new int[asianBookmakerCount];
                asianBookmakerNames = new String[asianBookmakerCount];
                asianBookmakerOrders = new int[asianBookmakerCount];
                for (int i = 0; i < asianBookmakerCount; i++) {
                    JSONObject b = aList.optJSONObject(i);
                    if (b == null) b = new JSONObject();
                    asianBookmakerIds[i] = b.optInt("id", 0);
                    asianBookmakerNames[i] = b.optString("n", "");
                    asianBookmakerOrders[i] = b.optInt("o", 0);
                }
            } else resetAsianBookmakers();
        } else resetAsianBookmakers();

        // 每日任务
        JSONArray tasks = levelConfig.optJSONArray("daily_tasks");
        if (tasks != null) {
            dailyTaskCount = tasks.length();
            taskTypes = new int[dailyTaskCount];
            taskNames = new String[dailyTaskCount];
            taskXp = new int[dailyTaskCount];
            taskPoints = new int[dailyTaskCount];
            taskMaxTimes = new int[dailyTaskCount];
            taskVitality = new int[dailyTaskCount];

            for (int i = 0; i < dailyTaskCount; i++) {
                // getJSONObject and, below, getString("name") make a malformed task or a task
                // without a name fail the load.
                JSONObject t = tasks.getJSONObject(i);
                String taskId = t.optString("id", "");
                // 任务 ID 映射为数字类型
                int taskType;
                switch (taskId) {
                    case "checkin": taskType = 1; break;
                    case "chat": taskType = 2; break;
                    case "publish": taskType = 3; break;
                    case "share": taskType = 4; break;
                    case "follow": taskType = 5; break;
                    case "like": taskType = 6; break;
                    case "fan": taskType = 7; break;
                    default: taskType = 0; break;
                }
                taskTypes[i] = taskType;
                taskNames[i] = t.getString("name");
                taskXp[i] = t.optInt("xp", 0);
                taskPoints[i] = t.optInt("points", 0);
                taskMaxTimes[i] = t.optInt("max_times", 1);

                // Derive vitality from source action when daily task is chat_message/publish_recommendation.
                String action = "";
                if ("chat".equals(taskId)) action = "chat_message";
                else if ("publish".equals(taskId)) action = "publish_recommendation";
                int vValue = 0;
                // Depends on sourceActions having been filled earlier in this method, so this task
                // block must stay after the vitality section. With the built-in sources, chat gets
                // 1 and publish gets 2.
                if (!action.isEmpty() && sourceActions != null) {
                    for (int s = 0; s < sourceActions.length; s++) {
                        if (action.equals(sourceActions[s])) {
                            vValue = sourcePointsPer[s];
                            break;
                        }
                    }
                }
                taskVitality[i] = t.optInt("vitality", vValue);
            }
        } else {
            dailyTaskCount = 0;
            taskTypes = new int[0];
            taskNames = new String[0];
            taskXp = new int[0];
            taskPoints = new int[0];
            taskMaxTimes = new int[0];
            taskVitality = new int[0];
        }
    }

    /**
     * Leaves every array non-null and the level arrays at length 1, so clampLevelIndex returns 0
     * and the lookups and description work after any failed load.
     */
    public final void applyDefaults() {
        schemaVersion = 1;
        configVersion = 0;
        levelCount = 1;
        levelNames = new String[]{"球童"};
        levelColors = new String[]{"#6DD698"};
        levelDescs = new String[]{"我的足球生涯，从这里开始"};
        levelPhases = new String[]{"新手期"};
        levelXpRequired = new int[]{100};
        levelXpCumulative = new int[]{0};
        levelMessageDaily = new int[]{0};
        levelAiUnlockDaily = new int[]{0};
        levelCouponMonthly = new int[]{0};
        levelVitalityThreshold = new int[]{20};
        phaseNames = new String[]{"新手期"};
        phaseLevelRanges = new int[][]{{1, 1}};
        phaseColors = new String[]{"#6DD698"};
        checkinBonus = new int[]{5, 5, 10, 10, 15, 15, 20};
        checkinPoints = 5;
        periodDays = 7;
        maxDaily = 20;
        sourceActions = new String[]{"chat_message", "publish_recommendation"};
        sourcePointsPer = new int[]{1, 2};
        sourceDailyMax = new int[]{10, 10};
        tierMin = new int[]{0};
        tierMax = new int[]{0};
        tierNames = new String[]{"潜水中"};
        tierIcons = new String[]{"🌙"};
        dailyTaskCount = 0;
        taskTypes = new int[0];
        taskNames = new String[0];
        taskXp = new int[0];
        taskPoints = new int[0];
        taskMaxTimes = new int[0];
        taskVitality = new int[0];
        resetBookmakers();
        resetAsianBookmakers();
    }

    /**
     * Uses empty arrays rather than null, so the name lookups loop zero times and return null.
     */
    public final void resetBookmakers() {
        bookmakerVersion = 0;
        bookmakerCount = 0;
        bookmakerIds = new int[0];
        bookmakerNames = new String[0];
        bookmakerOrders = new int[0];
    }

    public final void resetAsianBookmakers() {
        asianBookmakerVersion = 0;
        asianBookmakerCount = 0;
        asianBookmakerIds = new int[0];
        asianBookmakerNames = new String[0];
        asianBookmakerOrders = new int[0];
    }

    // ==================== 查询方法 ====================

    /** 按任务类型查找其在每日任务中的下标。未找到返回 -1 */
    public final int indexOfTaskType(int taskType) {
        // Returns the first match, so with duplicate task types the later entries are never found.
        for (int i = 0; i < dailyTaskCount; i++) {
            if (taskTypes[i] == taskType) return i;
        }
        return -1;
    }

    /** 按庄家 ID 查询名称（国际盘）。未找到返回 null */
    public final String bookmakerNameById(int id) {
        // A linear scan bounded by bookmakerCount, which equals the array lengths; the first entry
        // with a duplicate id wins.
        for (int i = 0; i < bookmakerCount; i++) {
            if (bookmakerIds[i] == id) return bookmakerNames[i];
        }
        return null;
    }

    /** 按庄家 ID 查询名称（亚盘）。未找到返回 null */
    public final String asianBookmakerNameById(int id) {
        // Same first-match scan over the Asian directory.
        for (int i = 0; i < asianBookmakerCount; i++) {
            if (asianBookmakerIds[i] == id) return asianBookmakerNames[i];
        }
        return null;
    }

    public final String levelColorFor(int level) {
        // Levels are 1-based, so level 1 reads index 0, and out-of-range levels get the nearest
        // valid color.
        int idx = clampLevelIndex(level);
        return levelColors[idx];
    }

    /** 将任意不合法等级（0、负数、超出范围）钳制到有效合法索引 [0, levelCount-1] */
    public final int clampLevelIndex(int level) {
        // For example, with 10 levels, 0 or -3 map to 0, 5 maps to 4, and 99 maps to 9.
        int idx = level - 1;
        if (idx < 0) return 0;
        if (idx >= levelCount) return levelCount - 1;
        return idx;
    }

    // ==================== 描述构建 ====================

    /**
     * 动态构建活力值规则描述文本，完全由配置数据驱动（i18n）
     */
    public final String buildDescription() {
        // The text is assembled from string resources in this order: period, one line per source,
        // the daily cap, the tier list and the decay note, with blank lines between sections.
        Context ctx = MyApplication.a;
        StringBuilder sb = new StringBuilder();
        sb.append(ctx.getString(R.string.lc_desc_period, periodDays)).append("\n\n");

        int srcCount = sourceActions != null ? sourceActions.length : 0;
        for (int i = 0; i < srcCount; i++) {
            String actionName;
            String action = sourceActions[i];
            switch (action) {
                case "chat_message": actionName = ctx.getString(R.string.lc_action_chat); break;
                case "publish_recommendation": actionName = ctx.getString(R.string.lc_action_publish); break;
                // An action without a resource string shows its raw id.
                default: actionName = action;
            }
            sb.append(ctx.getString(R.string.lc_desc_source, actionName, sourcePointsPer[i], sourceDailyMax[i])).append('\n');
        }

        sb.append('\n').append(ctx.getString(R.string.lc_desc_daily_max, maxDaily)).append("\n\n");
        sb.append(ctx.getString(R.string.lc_desc_tier_header)).append('\n');

        if (tierMin != null) {
            StringBuilder tiersBuilder = new StringBuilder();
            for (int i = 0; i < tierMin.length; i++) {
                boolean isLast = (i == tierMin.length - 1);
                String icon = tierIcons[i];
                String name = tierNames[i];
                int min = tierMin[i];
                int max = tierMax[i];
                // A tier with min equal to max uses the single-value format. The last tier
                // otherwise uses the top format with only its minimum, matching the open-ended
                // match in vitalityTierFor. With the built-in tiers, 0–0 is shown as fixed and
                // 101–140 as top.
                if (min == max) {
                    tiersBuilder.append(ctx.getString(R.string.lc_desc_tier_fixed, icon, name, min));
                } else if (isLast) {
                    tiersBuilder.append(ctx.getString(R.string.lc_desc_tier_top, icon, name, min));
                } else {
                    tiersBuilder.append(ctx.getString(R.string.lc_desc_tier_range, icon, name, min, max));
                }
                tiersBuilder.append('\n');
            }
            // trim drops the trailing newline after the last tier before the decay note is added.
            sb.append(tiersBuilder.toString().trim());
        }
        sb.append("\n\n").append(ctx.getString(R.string.lc_desc_decay));
        return sb.toString();
    }

    /**
     * 根据活力值查找对应档位信息
     * @return String[] {icon, name}
     */
    public final String[] vitalityTierFor(int vitality) {
        // The fallback pairs an empty icon with a localized unknown-tier name.
        String fallbackName = MyApplication.a.getString(R.string.lc_tier_unknown);
        if (tierMin == null) return new String[]{"", fallbackName};
        for (int i = 0; i < tierMin.length; i++) {
            boolean isLast = (i == tierMin.length - 1);
            // The first tier whose range contains the value wins, and the last tier also accepts
            // anything above its max. With the built-in tiers, 10 matches 1–10 and 150 matches
            // 101–140. A negative value, or one falling in a gap between configured tiers, gets
            // the fallback.
            if (vitality >= tierMin[i] && (vitality <= tierMax[i] || isLast)) {
                return new String[]{tierIcons[i], tierNames[i]};
            }
        }
        return new String[]{"", fallbackName};
    }
}
