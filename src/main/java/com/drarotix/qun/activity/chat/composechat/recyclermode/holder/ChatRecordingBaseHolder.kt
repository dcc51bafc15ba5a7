/*
 * Binds a recording-indicator row whose voice icon pulses with a looping alpha animation. The
 * animation is started only when the icon's tag is not already true, and the tag is set to true
 * right after starting, so later binds of the same recycled view leave the running animation
 * alone.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentDataSource
import com.drarotix.qun.activity.chat.model.chatdata.ChatData

open class ChatRecordingBaseHolder(v: View) : ChatFrameBaseHolder(v) {
    private var voiceIcon: ImageView? = null

    override fun findViews() {
        super.findViews()
        voiceIcon = itemView.findViewById(R.id.iv_msg_voice)
    }

    override fun setDataSource(dataSource: IChatFragmentDataSource?) {
        super.setDataSource(dataSource)
    }

    override fun bindData(position: Int, data: ChatData) {
        super.bindData(position, data)
        // the icon's tag marks that the loop animation is already running
        var isStartAnims = false
        // A missing or non-Boolean tag counts as not started.
        if (voiceIcon?.tag is Boolean) {
            isStartAnims = voiceIcon!!.tag as Boolean
        }
        if (!isStartAnims) {
            val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_alpha_loop)
            voiceIcon?.startAnimation(animation)
            voiceIcon?.tag = java.lang.Boolean.valueOf(true)
        }
    }
}
