/*
 * Gathers stateless helpers that note-list items call on a Remark. They post an exam question over
 * the event bus, open the media a point carries, draw its weight dot and decide whether a pause
 * entry can be hidden. playPointMedia is the media entry point and hands off to playPointVideo or
 * playPointAudioAttach, which each act on the first attachment of their type in the remark's list.
 * bindWeightDot and bindDefaultDot share the same sizing step and differ only in how they pick the
 * bitmap's weight. No fields are kept, so all state comes from the Remark, the view and its
 * context.
 */
package com.drarotix.qun.activity.room.note.utils

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatDeleteFlag
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.getPrepareImages
import com.drarotix.qun.activity.room.note.adapter.NoteAdapterDataSource
import com.drarotix.qun.activity.room.note.dialog.MP3DialogFragment
import com.drarotix.qun.activity.room.note.livedata.ShowModeLiveData
import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.video.VideoPlayActivity
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import java.io.File

object ItemViewUtil {
    /**
     * Only exam remarks that carry a question are sent, with the question set on a
     * LiveChatDeleteFlag so that event bus subscribers of that type receive it; every other remark
     * is dropped.
     */
    fun postExamQuestion(remark: Remark) {
        if ((remark.isExam()) && remark.question != null) {
            val liveChatDeleteFlag = LiveChatDeleteFlag()
            liveChatDeleteFlag.examData = remark.question
            EventBusUtils.post(liveChatDeleteFlag)
        }
    }

    /**
     * Contexts that are not a BaseActivity, including null, and positions that are not a Remark do
     * nothing. The checks run in a fixed order and the first match wins, so a remark with both
     * video and audio plays only the video, and a link opens only when neither exists.
     */
    fun playPointMedia(context: Context?, progress: PositionMs) {
        if (context is BaseActivity) {
            var httplink = ""
            if (progress is Remark) {
                val remark = progress
                if (remark.getVideo() != null) {
                    playPointVideo(context, progress)
                    return
                }
                if (remark.getAudio() != null) {
                    playPointAudioAttach(context, progress)
                    return
                }
                val url = remark.getHttpLink()
                if (url != null) {
                    httplink = url
                    StartActivityUtils.openUrlIfAllowed(context, httplink)
                    return
                }
                // Reached only when there is no video, audio or link; the game's url is then
                // opened.
                remark.getGame()?.run {
                    StartActivityUtils.openWebWeibo(context, this.url)
                }
            }
        }
    }

    /**
     * Shows the first audio entry of the remark's list in an MP3 dialog. Later audio entries are
     * ignored, and if the first entry's url fails the check, nothing is shown.
     */
    fun playPointAudioAttach(activity: BaseActivity?, dot: PositionMs?) {
        if (activity == null) return
        if (dot !is Remark) {
            return
        }
        val data = dot.remark ?: return
        val list = data.list ?: return
        for (noteDatum in list) {
            if ("audio" == noteDatum.type) {
                val url = noteDatum.audio?.url
                if (T.isNotEmpty(url)) {
                    // The host's player, when the activity exposes one, is paused so the two
                    // sounds don't overlap, and the dismiss listener starts it again.
                    if (activity is IGetMediaController) {
                        val controller = activity.getPlayController()
                        controller?.pause()
                    }
                    MP3DialogFragment.newInstance(
                        url!!,
                        object : MP3DialogFragment.OnDismissListener {
                            override fun onDismiss() {
                                // resume the paused player once the audio dialog closes
                                if (activity is IGetMediaController) {
                                    val controller = activity.getPlayController()
                                    controller?.start()
                                }
                            }
                        }
                    )
                        .show(activity.supportFragmentManager, "MP3DialogFragment")
                }
                // Returns after the first audio entry whether or not a dialog was shown.
                return
            }
        }
    }

    /**
     * A local file is tried first: the upload bean's localVideo, or else the path resolved from
     * the remark's file id. It plays only if the path is non-empty and exists on disk, and
     * otherwise the first video entry in the list is used.
     */
    fun playPointVideo(activity: BaseActivity?, dot: PositionMs?) {
        if (activity == null) return
        if (dot !is Remark) {
            return
        }

        activity.log2sd(" playPointVideo $dot ")
        val bolVideo = dot.isVideo()
        if (bolVideo) {
            val updateMediaBean = UpdateMediaManager.findBean(dot.id)
            val path = updateMediaBean?.localVideo
                ?: UpdateMediaManager.resolveFileId(dot.getFileId())
            if (path.isNotEmpty() && File(path).exists()) {
                VideoPlayActivity.startWithUrls(activity, path, null)
                return
            }
        }
        val data = dot.remark ?: return
        val list = data.list ?: return
        for (noteDatum in list) {
            if ("video" == noteDatum.type) {
                // url720p is the fallback when url fails the check. The resolved string only gates
                // the launch, because startWithBean is given the whole video object.
                var url = noteDatum.video?.url
                if (!T.isNotEmpty(url)) {
                    url = noteDatum.video?.url720p
                }
                if (T.isNotEmpty(url)) {
                    VideoPlayActivity.startWithBean(activity, noteDatum.video!!)
                }
                // Only the first video entry is considered, even when it has no usable url.
                return
            }
        }
    }

    fun bindItemView(itemView: View, type: Int) {

    }

