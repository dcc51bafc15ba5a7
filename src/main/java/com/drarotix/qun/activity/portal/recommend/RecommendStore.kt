/*
 * Keeps the cached first page of recommendations as a JSON string in app-private shared
 * preferences. The key includes the current user id, so each account reads and writes its own
 * entry.
 */
package com.drarotix.qun.activity.portal.recommend

import android.content.Context
import android.content.SharedPreferences

import com.drarotix.qun.Xnw

object RecommendStore {

    private val preferences: SharedPreferences
        get() = Xnw.getApp().getSharedPreferences("p_r_s", Context.MODE_PRIVATE)

    val cacheJson: String
        get() {
            val uid = Xnw.getUid().toString()
            return preferences.getString("${uid}_list", "[]")
        }

    fun saveCacheJson(json: String) {
        val uid = Xnw.getUid().toString()
        val edit = preferences.edit()
        edit.putString("${uid}_list", json)
        // apply writes asynchronously, so the method returns before the data reaches disk.
        edit.apply()
    }
}
