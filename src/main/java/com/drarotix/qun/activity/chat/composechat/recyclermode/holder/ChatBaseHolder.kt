/*
 * Base RecyclerView holder for chat rows. findViews looks up shared views by id, setDataSource
 * stores the fragment data source, and bindData fills one ChatData at a position. bindStatus sets
 * send-time and history-tip visibility, upload progress and the sending picture, and it also
 * writes shared state into the adapter entity: the refreshing and uploading flags, selected ids
 * and the progress-view map. bindSelectState then shows or hides the multi-select overlay and
 * wires or clears the row's click tags. Views are set only in findViews, so before it runs
 * bindData updates only adapter-entity state.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.ChatMgr
import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentDataSource
import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentRecyclerViewDataSource
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TimeUtil

import java.util.Locale

/**
 * 聊天基类
 */
open class ChatBaseHolder(v:View) : RecyclerView.ViewHolder(v), IChatViewHolder {
    /**
     * Set only through setDataSource. While it is null, every adapter-entity update is skipped and
     * the fallbacks apply: timestamp 0, mode 1 and chat id 0.
     */
    protected var dataSource: IChatFragmentDataSource? = null
        private set
    private var position:Int = 0

    var msgText:TextView? = null
    private var data: ChatData? = null
    var historyTip: View? = null

    /// 发送时间
    var sendTime: TextView? = null

    private var sendingPic: ImageView? = null

    private var uploadProgress: ProgressBar? = null
    /// 进度条文字
    private var progressText: TextView? = null

    /**
     * Reset to 0 by findViews and by every bindStatus call, and set to the server id only when
     * commitState is 1.
     */
    var msgId: Long = 0

    protected var rootLayout: RelativeLayout? = null

    protected var systemMsgLayout: LinearLayout? = null

    protected var selectContent: FrameLayout? = null

    protected var selectIcon: ImageView? = null

    var selectMode = false


    /**
     * Any id missing from a subclass layout leaves its field null, and every later use is
     * null-guarded.
     */
    open fun findViews() {
        historyTip = itemView.findViewById(R.id.in_history_msg_tip)
        sendTime = itemView.findViewById(R.id.msg_show_sendtime)
        sendTime?.let {
            BaseActivityUtils.applyTextStyle(sendTime, null)
        }
        sendingPic = itemView.findViewById(R.id.iv_sending_pic)
        uploadProgress = itemView.findViewById(R.id.msg_upload_progress)


        progressText = itemView.findViewById(R.id.tv_msg_progress)
        rootLayout = itemView.findViewById(R.id.rl_root)
        systemMsgLayout = itemView.findViewById(R.id.ll_system_msg)
        msgText = itemView.findViewById(R.id.msg_show_text)

        selectContent = itemView.findViewById(R.id.fl_select_content)
        selectIcon = itemView.findViewById(R.id.iv_select_content)

        msgId = 0
    }

