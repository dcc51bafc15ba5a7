/*
 * Drives screen sharing for a room activity from ScreenShareFlag events. A start event binds
 * NeScreenShareService and asks MediaProjectionManager for capture consent. The host activity must
 * forward onActivityResult here; an OK result starts NERtc screen capture, turns off the local
 * camera, switches the stream mode and broadcasts video mode 2. A stop event brings the app
 * forward and asks for confirmation, and stopScreenCapture then reverses those steps and unbinds
 * the service. The sharing, dialog and auto flags are shared between these paths.
 */
package com.drarotix.qun.activity.room.interact.screen

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.IBinder
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.event.NeMessengerUtils
import com.drarotix.qun.activity.room.interact.model.ScreenShareFlag
import com.drarotix.qun.activity.room.interact.util.CanvasUtils
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.service.access.AccessUtils
import com.drarotix.qun.service.suspend.SuspendUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog

class ScreenShareUtil(private val activity: BaseActivity) {

    /**
     * Filled and cleared only by ScreenShareServiceConnection.
     */
    private var screenShareService: NeScreenShareService? = null
    /**
     * Keeps a second leave dialog from opening while one is up; either dialog button resets it.
     */
    private var dialogShowing = false
    /**
     * Chooses the auto variant of the leave message; it is reset after each stop.
     */
    private var auto = false
    /**
     * Non-null exactly while this class holds a binding, so unbindScreenService unbinds at most
     * once per bind.
     */
    private var serviceConnection: ScreenShareServiceConnection? = null
    /**
     * True from a successful capture start until stopScreenCapture, which lets the projection's
     * onStop skip a stop that has already happened.
     */
    private var sharing = false

    fun onEvent(flag: ScreenShareFlag) {
        log("onEvent isStart=${flag.isStart}")
        // Start binds the service before asking for consent. Stop first raises this activity so
        // the confirm dialog shows over it.
        if (flag.isStart) {
            bindScreenService()
            requestPermission()
        } else {
            AccessUtils.bringAppToFront(activity, activity.javaClass)
            showLeaveDialog()
        }
    }

    private fun bindScreenService() {
        // Drops any earlier binding first, so repeated start events leave only one connection.
        unbindScreenService()
        val intent = Intent()
        intent.setClass(activity, NeScreenShareService::class.java)
        serviceConnection = ScreenShareServiceConnection()
        // BIND_AUTO_CREATE creates the service if needed. A false result is only logged, and the
        // connection is still kept.
        val flag = activity.bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
        log("bindScreenService result=$flag")
    }

    private fun requestPermission() {
        log("requestPermission")
        val manager =
            activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val intent = manager.createScreenCaptureIntent()
        // The answer comes back through onActivityResult with request code 10000.
        activity.startActivityForResult(intent, SCREEN_SHARE_REQUEST_CODE)
    }

