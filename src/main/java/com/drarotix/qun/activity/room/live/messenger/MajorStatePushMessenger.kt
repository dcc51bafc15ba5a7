/*
 * Handles push lifecycle callbacks by writing the shared live status held in LiveStatusSupplier
 * and adjusting the room screen. startPush checks the room's interact state first: when it is not
 * active, the activity is closed and nothing else changes. Otherwise the status is marked started
 * and the enter-tips popup is dismissed, while stopPush marks the status paused.
 */
package com.drarotix.qun.activity.room.live.messenger

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.LiveEnterTips
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.live.push.IPushAction
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier

class MajorStatePushMessenger(
    private val activity: BaseActivity,
    private val model: EnterClassModel,
    private val liveEnterTips: LiveEnterTips,
) : IPushAction {

    override fun startPush() {
        // 非互动状态下直接关闭页面，否则标记开始并关闭进入提示
        if (!RoomInteractStateSupplier.isActiveState()) {
            activity.finish()
            return
        }
        LiveStatusSupplier.setStatusStarted()
        liveEnterTips.dismissPopup()
    }

    override fun pausePush() {
        LiveStatusSupplier.setStatusStarted()
    }

    override fun resumePush() {

    }

    override fun stopPush() {
        LiveStatusSupplier.setStatusPaused()
    }

}
