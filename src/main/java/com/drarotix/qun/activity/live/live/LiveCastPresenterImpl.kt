/*
 * Decides whether the TV-cast control is enabled during a live lesson and reacts to cast and
 * interaction changes. The constructor observes CastStateLiveData and the room interaction state,
 * both tied to the activity lifecycle, then computes the initial state. refreshCastState
 * recomputes the casting flag from shouldCast and passes it to the view. While casting is enabled
 * in a lesson, a cast starting pauses local playback and moves the video off the top, and a cast
 * ending reverses this. Leaving via back, or a host forced stop with interact_type 4, ends an
 * ongoing cast.
 */
package com.drarotix.qun.activity.live.live

import android.content.DialogInterface
import androidx.lifecycle.Observer
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.contract.CastTvContract
import com.drarotix.qun.activity.live.live.model.CastCommand
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.hpplay.utils.Logger
import org.json.JSONObject

private const val TAG = "LiveCastPresenterImpl"

class LiveCastPresenterImpl(
        private val activity: BaseActivity,
        private val iView: CastTvContract.ICastView,
        private var model: EnterClassModel
) : CastTvContract.ICastPresenter {
    private var casting = false

    init {
        //监听投屏状态和连麦状态
        castStateData.observe(activity, Observer { newState: Boolean ->
            onCastStateChanged(newState)
        })
        RoomInteractStateSupplier.getStateLiveData().observe(activity, Observer { newState: Int ->
            onInteractStateChanged(newState)
        })

        // Sets the initial enabled state right away instead of waiting for the first interaction
        // change.
        refreshCastState()
    }

    private val castStateData: CastStateLiveData
        get() {
            return CastStateLiveData
        }

    private fun shouldCast(): Boolean {
        // Casting needs all four: in lesson, interaction not blocking, video castable, and the
        // user not being the master.
        return model.isInLesson() && !isInteractBlocked && canCastVideo() && !model.isMaster
    }


    private val isInteractBlocked: Boolean
        get() = !RoomInteractStateSupplier.isWaiting()

    private fun setCasting(casting_: Boolean) {
        casting = casting_
        // The view's cast control always mirrors the flag just stored.
        iView.setEnableCast(casting)
    }

    private fun canCastVideo(): Boolean {
        // Requires video open, not video mode 2, and a lesson that is not audio-only.
        return model.isOpenVideo && !RoomPlaySupplier.isVideoMode2 && !LearnMethod.isAudioLive(model)
    }


    private fun stopCasting(isLeaveClass: Int) {
        // Acts only while a cast is active, so no stop command or toast is issued otherwise.
        if (castStateData.isCasting()) {
            // The argument is 1 when the user leaves through the dialog and 2 when the host forces
            // the stop.
            CastCommand.stopCast(isLeaveClass) //强制退出TV
            ToastUtil.show(R.string.touping_is_disconnection, 0)
        }
    }


    private fun showStopCastDialog() {   //离开停止投屏
        val builder = FinishAlertDialog.Builder(activity)
        builder.setTitle(R.string.message_prompt)
        builder.setPositiveButton(R.string.button_ok
        ) { dialog: DialogInterface?, which: Int ->
            onStopCastConfirmed(dialog, which)
        }
        builder.setNegativeButton(R.string.cancel
        ) { dialog: DialogInterface?, which: Int ->
            onStopCastCancelled(dialog, which)
        }
        builder.setMessage(R.string.out_touping_msg)
        builder.show()
    }

    private fun onStopCastConfirmed(dialog: DialogInterface?, which: Int) {
        stopCasting(1)
        // The activity finishes one second after the stop command, posted on the decor view.
        activity.window.decorView.postDelayed({ finishActivity() }, 1000)
    }

    private fun finishActivity() {
        activity.finish()
    }

    private fun onStopCastCancelled(dialog: DialogInterface?, which: Int) {
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    private fun onCastStateChanged(newState: Boolean) {
        //当前停止投屏 或者开始投屏
        Logger.debug(TAG, "initViewModel CastStateLiveData=$newState")
        // Cast changes are ignored unless casting is enabled and the lesson is in progress.
        if (casting && model.isInLesson()) {
            if (newState) { //开始投屏或者停止投屏
                iView.onPausePlay() //如果已经投屏，停止
                iView.onSwitchTop(false)
            } else {
                // The video comes back to the top and local playback resumes.
                iView.onSwitchTop(true)
                iView.onResumePlay()
            }
        }
    }

    private fun onInteractStateChanged(newState: Int) { //更新连麦状态
        Logger.debug(TAG, "interactStateLiveData$newState")
        refreshCastState()
    }

    override fun onInteractMessage(message: JSONObject) {
        // 连麦被强制 停止
        if (casting && "host_interact" == message.optString("type", "")) {
            // Only interact_type 4 in a host_interact message stops the cast; other types are
            // ignored.
            if (SJ.getInt(message, "interact_type") == 4) {
                stopCasting(2) //强制退出TV
            }
        }
    }

    override fun refreshCastState() {
        setCasting(shouldCast())
    }

    /**
     * Returns true to consume the back press while casting, leaving the exit to the dialog.
     */
    override fun onBack(): Boolean {
        //如果TV已连接，提示用户是否停止投屏
        if (castStateData.isCasting()) {
            showStopCastDialog()
            return true
        }
        return false
    }
}
