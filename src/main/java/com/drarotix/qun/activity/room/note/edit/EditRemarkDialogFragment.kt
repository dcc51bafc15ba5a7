/*
 * Edits one timed lesson note in a full-screen dialog and saves it through
 * "/v2/course/remark/save". onViewCreated reads the note and the exam and white flags, then builds
 * a set of presenters, each bound to part of the layout, and this fragment coordinates them. The
 * paused and white flags decide, through resolvePauseState and applyPauseState, whether the pause
 * views or the cover are shown, and which fields go into the request. On confirm, submitRemark
 * gathers the presenter values into a builder. After the server succeeds, requestListener starts
 * media uploads keyed by the returned note id, then notifies the listener and dismisses. Playback
 * and ControlExManager are suspended while the dialog is open and restored on dismiss, cancel and
 * view destruction.
 */
package com.drarotix.qun.activity.room.note.edit

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.point.data.fromActivity
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.activity.room.model.getCoverImage
import com.drarotix.qun.activity.room.model.getVideoBean
import com.drarotix.qun.activity.room.model.isJumpEndOnly
import com.drarotix.qun.activity.room.model.isJumpStartOnly
import com.drarotix.qun.activity.room.note.adjustLiveTime
import com.drarotix.qun.activity.room.note.control.media.ControlExManager
import com.drarotix.qun.activity.room.note.edit.presenter.EditCountdownPresenter
import com.drarotix.qun.activity.room.note.edit.presenter.EditCoverPresenter
import com.drarotix.qun.activity.room.note.edit.presenter.EditImageTextPresenter
import com.drarotix.qun.activity.room.note.edit.presenter.EditJump
import com.drarotix.qun.activity.room.note.edit.presenter.EditJumpPresenter
import com.drarotix.qun.activity.room.note.edit.presenter.EditPausingTextPresenter
import com.drarotix.qun.activity.room.note.edit.presenter.EditResourcePresenter
import com.drarotix.qun.activity.room.note.edit.presenter.EditTagPresenter
import com.drarotix.qun.activity.room.note.edit.presenter.EditTimePresenter
import com.drarotix.qun.activity.room.note.edit.presenter.IWeightCallback
import com.drarotix.qun.activity.room.note.model.DatumRequest
import com.drarotix.qun.activity.room.note.model.RequestResBuilder
import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.activity.room.note.upload.UploadRequestBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentEditRemarkDialogBinding
import com.drarotix.qun.databinding.LayoutEditNoteJumpBinding
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.DeviceUtil
import com.drarotix.qun.utils.MediaUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.voice.WeiboVoiceView
import java.io.File
import kotlin.math.max
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements EditTimePresenter.ICallback so the time presenter can report position changes back
 * through onPositionChanged.
 */
class EditRemarkDialogFragment : BaseDialogFragment(), EditTimePresenter.ICallback {
    /**
     * Null until onViewCreated. Most methods dereference it with !!, so they may run only after it
     * is set; onViewCreated dismisses when no note was supplied.
     */
    private var remark: EditRemark? = null

    /**
     * Starts from the note's pauseStatus and then follows the cbPause checkbox through setPaused.
     * It is sent as pause_status 1 or 0.
     */
    private var paused = false
    /**
     * Only passed on to EditResourcePresenter.
     */
    private var exam = false
    /**
     * The default true is overwritten in onViewCreated by the "white" entry, which defaults to
     * false there.
     */
    private var white = true
    /**
     * Comes from the host context in onAttach when it implements IListener, or from setListener.
     * It is cleared in dismiss and onDestroyView, so later callbacks reach no one.
     */
    private var listener: IListener? = null
    private var binding: FragmentEditRemarkDialogBinding? = null
    private var timePresenter: EditTimePresenter? = null
    private var pausingTextPresenter: EditPausingTextPresenter? = null
    private var coverPresenter: EditCoverPresenter? = null
    private var countdownPresenter: EditCountdownPresenter? = null
    private var jumpPresenter: EditJumpPresenter? = null
    private var tagPresenter: EditTagPresenter? = null
    private var resourcePresenter: EditResourcePresenter? = null
    private var imageTextPresenter: EditImageTextPresenter? = null
    /**
     * Pauses playback in onViewCreated and resumes it in dismiss.
     */
    private val playHelper = LessonPlayHelper(this)
    /**
     * Drops confirm taps that come too close together, so one tap sends one save.
     */
    private val tooFastUtil = TooFastUtil()

