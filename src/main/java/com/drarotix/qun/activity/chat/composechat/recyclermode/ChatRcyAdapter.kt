/*
 * Shows chat messages in a RecyclerView, taking every item count, view-type and item lookup from a
 * replaceable IChatRcyAdapterHelper, so one adapter can show a live conversation or a filtered
 * result list. RecyclerView asks getItemViewType for each position. onCreateViewHolder turns that
 * integer into an inflated layout and a matching holder, and onBindViewHolder then passes the
 * ChatData at that position to the holder. Until a helper is set, the adapter reports zero items.
 * Base chat holders can skip a rebind when they already show the same type 3 server message.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatActivityNameCardLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatActivityNameCardRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatAudioLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatAudioRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatBaseHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatCourseNameCardLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatCourseNameCardRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatFileLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatFileRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatInviteNameCardLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatInviteNameCardRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatLiveNameCardLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatLiveNameCardRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatNameCardLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatNameCardRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatPhotoLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatPhotoPoiLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatPhotoPoiRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatPhotoRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatQunNameCardLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatQunNameCardRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatRecommendAnswerLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatRecommendAnswerRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatRecommendQuestionLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatRecommendQuestionRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatRecordingRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatRizhiNameCardLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatRizhiNameCardRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatSchoolReportLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatSchoolReportRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatSysCenterHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatSysHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatSysSharedLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatSysSharedRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatTextLeftHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.ChatTextRightHolder
import com.drarotix.qun.activity.chat.composechat.recyclermode.holder.IChatViewHolder
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

/**
 * Holds no list of its own: all data comes through helper, so swapping the helper changes the
 * whole content without any change to this class.
 */
class ChatRcyAdapter : MyRecycleAdapter() {

    /**
     * Source of items, view types and chat context; null means an empty list. Assigning it,
     * directly or through setAdapterHelper, does not notify the RecyclerView, so the caller has to
     * trigger a refresh afterwards.
     */
    var helper: IChatRcyAdapterHelper? = null

    /**
     * Falls back to 0 without a helper, which also makes every position fail the range check in
     * onBindViewHolder.
     */
    override fun getItemCount(): Int {
        return helper?.getItemCount() ?: 0
    }

    /**
     * Defaults to 1 without a helper; 1 maps to the left-hand text layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return helper?.getItemViewType(position) ?: 1
    }

    /**
     * Returns null when there is no helper; what an out-of-range position yields depends on the
     * helper, and the filter helper checks bounds itself and returns null.
     */
    fun getItem(position: Int): ChatData? {
        return helper?.getItem(position)
    }

    /**
     * Binds in two stages: state specific to ChatBaseHolder first, then IChatViewHolder.bindData.
     * A holder that is neither is left untouched, and a null item or a stale position does
     * nothing, so the recycled view keeps what it showed before.
     */
    override fun onBindViewHolder(androidJavaViewHolder: RecyclerView.ViewHolder, position: Int) {
        // itemCount is read again from the helper here, which drops positions that no longer exist
        // after the underlying list shrank.
        if (position >= 0 && position < itemCount) {
            val item = getItem(position)
            if (item != null) {
                if (androidJavaViewHolder is ChatBaseHolder) {
                    // Returning here also skips the selectMode update and bindData below, so the
                    // holder keeps all of its previous state.
                    if (shouldSkipBind(androidJavaViewHolder, item)) return
                    // selectMode is taken from the data source's chatData.isLoading flag. It
                    // becomes false whenever any link of that chain is null, as with the filter
                    // helper, whose recyclerCtx is always null.
                    androidJavaViewHolder.selectMode = helper?.recyclerCtx?.dataSource?.chatData?.isLoading ?: false
                }
                // Checked separately from ChatBaseHolder, so a holder that implements only
                // IChatViewHolder still gets its data.
                if (androidJavaViewHolder is IChatViewHolder) {
                    androidJavaViewHolder.bindData(position, item)
                }
            }
        }
    }

    // 多选分享时照常绑定；同一条语音消息未在播放时不重复绑定
    private fun shouldSkipBind(holder: ChatBaseHolder, item: ChatData?): Boolean {
        // Resend mode of the multi-share manager forces a full bind. With the filter helper
        // chatEntityData is null, so mgr is null and this early return never fires there.
        val mgr = helper?.chatEntityData?.adapterEntity?.multiShareMgr
        if (mgr != null && mgr.isResendMode) {
            return false
        }
        if (item != null) {
            // A msgId of 0 or below always leads to a bind. Example: holder.msgId 42 with
            // item.srvId 42 goes on to the type test, while holder.msgId 0 or srvId 43 returns
            // false and binds.
            if (holder.msgId > 0 && holder.msgId == item.srvId) {
                // Only type 3 items can be skipped; any other type with a matching srvId is bound
                // again.
                if (item.type != 3) {
                    return false
                }
                // For a matching type 3 item, nothing playing returns true and the bind is
                // skipped. While VoicePlayManager reports playback, the holder is bound again.
                return !VoicePlayManager.isPlaying()
            }
            return false
        }
        return false
    }


