/*
 * Drives live-room playback for a regular participant by wrapping a PlayPresenterManager built
 * over a RoomPlayModelImpl. Construction creates the model, builds the manager, gives it the class
 * model and calls initPlay, so the manager is set up before any other call reaches it. Nearly
 * every IPresenter call is forwarded unchanged to the manager. Its own logic runs on a live-status
 * change: the manager is reset, then play, live play, cover or a paused state is chosen from
 * liveStatus, the model's canPlay and RoomPlaySupplier flags, and the manager then refreshes its
 * state.
 */
package com.drarotix.qun.activity.live.live.presenter

import android.content.Context
import android.content.res.Configuration
import com.drarotix.qun.activity.live.live.LiveRoomContract
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.room.live.play.RoomPlayContract
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.activity.room.widget.LiveVideoView
import org.json.JSONObject

class PlayPresenterImpl(
    context: Context,
    private val classModel: EnterClassModel,
    iView: RoomPlayContract.IView,
    iInteractPresenter: LiveRoomContract.IInteractPresenter,
    ilivePosition: ILivePosition?
) : RoomPlayContract.IPresenter {
    /**
     * Declared before the init block, so it already holds true when init passes it to the model.
     * The model keeps its own Boolean copy, so reassigning this field later would not reach the
     * model.
     */
    private var autoPlay = true
    val interactEnabled = false
    private val playModel: RoomPlayContract.IModel
    private val presenterManager: PlayPresenterManager
    val view: RoomPlayContract.IView

    /**
     * Chooses what the manager shows for the current liveStatus. For 0, a model that cannot play
     * gets the cover. Otherwise, the supplier's play-enabled flag starts normal play, and a user
     * pause resets the manager and marks the view not playing. Any other case shows the cover.
     * Values other than 0, 1 and 4 leave the manager in the reset state.
     */
    private fun dispatchLiveStatus() {
        when (classModel.liveStatus) {
            0 -> if (!playModel.canPlay()) {
                presenterManager.showCover()
            } else {
                if (RoomPlaySupplier.isPlayEnabled()) {
                    presenterManager.play()
                } else if (RoomPlaySupplier.isPausedByUser()) {
                    presenterManager.reset()
                    view.setPlaying(false)
                } else {
                    presenterManager.showCover()
                }
            }
            // Video-only classes skip canPlay and the supplier checks and go straight to live
            // play. Other classes follow the same order as status 0 but call playLive, and a user
            // pause only resets the manager without calling view.setPlaying(false).
            1, 4 -> if (LearnMethod.isVideoOnly(classModel)) {
                presenterManager.playLive()
            } else {
                if (!playModel.canPlay()) {
                    presenterManager.showCover()
                } else {
                    if (RoomPlaySupplier.isPlayEnabled()) {
                        presenterManager.playLive()
                    } else if (RoomPlaySupplier.isPausedByUser()) {
                        presenterManager.reset()
                    } else {
                        presenterManager.showCover()
                    }
                }
            }
        }
    }

    override fun finishPlay(showToast: Boolean) {
        presenterManager.finishPlay(showToast)
    }

    override fun isVideoShown(): Boolean {
        return presenterManager.isVideoShown()
    }

    override fun release() {
        presenterManager.release()
    }

    override fun reload() {
        presenterManager.reload()
    }

    override fun closeVideo() {
        presenterManager.closeVideo()
    }

    override fun start() {
        presenterManager.startPlay()
    }

    override fun pause() {
        presenterManager.pausePlay()
    }

    override fun stop() {
        presenterManager.stopPlay()
    }

    override fun switchVideo(isOn: Boolean) {
        presenterManager.switchVideo(isOn)
    }

    override fun play() {
        presenterManager.play()
    }

    /**
     * Resetting first makes each dispatch start from a cleared player, and refreshState runs last
     * so it reflects whichever branch was taken.
     */
    override fun onLiveStatusChanged() {
        presenterManager.reset()
        dispatchLiveStatus()
        presenterManager.refreshState()
    }

    override fun openVideo() {
        presenterManager.openVideo()
    }

    override fun onPushData(json: JSONObject) {
        presenterManager.onPushData(json)
    }

    override fun getVideoView(): LiveVideoView? {
        return presenterManager.getVideoView()
    }

    override fun getMediaController(): IMediaController? {
        return presenterManager.getMediaController()
    }

    override fun isPlaying(): Boolean {
        return presenterManager.isPlaying()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        presenterManager.onConfigurationChanged(newConfig)
    }

    /**
     * Runs after the property initializers above, so autoPlay and interactEnabled already hold
     * their values here. The model is set on the manager before initPlay, and view is assigned
     * only after initPlay returns.
     */
    init {
        playModel = RoomPlayModelImpl(classModel, interactEnabled, autoPlay)
        presenterManager = PlayPresenterManager(
                context,
                playModel, iView,
                iInteractPresenter,
                ilivePosition
        )
        presenterManager.model = classModel
        presenterManager.initPlay()
        view = iView
    }
}
