/*
 * Shows a replay video next to a whiteboard fragment and a point-list fragment. onCreate reads the
 * EnterClassModel, links the video view to the replay controller, adds both fragments, picks a
 * size presenter and then starts playback. On Wi-Fi playback starts at once; on a mobile network
 * it starts only after the user agrees in a dialog. The small-window controller and the board
 * fragment switch layouts through enterSmallWindow and restoreBoardLayout, and both save the
 * chosen state under a key built from http_url, uid and "view". Point changes become marks on the
 * progress bar, and leaving goes through onPlay, which asks the point fragment to confirm first.
 */
package com.drarotix.qun.activity.live.point

import android.content.Context
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.LiveStateUtil
import com.drarotix.qun.activity.live.replay.OnReplayControllerListener
import com.drarotix.qun.activity.live.replay.ReplayBoardFragment
import com.drarotix.qun.activity.live.replay.ReplayMediaController
import com.drarotix.qun.activity.live.utils.CacheProgressUtil
import com.drarotix.qun.activity.live.utils.NetworkStateUtils
import com.drarotix.qun.activity.live.utils.NetworkWarning
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.LiveVideoView
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.login.LoginAlert
import com.drarotix.qun.service.audioroom.AudioBackPresenter
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.drag.MyFrameLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 老师端知识点页面：回放视频、白板及知识点列表
 */
