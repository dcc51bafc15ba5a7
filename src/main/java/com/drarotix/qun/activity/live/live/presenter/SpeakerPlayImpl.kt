/*
 * Drives live-room playback for the speaker by wrapping a PlayPresenterManager built over
 * RoomPlayModelSpeakerImpl. Construction hands the class model to the manager through
 * setSpeakerModel and calls initPlay before any other call. Most IPresenter calls are forwarded
 * unchanged. Its own logic covers two cases. Live-status changes either reset to a stopped state
 * or start live play without checking canPlay. Pushed messages can show an interact-finished toast
 * or start playback when the play area is visible.
 */
package com.drarotix.qun.activity.live.live.presenter

import android.content.Context
import android.content.res.Configuration
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.live.LiveRoomContract
import com.drarotix.qun.activity.live.live.model.IAreaShowSetup
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.room.live.play.RoomPlayContract
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.widget.LiveVideoView
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.ToastUtil
import org.json.JSONObject

class SpeakerPlayImpl(
    private val context: Context, private val classModel: EnterClassModel,
    iView: RoomPlayContract.IView,
    iInteractPresenter: LiveRoomContract.IInteractPresenter,
    ilivePosition: ILivePosition?
) : RoomPlayContract.IPresenter {
    private var autoPlay = true
    val interactEnabled = false
    private val playModel: RoomPlayContract.IModel
    private val presenterManager: PlayPresenterManager
    val view: RoomPlayContract.IView

    /**
     * Skipped when the pushed teacher's id equals the current user's id. With "teacher" absent,
     * the comparison is null against the user id, so it is false and the toast still shows. The
     * format string gets the teacher's display name first and the user's second.
     */
    private fun showInteractFinishToast(json: JSONObject) {
        val teacher = json.optJSONObject("teacher")
        // optJSONObject returns null when "teacher" is missing, so the id is read null-safely.
        if (teacher?.optLong("id") == OnlineData.getUserId()) {
            return
        }
        val mine = json.optJSONObject("user")
        ToastUtil.show(String.format(context.getString(R.string.fmt_live_interact_finish_by_compere),
                DisplayNameUtil.getDisplayName(teacher),
                DisplayNameUtil.getDisplayName(mine)
        ))
    }

    /**
     * Unlike the participant presenter, no refreshState call follows the dispatch.
     */
    override fun onLiveStatusChanged() {
        presenterManager.reset()
        dispatchLiveStatus()
    }

    /**
     * Status 0 resets again and marks the view not playing. Statuses 1 and 4 start live play
     * directly. Any other value leaves the reset from onLiveStatusChanged in place.
     */
    private fun dispatchLiveStatus() {
        when (classModel.liveStatus) {
            0 -> {
                presenterManager.reset()
                view.setPlaying(false)
            }
            1, 4 -> {
                presenterManager.playLive()
            }
        }
    }

    override fun finishPlay(showToast: Boolean) {
        presenterManager.finishPlay(showToast)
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

    override fun openVideo() {
        presenterManager.openVideo()
    }

    override fun onPushData(json: JSONObject) {
        // Only audio-live classes forward the push to the manager, but the type check below runs
        // for every push.
        if (LearnMethod.isAudioLive(classModel)) {
            presenterManager.onPushData(json)
        }
        // A missing type reads as an empty string and matches no branch.
        val type = json.optString("type", "")
        when (type) {
            "host_interact" -> {
                // Only interact_type 3 shows the toast; a missing field reads as 0 and is ignored.
                if (json.optInt("interact_type") == 3) {
                    showInteractFinishToast(json)
                }
            }
            "start_live" -> if (context is IAreaShowSetup && context.isPlayAreaShown()) {
                // Reached only when the context implements IAreaShowSetup and reports the play
                // area shown; otherwise start_live is ignored. prepareStart runs before start,
                // which calls the manager's startPlay.
                presenterManager.prepareStart()
                start()
            }
        }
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

    init {
        // The speaker model replaces RoomPlayModelImpl, so playability here ignores autoPlay and
        // the video-closed flag. view is assigned after initPlay returns.
        playModel = RoomPlayModelSpeakerImpl(classModel, interactEnabled, autoPlay)
        presenterManager = PlayPresenterManager(
                context,
                playModel, iView,
                iInteractPresenter,
                ilivePosition
        )
        presenterManager.setSpeakerModel(classModel)
        presenterManager.initPlay()
        view = iView
    }
}
