/*
 * Binds a chat card message whose text and picture come from the ChatData extras map, choosing the
 * keys by data.type (14 or 15). findViews caches the card views and applies font scaling. bindData
 * fills the card, then hands over to ChatFrameBaseHolder.bindData for the avatar, name and
 * send-failure parts. Every clickable part of the card gets the same ChatData tag and the
 * adapter's cardCourseListener, so one listener serves all of them, while the long-press menu is
 * attached only to the outer container.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentDataSource
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.view.AsyncImageView
import java.util.Locale

open class ChatCourseNameCardBaseHolder(v: View) : ChatFrameBaseHolder(v) {
    private var layoutCardBottom: LinearLayout? = null
    private var layoutUserName: LinearLayout? = null
    private var layoutQunIcon: FrameLayout? = null
    private var layoutNameCard: RelativeLayout? = null
    private var tvTop: TextView? = null
    private var aivIcon: AsyncImageView? = null
    private var rlNameCardContainer: RelativeLayout? = null
    private var tvCardType: TextView? = null
    private var tvBottom: TextView? = null
    private var tvMiddle: TextView? = null

    /**
     * When extras is null, or the type is neither 14 nor 15, no text or picture is changed. The
     * click and long-click wiring below still runs in every case.
     */
    private fun bindCourseContent(data: ChatData, count: Int) {
        data.extras?.let { extras ->
            when (data.type) {
                14 -> {
                    tvTop?.text = extras["course_name"] as CharSequence?
                    val teacher = extras["teacher_name"] as String?
                    if (ValueUtil.isNotEmpty(teacher)) {
                        // Example: a teacher_name of "abc" puts the title string followed directly
                        // by "abc" in tvMiddle; the format adds no separator.
                        val title = itemView.context.getString(R.string.str_title_teacher)
                        tvMiddle?.visibility = View.VISIBLE
                        tvMiddle?.text = String.format(
                            Locale.getDefault(), "%s%s",
                            title, teacher
                        )
                    } else {
                        // Hidden explicitly because holders are recycled; otherwise a middle line
                        // from an earlier message could stay visible.
                        tvMiddle?.visibility = View.GONE
                    }
                    tvBottom?.text = extras["class_name"] as CharSequence?
                    aivIcon?.setPicture(extras["cover"] as String?)
                }
                // Type 15 always shows tvMiddle, which holds the duration.
                15 -> {
                    tvTop?.text = extras["name"] as CharSequence?
                    tvMiddle?.visibility = View.VISIBLE
                    tvMiddle?.text = extras["duration"] as CharSequence?
                    tvBottom?.text = extras["address"] as CharSequence?
                    aivIcon?.setPicture(extras["poster"] as String?)
                }
                else -> {}
            }
        }
        // If the data source, its chatEntityData or adapterEntity is null, l is null, and each
        // setOnClickListener call below removes any listener the recycled view had.
        val fragment = dataSource
        val adapterEntity =
            fragment?.chatEntityData?.adapterEntity
        val l = adapterEntity?.cardCourseListener
        // Each view is tagged with the bound ChatData under R.id.decode, so the shared listener
        // receives a view that carries the current message.
        rlNameCardContainer?.setTag(R.id.decode, data)
        rlNameCardContainer?.setOnClickListener(l)
        layoutNameCard?.setTag(R.id.decode, data)
        layoutNameCard?.setOnClickListener(l)
        layoutQunIcon?.setTag(R.id.decode, data)
        layoutQunIcon?.setOnClickListener(l)
        layoutUserName?.setTag(R.id.decode, data)
        layoutUserName?.setOnClickListener(l)
        layoutCardBottom?.setTag(R.id.decode, data)
        layoutCardBottom?.setOnClickListener(l)
        // Only rlNameCardContainer gets the long-press menu; count is passed through unchanged.
        dataSource?.longMenuUtils?.bindLongClick(rlNameCardContainer, data, count)
    }

    override fun findViews() {
        super.findViews()
        aivIcon = itemView.findViewById(R.id.aiv_icon)
        tvTop = itemView.findViewById(R.id.tv_top)
        layoutNameCard = itemView.findViewById(R.id.rl_msg_show_name_card)
        layoutQunIcon = itemView.findViewById(R.id.fl_qun_icon)
        layoutUserName = itemView.findViewById(R.id.ll_user_name)
        layoutCardBottom = itemView.findViewById(R.id.ll_card_bottom)
        rlNameCardContainer = itemView.findViewById(R.id.rl_name_card_container)
        tvMiddle = itemView.findViewById(R.id.tv_middle)
        tvBottom = itemView.findViewById(R.id.tv_bottom)
        tvCardType = itemView.findViewById(R.id.tv_card_type)
        BaseActivityUtils.applyFontScale(tvTop, null)
        BaseActivityUtils.applyFontScale(tvMiddle, null)
        BaseActivityUtils.applyFontScale(tvBottom, null)
        BaseActivityUtils.applyFontScale(tvCardType, null)
    }

    override fun setDataSource(dataSource: IChatFragmentDataSource?) {
        super.setDataSource(dataSource)
    }

    /**
     * Card content is bound first, then the frame's avatar, name and failure state through super.
     */
    override fun bindData(count: Int, data: ChatData) {
        bindCourseContent(data, count)
        super.bindData(count, data)
    }
}
