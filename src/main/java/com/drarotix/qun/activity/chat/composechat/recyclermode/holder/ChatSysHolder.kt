/*
 * Binds a plain system-message row: a formatted send time and a text line, where the current
 * user's own recalled messages show a fixed string resource instead of content.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.TimeUtil

open class ChatSysHolder(v: View) : ChatBaseHolder(v) {

    override fun findViews() {
        super.findViews()
    }

    /**
     * Does not call super.bindData; all shown state is set here.
     */
    override fun bindData(i: Int, data: ChatData) {
        var time: String

        time = TimeUtil.formatSysTime(data.sendTime)
        // A single space from formatSysTime means there is no time to show, so the view is hidden.
        if (" " != time) {
            sendTime?.text = time
            sendTime?.visibility = View.VISIBLE
        } else {
            sendTime?.visibility = View.GONE
        }

        var content: String = data.content ?: ""

        if ("recall" == data.contentType && data.sendGid == AppUtils.getLoginUid()) {
            content = itemView.context.resources.getString(R.string.recall_a_msg)
        }

        msgText?.text = content

        msgId = data.srvId
    }
}
