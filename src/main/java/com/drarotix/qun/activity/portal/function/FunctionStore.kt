/*
 * Persists the portal function list and related values in one private SharedPreferences file, with
 * every key prefixed by the logged-in user's id so each account keeps separate data. The full list
 * is stored as JSON together with a timestamp, and read back as a list of function beans. The
 * exchange URL, URL and selected-JSON values are stored as plain strings.
 */
package com.drarotix.qun.activity.portal.function

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.core.content.edit
import com.google.gson.reflect.TypeToken
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.xson.Xson

object FunctionStore {
    /**
     * Each key is rebuilt on every call, so a change of login uid switches to that user's values
     * at once; e.g. uid 42 gives "42_all".
     */
    private fun allKey(): String = "${AppUtils.getLoginUid()}_all"

    private fun exchangeKey(): String = "${AppUtils.getLoginUid()}_exchange"

    private fun urlKey(): String = "${AppUtils.getLoginUid()}_url"

    private fun selectedKey(): String = "${AppUtils.getLoginUid()}_selected"

    private fun allTsKey(): String = "${AppUtils.getLoginUid()}_all_ts"

    /**
     * Fetched on each access rather than cached; all keys share the "function_store" file.
     */
    private val prefs: SharedPreferences
        get() = Xnw.getInstance().getSharedPreferences("function_store", Context.MODE_PRIVATE)

    @JvmStatic
    fun getAllTs(): Long = prefs.getLong(allTsKey(), 0L)

    @JvmStatic
    fun setAllTs(ts: Long) {
        prefs.edit { putLong(allTsKey(), ts) }
    }

    /**
     * Never returns null: falls back to a bean carrying only the name when nothing is stored or no
     * entry matches.
     */
    fun findByName(name: String): FunctionBean {
        getAll()?.find { it.func == name }?.let { return it }
        return FunctionBean(func = name)
    }

    fun getAll(): ArrayList<FunctionBean>? {
        // Null means no list has been saved for this user, which is different from a saved empty
        // list.
        val json = prefs.getString(allKey(), null) ?: return null
        return Xson().fromJsonType(json, object : TypeToken<List<FunctionBean>>() {}.type)
                as ArrayList<FunctionBean>?
    }

    fun getExchange(): String? = prefs.getString(exchangeKey(), null)

    fun getUrl(): String? = prefs.getString(urlKey(), null)

    /**
     * Defaults to an empty JSON array when nothing is stored.
     */
    fun getSelected(): String = prefs.getString(selectedKey(), "[]") ?: "[]"

    fun saveAll(list: List<FunctionBean>) {
        prefs.edit {
            putString(allKey(), Xson().toJson2(list))
        }
    }

    fun saveExchange(exchange: String?) {
        // Null or empty values are ignored, so an existing exchange value is kept rather than
        // cleared.
        if (TextUtils.isEmpty(exchange)) return
        prefs.edit { putString(exchangeKey(), exchange) }
    }

    fun saveCourseExchange(functionInfoList: List<FunctionBean>?) {
        val course = functionInfoList?.find { it.func == "course_exchange" }
        if (course != null) {
            // Prefers the phone URL and uses the pad URL only when openUrl is null.
            saveExchange(course.openUrl ?: course.openUrlPad)
        }
    }

    fun saveUrl(url: String?) {
        // Null leaves the stored value untouched, while an empty string deletes the key.
        if (url == null) return
        prefs.edit {
            if (TextUtils.isEmpty(url)) remove(urlKey()) else putString(urlKey(), url)
        }
    }

    fun saveSelected(json: String) {
        prefs.edit { putString(selectedKey(), json) }
    }
}
