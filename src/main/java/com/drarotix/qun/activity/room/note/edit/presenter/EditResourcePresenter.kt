/*
 * Holds the single resource attached to a note being edited and shows it in mResLayout. The
 * resource is one of a link, an audio clip, a video, a game, a question list or a set of images,
 * kept in the presenter's own EditRemark. The constructor copies the media and flags from the
 * initial remark, then wires the image, video and link buttons, plus the practice button when
 * exams are enabled. Each way of setting a resource clears the others first, redraws the card
 * through refreshResourceView and reports a weight to IWeightCallback. Images live in imageList,
 * which is shared with ImageListPresenter, and a non-empty list outranks the remark's own media
 * type. Callers read the result through syncEditRemark and compare it with isChanged.
 */
package com.drarotix.qun.activity.room.note.edit.presenter

import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.activity.room.model.NoteDatum
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.live.chat.utils.SendPracticeUtil
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.activity.room.note.edit.CheckBoxLayoutImpl
import com.drarotix.qun.activity.room.note.edit.EditRemark
import com.drarotix.qun.activity.room.note.edit.ExamEditBean
import com.drarotix.qun.activity.room.note.edit.views.ExamListView
import com.drarotix.qun.activity.video.VideoSelectorActivity
import com.drarotix.qun.cache.FirstStore
import com.drarotix.qun.databinding.LayoutEditNoteCheckboxBinding
import com.drarotix.qun.databinding.LayoutEditNoteResTagBinding
import com.drarotix.qun.model.media.LessonGameBean
import com.drarotix.qun.model.media.LessonVideoBean
import com.drarotix.qun.utils.CdnFileIdUtil
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.ViewVisibility
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.common.MyAlertEditDialog
import com.drarotix.qun.view.common.NextAlertDialog
import com.drarotix.qun.view.voice.WeiboVoiceView