    /**
     * Shared by the resource and jump presenters. A final weight of 100 locks the tag presenter
     * even while paused. Other weights reach the tag only when not paused, which keeps the 12 that
     * setPaused assigns.
     */
    private val weightCallback = object : IWeightCallback {
        override fun onWeightChanged(finalWeight: Int) {
            if (finalWeight == 100) {
                tagPresenter?.setLocked(true)
            }
            if (!paused) {
                tagPresenter?.updateWeight(finalWeight)
            }
        }
    }

    /**
     * One instance lives for the whole fragment. prepareUpload must fill its media state before
     * the request is sent, because the success callbacks read that state.
     */
    private val requestListener = object : OnWorkflowListener() {
        private var videoPath: String? = null
        private var pauseStatus = 0
        private var afterImages = ArrayList<XImageData>()
        private val pauseImages = ArrayList<XImageData>()

        // pauseStatus becomes 1 when the synced note auto-plays. videoPath is set only when the
        // video bean's url names an existing local file, so a remote url queues no video upload.
        fun prepareUpload(pause: EditRemark, pauseImageList: ArrayList<XImageData>, afterImage: ArrayList<XImageData>) {
            pauseStatus = if (pause.isAutoPlay) 1 else 0
            afterImages.addAll(afterImage)
            pauseImages.addAll(pauseImageList)
            val bean = pause.videoBean
            if (bean != null) {
                val url = bean.url
                if (url != null && url.isNotEmpty() && File(url).exists()) {
                    videoPath = url
                }
            }
        }

        // Re-enables the confirm button that onSubmitClick disabled, so the user can retry after a
        // failed save.
        override fun onFailedInUiThread(
            json: JSONObject,
            code: Int,
            msg: String?
        ) {
            super.onFailedInUiThread(json, code, msg)
            binding?.tvConfirm?.isEnabled = true
        }

        // Runs off the UI thread. Without a "remark" object in the response it returns before
        // queuing anything. Each media group that is present is uploaded with the new id and the
        // chapter id. After images use 0 and pause images use 1 in the seventh argument, and the
        // video carries pauseStatus and is marked pending before it starts.
        override fun onSuccessInBackground(json: JSONObject) {
            super.onSuccessInBackground(json)
            val remark = json.optJSONObject("remark") ?: return
            val remarkId = remark.optLong("id")
            // remark is always set by the time a save can be submitted, so the !! holds here.
            val r = this@EditRemarkDialogFragment.remark
            val chapterId = r!!.chapterId
            if (!afterImages.isEmpty()) {
                val bean = UploadRequestBean(
                    remarkId, chapterId, 0, "", "image", 0, 0,
                    afterImages
                )
                UpdateMediaManager.start(bean)
            }
            if (!pauseImages.isEmpty()) {
                val bean = UploadRequestBean(
                    remarkId, chapterId, 0, "", "image", 0, 1,
                    pauseImages
                )
                UpdateMediaManager.start(bean)
            }
            if (!videoPath.isNullOrEmpty()) {
                val bean = UploadRequestBean(
                    remarkId, chapterId, pauseStatus,
                    videoPath!!, "video", 0, 1
                )
                UpdateMediaManager.addPending(bean)
                UpdateMediaManager.start(bean)
            }
            val bean = coverPresenter?.buildUploadRequest()
            if (bean != null) {
                UpdateMediaManager.start(bean)
            }
            // Blocks this background thread for one second after the uploads are queued.
            Thread.sleep(1000)
        }

        // Clears videoPath, hands the raw response to the listener, and closes the dialog.
        override fun onSuccessInUiThread(json: JSONObject) {
            videoPath = null
            listener?.onRemarkSaved(json)
            dismiss()
        }
    }