    @Synchronized
    private fun showLeaveDialog() {
        // Repeated stop events while the dialog is open are ignored.
        if (dialogShowing) {
            return
        }
        dialogShowing = true
        MyAlertDialog.Builder(activity)
            .setTitle(R.string.confirm_hint)
            .setMessage(if (auto) R.string.leave_share_screen_auto else R.string.leave_share_screen)
            .setPositiveButton(R.string.str_ok) { dialog, _ ->
                SuspendUtils.postHidden()
                // OK stops the capture and releases the service, while cancel leaves sharing
                // running.
                stopScreenCapture()
                dialog?.dismiss()
                dialogShowing = false
            }
            .setNeutralButton(R.string.cancel) { dialog, _ ->
                dialog?.dismiss()
                dialogShowing = false
            }
            .create()
            .show()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log("requestPermission $requestCode cmp $SCREEN_SHARE_REQUEST_CODE, $resultCode cmp ${Activity.RESULT_OK}")
        // Results with other request codes are ignored, so the activity can forward every result
        // here.
        if (requestCode == SCREEN_SHARE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A non-OK result, such as the user refusing, only releases the service. An OK
                // result is assumed to carry the projection intent.
                startScreenCapture(data!!)
            } else {
                unbindScreenService()
            }
        }
    }

    private fun startScreenCapture(data: Intent) {
        log("startScreenCapture")
        // The callback logs, and ends sharing when the projection is stopped from outside.
        val callback: MediaProjection.Callback =
            object : MediaProjection.Callback() {
                override fun onCapturedContentResize(width: Int, height: Int) {
                    super.onCapturedContentResize(width, height)
                    log("startScreenCapture.callback#...Resize($width, $height)")
                }

                override fun onCapturedContentVisibilityChanged(isVisible: Boolean) {
                    super.onCapturedContentVisibilityChanged(isVisible)
                    log("startScreenCapture.callback#...Visibility...($isVisible)")
                }

                override fun onStop() {
                    super.onStop()
                    log("startScreenCapture.callback#onStop")
                    // The check and the stop run on the UI thread, where the dialog path also
                    // calls stopScreenCapture.
                    activity.runOnUiThread {
                        if (sharing) {
                            stopScreenCapture()
                        }
                    }
                }
            }

        val captureParams = NERtcScreenConfig().apply {
            videoProfile = 3  // 设置采集的视频尺寸和码率
            frameRate =
                NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15   // 设置采集的帧率
        }
        val result =
            NERtcEx.getInstance().startScreenCapture(captureParams, data, callback)
        // Zero means success. Any other code releases the service and leaves sharing false.
        if (result == 0) {
            log("startScreenCapture OK")
            sharing = true
            SuspendUtils.startFloatWindow(activity)

            // The local camera goes off and the stream mode is switched, then this uid's canvas is
            // redrawn and its main stream marked stopped. Only after that are others told mode 2.
            val uid = OnlineData.getUid()
            NeChannelManager.setLocalVideoEnabled(false)
            InteractSteamSupplier.switchSteamMode(true)
            CanvasUtils.updateCanvas(uid)
            InteractSteamSupplier.setMainStop(uid)
            NeMessengerUtils.broadcastVideoModeAsync(2)
        } else {
            log("startScreenCapture failed result=$result")
            unbindScreenService()
        }
    }

    /**
     * sharing is cleared before the engine stops, so an onStop that follows skips a second stop.
     * The broadcast mode is 1 if InteractSteamSupplier still reports streaming and 0 otherwise.
     * Clearing auto makes the next dialog use the normal message.
     */
    private fun stopScreenCapture() {
        log("stopScreenCapture")
        sharing = false
        val uid = OnlineData.getUid()
        NeChannelManager.setLocalVideoEnabled(true)
        NERtcEx.getInstance().stopScreenCapture()
        SuspendUtils.postHidden()
        InteractSteamSupplier.switchSteamMode(false)
        CanvasUtils.updateCanvas(uid)
        auto = false
        NeMessengerUtils
            .broadcastVideoModeAsync(if (InteractSteamSupplier.isSteaming()) 1 else 0)
        unbindScreenService()
    }

    /**
     * When nothing is bound this does nothing, because serviceConnection is nulled after each
     * unbind.
     */
    private fun unbindScreenService() {
        serviceConnection?.let {
            activity.unbindService(it)
        }
        serviceConnection = null
    }

    /**
     * Only changes the message of the next leave dialog and does not stop sharing.
     */
    fun setAuto(auto: Boolean) {
        log("setAuto $auto")
        this.auto = auto
    }

    inner class ScreenShareServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            // Binders of any other type are ignored, and screenShareService keeps its old value.
            if (service is NeScreenShareService.ScreenShareBinder) {
                screenShareService = service.service
                log("onServiceConnect")
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            screenShareService = null
            log("onServiceDisconnected")
        }
    }

    companion object {
        private const val SCREEN_SHARE_REQUEST_CODE = 10000

        /**
         * 发送屏幕共享开关消息
         */
        fun postShareFlag() {
            // Works as a toggle: it sends start when this uid has no sub stream and stop when it
            // has one.
            EventBusUtils.post(
                ScreenShareFlag(
                    !InteractSteamSupplier.isSubStreaming(OnlineData.getUid())
                )
            )
        }

        /**
         * Asks the room's ScreenShareUtil to end sharing (its stop event, which confirms first).
         */
        fun stopShare() {
            EventBusUtils.post(ScreenShareFlag(false))
        }

        /**
         * Every message gets the " [ScrShare] " prefix so screen-share lines can be filtered in
         * the channel debug log.
         */
        fun log(msg: String) {
            NeChannelManager.logDebug(" [ScrShare] $msg")
        }

    }

}
