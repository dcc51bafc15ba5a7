/*
 * Plays one chapter's audio replay through the shared AudioBackPresenter2 player and shows its
 * handout image, a play or pause animation and a media controller with note, remote and share
 * actions. newInstance fills the chapter fields, then onViewCreated binds the buttons, builds the
 * presenters and sets up the controller, which resumes, keeps or starts playback depending on what
 * the shared player already holds. From then on the controller's position callback drives the
 * learned marking, the try-learn child, presenter progress and the detection of a chapter switch,
 * which is reported to the host activity. EventBus events add notes, change the bottom-bar hide
 * setting or restart the chapter, between registration in onViewCreated and unregistration in
 * onDestroy.
 */
package com.drarotix.qun.activity.room.replay.audio

import android.content.pm.ActivityInfo
import com.drarotix.qun.activity.room.note.data.findAddNoteHelper
import com.drarotix.qun.activity.room.point.data.fromFragment
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.contract.AddNoteFlag
import com.drarotix.qun.activity.live.contract.NoteActionFlag
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.isTokenEmpty
import com.drarotix.qun.activity.live.utils.ReplayCacheUtil
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.activity.room.model.isPaid
import com.drarotix.qun.activity.room.note.teacher2.RemoteControlActivity
import com.drarotix.qun.activity.room.point.data.PointsDataSourceImpl
import com.drarotix.qun.activity.room.replay.ReplayContract
import com.drarotix.qun.activity.room.replay.media.MediaPresenterImpl
import com.drarotix.qun.activity.room.replay.trylearn.TryLearnFragment
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.activity.room.replay.video.HideAction
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IGetSnapShot
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.replay.widget.MediaControllerCallback
import com.drarotix.qun.activity.room.utils.GlideUtil
import com.drarotix.qun.activity.weibo.model.BindMobileFlag
import com.drarotix.qun.cache.FirstStore
import com.drarotix.qun.databinding.FragmentChapterAudioBinding
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.engine.behavior.BehaviorSrc
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.service.audioroom.JumpChapterBundle
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CdnFileIdUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.LessonBottomSheet
import com.drarotix.qun.widget.networkbar.INetWorkBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AudioFragment : BaseFragment(), AudioContract.IView, IGetMediaController,
    ReplayContract.FragmentListener, INetWorkBar, IGetLivePosition, IGetSnapShot {

    /**
     * Implemented by the host activity to learn the id of the chapter the shared player has moved
     * to; a host that does not implement it is simply not told.
     */
    interface InteractionListener {
        fun onChapterChanged(group_id: String)
    }

    /**
     * Null outside the view lifecycle; every access goes through ?. so callbacks arriving after
     * onDestroyView leave the views alone.
     */
    private var binding: FragmentChapterAudioBinding? = null

    /**
     * model, list and currentItem are set only by newInstance, presenter and mediaPresenter only
     * by initPresenters; reading any of them earlier throws.
     */
    private lateinit var model: EnterClassModel
    private lateinit var list: ArrayList<ChapterItem>
    private lateinit var currentItem: ChapterItem
    private lateinit var presenter: AudioPresenterImpl
    private lateinit var mediaPresenter: MediaPresenterImpl
    private var replayCacheUtil: ReplayCacheUtil? = null

    private var autoPlay = true
    /**
     * Receives the media controller's events; it is attached in setupMediaController, after both
     * presenters exist, because its handlers call into them.
     */
    private val controllerCallback = object : MediaControllerCallback {
        override fun onPlayPositionChanged(position: Long) {
            // Stops here once the fragment is detached or its activity is finishing, since the
            // steps below use requireActivity and the child fragment manager.
            if (activity == null || requireActivity().isFinishing) {
                return
            }
            if (AudioBackPresenter2.mediaPlayer.isPlaying) {
                this@AudioFragment.showPlayGif()
            } else {
                this@AudioFragment.showPauseGif()
            }
            val player = AudioBackPresenter2
            val group_id = player.playingId

            // The shared player is playing another chapter, for example model.chapterId 12 while
            // playingId is "15": groupId becomes 15 and the host is told "15", and no progress is
            // handled for chapter 12. A fragment later set up for chapter 15 finds groupId equal
            // to its chapterId, resets it to 0 and neither restarts nor jumps.
            if (!TextUtils.isEmpty(group_id) && group_id != model.chapterId.toString()) {
                player.groupId = (group_id ?: "").toLong()
                notifyChapterChanged(group_id ?: "")
                return
            }
            val mediaPosition = AudioBackPresenter2.mediaPlayer.getCurrentPosition()
            markAudioLearned()

            // childFragmentManager throws when the fragment is not added, so the try-learn lookup
            // is skipped then.
            val fragment = if (isAdded) {
                childFragmentManager.findFragmentByTag("TryLearn") as? TryLearnFragment
            } else {
                null
            }
            fragment?.onPlayPositionChanged(mediaPosition)
            presenter.onPlaybackProgress(mediaPosition)
        }

        override fun onPanelShow() {
            // The handout panel is only revealed when the presenter reports a handout; hiding is
            // unconditional.
            if (!presenter.isHandoutEmpty) {
                this@AudioFragment.setPanelVisibility(View.VISIBLE)
            }
        }

        override fun onStarClick() {
            mediaPresenter.showMyStarDialog()
        }

        override fun onRemoteClick() {
            RemoteControlActivity.start(requireContext(), model, null)
        }

        override fun onBackClick() {
            // In full screen, back leaves full screen by flipping the orientation instead of
            // closing the activity.
            if (binding?.mediaController?.isFullScreen() == true) {
                onOrientationClick()
            } else {
                requireActivity().finish()
            }
        }

        override fun onPanelHide() {
            this@AudioFragment.setPanelVisibility(View.GONE)
        }

        override fun onControllerStateChanged(visible: Boolean) {
            this@AudioFragment.updateOverlayVisibility()
            this@AudioFragment.updateBackButtonVisibility(visible)
            this@AudioFragment.updateShareButtonVisibility(visible)
        }

        override fun onShareClick() {
            // Double-school lessons open the lesson bottom sheet with the chapter's share info,
            // which must not be null here or the !! throws; other lessons open the jump point
            // dialog.
            if (model.isDoubleSchool()) {
                val hiddenTimeOut = replayCacheUtil?.isTimeOutHidden(requireContext()) == true
                val bottomSheet = LessonBottomSheet.newInstance(
                    currentItem.shareInfo!!,
                    false, hiddenTimeOut
                )
                bottomSheet.showIn(activity as BaseActivity?)
            } else {
                mediaPresenter.showJumpPointDialog(model, currentItem)
            }
        }

        override fun onShareInfo() {
            val shareInfo = currentItem.shareInfo
            mediaPresenter.share(shareInfo!!)
        }

        // Only requests the orientation; the controller's fullScreen flag is updated later in
        // onConfigurationChanged when the rotation actually happens.
        override fun onOrientationClick() {
            activity?.requestedOrientation =
                if (binding?.mediaController?.isFullScreen() == true) {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
        }
    }

    /**
     * Starts empty, so the first real chapter id is reported; repeated reports of the same id are
     * suppressed by notifyChapterChanged.
     */
    private var currentChapterId: String = ""

    private fun notifyChapterChanged(chapterId: String) {
        if (currentChapterId != chapterId) {
            currentChapterId = chapterId
            val activity = activity
            if (activity is InteractionListener) {
                activity.onChapterChanged(chapterId)
            }
        }
    }

    /**
     * 在当前播放位置添加笔记
     * 如果处于完成操作后的位置，使用完成位置
     */
    private fun addNoteAtPosition() {
        // Nothing is added without a view, and a position of 0 is treated as playback not yet
        // started.
        val mediaController = binding?.mediaController ?: return
        var position = mediaController.currentPosition

        if (position == 0L) return  // 未开始播放时不添加

        // 处于完成操作之后时，改用完成位置
        val dataSource = this.fromFragment()
        if (dataSource?.isAfterFinishAction(position) == true) {
            position = this.fromFragment()?.finishAction?.positionMs ?: position
        }

        // An empty file id is passed when the presenter has no current file.
        val fileId = presenter.currentFileId ?: ""

        binding?.mediaController?.let { controller ->
            this.findAddNoteHelper()?.addNote(
                AddNoteFlag(controller.toLivePosition(position), "", fileId)
            )
        }
    }

    /**
     * replayCacheUtil is created first because setupMediaController reads and writes its time-out
     * setting.
     */
    private fun initPresenters() {
        replayCacheUtil = ReplayCacheUtil(model)

        mediaPresenter = MediaPresenterImpl(activity as BaseActivity, model)
        presenter = AudioPresenterImpl(activity as BaseActivity, this@AudioFragment, this@AudioFragment.model, currentItem)
        presenter.start()
        if (!presenter.isHandoutEmpty) {
            showGuideOverlay()
        }
        setupMediaController()
        addTryLearnFragment()
        mediaPresenter.startReport()
        binding?.btnRemote?.setOnClickListener(this@AudioFragment::onRemoteControlClick)
        updateBackButtonVisibility(true)
        binding?.btnNote?.setOnClickListener(this@AudioFragment::onAddNoteClick)
        // Role 2 decides whether the note button starts visible; later visibility changes go
        // through updateShareButtonVisibility with the controller's state.
        val isTeacher = currentItem.courseBean?.run { role == 2 } == true
        updateShareButtonVisibility(isTeacher)
    }

    private fun onRemoteControlClick(v: View) {
        controllerCallback.onRemoteClick()
    }

    private fun onAddNoteClick(v: View) {
        addNoteAtPosition()
    }

    private fun bindClickListeners() {
        binding?.btnLast?.setOnClickListener(this::onPreviousClick)
        binding?.btnNext?.setOnClickListener(this::onNextClick)
    }

    private fun onPreviousClick(v: View) {
        presenter.playPrevious()
    }

    private fun onNextClick(v: View) {
        presenter.playNext()
    }

    /**
     * Configures the controller from the lesson's settings and then decides playback from the
     * shared player's state.
     */
    private fun setupMediaController() {
        binding?.mediaController?.fullScreen = isLandscape()
        binding?.mediaController?.pointsDataSource = PointsDataSourceImpl(
            activity as BaseActivity,
            model.chapterId, getLivePositionProvider(), getViewLifecycleOwner()
        )
        binding?.mediaController?.controllerListener = controllerCallback
        // Role 1 shows the "more" action; double-school lessons force it on and hide share.
        binding?.mediaController?.moreVisible = currentItem.courseBean?.run { role == 1 } == true
        if (model.isDoubleSchool()) {
            binding?.mediaController?.moreVisible = true
            binding?.mediaController?.shareVisible = false
            replayCacheUtil?.let {
                // Stores a default of "not hidden" once, so later reads of the time-out setting
                // find a stored value.
                if (!it.hasTimeOutHideSetting(requireContext())) {
                    it.setTimeOutHidden(
                        requireContext(),
                        false
                    )
                }
            }
        }
        binding?.mediaController?.show()

        binding?.mediaController?.mediaPlayer = AudioBackPresenter2.mediaPlayer
        binding?.mediaController?.setStarInfo(model.isMaster, model.starInfo)
        // Reads the setting just stored or previously saved through the HideAction event.
        binding?.mediaController?.bottomTimeOutHide = replayCacheUtil?.isTimeOutHidden(requireContext()) == true

        // Three cases: the player itself moved here (groupId matches) so the marker is cleared and
        // playback left alone; the player already holds this chapter so it is resumed if paused;
        // otherwise the chapter is loaded from scratch.
        if (model.chapterId == AudioBackPresenter2.groupId) {
            AudioBackPresenter2.groupId = 0
        } else if (AudioBackPresenter2.playingId == model.chapterId.toString()) {
            if (!AudioBackPresenter2.mediaPlayer.isPlaying) {
                AudioBackPresenter2.mediaPlayer.start()
            }
        } else {
            jumpToChapter()
        }
    }

    /**
     * Unpaid chapters get the try-learn child under the tag "TryLearn", the same tag the position
     * callback looks up.
     */
    private fun addTryLearnFragment() {
        if (!currentItem.isPaid()) {
            addFragment(R.id.layout_try_learn, "TryLearn", object : BaseFragment.INewFragment {
                override fun createFragment(): Fragment {
                    return TryLearnFragment.newInstance(currentItem)
                }
            })
        }
    }

    /**
     * 时长不超过5分钟或剩余不足5分钟时，将音频标记为已学习
     */
    private fun markAudioLearned() {
        val datumBeans = currentItem.audioList
        if (datumBeans == null || datumBeans.isEmpty()) return
        val bean = datumBeans[0]
        if (bean.learned == 1) return

        val totalDuration = AudioBackPresenter2.mediaPlayer.getDuration()
        val isShort = totalDuration <= 5 * 60 * 1000L
        val currentPos = AudioBackPresenter2.mediaPlayer.getCurrentPosition()
        val hasPlayedEnough = totalDuration - currentPos < 5 * 60 * 1000L
        if (isShort || hasPlayedEnough) {
            bean.learned = 1
            mediaPresenter.markDatumLearned(bean.datumId)
        }
    }

    /**
     * Sets the note button, visible only when the controller state passed in is visible and the
     * course role is 2.
     */
    private fun updateShareButtonVisibility(visible: Boolean) {
        binding?.btnNote?.visibility =
            if (visible && currentItem.courseBean?.role == 2) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * The page indicator shows only while a handout exists and the control bar is hidden, so it
     * does not sit under the controls.
     */
    private fun updateOverlayVisibility() {
        if (!presenter.isHandoutEmpty && binding?.mediaController?.isControlBarShowing() == false) {
            binding?.tvPage?.visibility = View.VISIBLE
        } else {
            binding?.tvPage?.visibility = View.GONE
        }
    }

    /**
     * The remote button needs all three: visible controls, a double-school lesson and portrait
     * (not full screen) mode.
     */
    private fun updateBackButtonVisibility(visible: Boolean) {
        binding?.btnRemote?.visibility =
            if (visible && model.isDoubleSchool() && binding?.mediaController?.isFullScreen() == false) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Hands the whole chapter list and a bundle describing this chapter to the shared player, then
     * asks it to play this chapter's id; autoPlay from newInstance travels in the bundle.
     */
    private fun jumpToChapter() {
        val qunId: Long = model.qunId
        val courseId = java.lang.Long.toString(model.courseId)
        val chapterId = java.lang.Long.toString(model.chapterId)
        val courseCover = this.model.courseCover
        val hasToken = !model.isTokenEmpty()
        val bundle = JumpChapterBundle(false, courseId, chapterId, qunId, courseCover, hasToken, autoPlay)
        val instance = AudioBackPresenter2
        instance.setList(activity as BaseActivity, list, bundle)
        instance.playById(chapterId)
    }

    private fun showGuideOverlay() {
        // The guide flag is kept per user id; dismissing it sets the flag to false so the overlay
        // is not shown again for that user.
        val key = AppUtils.getCurrentUidString() + "_chapter_audio"
        if (FirstStore.getFlag(key)) {
            val inflated = binding?.layoutMask?.inflate() ?: return
            // The dismiss listener is bound in a post on the controller, after the inflated
            // overlay has been attached.
            binding?.mediaController?.post {
                bindGuideDismiss(inflated, key)
            }
        }
    }

    private fun bindGuideDismiss(inflate: View, key: String) {
        inflate.findViewById<View>(R.id.btn_know).setOnClickListener { view ->
            dismissGuide(
                inflate,
                key,
                view
            )
        }
    }

    private fun dismissGuide(inflate: View, key: String, v: View) {
        inflate.visibility = View.GONE
        FirstStore.setFlag(key, false)
    }

    override fun getLivePositionProvider(): ILivePosition? {
        return binding?.mediaController
    }

    /**
     * Only string flags are handled; the posted snapshot carries an image URL built from the
     * current file id, or from an empty id when there is none.
     */
    override fun handleSnapShot(flag: Any) {
        if (flag is String) {
            val fileId = presenter.currentFileId
            EventBusUtils.post(
                SnapShotFlag(
                    flag, CdnFileIdUtil.buildImageUrl(fileId ?: "")
                )
            )
        }
    }

    // AudioContract.IView ==============================================

    override fun showProgress(string: String?) {
        binding?.tvPage?.text = string
    }

    /**
     * A missing view or a null file id leaves the current handout image in place.
     */
    override fun showCurrentFileId(fileid: String?) {
        val imageView = binding?.ivHandout ?: return
        if (fileid == null) return
        val activity = requireActivity()

        GlideUtil.loadCdnImage(activity, imageView, fileid)
    }

    override fun setPanelVisibility(value: Int) {
        binding?.handoutLayout?.visibility = value
    }

    override fun showBar(show: Boolean, landscape: Boolean) {
        // 音频回放不显示网络提示条
    }

    override fun getPlayController(): IMediaController? {
        return binding?.mediaController
    }

    /**
     * Always false, matching showBar, which never shows the network bar for audio replays.
     */
    override fun isBarShown(): Boolean = false

    fun isControllerVisible(): Boolean {
        return binding?.mediaController?.isControllerVisible() ?: false
    }

    override fun showCover(url: String?) {
        GlideUtil.loadFragmentImage(this, binding?.ivHandout ?: return, url ?: return)
    }

    fun setControllerState(show: Boolean, b: Boolean) {
        binding?.mediaController?.setControllerState(show, b)
    }

    // FragmentListener ===============================================

    override fun onBack() {
        controllerCallback.onBackClick()
    }

    fun showPauseGif() {
        binding?.ivGif?.setImageResource(R.drawable.audio_gif_02)
    }

    fun showPlayGif() {
        // Plays the animated drawable through Glide, while the pause state uses the static
        // drawable set directly.
        val gifImage = binding?.ivGif ?: return
        Glide.with(this)
            .asGif()
            .load(R.drawable.audio_gif_01)
            .into(gifImage)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps the controller's fullScreen flag in step with the real orientation; other
        // orientations leave it unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> binding?.mediaController?.fullScreen = false
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding?.mediaController?.fullScreen = true
            }
        }
        // Re-evaluates the remote button, since it depends on full screen.
        updateBackButtonVisibility(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChapterAudioBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        // Pops the behavior source pushed in onViewCreated and stops event delivery.
        BehaviorReporter.popSrc()
        EventBusUtils.unregister(this)

        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the controller before the binding is dropped, then clears the model token and
        // stops the report started in initPresenters.
        binding?.mediaController?.let {
            it.release()
        }
        binding = null
        mediaPresenter.clearModelToken(model)
        mediaPresenter.stopReport()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: BindMobileFlag) {
        // A value of 0 reloads the chapter into the shared player; other values are ignored.
        if (flag.value == 0) {
            jumpToChapter()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and presenters are set up before the behavior source is pushed and before
        // event delivery starts, so events find presenter and model ready.
        bindClickListeners()
        initPresenters()
        val behaviorSrc = BehaviorSrc(model.chapterId.toString(), "66")
        BehaviorReporter.pushSrc(behaviorSrc)
        EventBusUtils.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: NoteActionFlag) {
        addNoteAtPosition()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: HideAction) {
        // Applies the hide setting to the controller at once and, when the cache helper exists,
        // saves it for setupMediaController to read next time.
        binding?.mediaController?.bottomTimeOutHide = flag.isHide
        binding?.mediaController?.applyBottomTimeOutHide()
        if (replayCacheUtil != null) {
            replayCacheUtil!!.setTimeOutHidden(requireContext(), flag.isHide)
        }
    }

    companion object {
        /**
         * Fills the lateinit fields directly on the new instance; onViewCreated relies on them
         * being set before the view is created.
         */
        fun newInstance(
            enterClassModel: EnterClassModel,
            list: ArrayList<ChapterItem>,
            chapterItem: ChapterItem,
            autoPlay: Boolean
        ): AudioFragment {
            val fragment = AudioFragment()
            fragment.list = list
            fragment.model = enterClassModel
            fragment.currentItem = chapterItem
            fragment.autoPlay = autoPlay
            return fragment
        }
    }
}