    /**
     * Only existing notes (id > 0) can have queued uploads. Tasks with both 0 and 1 as second key
     * are removed before a new save queues fresh ones.
     */
    private fun resetMediaUpdates() {
        if (remark!!.id > 0) {
            UpdateMediaManager.removeTask(remark!!.id, 0)
            UpdateMediaManager.removeTask(remark!!.id, 1)
        }
    }

    /**
     * syncEditRemark returns the edited snapshot. The builder's two flags are true when the
     * resources and the image text are unchanged. If the video url is an existing file, only its
     * path and autoPlay go through setEmptyVideo, and the file itself is uploaded by
     * requestListener. Otherwise the whole bean is passed to setVideo.
     */
    private fun buildDatumRequest(): DatumRequest {
        val cover =
            resourcePresenter!!.syncEditRemark()
        val autoPlay: Boolean = cover.isAutoPlay
        val changed: Boolean = !resourcePresenter!!.isChanged(remark!!)
        val builder = RequestResBuilder(
            changed,
            !imageTextPresenter!!.isTextChanged
        )
        builder.setChapterIds(
            imageTextPresenter!!.formatImageText(remark!!.afterImageList)
        )
        // Pause images are added only when the snapshot has any.
        if (cover.hasPauseImages()) {
            builder.setTagList(
                resourcePresenter!!.buildImageKey(remark!!.pauseImageList)
            )
        }
        val bean = cover.videoBean
        if (bean != null) {
            if (File(bean.url).exists()) {
                builder.setEmptyVideo(
                    bean.url,
                    autoPlay
                )
            } else {
                builder.setVideo(
                    bean,
                    autoPlay
                )
            }
        }
        builder.markAudio(cover.audioBean)
        builder.setQuestions(cover.examList)
        builder.setLink(cover.link, autoPlay)
        builder.markGame(cover.gameBean)
        return builder.toDatumRequest()
    }

    /**
     * Binds the jump layout from the same root view and seeds EditJump with the note's current end
     * id, end time and own id. If fromActivity yields null, the candidate list stays empty.
     */
    private fun initJumpPresenter(remark: EditRemark) {
        val jumpBinding = LayoutEditNoteJumpBinding.bind(binding!!.root)
        val presenter = EditJumpPresenter(
            this,
            EditJump(remark.endId, remark.endMs, remark.id).apply {
                // The targets are the lesson's shown points other than this note.
                requireActivity().fromActivity()?.getNotes(1)?.filterIsInstance<Remark>()
                    ?.filter { it.id != remark.id }?.let { candidateList.addAll(it) }
            },
            jumpBinding,
            remark,
            weightCallback
        )
        // The jump starts at the note's own time, and onPositionChanged updates it afterwards.
        presenter.setJumpTime(remark.mediaMs)
        jumpPresenter = presenter
    }

    /**
     * The checkbox is set before its listener is attached, so the initial state does not run
     * setPaused. The box is hidden in para-start mode, and in white mode for a note that is
     * already paused. For example, white=true with pauseStatus=true hides it, while white=false
     * always shows it outside para-start mode.
     */
    private fun initCountdown() {
        binding!!.cbPause.isChecked = paused
        binding!!.cbPause.setOnCheckedChangeListener { _, isChecked ->
            onPauseSwitchChanged(
                isChecked
            )
        }
        countdownPresenter =
            EditCountdownPresenter(
                binding!!.layoutCountDown,
                binding!!.edtCountDown,
                remark!!
            )
        applyPauseState(resolvePauseState())
        val visible = if (isParaStartMode()) false
        else !white || !remark!!.pauseStatus
        ViewUtility.setVisible(binding!!.llPauseCb, visible)
    }

    private fun onPauseSwitchChanged(isChecked: Boolean) {
        setPaused(isChecked)
    }

