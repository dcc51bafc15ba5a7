/*
 * Loads the room setting that says whether reward messages are hidden in chat. requestRoomSetting
 * sends the qid, course, chapter and token to the room setting endpoint, but only when the page
 * context is an Activity. On success with a non-empty setting object, it sets
 * RoomChatSetSupplier.isNotShowReward and notifies the callback. Error 10000 marks the setting as
 * loaded without notifying.
 */
package com.drarotix.qun.activity.live.chat.control

import android.app.Activity
import com.drarotix.qun.activity.live.model.LiveChatPageEntity
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

/**
 * 是否关闭奖励信息
 */
class LiveChatShowRewardTaskMgr(
    private val entity: LiveChatPageEntity

) {

    //是否加载了设置数据
    var isSettingLoaded = false

    private var callBack: CallBack? = null

    private val listener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, errno: Int, errMsg: String) {
            if (errno == 10000) {
                isSettingLoaded = true
            }
        }

        override fun onSuccessInUiThread(json: JSONObject) {

            // 不展示奖励信息
            SJ.optJSONObject(json, "setting").apply {
                if (T.isNonEmptyJsonObject(this)) {
                    isSettingLoaded = true
                    // Only the value 1 hides rewards. A missing key defaults to 0, which shows
                    // them.
                    RoomChatSetSupplier.isNotShowReward = SJ.optInt(this, "disable_chat_display", 0) == 1
                    callBack?.onSettingLoaded()
                }
            }
        }
    }

    fun requestRoomSetting() {
        if (entity.context !is Activity) return

        ApiEnqueue.Builder("/v1/live/room_setting_info")
            .addParam("qid", entity.getModel().qunId)
            .addParam("course_id", entity.getModel().courseId)
            .addParam("chapter_id", entity.getModel().chapterId)
            .addStringParam("token", entity.getModel().token)
            .run {
                ApiWorkflow.request(
                    entity.context as Activity, this, listener,
                    false, false, false
                )
            }
    }

    /**
     * The callback can be set after the request is sent, because it is read only when the response
     * arrives.
     */
    fun setCallBack(callBack: CallBack?) {
        this.callBack = callBack
    }


    interface CallBack {
        fun onSettingLoaded()
    }

}