    private fun bindStatus(data: ChatData, position: Int) {
        val adapterEntity = dataSource?.chatEntityData?.adapterEntity
        if (sendTime != null) {
            val beforeSortTime = data.sortTime
            // When the row has no sort time of its own and the source is a recycler-view source,
            // the previous row's sortTime (position - 1) is borrowed, or 0 if that row is missing.
            var newBeforeSortTime = beforeSortTime.let {
                if (it <= 0 && (dataSource is IChatFragmentRecyclerViewDataSource)) {
                    adapterEntity?.sendMgr?.getChatData(position - 1)?.sortTime ?: 0L
                } else it
            }
            // Times are in seconds here. For example, a reference of 1000 and a sendTime of 1200
            // gives 1180 <= 1200, so the time is shown unless the message is still pending
            // (commitState 0). INVISIBLE keeps the row height stable.
            val isCurrentTime =
                newBeforeSortTime + 3 * 60 <= data.sendTime && data.commitState != 0
            if (isCurrentTime) {
                sendTime?.text = TimeUtil.formatTime(data.sendTime)
                sendTime?.visibility= View.VISIBLE
            } else {
                sendTime?.visibility= View.INVISIBLE
            }
            if (historyTip != null) {
                // Without an adapter entity this is -1, which no position matches. The tip is only
                // checked when the layout has a sendTime view.
                val currentPosition: Int =
                    if (adapterEntity != null) adapterEntity!!.focusPosition else -1
                if (currentPosition == position) {
                    historyTip?.visibility= View.VISIBLE
                } else {
                    historyTip?.visibility= View.GONE
                }
            }
        }
        msgId = 0

        // Rows whose sendGid equals this timestamp get selection removal below and the upload UI
        // further down.
        val currentTime = dataSource?.chatEntityData?.timestamp ?: 0L
        // State 0 (pending) marks the adapter as refreshing, and types 2 and 12 also flag an
        // upload and select their localId. State 1 records srvId. States 1 and 2 drop the row's
        // selection when sendGid matches.
        when (data.commitState) {
            0 -> {
                if (adapterEntity != null) {
                    adapterEntity.isRefreshing = true
                }
                if (data.type == 2 || data.type == 12) {
                    if (adapterEntity != null) {
                        adapterEntity.hasUploadingFile = true
                    }
                    if (adapterEntity != null) {
                        adapterEntity.addSelectedId(data.localId)
                    }
                }
            }
            1 -> {
                msgId = data.srvId
                if (data.sendGid == currentTime) {
                    if (adapterEntity != null) {
                        adapterEntity.removeSelection(data)
                    }
                }

            }
            2 -> {
                    if (data.type == 1) {
                        T.getStringById(R.string.XNW_ChatAdapter_7)
                    }
                    if (data.sendGid == currentTime) {
                        if (adapterEntity != null) {
                            adapterEntity.removeSelection(data)
                        }
                    }
            }
        }
        if (data.sendGid == currentTime) {

            // sendTime is scaled from seconds to milliseconds. For example, sendTime 100 and a
            // current time of 102500 ms give 2500 > 2000, so progress appears only for pending
            // sends older than two seconds.
            val uploadProgressVisibility =
                if ((data.commitState == 0) && (OnlineData.currentTimeMillis() - data.sendTime * 1000 > 2000)) View.VISIBLE else View.GONE
            uploadProgress?.visibility = uploadProgressVisibility
            if (progressText != null) {
                if (View.VISIBLE == uploadProgressVisibility) {
                    val mode = dataSource?.chatEntityData?.mode ?: 1
                    val cid = dataSource?.chatEntityData?.numericChatId ?: 0L
                    var pro = ChatMgr.getUploadProgress(mode, cid, data.localId)
                    val oldLocalId = progressText?.tag as? Long ?: 0L

                    // Capped at 99 so that a send still pending never reads 100%.
                    if (pro > 99) {
                        pro = 99
                    }

                    // The tag remembers which localId this view last showed. A recycled view
                    // moving to another message resets to "0%", while the same message keeps its
                    // last text unless that text is empty.
                    if (pro <= 0) {
                        if (oldLocalId != data.localId) {
                            progressText!!.text = "0%"
                        } else {
                            if (!(T.isNotEmpty(progressText?.text.toString()))) {
                                progressText!!.text = "0%"
                            }
                        }
                    } else {
                        progressText?.text = String.format(Locale.ENGLISH, "%d%%", pro)
                    }
                    if (oldLocalId != data.localId) {
                        progressText?.tag = data.localId
                    }

                    // Maps the message's localId to this text view in the adapter entity's
                    // entityById.
                    adapterEntity?.entityById?.put(data.localId,progressText)
                }
                // Type 3 with a duration under 60 * 1000 never shows the text, even while progress
                // is visible.
                if (data.type == 3 && data.duration < 60 * 1000) {
                    progressText?.visibility= View.GONE
                } else {
                    progressText?.visibility=  uploadProgressVisibility
                }
            }
            if (sendingPic != null) {

                // Width is 0 before layout, so the first bind always squares the picture to half
                // the screen width, except for location content.
                val w = sendingPic!!.width
                val maxW = ScreenUtils.getScreenWidth(itemView.context) / 2
                if ("location" != data.contentType && w != maxW) {
                    val layoutParams = sendingPic!!.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width = maxW
                        layoutParams.height = layoutParams.width
                    }
                    sendingPic!!.setLayoutParams(layoutParams)
                }
                sendingPic?.setVisibility(uploadProgressVisibility)
            }
        }
    }

    override fun bindData(position: Int, data: ChatData) {
        this.position = position
        this.data = data
        bindStatus(data, position)
        // Records the item's current measured height per position. This can be 0 if the view has
        // not been measured yet.
        dataSource?.chatEntityData?.adapterEntity?.typeCounts?.put(position, itemView.measuredHeight)
        bindSelectState(data)
    }

    /**
     * In resend mode, managers get the selector on every row and others only on rows whose sendGid
     * is the current uid. Outside resend mode, every row is hidden.
     */
    private fun bindSelectState(data: ChatData) {
        val adapterEntity = dataSource?.chatEntityData?.adapterEntity
        val multiShareMsgMgr = adapterEntity?.multiShareMgr
        val isResendMode = multiShareMsgMgr?.isResendMode ?: false

        if (isResendMode) {

            if (adapterEntity?.canManage() == true) {
                showSelect(data)
            } else {
                if (data.sendGid== AppUtils.getCurrentUid()) {
                    showSelect(data)
                } else {
                    hideSelect()
                }
            }
        } else {
            hideSelect()
        }

    }

    /**
     * 处理多选操作的点击事件
     */
    private fun bindSelectMode(data: ChatData?, bindClick: Boolean) {
        // Passing false clears all three tags and any click listener on itemView, including one
        // set elsewhere.
        val adapterEntity = dataSource?.chatEntityData?.adapterEntity
        if (bindClick) {
            itemView.setTag(R.id.launch_product_query, "adapter_multi_select_or_delete_mode")
            itemView.setTag(R.id.decode, data)
            itemView.setTag(R.id.decode_failed, selectIcon)
            itemView.setOnClickListener(adapterEntity?.cardCourseListener)
        } else {
            itemView.setTag(R.id.launch_product_query, null)
            itemView.setTag(R.id.decode, null)
            itemView.setTag(R.id.decode_failed, null)
            itemView.setOnClickListener(null)
        }
    }

    /**
     * 隐藏选中
     */
    private fun hideSelect() {
        selectContent?.visibility= View.GONE
        selectIcon?.visibility= View.GONE
        bindSelectMode(null, false)
    }

    /**
     * 选择
     */
    private fun showSelect(data: ChatData) {
        val adapterEntity = dataSource?.chatEntityData?.adapterEntity
        val multiShareMgr = adapterEntity?.multiShareMgr
        bindSelectMode(data, true)
        // A missing share manager or selection set counts as not selected, so the unselected icon
        // is used.
        val isContains = multiShareMgr?.selectData?.containsData(data) ?: false
        if (isContains) {
            selectIcon?.setBackgroundResource(R.drawable.icon_chat_msg_sel)
        } else {
            selectIcon?.setBackgroundResource(R.drawable.icon_chat_msg_nor)
        }
        selectContent?.visibility = View.VISIBLE
        selectIcon?.visibility = View.VISIBLE
    }

    open fun setDataSource(dataSource: IChatFragmentDataSource?) {
        this.dataSource = dataSource
    }
}