    /**
     * tvOften is shared by the resource and image-text presenters. tagPresenter does not exist
     * yet, so any weight change reported during construction is dropped by the ?. calls.
     */
    private fun initPresenters() {
        pausingTextPresenter = EditPausingTextPresenter(this, binding!!.llPausing, remark!!)
        resourcePresenter = EditResourcePresenter(
            this,
            binding!!.llPausing, binding!!.editNoteNoteResTag, binding!!.resLayout,
            binding!!.editNoteCheckboxLayout, binding!!.tvOften, exam, weightCallback,
            remark!!
        )
        imageTextPresenter = EditImageTextPresenter(
            this,
            binding!!.llNormal,
            binding!!.edtRemarkText,
            binding!!.tvOften,
            binding!!.layoutGridAfter,
            binding!!.cbImageUpText,
            remark!!
        )
        if (isParaStartMode()) {
            // 编辑"开始讲课"
            binding!!.tvTitle.setText(R.string.edit_para_start)
            binding!!.tvTitleNormal.setText(R.string.teach_block_info)
        }
        coverPresenter =
            EditCoverPresenter(this, binding!!.editCoverVideo, remark!!)
    }

    /**
     * The presenter starts at the note's mediaMs and receives the valid-time array. Calling
     * onPositionChanged right away fills the time label and the jump time, and may show the
     * conflict toast.
     */
    private fun initTimePresenter(ls: LongArray?) {
        val ms = remark!!.mediaMs
        val isJumpEnd = remark!!.isJumpEnd
        timePresenter =
            EditTimePresenter(this, ms, ls, isJumpEnd, 25)
        timePresenter!!.initViews(binding!!.layout, binding!!.editNoteTime)
        onPositionChanged(timePresenter!!.position)
    }

    /**
     * tvCancel leads to onSaveClick, which closes the dialog or asks for confirmation. tvConfirm
     * leads to onSubmitClick, which saves.
     */
    private fun bindClickListeners() {
        if (binding == null) return
        binding!!.tvCancel.setOnClickListener { view -> onSaveClick(view) }
        binding!!.tvConfirm.setOnClickListener { view -> onSubmitClick(view) }
    }

    /**
     * With unsaved changes a confirmation dialog from EditUtils is shown instead of closing.
     */
    private fun onSaveClick(view: View?) {
        if (hasChanges()) {
            EditUtils.showConfirmDialog(this)
        } else {
            hideSoftKeyboard()
            dismiss()
        }
    }

    /**
     * The order matters here. The button is disabled until success dismisses the dialog or failure
     * re-enables it. Old upload tasks are removed before submitRemark queues new ones.
     */
    private fun onSubmitClick(view: View) {
        if (tooFastUtil.isTooFast) return
        view.isEnabled = false
        hideSoftKeyboard()
        resetMediaUpdates()
        submitRemark()
    }

    /**
     * True only for a note that is both paused and attached; setPaused will not unpause such a
     * note.
     */
    private val isPauseRemark: Boolean
        get() = (remark?.pauseStatus == true
                && remark?.isAttached == true)

    /**
     * A moved time counts as a change. So does a jump presenter or EditJump that is absent, or a
     * jump target that differs from the original endId, since that branch returns true. Only when
     * the target is unchanged are the remaining fields compared one by one. For example, changing
     * only the jump target returns true.
     */
    private fun hasChanges(): Boolean {
        val firstData = remark!!
        if (timePresenter!!.position != firstData.mediaMs) return true
        return if (jumpPresenter != null
            && jumpPresenter!!.getEditJump() != null
            && jumpPresenter!!.getEditJump()!!.endId == firstData.endId
        ) {
            if (paused != firstData.pauseStatus) return true
            if (countdownPresenter?.trimmedText != firstData.pauseCountDown) return true
            if (tagPresenter!!.weight != firstData.weight) return true
            if (pausingTextPresenter!!.pausingText != firstData.pauseContent) return true
            if (pausingTextPresenter!!.pauseAdvice != firstData.pauseAdvice) return true
            if (resourcePresenter!!.isChanged(firstData)) return true
            if (imageTextPresenter!!.isChecked != firstData.isResUpRemark) return true
            if (imageTextPresenter!!.isTextChanged) return true
            if (imageTextPresenter!!.trimmedText != firstData.text) return true
            if (coverPresenter!!.isChanged()) return true
            false
        } else {
            true
        }
    }

    /**
     * Para-start mode applies only in white mode.
     */
    private fun isParaStartMode() = (remark?.isParaStart == true && white)

