/*
 * Runs one live-lesson room: onCreate reads the enter model from the intent, claims a one-page
 * slot, then builds the host bar, actor list, board fragment, chat pager, view-size presenter and
 * play presenters in a fixed order, because later steps read earlier ones through non-null
 * assertions. Push messages from PushDataMgr pass through onPushMessage to LivePushManager, whose
 * IPushAction callbacks start, pause or close the live state here. EventBus events drive reset
 * requests, lesson-start and media-prepared checks and restarts with a new model. Shared state is
 * enterClassModel (nulled by uninit), the resetting flag (which blocks pushes and back presses)
 * and the companion slot, which onDestroy clears only while it still points at this page.
 */
package com.drarotix.qun.activity.room.live

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.LearningPrompter
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase
import com.drarotix.qun.activity.live.chat.courselink.CourseLinkSource
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowContract
import com.drarotix.qun.activity.live.chat.interact.OnChatFragmentInteractionListener
import com.drarotix.qun.activity.live.chat.listener.IChatListener
import com.drarotix.qun.activity.live.chat.listener.ITabContent
import com.drarotix.qun.activity.live.chat.listener.OnChatFragmentListener
import com.drarotix.qun.activity.live.chat.model.MarkReadFlag
import com.drarotix.qun.activity.live.eventbus.NetStateBad
import com.drarotix.qun.activity.live.live.ILiveRoomView
import com.drarotix.qun.activity.live.live.LiveBoardFragment
import com.drarotix.qun.activity.live.live.LiveEnterTips
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment
import com.drarotix.qun.activity.live.live.LiveInitImpl
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.live.live.LiveRoomContract
import com.drarotix.qun.activity.live.live.LiveVideoFragment
import com.drarotix.qun.activity.live.live.SpeakerConfig
import com.drarotix.qun.activity.live.live.ViewPagerWorker
import com.drarotix.qun.activity.live.live.board.AddDrawManager
import com.drarotix.qun.activity.live.live.controller.FullScreenControl
import com.drarotix.qun.activity.live.live.controller.IGetFullScreenControl
import com.drarotix.qun.activity.live.live.controller.IHandoutPage
import com.drarotix.qun.activity.live.live.controller.LandscapeBottomButtonController
import com.drarotix.qun.activity.live.live.controller.LiveControllerListener
import com.drarotix.qun.activity.live.live.livedata.FullScreenLiveData
import com.drarotix.qun.activity.live.live.livedata.LearnDeviceLiveData
import com.drarotix.qun.activity.live.live.model.IAreaShowSetup
import com.drarotix.qun.activity.live.live.model.IKeeper
import com.drarotix.qun.activity.live.live.presenter.OnFragmentVideoListener
import com.drarotix.qun.activity.live.live.presenter.PlayPresenterManager
import com.drarotix.qun.activity.live.live.presenter.VideoPresenterImpl
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.live.utils.LargeDataTransactionUtil
import com.drarotix.qun.activity.live.utils.LiveBarrageUtil
import com.drarotix.qun.activity.live.utils.LiveQuestionUtil
import com.drarotix.qun.activity.live.utils.LiveViewSizePresenter
import com.drarotix.qun.activity.live.utils.NetworkStateUtils
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.LiveContentLayout
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.live.widget.updateLayout
import com.drarotix.qun.activity.room.eventbus.ResetActionFlag
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.util.MicUtils
import com.drarotix.qun.activity.room.interact.view.ActorListEventHandler
import com.drarotix.qun.activity.room.interact.view.ActorListVideoContract
import com.drarotix.qun.activity.room.interact.view.HostStateBarContract
import com.drarotix.qun.activity.room.interact.view.HostStateBarLandscape
import com.drarotix.qun.activity.room.interact.view.HostStateBarModel
import com.drarotix.qun.activity.room.interact.view.HostStateBarPresenterImpl
import com.drarotix.qun.activity.room.live.beforelesson.SpeakerFragment
import com.drarotix.qun.activity.room.live.controller.WaitStartFragmentManager
import com.drarotix.qun.activity.room.live.handoutcontrol.PreviewHandoutFlag
import com.drarotix.qun.activity.room.live.livedata.PausePromptContract
import com.drarotix.qun.activity.room.live.livedata.PausePromptPresenterImpl
import com.drarotix.qun.activity.room.live.livedata.PausePromptViewImpl
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.live.model.IGetRoomOnlineDataSource
import com.drarotix.qun.activity.room.live.model.LessonPositionReceive
import com.drarotix.qun.activity.room.live.model.LessonStartFlag
import com.drarotix.qun.activity.room.live.model.LiveResetFlag
import com.drarotix.qun.activity.room.live.model.MediaPreparedFlag
import com.drarotix.qun.activity.room.live.model.ShareOnlineDataSourceImpl
import com.drarotix.qun.activity.room.live.play.PlayMessenger
import com.drarotix.qun.activity.room.live.play.PlayUtils
import com.drarotix.qun.activity.room.live.play.PlayViewData
import com.drarotix.qun.activity.room.live.play.PlayViewImpl
import com.drarotix.qun.activity.room.live.play.RoomPlayContract
import com.drarotix.qun.activity.room.live.push.IPushAction
import com.drarotix.qun.activity.room.live.push.LivePushManager
import com.drarotix.qun.activity.room.live.utils.OrientUtil
import com.drarotix.qun.activity.room.live.widget.IRiseBarListener
import com.drarotix.qun.activity.room.live.widget.SwitchController
import com.drarotix.qun.activity.room.live.widget.SwitcherContract
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.note.edit.EditNotePresenter
import com.drarotix.qun.activity.room.note.edit.EditPoint
import com.drarotix.qun.activity.room.permission.QuestHelper
import com.drarotix.qun.activity.room.point.data.IGetPointsLiveData
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.activity.room.replay.board.IBoardFragmentController
import com.drarotix.qun.activity.room.replay.board.ReplayBoardFragment
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IGetSnapShot
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.star.util.ApiStarUtils
import com.drarotix.qun.activity.room.star.view.LiveMyStarDialog
import com.drarotix.qun.activity.room.supplier.LessonProgressDataSource
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.MajorDeviceSupplier
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.databinding.ActivityControlVideoBinding
import com.drarotix.qun.dialog.IHideProgressAnimation
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.push.OnPushLiveShowListener
import com.drarotix.qun.engine.push.PushDataMgr
import com.drarotix.qun.engine.push.PushLoginHelper
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.service.suspend.SuspendUtils
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.SoftInputUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements many callback interfaces so that fragments, controllers and presenters built in
 * onCreate can all call back into one place; most overrides only forward to a presenter, the
 * binding or a global supplier.
 */
