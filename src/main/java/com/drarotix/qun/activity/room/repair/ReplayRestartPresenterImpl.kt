/*
 * Runs in a relaunched replay to watch whether playback recovers: the constructor shows step 2,
 * starts a timer allowing 10 checks and locks landscape if the activity is landscape. For
 * order-audio classes each check succeeds once the shared media player is playing; for other
 * classes the checks can only run out and fail.
 */
package com.drarotix.qun.activity.room.repair

import android.content.pm.ActivityInfo
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.isOrderAudio
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil
import com.drarotix.qun.service.audioroom.AudioBackPresenter2

class ReplayRestartPresenterImpl(private val activity: BaseActivity,
                                 private var model: EnterClassModel,
                                 private val view: RepairContract.IView) : RepairContract.IPresenter {

    private val timeouter: Timeouter
    /**
     * Set by whichever of onSucceed or onFailed runs first, so the other becomes a no-op and the
     * view never shows both outcomes.
     */
    private var finished = false

    init {
        timeouter = Timeouter(activity.window.decorView, object : Timeouter.ICallback {
            override fun onTimeout() {
                onFailed()
            }

            override fun shouldStop(): Boolean {
                if (model.isOrderAudio()) {
                    log("checkTimeout audio ... ")
                    if (AudioBackPresenter2.mediaPlayer.isPlaying) {
                        onSucceed()
                        return true
                    }
                }

                return super.shouldStop()
            }
        }, 10)

        view.setPresenter(this)
        view.showLeaving()
        timeouter.start()
        if (activity.isLandScape) {
            log(" isLandScape")
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    override fun canLeave(): Boolean {
        return false
    }

    override fun openChat() {
        JumpPersonChatUtil.openCourseCardChat(activity, model)
    }

    override fun onFailed() {
        if (finished) return
        finished = true

        timeouter.stop()

        view.showFailed()
    }

    override fun onSucceed() {
        if (finished) return
        finished = true
        timeouter.stop()
        view.showFinished()
        // The finished state stays visible for 1000 ms before both layouts are hidden.
        activity.window.decorView.postDelayed({ view.hideAll() }, 1000)
    }

    override fun run() {
        // Only logs, since all the work starts in the constructor.
        log("Error: NOT run for restart")
    }

    companion object {
        fun log(text: String) {
            RepairUtils.log("replay restart $text")
        }
    }
}
