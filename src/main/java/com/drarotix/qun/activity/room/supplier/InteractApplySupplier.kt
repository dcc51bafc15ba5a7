/*
 * Keeps the student page for interact applications in a SparseSupplierManager and answers whether
 * a user has applied and how many students on it can use mic or camera. getStudentPage always
 * returns a page: when the manager has no latest entry, it clears the manager and stores a fresh
 * empty page under key 1, which the other methods then read.
 */
package com.drarotix.qun.activity.room.supplier

import com.drarotix.qun.activity.live.model.HostBean
import com.drarotix.qun.activity.room.interact.model.LiveStudentPageEntity
import com.drarotix.qun.utils.AppUtils

/**
 * Interact: 申请
 */
object InteractApplySupplier {
    private val studentPageManager = SparseSupplierManager<LiveStudentPageEntity>()

    @JvmStatic
    fun getStudentPage(): LiveStudentPageEntity {
        return studentPageManager.getLatest() ?: LiveStudentPageEntity().also {
            studentPageManager.clear()
            studentPageManager.put(1, it)
        }
    }

    fun putStudentPage(index: Int) {
        studentPageManager.put(index, LiveStudentPageEntity())
    }

    @JvmStatic
    fun isUidApplied(isLiving: Boolean, uid: Long): Boolean {
        // Returns false outside a live session or when the page has no user ids; once the list is
        // non-empty, the login user counts as applied even when its uid is not in the list.
        if (!isLiving) return false
        val userList = getStudentPage().userIds
        return userList != null && userList.size > 0 &&
            (userList.contains(uid.toString()) || uid == AppUtils.getLoginUid())
    }

    fun clear() = studentPageManager.clear()

    fun remove(index: Int) = studentPageManager.remove(index)

    fun countOnlineStudents(host: HostBean): Int {
        return getStudentPage().liveUsers.count {
            // The host is excluded by comparing the host uid, as a string, with each user id.
            it.canUseMic() && it.userId != host.uid.toString()
        }
    }

    fun countHandUpStudents(host: HostBean): Int {
        return getStudentPage().liveUsers.count {
            it.canUseCamera() && it.userId != host.uid.toString()
        }
    }
}
