/*
 * Keeps one process-wide cache of parsed matches and their raw JSON, plus up to ten per-key
 * TaskState records, and merges server responses into them. applyResponse reads the mode, then
 * merges updated, added and mf_data into the global maps. It drops removed ids from the key's
 * state, and from the global maps when no other state's tasks hold them. It then records
 * id-to-hash pairs and returns matches in the server's order. applyResponse and getHashes are
 * synchronized on the instance; isReferencedElsewhere and propagateHashUpdates take no lock of
 * their own and are called from inside applyResponse.
 */
package com.zenlanor.sports.wb;

import app.alerts.AlertUtils;

import app.http.TaskState;

import android.util.Log;

import com.zenlanor.sports.Model.Match;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TodayMatchCache {
    /**
     * volatile so the unlocked read in getInstance sees a fully constructed object once another
     * thread has published it.
     */
    public static volatile TodayMatchCache instance;

    // ====== 持久数据 ======
    public final HashMap<String, Match> matches = new HashMap<>();
    /**
     * Later updates and mf_data merge into these objects in place, so matches holds the parse of
     * the current merged JSON.
     */
    public final HashMap<String, JSONObject> rawMatches = new HashMap<>();
    /**
     * Access-ordered: every get or put moves a key to the end, and inserting an eleventh key drops
     * the least recently used state. A dropped state's ids stay in matches and rawMatches, because
     * global entries leave only through a removed list.
     */
    public final LinkedHashMap<String, TaskState> lruStates = new LinkedHashMap<String, TaskState>(16, 0.75f, true) {
        @Override
        public final boolean removeEldestEntry(Map.Entry<String, TaskState> eldest) {
            return size() > 10;  // 最多保留 10 个 LRU 状态
        }
    };

    /**
     * The unlocked null test skips locking after creation; the second test inside the lock stops
     * two racing threads from each creating an instance.
     */
    public static TodayMatchCache getInstance() {
        if (instance == null) {
            synchronized (TodayMatchCache.class) {
                if (instance == null) {
                    instance = new TodayMatchCache();
                }
            }
        }
        return instance;
    }

    // 本次返回是否有变化
    public boolean changed = false;

    /**
     * 合并服务器返回的全量 / 增量结果
     *
     * @param lruKey   LRU 的 key
     * @param extraIds 额外加入 keys 的 ids（可选）
     * @param resp     服务器返回的整合 JSON
     * @return 按 order 排列的 Match 列表
     */
    public final synchronized ArrayList<Match> applyResponse(String lruKey, List<String> extraIds,
                                                             JSONObject resp) {
        // A null response sets changed to false and touches no state, not even creating one for
        // lruKey.
        if (resp == null) {
            changed = false;
            return new ArrayList<>(0);
        }

        // This runs before parsing, so the key becomes most recently used and, when new, may evict
        // the oldest state even if parsing later fails.
        TaskState ts = lruStates.get(lruKey);
        if (ts == null) {
            ts = new TaskState();
            lruStates.put(lruKey, ts);
        }

        // Any exception, for instance from parseMatch, is logged and yields an empty list; changes
        // already made to the maps and this state are kept.
        try {
            // ================= 1) 解析 mode / updated / added / mf_data / removed / order / hashes =================
            final String mode = resp.optString("mode", "full");   // "full" / "inc"
            // A missing mode counts as full; any value other than "full" is treated as
            // incremental.
            final boolean isFull = "full".equals(mode);

            final JSONArray updatedArr = resp.optJSONArray("updated");
            final JSONArray addedArr   = resp.optJSONArray("added");
            final JSONArray removedArr = resp.optJSONArray("removed");

            final int updatedCount = (updatedArr != null) ? updatedArr.length() : 0;
            final int addedCount   = (addedArr   != null) ? addedArr.length()   : 0;
            final int removedCount = (removedArr != null) ? removedArr.length() : 0;

            // True for every full response; an incremental one needs at least one updated, added
            // or removed element, so mf_data, order or hashes alone leave it false.
            changed = isFull || (updatedCount + addedCount + removedCount) > 0;

            // Only this key's tasks and keys are reset; ids absent from the new response stay in
            // the global maps until a removed list names them.
            if (isFull) {
                // 全量：清空旧表
                ts.tasks.clear();
                new ArrayList<Match>();
                ts.keys.clear();
                // matches / rawMatches 是全局缓存，这里不清空，循环里覆盖即可
            }

            // ================= 2) 合并 updated / added =================
            if (updatedArr != null) {
                // Non-object entries and entries without an id are skipped; updated ids are not
                // added to keys.
                for (int i = 0; i < updatedArr.length(); i++) {
                    JSONObject one = updatedArr.optJSONObject(i);
                    if (one == null) continue;
                    String id = one.optString("id", "");
                    if (id.isEmpty()) continue;

                    // An id never cached is stored whole, as if it had been added.
                    JSONObject oldJo = rawMatches.get(id);
                    if (oldJo == null) {
                        // 本地从未缓存过，直接缓存
                        Match m = AlertUtils.parseMatch(one);
                        matches.put(id, m);
                        rawMatches.put(id, one);
                        continue;
                    }
                    // Shallow merge: fields in the update replace cached ones, absent fields are
                    // kept, and a nested object such as mf is replaced whole. Example: cached
                    // {score:"0-0", status:"live"} plus {score:"1-0"} gives {score:"1-0",
                    // status:"live"}.
                    Iterator<String> it = one.keys();
                    while (it.hasNext()) {
                        String k = it.next();
                        try {
                            Object v = one.get(k);
                            oldJo.put(k, v);
                        } catch (JSONException ignore) { }
                    }

                    // 重新 parse，更新 cache
                    Match m = AlertUtils.parseMatch(oldJo);
                    matches.put(id, m);
                }
            }

            if (addedArr != null) {
                for (int i = 0; i < addedArr.length(); i++) {
                    JSONObject one = addedArr.optJSONObject(i);
                    if (one == null) continue;
                    // Added entries are keyed by the parsed Match id, not the JSON "id" field, and
                    // replace any cached raw object instead of merging.
                    Match m = AlertUtils.parseMatch(one);
                    matches.put(m.getId(), m);
                    rawMatches.put(m.getId(), one);
                    // 新增项携带 mf 时，把 id 加入本 LRU 的 keys
                    if (one.has("mf") && !one.isNull("mf")) {
                        ts.keys.add(m.getId());
                    }
                }
            }

            // 合并 mf_data
            JSONObject mfData = resp.optJSONObject("mf_data");
            // For a cached id the mf object is written into the raw JSON and the match re-parsed;
            // an uncached id still goes into keys but gets no Match.
            if (mfData != null) {
                int need = mfData.length();
                Iterator<String> it = mfData.keys();
                while (it.hasNext()) {
                    String id = it.next();
                    JSONObject mf = mfData.optJSONObject(id);
                    if (mf == null) continue;

                    JSONObject one = rawMatches.get(id);
                    if (one != null) {
                        try { one.put("mf", mf); } catch (JSONException ignore) { }
                        Match m = AlertUtils.parseMatch(one);
                        matches.put(id, m);
                    }
                    // 带 mf 的 id 加入 keys
                    ts.keys.add(id);
                }
            }

            // ================= 3) 处理 removed：清 LRU + 尝试清理全局缓存 =================
            if (removedArr != null) {
                for (int i = 0; i < removedArr.length(); i++) {
                    String id = removedArr.optString(i);
                    if (id == null || id.isEmpty()) continue;
                    // 把该 id 从当前 LRU 的 tasks / keys 移除
                    ts.tasks.remove(id);
                    // Only this key's state loses the id; other states keep theirs.
                    ts.keys.remove(id);

                    // 若未被其它 LRU 引用，则可以从全局 matches/rawMatches 清掉
                    if (!isReferencedElsewhere(lruKey, id)) {
                        // Only other states' tasks are checked, so an id held in another state's
                        // keys alone is deleted globally. Removal runs after the merges, so an id
                        // both added and removed in one response ends up removed.
                        matches.remove(id);
                        rawMatches.remove(id);
                    }
                }
            }

            // ================= 4) 处理 order：保持服务端排序 =================
            JSONArray orderArr = resp.optJSONArray("order");
            java.util.ArrayList<String> orderedIds = new java.util.ArrayList<>();
            if (orderArr != null) {
                for (int i = 0; i < orderArr.length(); i++) {
                    // Empty ids are dropped; the rest keep the server's order.
                    String id = orderArr.optString(i);
                    if (id != null && !id.isEmpty()) {
                        orderedIds.add(id);
                    }
                }
            }

            // ================= 5) 维护 LRU 的 tasks（id -> hash） =================
            JSONObject hashes = resp.optJSONObject("hashes");
            // Runs after removal, so an id listed in both removed and hashes is back in tasks
            // afterwards.
            if (hashes != null) {
                hashes.length();
                Iterator<String> it = hashes.keys();
                while (it.hasNext()) {
                    String id = it.next();
                    String sha1 = hashes.optString(id, "");
                    ts.tasks.put(id, sha1);
                }
            }

            // 同步更新其它 LRU 中相同 id 的 hash
            if (hashes != null && hashes.length() > 0) {
                // Other states already tracking one of these ids receive the same new hash.
                propagateHashUpdates(lruKey, hashes);
            }

            // 额外 id 也加入 keys
            if (extraIds != null && !extraIds.isEmpty()) {
                // extraIds get no hash in tasks and do not affect the returned list.
                ts.keys.addAll(extraIds);
            }

            java.util.ArrayList<Match> finalOrdered = new java.util.ArrayList<>(orderedIds.size());

            // Built from order only: ids without a cached Match are skipped, and no order array
            // means an empty result. Example: order ["3","9","5"] with "9" uncached returns the
            // matches for 3 and 5.
            for (String id : orderedIds) {
                Match m = matches.get(id);
                if (m != null) {
                    finalOrdered.add(m);
                }
            }
            orderedIds.size();
            if (extraIds != null) {
                extraIds.size();
            }
            ts.tasks.size();
            ts.keys.size();
            matches.size();
            lruStates.size();
            return finalOrdered;
        } catch (Exception e) {
            Log.e("TodayMatchCache", "applyResponse failed", e);
            return new ArrayList<Match>(0);
        }
    }

    /** 把当前 LRU 的 tasks( id->sha1 ) 打包为 JSON */
    public final synchronized JSONObject getHashes(String lruKey) {
        // A new object on each call, so callers can change it without touching the state.
        JSONObject hs = new JSONObject();
        TaskState ts = lruStates.get(lruKey);
        // An unknown key gives an empty object and creates no state; the get still marks an
        // existing key as recently used.
        if (ts == null) return hs;
        for (Map.Entry<String, String> e : ts.tasks.entrySet()) {
            try { hs.put(e.getKey(), e.getValue()); } catch (JSONException ignore) {}
        }
        return hs;
    }

    /**
     * Only tasks of states other than selfKey count; iterating entrySet leaves the access order
     * unchanged.
     */
    public final boolean isReferencedElsewhere(String selfKey, String id) {
        for (Map.Entry<String, TaskState> e : lruStates.entrySet()) {
            if (e.getKey().equals(selfKey)) continue;
            if (e.getValue().tasks.containsKey(id)) return true;
        }
        return false;
    }

    /**
     * Only ids another state already tracks in tasks are updated, never added; selfKey's state is
     * skipped because applyResponse has just written it.
     */
    public final void propagateHashUpdates(String selfKey, JSONObject hashes) {
        Iterator<String> keysIt = hashes.keys();
        java.util.ArrayList<String> keyList = new java.util.ArrayList<>(hashes.length());
        while (keysIt.hasNext()) {
            keyList.add(keysIt.next());
        }

        for (Map.Entry<String, TaskState> e : lruStates.entrySet()) {
            if (e.getKey().equals(selfKey)) continue;
            TaskState t2 = e.getValue();
            for (String id : keyList) {
                if (t2.tasks.containsKey(id)) {
                    t2.tasks.put(id, hashes.optString(id, t2.tasks.get(id)));
                }
            }
        }
    }
}