    /**
     * The weight picks the bitmap. Weight 100 (unless real or temporary jump start) and weight 110
     * (unless real jump end) become datumWeight when the view is highlighted and 0 otherwise. A
     * negative weight on an exam becomes 130. For example, weight 100 on a plain remark in a
     * highlighted view with datumWeight 3 draws bitmap 3.
     */
    fun bindWeightDot(view: ImageView?, remark: Remark) {
        if (view == null) return
        var weight = remark.getWeight()
        if (weight == 100 && !remark.isJumpRealStart() && !remark.isTempJumpStart()) {
            weight = if (ViewUtility.isHighlighted(view)) {
                remark.remark?.datumWeight ?: -1
            } else {
                0
            }
        } else if (weight == 110 && !remark.isJumpRealEnd()) {
            weight = if (ViewUtility.isHighlighted(view)) {
                remark.remark?.datumWeight ?: -1
            } else {
                0
            }
        } else if ((weight < 0 && remark.isExam()) || (weight < 0 && remark.isExam())) {
            weight = 130
        }

        // In show modes nine, ten or eleven, real jump start and end remarks use datumWeight, or
        // -1 when remark.remark is null. This overrides the adjustments above.
        if (view.context is ShowModeLiveData.IGetLiveData) {
            val context = view.context as ShowModeLiveData.IGetLiveData
            val isMode = context.getShowModeLiveData()
            if (isMode?.isModeTenOrEleven == true || isMode?.isModeNine == true) {
                if (remark.isJumpRealStart() || remark.isJumpRealEnd()) {
                    weight = remark.remark?.datumWeight ?: -1
                }
            }
        }

        var bitmap: Bitmap? = null
        // Views tagged when_pause_dot or after_pause_dot use getBitmapAt(weight, 0); any other
        // tag, or none, uses getBitmapOf(weight).
        when {
            "when_pause_dot" == view.tag -> {
                bitmap = WeightDataSource.getBitmapAt(weight, 0)
            }
            "after_pause_dot" == view.tag -> {
                bitmap = WeightDataSource.getBitmapAt(weight, 0)
            }
            else -> {
                bitmap = WeightDataSource.getBitmapOf(weight)
            }
        }
        // The dot is an 18dp square with a 2dp left margin in compact views and 8dp otherwise. The
        // params are changed in place and never reassigned, and with null params only the bitmap
        // changes.
        val params = view.layoutParams
        val size = DensityUtil.dp2px(view.context, 18f)
        if (params != null) {
            params.height = size
        }
        if (params != null) {
            params.width = size
        }
        if (params is ViewGroup.MarginLayoutParams) {
            if (ViewUtility.isCompact(view)) {
                params.leftMargin = DensityUtil.dp2px(view.context, 2f)
            } else {
                params.leftMargin = DensityUtil.dp2px(view.context, 8f)
            }
        }
        view.setImageBitmap(bitmap)
    }

    /**
     * Uses the same sizing as bindWeightDot but always draws the bitmap for weight 0.
     */
    fun bindDefaultDot(view: ImageView?) {
        if (view == null) return
        val weight = 0
        val bitmap = WeightDataSource.getBitmapOf(weight)
        val params = view.layoutParams
        val size = DensityUtil.dp2px(view.context, 18f)
        if (params != null) {
            params.height = size
        }
        if (params != null) {
            params.width = size
        }
        if (params is ViewGroup.MarginLayoutParams) {
            if (ViewUtility.isCompact(view)) {
                params.leftMargin = DensityUtil.dp2px(view.context, 2f)
            } else {
                params.leftMargin = DensityUtil.dp2px(view.context, 8f)
            }
        }
        view.setImageBitmap(bitmap)
    }

    /**
     * Returns true for null or non-pause remarks, and for pause remarks with nothing to show. A
     * countdown of "0" does not count as content. When the model's isMaster is false, prepare
     * content also counts, and the remark is ignorable only while the source is draggable or
     * landscape; otherwise the result is false. A null source, a null model or a master takes the
     * last check.
     */
    fun isPauseIgnorable(remark: Remark?, source: NoteAdapterDataSource?): Boolean {
        if (remark == null) return true
        if (!remark.isPause()) return true
        // A prepare block counts only if its content or its image list passes the check.
        var hasPrepare = remark.prepare != null
        if (hasPrepare) {
            val images = remark.getPrepareImages()
            hasPrepare = T.isNotEmpty(remark.prepare?.content) || T.isNonEmptyList(images)
        }
        val hasPauseAdvice = T.isNotEmpty(remark.remark?.adviceContent)
                || T.isNotEmpty(remark.remark?.dispAdviceContent)
        val countDownSecond = remark.remark?.countDownSecond ?: ""
        val hasPauseCountdown = T.isNotEmpty(remark.remark?.pauseContent) || (T.isNotEmpty(countDownSecond) && "0" != countDownSecond)
        val hasPauseContent = T.isNotEmpty(remark.getContent()) || remark.hasImage(0)

        if (source != null && source.model?.isMaster == false) {
            if ((source.isDraggable || source.isLandScape) && !hasPauseAdvice && !hasPauseCountdown && !hasPauseContent && !hasPrepare && !remark.hasShowContent()) {
                return true
            }
            return false
        }

        return !hasPauseAdvice && !hasPauseCountdown && !hasPauseContent && !remark.hasShowContent()
    }
}