class ControlVideoActivity : BaseActivity(), LiveControllerListener,
    OnChatFragmentInteractionListener, OnPushLiveShowListener, LiveViewSizePresenter.OnUpdateViewSizeListener,
    LiveVideoFragment.OnListener, IGetLiveModel, IHandoutPage, IKeeper, ILiveRoomView, LiveRoomContract.IBoardView,
    IContext, IChatListener, IRiseBarListener, IHideProgressAnimation, SwitcherContract.ICallBack, IAreaShowSetup,
    IGetMediaController, SpeakerFragment.IListeners, ITabContent, LiveExtensionEnvironment.ICallback,
    IGetFullScreenControl, IGetPointsLiveData, OnFragmentVideoListener, EditNotePresenter.ConfirmClickListener,
    IGetSnapShot, LearningPrompter.ILearn, IGetRoomOnlineDataSource {
    /**
     * Set in onCreate from EnterClassSupplierUtils.maxActiveId() and stays 0 until then; it keys
     * RoomDataSupplier, the major-speaker checks, LessonProgressDataSource and the unregister
     * calls in uninit and onLiveReset.
     */
    private var sessionId = 0
    /**
     * Built while the page is constructed, before onCreate; onCreate later gives it the chapter
     * id.
     */
    private val segmentDataSource = SegmentDataSourceImpl(this)
    private val shareDataSource = ShareOnlineDataSourceImpl(this)//分享数据源
    private val fullScreenData = FullScreenLiveData()//全屏状态livedata
    private val enterTips = LiveEnterTips(this)
    /**
     * The data source hands the control this activity; the control is released in onDestroy.
     */
    private val fullScreenControl = FullScreenControl(object : FullScreenControl.DataSource {
        override fun getActivity(): BaseActivity {
            return this@ControlVideoActivity
        }
    })
    /**
     * Assigned at the end of initFragment; reading it earlier, or from a push callback that runs
     * before that, throws UninitializedPropertyAccessException.
     */
    private lateinit var waitStartFragmentManager: WaitStartFragmentManager

    /**
     * Built in initPausePrompt; it shows reset progress (onProgress), success (onSuccess) or
     * failure (onCheckFailed), and while its repair view is visible several methods change
     * behaviour.
     */
    private var viewerResetter: ViewerResetter? = null
    /**
     * True from resetLesson until onLessonStart; while set, reset requests, push messages and back
     * presses are ignored, and claimSlot lets a new page replace this one.
     */
    private var resetting = false
    private var pushManager: LivePushManager? = null
    private var switchController: SwitchController? = null
    private var chatFragmentListener: OnChatFragmentListener? = null
    /**
     * Inflated only after the model and slot checks in onCreate, which is why onDestroy tests
     * isInitialized first.
     */
    private lateinit var binding: ActivityControlVideoBinding
    private var questHelper: QuestHelper? = null
    private var playView: RoomPlayContract.IView? = null
    private var playCallback: RoomPlayContract.ICallback? = null
    private var playPresenter: RoomPlayContract.IPresenter? = null
    private var videoPresenter: VideoPresenterImpl? = null
    private var enterClassModel: EnterClassModel? = null
    private var enterClassBean: EnterClassBean? = null
    private var boardController: IBoardFragmentController? = null
    private var viewSizePresenter: LiveViewSizePresenter? = null
    private var chatManager: LiveChatManagerBase? = null
    private var questionUtil: LiveQuestionUtil? = null
    private var barrageUtil: LiveBarrageUtil? = null
    private var viewPagerWorker: ViewPagerWorker? = null
    private var landscapeController: LandscapeBottomButtonController? = null
    private var learnDeviceData: LearnDeviceLiveData? = null
    private var speakerConfig: SpeakerConfig? = null
    private var environment: IEnvironment? = null
    private var pausePromptPresenter: PausePromptContract.IPresenter? = null
    private var hostStateBarView: HostStateBarContract.IView? = null
    private var hostStateBarPresenter: HostStateBarContract.IPresenter? = null
    private var actorListHandler: ActorListEventHandler? = null

    /**
     * Parses the intent only while the field is null, so after uninit nulls it the next call
     * parses again; when parsing fails it returns a new default EnterClassModel on each call
     * without caching it.
     */
    @Synchronized
    override fun getModel(): EnterClassModel {
        if (enterClassModel == null) {
            enterClassModel = EnterClassUtil.parseEnterModel(intent)
        }
        return enterClassModel ?: EnterClassModel()
    }

    /**
     * Dismisses the tips, logs while the repair view is visible and clears the chat before
     * finishing; it touches binding, which is why onCreate calls super.finish directly when it
     * bails out before inflating.
     */
    override fun finish() {
        enterTips.dismissPopup()
        if (viewerResetter?.isRepairVisible() == true) {
            viewerResetter!!.logStep("finish " + this + " ")
        }
        binding.liveContentLayout.clearChat()
        super.finish()
    }

    /**
     * Finishes without the tips, log and chat steps of the finish override; the delayed step of
     * restartWithModel uses it.
     */
    private fun superFinish() {
        super.finish()
    }

    /**
     * Both helpers return false while viewSizePresenter is null, since null == true and null ==
     * false are both false; once it exists, isVideoTop is true exactly when the board is not on
     * top.
     */
    private fun isViewSizeFull(): Boolean = viewSizePresenter?.isFullScreen == true
    private fun isVideoTop() = viewSizePresenter?.isBoardTop() == false

    override fun getFullScreenControl(): FullScreenControl = fullScreenControl

    override fun getFullScreenLiveData(): FullScreenLiveData = fullScreenData

    /**
     * Non-null assertion: environment is set in onCreate before the views are built, so calling
     * this earlier throws.
     */
    override fun getEnvironment(): IEnvironment {
        return environment!!
    }

    override fun getSegmentDataSource(): SegmentDataSourceImpl? {
        return segmentDataSource
    }

    override fun getShareOnlineDataSource(): ShareOnlineDataSourceImpl {
        return shareDataSource
    }

    override fun getWaitStartFragmentManager(): WaitStartFragmentManager {
        return waitStartFragmentManager
    }

    fun isAlive(): Boolean {
        return !isFinishing
    }

    override val contentLayout: LiveContentLayout
        get() {
        return binding.liveContentLayout
    }

    //全屏切换
    fun toggleFullScreen() {
        viewSizePresenter?.toggleFullScreen()
        binding.mediaController.setFullScreen(isViewSizeFull())
        barrageUtil?.stopBarrage()
        setOrient(isViewSizeFull())
        ScreenSupplier.getScreenParam().isLandscape = isViewSizeFull()
    }

    //视频在上
    private fun setVideoTop() {
        log2sd("setVideoTop")
        viewSizePresenter?.setVideoTop()
        barrageUtil!!.setView(binding.layoutVideo)
        playPresenter?.setFloatVisible(true)
        boardController?.setFloatVisible(false)
        binding.mediaController.setIsVideoTop(true)
    }

    //白板在上
    private fun setBoardTop() {
        log2sd("setBoardTop ")
        viewSizePresenter?.setBoardTop()
        barrageUtil!!.setView(binding.layoutBoard)
        playPresenter!!.setFloatVisible(false)
        boardController?.setFloatVisible(true)
        binding.mediaController.setIsVideoTop(false)
    }

    /**
     * Returns false when the pager or its note fragment is missing; otherwise the note fragment's
     * own result is returned.
     */
    override fun onConfirm(editPoint: EditPoint): Boolean {
        val pager = viewPagerWorker ?: return false
        val detailsFragment = pager.findNoteFragment() ?: return false
        return detailsFragment.onConfirm(editPoint)
    }

    /**
     * Created in initLiveStatus, early in onCreate; any earlier call throws.
     */
    override fun getLearnDeviceLiveData(): LearnDeviceLiveData {
        return learnDeviceData!!
    }

    /**
     * A null slice is ignored; otherwise it is stored in RoomBoardSupplier first, so the supplier
     * already holds it when the board shows it.
     */
    override fun onSliceShown(shown: Slice?) {
        val slice = shown ?: return
        RoomBoardSupplier.setCurrentSlice(slice)
        boardController?.showSlice(slice)
    }

    /**
     * A handout with the same id as the stored one is ignored, so a repeated announcement does not
     * send the board back to the first slice; a new handout is stored and its first slice shown.
     */
    override fun onHandoutShown(shown: Handout?) {
        val handout = shown ?: return
        val current = RoomBoardSupplier.getHandout()
        if (current != null && handout.id == current.id) {
            return
        }
        RoomBoardSupplier.setHandout(handout)
        showHandoutFirstSlice()
    }

    /**
     * Spreads the new orientation, taken from isLandScape(), to the full-screen control,
     * ScreenSupplier, the full-screen LiveData, the view-size presenter, the controller and the
     * content layout before the tips and pause prompt update.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {

        super.onConfigurationChanged(newConfig)
        fullScreenControl.setFullScreen(this, isLandScape())
        ScreenSupplier.getScreenParam().isLandscape = isLandScape()
        getFullScreenLiveData().value = isLandScape()
        viewSizePresenter?.onConfigChanged(newConfig)
        binding.mediaController.onFullScreenChanged(isLandScape())
        binding.liveContentLayout.dispatchConfigurationChanged(newConfig)
        // Requires the model; it is null after uninit, so a rotation during restart skips the
        // layout update.
        enterClassModel?.let { binding.liveContentLayout.updateLayout(isLandScape(), it) }
        hostStateBarPresenter?.onConfigurationChanged(newConfig)
        enterTips.updateTips(isLandScape())
        refreshLayout()
        pausePresenter?.onScreenChanged(isLandScape())
    }

    override fun notifyClose() {}
    override fun onShowChat() {
        // Elapsed time is 0 when the model is null (see getElapsedTime); playback resumes only
        // when addNote returns false.
        if (!addNote(getElapsedTime())) playPresenter?.resume()
    }

    /**
     * Follows the controller's video switch; pausePush uses it to decide whether to resume.
     */
    override fun isAreaShowing(): Boolean = binding.mediaController.isVideoOn
    /**
     * Flips the layout: with the video on top, isVideoTop() is true, so showLiveState(false) puts
     * the board on top, and the other way round.
     */
    override fun onSwitch() {
        showLiveState(!isVideoTop())
    }

    /**
     * Opening hides the switcher placeholder, shows the controller and board, then puts the board
     * on top when the video layout is hidden and the video on top otherwise. Closing hides the
     * board and changes the top view only when the board was on top and the lesson is started or
     * paused; if the video is hidden as well, the switcher placeholder replaces the controller.
     * The presenter and controller always learn the new state last.
     */
    override fun onBoardToggle(open: Boolean) {
        log2sd("openBoard $open")
        if (open) {
            with(binding) {
                switcherControllerView.visibility = View.GONE
                flMediaController.visibility = View.VISIBLE
                layoutBoard.visibility = View.VISIBLE
            }
            if (isVideoHidden()) {
                setBoardTop()
            } else {
                setVideoTop()
            }
        } else {
            binding.layoutBoard.visibility = View.GONE
            if (viewSizePresenter?.isBoardTop() == true && LiveStatusSupplier.isStartedOrPaused()) {
                if (isVideoHidden()) {
                    binding.switcherControllerView.visibility = View.VISIBLE
                    binding.flMediaController.visibility = View.GONE
                } else {
                    setVideoTop()
                }
            }
        }
        viewSizePresenter?.setOpenBoard(open)
        binding.mediaController.setOpenBoard(open)
    }

    fun onVideoShown() {
        binding.mediaController.toggleControls()
    }

    override fun onInputToggled(open: Boolean) {
        // In landscape the bar is left alone; in portrait it is hidden while input is open.
        if (!ScreenSupplier.getScreenParam().isLandscape) {
            setBarVisible(!open)
        }
    }

    fun isBoardOnTop(): Boolean {
        return viewSizePresenter?.isBoardTop() == true
    }

    /**
     * While the repair view is not showing, the master or the compere gets false and everyone else
     * true; while it is showing, the result is always true.
     */
    override fun canInteract(): Boolean {
        if (viewerResetter?.isRepairVisible() != true) {
            if (enterClassModel?.isMaster == true || RoomCompereSupplier.isCompere) {
                return false
            }
        }
        return true
    }

    override fun onExamReceived(item: ChatExamData) {
        log2sd("onClickExamCard " + item.examUrl)
        // questionUtil is created in onCreate after initFragment, so exams arriving earlier would
        // throw here.
        questionUtil!!.showExam(item, false)
    }

    override fun getPlayController(): IMediaController? {
        return videoPresenter?.getMediaController()
    }

    override fun getBaseActivity(): BaseActivity {
        return this
    }

    override fun getCastStateLiveData(): CastStateLiveData {
        return CastStateLiveData
    }

    fun getStateBar() {
        binding.mediaController.stateBarController?.updateConnectingView()
    }

    override fun onResume4FloatLayout() {
        AudioBackPresenter2.pauseAudio(this)
        AudioBackPresenter2.hideFloatView(this)
    }

    /**
     * A new helper is built on each start with the current model and major-speaker flag, and it
     * replaces the old one so permission results reach the newest helper.
     */
    override fun onStart() {
        super.onStart()
        val helper = QuestHelper(this, getModel(), MajorDeviceSupplier.isMajorSpeaker(sessionId))
        helper.requestPermissions()
        questHelper = helper
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // SuspendUtils sees each result before the helper does.
        SuspendUtils.handlePermissionResult(this, requestCode, grantResults)
        questHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * While paused, closing the mic is refused with a toast, but opening it still goes through;
     * otherwise the global switcher value, the mic, the switch controller and the media controller
     * are updated in that order.
     */
    override fun setMicEnabled(enabled: Boolean) {
        if (LiveStatusSupplier.isPaused() && !enabled) {
            ToastUtil.show(R.string.cannot_close_mic)
            return
        }
        SwitcherValues.setEnabled(enabled)
        MicUtils.switchMic(enabled)
        switchController?.setMicState(enabled)
        binding.mediaController.setOpenMic(enabled)
    }

    override fun onSoundToggle(open: Boolean) {
        // Mute is the inverse of open: open = true unmutes.
        PlayUtils.setMute(!open)
        switchController?.setSoundState(open)
        binding.mediaController.setOpenSound(open)
    }

    override fun onMoreToggle(open: Boolean) {
        log2sd("openVideo $open")
        playPresenter?.setVideoOpen(open)
    }

    /**
     * The controller shows its camera button only in the major video room (MajorInitImpl; this
     * room's LiveInitImpl hides it), so nothing here acts on it.
     */
    override fun onCameraToggle(open: Boolean) {
    }

    override fun onViewReady() = onVideoFragmentShown()

    /**
     * The live board asks for a refresh once a lesson is on; the board controller lays it out again.
     */
    override fun refreshBoard() {
        boardController?.refreshLayout()
    }

    /**
     * The rise bar has collapsed by itself (LiveRiseBar hides its controls); the room keeps its
     * state, as in MajorVideoActivity.
     */
    override fun onTimeout() {
    }

    /**
     * The controller's close-all button goes to the rise bar, as MajorVideoActivity's top bar passes it.
     */
    override fun onCloseAll() = onTimeout()

    override fun handleSnapShot(flag: Any) {
        playPresenter?.takeSnapShot(flag)
    }

    /**
     * Difference between the current wall-clock milliseconds and model.startTime; with no model,
     * 0.
     */
    private fun getElapsedTime(): Long {
        val model = enterClassModel ?: return 0L
        return System.currentTimeMillis() - model.startTime
    }

    override val fragmentListener: OnChatFragmentListener?
        get() {
        return chatFragmentListener
    }

    override val liveMediaController: LiveMediaController
        get() {
        return binding.mediaController
    }

    override val bottomButtonController: LandscapeBottomButtonController?
        get() {
        return landscapeController
    }

    /**
     * Pages come from the content layout by position.
     */
    override fun createFragment(position: Int): Fragment? {
        return binding.liveContentLayout.getFragment(position)
    }

    override fun onChatAreaChanged(rect: Rect) {
        // Only the rect's top and bottom are used, to move the input box.
        viewSizePresenter?.onMoveInputEditText(rect.top, rect.bottom)
    }

    /**
     * The barrage starts on the board layout; setVideoTop and setBoardTop later reattach it to
     * whichever view is on top.
     */
    private fun initBarrage() {
        val tv = findViewById<TextView>(R.id.barrage_txt)
        val util = LiveBarrageUtil(binding.layoutBoard, tv)
        barrageUtil = util
        util.showDefaultText(mLava)
    }

    private fun initHostStateBar() {
        // The view must implement HostStateBarContract.IView, or this cast throws
        // ClassCastException.
        this.hostStateBarView = findViewById<View>(R.id.host_bar) as HostStateBarContract.IView?
        val landscape: HostStateBarLandscape? = findViewById(R.id.host_bar_landscape)
        // Needs enterClassBean and enterClassModel, which onCreate sets before initViews calls
        // this.
        val barModel = HostStateBarModel(this.sessionId, this.enterClassBean!!, this.enterClassModel!!.host)
        // The portrait and optional landscape bars share one presenter; the landscape bar is wired
        // only when the layout contains it.
        this.hostStateBarPresenter = HostStateBarPresenterImpl(
            this, barModel, this.hostStateBarView!!, landscape, null, this)
        this.hostStateBarView!!.setPresenter(this.hostStateBarPresenter!!)
        if (landscape != null) {
            landscape.setPresenter(this.hostStateBarPresenter!!)
        }
        // The presenter refreshes its hand-up state once at start-up; SpeakerConfig is then built
        // on the same presenter and checks the teacher.
        this.hostStateBarPresenter!!.onHandUpChanged(true)
        val config = SpeakerConfig(this, this.enterClassModel!!, this.hostStateBarPresenter!!)
        this.speakerConfig = config
        config.verifyTeacher()
    }

    /**
     * The landscape controller's chat button is routed to onLandscapeChatButtonClick. The field is
     * set only after refreshViewSize, so if that first refresh calls the listener synchronously,
     * onViewSizeUpdated sees viewSizePresenter as null and isVideoTop() as false.
     */
    private fun initViewSize() {
        val view = findViewById<View>(R.id.fl_media_controller)
        val presenter = LiveViewSizePresenter(
            this, binding.layoutBoard, binding.layoutVideo, binding.liveContentLayout, view!!)
        val controller = LandscapeBottomButtonController(this)
        landscapeController = controller
        controller.setListener { checked -> onLandscapeChatButtonClick(checked) }
        presenter.setBottomButtonController(landscapeController)
        presenter.setViewSizeListener(this)
        presenter.refreshViewSize()
        viewSizePresenter = presenter
    }

    /**
     * Nothing is prepared before a view-size change (as in ViewSizeMessenger).
     */
    override fun onBeforeViewSizeUpdate() {
    }

    /**
     * Progress dialogs stay away while the repair (reset) view covers the room.
     */
    override fun isHideProgressAnimating(): Boolean = viewerResetter?.isRepairVisible() == true

    /**
     * Re-lays the board, raises a visible barrage and syncs the controller's video-top flag;
     * landscapeController and barrageUtil are asserted, so initViews and initViewSize must have
     * run.
     */
    override fun onViewSizeUpdated() {
        boardController?.refreshLayout()
        barrageUtil!!.raiseIfVisible()
        binding.mediaController.setIsVideoTop(isVideoTop())
        val model = enterClassModel
        if (model != null && !model.isMultiVideo() && RoomInteractStateSupplier.isActiveState()) {
            binding.mediaController.setIsVideoTop(isVideoTop())
        }
        landscapeController!!.setFullScreen(isViewSizeFull())
    }

    override val pausePresenter: PausePromptContract.IPresenter?
        get() {
        return pausePromptPresenter
    }

    /**
     * Acts only when the stored handout has a non-empty slice list; slice 0 goes through
     * onSliceShown so it is also recorded as the current slice.
     */
    fun showHandoutFirstSlice() {
        if (RoomBoardSupplier.getHandout() != null && RoomBoardSupplier.getHandout()!!
                .list != null && RoomBoardSupplier.getHandout()!!.list!!.size > 0
        ) {
            this.onSliceShown(RoomBoardSupplier.getHandout()!!.list!![0])
            binding.mediaController.showHandout()
        }
    }

    /**
     * This room supplies no course-link window presenter.
     */
    override fun getCourseLinkWindowPresenter(): CourseLinkWindowContract.IPresenter? {
        return null
    }

    /**
     * This room supplies no actor-list video presenter.
     */
    override val actorListPresenter: ActorListVideoContract.IPresenter?
        get() {
        return null
    }

    /**
     * Registers this page with LearningPrompter and marks the chapter, course, qun and current
     * user as prompted; uninit clears the registration.
     */
    private fun initLearningPrompter() {
        val model = enterClassModel!!
        LearningPrompter.setLearnActivity(this)
        LearningPrompter.markPrompted(
            LearningPrompter.LearnChapterBean(
                model.chapterId, model.title, model.courseId, model.qunId, OnlineData.getUserId()
            ))
    }

    /**
     * INVISIBLE and GONE both count as hidden.
     */
    private fun isVideoHidden(): Boolean {
        return binding.layoutVideo.visibility != View.VISIBLE
    }

    /**
     * Ignored while a reset runs, when the flag names another activity, or when offline (a toast
     * is shown). isMajorSpeaker is true only on the major device, for an audio-live model, while
     * the lesson is started or paused. If the user is neither interacting nor that speaker, the
     * reset starts at once; otherwise a dialog asks first and the flag's view is enabled again
     * only on that path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ResetActionFlag) {
        if (resetting) return
        if (flag.activity != this) return
        if (!NetworkStateUtils.isConnected(this)) {
            ToastUtil.show(R.string.repair_network)
            return
        }
        val isMajorSpeaker: Boolean
        val subModel = enterClassModel
        isMajorSpeaker = MajorDeviceSupplier.isMajorSpeaker(sessionId) && subModel != null &&
            subModel.isAudioLive() && LiveStatusSupplier.isStartedOrPaused()
        if (!RoomInteractStateSupplier.isActiveState() && !isMajorSpeaker) {
            resetLesson()
            return
        }
        showResetDialog()
        flag.view.setEnabled(true)
    }

    private fun showResetDialog() {
        MyAlertDialog.Builder(this).apply {
            // The interaction-specific message is used only while interacting on a device that is
            // not the major speaker; cancel does nothing.
            val msgResId = if (RoomInteractStateSupplier.isActiveState() &&
                !MajorDeviceSupplier.isMajorSpeaker(sessionId)) {
                R.string.room_reset_confirm_interact
            } else {
                R.string.room_reset_confirm
            }
            setMessage(msgResId)
            setNegativeButton(R.string.str_cancel, null)
            setPositiveButton(R.string.str_ok) { _, _ ->
                resetLesson()
            }
        }.create().show()
    }

    /**
     * resetting is set first so pushes and back presses stop at once; the reset ends in
     * onLessonStart (via LessonStartFlag or MediaPreparedFlag) or in the resetter's onCheckFailed.
     */
    private fun resetLesson() {
        resetting = true
        actorListHandler?.setEnabled(false)
        playPresenter?.stop()
        viewerResetter?.onProgress()
    }

    /**
     * AI courses get the replay board and other courses the live board; either one becomes
     * boardController and gets smallWindowListener, which is already set because property
     * initialisers run when the page is constructed.
     */
    private fun initFragment() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val fragment: BaseFragment
        if (enterClassModel?.isAiCourse() == true) {
            val f = ReplayBoardFragment.newInstance()
            fragment = f
            boardController = f
            f.setListener(smallWindowListener)
        } else {
            val f = LiveBoardFragment.newInstance()
            fragment = f
            boardController = f
            f.setListener(smallWindowListener)
        }
        transaction.add(R.id.layout_board, fragment, "broad")
        // commitAllowingStateLoss lets the add go through even after the state has been saved.
        transaction.commitAllowingStateLoss()
        // The data source reads getModel() at call time, so after uninit the chat manager gets a
        // freshly parsed model rather than null.
        chatManager = LiveChatManagerBase.create(object : LiveChatManagerBase.ILiveChatManagerDataSource {
            override fun getContext(): Context {
                return this@ControlVideoActivity
            }

            override fun getModel(): EnterClassModel {
                return this@ControlVideoActivity.getModel()
            }
        })
        // Needs enterClassModel and chatManager; student changes refresh the host bar's hand-up
        // state, and closing the chat restores the small view.
        viewPagerWorker = ViewPagerWorker(binding.liveContentLayout, enterClassModel!!, chatManager!!,
            object : ViewPagerWorker.ICallback {
                override fun onStudentsChanged() {
                    hostStateBarPresenter?.onHandUpChanged(true)
                }

                override fun onChatClosed() {
                    viewSizePresenter?.recoverSmallView()
                }

                override fun onInputModeChanged(open: Boolean) {
                    setBarVisible(open)
                }

                override fun onStudentsUpdated() {
                }
            })
        viewPagerWorker!!.init()
        val frame = findViewById<FrameLayout>(R.id.layout_over_media_controller)
        // Built last, over the media controller; the push callbacks and PreviewHandoutFlag events
        // use it.
        this.waitStartFragmentManager = WaitStartFragmentManager(sessionId, frame, this, this)
    }

    override fun log2sd(str: String) {
        super.log2sd(str)
        // Also writes each line to logcat under this class's tag.
        Log.d("ControlVideoActivity", str)
    }

    /**
     * Closing the small board window closes the board as the controller's toggle would; its switch
     * button puts the board on top.
     */
    private val smallWindowListener = object : SmallWindowController.Listener {
        override fun onClose(context: Context) {
            onBoardToggle(false)
        }

        override fun onSwitch() {
            setBoardTop()
        }
    }

    /**
     * Ends a reset: the resetter reports success and resetting is cleared; in landscape the pager
     * is shown after a 1000 ms delay.
     */
    private fun onLessonStart() {
        viewerResetter?.onSuccess()
        resetting = false
        if (isLandScape()) {//横屏时延迟刷新
            binding.liveContentLayout.postDelayed({ binding.liveContentLayout.showPager() }, 1000L)
        }
    }

    /**
     * uninit runs first, which unregisters events, stops play and nulls the model, then the new
     * page is launched with reset extras. claimSlot in the new page lets it in only while this
     * page is finishing or still has resetting set. This page finishes 2000 ms later through
     * superFinish.
     */
    private fun restartWithModel(model: EnterClassModel) {
        uninit()
        launch(this, model, true) //重新进入
        binding.root.postDelayed({
            viewerResetter?.logStep(" rerun $this ")
            enterTips.dismissPopup()
            superFinish()
        }, 2000L)
    }

    /**
     * Every toggle starts visible. Audio-live hides the video toggles; otherwise, with no handout,
     * the board toggles are hidden. The mic button follows isAudioOnlyMode.
     */
    private fun updateSwitchers() {
        binding.mediaController.openBoardVisible = true
        binding.mediaController.openVideoVisible = true
        switchController?.setMiddleVisible(true)
        switchController?.setRightVisible(true)
        if (LearnMethod.isAudioLive(enterClassModel!!)) {
            binding.mediaController.openVideoVisible = false
            switchController?.setRightVisible(false)
        } else if (!RoomBoardSupplier.hasHandout()) {
            binding.mediaController.openBoardVisible = false
            switchController?.setMiddleVisible(false)
        }
        binding.mediaController.micVisible = isAudioOnlyMode()
    }

    /**
     * True for a teacher in an audio-live lesson or a non-teacher in a book course; false
     * otherwise.
     */
    private fun isAudioOnlyMode(): Boolean {
        if (enterClassModel!!.isTeacher && LearnMethod.isAudioLive(enterClassModel!!)) {
            return true
        }
        if (!enterClassModel!!.isTeacher && enterClassModel!!.isBookCourse()) {
            return true
        }
        return false
    }

    private fun initPlay() {
        initPlayPresenters()
    }

    private fun initPlayPresenters() {
        val isAiCourse = enterClassModel!!.isAiCourse()
        videoPresenter = VideoPresenterImpl(this, isAiCourse)
        // Needs viewSizePresenter, so initViewSize must run before initPlay.
        playView = PlayViewImpl(binding.layoutVideo, viewSizePresenter!!)
        playCallback = PlayMessenger(this, binding.layoutBoard, binding.switcherControllerView,
            binding.flMediaController, null, binding.mediaController)
        val viewData = PlayViewData(enterClassModel!!)
        // playView is cast back to IView because the field is declared nullable.
        playPresenter = PlayPresenterManager(this, viewData, this, playView as RoomPlayContract.IView,
            playCallback!!, videoPresenter, null, null)
    }

    private fun initLiveStatus() {
        learnDeviceData = LearnDeviceLiveData()

        // Publishes the model's live status before any view exists, and clears the switcher values
        // left from an earlier room.
        LiveStatusSupplier.statusLiveData.value = enterClassModel!!.liveStatus
        SwitcherValues.reset()
    }

    private fun initActorList() {
        // Needs hostStateBarPresenter from initViews, which onCreate runs first.
        actorListHandler = ActorListEventHandler(this, enterClassBean!!, hostStateBarPresenter!!, null)
    }

    override fun onCreate(bundle: Bundle?) {
        forbidTreeAudioFloatLayout = true
        // The fixed orientation is applied before super.onCreate.
        with(OrientUtil) { applyFixedOrientation() }
        super.onCreate(bundle)

        disableScreenLock(true)
        setSecure()
        sessionId = EnterClassSupplierUtils.maxActiveId()
        val enterClassModel = EnterClassUtil.parseEnterModel(intent)
        this.enterClassModel = enterClassModel
        // super.finish is used here and below because the finish override reads binding, which is
        // not inflated yet.
        if (enterClassModel == null) {
            log2sd(" onCreate: model is null")
            super.finish()
            return
        }
        // claimSlot returns true when another page still holds the slot; this one then finishes
        // without registering for events.
        if (claimSlot(this)) {//防止重复创建
            super.finish()
            return
        }
        // Chat is allowed for any value other than exactly 1, e.g. 0 or 2 allow it.
        RoomChatSetSupplier.isAllowChat = enterClassModel.hasForbidSpeech != 1
        this.enterClassBean = EnterClassBean(enterClassModel)
        RoomDataSupplier.putModel(sessionId, enterClassModel)
        getSegmentDataSource()!!.setChapterId(enterClassModel.chapterId)
        environment = LiveExtensionEnvironment(this)
        log2sd(" onCreate: model.live_status=${enterClassModel.liveStatus}")
        initLiveStatus()
        binding = ActivityControlVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered before the views are built; uninit, or onDestroy while the repair view is
        // visible, unregisters.
        EventBusUtils.register(this)
        // Order matters: initViews builds the host bar that initActorList needs, initFragment
        // builds the chat manager and board, initViewSize must precede initPlay, and each of these
        // feeds initLivePushManager.
        initViews()
        initPausePrompt()
        initActorList()
        initFragment()
        val util = LiveQuestionUtil(this, getModel())
        questionUtil = util
        util.onProgress(1)
        initViewSize()
        initPlay()

        PushDataMgr.addLiveShowListener(this)
        receiverNetwork()
        disableAutoFit()
        initLearningPrompter()
        AddDrawManager.reset()
        // Weak references, so these do not by themselves keep the page or model reachable; both
        // are cleared again by AddDrawManager.reset in uninit.
        AddDrawManager.activityRef = WeakReference(this)
        AddDrawManager.modelRef = WeakReference(this.enterClassModel!!)
        updateLandscape()
        chatFragmentListener = OnChatFragmentListenerImpl(this)
        forbidOtherAudioPlaying()
        // Runs last because LivePushManager takes nearly every component built above, most through
        // non-null assertions.
        initLivePushManager()
        // Forces full screen only when the screen is not already in that mode.
        if (!ScreenUtils.isFullScreen(this)) fullScreenControl.setFullScreen(this, true)
    }

    private fun initLivePushManager() {
        val action = object : IPushAction {
            // Drops the wait-start screen, sets status 1, starts the live view and closes the
            // tips.
            override fun startPush() {
                waitStartFragmentManager.release()
                setLiveStatus(1)
                startLive()
                enterTips.dismissPopup()
            }

            override fun stopPush() {
                // Sets status 4 through pauseLive.
                pauseLive()
            }

            override fun pausePush() {
                // Sets status 1 and restarts playback only while the video area is on.
                setLiveStatus(1)
                if (isAreaShowing()) {
                    resumeLive()
                }
                enterTips.dismissPopup()
            }

            override fun resumePush() {
                // Leaves view-size full screen first, then closes the page through the finish
                // override.
                if (isViewSizeFull()) viewSizePresenter?.toggleFullScreen()
                this@ControlVideoActivity.finish()
            }
        }
        pushManager = LivePushManager(
            this, enterClassModel!!, learnDeviceData!!, this, action,
            questionUtil!!, chatManager!!, playPresenter!!, binding.mediaController,
            landscapeController!!, null, hostStateBarPresenter!!, null, actorListHandler,
            null, speakerConfig!!, boardController, binding.liveContentLayout, null, null)
    }

    private fun initViews() {
        // Closing the content layout brings back the landscape bottom bar; the show button starts
        // playback.
        binding.liveContentLayout.listeners = (object : LiveContentLayout.IClickListeners {
            override fun onClose() {
                if (landscapeController != null) landscapeController!!.setBottomVisible(true)
            }

            override fun onClickShow() {
                playPresenter!!.showPlay()
            }
        })
        binding.mediaController.setLiveControllerListener(this)
        initBarrage()
        initEnterTips()
        initHostStateBar()
        switchController = SwitchController(this, sessionId, this)
        // Needs switchController from the line above.
        updateSwitchers()
    }

    override fun onPushMessage(raw: String, json: JSONObject) {
        // Pushes are dropped while a reset runs or the page is finishing.
        if (resetting || isFinishing) return
        pushManager?.onPush(raw, json)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PushLoginHelper.LogoutFlag) {
        // playPresenter is asserted, so a logout event before initPlay would throw.
        playPresenter!!.stop()
    }

    /**
     * Reports the same code 2 that onNetworkChanged sends when the connection is lost, then
     * restarts playback.
     */
    override fun onReconnect() {
        if (isFinishing || isDestroyed) return
        ToastUtil.show(R.string.net_status_tip)
        onEvent(NetStateBad(2))
        playPresenter!!.start()
    }

    override fun onNetworkChanged(connected: Boolean, wifi: Boolean, mobile: Boolean) {
        super.onNetworkChanged(connected, wifi, mobile)
        // The play presenter restarts first; the event then carries 0 when connected and 2
        // otherwise.
        playPresenter!!.restartIfNeeded(connected)
        onEvent(NetStateBad(if (connected) 0 else 2))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NetStateBad) {
        log2sd("onEvent NetStateBad isBad=" + event.hasExtra())
        onNetStateBad(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: PreviewHandoutFlag) {
        if (flag.isStart) {
            waitStartFragmentManager.resumeFromHandout()
        } else {
            waitStartFragmentManager.hideAndDetachPreview()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: MarkReadFlag) {
        // The same exam is sent both as an exam and as practice cards.
        showExamInChat(flag.exam)
        showPractiseCardsInChat(flag.exam)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: LessonStartFlag) {
        viewerResetter?.logStep("LessonStartFlag $flag")
        // Only a successful start ends the reset.
        if (flag.isSuccess) onLessonStart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(position: LessonPositionReceive) {
        // Each lesson-position event is marked invalid here, whatever it carries.
        position.isValid = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: MediaPreparedFlag) {
        viewerResetter?.logStep("MediaPreparedFlag $flag")
        if (MajorDeviceSupplier.isMajorSpeaker(sessionId)) {
            val model = enterClassModel
            if (model == null || model.isAudioLive()) return
        }
        if (flag.isPrepared) {
            onLessonStart()
        } else viewerResetter?.onCheckFailed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: LiveResetFlag) {
        if (this.sessionId != flag.dataId) {
            EnterClassSupplierUtils.unregister(this.sessionId)
        }
        val oldModel = enterClassModel
        val model = RoomDataSupplier.getModel(flag.dataId)
        if (model != null) {
            restartWithModel(model)
        }
        oldModel?.token = ""
    }

    override fun onStop() {
        super.onStop()
        // The switcher state is saved on each stop, but only while a model exists.
        enterClassModel?.also { LiveInitImpl(this, it).saveSwitcherState(liveMediaController) }
    }

    override fun onResume() {
        super.onResume()
        // Marks this qun and chapter as the working one; uninit resets both to 0.
        enterClassModel?.also { PushDataMgr.updateWorkingQun(it.qunId, it.chapterId) }
        AppUtils.ensureLavaReady()
        SuspendUtils.exitSuspend()
    }

    override fun onPause() {
        super.onPause()
        BaseActivityUtils.onActivityPause(this)
    }

    /**
     * With the repair view showing, only event registration is dropped and the room stays joined
     * for the reset; otherwise the channel and class are left, uninit runs and the channel is
     * released. The slot is cleared only if it still points here, so a restarted page that has
     * already claimed it keeps it.
     */
    override fun onDestroy() {
        if (!::binding.isInitialized) {
            super.onDestroy()
            return
        }
        viewerResetter?.logStep("onDestroy $this ")
        if (viewerResetter?.isRepairVisible() == true) {
            EventBusUtils.unregister(this)
        } else {
            NeChannelManager.leaveLastRoom()
            leaveClass(enterClassModel)
            uninit()
            NeChannelManager.release3()
        }
        LessonProgressDataSource.remove(sessionId)
        CourseLinkSource.clear()
        (mLava.getTopActivity() as? BaseActivity)?.also { NeLogReporter.reportPending(it) }
        viewPagerWorker?.release()
        viewPagerWorker = null
        getFullScreenControl().release()
        super.onDestroy()
        // Clears the single-page slot only while this page still holds it.
        synchronized(activityRef) {
            if (activityRef.get()?.get() === this) activityRef.set(null)
        }
    }

    private fun initMediaState() {
        val model = enterClassModel!!
        ActorVideoDataSource.reset(model)
        //有讲义且非主讲视频模式时白板在上，音频直播时白板在上
        val mainVideo = if (RoomBoardSupplier.hasHandout() && !model.isMainVideo()) {
            false
        } else {
            !model.isAudioLive()
        }
        showLiveState(mainVideo)
        if (LearnMethod.isVideoOnly(model)) {
            binding.layoutBoard.visibility = View.GONE
        }
        // The LiveData holds the inverse of isOpenVideo.
        learnDeviceData!!.value = !model.isOpenVideo
        updatePausePrompt()
    }

    override fun onRefresh() {
        binding.mediaController.refreshCapture()
    }

    override fun onRawPush(raw: String, json: JSONObject) {}

    /**
     * Runs once the video view exists: the controller gets the view, the layout is chosen,
     * role-based playback starts, star info is processed and mute follows the switcher values
     * before the switchers are restored.
     */
    override fun onVideoFragmentShown() {
        log2sd("onVideoFragmentCreated")
        binding.mediaController.setVideoView(PlayUtils.findVideoView(binding.layoutVideo))
        initMediaState()
        playPresenter!!.startPlayByRole()
        enterClassModel?.starInfo?.let {
            ApiStarUtils.processEnter(this, enterClassBean!!, it)
        }
        PlayUtils.setMute(!SwitcherValues.isLiveOn())
        LiveInitImpl(this, enterClassModel!!).initSwitchers(liveMediaController, this)
    }

    /**
     * 设置主讲视频在上或者白板在上
     */
    override fun showLiveState(mainVideo: Boolean) {
        if (mainVideo) {
            setVideoTop()
        } else {
            setBoardTop()
        }
    }

    private fun initEnterTips() {
        // The tip is posted against the content layout's bar using the current model.
        enterTips.postShowTip(enterClassModel, binding.liveContentLayout.bar)
    }

    /**
     * Also builds viewerResetter with the reset and reset-failed layouts, so it exists before the
     * first reset request.
     */
    private fun initPausePrompt() {
        val tv = findViewById<TextView>(R.id.tv_pause_prompt)
        val pausePromptView = PausePromptViewImpl(tv)
        this.pausePromptPresenter = PausePromptPresenterImpl(this.enterClassBean!!, pausePromptView)
        viewerResetter = ViewerResetter(this, enterClassModel!!, binding.rplReset,
            binding.rplResetFailed.resetFailed)
    }

    private fun setBarVisible(visibility: Boolean) {
        binding.liveContentLayout.setBarVisibility(visibility)
    }

    private fun updatePausePrompt() {
        // getEnvironment asserts non-null; environment is set in onCreate before any caller here.
        pausePromptPresenter?.bindEnvironment(getEnvironment())
    }

    /**
     * Stops playback and listeners before nulling the model; afterwards code that reads
     * enterClassModel through a safe call skips its work, while getModel parses the intent again.
     * Switcher values and the interaction state go back to their defaults.
     */
    private fun uninit() {
        viewerResetter?.logStep(" uninit $this ")
        enterTips.dismissPopup()
        hostStateBarPresenter?.onRefresh()
        LearningPrompter.clearLearnActivity(this)
        PushDataMgr.updateWorkingQun(0L, 0L)
        playPresenter?.stop()

        SoftInputUtil.hideSoftInput(this)
        PushDataMgr.removeLiveShowListener(this)
        barrageUtil?.cancelSchedule()
        pushManager?.release()
        EventBusUtils.unregister(this)
        enterClassModel = null
        EnterClassSupplierUtils.unregister(sessionId)

        LargeDataTransactionUtil.destroy()
        AddDrawManager.reset()
        SwitcherValues.reset()
        RoomInteractStateSupplier.initState()
    }

    private fun setLiveStatus(status: Int) {
        // Writes the model, the status LiveData and the pause prompt together so all three agree;
        // the model must not be null.
        enterClassModel!!.liveStatus = status
        LiveStatusSupplier.statusLiveData.value = status
        updatePausePrompt()
    }

    fun startLive() {
        updatePausePrompt()
        binding.mediaController.restartLesson()
        // The barrage is scheduled only when screen recording is not allowed for the model.
        if (!enterClassModel!!.isAllowRecordScreen) {
            barrageUtil!!.scheduleBarrage()
        }
        playPresenter!!.start()
        viewSizePresenter?.refreshViewSize()
    }

    private fun resumeLive() {
        startLive()
    }

    private fun pauseLive() {
        // Sets status 4, drops the controller's video-top flag and turns sound back on.
        setLiveStatus(4)
        binding.mediaController.setIsVideoTop(false)
        onSoundToggle(true)
    }

    override fun onBack() {
        // Ignored while a reset runs or the chat is showing. Full screen is left first unless this
        // is a live classroom; then the host bar, play presenter and cast presenter may each take
        // the press, in that order, before the default back handling.
        if (resetting || binding.liveContentLayout.isChatShowing()) return
        if (SoftInputUtil.isSoftInputShown(this)) {
            SoftInputUtil.hideSoftInput(this)
        }
        if (isViewSizeFull() && !getModel().isLiveClassroom()) {
            toggleFullScreen()
            return
        }
        if (hostStateBarPresenter!!.onBack()) return
        if (playPresenter!!.onBack()) return
        if (binding.mediaController.castPresenter.onBack()) return
        super.onBackPressed()
    }

    override fun onBackPressed() {
        // Routes the system back press through the same chain of checks.
        onBack()
    }

    fun onLandscapeRefresh() {
        if (ScreenSupplier.getScreenParam().isLandscape) binding.liveContentLayout.refresh()
    }

    private fun onLandscapeChatButtonClick(checked: Boolean) {
        pausePresenter?.refresh()
        // For an AI course, a viewer who is not the master gets the chat cleared; in landscape the
        // pager is set up before the content layout is shown.
        if (getModel().isAiCourse() && !getModel().isMaster) binding.liveContentLayout.clearChat()
        if (ScreenSupplier.getScreenParam().isLandscape) binding.liveContentLayout.setupPager(true)
        binding.liveContentLayout.show(ScreenSupplier.getScreenParam().isLandscape)
    }

    override fun onStar() {
        val model = enterClassModel ?: return
        val currentStars: Int
        val isMaster = model.isMaster
        // The master sees the account's star total; others see the chapter's star value, or 0
        // without star info.
        currentStars = if (isMaster) {
            CacheMyAccountInfo.getStarTotal(this)
        } else {
            model.starInfo?.chapterStarValue ?: 0
        }
        LiveMyStarDialog.newInstance(
            currentStars, model.isMaster).show(this.supportFragmentManager, "MyStar")
    }

    companion object {
        /**
         * A weak reference, so the slot does not keep a finished page alive; claimSlot and
         * onDestroy lock on this same object.
         */
        private val activityRef = AtomicReference<WeakReference<ControlVideoActivity>?>()

        //已有未结束且未在重置的直播间时返回 true，否则登记当前页面
        private fun claimSlot(activity: ControlVideoActivity): Boolean {
            // The check and the set happen under one lock, so two pages created at once cannot
            // both register.
            synchronized(activityRef) {
                val current = activityRef.get()?.get()
                if (current != null && !current.isFinishing && !current.resetting) {
                    return true
                }
                activityRef.set(WeakReference(activity))
                return false
            }
        }

        fun launch(activity: BaseActivity, model: EnterClassModel, reset: Boolean = false) {
            val intent = Intent(activity, ControlVideoActivity::class.java)
            EnterClassUtil.putEnterModel(intent, model)
            // Reset extras are added only for restarts; the model and orientation extras are
            // always put in the intent.
            if (reset) {
                ViewerResetter.putResetExtras(intent)
            }
            OrientUtil.putOrientExtra(intent, model)
            activity.startActivity(intent)
        }
    }
}
