/*
 * Works out a live position for an activity. It first asks the activity's IGetLivePosition
 * provider. If that is missing, it falls back to the current online time minus the IGetLiveModel
 * model's startTime.
 */
package com.drarotix.qun.activity.room.replay.utils

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.engine.online.OnlineData

object LivePositionUtils {
    fun computeLivePosition(activity: BaseActivity): Long {
        if (activity is IGetLivePosition) {
            val model = activity.getLivePositionProvider()
            if (model != null) return model.getLivePosition()
        }

        if (activity is IGetLiveModel) {
            val livePlatform = (activity as IGetLiveModel).getModel()
            return OnlineData.getCurrentTime() - livePlatform.startTime
        }
        // -1 means that neither source gave a position.
        return -1
    }
}
