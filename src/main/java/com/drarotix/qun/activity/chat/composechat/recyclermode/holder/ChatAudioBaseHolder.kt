package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.ChatAdapter
import com.drarotix.qun.activity.chat.ChatMgr
import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentDataSource
import com.drarotix.qun.activity.chat.listener.OnVoicPlayClickLsn
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.activity.chat.utils.ChatAdapterUtils
import com.drarotix.qun.cache.CacheAudio
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.SettingHelper
import com.drarotix.qun.utils.TouchUtil

import java.io.File
import java.util.Locale

/**
 * Binds a voice message: fail/unread indicator, duration label, duration-scaled bubble width,
 * download state and play animation.
 */
open class ChatAudioBaseHolder(v: View) : ChatFrameBaseHolder(v) {
    private var noPlayIcon: ImageView? = null
    private var downloadProgress: ProgressBar? = null
    private var voiceLayout: RelativeLayout? = null
    private var voiceIcon: ImageView? = null
    private var voiceTime: TextView? = null

    override fun findViews() {
        super.findViews()
        val v = itemView
        voiceLayout = v.findViewById(R.id.rl_msg_show_voice)
        voiceTime = v.findViewById(R.id.voice_time)
        BaseActivityUtils.applyTextStyle(voiceTime, null)
        noPlayIcon = v.findViewById(R.id.iv_no_play_voice)
        noPlayIcon ?.let {
            TouchUtil.expandTouchArea(it)
        }
        voiceIcon = v.findViewById(R.id.iv_msg_voice)
        downloadProgress = v.findViewById(R.id.pb_voice_download)
    }

    override fun setDataSource(dataSource: IChatFragmentDataSource?) {
        super.setDataSource(dataSource)
    }

    override fun bindData(position: Int, data: ChatData) {
        super.bindData(position, data)
        val adapterEntity = dataSource?.chatEntityData?.adapterEntity
        if (adapterEntity?.isReady == true && adapterEntity.isEditable) {
            VoicePlayManager.stopVoiceAnimation(voiceIcon)
        }

        val fileId = data.fileId

        // commitState 2 shows the failure icon with a resend listener; otherwise the same view
        // marks unread voice.
        if (data.commitState == 2) {
            noPlayIcon?.setImageResource(R.drawable.voice_send_fail_bg)
            noPlayIcon?.visibility=(View.VISIBLE)
            bindSendFailListener(noPlayIcon, data)
        } else {
            if (data.unread == 0) {
                noPlayIcon?.visibility=(View.INVISIBLE)
            } else {
                noPlayIcon?.visibility=(View.VISIBLE)
            }
        }

        val context = itemView.context
        // Integer division truncates, so 1999 ms shows as 1".
        val second = data.duration / 1000
        voiceTime?.text = String.format(Locale.ENGLISH, "%d\"", second)

        val screenWidth = ScreenUtils.getScreenWidth(context)
        val valueScreenWidth = screenWidth
        // 按语音时长计算气泡宽度
        var width = 0
        // Up to 15 s width grows linearly to screenWidth/3.5 plus 50dp; e.g. 1080 px, density 3,
        // 10 s gives 10*(1080/15/3.5)+150 = 355 px.
        if (second <= 15) {
            width =
                (second * (valueScreenWidth / 15 / 3.5) + 50 * ScreenUtils.getDensity(context)).toInt()
        } else if (second > 15) {
            // Past 15 s growth is much slower: screenWidth/1800/3 px a second.
            width = (((second - 15) * (valueScreenWidth / 1800.0) / 3
                    + 50 * ScreenUtils.getDensity(context)) + valueScreenWidth / 3.5).toInt()
        }

        // The same params object is mutated and reassigned so the layout requests a relayout.
        var params = voiceLayout?.layoutParams

        params?.width = width
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT


        voiceLayout?.layoutParams = params

        downloadVoice(fileId)

        // Reuses the VoiceParam already on the view when recycled, avoiding a new object per bind.
        var param = if (voiceLayout?.tag !is OnVoicPlayClickLsn.VoiceParam) {
            OnVoicPlayClickLsn.VoiceParam()
        } else {
            voiceLayout?.tag as OnVoicPlayClickLsn.VoiceParam
        }

        param.playIcon=(voiceIcon)
        param.indicator=(noPlayIcon)
        param.chatData=(data)
        param.position=(position)

        val multiShareMgr = adapterEntity?.multiShareMgr
        // While selecting for multi-share, the click and tag are cleared so a tap does not play
        // audio.
        if (multiShareMgr?.isSelecting == true) {
            voiceLayout?.setOnClickListener(null)
            voiceLayout?.setTag(null)
        } else {
            voiceLayout?.setTag(param)
            voiceLayout?.setOnClickListener(adapterEntity?.voicePlayListener)
        }
        dataSource?.longMenuUtils?.bindLongClick(voiceLayout, data, position)
        val chatData = adapterEntity?.chatData
        val timestamp = dataSource?.chatEntityData?.timestamp ?: 0L

        // Only the first matching branch runs; auto-play is checked before the one-time expand
        // branch.
        when {
            adapterEntity?.isReady == true &&
                    chatData != null && data.srvId == chatData.srvId
                    && SettingHelper.isVoiceAutoPlay(context, timestamp) -> {
                adapterEntity.isEditable = false
                // The second argument is true when the sender differs from the timestamp value.
                VoicePlayManager.startVoiceAnimation(voiceIcon, timestamp != data.sendGid)
            }
            adapterEntity?.isReady == true &&
                    chatData != null && data.srvId == chatData.srvId &&
                    adapterEntity?.isExpanded == false -> {
                adapterEntity.isEditable = false
                adapterEntity.isExpanded = true
                VoicePlayManager.startVoiceAnimation(voiceIcon, timestamp != data.sendGid)
            }
            adapterEntity?.isEditable == true -> {
                adapterEntity.isEditable = false
                VoicePlayManager.stopVoiceAnimation(voiceIcon)
            }
        }
    }

    /**
     * Null fileId skips download state entirely, leaving progress views as previously bound.
     */
    private fun downloadVoice(url: String?) {
        if (url == null) {
            return
        }
        var holder = ChatAdapter.ViewItemHolder()
        holder.voiceDownload = downloadProgress
        holder.voiceIcon = voiceIcon

        val audioPath = CacheAudio.getAudioPath(url)
        val file = File("$audioPath.wav")
        // A non-empty cached .wav counts as downloaded; an empty file is treated as missing and
        // fetched again.
        if (file.exists() && file.length() > 0) {
            ChatAdapterUtils.resetViewItem(holder)
            return
        }

        ChatAdapterUtils.bindFile(holder, file)
        // Setting refreshing lets the adapter keep refreshing until the preload finishes.
        dataSource?.chatEntityData?.adapterEntity?.isRefreshing = true
        ChatMgr.preloadVoice(url)
    }
}
