package com.drarotix.qun.engine.net.cache;

/**
 * Request parameters that can keep the last reply of their request (see DbCacheApi): save stores
 * a reply, load returns the stored one or "".
 */
public interface ICacheApi {
    void save(String result);

    String load();

    default void saveCache(String result) {
        save(result);
    }

    default String getCacheData() {
        return load();
    }
}
