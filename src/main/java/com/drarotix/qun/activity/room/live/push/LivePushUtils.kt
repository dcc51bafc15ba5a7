/*
 * Shows a push's message as a toast, but only to the signed-in user the push names.
 */
package com.drarotix.qun.activity.room.live.push

import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.ToastUtil
import org.json.JSONObject

object LivePushUtils {
    fun showPushMessage(push: JSONObject) {
        // A push whose msg_uid differs from the current uid is dropped; a missing msg_uid reads as
        // 0.
        if (OnlineData.getUid() != push.optLong("msg_uid")) return
        val msg = push.optString("msg")
        if (msg.isNotEmpty()) {
            ToastUtil.show(msg)
        }
    }
}