    /**
     * Maps the integer from getItemViewType to a layout and a holder class. Most codes come in
     * left/right pairs, several codes share a layout but use different holder classes, and unknown
     * codes fall back to the left text layout and holder, so every view type produces a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            1 -> {  // 文字
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item, parent, false)
                ChatTextLeftHolder(view)
            }
            2 -> {  // 文字
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item, parent, false)
                ChatTextRightHolder(view)
            }
            // 11 and 12 build exactly the same views and holders as 1 and 2.
            11 -> {  // 文字
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item, parent, false)
                ChatTextLeftHolder(view)
            }
            12 -> {  // 文字
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item, parent, false)
                ChatTextRightHolder(view)
            }
            31 -> {  // 图片
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_p_gifimg, parent, false)
                ChatPhotoLeftHolder(view)
            }
            32 -> {  // 图片
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_p_gifimg, parent, false)
                ChatPhotoRightHolder(view)
            }
            34 -> {  // 地图
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_n_location, parent, false)
                ChatPhotoPoiLeftHolder(view)
            }
            35 -> {  // 地图
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_n_location, parent, false)
                ChatPhotoPoiRightHolder(view)
            }
            51 -> {  // 语音
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_v, parent, false)
                ChatAudioLeftHolder(view)
            }
            52 -> {  // 语音
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_v, parent, false)
                ChatAudioRightHolder(view)
            }
            71 -> {  // 文件
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_f, parent, false)
                ChatFileLeftHolder(view)
            }
            72 -> {  // 文件
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_f, parent, false)
                ChatFileRightHolder(view)
            }
            // 82 has only a right-side variant; no code here creates a left recording holder.
            82 -> {  // 正在录音
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_recording, parent, false)
                ChatRecordingRightHolder(view)
            }
            91 -> {  // 名片
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_n_card, parent, false)
                ChatNameCardLeftHolder(view)
            }
            92 -> {  // 名片
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_n_card, parent, false)
                ChatNameCardRightHolder(view)
            }
            // 101 and 102 inflate the same card layouts as 91 and 92 but use group card holders;
            // 131 and 132 likewise reuse the layouts of 121 and 122.
            101 -> {  // 群名片
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_n_card, parent, false)
                ChatQunNameCardLeftHolder(view)
            }
            102 -> {  // 群名片
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_n_card, parent, false)
                ChatQunNameCardRightHolder(view)
            }
            110 -> {  // 系统
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_center_item, parent, false)
                ChatSysHolder(view)
            }
            121 -> {  // 课程
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_n_course2, parent, false)
                ChatCourseNameCardLeftHolder(view)
            }
            122 -> {  // 课程
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_n_course2, parent, false)
                ChatCourseNameCardRightHolder(view)
            }
            131 -> {  // 活动
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_n_course2, parent, false)
                ChatActivityNameCardLeftHolder(view)
            }
            132 -> {  // 活动
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_n_course2, parent, false)
                ChatActivityNameCardRightHolder(view)
            }
            141 -> {  // 邀请
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_n_invite2, parent, false)
                ChatInviteNameCardLeftHolder(view)
            }
            142 -> {  // 邀请
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_n_invite2, parent, false)
                ChatInviteNameCardRightHolder(view)
            }
            151 -> {  // 直播
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_n_live, parent, false)
                ChatLiveNameCardLeftHolder(view)
            }
            152 -> {  // 直播
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_n_live, parent, false)
                ChatLiveNameCardRightHolder(view)
            }
            161 -> { // 推荐问题
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_n_recommend_question, parent, false)
                ChatRecommendQuestionLeftHolder(view)
            }
            162 -> { // 推荐问题
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_n_recommend_question, parent, false)
                ChatRecommendQuestionRightHolder(view)
            }
            171 -> { // 推荐回答
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_n_recommend_answer, parent, false)
                ChatRecommendAnswerLeftHolder(view)
            }
            172 -> { // 推荐回答
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_n_recommend_answer, parent, false)
                ChatRecommendAnswerRightHolder(view)
            }
            181 -> { // 成绩报告
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_report, parent, false)
                ChatSchoolReportLeftHolder(view)
            }
            182 -> { // 成绩报告
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_report, parent, false)
                ChatSchoolReportRightHolder(view)
            }
            // 200 and 210 produce the same layout and the same holder class.
            200 -> { // 系统动态活动
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_class_center, parent, false)
                ChatSysCenterHolder(view)
            }
            210 -> { // 系统动态活动
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_class_center, parent, false)
                ChatSysCenterHolder(view)
            }
            221 -> { // 分享动态
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_class_center_card, parent, false)
                ChatSysSharedLeftHolder(view)
            }
            222 -> { // 分享动态
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_class_center_card, parent, false)
                ChatSysSharedRightHolder(view)
            }
            501 -> {  // 日志
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item_n_rizhi, parent, false)
                ChatRizhiNameCardLeftHolder(view)
            }
            502 -> {  // 日志
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_right_item_n_rizhi, parent, false)
                ChatRizhiNameCardRightHolder(view)
            }
            else -> {
                // Codes not listed above, such as 0 or 3, end up here as a left text item.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.msg_send_list_left_item, parent, false)
                ChatTextLeftHolder(view)
            }
        }
        // Both calls run once per created holder, not on each bind. setDataSource gets the helper
        // as it is at this moment, so a helper set later reaches only holders created after the
        // change.
        holder.findViews()
        holder.setDataSource(helper)
        return holder
    }

    /**
     * Same effect as assigning helper. It makes no notify call, so rows and holders that already
     * exist are not refreshed by it.
     */
    fun setAdapterHelper(helper: IChatRcyAdapterHelper?) {
        this.helper = helper
    }
}
