/*
 * Stores the saved account list as one JSON string under key "a" in the private SharedPreferences
 * file "b". Reads parse with Xson, and writes serialize with Gson. removeAccount reads, edits and
 * rewrites the whole list.
 */
package com.drarotix.qun.activity.login3

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarotix.qun.utils.xson.Xson

class AccountCache(private val context: Context) {
    fun getAccountList(): ArrayList<AccountBean> {
        val json = loadAccountJson();
        @Suppress("UNCHECKED_CAST")
        return (Xson().fromJsonType(json, object : TypeToken<ArrayList<AccountBean>>() {}.getType())
                as? ArrayList<AccountBean>) ?: ArrayList()
    }

    fun saveAccountList(accounts: ArrayList<AccountBean>) {
        val json = Gson().toJson(accounts);
        saveAccountJson(json);
    }

    /**
     * Removes only the first entry with a matching uid, and still rewrites the list when none
     * matches. Breaking right after removeAt also stops the loop before the shifted indices
     * matter.
     */
    fun removeAccount(uid: Long) {
        val accounts = getAccountList();

        for (index in accounts.indices) {
            if (accounts[index].uid == uid) {
                accounts.removeAt(index);
                break;
            }
        }

        saveAccountList(accounts);
    }

    private fun saveAccountJson(accountDocument: String) {
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val editor = prefs.edit();
        editor.putString("a", accountDocument);
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so an
        // immediate getAccountList already sees the new JSON.
        editor.apply();
    }

    private fun loadAccountJson(): String {
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // When nothing has been saved, "[]" is returned, which parses to an empty list.
        return prefs.getString("a", "[]");
    }

    private val prefsName: String
        get() = "b";
}
