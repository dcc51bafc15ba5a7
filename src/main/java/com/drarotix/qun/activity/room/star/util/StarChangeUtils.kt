/*
 * Sends a StarBean change to the three places that keep star state: the account cache gets the new
 * total, EventBus subscribers get a StarCourseFlag, and RoomDataSupplier is updated for the course
 * and chapter.
 */
package com.drarotix.qun.activity.room.star.util

import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.room.model.StarBean
import com.drarotix.qun.activity.room.star.bean.StarCourseFlag
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.eventbus.EventBusUtils

class StarChangeUtils {
    companion object {

        @JvmStatic
        fun saveStarChange(bean: StarBean?, courseId: Long = 0, chapterId:Long = 0 ) {
            if (bean != null) {
                val xnw = Xnw.getInstance()
                CacheMyAccountInfo.setStarTotal(xnw!!, bean.totalStarValue)

                EventBusUtils.post(StarCourseFlag(courseId, chapterId, bean))
                RoomDataSupplier.updateStar( courseId, chapterId, bean )
            }
        }
    }
}