class TeacherPointActivity : BaseActivity(),
        OnReplayControllerListener,
        ReplayBoardFragment.InteractionListener,
        PointContract.ActivityListener, IGetLiveModel {

    /**
     * Assigned in onCreate before any init method runs; every init step and both layout switches
     * read it.
     */
    private lateinit var model: EnterClassModel
    /**
     * Attached to the small_controller view. Switching from the small window restores the board
     * layout.
     */
    private val mVideoSmallControllerListener: SmallWindowController.Listener = object : SmallWindowController.Listener {
        override fun onClose(context: Context) {
        }
        override fun onSwitch() {
            restoreBoardLayout()
        }
    }
    /**
     * Given to the board fragment. Its switch action moves the board into the small-window layout.
     */
    private val mBoardSmallControllerListener: SmallWindowController.Listener = object : SmallWindowController.Listener {
        override fun onClose(context: Context) {
        }
        override fun onSwitch() {
            enterSmallWindow()
        }
    }
    // 区域大小变换管理
    private lateinit var mViewSizePresenter: PointSizePresenter

    /**
     * Becomes true once the user accepts the non-Wi-Fi alert. After that, onNetworkChanged stops
     * pausing playback for the rest of this activity's life.
     */
    private var wifiAlertAccepted = false

    /**
     * Built on the first call to showNotWifiAlert and reused after that.
     */
    private var notWifiDialog: MyAlertDialog? = null

    /**
     * Both fragments are held so initFragments adds each one only once. The layout switches
     * dereference boardFragment with !!, so they must run after initFragments.
     */
    private var boardFragment: ReplayBoardFragment? = null
    private var pointFragment: PointFragment? = null

    /**
     * Only double-video mode resizes the view. Outside fullscreen the height follows 16:9 of the
     * screen width; for example 1080 px gives 1080 / 16 * 9 = 607.5, truncated to 607.
     */
    private fun resizeVideoView(isFullscreen: Boolean) {
        if (!LearnMethod.isDoubleVideo(model))
            return
        val videoView: LiveVideoView = findViewById(R.id.video_view)
        val lp = videoView.layoutParams as ViewGroup.MarginLayoutParams
        val w = resources.displayMetrics.widthPixels
        if (isFullscreen) {
            lp.width = ViewGroup.MarginLayoutParams.MATCH_PARENT
            lp.height = ViewGroup.MarginLayoutParams.MATCH_PARENT
        } else {
            lp.width = ViewGroup.MarginLayoutParams.MATCH_PARENT
            // 按16:9计算高度
            lp.height = (w / 16f * 9f).toInt()
        }
        videoView.layoutParams = lp
    }

    private fun initData() {
        // The !! throws if the model has no video list.
        findViewById<ReplayMediaController>(R.id.media_controller).setVideoList(model.video_list!!)
        // On Wi-Fi playback starts at once. On a mobile network it starts only from the dialog's
        // positive button. Otherwise nothing starts here.
        if (NetworkStateUtils.isWifi(this)) {
            findViewById<ReplayMediaController>(R.id.media_controller).togglePlayback()
        } else if (NetworkWarning.isMobileNetwork(this)) {
            NetworkWarning.showNetworkDialog(this, DialogInterface.OnClickListener { _, _ ->
                findViewById<ReplayMediaController>(R.id.media_controller).togglePlayback()
            }, DialogInterface.OnClickListener { di, _ ->
                di.cancel()
            })
        }
    }

    private fun initFragments() {
        val fm = supportFragmentManager
        val fmTransaction = fm.beginTransaction()
        if (null == boardFragment) {
            boardFragment = ReplayBoardFragment.newInstance(model)
            boardFragment!!.setSmallWindowListener(mBoardSmallControllerListener)
            // onPlay looks up the point fragment by the tag "point", so that tag must not change.
            fmTransaction.add(R.id.layout_board, boardFragment!!, "broad")
        }
        if (null == pointFragment) {
            pointFragment = PointFragment.newInstance(model.chapterId.toString())
            fmTransaction.add(R.id.layout_point, pointFragment!!, "point")
        }
        fmTransaction.commit()
    }

    private fun initVideoView() {
        findViewById<LiveVideoView>(R.id.video_view).setBufferStrategy(3)
        findViewById<LiveVideoView>(R.id.video_view).setMediaType("videoondemand")
        val coverView = findViewById<AsyncImageView>(R.id.video_cover_iv)
        // The cover image shows only when the video model is always closed.
        coverView?.visibility = if (LiveStateUtil.isAlwaysClose(model.video_model))  View.VISIBLE else View.GONE

        // The video view and the controller are linked in both directions, so each can drive the
        // other.
        findViewById<LiveVideoView>(R.id.video_view).setMediaController(findViewById<ReplayMediaController>(R.id.media_controller))
        findViewById<ReplayMediaController>(R.id.media_controller).videoView = findViewById<LiveVideoView>(R.id.video_view)
        findViewById<ReplayMediaController>(R.id.media_controller).buttonLayoutVisible = false
        findViewById<ReplayMediaController>(R.id.media_controller).pointVisible = true
        findViewById<ReplayMediaController>(R.id.media_controller).setControllerListener(this)
        findViewById<ReplayMediaController>(R.id.media_controller).slideBaseProgress = 0
    }

    /**
     * 计算不同模式下，各个控件的大小
     */
    private fun initViewSizePresenter() {
        // Double-video models get PointSizePresenter03 and all others get the base presenter. Both
        // receive the same four areas and the video-only flag.
        mViewSizePresenter = if (LearnMethod.isDoubleVideo(model)) {
            PointSizePresenter03(this,
                    findViewById(R.id.layout_board),
                    findViewById(R.id.layout_video),
                    findViewById(R.id.layout_point),
                    findViewById(R.id.media_controller),
                    LearnMethod.isVideoOnly(model))
        } else {
            PointSizePresenter(this,
                    findViewById(R.id.layout_board),
                    findViewById(R.id.layout_video),
                    findViewById(R.id.layout_point),
                    findViewById(R.id.media_controller),
                    LearnMethod.isVideoOnly(model))
        }

        // This calls enterSmallWindow, which needs both mViewSizePresenter and boardFragment, so
        // it must come after the presenter is assigned and after initFragments.
        onMainContentChanged(true)

        // Audio lives stay in the small-window layout and make the video area INVISIBLE, which
        // keeps its space. Other modes post restoreBoardLayout so it runs after layout and undoes
        // the enterSmallWindow call above.
        if (LearnMethod.isAudioLive(model)) {
            enterSmallWindow()
            findViewById<MyFrameLayout>(R.id.layout_video).visibility = View.INVISIBLE
        } else {
            findViewById<MyFrameLayout>(R.id.layout_board).post { restoreBoardLayout() }
        }
        if (LearnMethod.isDoubleVideo(model)) {
            resizeVideoView(false)
        }
    }

    /**
     * This is the reverse of enterSmallWindow. It hides the board through the presenter, hides the
     * small controller and saves false under the same key.
     */
    private fun restoreBoardLayout() {
        mViewSizePresenter.hideBoard()
        findViewById<SmallWindowController>(R.id.small_controller).visibility = View.GONE
        boardFragment!!.setSmallWindowHidden(false)
        CacheProgressUtil.saveBoolean(this, model.http_url + Xnw.getUid() + "view", false)
    }

    private fun showNotWifiAlert() {
        if (null == notWifiDialog) {
            // The dialog cannot be cancelled by back or an outside touch, so only its buttons
            // close it. The negative button leaves the video paused.
            notWifiDialog = MyAlertDialog.Builder(this)
                    .setTitle(getString(R.string.XNW_AddQuickLogActivity_57))
                    .setMessage(getString(R.string.XNW_AddQuickLogActivity_58))
                    .setNegativeButton(getString(R.string.XNW_AddQuickLogActivity_59)) { di, _ -> di.dismiss() }
                    .setPositiveButton(getString(R.string.XNW_AddQuickLogActivity_60)) { di, _ ->
                        val videoView: LiveVideoView = findViewById(R.id.video_view)
                        videoView.startPlay()
                        wifiAlertAccepted = true
                        di.dismiss()
                    }
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create()
        }
        notWifiDialog!!.show()
    }

    override fun onExit() {
        ToastUtil.show(R.string.net_status_tip)
    }

    /**
     * The fragments read the model through this getter.
     */
    @Synchronized
    override fun getModel(): EnterClassModel {
        return model
    }

    override fun onMainContentChanged(mainFill: Boolean) {
        if (mainFill) {
            enterSmallWindow()
        } else {
            restoreBoardLayout()
        }
    }

    /**
     * The position is cut down to whole seconds, so 12345 ms becomes 12000 ms.
     */
    override fun getCurrentPosition2(): Long {
        val pos = findViewById<ReplayMediaController>(R.id.media_controller).currentPosition
        return pos / 1000L * 1000L
    }

    override fun getDuration(): Long {
        return findViewById<ReplayMediaController>(R.id.media_controller).duration
    }

    /**
     * Back goes through onPlay, so unfinished points get a confirmation instead of an immediate
     * finish.
     */
    override fun onBackPressed() {
        onPlay()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableScreenLock(true)
        setContentView(R.layout.activity_teacher_point)
        // start() puts a parcelable "Model" only when the token is empty. Otherwise the model is
        // parsed from the extras, and the !! throws if parsing returns null.
        var tmpModel = intent.getParcelableExtra<Parcelable>("Model") as? EnterClassModel
        if (tmpModel != null) {
            model = tmpModel
        } else {
            model = EnterClassUtil.parseBundle(intent.extras)!!
        }
        // The order matters: the video view and the small controller must be wired and the
        // fragments added before the size presenter switches layouts, and initData then starts
        // playback.
        initVideoView()
        findViewById<SmallWindowController>(R.id.small_controller).setListener(mVideoSmallControllerListener)
        findViewById<SmallWindowController>(R.id.small_controller).setCloseButtonVisible(false)
        initFragments()
        initViewSizePresenter()
        initData()
        receiverNetwork()
        EventBusUtils.register(this)
        disableAutoFit()
    }

    /**
     * Listeners are cleared on the controller, the small window and the board fragment, and
     * handler messages are removed, so no callback reaches this activity after it is destroyed.
     */
    override fun onDestroy() {
        EventBusUtils.unregister(this)
        findViewById<LiveVideoView>(R.id.video_view).stopPlayback()
        findViewById<ReplayMediaController>(R.id.media_controller).removeHandlerMessages()
        findViewById<ReplayMediaController>(R.id.media_controller).setControllerListener(null)
        findViewById<SmallWindowController>(R.id.small_controller).setListener(null)
        boardFragment?.setSmallWindowListener(null)
        super.onDestroy()
    }

    /**
     * EventBus delivers the logout event on the main thread, and playback stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: LoginAlert.LogoutFlag) {
        findViewById<LiveVideoView>(R.id.video_view).stopPlayback()
    }

    /**
     * Playback pauses only when the network is up, the video is playing, the connection is not
     * Wi-Fi and the alert has not been accepted yet.
     */
    override fun onNetworkChanged(isNetworkEnable: Boolean, isWifi: Boolean, isWifiChanged: Boolean) {
        super.onNetworkChanged(isNetworkEnable, isWifi, isWifiChanged)
        if (isNetworkEnable) {
            val videoView: LiveVideoView = findViewById(R.id.video_view)
            if (videoView.isPlaying()) {
                if (!isWifi && !wifiAlertAccepted) {
                    findViewById<LiveVideoView>(R.id.video_view).pause()
                    showNotWifiAlert()
                }
            }
        }
    }

    override fun onError() {

    }

    override fun onReset() {
    }

    override fun onResume4FloatLayout() {
        AudioBackPresenter.pauseAudio(this)
        AudioBackPresenter.hideFloatView(this)
    }

    override fun onPause2() {

    }

    override fun onResume2() {

    }

    /**
     * The board moves into the small window, the small controller is shown, and true is saved
     * under the same key that restoreBoardLayout clears.
     */
    fun enterSmallWindow() {
        mViewSizePresenter.showBoard()
        findViewById<SmallWindowController>(R.id.small_controller).visibility = View.VISIBLE
        boardFragment!!.setSmallWindowHidden(true)
        CacheProgressUtil.saveBoolean(this, model.http_url + Xnw.getUid() + "view", true)
    }

    override fun onFinish() {

    }

    /**
     * This moves the playback position through the media controller.
     */
    override fun seekTo(msec: Long) {
        findViewById<ReplayMediaController>(R.id.media_controller).seekTo(msec)
    }

    /**
     * This only redraws the board for the given time and does not move playback.
     */
    override fun seekTo2(msec: Long) {
        boardFragment!!.updateBoard(msec)
    }

    /**
     * Each point is flattened into a begin/end pair. For example, (10,20) and (30,45) become
     * [10,20,30,45].
     */
    override fun onPointsChanged(list: List<JumpPoint>) {
        val pos = LongArray(list.size * 2)
        for (i in list.indices) {
            pos[i * 2] = list[i].beginSecond
            pos[i * 2 + 1] = list[i].endSecond
        }
        findViewById<ReplayMediaController>(R.id.media_controller).drawJumpPoints(pos)
    }

    override fun onPlay() {
        // The hard cast throws if no fragment is tagged "point".
        val pointFragment = supportFragmentManager.findFragmentByTag("point") as PointFragment
        if (pointFragment.hasUnfinishedPoints()) {
            pointFragment.showExitConfirm()
        } else {
            finish()
        }
    }

    companion object {

        /**
         * The way the model is stored depends on the token, and onCreate reads it back the same
         * way. The result is delivered under requestCode.
         */
        fun start(context: Activity, model: EnterClassModel, requestCode: Int) {
            val intent = Intent(context, TeacherPointActivity::class.java)
            if (model.token.isEmpty()) {
                intent.putExtra("Model", model)
            } else {
                EnterClassUtil.putModel(intent, model)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }
}
