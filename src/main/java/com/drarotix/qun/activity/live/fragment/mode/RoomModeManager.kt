/*
 * Outline manager for room mode: refresh and reset each make one outline request, and data changes
 * need no handling.
 */
package com.drarotix.qun.activity.live.fragment.mode

import com.drarotix.qun.activity.live.fragment.OutlineFragment
import com.drarotix.qun.activity.live.fragment.model.OutlineDataSourceImpl
import com.drarotix.qun.activity.room.outline.ChangeRoomFragment

class RoomModeManager(
    private val fragment: OutlineFragment,
    private val dataSource: OutlineDataSourceImpl

) : IOutlineManager {
    /**
     * Adds the room-switching fragment when the manager is built; requireActivity throws if the
     * fragment is detached.
     */
    init {
        ChangeRoomFragment.addToActivity(fragment.requireActivity())
    }

    override fun refreshData() {
        dataSource.requestFirst()
    }

    override fun resetData() {
        dataSource.requestOutline()
    }

    override fun onDataChanged() {}
}
