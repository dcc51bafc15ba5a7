/*
 * Plays back a recorded lesson. It inflates the player layout, connects a VideoMediaController to
 * the video view, and places a replay board child fragment, and sometimes a try-learn child
 * fragment, beside the video. Setup runs from onViewCreated in two steps: setupPlayerViews builds
 * the cache and sizing presenters, then initPlayback adds the child fragments, restores the
 * controller and starts reporting. Both steps read the model from getLiveModel and skip most of
 * their work when it is null. setBoardTop and setBoardBottom decide whether the board or the video
 * sits on top, and each saves that choice through ReplayCacheUtil. Playback state is written to
 * the cache on pause when the segment state is 10, and read back once when that state is first
 * observed.
 */
package com.drarotix.qun.activity.room.replay.video

import android.content.res.Configuration
import com.drarotix.qun.activity.room.note.data.findAddNoteHelper
import com.drarotix.qun.activity.room.point.data.fromFragment
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.base.IReentry
import com.drarotix.qun.activity.live.contract.AddNoteFlag
import com.drarotix.qun.activity.live.contract.NoteActionFlag
import com.drarotix.qun.activity.live.model.DubVideoItem
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.LiveVideoItem
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.live.utils.LiveBarrageUtil
import com.drarotix.qun.activity.live.utils.NetworkWarning
import com.drarotix.qun.activity.live.utils.ReplayCacheUtil
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.camera.CapturePresenterImpl
import com.drarotix.qun.activity.room.cases.getCaseDataSourceFromFragment
import com.drarotix.qun.activity.room.cases.isCaseFragment
import com.drarotix.qun.activity.room.live.classroom.UsersFragment
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.activity.room.model.chapterItemOfFragment
import com.drarotix.qun.activity.room.model.isPaid
import com.drarotix.qun.activity.room.note.control.media.CoverManager
import com.drarotix.qun.activity.room.note.data.AddNoteHelper
import com.drarotix.qun.activity.room.note.doubl.DoubleNoteFragment
import com.drarotix.qun.activity.room.note.livedata.CoverVideoLiveData
import com.drarotix.qun.activity.room.note.livedata.showModeLiveData
import com.drarotix.qun.activity.room.note.teacher2.RemoteControlActivity
import com.drarotix.qun.activity.room.replay.ReplayContract
import com.drarotix.qun.activity.room.replay.board.ReplayBoardFragment
import com.drarotix.qun.activity.room.replay.media.MediaPresenterImpl
import com.drarotix.qun.activity.room.replay.trylearn.TryLearnFragment
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IGetSnapShot
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.replay.widget.MediaControllerCallback
import com.drarotix.qun.activity.room.replay.widget.getMediaControllerFromFragment
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.activity.room.widget.SeekHelper
import com.drarotix.qun.activity.room.widget.createSnapshotListener
import com.drarotix.qun.databinding.FragmentChapterVideoBinding
import com.drarotix.qun.engine.push.PushLoginHelper
import com.drarotix.qun.model.NameBean
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.common.LessonBottomSheet
import com.drarotix.qun.widget.networkbar.INetWorkBar
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class VideoFragment : BaseFragment(), ReplayContract.FragmentListener,
  ReplayBoardFragment.InteractionListener, INetWorkBar, IGetMediaController,
    IGetLivePosition, IGetSnapShot{

    /**
     * Set in onCreateView and cleared in onDestroyView. Any access outside that span sees null, so
     * most callers use safe calls, while onViewCreated and initPlayback use !! because they run
     * while the view exists.
     */
    private var binding: FragmentChapterVideoBinding? = null
    /**
     * Returns the ReplayCacheUtil built in initCachePresenters. It is null before onViewCreated,
     * or when getLiveModel returned null at that point.
     */
    fun getCacheUtil(): ReplayCacheUtil? {
        return replayCacheUtil
    }
    fun getBinding() = binding
    private var liveBarrageUtil: LiveBarrageUtil? = null
    /**
     * Tracks full-screen state and whether the board or the video is on top. It is created in
     * initCachePresenters only when a model and a binding are both present.
     */
    private var multiSizePresenter: MultiSizePresenter? = null
    private var networkWarning: NetworkWarning? = null
    private var mediaPresenter: MediaPresenterImpl? = null
    private var capturePresenter: CapturePresenterImpl? = null
    private var replayCacheUtil: ReplayCacheUtil? = null
    /**
     * Read from the "extra" argument in onViewCreated. When it is null, isDirectLaunch and
     * isCastLaunch both return false and the cache key uses task id 0.
     */
    private var inputParams: Companion.InputParams? = null

    private var landscapeWhenCreate = false // 首次启动的时候是否是横屏
    /**
     * Makes onCachePositionChanged restore the cached position only once per fragment instance,
     * even if the state LiveData emits 10 again.
     */
    private var cacheStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableAutoFit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The orientation is sampled only on first creation; after recreation the saved flag is
        // reused. So a fragment first opened in landscape still finishes the activity on back,
        // even after the user rotates to portrait.
        landscapeWhenCreate = if (savedInstanceState == null) !ScreenUtils.isPortrait(requireContext())
        else savedInstanceState.getBoolean("landscape_when_create")
        val view = FragmentChapterVideoBinding.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onViewCreated. The subscribers touch the binding and call
        // requireContext, so they must not fire after the view is gone.
        EventBusUtils.unregister(this)
    binding?.liveVideoView?.release()
    binding?.mediaController?.release()
        binding = null
        // Must run before mediaPresenter is set to null below; otherwise the safe call would do
        // nothing.
        getLiveModel(this)?.let {
            mediaPresenter?.clearModelToken(it)
        }
        mediaPresenter?.stopReport()
        mediaPresenter = null
        liveBarrageUtil?.cancelSchedule()
        liveBarrageUtil = null
        capturePresenter?.hideCaptureFragment()
        capturePresenter = null
        multiSizePresenter = null
        networkWarning = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") ignore: PushLoginHelper.LogoutFlag) {
        binding?.liveVideoView?.release()
        binding?.mediaController?.release()
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, but saveCacheOnPause writes only when the segment state is 10.
        saveCacheOnPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The presenter handles the new configuration first, so the controller reads the updated
        // full-screen flag. A null presenter gives false.
        multiSizePresenter?.onConfigurationChanged(newConfig)
    binding?.mediaController?.setFullScreen(multiSizePresenter?.isFullScreen == true)
        liveBarrageUtil?.stopBarrage()
        capturePresenter?.onConfigurationChanged(newConfig)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.mediaController?.let {
            // restoreControllerState seeks to this value only when it is above 1000. For example,
            // 800 is ignored and 5000 seeks to 5000.
            outState.putLong("pos", it.currentPosition)
        }
        networkWarning?.saveState(outState)
        outState.putBoolean("landscape_when_create", landscapeWhenCreate)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    // Must be read before the setup calls. initCachePresenters passes taskId to ReplayCacheUtil,
    // and the button and cast setup call isDirectLaunch and isCastLaunch.
    inputParams = arguments?.getParcelable("extra")
        // Must come first: initCachePresenters creates replayCacheUtil, which
        // restoreControllerState inside initPlayback dereferences with !!.
        setupPlayerViews()
        initPlayback(savedInstanceState)
        // Registration happens after setup. A cast launch has already called onEvent(CastAction)
        // directly from setupCoverAndCast before this point.
        EventBusUtils.register(this)
    // Places UsersFragment in the left-top frame with the argument 3. The binding is non-null here
    // because onCreateView has just set it.
    UsersFragment.showInFragment(this, binding!!.leftTopFrame, 3)
    }

    private fun observeSegmentData() {
        // Every state emission goes to onCachePositionChanged, and the observation ends with the
        // view lifecycle. If fromFragment returns null, nothing is observed and the cached
        // position is never restored.
        val dataSource = this.fromFragment()
        dataSource?.stateLiveData?.observe(viewLifecycleOwner) {
            onCachePositionChanged(it)
        }
    }

    /**
     * isFirstLaunch is true only when there is no saved state. Cover updates are observed whenever
     * the cover view exists, but cast handling needs a model. On a first cast launch, a cast click
     * is sent right away and the cast observer is still attached, even for double-school models.
     * Otherwise, double-school models skip the cast observer entirely.
     */
    private fun setupCoverAndCast(isFirstLaunch: Boolean) {
        val binding = binding ?: return
        val ivCover = binding.coverImage ?: return

        CoverVideoLiveData.observe(viewLifecycleOwner) {
            setCoverPicture(ivCover, it)
        }
        val mModel = getLiveModel(this) ?: return
        if (isFirstLaunch && isCastLaunch()) onEvent(CastAction(true))
        else if (mModel.isDoubleSchool()) return
        // The cast state is reset to false before observing, so the observer starts from the
        // non-cast layout.
        CastStateLiveData.set(false)
        CastStateLiveData.observe(viewLifecycleOwner) { isCast ->
            onCastStateChanged(mModel, this, isCast)
        }
    }

    private fun setCoverPicture(ivCover: AsyncImageView, o: Any?) {
        CoverManager.showCover(ivCover, o)
    }

    /**
     * Audio-live models are ignored. When casting starts, the course cover is shown; unless the
     * presenter is top-view-only, the board is moved on top and the video layout is hidden. A null
     * presenter leaves the layout as it is. When casting stops, the cover is hidden, the video is
     * shown again, and setBoardTop runs, which also saves the top choice.
     */
    private fun onCastStateChanged(mModel: EnterClassModel, fragment: VideoFragment, isCast: Boolean?) {
        if (!LearnMethod.isAudioLive(mModel)) {
            if (isCast!!) {
                fragment.binding?.coverImage?.setPicture(mModel.courseCover)
                fragment.binding?.coverImage?.visibility = View.VISIBLE
                fragment.multiSizePresenter?.let { presenter ->
                    if (!presenter.isTopViewOnly) {
                        fragment.multiSizePresenter?.setBoardTop()
                        fragment.binding?.videoLayout?.visibility = View.GONE
                    }
                }
            } else {
                fragment.binding?.coverImage?.visibility = View.GONE
                fragment.binding?.videoLayout?.visibility = View.VISIBLE
                fragment.setBoardTop()
            }
        }
    }

    /**
     * Order matters. Child fragments are added first, then cover and cast handling, then the
     * controller restore, which needs replayCacheUtil. NetworkWarning takes the controller from
     * getPlayController, which is non-null while the binding exists. The segment state observer is
     * attached before requestList runs.
     */
    private fun initPlayback(savedInstanceState: Bundle?) {
        initFragment()
        setupCoverAndCast(savedInstanceState == null)
        restoreControllerState(savedInstanceState)
        val controller = getPlayController()!!
        // Gets savedInstanceState so that state written by saveState in onSaveInstanceState can be
        // read back.
        networkWarning = NetworkWarning(controller, savedInstanceState)
        networkWarning?.checkMobileNetwork(requireContext())
        observeSegmentData()
        getLiveModel(this)?.let {
            // Capture support exists only when the model allows it. Otherwise capturePresenter
            // stays null, and configuration changes and teardown skip it.
            if (it.isAllowCapture) {
                capturePresenter = CapturePresenterImpl((activity as BaseActivity),
                    R.id.layout_capture, binding!!.mediaController, LearnMethod.isVideoOnly(it),viewLifecycleOwner)
            }
            // Reporting started here is stopped in onDestroyView.
            mediaPresenter = MediaPresenterImpl(activity as BaseActivity, it)
            mediaPresenter?.startReport()
            this.fromFragment()?.requestList()
        }
    }
    private fun initFragment() {
        // The board fragment is added under the tag "broad" only when both a handout and a current
        // slice exist. setBoardTop, setBoardBottom, the position callback and
        // addNoteAtCurrentPosition all look up that tag, and each tolerates its absence.
        if (!isBoardMissing()) addFragment(R.id.layout_board, "broad",
            object : BaseFragment.INewFragment {
                override fun createFragment() =
                  ReplayBoardFragment.newInstance().apply { setListener(mBoardSmallControllerListener) }
            })
        // The try-learn fragment is added only for unpaid chapters outside a direct launch, and
        // only when a chapter item exists.
        if (shouldShowTryLearn()) {
            this.chapterItemOfFragment()?.let { item ->
                addFragment(R.id.layout_try_learn, "TryLearn",
                    object : BaseFragment.INewFragment {
                        override fun createFragment() = TryLearnFragment.newInstance(item)
                    })
            }
        }
    }

    /**
     * Applied on a direct launch (a positive taskId or asTlp). Hides the more, share, star and
     * reset buttons and leaves the others as they were.
     */
    private fun applyTryLearnControls(controller: VideoMediaController) {
        controller.setMoreButtonVisible(false)
        controller.setShareButtonVisible(false)
        controller.setStarVisible(false)
        controller.setResetVisible(false)
    }

    /**
     * Needs replayCacheUtil from initCachePresenters. Returns without touching the controller when
     * there is no model or binding. showDefault runs last, after every setting has been applied.
     */
    private fun restoreControllerState(savedInstanceState: Bundle?) {
        val mModel = getLiveModel(this) ?: return
        val controller = binding?.mediaController ?: return
        (arguments?.getParcelableArrayList<Parcelable?>("video_list"))?.let {
            controller.setVideoList(it)
        }
        if (savedInstanceState != null) {
            val pos = savedInstanceState.getLong("pos")
            // Only a saved position above 1000 is sought; smaller values leave the controller at
            // its default start.
            if (pos > 1000) controller.seekTo(pos)
        }
        controller.setDefinition(replayCacheUtil!!.isHighDefinition(requireContext()))
        controller.setGroupName(replayCacheUtil!!.getGroupName(requireContext()))
        configureControllerButtons(controller)

        // For double-school models with no stored timeout-hide setting, false is written first, so
        // the read below returns false.
        if (mModel.isDoubleSchool() &&
            !replayCacheUtil!!.hasTimeOutHideSetting(requireContext())) {
            replayCacheUtil!!.setTimeOutHidden(requireContext(), false)
        }
        controller.setBottomTimeOutHide(replayCacheUtil!!.isTimeOutHidden(requireContext()))
        controller.showDefault()
    }

    private fun configureControllerButtons(controller: VideoMediaController) {
        val mModel = getLiveModel(this) ?: return
        // Star state is set in every mode. After that, the first matching mode wins: screen share,
        // direct launch, case, double-note host, double-school, and then the general role-based
        // rules. Reordering changes which mode wins. For example, a double-school model on a
        // direct launch currently gets the direct-launch buttons.
        controller.updateStarState(mModel.isMaster, mModel.starInfo)
        // 优先处理特殊 case
        if (isScreenShareMode()) {applyCastControls(controller) ; return }
        if (isDirectLaunch()) { applyTryLearnControls(controller); return }
        if (this.isCaseFragment()) { setupCaseControls(controller); return }
        if (isDoubleNoteHost()) { controller.applyDoubleNoteHostControls(!mModel.isTeacher) ; return }
        if (mModel.isDoubleSchool()) { controller.applyDoubleSchoolControls(); return }
        // 通用逻辑
        controller.setMoreButtonVisible(mModel.isMaster && !isDoubleNoteHost())
        // Masters get the more button and no note button; non-masters get the reverse.
        controller.setNoteVisible(!mModel.isMaster)
        // Share is shown only for order-video courses that are not AI courses.
        controller.setShareButtonVisible(
            if (!LearnMethod.isOrderVideo(mModel.learnMethod) || mModel.isAiCourse()) false  else  true
        )
    }

    /**
     * The caller passes !isTeacher, so only non-teachers see the more button. Every other control
     * set here is hidden.
     */
    private fun VideoMediaController.applyDoubleNoteHostControls(visible: Boolean) {
        setMoreButtonVisible(visible)
        setShareButtonVisible(false)
        setStarVisible(false)
        setNoteVisible(false)
        setCastVisible(false)
        setFullScreenVisible(false)
        setResetVisible(false)
        setReviewVisible(false)
    }
    /**
     * Unlike the double-note host buttons, the more and review buttons stay visible here.
     */
    private fun VideoMediaController.applyDoubleSchoolControls() {
        setMoreButtonVisible(true)
        setShareButtonVisible(false)
        setStarVisible(false)
        setNoteVisible(false)
        setCastVisible(false)
        setFullScreenVisible(false)
        setResetVisible(false)
        setReviewVisible(true)
    }
    /**
     * Hides the button row and the note button. When a case data source is found, it shows teacher
     * and class labels, each made by prefixing a localized title to the user name or the group
     * name.
     */
    private fun setupCaseControls(mediaController: VideoMediaController) {
        mediaController.setButtonLayoutVisible(false)
        mediaController.setNoteVisible(false)
        this.getCaseDataSourceFromFragment()?.let {
            mediaController.setTeacherAndClass(
                getString(R.string.str_title_teacher) + it.getUserName(),
                getString(R.string.teach_class) + it.getClassQunName()
            )
        }
    }

    /**
     * In screen-share mode, cast is the only control set here that stays visible.
     */
    private fun applyCastControls(mediaController: VideoMediaController) {
        mediaController.setMoreButtonVisible(false)
        mediaController.setShareButtonVisible(false)
        mediaController.setCastVisible(true)
        mediaController.setStarVisible(false)
        mediaController.setResetVisible(false)
        mediaController.setNoteVisible(false)
        mediaController.setFullScreenVisible(false)
        mediaController.setReviewVisible(false)
    }

    private fun initCachePresenters() {
        val mModel = getLiveModel(this) ?: return
        // Keyed on the model and on the task id, which is 0 without params. It is created before
        // the binding check, so it exists even when there are no views.
        replayCacheUtil = ReplayCacheUtil(
            mModel,
            inputParams?.taskId ?: 0)
        val views = binding ?: return
        multiSizePresenter = MultiSizePresenter(this)
        // The saved top choice is the default. Audio-live forces the board on top and makes the
        // video invisible while it keeps its space. A missing board forces the video on top and
        // removes the board layout.
        var isBoardTop = replayCacheUtil!!.isTop(requireActivity())
        if (LearnMethod.isAudioLive(mModel)) {
            isBoardTop = true
      views.videoLayout?.visibility = View.INVISIBLE
        }else if (isBoardMissing()) {
            isBoardTop = false
      views.boardLayout?.visibility = View.GONE
        }
        // Posted to the root view, so the layout switch runs on a later main-thread pass rather
        // than during onViewCreated.
        views.root.post {
            if (isBoardTop) {
                setBoardTop()
            } else {
                setBoardBottom()
            }
        }
    }
    private fun setupPlayerViews() {
        initCachePresenters()
        val views = binding ?: return
        // Full-screen state starts from the current orientation.
        views.mediaController?.setFullScreen(!isPortrait())
    views.mediaController?.setControllerCallback(mediaControllerCallback)
    views.mediaController?.bindActivity(requireActivity() as BaseActivity)
        val mModel = getLiveModel(this)
    // Live-classroom models get a blue background; all others, including a null model, get white.
    views.videoLayout?.setBackgroundResource(if (mModel?.isLiveClassroom() == true) R.color.blue_4698D6
        else R.color.white)
    views.mediaController?.setIMediaPlayer(views.liveVideoView)
    views.liveVideoView?.setSeekHelper(SeekHelper(views.liveVideoView))
        // When the hosting activity is an IReentry that allows reentry, the video view's cache is
        // disabled.
        if (activity is IReentry) {
            if ((activity as IReentry).isReentryAllowed) {
        views.liveVideoView?.disableCache()
            }
        }
    views.mediaController?.setIMediaPlayer(views.liveVideoView)
    // The course cover is shown only while RoomPlaySupplier.isVideoMode2 is set.
    views.coverImage?.visibility =
      if (RoomPlaySupplier.isVideoMode2)
        View.VISIBLE else View.GONE
        if (RoomPlaySupplier.isVideoMode2) {
      views.coverImage?.setPicture(getLiveModel(this)?.courseCover)
        }
    // The small controller sends switches to setBoardBottom and starts with its close button
    // hidden.
    views.smallController?.setListener(mVideoSmallControllerListener)
    views.smallController?.setCloseButtonVisible(false)
    views.barrageText?.visibility = View.GONE
        // The barrage starts hidden and anchored to the board layout, and its text is the current
        // uid. setBoardTop and setBoardBottom move it between the layouts.
        liveBarrageUtil = LiveBarrageUtil(views.boardLayout, views.barrageText)
        liveBarrageUtil?.setText(AppUtils.getCurrentUidString())
    }

    override fun getLivePositionProvider(): ILivePosition? {
        // Returns the same controller view as getPlayController, and null after onDestroyView.
        return binding?.mediaController
    }

    override fun handleSnapShot(flag: Any) {
    // Shares snapshotListener with the video-on-top path of addNoteAtCurrentPosition.
    binding?.liveVideoView?.takeSnapshot(flag, snapshotListener)
    }
    private fun isDirectLaunch(): Boolean {
        // True when a positive task id or asTlp was passed. For example, taskId 5 gives true, and
        // taskId 0 with asTlp false gives false.
        return inputParams?.let { params -> params.taskId > 0 || params.asTlp } ?: false
    }

    private fun isBoardMissing(): Boolean {
        // The board counts as missing unless both a handout and a current slice are available.
        return RoomBoardSupplier.getHandout() == null
                || RoomBoardSupplier.getCurrentSlice() == null
    }

    private fun isScreenShareMode(): Boolean {
        // Compares the activity's show-mode value with 11. A null activity or a null value gives
        // false.
        return activity?.showModeLiveData?.value == 11
    }
    private fun isDoubleNoteHost(): Boolean {
        return activity is DoubleNoteFragment.OnListener
    }
    private fun shouldShowTryLearn(): Boolean {
        val item = this.chapterItemOfFragment()
        // Unpaid means isPaid == 0, and a direct launch never shows try-learn.
        return item != null && item.isPaid == 0 && !isDirectLaunch()
    }
    private fun isCastLaunch(): Boolean {
        return inputParams?.action == "cast"
    }

    /**
     * Saves position, definition, group name and play state, which restoreControllerState and
     * onCachePositionChanged read later. If replayCacheUtil is null, nothing is written.
     */
    private fun saveCacheState(mediaController: VideoMediaController) {
        // 保存本地记录
        val replayCacheUtil = replayCacheUtil ?: return
        val currentPosition = mediaController.currentPosition
        replayCacheUtil.setPosition(requireContext(), currentPosition)
        replayCacheUtil.setHighDefinition(requireContext(), mediaController.definition)
        replayCacheUtil.setGroupName(requireContext(), mediaController.groupName)
        replayCacheUtil.setAutoPlay(requireContext(), mediaController.isPlaying)
    }
    /**
     * Writes only when the data source state is 10, the same value that triggers the restore in
     * onCachePositionChanged. Returns without writing when there is no binding or no data source.
     */
    fun saveCacheOnPause() {
        val mediaController = binding?.mediaController ?: return
        val state = this.fromFragment()?.stateLiveData ?: return
        val stateValue = state.value
        if (stateValue == 10) {
            saveCacheState(mediaController)
        }
    }

    /**
     * When the presenter is null or top-view-only, only a log line is written. The barrage, board
     * float, saved choice and small controller are still updated.
     */
    private fun setBoardTop() {
        val presenter = multiSizePresenter
        if (presenter != null && !presenter.isTopViewOnly) {
            presenter.setBoardTop()
        } else {
            MultiSizePresenter.log("fragment.setBoardTop when isTopViewOnly ")
        }
    liveBarrageUtil?.setView(binding?.boardLayout)
        val fragment = when {
            // The board fragment is looked up only while the fragment is added, because
            // childFragmentManager throws when the fragment is not attached.
            isAdded -> childFragmentManager.findFragmentByTag("broad")
            else -> null
        } as? ReplayBoardFragment
        fragment?.setFloatVisible(true)
        // Saving the choice here makes the next initCachePresenters start with the board on top.
        replayCacheUtil?.setTop(requireContext(), true)
    binding?.smallController?.visibility = View.VISIBLE
    }

    /**
     * Mirror of setBoardTop: video on top, barrage over the video layout, board float off, choice
     * saved, and the small controller hidden.
     */
    private fun setBoardBottom() {
        multiSizePresenter?.setVideoTop()
    liveBarrageUtil?.setView(binding?.videoLayout)
        val fragment = when {
            isAdded -> childFragmentManager.findFragmentByTag("broad")
            else -> null
        } as? ReplayBoardFragment
        fragment?.setFloatVisible(false)
        replayCacheUtil?.setTop(requireContext(), false)
    binding?.smallController?.visibility = View.GONE
    }

    override fun onSliceAvailable(isPlaying: Boolean) {
        val mModel = getLiveModel(this) ?: return
        // Audio-live models are ignored. The board stays visible while playing or when a handout
        // exists. Otherwise the video moves to the top and the board layout is removed.
        if (!LearnMethod.isAudioLive(mModel)  ) {
            if (isPlaying || RoomBoardSupplier.hasHandout()) {
        binding?.boardLayout?.visibility = View.VISIBLE
            } else {
                setBoardBottom()
        binding?.boardLayout?.visibility = View.GONE
            }
        }
    }

    override fun onMainBoardChanged(isFloatVisible: Boolean) {
        if (!isFloatVisible) {
            setBoardBottom()
        } else {
            setBoardTop()
        }
    }

    override fun getPlayController(): IMediaController? {
        return binding?.mediaController
    }

    override fun onNetworkChanged(isOnline: Boolean, isNetworkAvailable: Boolean, showDialog: Boolean) {
        // Forwards the change to networkWarning, which is null after onDestroyView.
        networkWarning?.onPlaybackChanged(requireContext(), isOnline, isNetworkAvailable)
    }

    override fun isBarShown(): Boolean {
      return binding?.mediaController?.isNetworkBarShowing()?:false
    }

    override fun showBar(visible: Boolean, isAudio: Boolean) {
    binding?.mediaController?.setNetworkBarVisible(visible, isAudio)
    }

    override fun onBack() {
        log2sd("onBack")
        // Back goes through the same path as the controller's back button.
        mediaControllerCallback.onBackClick()
    }

    private val mediaControllerCallback = object : MediaControllerCallback {
        override fun onPlayPositionChanged(position: Long) {
            // Stops once the activity is gone or finishing. The board fragment then receives the
            // live position from the controller, while try-learn receives the raw position.
            if (activity == null || requireActivity().isFinishing)  return
            binding?.mediaController?.getLivePosition()?.let { livePosition ->
                val fragment = when {
                    isAdded -> childFragmentManager.findFragmentByTag("broad")
                    else -> null
                } as? ReplayBoardFragment
                fragment?.onTimeChanged(livePosition)
            }
            val fragment = when {
                isAdded -> childFragmentManager.findFragmentByTag("TryLearn")
                    ?.takeIf { it is TryLearnFragment }
                else -> null
            } as? TryLearnFragment
            fragment?.onPlayPositionChanged(position)
        }

        override fun onStarClick() {
            super.onStarClick()
            mediaPresenter?.showMyStarDialog()
        }

        override fun onRemoteClick() {
            val mModel = getLiveModel(this@VideoFragment) ?: return
            RemoteControlActivity.start(requireContext(), mModel, null)
        }

        override fun onRecordCheck() {
            val mModel = getLiveModel(this@VideoFragment) ?: return
            if (mModel.isAllowRecordScreen) return
            // The barrage is scheduled only when the model does not allow screen recording.
            // onDestroyView cancels it.
            liveBarrageUtil?.scheduleBarrage()
        }

        override fun onBackClick() {
            // Back is handled in priority order. First, a cast presenter that consumes back. Then,
            // a fragment created in landscape finishes the activity. Then, full screen exits full
            // screen unless the model is a live classroom. Otherwise the activity finishes. For
            // example, created in portrait, in full screen and not a live classroom: back leaves
            // full screen and the activity stays.
            val mediaControllerWithCast = binding?.mediaController
            if (mediaControllerWithCast?.castPresenter != null
                && mediaControllerWithCast.castPresenter?.onBackPressed() == true) return

            if (landscapeWhenCreate) {
                requireActivity().finish()
                return
            }
            val presenter = multiSizePresenter
            if (presenter != null && presenter.isFullScreen) {
                val mModel = getLiveModel(this@VideoFragment)
                if (mModel == null || !mModel.isLiveClassroom()) {
                    onFullScreenToggle()
                    return
                }
            }
            requireActivity().finish()
        }

        override fun onJumpPointClick() {
            val mModel = getLiveModel(this@VideoFragment) ?: return
            val item = this@VideoFragment.chapterItemOfFragment() ?: return
            // Double-school models open a LessonBottomSheet with the share info, the inverted
            // master flag and the timeout-hide setting. Other models use mediaPresenter's
            // jump-point dialog.
            if (mModel.isDoubleSchool()) {
                LessonBottomSheet.newInstance(item.shareInfo!!,
                    !mModel.isMaster,
                    replayCacheUtil!!.isTimeOutHidden(requireContext()))
                    .showIn(activity as BaseActivity?)
            } else {
              val impl = mediaPresenter
              impl?.showJumpPointDialog(mModel, item)
            }
        }

        override fun onShareClick() {
            val item = this@VideoFragment.chapterItemOfFragment() ?: return
            val shareInfo = item.shareInfo ?: return
            val impl = mediaPresenter
            impl?.share(shareInfo)
        }

        override fun onNoteClick() {
            addNoteAtCurrentPosition()
        }

        override fun onSegmentClick() {
            // Toggles full screen and then asks the data source to reload its list.
            onFullScreenToggle()
            val impl = this@VideoFragment.fromFragment()
            impl?.requestList()
        }

        override fun onFullScreenToggle() {
            val presenter = multiSizePresenter
            presenter?.toggleFullScreen()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") ignoreFlag: NoteActionFlag) {
        // Uses the same note flow as the controller's note button.
        addNoteAtCurrentPosition()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: CastAction) {
        // true starts casting through the controller's cast presenter, and false stops it. Both
        // are skipped when the binding is gone.
        if (flag.isCast) {
      val controller = binding?.mediaController ?: return
            val castPresenter = controller.castPresenter ?: return
            castPresenter.onCastClick()
        } else {
      val controller = binding?.mediaController ?: return
      controller.castPresenter?.onStopCastClick()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: HideAction) {
      // Applies the flag, shows the controls so the change can be seen, and saves the flag so
      // restoreControllerState uses it next time.
      binding?.mediaController?.setBottomTimeOutHide(flag.isHide)
      binding?.mediaController?.showControls()
        replayCacheUtil?.setTimeOutHidden(requireContext(), flag.isHide)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(snapShotFlag: SnapShotFlag) {
        val controller = this.getMediaControllerFromFragment() as VideoMediaController?
        controller?.takeSnapshot(snapShotFlag)
    }

    private fun addNoteAtCurrentPosition() {
        // A position of 0 adds no note. If the data source says the position is past its finish
        // action, the finish action's value is used instead.
        var currentPosition = binding?.mediaController?.currentPosition ?: return
        if (currentPosition == 0L) return
        val dataSource = this.fromFragment()
        if (dataSource != null && dataSource.isAfterFinishAction(currentPosition)) {
            currentPosition = dataSource.finishAction!!.get()
        }
        val controller = binding?.mediaController ?: return
        // Converted to a live position, which becomes both the snapshot flag and the note
        // position.
        val position = controller.toLivePosition(currentPosition)
        // With the video on top, a snapshot of the video carries the note. With the board on top,
        // a note is added directly with the board's current slice file id, or an empty id when
        // there is no slice.
        if (!multiSizePresenter!!.isBoardTop) {
            val videoView = binding?.liveVideoView ?: return
            videoView.takeSnapshot(position, snapshotListener)
        } else {
            val fragment: ReplayBoardFragment? = when {
                isAdded -> childFragmentManager.findFragmentByTag("broad")
                else -> null
            } as? ReplayBoardFragment
            val slide = fragment?.currentSlice
            val fileId = slide?.fileid ?: ""
            val flag = AddNoteFlag(position, "", fileId)
            val helper: AddNoteHelper? = this.findAddNoteHelper()
            helper?.addNote(flag)
        }
    }

    // Restores the cached position once, when the segment state becomes 10
    private fun onCachePositionChanged(position: Int?) {
        if (position != 10) return
        if (!cacheStarted) {
            cacheStarted = true
            // If a Remark point contains the cached position, playback resumes at that point's
            // end. For example, a cache of 12000 inside a remark ending at 15000 resumes at 15000.
            var cachePosition = replayCacheUtil!!.getPosition(requireContext())
            log2sd("CachePosition =$cachePosition ")
            this.fromFragment()?.let {
                val list: List<Remark>? = it.getPointList().filterIsInstance<Remark>()
                if (list != null) {
                    for (point in list) {
                        if (point.contain(cachePosition)) {
                            cachePosition = point.endMs
                            break
                        }
                    }
                }
            }
            // Pausing happens before the seek and starting after it, so a restore without autoplay
            // seeks but stays paused. Positions below 1000 are not sought.
            val autoPlay = replayCacheUtil!!.isAutoPlay(requireContext())
            if (!autoPlay) {
          binding?.mediaController?.pause()
      }
      if (cachePosition >= 1000) {
                log2sd("CachePosition seek $cachePosition ")
        binding?.mediaController?.seekTo(cachePosition.toLong())
      }
      if (autoPlay) {
        binding?.mediaController?.start()
      }
        }
    }

    /**
     * The video's small-window switch puts the video on top; mBoardSmallControllerListener does
     * the opposite.
     */
    private val mVideoSmallControllerListener = object : SmallWindowController.Listener {
        override fun onSwitch() {
            setBoardBottom()
        }
    }
    private val mBoardSmallControllerListener = object : SmallWindowController.Listener {
        override fun onSwitch() {
            setBoardTop()
        }
    }
    /**
     * Shared by handleSnapShot and the video-on-top note path.
     */
    private val snapshotListener = createSnapshotListener()

    companion object {
        fun createFromBean(bean: RoomPlaySupplier.PlayBean, params: InputParams?): VideoFragment {
            // A non-empty group list is used as the dub list. Otherwise, the plain video list is
            // wrapped as a single group.
            val mode = bean.groupList
            if (!mode.isNullOrEmpty()) {
                return createWithDubList(mode, params)
            }
            return createWithVideoList(bean.videoList, params)
        }

        fun createWithVideoList(videoList: ArrayList<LiveVideoItem>,
                                inputParams: InputParams? = null): VideoFragment {
            // Wraps the videos in one DubVideoItem with NameBean(1, ""), so the controller always
            // receives a group list.
            val dubList = ArrayList<DubVideoItem>()
            val item = DubVideoItem(NameBean(1, ""), videoList)
            dubList.add(item)
            return createWithDubList(dubList, inputParams)
        }

        fun createWithDubList(dubList: ArrayList<DubVideoItem>, inputParams: InputParams?): VideoFragment {
      return VideoFragment().apply {
                // "video_list" is read by restoreControllerState and "extra" is read in
                // onViewCreated. inputParams may be null.
                arguments = Bundle().apply {
                    putParcelableArrayList("video_list",dubList)
                    putParcelable("extra", inputParams)
                }
            }
        }

        // asTlp or a positive taskId marks a direct launch. taskId also keys ReplayCacheUtil, and
        // action "cast" starts casting on first launch.
        @Parcelize
        data class InputParams(
            val asTlp: Boolean,
            val taskId: Int,
            val action: String?
        ) : Parcelable
    }

}
