/*
 * Forwards a chat message to the class host by posting it to the add_msg endpoint with the course,
 * chapter, token and host uid from EnterClassModel. The content parameters depend on the message's
 * runtime subclass, and photos carry a single image_info entry. A pending flag is raised before
 * the request and lowered by the shared listener on success or failure, so isPending reports
 * whether a request is still in flight. The companion's cloneByType makes a copy of the matching
 * subclass from a message's numeric type.
 */
package com.drarotix.qun.activity.live.chat.control.longmenu

import android.app.Activity
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.ChatAnswerData
import com.drarotix.qun.activity.live.model.ChatAttachmentData
import com.drarotix.qun.activity.live.model.ChatBaseData
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.ChatPhotoData
import com.drarotix.qun.activity.live.model.ChatPhotoThemeEmotionData
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import org.json.JSONObject

/**
 * 长按菜单项 - 向老师转达
 */
class TransmitToMasterMgr {
    /**
     * Set by sendToMaster and cleared only by the workflow listener's callbacks.
     */
    private var pending = false

    private val workflowListener = object : OnWorkflowListener() {

        // Failure handling is left to the base listener; only the pending flag is reset here, and
        // no success toast is shown.
        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            super.onFailedInUiThread(json, errCode, errMsg)
            pending = false
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            ToastUtil.show(R.string.transmit_to_master_success)
            pending = false
        }
    }

    fun sendToMaster(activity: Activity, model: EnterClassModel, chat: ChatBaseData) {
        val builder = ApiEnqueue.Builder("/v1/live/add_msg")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        builder.addLong("suid", model.host.uid)
        // Messages that match none of these checks, answers included, are sent as normal text
        // using their content.
        if (chat is ChatPhotoData) {
            appendPhotoParams(chat, builder)
        } else if (chat is ChatExamData) {
            builder.addString("content_type", "test")
            builder.addString("question_id", chat.questId.toString())
        } else if (chat is ChatAttachmentData) {
            builder.addString("content_type", "attachment")
            // Attachments are sent with an empty atts_info array, so no attachment details go with
            // the request.
            builder.addString("atts_info", "[]")
        } else {
            builder.addString("content_type", "normal")
            builder.addString("content", chat.content)
        }
        // sendToMaster does not check this flag itself, so a second call while one is pending
        // sends another request.
        pending = true
        ApiWorkflow.request(activity, builder, workflowListener, false)
    }

    /**
     * Type 20 photos are sent as emotion with their non-empty content as text; every other photo
     * is sent as image.
     */
    private fun appendPhotoParams(data: ChatPhotoData, builder: ApiEnqueue.Builder) {
        if (data.type == 20) {
            builder.addString("content_type", "emotion")
            if (T.isNotEmpty(data.content)) {
                builder.addString("content", data.content)
            }
        } else {
            builder.addString("content_type", "image")
        }

        // Only index 0 is filled, so exactly one image is forwarded, with its original file id and
        // its large, medium and small picture ids.
        builder.addString("image_info[0][origin]", data.getFileid().toString())
        builder.addString("image_info[0][big]", data.getIdLargePic().toString())
        builder.addString("image_info[0][medium]", data.getIdMiddlePic().toString())
        builder.addString("image_info[0][small]", data.getIdSmallPic().toString())

        // Filename fallback: for type 20 the content wins, then fileName, then empty; e.g. an
        // emotion with empty content and fileName "a.gif" sends "a.gif". Other photos use fileName
        // or empty.
        if (data.type == 20) {
            if (T.isNotEmpty(data.content)) {
                builder.addString("image_info[0][filename]", "" + data.content)
            } else if (T.isNotEmpty(data.fileName)) {
                builder.addString("image_info[0][filename]", "" + data.fileName)
            } else {
                builder.addString("image_info[0][filename]", "")
            }
        } else {
            if (T.isNotEmpty(data.fileName)) {
                builder.addString("image_info[0][filename]", "" + data.fileName)
            } else {
                builder.addString("image_info[0][filename]", "")
            }
        }
        builder.addString("image_info[0][filesize]", data.fileSize.toString())
        builder.addString("image_info[0][wxh]", "" + data.picWxh)
    }

    fun isPending(): Boolean {
        return pending
    }

    companion object {

        /**
         * Maps type codes 1, 2, 3, 4, 7 and 20 to fresh instances filled by the matching copy
         * helper and returns null for any other code. Type 20 creates a ChatPhotoThemeEmotionData
         * but fills it with ChatPhotoData.copy.
         */
        fun cloneByType(src: ChatBaseData): ChatBaseData? {
            var chat: ChatBaseData? = null
            when (src.type) {

                4 -> {
                    chat = ChatAnswerData()
                    ChatAnswerData.copy(src, chat)
                }

                3 -> {
                    chat = ChatAttachmentData()
                    ChatAttachmentData.copy(src, chat)
                }

                1 -> {
                    chat = ChatBaseData()
                    ChatBaseData.copy(src, chat)
                }

                7 -> {
                    chat = ChatPhotoData()
                    ChatPhotoData.copy(src, chat)
                }

                20 -> {
                    chat = ChatPhotoThemeEmotionData()
                    ChatPhotoData.copy(src, chat)
                }

                2 -> {
                    chat = ChatExamData()
                    ChatExamData.copy(src, chat)
                }
            }
            return chat
        }

    }
}
