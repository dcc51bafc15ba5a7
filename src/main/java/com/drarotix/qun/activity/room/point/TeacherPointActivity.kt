/*
 * Hosts replay playback with a board area, a video area and a point panel, and keeps either the
 * board or the video in front through tap overlays. onCreate reads the EnterClassModel from the
 * intent and builds the presenter, which adds the board and point fragments. It then sizes the
 * layout through ViewSizeUtil and starts the network warning. The VideoMediaController links these
 * parts: it drives the LiveVideoView and is both play controller and live position provider. Its
 * back and position events come through mediaControllerCallback and go to the presenter for exit
 * checks and board syncing.
 */
package com.drarotix.qun.activity.room.point

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.utils.NetworkWarning
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.login.LoginAlert
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.activity.room.replay.video.VideoMediaController
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.replay.widget.MediaControllerCallback
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.activity.room.widget.LiveVideoView
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.widget.drag.MyFrameLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeacherPointActivity : BaseActivity(), IGetMediaController, IGetLivePosition, IGetLiveModel, TeacherPointActivityContract.IView {
    private lateinit var presenter: TeacherPointActivityPresenter

    private lateinit var viewSizeUtil: ViewSizeUtil

    private lateinit var networkWarning: NetworkWarning

    /**
     * Looks the controller view up on each call; getLivePositionProvider returns the same view, so
     * callers get one object in both roles.
     */
    override fun getPlayController(): IMediaController? = findViewById<VideoMediaController>(R.id.media_controller)

    override fun getLivePositionProvider(): ILivePosition? = findViewById<VideoMediaController>(R.id.media_controller)

    /**
     * Reads the model held by the presenter, so it fails if called before onCreate has set the
     * lateinit presenter.
     */
    @Synchronized
    override fun getModel(): EnterClassModel = presenter.model

    private val mediaControllerCallback: MediaControllerCallback = object : MediaControllerCallback {
        // Finishes only when the point fragment did not consume the back action
        override fun onBackClick() {
            if (presenter.handleBackPressed()) {
                finish()
            }
        }

        // The position argument is not used; the live position is read back from the controller
        // and passed through the presenter to the board fragment, so the board follows playback.
        override fun onPlayPositionChanged(position: Long) {
            val mediaController = findViewById<VideoMediaController>(R.id.media_controller)
            val livePosition = mediaController.getLivePosition()
            presenter.syncLivePosition(livePosition)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsAlwaysPortrait(true)
        disableScreenLock(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_point)
        // The model arrives either as a parcelable extra named "Model" or through EnterClassUtil,
        // matching the two branches in start; the !! below throws if neither path yields a model.
        var model = intent.getParcelableExtra<Parcelable>("Model") as? EnterClassModel
        if (model == null) {
            model = EnterClassUtil.readModel(intent)
        }
        // The presenter must exist before initView and initLayoutSize, which read its mode flags.
        // Its init only commits fragment transactions, which run later, so the fragments attach
        // after viewSizeUtil is set and their switchTopTab calls find it ready.
        presenter = TeacherPointActivityPresenter(this, model!!, this)
        presenter.init()
        initView()
        initLayoutSize()
        // The warning is bound to the same controller, and onNetworkChanged forwards every network
        // change to it.
        networkWarning = NetworkWarning(this, getPlayController())
        val videoController = findViewById<VideoMediaController>(R.id.media_controller)
        videoController.setVideoList(RoomPlaySupplier.videoList)
        networkWarning.start()
        receiverNetwork()
        EventBusUtils.register(this)
        disableAutoFit()
    }

    override fun onPause() {
        super.onPause()
        // In audio mode playback keeps running when the activity pauses; only video mode pauses
        // the controller.
        if (!presenter.isAudioMode) {
            val videoController = findViewById<VideoMediaController>(R.id.media_controller)
            videoController.pause()
        }
    }

    private fun initView() {
        val boardTop = findViewById<View>(R.id.v_board_top)
        // Tapping the overlay over the board brings the board to the top; the video overlay below
        // does the reverse.
        boardTop.setOnClickListener { switchTopTab(true) }
        val videoView = findViewById<LiveVideoView>(R.id.video_view)
        videoView?.setBufferStrategy(3)
        val iv_video_cover = findViewById<AsyncImageView>(R.id.iv_video_cover)
        iv_video_cover?.visibility = if (RoomPlaySupplier.needShowCover()) View.VISIBLE else View.GONE
        val mVideoView = findViewById<LiveVideoView>(R.id.video_view)
        mVideoView?.setMediaController(findViewById(R.id.media_controller))
        val videoTop = findViewById<View>(R.id.v_video_top)
        videoTop.setOnClickListener { switchTopTab(false) }
        val videoController = findViewById<VideoMediaController>(R.id.media_controller)
        // Together with setMediaController above, this links the controller and the video view in
        // both directions.
        videoController.setIMediaPlayer(findViewById(R.id.video_view))
        videoController.setButtonLayoutVisible(false)
        videoController.setPointVisible(true)
        // Routes back taps and position changes into mediaControllerCallback; onDestroy sets the
        // callback back to null.
        videoController.setControllerCallback(mediaControllerCallback)
        if (presenter.isAudioMode) {
            videoController.setDefinitionVisible(View.GONE)
        }
        videoController.show()
    }

    private fun initLayoutSize() {
        val boardRoot = findViewById<FrameLayout>(R.id.layout_board_root)
        val layoutVideoRoot = findViewById<MyFrameLayout>(R.id.layout_video_root)
        val pointRoot = findViewById<FrameLayout>(R.id.layout_point_root)
        val videoController = findViewById<VideoMediaController>(R.id.media_controller)
        // ViewSizeUtil gets the three area roots, the controller and the video-only flag, and
        // updateViewSize sets their first sizes before any tab switch.
        viewSizeUtil = ViewSizeUtil(this, boardRoot, layoutVideoRoot, pointRoot, videoController, presenter.isVideoOnly)
        viewSizeUtil.updateViewSize()
        var boardTop = false
        // Audio mode keeps the board on top and makes the video root INVISIBLE, so it still takes
        // space. With no board or page data the board root is GONE instead and the video stays on
        // top.
        if (presenter.isAudioMode) {
            boardTop = true
            val videoRoot = findViewById<MyFrameLayout>(R.id.layout_video_root)
            videoRoot.visibility = View.INVISIBLE
        } else if (presenter.isBoardEmpty) {
            val videoRoot = findViewById<FrameLayout>(R.id.layout_board_root)
            videoRoot.visibility = View.GONE
        }
        // Posted so the first tab switch runs on a later main-thread pass after onCreate has
        // finished; boardTop is true only in audio mode.
        findViewById<View>(R.id.layout_board_root).post { switchTopTab(boardTop) }
    }

    override fun setBoardVisible(visible: Boolean) {
        // Audio mode ignores board visibility changes, so the board it keeps on top is never
        // hidden here.
        if (presenter.isAudioMode) {
            return
        }
        if (!visible) {
            // Before the board is hidden, the video is moved to the top so the hidden area is not
            // left in front.
            switchTopTab(false)
            val boardRoot = findViewById<FrameLayout>(R.id.layout_board_root)
            boardRoot.visibility = View.GONE
        } else {
            val boardRoot = findViewById<FrameLayout>(R.id.layout_board_root)
            boardRoot.visibility = View.VISIBLE
        }
    }

    override fun addBoardFragment(fragment: Fragment, tag: String) {
        // Each call stacks another fragment in the container.
        supportFragmentManager.beginTransaction().add(R.id.layout_board, fragment, tag).commit()
    }

    override fun replacePointFragment(fragment: Fragment, tag: String) {
        // Adds rather than replaces, so any fragment already in the point container stays and the
        // new one is placed above it.
        supportFragmentManager.beginTransaction().add(R.id.layout_point, fragment, tag).commit()
    }

    /**
     * When boardTop is true, viewSizeUtil puts the board in front and only the overlay over the
     * video is shown; false does the opposite. The shown overlay covers the area behind, so
     * tapping it swaps the two.
     */
    override fun switchTopTab(boardTop: Boolean) {
        if (boardTop) {
            viewSizeUtil.setBoardTop()
            run {
                val v = findViewById<View>(R.id.v_board_top)
                v.visibility = View.GONE
            }
            run {
                val v = findViewById<View>(R.id.v_video_top)
                v.visibility = View.VISIBLE
            }
        } else {
            viewSizeUtil.clearBoardTop()
            run {
                val v = findViewById<View>(R.id.v_board_top)
                v.visibility = View.VISIBLE
            }
            run {
                val v = findViewById<View>(R.id.v_video_top)
                v.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        // Unregisters from EventBus first so no logout event reaches a released video view. It
        // then releases the controller, drops its callback and releases the video view before the
        // base teardown.
        EventBusUtils.unregister(this)
        val videoController = findViewById<VideoMediaController>(R.id.media_controller)
        videoController.release()
        videoController.setControllerCallback(null)
        val videoView = findViewById<LiveVideoView>(R.id.video_view)
        videoView!!.release()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: LoginAlert.LogoutFlag) {
        val videoView = findViewById<LiveVideoView>(R.id.video_view)
        videoView!!.release()
    }

    /**
     * Lets the base class react first, then hands the same three flags to the warning.
     */
    override fun onNetworkChanged(mobileNetDisable: Boolean, mobileNetEnable: Boolean, linkDisable: Boolean) {
        super.onNetworkChanged(mobileNetDisable, mobileNetEnable, linkDisable)
        networkWarning.onNetworkChanged(mobileNetDisable, mobileNetEnable, linkDisable)
    }

    override fun onBackPressed() {
        // The system back key takes the same path as the controller's back button, so both ask the
        // presenter before finishing.
        mediaControllerCallback.onBackClick()
    }

    override fun onResume4FloatLayout() {
        // Hands this activity to AudioBackPresenter2, which then restores its floating layout.
        val service = AudioBackPresenter2
        service.attachActivity(this)
        service.resumeFloatLayout(this)
    }

    companion object {
        /**
         * A model with an empty token goes in as a parcelable extra and any other model goes
         * through EnterClassUtil.putModel; onCreate reads both ways. The result comes back to
         * context under requestCode.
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
