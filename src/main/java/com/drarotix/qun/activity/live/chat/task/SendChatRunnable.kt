/*
 * Posts one live-chat message to the add_msg endpoint on whichever thread runs it, and reports the
 * server reply to an optional listener. run builds a key, claims it in a set shared by all
 * instances so an identical message for the same chapter already in flight is dropped, then fills
 * form params by message kind and sends the request. handleResult parses the reply and calls
 * onSent or onSendFailed, and only then is the key released. Access to the shared set is guarded
 * by synchronizing on the set itself.
 */
package com.drarotix.qun.activity.live.chat.task

import android.util.Log
import androidx.collection.ArraySet
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.live.model.ChatAttachmentData
import com.drarotix.qun.activity.live.model.ChatBaseData
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.controller.WeiBoData
import com.drarotix.qun.engine.online.DeviceUuidUtils
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONException
import org.json.JSONObject

class SendChatRunnable(
    private val isReplay: Boolean,
    private val qunId: String,
    private val courseId: String,
    private val chapterId: String,
    private val token: String,
    private val chat: ChatBaseData,
    private val listener: ILiveChatSent?
) : Runnable {
    /**
     * Callbacks run on the sending thread, before the pending key is released.
     */
    interface ILiveChatSent {
        fun onSent(msgObj: JSONObject, chat: ChatBaseData)
        fun onSendFailed(code: Int, msg: String, chat: ChatBaseData)
    }

    // Key used to skip a message that is already being sent
    private fun createKey(): String {
        // For chapterId "7" and content "hi" the key is "7,hi", so a second identical text in that
        // chapter is skipped while the first is pending; in replay realReplayMs 1500 gives
        // "7,hi,1500".
        val sb = StringBuilder()
        sb.append(chapterId)
        sb.append(",")
        sb.append(chat.content)
        if (isReplay) {
            sb.append(",")
            sb.append(chat.realReplayMs)
        }
        return sb.toString()
    }

    private fun notify(msgObj: JSONObject) {
        listener?.onSent(msgObj, chat)
    }

    /**
     * Returns the server errcode, or -99 when the reply is empty, fails to parse or has no
     * errcode; a success reply without a "message" object fires no callback.
     */
    fun handleResult(str: String?): Int {
        var errcode = -99
        try {
            if (T.isNotEmpty(str)) {
                val mainObj = JSONObject(str!!)
                errcode = mainObj.optInt("errcode", -99)
                if (errcode == 0) {
                    val msgObj = SJ.getJSONObject(mainObj, "message")
                    if (msgObj != null) {
                        notify(msgObj)
                    }
                } else {
                    // Set before onSendFailed so the listener already sees state 2.
                    chat.commitedState = 2
                    if (listener != null) {
                        val msg = SJ.optString(mainObj, "msg")
                        listener.onSendFailed(errcode, msg, chat)
                    }
                }
            }
        } catch (e: NullPointerException) {
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return errcode
    }

    override fun run() {
        val key = createKey()
        // The check and the add sit in one lock so two threads with the same key cannot both pass.
        synchronized(pendingKeys) {
            if (pendingKeys.contains(key)) {
                logDebug(" run skip $key")
                return
            }
            pendingKeys.add(key)
        }
        val params: MutableMap<String, String> = HashMap()
        params["qid"] = qunId
        params["course_id"] = courseId
        params["chapter_id"] = chapterId
        params["token"] = token
        params["uuid"] = DeviceUuidUtils.getDeviceUuid(Xnw.getApp())
        if (isReplay) {
            // Only replay messages carry a playback position.
            params["msec"] = chat.realReplayMs.toString()
        }
        // chat is a val, so the type checks smart-cast it for questId; exam and attachment kinds
        // send no content text.
        if (chat is ChatExamData) {
            params["content_type"] = "test"
            params["question_id"] = chat.questId.toString()
        } else if (chat is ChatAttachmentData) {
            params["content_type"] = "attachment"
            params["atts_info"] = "[]"
        } else {
            params["content_type"] = "normal"
            params["content"] = chat.content
        }
        val url = "/v1/live/add_msg"
        // The response string is returned to this thread and handed straight to handleResult.
        val result = WeiBoData.sendRequestWithParams(
            OnlineData.getUid().toString(),
            url,
            params
        )
        handleResult(result)
        synchronized(pendingKeys) { pendingKeys.remove(key) }
    }

    companion object {
        /**
         * Static, so duplicates are detected across every SendChatRunnable instance.
         */
        private val pendingKeys = ArraySet<String>()
        fun logDebug(str: String) {
            Log.d("add_msg", str)
            SdLogUtils.writeLog(
                "/v1/live/add_msg",
                """$str
"""
            )
        }
    }
}
