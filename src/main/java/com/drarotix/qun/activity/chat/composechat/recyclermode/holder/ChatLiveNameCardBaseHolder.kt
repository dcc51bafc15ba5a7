package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.view.AsyncImageView
import java.util.Locale

/**
 * Live course card (type 17): course name, the teacher line (hidden without a teacher) and the
 * cover come from the card extras; taps and long presses are bound as on the course cards.
 */
open class ChatLiveNameCardBaseHolder(v: View) : ChatCourseNameCardBaseHolder(v) {
    private var coverIcon: AsyncImageView? = null
    private var topText: TextView? = null
    private var middleText: TextView? = null

    override fun findViews() {
        super.findViews()
        coverIcon = itemView.findViewById(R.id.aiv_icon)
        topText = itemView.findViewById(R.id.tv_top)
        middleText = itemView.findViewById(R.id.tv_middle)
    }

    override fun bindData(count: Int, data: ChatData) {
        data.extras?.let { extras ->
            topText?.text = extras["course_name"] as CharSequence?
            val teacher = extras["teacher_name"] as String?
            if (!teacher.isNullOrEmpty()) {
                middleText?.visibility = View.VISIBLE
                middleText?.text = String.format(
                    Locale.getDefault(), itemView.context.getString(R.string.zjls_str), teacher
                )
            } else {
                middleText?.visibility = View.GONE
            }
            coverIcon?.setPicture(extras["cover"] as String?)
        }
        super.bindData(count, data)
    }
}
