package com.drarotix.qun.engine.online

import androidx.collection.ArrayMap

/**
 * 按 gid 保存 passport：登录接口返回的 (api) 与长连接 agent 给出的 (ndk)。
 * Each value counts as fresh for 15 minutes after it was set; the newest one is handed out.
 */
object PassportData {

    private const val VALID_TIME = 15 * 60 * 1000L

    private class Entry(val passport: String, val millis: Long)

    private val apiCache = ArrayMap<Long, Entry>()
    private val ndkCache = ArrayMap<Long, Entry>()

    /** Returns true when the passport differs from the one held for this gid. */
    @JvmStatic
    @Synchronized
    fun setByApi(gid: Long, passport: String?): Boolean {
        if (passport.isNullOrEmpty()) {
            return false
        }
        val old = apiCache[gid]
        apiCache[gid] = Entry(passport, System.currentTimeMillis())
        return old == null || old.passport != passport
    }

    @JvmStatic
    @Synchronized
    fun setByNdk(gid: Long, passport: String?) {
        if (passport.isNullOrEmpty()) {
            return
        }
        ndkCache[gid] = Entry(passport, System.currentTimeMillis())
    }

    @JvmStatic
    @Synchronized
    fun isApiExpired(gid: Long): Boolean {
        val entry = apiCache[gid] ?: return true
        return entry.millis + VALID_TIME <= System.currentTimeMillis()
    }

    @JvmStatic
    @Synchronized
    fun isNdkExpired(gid: Long): Boolean {
        val entry = ndkCache[gid] ?: return true
        return entry.millis + VALID_TIME <= System.currentTimeMillis()
    }

    /** 永远用最新的: the most recently set passport of this gid, or null if none was set. */
    @JvmStatic
    @Synchronized
    fun getPassport(gid: Long): String? {
        val api = apiCache[gid]
        val ndk = ndkCache[gid]
        if (api == null) {
            return ndk?.passport
        }
        if (ndk == null) {
            return api.passport
        }
        return if (ndk.millis > api.millis) ndk.passport else api.passport
    }

    @JvmStatic
    fun get(gid: Long): String? = getPassport(gid)
}
