/*
 * Decides whether another student can join the interaction. It compares a count from
 * InteractApplySupplier with a cap: the smaller of a per-room-type maximum and a layout limit from
 * InteractLayoutSupplier. The bean and model versions follow the same steps but count different
 * groups: hand-up students for the bean, online students for the model.
 */
package com.drarotix.qun.activity.room.interact.util

import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.activity.room.supplier.InteractLayoutSupplier

object LimitUtils {

    /**
     * Double video is checked first, so a room that is both double video and audio live gets 3,
     * not 999.
     */
    private fun maxUserCountOfBean(enterClassBean: EnterClassBean): Int {
        return when {
            enterClassBean.isDoubleVideo -> 3
            enterClassBean.isAudioLive() -> 999
            else -> 59
        }
    }

    /**
     * Keyed on isDoubleVideo, like the layout choice in hasFreeSlotForModel.
     */
    private fun maxUserCountOfModel(enterClassModel: EnterClassModel): Int {
        return when {
            enterClassModel.isDoubleVideo() -> 3
            enterClassModel.isAudioLive() -> 999
            else -> 59
        }
    }

    @JvmStatic
    fun EnterClassBean.hasFreeSlotForBean(): Boolean {
        val count = InteractApplySupplier.countHandUpStudents(host)
        val maxUserCount = isDoubleVideo.let {
            if (it)  InteractLayoutSupplier.layoutValue else InteractLayoutSupplier.defaultValue
        }.let {
            // Example: in a double video room with a layoutValue of 4, the cap is min(3, 4) = 3,
            // so two hand-up students still leave a free slot and three do not.
            maxUserCountOfBean(this).coerceAtMost(it)
        }

        return count < maxUserCount
    }

    fun EnterClassModel.hasFreeSlotForModel(): Boolean {
        val count = InteractApplySupplier.countOnlineStudents(host)
        val maxUserCount = isDoubleVideo().let {
            if (it)  InteractLayoutSupplier.layoutValue else InteractLayoutSupplier.defaultValue
        }.let {
            maxUserCountOfModel(this).coerceAtMost(it)
        }

        return count < maxUserCount
    }
}
