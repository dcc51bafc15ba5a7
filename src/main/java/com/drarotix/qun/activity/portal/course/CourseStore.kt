/*
 * Keeps one cached chapter JSON string per user in a private shared-preferences file, written
 * after each successful chapter request.
 */
package com.drarotix.qun.activity.portal.course

import android.content.Context
import android.content.SharedPreferences

import com.drarotix.qun.Xnw

object CourseStore {

    private fun getPreferences(): SharedPreferences = Xnw.getApp().getSharedPreferences("portal_course_store", Context.MODE_PRIVATE)

    // Cached chapter data is stored per user.
    fun getSavedData(): String {
        return getPreferences().getString(Xnw.getUid().toString() + "_data", "")
    }

    fun saveData(data: String) {
        getPreferences().edit().apply {
            putString(Xnw.getUid().toString() + "_data", data)
            // apply writes to disk asynchronously, so saveData can return before the data is
            // stored.
            apply()
        }
    }
}