    /**
     * Decides whether the pause views are shown. With white=false the result is true, except for a
     * paused note that is not attached while the box is unchecked. With white=true it is true only
     * for a note that was not paused and that the user has just checked. A null remark gives
     * false.
     */
    private fun resolvePauseState(): Boolean {
        if (isPauseRemark && !white) {
            return !white
        }
        if (remark?.pauseStatus == false && !white) {
            return true
        }
        if (remark?.pauseStatus == false && white && paused) {
            return true
        }
        if (remark?.pauseStatus == false && white) {
            return false
        }
        if (remark?.pauseStatus == true && !white && !paused) {
            return false
        }
        return (remark?.pauseStatus == true && !white)
    }


    /**
     * An attached paused note cannot be unpaused. Re-checking the box fires the listener again
     * with true, which takes the normal path below. Pausing sets the weight to 12, and unpausing
     * resets it to 0 only if it is still 12, so a weight the user picked is kept.
     */
    private fun setPaused(paused: Boolean) {
        if (isPauseRemark && !paused) {
            ToastUtil.show(R.string.pause_close_tip)
            binding!!.cbPause.isChecked = true
            return
        }
        this.paused = paused
        if (paused) {
            tagPresenter?.updateWeight(12)
        } else {
            if (tagPresenter?.weight == 12) {
                tagPresenter?.updateWeight(0)
            }
        }
        applyPauseState(resolvePauseState()) //隐藏图文等
    }

    /**
     * The jump id falls back to 0 without a jump, and max clamps negatives, so -1 is sent as 0.
     * The time is adjusted by adjustLiveTime before sending, and id is sent only for existing
     * notes.
     */
    private fun submitRemark() {
        val currentJump =
            if (jumpPresenter != null) jumpPresenter!!.getEditJump() else null
        val jumpId = if (jumpPresenter != null && currentJump != null) {
            currentJump.endId
        } else {
            0L
        }
        val rawPosition = timePresenter!!.position
        val time = this.adjustLiveTime(rawPosition)

        val builder = ApiEnqueue.Builder("/v2/course/remark/save")
        builder.addLong("chapter_id", remark!!.chapterId)
        if (remark!!.id > 0) {
            builder.addLong("id", remark!!.id)
        }
        val cover = resourcePresenter!!.syncEditRemark()
        builder.addInt("type", 8)
        builder.addInt("pause_status", if (paused) 1 else 0)
        // In white mode, weight is left out for notes that were already paused. Otherwise it is
        // always sent.
        if (white) {
            if (remark?.pauseStatus == false) {
                builder.addInt("weight", tagPresenter!!.weight)
            }
        } else {
            builder.addInt("weight", tagPresenter!!.weight)
        }
        // Picks which content is saved. An attached paused note saves pause fields only when not
        // white. An unpaused note, or any note outside white mode, follows the checkbox. A paused,
        // unattached note in white mode saves the image-text fields.
        val savePause: Boolean =
            if (remark!!.pauseStatus && remark!!.isAttached) {
                !white
            } else if (!remark!!.pauseStatus || !white) {
                paused
            } else {
                false
            }
        if (savePause) {
            builder.addString(
                "pause_content",
                pausingTextPresenter!!.pausingText
            )
            builder.addString(
                "advice_content", pausingTextPresenter!!.pauseAdvice
            )
            builder.addString(
                "pause_second", countdownPresenter
                    ?.trimmedText ?: ""
            )
        } else {
            // 1 means the image-text checkbox is unchecked, and 0 means it is checked.
            builder.addInt(
                "datum_position",
                if (!imageTextPresenter!!.isChecked) 1 else 0
            )
            builder.addString(
                "content",
                imageTextPresenter!!.trimmedText
            )
            coverPresenter?.fillUploadBuilder(builder)
        }
        builder.addInt(
            "auto_disp", if (cover.isAutoShow) 1 else 0
        )
        // This must run before the request is sent, because the background success callback reads
        // these lists and the video path.
        requestListener.prepareUpload(
            cover,
            resourcePresenter!!.imageList,
            imageTextPresenter!!.getImageList()
        )
        val request = buildDatumRequest()
        // datum_list is sent only when valid, and the scene type only when it is 0 or more.
        if (T.isValid(request.list)) {
            builder.addString("datum_list", request.list!!)
            if (request.type >= 0) {
                builder.addInt("datum_scene_type", request.type)
            }
        }
        builder.addLong("goto_id", max(0L, jumpId))
        builder.addLong("msec", time)

        ApiWorkflow.request(requireActivity(), builder, requestListener)
    }

