package com.drarotix.qun.activity.room.note.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.live.chat.utils.SendPracticeUtil
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.activity.room.note.teacher2.model.FlagOften
import com.drarotix.qun.activity.video.VideoSelectorActivity
import com.drarotix.qun.databinding.FragmentEditNoteDialogBinding
import com.drarotix.qun.databinding.LayoutEditNotePauseBinding
import com.drarotix.qun.databinding.LayoutEditNoteRemarkBinding
import com.drarotix.qun.databinding.LayoutEditNoteResAudioBinding
import com.drarotix.qun.databinding.LayoutEditNoteResExamBinding
import com.drarotix.qun.databinding.LayoutEditNoteResGameBinding
import com.drarotix.qun.databinding.LayoutEditNoteResImageBinding
import com.drarotix.qun.databinding.LayoutEditNoteResLinkBinding
import com.drarotix.qun.databinding.LayoutEditNoteResVideoBinding
import com.drarotix.qun.model.media.LessonGameBean
import com.drarotix.qun.utils.MediaUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.XnwEditText
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 编辑笔记点: the dialog in which a teacher edits one point of the note list (MasterModifyManager
 * opens it; on confirm the host activity gets the edited [EditPoint] through
 * [EditNotePresenter.ConfirmClickListener]). It is the view of [EditNotePresenter] and
 * [EditTimePresenter], on the first commit's fragment_edit_note_dialog with the remark and pause
 * rows (layout_edit_note_remark, layout_edit_note_pause) added to ll_layout and the point's
 * resource shown in res_layout. As the EventBus index lists for it, often-used texts (FlagOften),
 * picked questions (ExamEditBean) and snapshots (SnapShotFlag) arrive as events.
 */
class EditNoteDialogFragment : BaseDialogFragment() {

    private var binding: FragmentEditNoteDialogBinding? = null
    private var remarkBinding: LayoutEditNoteRemarkBinding? = null
    private var presenter: EditNotePresenter? = null
    private var timePresenter: EditTimePresenter? = null

    /** The text field that asked for an often-used text; [onEvent] (FlagOften) fills it. */
    private var oftenTarget: XnwEditText? = null

    private val photoLauncher = registerForActivityResult(
        PhotoSelectorActivity.Companion.PhotoSelectorActivityResultContract()
    ) { isOk ->
        // Only the first picked picture is used; the shared list is cleared for the next pick.
        val list = OrderedImageList.getOrCreate().images
        if (isOk && list.isNotEmpty()) {
            presenter?.onImageSelected(list[0].toXImageData().toValue())
        }
        list.clear()
    }

    private val videoLauncher = registerForActivityResult(
        VideoSelectorActivity.VideoSelectActivityResultContract()
    ) { bean ->
        val path = bean?.videoPath
        if (!path.isNullOrEmpty()) {
            presenter?.onVideoSelected(path)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.dialogNoBg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentEditNoteDialogBinding.inflate(inflater, container, false)
        binding = b
        remarkBinding = LayoutEditNoteRemarkBinding.inflate(inflater, b.llLayout)
        // Often-used texts, picked questions and snapshots arrive as events.
        EventBusUtils.register(this)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        val args = requireArguments()
        val point: EditPoint = args.getParcelable(PARAM_POINT)!!

        val pauseLayout = PauseLayoutImpl(LayoutEditNotePauseBinding.inflate(layoutInflater, b.llLayout), false)
        val p = EditNotePresenter(this, CheckBoxLayoutImpl(b.editNoteCheckboxLayout), pauseLayout, point)
        presenter = p
        pauseLayout.checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            p.onPauseStatusChanged(isChecked)
        }
        val time = EditTimePresenter(this, point.mediaMs, args.getLongArray(PARAM_TIME), args.getBoolean(PARAM_SEGMENT))
        timePresenter = time

        b.editNoteTime.btnLastSecond.setOnClickListener { time.rewind() }
        b.editNoteTime.btnNextSecond.setOnClickListener { time.fastForward() }
        b.editNoteTime.tvTime.setOnClickListener { time.showProgressDialog() }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "select_progress_result", viewLifecycleOwner
        ) { _, result -> time.seekTo(result.getLong("progress")) }

        b.tvStar.setOnClickListener { p.showWeightDialog() }
        remarkBinding?.often?.setOnClickListener {
            oftenTarget = remarkBinding?.remarkText
            p.openOftenPage()
        }
        pauseLayout.setButtonClickListener {
            oftenTarget = pauseLayout.binding.pauseText
            p.openOftenPage()
        }

        // The resource buttons are offered only where the course has extra content; questions
        // only when it has an exam.
        val tags = b.editNoteNoteResTag
        ViewUtility.setVisible(tags.root, args.getBoolean(PARAM_EXTRA))
        ViewUtility.setVisible(tags.btnExam, args.getBoolean(PARAM_EXAM))
        tags.btnImage.setOnClickListener {
            if (!PhotoSelectorActivity.lacksStorageAccess(requireActivity())) {
                OrderedImageList.getOrCreate().clear()
                photoLauncher.launch(PhotoSelectorActivity.Companion.ActivityParams())
            }
        }
        tags.btnVideo.setOnClickListener { videoLauncher.launch(null) }
        tags.btnExam.setOnClickListener {
            // The practice list lets the teacher pick a question, posted back as an ExamEditBean.
            val live = getLiveModel(activity) ?: return@setOnClickListener
            SendPracticeUtil(this, EnterClassBean(live), 4, null).loadLatestExamList()
        }

