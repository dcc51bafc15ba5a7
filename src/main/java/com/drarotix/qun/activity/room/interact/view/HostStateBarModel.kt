/*
 * Holds the data behind a host state bar and answers two yes/no queries from it. The fields are
 * mutable and are read at call time, so each result follows whatever the caller last assigned to
 * classBean and mList.
 */
package com.drarotix.qun.activity.room.interact.view

import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.HostBean
import com.drarotix.qun.activity.live.model.isInteractRoomManager
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier

data class HostStateBarModel(
        var dataId: Int,
        var classBean: EnterClassBean?,
        var host: HostBean = HostBean(),
        val mList: ArrayList<LiveUserBean> = ArrayList()
) : HostStateBarContract.IModel {

    /**
     * Returns a Boolean and stops early once the count turns positive. Idle and pending-apply
     * entries are counted from 0, or from -1 when isInteractRoomManager holds. For example, with
     * that check true and one idle entry the count reaches 0, so the result is false; two entries
     * give true. An empty list gives false.
     */
    override fun getInteractUserCount(): Boolean {
        var count = if (classBean != null && classBean!!.isInteractRoomManager()) -1 else 0
        for (bean in mList) {
            if (bean.isIdle() || bean.isPendingApply()) {
                count++
            }
            if (count > 0) {
                return true
            }
        }
        return count > 0
    }

    override fun isTeacherOrCompere(): Boolean {
        return if ((classBean != null && classBean?.isTeacher == true)
                || RoomCompereSupplier.isCompere) {
            true
        } else {
            false
        }
    }
}
