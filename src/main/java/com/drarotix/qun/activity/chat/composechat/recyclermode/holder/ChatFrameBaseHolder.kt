/*
 * Binds the parts that framed chat messages share: the sender avatar, the optional sender name
 * with the spacer above it, and the send-failure icon and tip. findViews caches these views and
 * scales their fonts. bindData runs the parent's binding, then bindAvatar, bindUsernameAndSpace
 * and the failure block. Each step compares data.sendGid with dataSource.chatEntityData.timestamp.
 * Only when they match does the avatar come from AppUtils.getMyAccountInfo, and only then can the
 * resend dialog be attached.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.TouchUtil
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.common.MyAlertDialog

open class ChatFrameBaseHolder(v: View) : ChatBaseHolder(v) {
    protected var usernameText: TextView? = null
    protected var sendFailIcon: ImageView? = null
        private set
    protected var sendFailTip: TextView? = null
        private set
    protected var userFace: AsyncImageView? = null
    private var spaceView: Space? = null
    /**
     * Spacer heights in pixels, converted once in findViews from 11dp and 13dp; the spacer is
     * taller when no sender name is shown.
     */
    private var spaceHeightWithName = 0
    private var spaceHeightWithoutName = 0

    override fun findViews() {
        super.findViews()
        usernameText = itemView.findViewById(R.id.msg_show_username)
        userFace = itemView.findViewById(R.id.msg_show_face)

        spaceView = itemView.findViewById(R.id.v_space)
        spaceHeightWithName = DensityUtil.dip2px(itemView.context, 11.0F)
        spaceHeightWithoutName = DensityUtil.dip2px(itemView.context, 13.0F)

        msgText = itemView.findViewById(R.id.msg_show_text)
        sendFailIcon = itemView.findViewById(R.id.iv_send_fail)
        sendFailTip = itemView.findViewById(R.id.tv_send_fail_tip)

        sendFailTip?.let { BaseActivityUtils.applyFontScale(it, null) }
        msgText?.let { BaseActivityUtils.applyFontScale(it, null) }
        sendFailIcon?.let { TouchUtil.applyTouchEffect(it) }
        usernameText?.let { BaseActivityUtils.applyFontScale(it, null) }
    }

    /**
     * Picks the avatar source in three cases. A sendGid that differs from the timestamp, with mode
     * not 2, uses commonData.displayName. A differing sendGid with mode 2 uses data.sendIcon and
     * also enables the long-press listener. An equal sendGid uses AppUtils.getMyAccountInfo.
     * R.drawable.user_default is passed as the default image.
     */
    private fun bindAvatar(data: ChatData) {
        if (userFace != null) {
            val fragment = dataSource

            val entity = fragment?.chatEntityData
            val adapterEntity = entity?.adapterEntity
            // With no entity, the timestamp defaults to 0, so a message whose sendGid is 0 takes
            // the equal branch.
            val sendGid = entity?.timestamp ?: 0L
            val chatFor = entity?.mode
            var icon: String? = null
            if (data.sendGid != sendGid) {
                if (chatFor == null || chatFor != 2) {
                    icon = adapterEntity?.commonData?.displayName
                } else {
                    icon = data.sendIcon
                    userFace?.setTag(R.id.auto_focus, "adapter_qun_left_usr_icon_long_click")
                    userFace?.setTag(R.id.decode_failed, data)
                    userFace?.setOnLongClickListener(adapterEntity?.longClickListener)
                }
            } else {
                val itemView = itemView
                icon = AppUtils.getMyAccountInfo(itemView.context, sendGid)
            }
            userFace?.setImageUrl(icon, R.drawable.user_default)

            val multiShareMgr = adapterEntity?.multiShareMgr
            // In selection mode the tap listener is cleared. Otherwise the sender's sendGid is
            // tagged under R.id.decode for clickListener.
            if (multiShareMgr?.isSelecting == true) {
                userFace?.setOnClickListener(null)
            } else {
                userFace?.setTag(R.id.launch_product_query, "adapter_qun_left_usr_icon_click")
                userFace?.setTag(R.id.decode, data.sendGid)
                userFace?.setOnClickListener(adapterEntity?.clickListener)
            }
        }
    }

    /**
     * Shows the sender name only when entity.isLoading is true and sendGid differs from the
     * timestamp. For example, with isLoading true and a timestamp of 7, sendGid 5 shows the name
     * above the shorter spacer, while sendGid 7 hides it and uses the taller spacer.
     */
    private fun bindUsernameAndSpace(data: ChatData) {
        val entity = dataSource?.chatEntityData
        val myTimeStamp = entity?.timestamp ?: 0L
        val isGroupChat = entity?.isLoading ?: false
        if (isGroupChat && data.sendGid != myTimeStamp) {
            spaceView?.visibility = View.VISIBLE
            var params =  spaceView?.layoutParams
            // Layout params are reassigned only when the height changes, and the else branch
            // returns early for the same reason. Setting layoutParams requests a new layout pass
            // on every bind.
            if (params == null || params.height != spaceHeightWithName) {
                params?.height = spaceHeightWithName
                spaceView?.layoutParams = params
            }
            usernameText?.visibility = View.VISIBLE
            usernameText?.text = data.getSenderFullName()
        } else {
            usernameText?.visibility = View.GONE
            spaceView?.visibility = View.VISIBLE
            val params =  spaceView?.layoutParams
            if (params != null && params.height == spaceHeightWithoutName) {
                return
            }
            params?.height = spaceHeightWithoutName
            spaceView?.layoutParams = params
        }
    }

    /**
     * The old listener is cleared first, so a recycled view never keeps a resend dialog for
     * another message. A new listener is set only when sendGid equals the timestamp, multiShareMgr
     * exists and it is not selecting.
     */
    fun bindSendFailListener(view: View?, chat: ChatData) {
        view?.let {v ->
            v.setOnClickListener(null)
            val fragment = dataSource
            val entity = fragment?.chatEntityData
            val adapterEntity = entity?.adapterEntity
            val timeStamp = entity?.timestamp ?: 0L
            if (timeStamp == chat.getSendGid()) {
                val multiShareMgr = adapterEntity?.multiShareMgr
                if (multiShareMgr == null) {
                    return
                }
                if (adapterEntity?.multiShareMgr?.isSelecting == true) {
                    return
                }
                // 重发消息 dialog
                v.setOnClickListener {
                    // The message is stored on adapterEntity.chatData at tap time. OK re-checks
                    // that field before calling resendMessage, which takes no message argument.
                    adapterEntity?.chatData = chat
                    MyAlertDialog.Builder(v.getContext())
                        .setTitle(R.string.message_prompt)
                        .setMessage(
                            ValueUtil.getStringById(R.string.XNW_ChatAdapter_6)
                        )
                        .setNegativeButton(R.string.str_cancel
                        ) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .setPositiveButton(R.string.str_ok
                        ) { dialog, _ ->
                            val chatData = adapterEntity?.chatData
                            if (chatData != null) {
                                val fragment = dataSource
                                fragment?.longMenuUtils?.resendMessage()
                                dialog.dismiss()
                            }
                        }
                        .create()
                        .show()
                }
            }
        }
    }

    override fun bindData(count: Int, data: ChatData) {
        super.bindData(count, data)
        bindAvatar(data)
        bindUsernameAndSpace(data)

        // 消息发送失败
        sendFailIcon?.let {
            // The tip's parent container, not the tip itself, is shown or hidden. Both values are
            // false or null when the tip view is missing or has no ViewGroup parent.
            val hasSendFailLayout = sendFailTip?.getParent() is ViewGroup
            val failTipLayout = sendFailTip?.getParent() as? ViewGroup
            // Only commitState 2 shows the icon and wires the resend dialog. For example, an
            // errcode of 5 then shows the container with errmsg as its text.
            if (data.commitState == 2) {
                sendFailIcon?.visibility = View.VISIBLE
                bindSendFailListener(sendFailIcon, data)
                // With a zero errcode the tip container is hidden.
                if (data.errcode != 0) {
                    val errmsg = data.errmsg
                    if (hasSendFailLayout) {
                        failTipLayout?.visibility = View.VISIBLE
                    }
                    sendFailTip?.text = errmsg
                } else if (hasSendFailLayout) {
                    failTipLayout?.visibility = View.GONE
                }
            } else {
                if (hasSendFailLayout) {
                    failTipLayout?.visibility = View.GONE
                }
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so the
                // surrounding views do not shift between states.
                sendFailIcon?.visibility = View.INVISIBLE
            }
        }
    }
}
