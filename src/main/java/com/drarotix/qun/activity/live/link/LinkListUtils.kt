/*
 * Reports whether the current user administers at least one class whose id also appears in their
 * cached list of qun ids as a teacher. hasAdminClass only delegates to findAdminClass. The loop
 * returns on the first match. Null entries and entries with a null id are skipped, and an empty
 * class list gives false.
 */
package com.drarotix.qun.activity.live.link

import android.content.Context
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.CacheMyAccountInfo

object LinkListUtils {

    fun hasAdminClass(context: Context): Boolean {
        return findAdminClass(context)
    }

    private fun findAdminClass(context: Context): Boolean {
        val clsLst = QunsContentProvider.getPureClassListAmAdmin(context)
        // The teacher ids are looked up with the current online user's id.
        val qids: List<String> = CacheMyAccountInfo.getQidListAsTeacher(context, OnlineData.getUserId())
        for (`object` in clsLst) {
            if (`object` == null) continue
            val id = `object`.optString("id")
            if (id != null) {
                // Matching is exact string equality against the cached ids.
                if (qids.contains(id)) {
                    return true
                }
            }
        }
        return false
    }
}
