/*
 * Binds a shared system card that also shows who posted it. bindData sets the time, then
 * bindSharedCommon fills the sender name, avatar and long-press menu, and then any ChatSystemData
 * is laid out into top, middle and bottom sections. Unlike the centered holder, there is no
 * subType check, so every ChatSystemData gets the structured layout. Card and avatar clicks use
 * listeners taken from the adapter through the data source, while per-item values travel in view
 * tags set on each bind. Views are nullable fields filled in findViews, and a missing one turns
 * every step on it into a no-op.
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
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ValueUtil

open class ChatSysSharedBaseHolder(v: View) : ChatFrameBaseHolder(v) {

    /**
     * Card root; it receives the click listener, the long-press binding and the jump tags.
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

        // A missing id leaves the field null, so binding skips that view; a view of a different
        // type would throw ClassCastException.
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

        // If dataSource, chatEntityData or adapterEntity is null, null is passed on and
        // centerLayout ends up with no click listener.
        val entity = this.dataSource?.chatEntityData
        val adapter = entity?.adapterEntity

        val clickListener = adapter?.clickListener
        centerLayout?.setOnClickListener(clickListener)
    }

    override fun bindData(count: Int, data: ChatData) {
        super.bindData(count, data)

        bindTime(data)

        // Sender details are bound before the card body for every item, including data that is not
        // ChatSystemData.
        bindSharedCommon(data)

        // Every ChatSystemData is laid out as a card here, whatever its subType.
        if (data is ChatSystemData) {
            bindCenterData(data)
        }
    }

    /**
     * Not private, so other code can call it with any ChatData. The name is hidden for the current
     * user's own items and set to senderFullName, or blank, for others. The avatar and long-press
     * steps are skipped when their views or the data source are absent.
     */
    fun bindSharedCommon(data: ChatData?) {
        val username = this.usernameText
        username?.let {
            if (data?.sendGid == OnlineData.getCurrentUid()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = data?.senderFullName ?: ""
            }
        }

        this.userFace?.let {
            // A missing data or sendGid is passed as 0L.
            bindAvatar(data, data?.sendGid ?: 0L)
        }

        if (centerLayout != null && this.dataSource != null) {
            val chatDataLongMenu = this.dataSource?.longMenuUtils
            // The long-press handler from longMenuUtils gets the card, this item and the position
            // from getPosition.
            chatDataLongMenu?.bindLongClick(centerLayout, data, getPosition())
        }
    }

    /**
     * Picks the avatar image and wires its handlers. For the current user, the value comes from
     * getMyAccountInfo with the entity timestamp. For others in mode 2, it is sendIcon, the item
     * is tagged and long-press is enabled. For others in any other mode, it stays
     * commonData.displayName and no long-press listener is set here.
     */
    private fun bindAvatar(data: ChatData?, curId: Long) {
        val userFace = this.userFace
        userFace?.let {
            val dataSource = this.dataSource
            val entity = dataSource?.chatEntityData
            val adapter = entity?.adapterEntity
            // A missing entity gives mode 0 and timestamp 0, which take the non-2 branch for
            // others and pass 0 to getMyAccountInfo for the current user.
            val p = entity?.mode ?: 0
            val timestamp: Long = entity?.timestamp ?: 0

            val l = adapter?.longClickListener
            val c = adapter?.clickListener
            var sFace = adapter?.commonData?.displayName

            val mgr = adapter?.multiShareMgr
            if (curId == OnlineData.getCurrentUid()) {
                sFace = AppUtils.getMyAccountInfo(itemView.context, timestamp)
            } else {     // 其他人
                if (p == 2) {
                    sFace = data?.sendIcon
                    this.userFace?.setTag(R.id.auto_focus, "adapter_qun_left_usr_icon_long_click")
                    this.userFace?.setTag(R.id.decode_failed, data)
                    this.userFace?.setOnLongClickListener(l)
                }
            }

            // sFace can be null when the adapter chain or the chosen field is missing; the
            // user_default drawable is passed alongside it.
            this.userFace?.setImageUrl(sFace, R.drawable.user_default)

            // While multi-share selection is active the avatar has no click listener; otherwise
            // the sender id is tagged and the adapter's listener attached, so a change in
            // selection state shows on the next bind.
            if (mgr?.isSelecting == true) {
                this.userFace?.setOnClickListener(null)
            } else {
                this.userFace?.setTag(R.id.launch_product_query, "adapter_qun_left_usr_icon_click")
                this.userFace?.setTag(R.id.decode, data?.sendGid ?: 0L)
                this.userFace?.setOnClickListener(c)
            }
        }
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
     * Each section is decided on its own, and each hide branch matters because a recycled view may
     * still show a section from a previous item.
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
            // Resetting the tag to an empty string keeps a recycled card from carrying an earlier
            // item's jump marker.
            centerLayout?.setTag(R.id.launch_product_query, "")
            bottomLayout?.visibility = View.GONE
        }
    }

    /**
     * For example, subtitle "trial" returns true at once; subtitle "other" returns true only if
     * shareRemarkContent exists and has isShareRemark set to true.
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
     * Writes the jump marker under its key and the full item as the plain tag, so click handling
     * can read both from the card.
     */
    private fun setJumpTag(data: ChatSystemData?) {
        centerLayout?.setTag(R.id.launch_product_query, "jump_course_or_activity_detail")
        centerLayout?.tag = data
    }

    /**
     * Any one of the three fields being non-empty shows the top section; the title view is then
     * shown even when sysName is empty.
     */
    private fun hasTopContent(data: ChatSystemData?): Boolean {
        return ValueUtil.isNotEmpty(data?.sysName)
                || ValueUtil.isNotEmpty(data?.sysIcon)
                || ValueUtil.isNotEmpty(data?.sysAction)
    }

    /**
     * sysTag is not checked here, so with sysExtra and middleList both empty the middle section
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
        // sysIcon goes into topTime as text, and is hidden whenever the item has a share remark.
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
        // The inner layout is passed to ItemMiddleInnerViewUtil on every middle bind, whether or
        // not the titles above it are shown.
        ItemMiddleInnerViewUtil.updateMiddleInnerView(data, middleInnerLayout)
    }
}
