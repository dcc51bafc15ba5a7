/*
 * Keeps a process-wide map from int ids to arbitrary objects, so one component can put a value
 * under an id and another can get it later. The instance is created lazily on the first
 * getInstance call. destroy clears the map and drops the instance, so a later getInstance starts
 * empty.
 */
package com.drarotix.qun.activity.live.utils;

import android.util.SparseArray;

public final class LargeDataTransactionUtil {

    private static LargeDataTransactionUtil instance;

    /**
     * Keyed by int id; a put with an id that is already stored replaces the earlier value.
     */
    private final SparseArray cache = new SparseArray();

    private LargeDataTransactionUtil() {

    }

    private void clearCache() {
        cache.clear();
    }

    public static LargeDataTransactionUtil getInstance() {
        // Creation happens inside the class lock, so concurrent first calls receive one instance.
        synchronized (LargeDataTransactionUtil.class) {
            if (instance == null) {
                synchronized (LargeDataTransactionUtil.class) {
                    instance = new LargeDataTransactionUtil();
                }
            }
        }
        return instance;
    }

    public static void destroy() {
        if (instance != null) {
            instance.clearCache();
        }
        instance = null;
    }

    public void put(int id, Object value) {
        cache.put(id, value);
    }

    public Object get(int id) {
        // Returns null for an id that was never stored or was stored before the last destroy.
        return cache.get(id, null);
    }
}