class EditResourcePresenter(
    private val mFragment: Fragment,
    parentView: View,
    resBinding: LayoutEditNoteResTagBinding,
    resLayout: FrameLayout,
    checkboxBinding: LayoutEditNoteCheckboxBinding,
    oftenView: View,
    examEnabled: Boolean,
    weightCallback: IWeightCallback,
    initRemark: EditRemark,
) {
    /**
     * Starts with only the chapter id; init copies the media and flags in, and isChanged later
     * compares this object against the remark passed to it.
     */
    private val mEditRemark = EditRemark(initRemark.chapterId)
    private val mResBinding: LayoutEditNoteResTagBinding = resBinding
    private val mResLayout = resLayout
    private val mBinding = checkboxBinding
    private val mParentView: View = parentView
    private val mOftenView: View = oftenView
    private val mExamEnabled: Boolean = examEnabled
    private val mWeightCallback: IWeightCallback = weightCallback

    private val mNullTipView: View = parentView.findViewById(R.id.tv_res_null_tip)
    private val mTipView: View = parentView.findViewById(R.id.tv_res_tip_01)
    private val mTooFastUtil = TooFastUtil()
    private val mCheckBoxLayout = CheckBoxLayoutImpl(checkboxBinding)
    /**
     * Shared by reference with mImagePresenter, which edits it; while it holds any item,
     * getResourceType reports "image" whatever the remark's media fields say.
     */
    val imageList = ArrayList<XImageData>()
    private val mImagePresenter = ImageListPresenter(
        mFragment,
        imageList,
        5,
        object : IListChanged {
            // An emptied list drops the whole resource; otherwise the other media fields are
            // cleared so the images stay the only resource. Unlike resetFields, this keeps
            // isAutoPlay and isAutoShow, and it reports WEIGHT_IMAGE (80).
            override fun onListChanged() {
                if (imageList.isEmpty()) {
                    clearResource()
                } else {
                    mEditRemark.audioBean = null
                    mEditRemark.videoBean = null
                    mEditRemark.gameBean = null
                    mEditRemark.link = ""
                    refreshResourceView()
                    mWeightCallback.onWeightChanged(WEIGHT_IMAGE)
                }
            }
        },
        true
    )
    /**
     * Baseline JSON of the images as first loaded, set once in init; isChanged compares it with
     * the current JSON to detect image edits.
     */
    private var mImageKey: String
    /**
     * Registered as a property initializer because the Activity Result API only accepts
     * registrations early in the fragment's lifecycle, so this presenter has to be built while the
     * fragment is at most in its created state; the result goes to onVideoSelected.
     */
    private val videoLauncher = mFragment.registerForActivityResult(
        VideoSelectorActivity.VideoSelectActivityResultContract()
    ) {
        onVideoSelected(it)
    }

    init {
        // Link and image types go through addLink and showImages, which also reset fields and fire
        // the weight callback. Audio, video and game only copy the bean, and any other type
        // reloads images for the id with no list.
        when (initRemark.getMediaType()) {
            "link" -> addLink(initRemark.link)
            "audio" -> mEditRemark.audioBean = initRemark.audioBean
            "video" -> mEditRemark.videoBean = initRemark.videoBean
            "game" -> mEditRemark.gameBean = initRemark.gameBean
            "question" -> {
                // For "question" initRemark.examList must be non-null, and for the image types
                // pauseImageList must be, or the !! throws; the exam list is copied into a new
                // ArrayList so later edits leave initRemark's list alone.
                mEditRemark.examList = ArrayList<ExamEditBean>().apply {
                    addAll(initRemark.examList!!)
                }
            }
            "screenshot", "image", "formula" -> showImages(initRemark.id, initRemark.pauseImageList!!)
            else -> mImagePresenter.reloadImages(initRemark.id, null, 1)
        }
        // Copied after the when because addLink and showImages run resetFields, which turns
        // isAutoShow off, or for a link forces it on; these assignments put the initial values
        // back over that.
        mEditRemark.isAutoPlay = initRemark.isAutoPlay
        mEditRemark.isAutoShow = initRemark.isAutoShow
        mEditRemark.isResUpRemark = initRemark.isResUpRemark

        // Taken after the images are loaded, so it records the starting image set.
        mImageKey = buildImageKey(null)
        refreshResourceView()
        updateButtons()
        mResBinding.tvName.setText(R.string.demo_content)

        mResBinding.btnImage.setOnClickListener(this::onImageClicked)
        mResBinding.btnVideo.setOnClickListener(this::onVideoButtonClicked)
        mResBinding.btnLink.setOnClickListener(this::onLinkButtonClicked)
        // Without exam support the practice button keeps its layout visibility and gets no
        // listener.
        if (examEnabled) {
            mResBinding.btnExam.visibility = View.VISIBLE
            mResBinding.btnExam.setOnClickListener(this::onPracticeClicked)
        }
    }

    private fun onAddLinkClicked(view: View) {
        // The link dialog's positive view must carry the entered link as a String tag; any other
        // tag type makes this cast throw.
        val link = view.tag as String
        addLink(link)
    }

    private fun onImageClicked(view: View) {
        // TooFastUtil debounces repeated taps, and a tap it flags is dropped; the other buttons
        // guard the same way.
        if (mTooFastUtil.isTooFast()) {
            return
        }
        // In image mode the picker opens without the one-resource prompt
        if (getResourceType() == "image") {
            openImagePicker()
            return
        }
        // The prompt appears only when a resource already exists and the ShowOnlyOneResAlert flag
        // is still set; the chosen action then runs from the dialog.
        if (shouldShowOnlyOneAlert()) {
            showConfirmDialog(ACTION_IMAGE)
        } else {
            openImagePicker()
        }
    }

    private fun onVideoButtonClicked(view: View) {
        if (mTooFastUtil.isTooFast()) {
            return
        }
        if (shouldShowOnlyOneAlert()) {
            showConfirmDialog(ACTION_VIDEO)
        } else {
            openVideoPicker()
        }
    }

    private fun onPracticeClicked(view: View) {
        if (mTooFastUtil.isTooFast()) {
            return
        }
        val type = getResourceType()
        // No resource, or an existing question list, goes straight to sendPractice; any other
        // resource asks first. This path does not read the ShowOnlyOneResAlert flag, so the dialog
        // appears even after the user opted out.
        if (type == "" || type == "question") {
            sendPractice()
        } else {
            showConfirmDialog(ACTION_PRACTICE)
        }
    }

    private fun showVideo(url: String) {
        // Each show method empties mResLayout first, so it holds at most one resource card at a
        // time.
        mResLayout.removeAllViews()
        val view = LayoutInflater.from(mResLayout.context).inflate(R.layout.layout_edit_note_res_video, null).apply {
            findViewById<AsyncImageView>(R.id.v_image).setImageUrl(url, R.drawable.video_bg)
            findViewById<View>(R.id.v_play).setOnClickListener { onVideoPlayClicked() }
            findViewById<View>(R.id.btn_delete).setOnClickListener { onResourceDeleteClicked() }
        }
        mResLayout.addView(view)
    }

    private fun onVideoPlayClicked() {
        playVideo()
    }

    private fun addLink(link: String) {
        // resetFields runs first and drops any earlier media and images; the link is then stored
        // with auto-show on, and WEIGHT_LINK (70) is reported.
        resetFields()
        mEditRemark.link = link
        mEditRemark.isAutoShow = true
        refreshResourceView()
        mWeightCallback.onWeightChanged(WEIGHT_LINK)
    }

    private fun playVideo() {
        val bean = mEditRemark.videoBean
        // Without a video bean, the play tap does nothing.
        if (bean != null) {
            StartActivityUtils.playVideo(mFragment.requireContext(), bean.url, bean.url720p)
        }
    }

    private fun onLinkButtonClicked(view: View) {
        if (mTooFastUtil.isTooFast()) {
            return
        }
        if (shouldShowOnlyOneAlert()) {
            showConfirmDialog(ACTION_LINK)
        } else {
            showLinkDialog()
        }
    }

    private fun onVideoSelected(bean: VideoSelectorActivity.ResultBean) {
        val path = bean.videoPath
        // A null or empty path leaves the current resource untouched.
        if (!path.isNullOrEmpty()) {
            setVideoPath(path)
        }
    }

    private fun sendPractice() {
        // Returns quietly when the fragment is detached or getLiveModel finds no live model;
        // otherwise the current exam list is handed to SendPracticeUtil.
        val activity = mFragment.activity
        val live = if (activity != null) {
            getLiveModel(activity) ?: return
        } else {
            return
        }
        SendPracticeUtil(mFragment, EnterClassBean(live), 4, mEditRemark.examList).loadLatestExamList()
    }

    private fun refreshResourceView() {
        // The content tip is shown and the empty tip hidden up front, and only the fallback branch
        // for an empty or unknown type swaps them back. A game or question type with no data
        // leaves the previous card in place.
        setNullTipVisible(false)
        setTipVisible(true)
        when (getResourceType()) {
            "audio" -> {
                // With no audio bean, an empty AudioInfo is still shown; otherwise its URL is
                // built from the file id and the file name.
                val audio = AudioInfo()
                val videoBean = mEditRemark.audioBean
                if (videoBean != null) {
                    audio.audioId = videoBean.fileId
                    audio.filename = videoBean.fileName
                    audio.filetype = videoBean.fileType
                    audio.url = CdnFileIdUtil.buildFileUrl(videoBean.fileId, videoBean.fileName)
                    audio.duration = videoBean.duration
                }
                showAudio(audio)
            }
            "screenshot" -> showGrid()
            "video" -> {
                val videoBean = mEditRemark.videoBean
                // A missing bean gives an empty thumbnail URL.
                val showThumb = videoBean?.getShowThumb() ?: ""
                showVideo(showThumb)
            }
            "link" -> showLink(mEditRemark.link)
            "game" -> {
                if (mEditRemark.gameBean != null) {
                    showGame(mEditRemark.gameBean!!)
                }
            }
            "image" -> showGrid()
            "question" -> {
                if (mEditRemark.examList != null) {
                    showQuestions(mEditRemark.examList)
                }
            }
            else -> {
                setNullTipVisible(true)
                setTipVisible(false)
            }
        }
        // Ends with updateButtons so the checkboxes follow the type just drawn.
        updateButtons()
    }

    private fun setVideoPath(path: String) {
        // The picked local path is stored as the video url; isChanged treats any non-empty url as
        // a change.
        resetFields()
        val bean = LessonVideoBean()
        bean.url = path
        mEditRemark.videoBean = bean
        mEditRemark.isAutoShow = true
        refreshResourceView()
        mWeightCallback.onWeightChanged(WEIGHT_VIDEO)
    }

    private fun resetFields() {
        // Clears every media field except examList and turns both auto flags off, while
        // isResUpRemark is kept. Clearing imageList here is what stops getResourceType from still
        // reporting "image".
        mEditRemark.audioBean = null
        mEditRemark.videoBean = null
        mEditRemark.gameBean = null
        mEditRemark.link = ""
        mEditRemark.isAutoPlay = false
        mEditRemark.isAutoShow = false
        imageList.clear()
    }

    private fun onResourceDeleteClicked() {
        clearResource()
    }

    private fun clearResource() {
        // Besides clearing the fields and the card, this hides the checkboxes, shows the empty tip
        // and reports WEIGHT_DEFAULT (0).
        resetFields()
        clearViews()
        setNullTipVisible(true)
        setTipVisible(false)
        mCheckBoxLayout.setCheckBoxesVisible(false)
        mWeightCallback.onWeightChanged(WEIGHT_DEFAULT)
    }

    private fun clearViews() {
        mResLayout.removeAllViews()
    }

    /**
     * An empty string means no resource, which hasResource relies on. For example, a non-empty
     * imageList yields "image" even when the remark's own type is "screenshot".
     */
    private fun getResourceType(): String =
        if (!imageList.isNullOrEmpty()) {
            "image"
        } else {
            mEditRemark.getMediaType()
        }

    private fun shouldShowOnlyOneAlert(): Boolean =
        hasResource() && FirstStore.getFlag("ShowOnlyOneResAlert")

    private fun showConfirmDialog(action: Int) {
        // Confirmation shown before a new resource replaces the current one; action is one of the
        // ACTION_* codes and picks the step run on confirm, while cancel only dismisses.
        val dlg = NextAlertDialog.Builder(mParentView.context)
            .setTitle(R.string.message_prompt)
            .setMessage(R.string.tttttt123)
            .setCheckBoxText(R.string.tip_next_ask_122)
            .setNegativeButton(R.string.str_cancel) { v, _ -> v.dismiss() }
            .setPositiveButton(R.string.str_ok) { v, state ->
                if (state == 1) {
                    // Runs when the dialog reports state 1 on confirm; clearing the flag makes
                    // shouldShowOnlyOneAlert false from then on. The action runs and the dialog
                    // closes either way.
                    FirstStore.setFlag("ShowOnlyOneResAlert", false)
                }
                when (action) {
                    ACTION_IMAGE -> openImagePicker()
                    ACTION_VIDEO -> openVideoPicker()
                    ACTION_LINK -> showLinkDialog()
                    ACTION_PRACTICE -> sendPractice()
                }
                v.dismiss()
            }
        dlg.build().showSafely()
    }

    private fun openVideoPicker() {
        // If hasWriteStorage returns false, nothing more happens here.
        if (RequestPermission.hasWriteStorage(mFragment.requireActivity())) {
            videoLauncher.launch(null)
        }
    }

    private fun openImagePicker() {
        mImagePresenter.showSourceDialog()
    }

    private fun showGrid() {
        mResLayout.removeAllViews()
        val view = LayoutInflater.from(mResLayout.context).inflate(R.layout.layout_grid_half, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // The grid's RecyclerView is handed to mImagePresenter, which shows and edits imageList.
        mImagePresenter.setupRecyclerView(recyclerView)
        mResLayout.addView(view)
    }

    private fun showImages(bizId: Long, images: List<NoteDatum>) {
        // resetFields empties imageList before reloadImages fills it, and WEIGHT_IMAGE (80) is
        // reported.
        resetFields()
        mImagePresenter.reloadImages(bizId, images, 1)
        refreshResourceView()
        mWeightCallback.onWeightChanged(WEIGHT_IMAGE)
    }

    private fun showLink(link: String?) {
        mResLayout.removeAllViews()
        val view = LayoutInflater.from(mResLayout.context).inflate(R.layout.layout_edit_note_res_link, null).apply {
            findViewById<TextView>(R.id.tv_link).setText(link)
            findViewById<View>(R.id.btn_delete).setOnClickListener { onLinkDeleteClicked() }
        }
        mResLayout.addView(view)
    }

    private fun onLinkDeleteClicked() {
        clearResource()
    }

    private fun showAudio(audio: AudioInfo) {
        mResLayout.removeAllViews()
        val view = LayoutInflater.from(mResLayout.context).inflate(R.layout.layout_edit_note_res_audio, null).apply {
            findViewById<TextView>(R.id.tv_name).setText(audio.filename)
            findViewById<WeiboVoiceView>(R.id.v_audio).bindAudio(0, audio)
            findViewById<View>(R.id.btn_delete).setOnClickListener { onAudioDeleteClicked() }
        }
        mResLayout.addView(view)
    }

    private fun onAudioDeleteClicked() {
        clearResource()
    }

    private fun showGame(bean: LessonGameBean) {
        mResLayout.removeAllViews()
        val view = LayoutInflater.from(mResLayout.context).inflate(R.layout.layout_edit_note_res_game, null).apply {
            findViewById<TextView>(R.id.tv_name).setText(bean.name)
            findViewById<View>(R.id.btn_delete).setOnClickListener { onGameDeleteClicked() }
        }
        mResLayout.addView(view)
    }

    private fun onGameDeleteClicked() {
        clearResource()
    }

    private fun showQuestions(questions: List<ExamEditBean>?) {
        mResLayout.removeAllViews()
        val view = ExamListView(mResLayout.context).apply {
            // The view gets the items copied into its own list; its callback stores that list back
            // as examList, and emptying it clears the whole resource.
            items.addAll(questions.orEmpty())
            callback = object : ExamListView.Companion.ICallback {
                override fun onListChanged(items: java.util.ArrayList<ExamEditBean>) {
                    mEditRemark.examList = items
                    if (items.isEmpty()) {
                        clearResource()
                    }
                }
            }
        }
        mResLayout.addView(view)
    }

    private fun showLinkDialog() {
        val dlg = MyAlertEditDialog(mParentView.context)
        dlg.createView(R.layout.dialog_edit_note_add_link, false)
        // The positive listener receives the dialog view and reads the link from its tag in
        // onAddLinkClicked.
        dlg.setPositiveListener(this::onAddLinkClicked)
        dlg.show()
    }

    /**
     * Checks isAutoShow first, then the resource type, then a per-type test against initRemark.
     * isAutoShow is refreshed from the checkboxes only by syncEditRemark, so call that first to
     * count checkbox edits; isAutoPlay and isResUpRemark are not compared. Example: an initial
     * link "a", a current link "a" and the same auto-show give false.
     */
    fun isChanged(initRemark: EditRemark): Boolean {
        if (mEditRemark.isAutoShow != initRemark.isAutoShow) {
            return true
        }
        val type = getResourceType()
        if (type != initRemark.getMediaType()) {
            return true
        }
        // For image, the current JSON is compared with mImageKey, and for video any non-empty url
        // counts as a change. Audio, game and screenshot count as unchanged once the type matches.
        when (initRemark.getMediaType()) {
            "link" -> if (mEditRemark.link != initRemark.link) return true
            "image" -> if (mImageKey != mImagePresenter.toJson(null, 1)) return true
            "video" -> if (!mEditRemark.videoBean?.url.isNullOrEmpty()) return true
            // A non-empty question list always counts as changed
            "question" -> if (mEditRemark.examList?.size != initRemark.examList?.size || !mEditRemark.examList.isNullOrEmpty())
                return true
        }
        return false
    }

    fun setPresenterEnabled(enabled: Boolean) {
        // Enables or disables the whole parent view through ViewUtility.
        ViewUtility.setEnabled(mParentView, enabled)
    }

    fun handleSnapShot(snapShotFlag: SnapShotFlag) {
        // Snapshot handling is left entirely to mImagePresenter.
        mImagePresenter.onSnapShot(snapShotFlag)
    }

    private fun hasResource(): Boolean = getResourceType() != ""

    /**
     * Serialises the images through mImagePresenter; init passes null to record mImageKey.
     */
    fun buildImageKey(images: List<NoteDatum>?): String = mImagePresenter.toJson(images, 1)

    // Replaces the question with the same id and puts it first
    fun addQuestion(bean: ExamEditBean) {
        // Mutates the existing list in place when there is one. Example: [A, B, C] plus a new B
        // gives [B', A, C].
        val list = mEditRemark.examList ?: ArrayList()
        list.removeIf { it.id == bean.id }
        list.add(0, bean)
        applyQuestions(list)
    }

    fun applyQuestions(questions: ArrayList<ExamEditBean>) {
        // clearResource runs first, so the weight callback fires twice: WEIGHT_DEFAULT (0), then
        // WEIGHT_QUESTION (130).
        clearResource()
        mEditRemark.updateExamList(questions)
        mEditRemark.isAutoShow = true
        refreshResourceView()
        updateButtons()
        mWeightCallback.onWeightChanged(WEIGHT_QUESTION)
    }

    private fun setNullTipVisible(value: Boolean) = ViewVisibility.setVisible(mNullTipView, value)
    private fun setTipVisible(value: Boolean) = ViewVisibility.setVisible(mTipView, value)

    private fun updateButtons() {
        // With no resource, only the checkbox row is hidden; otherwise its checks are set from the
        // remark before the per-type visibility. Audio has no branch, and auto-play visibility is
        // only ever turned off here, never on.
        if (!hasResource()) {
            mCheckBoxLayout.setCheckBoxesVisible(false)
            return
        }
        mCheckBoxLayout.setCheckBoxesVisible(true)
        mCheckBoxLayout.setAutoScreenChecked(mEditRemark.isAutoShow)
        mCheckBoxLayout.setAutoPlayChecked(mEditRemark.isAutoPlay)
        when (getResourceType()) {
            "video" -> {
                mCheckBoxLayout.setResUpRemarkVisible(false)
            }
            "link" -> {
                mCheckBoxLayout.setAutoPlayVisible(false)
                mCheckBoxLayout.setResUpRemarkVisible(false)
            }
            "image", "screenshot" -> {
                mCheckBoxLayout.setAutoPlayVisible(false)
                mCheckBoxLayout.setResUpRemarkVisible(true)
            }
            "question", "game" -> {
                mCheckBoxLayout.setResUpRemarkVisible(false)
                mCheckBoxLayout.setAutoPlayVisible(false)
            }
        }
    }

    fun syncEditRemark(): EditRemark {
        // Copies the checkbox states into the remark and returns mEditRemark itself rather than a
        // copy, so the caller's object keeps reflecting later changes made by this presenter.
        mEditRemark.isAutoShow = mCheckBoxLayout.isAutoScreenChecked
        mEditRemark.isAutoPlay = mCheckBoxLayout.isAutoPlayChecked
        mEditRemark.isResUpRemark = mCheckBoxLayout.isResUpRemarkChecked
        return mEditRemark
    }

    companion object {
        /**
         * Weights reported per resource type; together with WEIGHT_DEFAULT (0) and WEIGHT_QUESTION
         * (130), the order from highest is question, image, link, video, none.
         */
        private const val WEIGHT_LINK = 70
        private const val WEIGHT_VIDEO = 60
        private const val WEIGHT_IMAGE = 80
    }
}
