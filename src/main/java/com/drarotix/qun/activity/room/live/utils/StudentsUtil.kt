/*
 * Finds the class host and orders the live user list for display. sortUsers splits users into
 * role-2 entries and all others, and orders each group by enterTime. It moves the host to the
 * front of the others, flags one of them as screenSharing, and then pushes users whose first
 * device has cap 0 to the end.
 */
package com.drarotix.qun.activity.room.live.utils

import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.utils.DisplayNameUtil

object StudentsUtil {

    /**
     * Compares the host uid as text with userId; a null model or host gives false.
     */
    fun isHost(user: LiveUserBean, model: EnterClassModel?): Boolean {
        val host = model?.host ?: return false
        return host.uid.toString() == user.userId
    }

    fun LiveUserBean.getDisplayName(): String {
        return DisplayNameUtil.getShortDisplayName("", nickname, "", account)
    }

    /**
     * Returns a new list and leaves the input order alone, but it does change the screenSharing
     * flags on the beans.
     */
    fun sortUsers(list: ArrayList<LiveUserBean>, model: EnterClassModel?): ArrayList<LiveUserBean> {
    val result = ArrayList<LiveUserBean>()
    val capList = ArrayList<LiveUserBean>()
    return try {
        val students = ArrayList<LiveUserBean>()
        val teachers = ArrayList<LiveUserBean>()
        list.forEach { bean ->
            if (2 == bean.role) {
                teachers.add(bean)
            } else {
                students.add(bean)
                // Every non-role-2 user starts unflagged, and at most one is set true below;
                // role-2 flags are left untouched.
                bean.screenSharing = false
            }
        }
        // Ascending enterTime; users with equal times keep their input order because the list sort
        // is stable.
        students.sortWith { o1, o2 ->
            if (o1.enterTime > o2.enterTime) 1 else if (o1.enterTime < o2.enterTime) -1 else 0
        }
        teachers.sortWith { o1, o2 ->
            if (o1.enterTime > o2.enterTime) 1 else if (o1.enterTime < o2.enterTime) -1 else 0
        }

        var hostFind = false
        // Only the first host match moves to index 0, and the rest keep their enterTime order.
        students.firstOrNull { isHost(it, model) }?.let {
            students.remove(it)
            students.add(0, it)
            hostFind = true
        }

        result.addAll(students)
        result.addAll(teachers)

        // Example: with [Host, A, B], A gets the flag; with no host, the earliest user gets it. A
        // host alone has size 1, so it falls to the else branch and is flagged itself.
        if (hostFind && students.size > 1) {
            students[1].screenSharing = true
        } else if (Macro.isNotEmptyArrayList(students)) {
            students[0].screenSharing = true
        }

        // users whose first device has cap == 0 go to the end
        val it = result.iterator()
        while (it.hasNext()) {
            val user = it.next()
            // Throws on a null or empty deviceList, which falls to the catch, where the users
            // already moved to capList are appended back.
            if (user.deviceList!![0].getCap() == 0) {
                capList.add(user)
                it.remove()
            }
        }
        result.addAll(capList)

        result
    } catch (e: Exception) {
        e.printStackTrace()
        result.addAll(capList)
        result
    }
}
}
