/*
 * Stores and reads long and boolean values by key in the private "xnw_replay" SharedPreferences
 * file. Keys that are missing read back as 0 or false.
 */
package com.drarotix.qun.activity.live.utils

import android.content.Context

object CacheProgressUtil {
    fun saveLong(context: Context, name: String, position: Long) {
        val sp = context.getSharedPreferences("xnw_replay", Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putLong(name, position)
        // apply() queues the write asynchronously, so the call returns before the value reaches
        // disk.
        edit.apply()
    }

    fun getBoolean2(context: Context, name: String): Boolean {
        val sp = context.getSharedPreferences("xnw_replay", Context.MODE_PRIVATE)
        return sp.getBoolean(name, false)
    }

    fun getLong(context: Context, name: String): Long {
        val sp = context.getSharedPreferences("xnw_replay", Context.MODE_PRIVATE)
        return sp.getLong(name, 0)
    }

    fun saveBoolean(context: Context, name: String, value: Boolean) {
        val sp = context.getSharedPreferences("xnw_replay", Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putBoolean(name, value)
        edit.apply()
    }
}
