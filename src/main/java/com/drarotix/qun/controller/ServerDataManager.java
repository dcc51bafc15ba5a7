package com.drarotix.qun.controller;

import android.content.Context;
import android.content.Intent;
import android.util.LruCache;

import com.drarotix.qun.utils.Constants;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * In-memory cache of the posts (weibo) and comments that the server has sent, keyed by their id,
 * so that a list, a detail page and the picture viewer share one copy of a post.
 */
public final class ServerDataManager {

    private static final int MAX_ENTRIES = 500;
    private static ServerDataManager instance;

    private final LruCache<Long, JSONObject> weiboCache = new LruCache<>(MAX_ENTRIES);
    private final LruCache<Long, JSONObject> commentCache = new LruCache<>(MAX_ENTRIES);
    private final LruCache<Long, Long> timeCache = new LruCache<>(MAX_ENTRIES);

    /** One cached post as handed to callers; every field refers to the same object. */
    public static final class ServerData {
        public final long time;
        public final WeakReference<JSONObject> ref;
        public final WeakReference<JSONObject> data;
        public final WeakReference<JSONObject> dataRef;
        public final WeakReference<JSONObject> reference;
        public final WeakReference<JSONObject> objectRef;

        ServerData(JSONObject json, long time) {
            this.time = time;
            ref = new WeakReference<>(json);
            data = ref;
            dataRef = ref;
            reference = ref;
            objectRef = ref;
        }
    }

    public static synchronized ServerDataManager getInstance() {
        if (instance == null) {
            instance = new ServerDataManager();
        }
        return instance;
    }

    /**
     * Stores json for wid unless a copy stamped later is cached (so a screen handing in its own
     * copy with time 1 gets the newest one back); a null json with time 0 drops the entry, any
     * other null json only reads. Returns what is cached for wid afterwards.
     */
    public synchronized ServerData putWidEntry(long wid, JSONObject json, long time) {
        Long old = timeCache.get(wid);
        if (json != null && (old == null || weiboCache.get(wid) == null || time >= old)) {
            weiboCache.put(wid, json);
            timeCache.put(wid, time);
        } else if (json == null && time == 0) {
            weiboCache.remove(wid);
            timeCache.remove(wid);
        }
        Long stored = timeCache.get(wid);
        return new ServerData(weiboCache.get(wid), stored == null ? 0 : stored);
    }

    public ServerData updateWeibo(long wid, JSONObject json, long time) {
        return putWidEntry(wid, json, time);
    }

    public ServerData getWeibo(long wid, JSONObject json, long time) {
        return putWidEntry(wid, json, time);
    }

    public void putWeibo(long wid, JSONObject json, long time) {
        putWidEntry(wid, json, time);
    }

    public void saveWeibo(long wid, JSONObject json, long time) {
        putWidEntry(wid, json, time);
    }

    public synchronized JSONObject getCachedWidObject(long wid) {
        return weiboCache.get(wid);
    }

    public JSONObject getCachedWeibo(long wid) {
        return getCachedWidObject(wid);
    }

    public JSONObject getWeibo(long wid) {
        return getCachedWidObject(wid);
    }

    public JSONObject getWeiboJson(long wid) {
        return getCachedWidObject(wid);
    }

    public synchronized JSONObject getCachedComment(long id) {
        return commentCache.get(id);
    }

    /** A comment item (holding its post under "weibo") is cached by id, a post by its wid. */
    public synchronized void cacheByType(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has("wid") && !json.has("weibo")) {
            long wid = json.optLong("wid");
            weiboCache.put(wid, json);
            timeCache.put(wid, System.currentTimeMillis());
        } else if (json.has("weibo")) {
            commentCache.put(json.optLong("id"), json);
        } else if (json.has("id")) {
            long wid = json.optLong("id");
            weiboCache.put(wid, json);
            timeCache.put(wid, System.currentTimeMillis());
        }
    }

    public void cacheData(JSONObject json) {
        cacheByType(json);
    }

    public void update(Context context, List<JSONObject> list) {
        if (list == null) {
            return;
        }
        for (JSONObject json : list) {
            cacheByType(json);
        }
    }

    public void saveWeiboList(Context context, List<JSONObject> list) {
        update(context, list);
    }

    public synchronized void clear() {
        weiboCache.evictAll();
        commentCache.evictAll();
        timeCache.evictAll();
    }

    /** Stores the changed post and tells the open screens (ACTION_WEIBO_UPDATED with its wid). */
    public void notifyWidChanged(Context context, JSONObject json) {
        if (json == null) {
            return;
        }
        cacheByType(json);
        long wid = json.has("wid") ? json.optLong("wid") : json.optLong("id");
        if (context != null) {
            context.sendBroadcast(new Intent(Constants.ACTION_WEIBO_UPDATED).putExtra("wid", wid));
        }
    }
}
