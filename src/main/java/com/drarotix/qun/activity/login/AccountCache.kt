/*
 * Keeps the account list as one JSON string in a private SharedPreferences entry. Each operation
 * reads the whole list, changes it in memory and writes the whole list back, so no copy is held
 * between calls. Lists are written with Gson and read back with Xson using a TypeToken for
 * ArrayList<AccountBean>.
 */
package com.drarotix.qun.activity.login

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarotix.qun.utils.xson.Xson

class AccountCache(private val context: Context) {

    private fun getPrefsName(): String {
        return "b"
    }

    private fun readJson(): String {
        val sp = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
        // The "[]" default lets a store with nothing saved parse as an empty list.
        return sp.getString("a", "[]") ?: ""
    }

    private fun writeJson(json: String) {
        val sp = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
        sp.edit().apply {
            putString("a", json)
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so a following readJson sees the new list.
            apply()
        }
    }

    fun getAccountList(): java.util.ArrayList<AccountBean> {
        val json = readJson()
        val type = object : TypeToken<java.util.ArrayList<AccountBean>>() {}.type
        // Any parse result that is not an ArrayList gives an empty list instead.
        @Suppress("UNCHECKED_CAST")
        return Xson().fromJsonType(json, type) as? java.util.ArrayList<AccountBean> ?: ArrayList()
    }

    /**
     * Only the first entry with this uid is removed; the break is needed because removeAt shifts
     * the later indices. An unknown uid still rewrites the unchanged list.
     */
    fun removeAccount(uid: Long) {
        val list = getAccountList()
        for (i in list.indices) {
            if (list[i].uid == uid) {
                list.removeAt(i)
                break
            }
        }
        saveAccountList(list)
    }

    /** The account stays in the switch list, but its password and token are dropped. */
    fun onLogout(uid: Long) {
        val list = getAccountList()
        // Nothing is written when no entry has this uid.
        list.find { it.uid == uid }?.let {
            it.password = ""
            it.token = ""
            saveAccountList(list)
        }
    }

    /**
     * Stores an empty list rather than deleting the preference, so later reads still get "[]".
     */
    fun clear() {
        saveAccountList(arrayListOf())
    }

    fun saveAccountList(list: java.util.ArrayList<AccountBean>) {
        val json = Gson().toJson(list)
        writeJson(json)
    }
}
