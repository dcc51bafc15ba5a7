/*
 * Keeps boolean flags in the private first_store preferences file, where a key that was never
 * written reads as true.
 */
package com.drarotix.qun.cache

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.drarotix.qun.Xnw

object FirstStore {

    /**
     * Looked up through Xnw.getInstance() on every access instead of being stored in a field.
     */
    private val prefs: SharedPreferences
        get() = Xnw.getInstance().getSharedPreferences("first_store", Context.MODE_PRIVATE)

    /** Defaults to true when the preference is unset. */
    fun getFlag(key: String): Boolean = prefs.getBoolean(key, true)

    fun setFlag(key: String, value: Boolean) {
        prefs.edit { putBoolean(key, value) }
    }
}
