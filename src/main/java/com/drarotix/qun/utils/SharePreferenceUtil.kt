/*
 * Reads and writes small flags and counters in SharedPreferences, where each value lives in its
 * own private preferences file named after its key and is stored under that same key inside it.
 * The live_main_uid entries are keyed by both the given uid and the id from
 * ActorVideoDataSource.getMainId(). Their save, check and clear methods do nothing, or report
 * false, unless both ids are positive. Writes go through apply(), so they show up in memory at
 * once but reach disk asynchronously.
 */
package com.drarotix.qun.utils

import android.content.Context
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource

class SharePreferenceUtil {
    companion object {
        fun clearLiveMainUid(
            context: Context,
            uid: Long
        ) {
            // With uid 42 and main id 7, both the file name and the key are "live_main_uid:42:7".
            // clear() empties that file, so a later hasLiveMainUidFlag call reads the default 0
            // and returns false.
            val mainId = ActorVideoDataSource.getMainId()
            if (mainId > 0 && uid > 0) {
                val key = "live_main_uid:$uid:$mainId"
                val sp = context.getSharedPreferences(key, Context.MODE_PRIVATE)
                val edit = sp.edit()
                edit.clear()
                edit.apply()
            }
        }

        /**
         * Reads the value putIntPref stored under the same key, or 0 when nothing has been saved.
         */
        fun getIntPref(context: Context, key: String): Int {
            val sp = context.getSharedPreferences(key, Context.MODE_PRIVATE)
            return sp.getInt(key, 0)
        }

        fun hasLiveMainUidFlag(
            context: Context,
            uid: Long
        ): Boolean {
            val mainId = ActorVideoDataSource.getMainId()
            if (mainId > 0 && uid > 0) {
                val key = "live_main_uid:$uid:$mainId"
                val sp = context.getSharedPreferences(key, Context.MODE_PRIVATE)
                // Only a stored value of exactly 1 counts; the default 0 and any other value
                // written by saveLiveMainUidValue read as false.
                return 1 == sp.getInt(key, 0)
            }
            return false
        }

        fun isScaleOftenContent(context: Context): Boolean {
            val key = "scale_often_content"
            val sp = context.getSharedPreferences(key, Context.MODE_PRIVATE)
            return sp.getBoolean(key, false)
        }

        fun isShowNameUnset(context: Context, qunIdKey: String?): Boolean {
            // qunIdKey is appended as is, so a null key gives the file and key "show_namenull".
            // The name counts as unset while nothing, or 0, has been stored by saveShowName.
            val key = "show_name$qunIdKey"
            val sp = context.getSharedPreferences(key, Context.MODE_PRIVATE)
            return 0 == sp.getInt(key, 0)
        }

        fun putIntPref(context: Context, key: String, value: Int) {
            val sp = context.getSharedPreferences(key, Context.MODE_PRIVATE)
            val edit = sp.edit()
            edit.putInt(key, value)
            edit.apply()
        }

        fun saveLiveMainUidValue(
            context: Context,
            uid: Long,
            value: Int
        ) {
            val mainId = ActorVideoDataSource.getMainId()
            if (mainId > 0 && uid > 0) {
                // Uses the same file and key that hasLiveMainUidFlag reads, so saving 1 sets the
                // flag.
                val key = "live_main_uid:$uid:$mainId"
                val sp = context.getSharedPreferences(key, Context.MODE_PRIVATE)
                val edit = sp.edit()
                edit.putInt(key, value)
                edit.apply()
            }
        }

        fun setScaleOftenContent(context: Context, isScale: Boolean) {
            val key = "scale_often_content"
            val sp = context.getSharedPreferences(key, Context.MODE_PRIVATE)
            val edit = sp.edit()
            edit.putBoolean(key, isScale)
            edit.apply()
        }

        fun saveShowName(context: Context, qunIdKey: String, value: Int) {
            val key = "show_name$qunIdKey"
            val sp = context.getSharedPreferences(key, Context.MODE_PRIVATE)
            val edit = sp.edit()
            edit.putInt(key, value)
            edit.apply()
        }
    }
}
