/*
 * Reads and writes two per-group JSON caches, the group home and the relation tree, through
 * CacheData under OnlineData.getCurrentGidFor(). File names are built from the qid. Reads return
 * null when there is no cached text or it does not parse.
 */
package com.drarotix.qun.activity.qun.app;

import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.engine.online.OnlineData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群首页缓存
 * */
public final class QunHomeStore {

    private static String homeFileName(String qid) {
        // Example: qid "123" gives "123_qun_home.json"; the tree file for the same qid is
        // "123_qun_tree.json".
        return qid + "_qun_home.json";
    }

    private static String treeFileName(String qid) {
        return qid + "_qun_tree.json";
    }

    /**
     * homeJson must be non-null, since toString is called on it.
     */
    public static void saveQunHome(String qid, JSONObject homeJson) {
        CacheData.writeCache(OnlineData.getCurrentGidFor(), homeFileName(qid), homeJson.toString());
    }

    public static JSONObject readQunHome(String qid) {
        String json = CacheData.readCache(OnlineData.getCurrentGidFor(), homeFileName(qid));
        try {
            // A missing cache file makes json null and JSONObject throws NPE; null or bad JSON is
            // returned as null.
            return new JSONObject(json);
        } catch (NullPointerException|JSONException e) {
            return null;
        }
    }

    public static void saveQunTree(String qid, JSONObject treeJson) {
        CacheData.writeCache(OnlineData.getCurrentGidFor(), treeFileName(qid), treeJson.toString());
    }

    public static JSONObject readQunTree(String qid) {
        String json = CacheData.readCache(OnlineData.getCurrentGidFor(), treeFileName(qid));
        // Same null handling as readQunHome; QunAppFragment's renderTree ignores a null result.
        try {
            return new JSONObject(json);
        } catch (NullPointerException|JSONException e) {
            return null;
        }
    }
}
