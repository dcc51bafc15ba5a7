/*
 * Casts a replay playlist to a TV receiver through the LelinkHelper singleton and keeps the replay
 * controller's seek bar, play icon and cast buttons in step with that receiver. User actions from
 * the controller (cast, stop, play or pause, seek, back) become LelinkHelper calls. The receiver's
 * numbered state callbacks in uiUpdateListener come back to update paused, currentPosition and the
 * shared CastStateLiveData. While the receiver plays, a one-second timer advances currentPosition
 * locally and moves to the next item when that estimate passes an item's duration. Setting
 * CastStateLiveData to false reaches the observer in initObservers, which returns the local player
 * to the controller's position and tears the cast session down.
 */
package com.drarotix.qun.activity.live.replay

import androidx.lifecycle.Observer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.hpplay.common.utils.NetworkUtil
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.drarotix.qun.R
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.contract.CastTvContract
import com.drarotix.qun.activity.live.model.LiveVideoItem
import com.drarotix.qun.activity.live.model.livedata.CastConnectLivedata
import com.drarotix.qun.activity.live.model.livedata.CastDevicesLivedata
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.live.widget.CastDevicesDialog
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.engine.behavior.BehaviorBean
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.hpplay.IUIUpdateListener
import com.drarotix.qun.utils.hpplay.LelinkHelper
import com.drarotix.qun.utils.hpplay.utils.Logger
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class ReplayControllerCastPresenterImpl(private val controller: ReplayMediaController,
                                        val castView: CastTvContract.IControllerCastView)
    : CastTvContract.IControllerCastPresenter {

    /**
     * True after the receiver reports pause, after a stop outside the three-second window, or
     * after the last item finishes. While it is set, playVideo resumes instead of sending a URL,
     * and the timer stops counting.
     */
    private var paused: Boolean = false
    /**
     * Handle of the one-second counter. Null means no counter is running, and startTiming relies
     * on that to avoid starting a second one.
     */
    private var timingDisposable: Disposable? = null
    /**
     * Position in milliseconds over the whole playlist, not inside one item. Position callbacks,
     * seeks and timer ticks update it.
     */
    override var currentPosition: Long = 0
    /**
     * Network name recorded when casting starts; NetworkReceiver compares against it.
     */
    private var networkName = ""

    /**
     * Epoch milliseconds of the last play callback or accepted stop, read by isRecentlyTriggered.
     */
    var lastActionTime: Long = 0L

    // for touping
    // 投屏相关回调
    private val uiUpdateListener = object : IUIUpdateListener {

        // Only the branches below act on a code; any other code does nothing, and the branches
        // that only log change no state.
        override fun onStateUpdate(state: Int, obj: Any?) {
            Logger.debug("ReplayMediaController", "IUIUpdateListener state:$state text:$obj")
            when (state) {
                1 -> {
                    Logger.debug("ReplayMediaController", "搜索成功")
                    onDevicesFound()
                }
                10 -> {
                    Logger.debug("ReplayMediaController", "connect success:${obj!!}")
                    // Cleared so that playVideo sends the URL with play rather than calling
                    // resume.
                    paused = false
                    // On connect, play starts from the app's own position in the current item,
                    // converted from milliseconds to seconds.
                    val videoUrl = controller.getVideoUrl(controller.mVideoList[controller.videoListPosition] as LiveVideoItem)
                    val seekToPosition = ((controller.videoView?.currentPosition ?: 0L) / 1000).toInt()
                    playVideo(videoUrl, seekToPosition)

                    Logger.debug("ReplayMediaController", " 开始播放,当前 app 进度 videoListPosition = ${controller.videoListPosition} seekToPosition =$seekToPosition")
                    CastConnectLivedata.getInstance().value = true
                }

                12 -> {
                    Logger.debug("ReplayMediaController", "connect failure:${obj!!}")
                    reportCastBehavior()
                }
                11 -> {
                    Logger.debug("ReplayMediaController", "disConnect success:${obj!!}")
                }
                20 -> {
                    // The play callback takes the controller's playlist position as the starting
                    // point for timer ticks.
                    paused = false
                    currentPosition = controller.currentPosition
                    Logger.debug("ReplayMediaController", "callback play $currentPosition in ${controller.videoListPosition}")

                    // Marks casting as active; the observer in initObservers then pauses the local
                    // videoView.
                    CastStateLiveData.value = true
                    setControllerPlaying(true)

                    // startTiming does nothing while a counter exists, so repeated play callbacks
                    // keep a single timer.
                    startTiming()
                    LelinkHelper.getInstance().stopBrowse()
                    // Stamped here so that a stop callback arriving within three seconds after
                    // play keeps the casting state.
                    lastActionTime = System.currentTimeMillis()
                }
                21 -> {
                    Logger.debug("ReplayMediaController", "callback pause")
                    Logger.debug("ReplayMediaController", "ToastUtil 暂停播放")
                    paused = true
                    setControllerPlaying(false)
                }
                22 -> {
                    Logger.debug("ReplayMediaController", "callback completion")
                    onCompletion()
                }
                23 -> {
                    Logger.debug("ReplayMediaController", "callback stop")
                    // Example: play at 10000 ms and stop at 11500 ms gives 13000 > 11500, so the
                    // casting state is kept. A stop at 14000 ms clears it and stamps 14000. The
                    // icon is set to not playing in both cases.
                    if (!isRecentlyTriggered()) {
                        paused = true
                        CastStateLiveData.value = false
                    }
                    Logger.debug("ReplayMediaController", "ToastUtil 播放结束")

                    setControllerPlaying(false)
                }
                24 -> {
                    Logger.debug("ReplayMediaController", "callback seek:${obj!!}")
                }
                25 -> {
                    Logger.debug("ReplayMediaController", "callback position update:${obj!!}")
                    // Element 0 is the total length and element 1 the current progress. Element 1
                    // is in seconds, since onPositionUpdate multiplies it by 1000.
                    val longData = obj as LongArray

                    Logger.debug("ReplayMediaController", "ToastUtil 总长度：${longData[0]} 当前进度:${longData[1]}")
                    onPositionUpdate(longData)
                }
                26 -> {
                    Logger.debug("ReplayMediaController", "callback error:${obj!!}")
                    ToastUtil.show(obj.toString(), 0)
                    reportCastBehavior()
                }
                28 -> {
                    Logger.debug("ReplayMediaController", "input screencode")
                }
                29 -> {
                    Logger.debug("ReplayMediaController", "unsupport relevance data")
                }
                2 -> {
                    Logger.debug("ReplayMediaController", "Auth错误")
                }
                27 -> {
                    Logger.debug("ReplayMediaController", "callback loading")
                    paused = false

                    Logger.debug("ReplayMediaController", "ToastUtil 开始加载")
                }
                3 -> {
                    Logger.debug("ReplayMediaController", "搜索成功, 未发现")
                    // The no-device result still publishes whatever browse list the helper holds.
                    onDevicesFound()
                }
            }

        }

        override fun onTextUpdate(msg: String?) {
            Logger.debug("ReplayMediaController", "onUpdateText :msg== $msg \n\n")
        }
    }

    /**
     * Only logs; connection results that change state arrive through the numbered codes in
     * uiUpdateListener.
     */
    private val connectListener = object : IConnectListener {

        override fun onConnect(serviceInfo: LelinkServiceInfo, extra: Int) {
            Logger.debug("ReplayMediaController", "onConnect " + serviceInfo.getName())
            Logger.debug("ReplayMediaController", "onConnect " + serviceInfo.getTypes())

        }

        override fun onDisconnect(serviceInfo: LelinkServiceInfo, what: Int, extra: Int) {
            Logger.debug("ReplayMediaController", "onDisconnect " + serviceInfo.getName())

        }
    }


    /**
     * The behavior event is reported before the permission check, so it is sent even when
     * permission is refused. The context must be both IGetLiveModel and BaseActivity for these
     * casts to succeed. Any earlier dialog with the same tag is removed first, so only one device
     * list is shown.
     */
    private fun showCastDialog() {
        val model = controller.context as IGetLiveModel
        BehaviorReporter.reportBean(controller.context as BaseActivity,
                BehaviorBean("0", "1500", "0", "0", model.getModel().courseId.toString(), "1"))

        val activity = controller.context as BaseActivity
        Logger.debug("touping", "touping")
        if (!RequestPermission.checkCastPermission(activity)) return
        val fm = activity.supportFragmentManager
        val ft = fm.beginTransaction()
        val prev = fm.findFragmentByTag("touping_dialog")
        if (prev != null) {
            ft.remove(prev).commit()
        }
        val newFragment = CastDevicesDialog.newInstance()
        newFragment.show(fm, "touping_dialog")
    }

    private fun showStopConfirm() {
        val builder = FinishAlertDialog.Builder(controller.context)
        builder.setTitle(R.string.message_prompt)
        builder.setPositiveButton(R.string.button_ok) { _, _ ->
            stopCasting()

            // Tear-down is started first; the activity finishes one second later.
            controller.postDelayed({ (controller.context as BaseActivity).finish() }, 1000L)
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        builder.setMessage(R.string.out_touping_msg)
        builder.show()
    }

    /**
     * Returns true when lastActionTime is less than 3000 ms ago. Otherwise it stamps the current
     * time and returns false, so two calls made back to back outside the window return false and
     * then true.
     */
    private fun isRecentlyTriggered(): Boolean {
        val now = System.currentTimeMillis()
        if (lastActionTime + 3000 > now) {
            return true
        }
        lastActionTime = now
        return false
    }

    /*
    * 播放完成
    * */
    private fun onCompletion() {
        // Example with three items: at index 0 or 1 the next item plays from 0 seconds. At index 2
        // the list resets to index 0 and casting stays paused without sending anything.
        if (controller.videoListPosition < controller.mVideoList.size - 1) {
            // The index is incremented before the URL is read, so it comes from the next item.
            controller.videoListPosition++
            val urlVideo = controller.getVideoUrl(controller.mVideoList[controller.videoListPosition] as LiveVideoItem)
            playVideo(urlVideo, 0)
        } else {
            Logger.debug("ReplayMediaController", "onCompletionCast 播放完成 ")
            controller.videoListPosition = 0
            paused = true
            onTimingCompletion()
        }
    }

    /**
     * Stops the counter, fills the seek bar to 1000 (the full scale used by updateCastPlayTime)
     * and shows the paused icon; no stop is sent to the receiver.
     */
    private fun onTimingCompletion() {
        Logger.debug("ReplayMediaController", " onTimingCompletion $currentPosition in ${controller.videoListPosition}")
        val disposable = timingDisposable
        disposable?.dispose()
        timingDisposable = null

        controller.updateSeekBar(1000)
        setControllerPlaying(false)
    }

    /*
     * 投屏中, 视频播放时
     * */
    private fun onPositionUpdate(longData: LongArray) {
        // The receiver's position inside the current item, in seconds, is turned into milliseconds
        // and passed with the current index to mHelper.addPositionAt, whose result becomes the
        // playlist position.
        val totalDuration = longData[0]
        var pos = longData[1]
        Logger.debug("ReplayMediaController", "callback position update:$totalDuration pos=$pos in ${controller.videoListPosition}")
        currentPosition = controller.mHelper.addPositionAt(controller.videoListPosition, pos * 1000)
        updateCastPlayTime()

        Logger.debug("ReplayMediaController", " 总长度：${controller.mHelper.totalDuration } 当前进度:${controller.currentPosition}")
    }


    /**
     * Progress is in thousandths of totalDuration, so 30000 ms of 120000 ms gives 250;
     * totalDuration must be non-zero. Nothing is drawn while casting is not active.
     */
    private fun updateCastPlayTime() {
        if (CastStateLiveData.isCasting()) {
            val progress = (currentPosition * 1000 / controller.mHelper.totalDuration).toInt()
            controller.updateSeekBar(progress, currentPosition)
            Logger.debug("ReplayMediaController", " updateOnToupingPlayTime $currentPosition in ${controller.videoListPosition}")

        }
    }

    override fun onSeekTo(seekToPosition: Long) {
        Logger.debug("ReplayMediaController", "  ====  seekToCast  ===  positionInTotal = $seekToPosition")

        // Returns the item index and the offset in milliseconds inside that item; past the end
        // it is the end of the last item.
        val seekData = controller.mHelper.locateChild(seekToPosition)
        // seekData.positionMillis 需要到下个 item 中查找的 position
        if (seekData == null) {
            Logger.debug("ReplayMediaController", "  ====  seekToCast  ===  NOT found")
            return
        }

        // Stored only after a successful lookup, so a position that cannot be located leaves
        // currentPosition unchanged.
        currentPosition = seekToPosition

        if (seekData.index == controller.videoListPosition) {
            // 当前播放器中寻播
            Logger.debug("ReplayMediaController", "  ====  seekToCast  ===  seekTo ${seekData.positionMillis}")
            // positionMillis is truncated to whole seconds, so 65500 ms seeks to 65 s.
            LelinkHelper.getInstance().seekTo(seekData.positionMillis.toInt() / 1000)
        } else {
            // 切换视频的寻播
            Logger.debug("ReplayMediaController", " ====  seekToCast  === ${seekData.positionMillis} from ${controller.videoListPosition} to ${seekData.index}")
            // The index is switched before play, so later position callbacks are attributed to the
            // new item.
            controller.videoListPosition = seekData.index
            LelinkHelper.getInstance().play(controller.getVideoUrl(controller.mVideoList[seekData.index] as LiveVideoItem), 102, null,
                    (seekData.positionMillis / 1000).toInt())
        }

    }

    override fun onPlayPauseClick() {
        // 点击暂停
        if (paused) {
            // Exactly one of resume or pause is sent, chosen by the last state the receiver
            // reported.
            LelinkHelper.getInstance().resume()
        } else {
            LelinkHelper.getInstance().pause()
        }
        // paused is only changed by the receiver's pause, play and stop callbacks. Here the icon
        // is set to the requested state, before any callback arrives.
        setControllerPlaying(paused)

    }

    private fun setControllerPlaying(playing: Boolean) {
        controller.setPlayIcon(playing)
    }

    override fun onCastClick() {
        startCasting()
    }

    /**
     * Tear-down runs whether or not a device is connected; the empty case is only logged.
     */
    override fun onStopCastClick() {
        val mList = LelinkHelper.getInstance().getConnectedDevices()
        if (mList == null || mList.isEmpty()) {
            Logger.debug("ReplayMediaController", "请先连接设备")
        }
        tearDownCast()
    }

    /**
     * Detaches both listeners and releases the helper, but unlike tearDownCast it sends no stop or
     * disconnect and does not touch CastStateLiveData.
     */
    override fun release() {
        LelinkHelper.getInstance().setUIUpdateListener(null as IUIUpdateListener?)
        LelinkHelper.getInstance().setConnectListener(null as IConnectListener?)
        LelinkHelper.getInstance().release()
        if (networkReceiver != null) {
            controller.context.unregisterReceiver(networkReceiver)
            networkReceiver = null
        }
        timingDisposable?.dispose()
        timingDisposable = null
    }

    private fun tearDownCast() {
        Logger.debug("ReplayMediaController", "outOfTouping")
        if (networkReceiver != null) {
            controller.context.unregisterReceiver(networkReceiver)
            networkReceiver = null
        }
        timingDisposable?.dispose()
        timingDisposable = null

        // Setting false notifies the observer in initObservers, which calls stopCasting and so
        // re-enters this method. This check is meant to keep the re-entered call from setting the
        // value again.
        if (CastStateLiveData.isCasting()) {
            CastStateLiveData.value = false
        }

        LelinkHelper.getInstance().stop()
        updateCastViews()

        // 断开所有已连接的设备
        val mList = LelinkHelper.getInstance().getConnectedDevices()
        // Every connected device is disconnected after the stop and the view refresh.
        if (mList != null) {
            for (info in mList) {
                LelinkHelper.getInstance().disconnect(info)
            }
        }
    }

    private fun startTiming() {
        if (timingDisposable == null) {
            // Emissions are delivered on the main thread, so each tick reads and writes controller
            // state there. Each tick that is not paused adds 1000 ms, then looks up
            // controller.currentPosition in mHelper.
            timingDisposable = Flowable.interval(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Long> {
                        Logger.debug("ReplayMediaController", " doTiming ------>$it")
                        if (!paused) {
                            currentPosition += 1000
                            val seekData = controller.mHelper.locateChild(controller.currentPosition)

                            if (seekData == null) {
                                onTimingCompletion()
                            } else if (seekData.positionMillis > (controller.mVideoList[controller.videoListPosition] as LiveVideoItem).duration) {
                                if (controller.videoListPosition == controller.mVideoList.size - 1) {
                                    onTimingCompletion()
                                } else {
                                    Logger.debug("ReplayMediaController", " doTiming --- seekToCast ${controller.currentPosition}")
                                    onSeekTo(currentPosition)
                                }
                            } else {
                                updateCastPlayTime()
                            }
                        }
                    })
        }
    }

    private fun startCasting() {
        // The receiver is registered once per session. tearDownCast and release unregister it and
        // set it to null, so the next cast registers it again.
        if (networkReceiver == null) {
            networkReceiver = NetworkReceiver()
            val filter = IntentFilter()
            filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            controller.context.registerReceiver(networkReceiver, filter)
        }

        // Recorded before browsing starts, so any later network change during this session can be
        // detected.
        updateNetworkName()

        LelinkHelper.getInstance().browse(0)

        showCastDialog()
    }

    inner class NetworkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action!!
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action, true)
                    || "android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action, true)
            ) {
                val newNetworkName = NetworkUtil.getNetWorkName(Xnw.getApp())
                val isCasting = CastStateLiveData.isCasting()
                // A changed network name while casting ends the session. Setting CastStateLiveData
                // to false reaches the observer, which runs the tear-down.
                if (!TextUtils.equals(networkName, newNetworkName) && isCasting) {
                    ToastUtil.show("投屏失败", 0)
                    CastStateLiveData.value = false
                }
            }
        }
    }

    private var networkReceiver: NetworkReceiver? = null
    private fun updateNetworkName() {
        // for touping
        networkName = NetworkUtil.getNetWorkName(Xnw.getApp())
    }

    /**
     * Sent only when the context implements IGetLiveModel; the context is then also cast to
     * BaseActivity.
     */
    private fun reportCastBehavior() {
        val controller = controller.context
        if (controller is IGetLiveModel) {
            BehaviorReporter.reportBean(controller as BaseActivity,
                    BehaviorBean("0", "1520", "0", "0", controller.getModel().courseId.toString(), "1"))
        }
    }

    /**
     * With no connected device nothing is sent. When paused, the receiver is resumed and urlVideo
     * and seekToPosition are ignored. Otherwise the URL is played starting at seekToPosition
     * seconds.
     */
    private fun playVideo(urlVideo: String, seekToPosition: Int) {
        val mList = LelinkHelper.getInstance().getConnectedDevices()
        if (mList == null || mList.isEmpty()) {
            Logger.debug("ReplayMediaController", "请先连接设备")
            return
        }
        Logger.debug("ReplayMediaController", "urlVideo = $urlVideo")

        if (paused) {
            Logger.debug("ReplayMediaController", "resume click")
            paused = false
            LelinkHelper.getInstance().resume()
        } else {
            LelinkHelper.getInstance().play(urlVideo, 102, null, seekToPosition)
        }
    }

    /**
     * A null browse result is only logged and leaves the list already published in
     * CastDevicesLivedata.
     */
    private fun onDevicesFound() {
        val mList = LelinkHelper.getInstance().getBrowsedDevices()
        if (mList != null) {
            Logger.debug("ReplayMediaController", " 搜索到设备,设备个数 = ${mList.size}")
            CastDevicesLivedata.getInstance().value = mList
        } else {
            Logger.debug("ReplayMediaController", " 搜索到设备,设备个数 = null")
        }
    }

    /**
     * While casting, back is consumed and the exit prompt is shown. Otherwise browsing stops and
     * false lets the back press proceed.
     */
    override fun onBackPressed(): Boolean {
        return if (CastStateLiveData.isCasting()) {
            showStopConfirm()
            true
        } else {
            LelinkHelper.getInstance().stopBrowse()
            false
        }
    }

    override fun updateCastViews() {

        // Both buttons are hidden when isEnabled or controller.showState is false; otherwise
        // exactly one of the cast and quit buttons is shown.
        val show = isEnabled && controller.showState

        castView.setCastButtonVisible(CastStateLiveData.isCasting().not() && show)
        castView.setQuitButtonVisible(CastStateLiveData.isCasting() && show)

        setControllerPlaying(!paused)
    }

    private var enabled = true

    /**
     * Setting this does not refresh the buttons; updateCastViews must run for a change to show.
     */
    var isEnabled: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    init {
        initObservers()
    }

    fun initObservers() {
        // Posted to the controller's queue, so the listeners are attached after construction
        // returns rather than inside it.
        controller.post {
            LelinkHelper.getInstance().setUIUpdateListener(uiUpdateListener)
            LelinkHelper.getInstance().setConnectListener(connectListener)
        }

        CastStateLiveData.observe((controller.context as BaseActivity), Observer {
            // A null value throws here, so the observer expects only true or false.
            val show = it!!

            Logger.debug("ReplayMediaController", "LiveControllerCastPresenterImpl Live data=$show")

            if (show) {
                controller.videoView?.pause()

            } else {
                // Local playback is moved to the controller's playlist position before the cast
                // session is torn down.
                controller.jumpToTime(controller.currentPosition)
                stopCasting()
            }

            updateCastViews()
        })

        // Only a null list stops casting; any other list, including an empty one, is only logged.
        CastDevicesLivedata.getInstance().observe((controller.context as BaseActivity), Observer {
            if (it == null) {
                Logger.debug("ReplayMediaController", "LiveControllerCastPresenterImpl devices= null")
                stopCasting()
            } else {
                Logger.debug("ReplayMediaController", "LiveControllerCastPresenterImpl devices.size= " + it.size)
            }
        })
    }

    /**
     * Public entry point for tear-down, used by the stop prompt and both observers.
     */
    fun stopCasting() {
        tearDownCast()
    }
}
