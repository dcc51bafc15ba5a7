/*
 * Keeps a boolean definition setting in the "xnw_live" shared preferences, one entry per user,
 * course, group and chapter.
 */
package com.drarotix.qun.activity.live.utils

import android.content.Context
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.utils.AppUtils

object LiveCacheUtil {

    @JvmStatic
    fun buildCacheKey(model: EnterClassModel): String {
        // For example, uid 5, course 7, group 9 and chapter 11 give "5_7_9_11", and "_definition"
        // is appended when stored.
        return "${AppUtils.getLoginUid()}_${model.courseId}_${model.qunId}_${model.chapterId}"
    }

    @JvmStatic
    fun getDefinition(context: Context, model: EnterClassModel): Boolean {
        val prefs = context.getSharedPreferences("xnw_live", Context.MODE_PRIVATE)
        val cacheKey = buildCacheKey(model)
        // Returns true when nothing has been stored for this key.
        return prefs.getBoolean("${cacheKey}_definition", true)
    }

    @JvmStatic
    fun setDefinition(context: Context, model: EnterClassModel, isICanDefinition: Boolean) {
        val prefs = context.getSharedPreferences("xnw_live", Context.MODE_PRIVATE)
        val edit = prefs.edit()
        val cacheKey = buildCacheKey(model)
        edit.putBoolean("${cacheKey}_definition", isICanDefinition)
        // apply saves in the background without reporting failure.
        edit.apply()
    }

}
