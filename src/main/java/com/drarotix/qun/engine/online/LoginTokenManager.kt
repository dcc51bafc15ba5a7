/*
 * Keeps one login token per gid, keyed by the gid's decimal string, in an in-memory map backed by
 * the "login.token" SharedPreferences file. The init block loads every stored entry into the map
 * on first use of the object. saveToken and clearAll then change the map and the file together,
 * while getToken reads the map first and falls back to the file.
 */
package com.drarotix.qun.engine.online

import android.content.Context
import androidx.collection.ArrayMap
import com.drarotix.qun.Xnw
import com.drarotix.qun.engine.push.PushLoginHelper

/**
 * 按 gid 保存登录的 Token
 */
object LoginTokenManager {

    private val tokenCache = ArrayMap<String, String>()

    init {
        val sp = Xnw.getApp().getSharedPreferences("login.token", Context.MODE_PRIVATE)
        val all = sp.all
        for (item in all.keys) {
            val key = item
            if (!key.isNullOrEmpty()) {
                // Each stored value is cast to String; saveToken writes only strings.
                val value = all[key] as String
                tokenCache[key] = value
            }
        }
    }

    /**
     * 清理所有 token
     */
    @JvmStatic
    fun clearAll() {
        logMessage("clearAll")
        tokenCache.clear()
        val sp = Xnw.getApp().getSharedPreferences("login.token", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.clear()
        editor.apply()
    }

    @JvmStatic
    fun getToken(gid: String): String {
        val cache = tokenCache[gid]
        // An empty cached token counts as absent. The file fallback returns "" when the gid has no
        // entry and does not refill the map.
        if (cache != null && cache.isNotEmpty()) return cache
        val sp = Xnw.getApp().getSharedPreferences("login.token", Context.MODE_PRIVATE)
        val token = sp.getString(gid, "") ?: ""
        return token
    }

    /**
     * 保存 gid 对应的 token，token 为空或 gid 无效时跳过
     */
    @JvmStatic
    fun saveToken(token: String, gid: Long) {
        logMessage("save gid=$gid")

        // A gid of 0 or -1, or an empty token, leaves both the map and the file unchanged.
        if (token.isEmpty() || gid <= 0) {
            logMessage("save skip ")
            return
        }
        tokenCache[gid.toString()] = token
        val sp = Xnw.getApp().getSharedPreferences("login.token", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString(gid.toString(), token)
        // apply writes the file asynchronously, but the map already holds the token, so getToken
        // sees it at once.
        editor.apply()
    }

    fun logMessage(msg: String) {
        PushLoginHelper.logDebug("LoginTokenManager $msg")
    }
}
