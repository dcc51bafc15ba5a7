/*
 * Drives the note edit dialog by changing one shared EditPoint and pushing the result to the
 * fragment, the checkbox layout and the pause layout. Each content pick (question, image, video or
 * link) first applies a weight. It then calls reset() to drop the old content, stores the new
 * content, and redraws the panels according to contentType(). refresh() redraws everything from
 * the EditPoint. confirmEdit() copies the widget state back into the EditPoint and hands it to the
 * hosting activity when that activity implements ConfirmClickListener. Playback is paused and
 * resumed through the activity's media controller, which remembers whether media was playing.
 */
package com.drarotix.qun.activity.room.note.edit

import android.app.Activity
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.room.note.utils.WeightDataSource
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.model.media.LessonVideoBean
import com.drarotix.qun.utils.CdnFileIdUtil
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.view.common.BottomMenuIconDialog

class EditNotePresenter(
    private val fragment: EditNoteDialogFragment,
    private val checkBoxLayoutImpl: CheckBoxLayoutImpl,
    private val pauseLayoutImpl: PauseLayoutImpl,
    private val editPoint: EditPoint
) {
    /**
     * Implemented by the hosting activity to receive the finished EditPoint; confirmEdit ignores
     * the Boolean result.
     */
    interface ConfirmClickListener {
        fun onConfirm(editPoint: EditPoint): Boolean
    }

    /**
     * Resolved once, at construction, from fragment.activity. If the activity is not attached or
     * does not implement the interface, this stays null and confirmEdit hands the EditPoint to no
     * one.
     */
    private val confirmListener: ConfirmClickListener? = fragment.activity as? ConfirmClickListener
    /**
     * Set by pausePlayback and read by resumePlayback, so resuming only restarts media that was
     * playing when the dialog paused it.
     */
    private var wasPlaying = false

    fun updateMediaMs(ms: Long) {
        editPoint.mediaMs = ms
    }

    /**
     * Acts only when an image is attached. Checking forces pauseStatus on and hides the pause
     * layout. Unchecking shows the layout again but does not clear pauseStatus.
     */
    fun onPauseChanged(isChecked: Boolean) {
        if (editPoint.hasImage) {
            if (isChecked) {
                editPoint.pauseStatus = true
                pauseLayoutImpl.isChecked = true
            }
            pauseLayoutImpl.setPauseVisible(!isChecked)
        }
    }

    /**
     * Checking pause raises the weight to 12 only when the current weight is below 12; unchecking
     * leaves the weight unchanged.
     */
    fun onPauseStatusChanged(isChecked: Boolean) {
        editPoint.pauseStatus = isChecked
        if (isChecked) {
            applyWeight(12)
        }
    }

    /**
     * applyWeight runs before reset, and reset does not touch weight, so the new weight survives.
     * For example, picking a question sets the weight to 130 even if it was 12.
     */
    fun onQuestionSelected(bean: ExamEditBean) {
        applyWeight(130)
        reset()
        editPoint.examEditBean = bean
        editPoint.isAutoShow = true
        showContentForType()
        updateCheckBoxes()
        // The pause box is checked, so confirmEdit copies pauseStatus as true, even though
        // updatePauseLayout hides the pause layout for this type.
        pauseLayoutImpl.isChecked = true
        updatePauseLayout()
    }

    fun onImageSelected(imagePath: String) {
        applyWeight(80)
        reset()
        // Unlike question, video and link picks, an image leaves isAutoShow false after reset and
        // keeps the pause layout visible.
        editPoint.imagePath = imagePath
        showContentForType()
        updateCheckBoxes()
        updatePauseLayout()
    }

    fun onVideoSelected(videoPath: String) {
        applyWeight(60)
        reset()
        editPoint.videoBean = LessonVideoBean().apply { url = videoPath }
        editPoint.isAutoShow = true
        showContentForType()
        updateCheckBoxes()
        pauseLayoutImpl.isChecked = true
        updatePauseLayout()
    }

    fun onLinkSelected(link: String) {
        applyWeight(70)
        reset()
        editPoint.link = link
        editPoint.isAutoShow = true
        showContentForType()
        updateCheckBoxes()
        pauseLayoutImpl.isChecked = true
        updatePauseLayout()
    }

    /**
     * Redraws the whole dialog from the EditPoint. The pause widgets are filled before
     * updatePauseLayout decides whether to show them.
     */
    fun refresh() {
        updateWeightName()
        fragment.showEditText(editPoint.text)
        fragment.showMediaPosition(editPoint.mediaMs)
        pauseLayoutImpl.isChecked = editPoint.pauseStatus
        pauseLayoutImpl.remark = editPoint.pauseContent
        pauseLayoutImpl.minutes = editPoint.pauseCountDown
        updatePauseLayout()
        showContentForType()
        updateCheckBoxes()
    }

    /**
     * Drops all attached content and the three checkbox flags, but keeps weight, text, pause
     * fields, timing and end values. Afterwards contentType() is empty, so the pause layout is
     * shown.
     */
    fun reset() {
        clearEditPoint()
        fragment.clearInputs()
        fragment.setTextInputVisible(true)
        fragment.setMediaPanelVisible(false)
        checkBoxLayoutImpl.setCheckBoxesVisible(false)
        updatePauseLayout()
    }

    /**
     * Recomputes the weight from zero so that the pause rule in applyWeight can apply. For
     * example, id 5 gives 100; id 0 with only pauseStatus gives 12; id 0 with a video gives 60.
     */
    fun setEnd(id: Long, ms: Long) {
        editPoint.endId = id
        editPoint.endMs = ms
        editPoint.weight = 0
        applyWeight(if (id > 0) 100 else defaultWeight())
    }

    fun onPlayVideo() {
        editPoint.videoBean?.let {
            // Does nothing when no video is attached.
            StartActivityUtils.playVideo(fragment.requireContext(), it.url, it.url720p)
        }
    }

    fun confirmEdit() {
        // At confirm time the widgets win: they overwrite flags that the picks set earlier, such
        // as isAutoShow, which is replaced by the auto-screen box's checked state.
        editPoint.text = fragment.readEditText()
        editPoint.pauseStatus = pauseLayoutImpl.isChecked
        editPoint.pauseContent = pauseLayoutImpl.remark
        editPoint.pauseCountDown = pauseLayoutImpl.minutes
        editPoint.isAutoPlay = checkBoxLayoutImpl.isAutoPlayChecked
        editPoint.isAutoShow = checkBoxLayoutImpl.isAutoScreenChecked
        editPoint.isResUpRemark = checkBoxLayoutImpl.isResUpRemarkChecked
        confirmListener?.onConfirm(editPoint)
    }

    fun showWeightDialog() {
        // Returns quietly if the fragment is detached. The weight types offered depend on whether
        // an end time or jump exists, and the chosen weight is stored directly, bypassing the
        // pause rule in applyWeight.
        val context = fragment.context ?: return
        val data = WeightDataSource.getTypes(hasEndTimeOrJump())
        // The names are built in the same order as data, so the clicked index maps back to the
        // matching entry.
        val names = ArrayList(data.map { it.getShowName() })
        val dialog = BottomMenuIconDialog(context, names)
        dialog.setOnItemClickListener { _, which ->
            fragment.showWeightName(data[which].getShowName())
            editPoint.weight = data[which].weight
            dialog.dismiss()
        }
        dialog.show()
    }

    fun openOftenPage() {
        val activity = fragment.activity
        // Only hosts that implement IGetLiveModel open OftenActivity; for any other host the call
        // does nothing.
        if (activity is IGetLiveModel) {
            OftenActivity.start(activity)
        }
    }

    fun pausePlayback() {
        // The playing state must be read before the pause call. A missing controller counts as not
        // playing.
        wasPlaying = findMediaController(fragment.requireActivity())?.isPlaying ?: false
        findMediaController(fragment.requireActivity())?.pause()
    }

    fun resumePlayback() {
        // wasPlaying keeps its value after resuming; only the next pausePlayback updates it.
        if (wasPlaying) {
            findMediaController(fragment.requireActivity())?.start()
        }
    }

    /**
     * True only when an attachment is set; text or pause alone do not count as content.
     */
    fun hasContent(): Boolean {
        return contentType().isNotEmpty()
    }

    private fun showContentForType() {
        // Assumes the media panel first; the else branch switches back to text input when nothing
        // is attached.
        fragment.setTextInputVisible(false)
        fragment.setMediaPanelVisible(true)
        when (contentType()) {
            "image" -> fragment.showImage(editPoint.imagePath)
            "game" -> editPoint.gameBean?.let { fragment.showGame(it) }
            "video" -> fragment.showVideo(editPoint.videoBean?.getShowThumb() ?: "")
            "audio" -> fragment.showAudio(AudioInfo().apply {
                // Leaves the AudioInfo empty when the bean is null.
                val bean = editPoint.audioBean ?: return@apply
                audioId = bean.fileId
                filename = bean.fileName
                filetype = bean.fileType
                // The playable URL is built from the file id and file name instead of being read
                // from the bean.
                url = CdnFileIdUtil.buildFileUrl(bean.fileId, bean.fileName)
                setDuration(bean.duration)
            })
            "link" -> fragment.showLink(editPoint.link)
            "screenshot" -> fragment.showImage(editPoint.imagePath)
            "question" -> editPoint.examEditBean?.let { fragment.showQuestion(it) }
            else -> {
                fragment.setTextInputVisible(true)
                fragment.setMediaPanelVisible(false)
            }
        }
    }

    /**
     * First shows the boxes and loads their states from the EditPoint, then narrows them by type.
     * An image or screenshot hides auto-play, and a video disables auto-screen. A link, game or
     * question hides auto-play and disables auto-screen. Audio keeps all three boxes.
     */
    private fun updateCheckBoxes() {
        if (!hasContent()) {
            checkBoxLayoutImpl.setCheckBoxesVisible(false)
            return
        }
        checkBoxLayoutImpl.setCheckBoxesVisible(true)
        // Re-enabled on every call because the previous content type may have disabled it.
        checkBoxLayoutImpl.setAutoScreenEnabled(true)
        checkBoxLayoutImpl.setAutoScreenChecked(editPoint.isAutoShow)
        checkBoxLayoutImpl.setAutoPlayChecked(editPoint.isAutoPlay)
        checkBoxLayoutImpl.setResUpRemarkChecked(editPoint.isResUpRemark)
        when (contentType()) {
            "image", "screenshot" -> checkBoxLayoutImpl.setAutoPlayVisible(false)
            "video" -> checkBoxLayoutImpl.setAutoScreenEnabled(false)
            "link" -> {
                checkBoxLayoutImpl.setAutoPlayVisible(false)
                checkBoxLayoutImpl.setAutoScreenEnabled(false)
            }
            "game", "question" -> {
                checkBoxLayoutImpl.setAutoScreenEnabled(false)
                checkBoxLayoutImpl.setAutoPlayVisible(false)
            }
            else -> Unit
        }
    }

    /**
     * The pause layout is shown for images and for no content, and hidden for link, audio, video,
     * question and game.
     */
    private fun updatePauseLayout() {
        if (when (contentType()) {
                "link", "audio", "video", "question", "game" -> false
                else -> true
            }
        ) {
            pauseLayoutImpl.setPauseVisible(true)
        } else {
            pauseLayoutImpl.setPauseVisible(false)
        }
    }

    /**
     * Types are checked in priority order, so an EditPoint holding both an image and a video
     * counts as an image. An empty string means no content.
     */
    private fun contentType(): String {
        return when {
            editPoint.hasImage -> "image"
            editPoint.videoBean != null -> "video"
            editPoint.audioBean != null -> "audio"
            editPoint.link.isNotEmpty() -> "link"
            editPoint.gameBean != null -> "game"
            editPoint.examEditBean != null -> "question"
            else -> ""
        }
    }

    private fun updateWeightName() {
        // Shows the label WeightDataSource gives for the current weight; applyWeight and refresh
        // call this after the weight may have changed.
        fragment.showWeightName(WeightDataSource.getTypeName(editPoint.weight))
    }

    /**
     * Decides which weight types the weight dialog offers.
     */
    private fun hasEndTimeOrJump(): Boolean {
        return editPoint.endMs > 0 || editPoint.isJumpEnd
    }

    private fun clearEditPoint() {
        editPoint.imagePath = ""
        editPoint.link = ""
        editPoint.videoBean = null
        editPoint.audioBean = null
        editPoint.gameBean = null
        editPoint.examEditBean = null
        editPoint.isAutoPlay = false
        editPoint.isAutoShow = false
        editPoint.isResUpRemark = false
    }

    /**
     * Follows the same order as contentType, with pause as a fallback. setEnd uses it when there
     * is no end id. For example, audio gives 50 and a game gives 120.
     */
    private fun defaultWeight(): Int {
        return when {
            editPoint.hasImage -> 80
            editPoint.videoBean != null -> 60
            editPoint.audioBean != null -> 50
            editPoint.link.isNotEmpty() -> 70
            editPoint.gameBean != null -> 120
            editPoint.examEditBean != null -> 130
            editPoint.pauseStatus -> 12
            else -> 0
        }
    }

    /**
     * Any value other than 12, including 100, overwrites the current weight outright, and the
     * label is then refreshed.
     */
    private fun applyWeight(weight: Int) {
        // the pause weight (12) only replaces a lower weight
        when (weight) {
            12 -> if (editPoint.weight < 12) editPoint.weight = weight
            100 -> editPoint.weight = weight
            else -> editPoint.weight = weight
        }
        updateWeightName()
    }

    private fun findMediaController(activity: Activity): IMediaController? {
        // Returns null when the host activity does not expose a controller, which turns pause and
        // resume into no-ops.
        return if (activity is IGetMediaController) activity.getPlayController() else null
    }
}
