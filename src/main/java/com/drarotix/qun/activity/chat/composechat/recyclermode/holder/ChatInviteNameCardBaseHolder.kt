package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.view.AsyncImageView

/**
 * Invite card (type 16): its icon and text come from the card extras "4" and "5"; taps and long
 * presses are bound as on the course cards.
 */
open class ChatInviteNameCardBaseHolder(v: View) : ChatCourseNameCardBaseHolder(v) {
    private var inviteIcon: AsyncImageView? = null
    private var inviteText: TextView? = null

    override fun findViews() {
        super.findViews()
        inviteIcon = itemView.findViewById(R.id.aiv_icon)
        inviteText = itemView.findViewById(R.id.tv_middle)
    }

    override fun bindData(count: Int, data: ChatData) {
        data.extras?.let { extras ->
            inviteIcon?.setPicture(extras["4"] as String?)
            inviteText?.text = extras["5"] as CharSequence?
        }
        super.bindData(count, data)
    }
}
