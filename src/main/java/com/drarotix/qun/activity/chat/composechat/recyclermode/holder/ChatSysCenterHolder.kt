/*
 * Binds a centered system-message row in a chat list: a send time plus a card split into top,
 * middle and bottom sections. bindData refreshes the time on every call. For ChatSystemData with
 * subType 210, each section is shown only when its fields have content. For any other subType,
 * only the raw content appears, in the top section. Binding reaches the views through nullable
 * fields filled in findViews, so before that, or where an id is missing from the layout, every
 * step on that view does nothing.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentDataSource
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemData
import com.drarotix.qun.activity.chat.utils.ItemMiddleInnerViewUtil
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ValueUtil

open class ChatSysCenterHolder(v: View) : ChatBaseHolder(v) {

    /**
     * Root of the card; it receives the click listener from setDataSource and the jump tags
     * written during binding.
     */
    private var centerLayout: LinearLayout? = null
    private var topLayout: RelativeLayout? = null
    private var middleLayout: RelativeLayout? = null
    private var bottomLayout: RelativeLayout? = null
    private var middleInnerLayout: LinearLayout? = null

    private var topTitle: TextView? = null
    private var topUnknownContent: TextView? = null
    private var topRight: TextView? = null
    private var topTime: TextView? = null

    private var middleTitle: TextView? = null
    private var middleSubTitle: TextView? = null

    private var bottomTitle: TextView? = null

    override fun findViews() {
        super.findViews()

        // Each lookup is cast to a nullable type, so an id absent from the layout leaves the field
        // null and later binding skips that view, while a view of another type would throw
        // ClassCastException.
        centerLayout = itemView.findViewById<View>(R.id.ll_item_chat_class_center) as LinearLayout?

        topLayout = itemView.findViewById<View>(R.id.rl_top_layout) as RelativeLayout?
        middleLayout = itemView.findViewById<View>(R.id.rl_middle_layout) as RelativeLayout?
        bottomLayout = itemView.findViewById<View>(R.id.rl_bottom_layout) as RelativeLayout?

        middleInnerLayout = itemView.findViewById<View>(R.id.ll_middle_inner_layout) as LinearLayout?

        topTitle = itemView.findViewById<View>(R.id.tv_top_title) as TextView?
        topUnknownContent = itemView.findViewById<View>(R.id.tv_top_unknown_content) as TextView?
        topRight = itemView.findViewById<View>(R.id.tv_top_right) as TextView?
        topTime = itemView.findViewById<View>(R.id.tv_top_time) as TextView?

        middleTitle = itemView.findViewById<View>(R.id.tv_middle_title) as TextView?
        middleSubTitle = itemView.findViewById<View>(R.id.tv_middle_sub_title) as TextView?

        bottomTitle = itemView.findViewById<View>(R.id.tv_bottom_title) as TextView?

        BaseActivityUtils.applyFontScale(sendTime, null)
        BaseActivityUtils.applyFontScale(topTitle, null)
        BaseActivityUtils.applyFontScale(topUnknownContent, null)
        BaseActivityUtils.applyFontScale(topRight, null)
        BaseActivityUtils.applyFontScale(middleTitle, null)
        BaseActivityUtils.applyFontScale(middleSubTitle, null)
        BaseActivityUtils.applyFontScale(middleInnerLayout, null)
        BaseActivityUtils.applyFontScale(bottomTitle, null)
    }

    override fun setDataSource(dataSource: IChatFragmentDataSource?) {
        super.setDataSource(dataSource)

        // Walks dataSource, chatEntityData and adapterEntity to the listener; if any link is null,
        // null is passed and centerLayout is left with no click listener.
        val entity = this.dataSource?.chatEntityData
        val adapter = entity?.adapterEntity
        val clickListener = adapter?.clickListener
        centerLayout?.setOnClickListener(clickListener)
    }

    override fun bindData(position: Int, data: ChatData) {
        super.bindData(position, data)

        bindTime(data)

        // Only ChatSystemData gets section binding; for other ChatData types just the time is
        // refreshed and the sections keep whatever state this view last had.
        if (data is ChatSystemData) {
            // Only subType 210 takes the structured top, middle and bottom layout; every other
            // value, for example 0, falls back to showing content as plain text.
            if (data.subType == 210) {
                bindCenterData(data)
            } else {
                bindUnknownContent(data)
            }
        }
    }

    /**
     * Shows content alone: the top section is visible with only the plain-text view, the middle
     * and bottom sections are hidden, and the jump tag is cleared so a value left by an earlier
     * item on this recycled view does not remain.
     */
    private fun bindUnknownContent(data: ChatSystemData?) {
        topLayout?.visibility = View.VISIBLE
        middleLayout?.visibility = View.GONE
        bottomLayout?.visibility = View.GONE

        topUnknownContent?.visibility = View.VISIBLE
        topTitle?.visibility = View.GONE

        topUnknownContent?.text = data?.content
        topTime?.visibility = View.GONE
        topRight?.visibility = View.GONE

        centerLayout?.setTag(R.id.launch_product_query, "")
    }

    private fun bindTime(data: ChatData?) {
        sendTime?.visibility = View.VISIBLE
        // A null data falls back to time 0 before formatting.
        sendTime?.text = TimeUtil.formatChatTime(data?.sendTime ?: 0)
    }

    private fun bindCenterData(data: ChatSystemData?) {
        bindContent(data)
    }

    /**
     * Decides each section on its own, so a card can show any mix of the three; every hide branch
     * matters because a recycled view may still show a section from a previous item.
     */
    private fun bindContent(data: ChatSystemData?) {
        if (hasTopContent(data)) {
            topLayout?.visibility = View.VISIBLE
            bindTop(data)
        } else {
            topLayout?.visibility = View.GONE
        }
        if (hasMiddleContent(data)) {
            middleLayout?.visibility = View.VISIBLE
            bindMiddle(data)
        } else {
            middleLayout?.visibility = View.GONE
        }
        if (isJumpable(data)) {
            bottomLayout?.visibility = View.VISIBLE
            setJumpTag(data)
        } else {
            // Clearing the tag under this key to an empty string stops a recycled view from
            // keeping the jump marker of an earlier item.
            centerLayout?.setTag(R.id.launch_product_query, "")
            bottomLayout?.visibility = View.GONE
        }
    }

    /**
     * True when subtitle is one of the listed keys, for example "course"; for any other value,
     * such as "other" or an empty subtitle, the result depends only on shareRemarkContent having
     * isShareRemark set to true, with a null shareRemarkContent counting as false.
     */
    private fun isJumpable(data: ChatSystemData?): Boolean {
        if (ValueUtil.isNotEmpty(data?.subtitle)) {
            when (data?.subtitle ?: "") {
                "activity",
                "course",
                "course_chapter",
                "course_unit",
                "quan_delivery",
                "quan_lose",
                "send_study_report",
                "series_course",
                "trial",
                "comment",
                "unit_buy_remind" -> return true
            }
        }

        val shareContent = data?.shareRemarkContent ?: null
        return shareContent?.isShareRemark == true
    }

    /**
     * Marks the card as a jump target and stores the whole data object as the view's plain tag, so
     * code handling the click can reach the item from the view.
     */
    private fun setJumpTag(data: ChatSystemData?) {
        centerLayout?.setTag(R.id.launch_product_query, "jump_course_or_activity_detail")
        centerLayout?.tag = data
    }

    /**
     * The top section appears if any one of sysName, sysIcon or sysAction is non-empty; bindTop
     * then shows the title view even when sysName itself is empty, as blank text.
     */
    private fun hasTopContent(data: ChatSystemData?): Boolean {
        return ValueUtil.isNotEmpty(data?.sysName)
                || ValueUtil.isNotEmpty(data?.sysIcon)
                || ValueUtil.isNotEmpty(data?.sysAction)
    }

    /**
     * sysTag alone does not count: with sysExtra empty and middleList empty, the middle section
     * stays hidden and sysTag is never shown.
     */
    private fun hasMiddleContent(data: ChatSystemData?): Boolean {
        return ValueUtil.isNotEmpty(data?.sysExtra)
                || ValueUtil.isNonEmptyArrayList(data?.middleList)
    }

    private fun bindTop(data: ChatSystemData?) {
        topTitle?.visibility = View.VISIBLE
        topUnknownContent?.visibility = View.GONE
        topTitle?.text = data?.sysName ?: ""
        // sysIcon is written as text into topTime, and only for items without a share remark; with
        // one, topTime is hidden even when sysIcon is set.
        if (ValueUtil.isNotEmpty(data?.sysIcon) && data?.hasShareRemark() != true) {
            topTime?.visibility = View.VISIBLE
            topTime?.text = data?.sysIcon
        } else {
            topTime?.visibility = View.GONE
        }
        if (ValueUtil.isNotEmpty(data?.sysAction)) {
            topRight?.visibility = View.VISIBLE
            topRight?.text = data?.sysAction
        } else {
            topRight?.visibility = View.GONE
        }
    }

    private fun bindMiddle(data: ChatSystemData?) {
        if (ValueUtil.isNotEmpty(data?.sysExtra)) {
            middleTitle?.visibility = View.VISIBLE
            middleTitle?.text = data?.sysExtra
        } else {
            middleTitle?.visibility = View.GONE
        }
        if (ValueUtil.isNotEmpty(data?.sysTag)) {
            middleSubTitle?.visibility = View.VISIBLE
            middleSubTitle?.text = data?.sysTag
        } else {
            middleSubTitle?.visibility = View.GONE
        }
        // The inner layout is handed to ItemMiddleInnerViewUtil on every middle bind, whether or
        // not middleTitle or middleSubTitle are shown.
        ItemMiddleInnerViewUtil.updateMiddleInnerView(data, middleInnerLayout)
    }
}