        b.tvCancel.setOnClickListener { dismiss() }
        b.tvConfirm.setOnClickListener {
            p.updateMediaMs(time.position)
            p.confirmEdit()
            dismiss()
        }

        p.refresh()
        p.pausePlayback()
    }

    override fun onDestroyView() {
        EventBusUtils.unregister(this)
        presenter?.resumePlayback()
        presenter = null
        timePresenter = null
        remarkBinding = null
        binding = null
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: FlagOften) {
        val text = flag.oftenData?.name
        if (!text.isNullOrEmpty()) {
            oftenTarget?.insertText(text)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: ExamEditBean) {
        presenter?.onQuestionSelected(bean)
    }

    /** A snapshot taken for this dialog becomes the point's picture. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: SnapShotFlag) {
        if (flag.flag == javaClass.name) {
            presenter?.onImageSelected(flag.filePath)
        }
    }

    // ── view of EditNotePresenter / EditTimePresenter ────────────────────────

    fun showEditText(text: String) {
        remarkBinding?.remarkText?.setText(text)
    }

    fun readEditText(): String = remarkBinding?.remarkText?.text?.toString()?.trim() ?: ""

    fun showMediaPosition(ms: Long) {
        binding?.editNoteTime?.tvTime?.text = MediaUtil.formatRoundedTime(ms, true)
    }

    fun updateTime(position: Long) {
        showMediaPosition(position)
        presenter?.updateMediaMs(position)
    }

    fun showWeightName(name: String) {
        binding?.tvStar?.text = name
    }

    /** Removes the shown resource; the typed remark text stays. */
    fun clearInputs() {
        binding?.resLayout?.removeAllViews()
    }

    fun setTextInputVisible(visible: Boolean) {
        // The remark row is merged into ll_layout, so its two views are switched.
        ViewUtility.setVisible(remarkBinding?.remarkText, visible)
        ViewUtility.setVisible(remarkBinding?.often, visible)
    }

    fun setMediaPanelVisible(visible: Boolean) {
        ViewUtility.setVisible(binding?.resLayout, visible)
    }

    fun showImage(imagePath: String) {
        val res = resLayout() ?: return
        LayoutEditNoteResImageBinding.inflate(layoutInflater, res, true).apply {
            image.setPicture(imagePath)
            delete.setOnClickListener { presenter?.reset() }
        }
    }

    fun showGame(bean: LessonGameBean) {
        val res = resLayout() ?: return
        LayoutEditNoteResGameBinding.inflate(layoutInflater, res, true).apply {
            name.text = bean.name
            delete.setOnClickListener { presenter?.reset() }
        }
    }

    fun showVideo(thumb: String) {
        val res = resLayout() ?: return
        LayoutEditNoteResVideoBinding.inflate(layoutInflater, res, true).apply {
            vImage.setPicture(thumb)
            vPlay.setOnClickListener { presenter?.onPlayVideo() }
            btnDelete.setOnClickListener { presenter?.reset() }
        }
    }

    fun showAudio(audio: AudioInfo) {
        val res = resLayout() ?: return
        LayoutEditNoteResAudioBinding.inflate(layoutInflater, res, true).apply {
            name.text = audio.filename
            this.audio.bindAudio(0, audio)
            delete.setOnClickListener { presenter?.reset() }
        }
    }

    fun showLink(link: String) {
        val res = resLayout() ?: return
        LayoutEditNoteResLinkBinding.inflate(layoutInflater, res, true).apply {
            tvLink.text = link
            btnDelete.setOnClickListener { presenter?.reset() }
        }
    }

    fun showQuestion(bean: ExamEditBean) {
        val res = resLayout() ?: return
        LayoutEditNoteResExamBinding.inflate(layoutInflater, res, true).apply {
            name.text = bean.text
            delete.setOnClickListener { presenter?.reset() }
        }
    }

    /** The resource panel, emptied for the next resource to show. */
    private fun resLayout(): ViewGroup? {
        val res = binding?.resLayout ?: return null
        res.removeAllViews()
        return res
    }

    companion object {
        private const val PARAM_POINT = "point"
        private const val PARAM_EXTRA = "extra"
        private const val PARAM_TIME = "time"
        private const val PARAM_EXAM = "exam"
        private const val PARAM_SEGMENT = "segment"
        private const val PARAM_DELETE = "delete"

        /**
         * [validTime] holds the editable time ranges as start/end pairs; [enableEditSegment] tells
         * the time presenter which message a rejected time gets.
         */
        fun newInstance(
            point: EditPoint,
            hasExtra: Boolean,
            validTime: LongArray,
            hasQuestion: Boolean,
            enableEditSegment: Boolean,
            canDelete: Boolean
        ): EditNoteDialogFragment {
            val fragment = EditNoteDialogFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(PARAM_POINT, point)
                putBoolean(PARAM_EXTRA, hasExtra)
                putLongArray(PARAM_TIME, validTime)
                putBoolean(PARAM_EXAM, hasQuestion)
                putBoolean(PARAM_SEGMENT, enableEditSegment)
                putBoolean(PARAM_DELETE, canDelete)
            }
            return fragment
        }
    }
}