    /**
     * Sets the top margin to the height of a 16:9 area as wide as the screen. For example, width
     * 1080 gives 1080 / 16 × 9 = 607.5, truncated to 607.
     */
    private fun adjustVideoMargin() {
        if (binding != null && binding!!.layout != null) {
            val constraintLayout = binding!!.layout
            val height = (DeviceUtil.getScreenWidth(context) / 16.0 * 9).toInt()
            val params = constraintLayout.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, height, 0, 0)
        }
    }

    /**
     * The pause views and the image-text container follow showPauseLayout, while the cover is
     * shown only in the opposite state.
     */
    private fun applyPauseState(showPauseLayout: Boolean) {
        pausingTextPresenter?.setParentVisible(showPauseLayout)
        resourcePresenter?.setPresenterEnabled(showPauseLayout)
        countdownPresenter?.setVisible(showPauseLayout)
        imageTextPresenter?.setContainViewVisible(showPauseLayout)
        coverPresenter?.setCoverVisible(!showPauseLayout)
    }

    /**
     * On a conflict with another note, only a toast is shown. The label and the jump time keep
     * their previous values.
     */
    override fun onPositionChanged(position: Long) {
        if (listener != null && listener!!.hasTimeConflict(position, remark!!.id)) {
            ToastUtil.show(R.string.str_conflict_remark)
            return
        }
        binding?.editNoteTime?.tvTime?.text =
            MediaUtil.formatRoundedTime(position, true)
        jumpPresenter?.setJumpTime(position)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IListener) {
            listener = context
        }
    }

    /**
     * Cancelling re-enables the controls that onCreate disabled.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        ControlExManager.setEnabled(true)
    }

    /**
     * Any change to landscape or portrait closes the dialog, so it never has to be laid out again
     * with edits in place.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE,
            Configuration.ORIENTATION_PORTRAIT -> {
                dismiss()
            }
        }
    }

    /**
     * Controls are disabled for as long as the dialog is open; dismiss, onCancel and onDestroyView
     * turn them back on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialogEditBg)
        ControlExManager.setEnabled(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog ignores touches outside it, so edits are not lost by a stray tap.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        binding = FragmentEditRemarkDialogBinding.inflate(
            inflater,
            container,
            false
        )
        return binding!!.root
    }

    /**
     * Unregisters from EventBus and drops the view-bound references, so late events and callbacks
     * find nulls.
     */
    override fun onDestroyView() {
        ControlExManager.setEnabled(true)
        EventBusUtils.unregister(this)
        tagPresenter = null
        pausingTextPresenter = null
        imageTextPresenter = null
        coverPresenter = null
        timePresenter = null
        jumpPresenter = null
        binding = null
        listener = null
        super.onDestroyView()
    }

    /**
     * The snapshot result is offered to every presenter that can take images.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SnapShotFlag) {
        resourcePresenter?.handleSnapShot(event)
        imageTextPresenter?.onSnapShotResult(event)
        coverPresenter?.onSnapShotResult(event)
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog window fill the screen over a transparent background.
        dialog?.let { dialog ->
            dialog.window?.apply {
                attributes = attributes.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A saved "point" is preferred, with the arguments as fallback.
        remark = savedInstanceState
            ?.getParcelable("point")
            ?: (arguments?.getParcelable("point"))

        // If any saved state exists, exam and white come from it even when the key is absent,
        // which gives false.
        exam = if (savedInstanceState != null) {
            savedInstanceState.getBoolean("exam", false)
        } else {
            arguments?.getBoolean("exam", false) ?: false
        }

        white = if (savedInstanceState != null) {
            savedInstanceState.getBoolean("white", false)
        } else {
            arguments?.getBoolean("white", false) ?: false
        }

        if (remark == null) {
            dismiss()
            return
        }
        paused = remark!!.pauseStatus
        val ls = if (savedInstanceState != null
            && savedInstanceState.getLongArray("time") != null) {
                savedInstanceState.getLongArray("time")
            } else {
                arguments?.getLongArray("time")
            }

        // The order matters. Presenters come before initCountdown because applyPauseState uses
        // them, and the jump presenter comes before the time presenter because onPositionChanged
        // sets its jump time.
        if (binding != null) {
            bindClickListeners()
            initPresenters()
            initCountdown()
            initJumpPresenter(remark!!)
            initTimePresenter(ls)

            tagPresenter = EditTagPresenter(
                binding!!.tvStar, remark!!
            )
            adjustVideoMargin()
        }
        // Runs even when binding is null. A missing note returns earlier, so it never reaches
        // these lines.
        playHelper.pausePlayback()
        EventBusUtils.register(this)
    }

    fun setListener(listener: IListener) {
        this.listener = listener
    }

    /**
     * Clears the shared OrderedImageList and stops any playing audio view before closing. The
     * listener is also cleared, so nothing is notified after dismissal.
     */
    override fun dismiss() {
        OrderedImageList.getOrCreate().clear()
        binding?.resLayout?.findViewById<WeiboVoiceView>(R.id.v_audio)?.stop3()
        playHelper.resumePlayback()
        listener = null
        ControlExManager.setEnabled(true)
        super.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ExamEditBean) {
        resourcePresenter?.addQuestion(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SelectedExamList) {
        // A null list is ignored.
        event.list?.let { resourcePresenter?.applyQuestions(it) }
    }


    companion object {

        /**
         * The bundle keys match the ones onViewCreated reads.
         */
        fun newInstance(
            edit: EditRemark,
            validTime: LongArray,
            exam: Boolean,
            white: Boolean
        ): EditRemarkDialogFragment {
            val fragment = EditRemarkDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("point", edit)
            bundle.putLongArray("time", validTime)
            bundle.putBoolean("exam", exam)
            bundle.putBoolean("white", white)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Jump-start-only and jump-end-only notes take their datum weight, and all others take
         * getWeight. showTextTop is the inverse of isShowTextTop. If the inner remark is missing,
         * the texts become empty, coverMs becomes 0 and attached becomes true. Image list 0 holds
         * the after images and list 1 the pause images. Arguments are positional and must keep
         * EditRemark's order.
         */
        fun Remark.toEditRemark(chapterId: Long): EditRemark {
            val weight = if (this.isJumpStartOnly() || this.isJumpEndOnly()) this.getDatumWeight() else this.getWeight()
            val id = this.id
            val positionMs = this.positionMs
            val content = this.getContent()
            val autoDisplay = this.isAutoDisplay()
            val autoPlay = this.isAutoPlay()
            val showTextTop = !this.isShowTextTop()
            val pause = this.isPause()
            val pauseContent = this.remark?.pauseContent ?: ""
            val adviceContent = this.remark?.adviceContent ?: ""
            val countDownSecond =  this.remark?.countDownSecond ?: ""
            val endId = this.endId
            val endMs = this.endMs
            val jumpEnd = this.isJumpEnd()
            val link = this.getLink()
            val videoBean = this.getVideoBean()
            val audioBean = this.getAudio()
            val gameBean = this.getGame()
            val examList = this.buildExamEditList()
            val imageList = this.getCdnImageList(0)
            val pauseImageList = this.getCdnImageList(1)
            val cover = this.getCoverImage()
            val oss = cover?.toValue()
            val coverMs =  this.remark?.coverMs ?: 0L
            val attached = this.remark?.isAttached ?: true
            val paraStart = this.isParaStart()
            return EditRemark(
                chapterId, id, positionMs, content, weight, autoDisplay,
                autoPlay, showTextTop, pause, pauseContent, adviceContent,
                countDownSecond, endId, endMs, jumpEnd, link, videoBean,
                audioBean, gameBean, examList, imageList, pauseImageList,
                oss, coverMs, attached, paraStart
            )
        }

        /**
         * hasTimeConflict is checked on every position change, and onRemarkSaved receives the raw
         * save response.
         */
        interface IListener {
            fun hasTimeConflict(position: Long, remarkId: Long): Boolean
            fun onRemarkSaved(json: JSONObject)
        }
    }
}
