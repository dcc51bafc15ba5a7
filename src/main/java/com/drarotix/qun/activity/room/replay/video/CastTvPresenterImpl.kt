/*
 * Casts the controller's video list to a remote device and keeps the local player, progress bar
 * and icons in step with it. The helper reports device states to uiUpdateListener. A connect
 * success starts playback at the local position, a play callback starts a one-second timer that
 * advances currentPosition, position updates overwrite that estimate, and completion moves on to
 * the next item. CastStateLiveData is the shared casting flag. Clearing it, from a stop callback,
 * a network change or releaseDevices, makes the init observer seek the local player back and
 * disconnect while a device is still connected. A session begins with onCastClick, which registers
 * the network receiver and opens the device dialog, and ends with releaseDevices or release, which
 * undo the receiver and the timer.
 */
package com.drarotix.qun.activity.room.replay.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.hpplay.common.utils.NetworkUtil
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.contract.CastTvContract
import com.drarotix.qun.activity.live.model.livedata.CastConnectLivedata
import com.drarotix.qun.activity.live.model.livedata.CastDevicesLivedata
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.live.widget.CastDevicesDialog
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.engine.behavior.BehaviorBean
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.hpplay.IUIUpdateListener
import com.drarotix.qun.utils.hpplay.LelinkHelper
import com.drarotix.qun.utils.hpplay.utils.Logger
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CastTvPresenterImpl(
        private val controller: VideoMediaController,
        private val view: CastTvContract.IControllerCastView,
) : CastTvContract.IControllerCastPresenter {
    /**
     * Time of the last play callback, or of the last stop callback that isWithinDebounce let
     * through; stop callbacks within 3000 ms of it leave the casting flag alone.
     */
    private var lastClickTime: Long = 0
    /**
     * Network name recorded when a session starts; NetworkReceiver compares the current name
     * against it to detect a network switch.
     */
    private var networkName: String = ""
    /**
     * The one-second ticker; it is non-null only while running, which is how startTiming avoids
     * stacking a second one.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Mirrors the device's play state, set by callbacks 20, 21, 23 and 27, by playCastUrl on
     * resume and by onCastCompleted at the end of the list; doTiming skips ticks while it is true,
     * and playCastUrl resumes instead of restarting.
     */
    private var paused = false
    /**
     * Cast position in milliseconds across the whole video list, in the same units
     * mHelper.locateChild takes; when casting ends, the local player seeks back to it.
     */
    override var currentPosition = 0L

    private var networkReceiver: NetworkReceiver? = null

    private val uiUpdateListener: IUIUpdateListener = object : IUIUpdateListener {
        override fun onTextUpdate(msg: String) {
            Logger.info(TAG, "onUpdateText :msg== $msg\n\n")
        }

        override fun onStateUpdate(code: Int, text: Any?) {
            Logger.info(TAG, "IUIUpdateListener state:$code text:$text")
            // Codes are matched by number and the log text beside each gives its meaning; codes
            // not listed are only logged above.
            when (code) {
                1 -> {
                    Logger.debug(TAG, "search succeed")
                    refreshDeviceList()
                }
                2 -> Logger.debug(TAG, "Auth error")
                3 -> {
                    Logger.debug(TAG, "search end, not found")
                    refreshDeviceList()
                }
                10 -> {
                    Logger.debug(TAG, "connect success:${text!!}")
                    paused = false

                    // locateChild maps the list-wide position to an item and an offset inside it;
                    // dividing by 1000 truncates to whole seconds, so 45500 ms gives 45.
                    val seekToPosition = controller.mHelper.locateChild(controller.currentPosition).positionMillis / 1000
                    // paused was cleared just above, so playCastUrl takes the startPlayMedia
                    // branch rather than resume.
                    playCastUrl(controller.currentPlayUrl, seekToPosition.toInt())

                    Logger.debug(TAG, " start play,current videoListPosition = ${controller.videoListPosition} seekToPosition =$seekToPosition")
                    CastConnectLivedata.getInstance().value = true
                }
                11 -> Logger.debug(TAG, "disConnect success:${text!!}")
                12 -> {
                    Logger.debug(TAG, "connect failure:${text!!}")
                    reportCastError()
                }
                20 -> {
                    paused = false;
                    // The tick count starts from the local player's position at the moment the
                    // device reports play.
                    currentPosition = controller.currentPosition
                    Logger.debug(TAG, "callback play ${currentPosition} in ${controller.videoListPosition}")
                    CastStateLiveData.set(true)
                    setControllerPlaying(true)
                    startTiming()
                    LelinkHelper.getInstance().stopBrowse()
                    // Storing the play time means a stop callback arriving within 3 s of this play
                    // does not clear the casting flag.
                    setLastClickTime(System.currentTimeMillis())
                }
                21 -> {
                    Logger.debug(TAG, "callback pause")
                    Logger.info(TAG, "ToastUtil pause play")
                    paused = true
                    setControllerPlaying(false)
                }
                22 -> {
                    Logger.debug(TAG, "callback completion")
                    onCastCompleted()
                }
                23 -> {
                    Logger.debug(TAG, "callback stop")
                    // Example: play at 10000 ms and stop at 12000 ms falls inside the window, so
                    // casting stays on; a stop at 14000 ms sets paused, clears the flag and
                    // restarts the window at 14000.
                    if (!isWithinDebounce()) {
                        paused = true
                        CastStateLiveData.set(false)
                    }

                    Logger.info(TAG, "ToastUtil play completed")
                    setControllerPlaying(false)
                }
                24 -> Logger.debug(TAG, "callback seek:${text!!}")
                25 -> {
                    Logger.debug(TAG, "callback position update:${text!!}")
                    // The cast assumes this code's payload is a LongArray with the duration at
                    // index 0 and the position at index 1.
                    val longArray = text as LongArray
                    Logger.info(TAG, "ToastUtil duration=" + longArray[0] + " current:" + longArray[1])

                    onPositionUpdate(longArray)
                }
                26 -> {
                    Logger.debug(TAG, "callback error:${text!!}")
                    ToastUtil.show(text.toString(), 0)
                    reportCastError()
                }
                27 -> {
                    Logger.debug(TAG, "callback loading")
                    paused = false
                    Logger.info(TAG, "ToastUtil start loading ")
                }
                28 -> Logger.debug(TAG, "input screencode")
                29 -> Logger.debug(TAG, "unsupport relevance data")
            }
        }
    }
    private val connectListener: CastTvConnectListener = CastTvConnectListener()

    init {
        controller.post {
            LelinkHelper.getInstance().setUIUpdateListener(uiUpdateListener)
            LelinkHelper.getInstance().setConnectListener(connectListener)
        }
        val activity = controller.context as BaseActivity
        CastStateLiveData.observe(activity
        ) { isCasting ->
            Logger.debug(TAG, "LiveControllerCastPresenterImpl Live data=$isCasting")
            // Casting on pauses the local player. Casting off, while a device is still connected,
            // seeks the local player to the cast position and then disconnects, so local playback
            // continues where the device was.
            if(isCasting == true){
                controller.getIMediaPlayer()?.pause()// cast 时暂停本地视频的播放
            }else{
                if(isDeviceConnected()) {
                    controller.seekTo(currentPosition)
                    disconnectCast()
                }
            }
            // This runs for both values, so the cast and quit buttons follow every change of the
            // flag.
            updateCastViews()
        }

        CastDevicesLivedata.getInstance().observe(activity) { devices ->
            if (devices == null) {
                Logger.debug(TAG, "LiveControllerCastPresenterImpl devices= null")
                disconnectCast()
            } else {
                Logger.debug(TAG, "LiveControllerCastPresenterImpl devices.size= " + devices.size)
            }
        }

    }

    private fun startTiming() {
        // onTimingCompleted, releaseDevices and release dispose the ticker and reset this field,
        // so the next play callback can start a fresh one.
        if (timerDisposable == null) {
            timerDisposable = Flowable.interval(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { t: Long -> doTiming(1000, t) }
        }
    }

    private fun doTiming(delta: Int, t: Long?) {
        Logger.debug(TAG, " doTiming ------>$t")
        if (paused) { //onPaused
            return
        }

        // Each tick adds a fixed 1000 ms instead of asking the device; callback 25 overwrites the
        // estimate when it arrives.
        currentPosition = currentPosition + delta
        controller.apply {
            val position = mHelper.locateChild(this@CastTvPresenterImpl.currentPosition)
            // Once the offset passes the current item's duration, the last item stops the timer.
            // On any other item onSeekTo gets the new total, which starts a different item on the
            // device when locateChild reports another index.
            if (position.positionMillis > mVideoList[videoListPosition].duration) {
                if (videoListPosition == mVideoList.size - 1) {
                    onTimingCompleted()
                } else {
                    Logger.debug(TAG, " doTiming --- seekToCast ${this@CastTvPresenterImpl.currentPosition}")
                    onSeekTo(this@CastTvPresenterImpl.currentPosition)
                }
            } else {
                updateCastPlayTime()
            }
        }
    }

    private fun playCastUrl(urlVideo: String, seekInSeconds: Int) {
        // Without a connected device nothing is sent; the call only logs and returns.
        if (LelinkHelper.getInstance().getConnectedDevices().isNullOrEmpty()) {
            Logger.debug(TAG, "hpPlay: please connect device")
            return
        }
        Logger.debug(TAG, "hpPlay urlVideo = $urlVideo")

        // A paused session is resumed in place, ignoring urlVideo and seekInSeconds; otherwise the
        // url starts playing at the given second.
        if (paused) {
            Logger.debug(TAG, "hpPlay resume click")
            paused = false
            LelinkHelper.getInstance().resume()
        } else {
            LelinkHelper.getInstance().startPlayMedia(urlVideo, 102, null, seekInSeconds)
        }
    }

    private fun isDeviceConnected(): Boolean {
        return !LelinkHelper.getInstance().getConnectedDevices().isNullOrEmpty()
    }

    private fun startCastSession() {
        // The receiver is registered once per session and is unregistered in releaseDevices or
        // release, which also clear the field so the next session can register again.
        if (networkReceiver == null) {
            networkReceiver = NetworkReceiver()
            val filter = IntentFilter()
            filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            controller.context.registerReceiver(networkReceiver, filter)
        }
        // When the permission check fails, no browsing starts and no dialog is shown.
        if (!RequestPermission.checkCastPermission(BaseActivityUtils.getActivity(controller.context))) {
            return
        }
        // The name is recorded before browsing, so NetworkReceiver can spot a later switch.
        updateNetworkName()
        LelinkHelper.getInstance().startBrowse(0)
        showCastDialog()
    }

    /**
     * Runs on the device's completion callback. It plays the next item from second 0, or after the
     * last item it rewinds the index to 0, marks paused and stops the timer.
     */
    private fun onCastCompleted() {
        controller.apply {
            if (videoListPosition < mVideoList.size - 1) {
                // Advances the index before reading the url, so playCastUrl is handed the next
                // item.
                videoListPosition += 1
                playCastUrl(currentPlayUrl, 0)
            } else {
                Logger.debug(TAG, "onCompletionCast 播放完成 ")

                videoListPosition = 0
                paused = true
                onTimingCompleted()
            }
        }
    }

    private fun onPositionUpdate(timeArray: LongArray) {
        controller.apply {
            // The position is scaled by 1000, so it is read as seconds: a position of 12 becomes
            // 12000 ms, which goes to sumDurationBefore together with the current item index.
            val duration = timeArray[0]
            val pos = timeArray[1]

            Logger.debug(TAG, "callback position update:$duration pos=$pos in $videoListPosition")

            this@CastTvPresenterImpl.currentPosition = mHelper.sumDurationBefore(videoListPosition, pos * 1000)
            updateCastPlayTime()
            Logger.debug(TAG, " 总长度：${mHelper.totalDuration} 当前进度:${this@CastTvPresenterImpl.currentPosition}")
        }
    }

    /**
     * Ends timing: it disposes the ticker, fills the progress bar to SLIDE_PROGRESS_RANGE and
     * shows the not-playing icon.
     */
    private fun onTimingCompleted() {
        Logger.debug(TAG, " onTimingCompletion $currentPosition in ${controller.videoListPosition}")
        timerDisposable?.dispose()
        timerDisposable = null
        controller.updateSlideHint(SLIDE_PROGRESS_RANGE)
        setControllerPlaying(false)
    }

    private fun updateNetworkName() {
        networkName = NetworkUtil.getNetWorkName(Xnw.getInstance())
    }

    private fun reportCastError() {
        // A report is sent only when the host context supplies a live model, whose course id goes
        // into the bean; other hosts report nothing.
        if (controller.context is IGetLiveModel) {
            val model = (controller.context as IGetLiveModel).getModel()
            val classId = model.courseId.toString()
            //error
            BehaviorReporter.reportBean(controller.context as BaseActivity, BehaviorBean("0", "1520", "0", "0",classId,"1"))
        }
    }

    override fun onPlayPauseClick(){
        // Play and pause clicks do nothing unless casting.
        if( ! CastStateLiveData.isCasting()){
            return
        }
       // The pause or resume is sent to the device, and the icon is set to the requested state; the
       // flag itself changes only when the device's pause or play callback arrives.
       if (paused){
           LelinkHelper.getInstance().resume();
       }else{
           LelinkHelper.getInstance().pause();
       }
        setControllerPlaying(paused)
    }
    override fun updateCastViews() {
        // Both buttons stay hidden unless the controller is showing and cast is visible; while
        // casting, the play icon is also synced from paused.
        val show = controller.showState && controller.getCastVisible()
        view.setCastButtonVisible(!CastStateLiveData.isCasting() && show)
        view.setQuitButtonVisible(CastStateLiveData.isCasting() && show)

        if( ! CastStateLiveData.isCasting()){
            return
        }
        setControllerPlaying(!paused)
    }

    private fun setControllerPlaying(playing: Boolean) {
        controller.updatePlayIcon(playing)
    }

    override fun onCastClick() {
        startCastSession()
    }

    /**
     * Reports the opening first. Any dialog still attached under the same tag is removed before
     * the new one is shown, so an earlier device dialog is replaced rather than stacked.
     */
    private fun showCastDialog() {
        val courseId = (controller.context as IGetLiveModel).getModel().courseId.toString()
        BehaviorReporter
                .reportBean(controller.context as BaseActivity,
                        BehaviorBean("0", "1500", "0", "0",courseId,"1"))

        val activity = controller.context as BaseActivity
        Logger.debug("touping", "touping")
        if (RequestPermission.checkCastPermission(activity)) {
            val fm = activity.supportFragmentManager
            val transaction = fm.beginTransaction()
            val prev = fm.findFragmentByTag("touping_dialog")
            if (null != prev) {
                transaction.remove(prev).commit()
            }
            CastDevicesDialog.newInstance().show(fm, "touping_dialog")
        }
    }

    /**
     * Stops only when casting and at least one device is connected; otherwise the click does
     * nothing.
     */
    override fun onStopCastClick() {
        if( ! CastStateLiveData.isCasting()){
            return
        }
        if( ! isDeviceConnected() ){
            Logger.debug(TAG,  "not connected device")
            return
        }

        releaseDevices()
    }

    /**
     * While casting, shows the exit prompt and returns true to consume the back press; otherwise
     * stops browsing and returns false so the host handles it.
     */
    override fun onBackPressed(): Boolean {
        if(CastStateLiveData.isCasting()) {
            showExitDialog()
            return true
        }

        LelinkHelper.getInstance().stopBrowse()
        return false
    }

    private fun showExitDialog() {
        val builder = FinishAlertDialog.Builder(controller.context)
        builder.setTitle(R.string.message_prompt)
        // Confirming disconnects first and finishes the activity 1000 ms later through the
        // controller.
        builder.setPositiveButton(R.string.button_ok) { dialog: DialogInterface?, which: Int ->
            disconnectCast()
            controller.postDelayed({
                finishHostActivity()
            }, 1000)
        }
        builder.setNegativeButton(R.string.cancel) { dialog: DialogInterface?, which: Int -> dialog?.dismiss()
        }
        builder.setMessage(R.string.out_touping_msg)
        builder.show()
    }

    private fun finishHostActivity() {
        (controller.context as BaseActivity).finish()
    }

    fun setLastClickTime(time: Long) {
        lastClickTime = time
    }

    /**
     * Returns true inside the 3000 ms window after lastClickTime. Outside it the window restarts
     * at now, so one stop callback per window is acted on.
     */
    private fun isWithinDebounce(): Boolean {
        val now = System.currentTimeMillis()
        if (lastClickTime + 3000 > now) {
            return true
        }
        lastClickTime = now
        return false
    }

    private fun updateCastPlayTime() {
        if ( CastStateLiveData.isCasting()) {
            // Scales the list-wide position into SLIDE_PROGRESS_RANGE units: 30000 ms of a 120000
            // ms total gives 1000 * 30000 / 120000 = 250.
            val position = (SLIDE_PROGRESS_RANGE * currentPosition / controller.mHelper.totalDuration).toInt()
            controller.updateSlideHint(position)
            Logger.debug(TAG, " updateCastPlayTime $currentPosition in ${controller.videoListPosition}")
        }
    }

    private fun refreshDeviceList() {
        // Publishes the helper's current device list on both search success and search end.
        val list = LelinkHelper.getInstance().getDevices()
        Logger.debug(TAG, " device number = ${list.size}")
        CastDevicesLivedata.getInstance().value = list
    }

    /**
     * Tears down in this order: receiver, ticker, casting flag, device playback, buttons, then
     * every connected device. Resetting the fields lets startCastSession and startTiming set them
     * up again.
     */
    private fun releaseDevices() {
        Logger.debug(TAG, "disconnect")
        if (networkReceiver != null) {
            controller.context.unregisterReceiver(networkReceiver)
            networkReceiver = null
        }

        timerDisposable?.dispose()
        timerDisposable = null
        if (CastStateLiveData.isCasting()) {
            CastStateLiveData.set(false)
        }
        LelinkHelper.getInstance().stop()
        updateCastViews()

        // map serves only to call disconnect on each connected device; its result is discarded.
        LelinkHelper.getInstance().getConnectedDevices()?.map {
            LelinkHelper.getInstance().disconnect(it)
        }
    }

    fun getCastView(): CastTvContract.IControllerCastView {
        return view
    }

    fun disconnectCast() {
        releaseDevices()
    }

    /**
     * positionInTotal is in list-wide milliseconds. If locateChild returns index 2 at 8000 ms
     * while item 1 plays, the index becomes 2 and item 2 starts on the device at second 8. For the
     * same index the device just seeks.
     */
    override fun onSeekTo(positionInTotal: Long) {
        Logger.debug(TAG, "  ====  seekToCast  ===  positionInTotal = $positionInTotal")

        if(! CastStateLiveData.isCasting()){
            return
        }
        val position = controller.mHelper.locateChild(positionInTotal)
        currentPosition = positionInTotal
        if (position.index == controller.videoListPosition) {
            Logger.debug(TAG, "  ====  seekToCast  ===  seekTo ${position.positionMillis}")
            LelinkHelper.getInstance().seekTo(position.positionMillis.toInt()/1000);
        } else {
            Logger.debug(TAG, " ====  seekToCast  === ${position.positionMillis} from ${controller.videoListPosition} to ${position.index}")

            controller.videoListPosition = position.index
            LelinkHelper.getInstance().startPlayMedia(controller.currentPlayUrl, 102, null, (position.positionMillis/1000).toInt());
        }
    }

    /**
     * Final cleanup: besides the ticker and receiver, both helper listeners are cleared before the
     * helper is released, so the helper keeps no reference to this presenter's listeners.
     */
    override fun release() {
        timerDisposable?.dispose()
        timerDisposable = null
        if (networkReceiver != null) {
            controller.context.unregisterReceiver(networkReceiver)
            networkReceiver = null
        }
        LelinkHelper.getInstance().setUIUpdateListener(null)
        LelinkHelper.getInstance().setConnectListener(null)
        LelinkHelper.getInstance().release()
    }

    /**
     * Declared as an inner class so it can read networkName and compare it with the network
     * reported now.
     */
    inner class NetworkReceiver : BroadcastReceiver() {
        private val wifiApAction = "android.net.wifi.WIFI_AP_STATE_CHANGED"
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action!!
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action, ignoreCase = true) || wifiApAction.equals(action, ignoreCase = true)) {
                val nowNetworkName = NetworkUtil.getNetWorkName(Xnw.getInstance())
                val tp = CastStateLiveData.isCasting()
                // A changed network name while casting shows a failure toast and clears the
                // casting flag, which then drives the init observer.
                if ((!TextUtils.equals(networkName, nowNetworkName)) && tp) {
                    ToastUtil.show("投屏失败", 0)
                    CastStateLiveData.set(false)
                }
            }
        }
    }

    companion object {
        private const val TAG = "VideoMediaController"

        // full range of the controller's slide progress
        private const val SLIDE_PROGRESS_RANGE = 1000
    }
}
