/*
 * Drives the casting controls of a live media controller: it shows or hides the start-casting
 * button, the stop-casting label and the cover image, opens the device picker, and reacts to
 * callbacks from the LelinkHelper singleton. Device-search and playback callbacks arrive through
 * uiUpdateListener, which publishes the device list to CastDevicesLivedata and the casting flag to
 * CastStateLiveData. Observers registered in init feed those shared values back into start() and
 * stopCasting(). The fields paused and lastActionTime carry state between callbacks, so a
 * reconnect resumes instead of restarting and a stop shortly after a play is ignored. release()
 * detaches the listeners and destroys the helper, so it belongs at the end of the controller's
 * life.
 */
package com.drarotix.qun.activity.live.live

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.hpplay.common.utils.NetworkUtil
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.model.CastCommand
import com.drarotix.qun.activity.live.live.model.IKeeper
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LiveStateUtil
import com.drarotix.qun.activity.live.model.livedata.CastConnectLivedata
import com.drarotix.qun.activity.live.model.livedata.CastDevicesLivedata
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.live.presenter.IControllerCastPresenter
import com.drarotix.qun.activity.live.widget.CastDevicesDialog
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.engine.behavior.BehaviorBean
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.LiveEventBus
import com.drarotix.qun.utils.hpplay.IUIUpdateListener
import com.drarotix.qun.utils.hpplay.LelinkHelper
import com.drarotix.qun.utils.hpplay.utils.Logger
import com.drarotix.qun.view.AsyncImageView

class LiveControllerCastPresenterImpl(
        private val controller: LiveMediaController,
        private val model: EnterClassModel
) : IControllerCastPresenter {

    /**
     * Set true by the pause callback and by an unthrottled stop callback, and false by the play
     * and loading callbacks; resumeOrPlay reads it to choose resume() over a fresh startPlayUrl.
     */
    private var paused = false
    /**
     * Network name captured when casting starts; NetworkReceiver compares each later name against
     * it.
     */
    private var networkName = ""
    /**
     * Non-null only while registered; stopCasting and release both unregister it and null it, so
     * it is never unregistered twice.
     */
    private var networkReceiver: NetworkReceiver? = null
    /**
     * Stamped by the play callback and by isThrottled; a stop callback within 3000 ms of this time
     * leaves the casting state unchanged.
     */
    var lastActionTime = 0L
    /**
     * False while casting is blocked; start() then hides both cast controls.
     */
    var available = true
        private set
    /**
     * Copied from every CastCommand and reset to 0 when casting becomes available; a value of 2
     * together with available == false makes showCastDialog refuse.
     */
    private var interactMode = 0

    private val stopView: TextView
    private val toupingButton: ImageView
    private val coverView: AsyncImageView

    /**
     * Routes the helper's integer state codes; only some branches change state, and the rest only
     * log.
     */
    private val uiUpdateListener = object : IUIUpdateListener {
        override fun onStateUpdate(state: Int, text: Any?) {
            Logger.info(TAG, "IUIUpdateListener state:$state text:$text")
            when (state) {
                // Codes 1 and 3 both republish the current device list, so observers also see an
                // empty result.
                1 -> {
                    Logger.debug(TAG, "搜索成功")
                    searchDevices()
                }
                3 -> {
                    Logger.debug(TAG, "搜索成功, 未发现")
                    searchDevices()
                }
                2 -> {
                    Logger.debug(TAG, "Auth错误")
                }
                // Codes 10, 11, 12, 24, 25 and 26 require a non-null text, since text!! throws
                // otherwise. On connect, playback is started or resumed before the connected flag
                // is published.
                10 -> {
                    Logger.debug(TAG, "connect success:${text!!}")
                    resumeOrPlay()
                    CastConnectLivedata.getInstance().setValue(true)
                }
                11 -> {
                    Logger.debug(TAG, "disConnect success:${text!!}")
                }
                12 -> {
                    Logger.debug(TAG, "connect failure:${text!!}")
                    reportFailure()
                }
                // Play clears paused, marks casting on and stamps lastActionTime, which starts the
                // 3000 ms window checked by the stop branch.
                20 -> {
                    Logger.debug(TAG, "callback play ,,System.currentTimeMillis()= " + System.currentTimeMillis())
                    paused = false
                    Logger.info(TAG, "ToastUtil 开始播放")
                    CastStateLiveData.set(true)
                    LelinkHelper.getInstance().handlePlay()
                    lastActionTime = System.currentTimeMillis()
                }
                21 -> {
                    Logger.debug(TAG, "callback pause")
                    Logger.info(TAG, "ToastUtil 暂停播放")
                    paused = true
                }
                22 -> {
                    Logger.debug(TAG, "callback completion")
                    Logger.info(TAG, "ToastUtil 播放完成")
                }
                23 -> {
                    Logger.debug(TAG, "callback stop")
                    // Example: play at t=10000 and stop at t=11500 gives 10000+3000 > 11500, so
                    // the stop is ignored and casting stays on. A stop at t=14000 passes, and
                    // reading isThrottled also moves lastActionTime to 14000.
                    if (!isThrottled) {
                        paused = true
                        CastStateLiveData.set(false)
                    }
                    Logger.info(TAG, "ToastUtil 播放结束")
                }
                24 -> {
                    Logger.debug(TAG, "callback seek:${text!!}")
                    Logger.info(TAG, "ToastUtil seek完成:$text")
                }
                27 -> {
                    Logger.debug(TAG, "callback loading")
                    paused = false
                    Logger.info(TAG, "ToastUtil 开始加载")
                }
                25 -> {
                    Logger.debug(TAG, "callback position update:${text!!}")
                    // text must be a LongArray with at least two entries, total length first and
                    // current position second, or the cast or the index throws.
                    val ls = text as LongArray
                    Logger.info(TAG, "ToastUtil 总长度：${ls[0]} 当前进度:${ls[1]}")
                }
                26 -> {
                    Logger.debug(TAG, "callback error:${text!!}")
                    // Shows the error text as a toast and reports a failure, the same report as a
                    // failed connection.
                    ToastUtil.show(text.toString(), 0)
                    reportFailure()
                }
                28 -> Logger.debug(
                        TAG,
                        "input screencode"
                )
                29 -> Logger.debug(
                        TAG,
                        "unsupport relevance data"
                )
            }
        }

        override fun onTextUpdate(msg: String?) {
            Logger.info(TAG, "onUpdateText :msg== $msg\n\n")
        }
    }

    /**
     * Only logs connect and disconnect events; state changes come from uiUpdateListener.
     */
    private val connectListener = object : IConnectListener {
        override fun onConnect(serviceInfo: LelinkServiceInfo, extra: Int) {
            Logger.debug(TAG, "onConnect ${serviceInfo.name}")
            Logger.debug(TAG, "onConnect ${serviceInfo.types}")

        }

        override fun onDisconnect(serviceInfo: LelinkServiceInfo, what: Int, extra: Int) {
            Logger.debug(TAG, "onDisconnect ${serviceInfo.name}" )
        }

    }

    init {
        // The view lookups must finish before any observer below can call start() or
        // stopCasting(), because both touch these views.
        coverView = controller.findViewById(R.id.iv_cover)
        val preLiveImage = model.preLiveImage
        // With a pre-live image, the cover follows the live status: the pre-live image while idle,
        // the course cover otherwise. The !! throws if the controller has no lifecycle owner.
        if (!preLiveImage.isNullOrEmpty()){
            LiveStatusSupplier.statusLiveData.observe(ViewUtility.findLifecycleOwner(controller)!! ,object : Observer<Int>{
                override fun onChanged(t: Int) {
                    coverView.setPicture(if (LiveStatusSupplier.isIdle()) model.preLiveImage else model.courseCover)
                }

            })
        }else{
            coverView.setPicture(model.courseCover)
        }
        stopView = controller.findViewById(R.id.out_touping_tv)
        stopView.setOnClickListener { stopCasting() }

        toupingButton = controller.findViewById(R.id.touping_btn)
        toupingButton.setOnClickListener {  startCasting() }
        // Listener attachment is queued on the view, so it runs after the constructor returns
        // rather than inside it.
        controller.post {
            LelinkHelper.getInstance().setUiUpdateListener(uiUpdateListener)
            LelinkHelper.getInstance().setConnectListener(connectListener)
        }
        // Without a lifecycle owner none of these three observers is registered, and only the
        // click listeners remain. The context must implement IKeeper or the cast throws.
        ViewUtility.findLifecycleOwner(controller)?.let { owner ->
            (controller.context as IKeeper).getCastStateLiveData()
                    .observe(owner) {
                        Logger.debug(TAG, "LiveControllerCastPresenterImpl Livedata=$it")
                        start()
                    }
            CastDevicesLivedata.getInstance().observe(owner){
                // A null device list acts as a signal to tear casting down; any list, even an
                // empty one, is only logged.
                if ( it == null){
                    Logger.debug(TAG, "LiveControllerCastPresenterImpl devices= null")
                    stopCasting()
                }else{
                    Logger.debug(TAG, "LiveControllerCastPresenterImpl devices.size= ${it.size}")
                }

            }
            LiveEventBus.getChannel("CastCommand", CastCommand::class.java).observe(owner) {
                handleCastCommand(it as CastCommand)
            }
        }
    }

    /**
     * Type 1 forces casting off: setCasting(false) hides the controls first, then stopCasting
     * tears the session down. Other types only update interactMode.
     */
    private fun handleCastCommand(it: CastCommand) {
        interactMode = it.interactMode
        if (it.type == 1) {
            setCasting(false)
            stopCasting()
        }
    }

    /**
     * Making casting available clears interactMode, so a leftover mode 2 no longer blocks the
     * picker.
     */
    override fun setCasting(available: Boolean) {
        this.available = available
        if (available) {
            interactMode = 0
        }
        start()
    }

    /**
     * Recomputes visibility only, from available, controller visibility and the shared cast flag,
     * so it can be called after any change to these.
     */
    override fun start() {
        val controllerShowing = available && controller.isControlsShowing
        toupingButton.visibility = if (!isCasting && controllerShowing)
            View.VISIBLE else
            View.GONE
        stopView.visibility = if (isCasting && controllerShowing)
            View.VISIBLE else
            View.GONE
        // Example: available, not casting, status NOT_START, no handout, cover not forced gone, so
        // gone is false and the cover shows. Once the status leaves NOT_START, the cover hides
        // unless casting while available.
        val gone = (!available || !isCasting) &&
                (model.liveStatus != LiveStateUtil.State.NOT_START ||
                        RoomBoardSupplier.hasHandout() ||
                        controller.isCoverAlwaysGone())

        coverView.visibility = if (gone) View.GONE
        else View.VISIBLE
    }

    /**
     * Returns true when the back press is consumed: while casting it asks for confirmation;
     * otherwise it calls handlePlay and lets the caller continue.
     */
    override fun onBack(): Boolean {
        return if (isCasting) {
            showExitDialog()
            true
        } else {
            LelinkHelper.getInstance().handlePlay()
            false
        }
    }

    /**
     * Unregisters the receiver and detaches both listeners before destroying the helper.
     */
    override fun release() {
        if (networkReceiver != null) {
            controller.getContext().unregisterReceiver(networkReceiver)
            networkReceiver = null
        }
        LelinkHelper.getInstance().setUiUpdateListener(null)
        LelinkHelper.getInstance().setConnectListener(null)
        LelinkHelper.getInstance().destroy()
    }

    private val isCasting: Boolean
        get() = CastStateLiveData.isCasting()

    private fun updateNetworkName() {
        networkName = NetworkUtil.getNetWorkName(Xnw.getInstance())
    }

    /**
     * The context must be a BaseActivity; the report carries the course id.
     */
    private fun reportFailure() {
        val activity = controller.context as BaseActivity
        BehaviorReporter.reportBean(
                activity, BehaviorBean(
                "0", "1520",
                "0", "0", model.courseId.toString(), "1"
        )
        )
    }

    /**
     * The helper's device list must be non-null, since !! throws; publishing it reaches every
     * CastDevicesLivedata observer, including the one in init.
     */
    private fun searchDevices() {
        val lelinkHelper = LelinkHelper.getInstance()
        val devices = lelinkHelper.devices
        Logger.debug(TAG, " 搜索到设备,设备个数 = " + devices!!.size)
        CastDevicesLivedata.getInstance().value = devices
    }

    private fun showCastDialog() {
        val activity = controller.context as BaseActivity
        // The tap is reported before the interaction check, so blocked attempts are reported too.
        BehaviorReporter.reportBean(
                activity, BehaviorBean(
                "0",
                "1500",
                "0",
                "0",
                model.courseId.toString(),
                "1"
        )
        )
        // Blocks only when casting is unavailable and interactMode is 2; unavailable in other
        // modes still opens the picker.
        if (!available && interactMode == 2) {
            ToastUtil.show(R.string.forbid_touping_when_interact)
            return
        }
        Logger.debug("touping", "touping")
        if (RequestPermission.checkPhoneStatePermission(activity)) {
            val fragmentManager = activity.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            // Any existing fragment with this tag is removed before a fresh picker is shown under
            // the same tag.
            val fragment = fragmentManager.findFragmentByTag("touping_dialog")
            if (null != fragment) {
                fragmentTransaction.remove(fragment).commit()
            }
            CastDevicesDialog
                    .newInstance()
                    .show(fragmentManager, "touping_dialog")
        }
    }

    /**
     * Does nothing when no service is connected. Otherwise it resumes a paused session, or starts
     * playback with the RTMP or HLS URL chosen by the helper's mode.
     */
    private fun resumeOrPlay() {
        val lelinkHelper = LelinkHelper.getInstance()
        val connectedServices: List<LelinkServiceInfo>? =
                lelinkHelper.getConnectedServices()
        if (connectedServices != null && connectedServices.isNotEmpty()) {
            if (paused) {
                Logger.debug(TAG, "resume click")
                paused = false
                lelinkHelper.resume()
            } else {
                val url = if (lelinkHelper.isRtmpMode)
                    RoomPlaySupplier.rtmpUrl else
                    RoomPlaySupplier.hlsUrl
                Logger.debug(TAG, "start play url:$url")
                lelinkHelper.startPlayUrl(url, 102, null)
            }
        } else {
            Logger.debug(TAG, "请先连接设备")
        }
    }

    private fun  showExitDialog() {
        val builder = FinishAlertDialog.Builder(controller.getContext())
        builder.setTitle(R.string.message_prompt)
        // Confirming stops casting, then finishes the activity after a 1000 ms delay; the context
        // must be a BaseActivity.
        builder.setPositiveButton(R.string.button_ok) { _, which ->
            stopCasting()
            controller.postDelayed({ (controller.getContext() as BaseActivity).finish() },1000)
        }
        builder.setNegativeButton(R.string.cancel) { dialog: DialogInterface?, which: Int -> dialog?.dismiss() }
        builder.setMessage(R.string.out_touping_msg)
        builder.show()
    }
    /**
     * Order: unregister the receiver, clear the cast flag, stop the helper, refresh the UI through
     * start(), then disconnect each connected service. It shares its lock with startCasting.
     */
    @Synchronized
    private fun stopCasting(){
        Logger.debug(TAG, "outOfTouping")
        if (networkReceiver != null) {
            controller.getContext().unregisterReceiver(networkReceiver)
            networkReceiver = null
        }
        if (isCasting) {
            CastStateLiveData.set(false)
        }
        LelinkHelper.getInstance().stop()
        start()
        val servicesList: List<LelinkServiceInfo>? =
                LelinkHelper.getInstance().getConnectedServices()
        if (servicesList != null) {
            for (info in servicesList) {
                LelinkHelper.getInstance().disconnect(info)
            }
        }
    }

    /**
     * True within 3000 ms of lastActionTime; otherwise it records the current time and returns
     * false, so every read that passes restarts the window.
     */
    private val isThrottled: Boolean
        get() {
            val currentTimeMillis = System.currentTimeMillis()
            if (lastActionTime + 3000 > currentTimeMillis) {
                return true
            }
            lastActionTime = currentTimeMillis
            return false
        }

    @Synchronized
    private  fun startCasting(){
        if (networkReceiver == null) {
            networkReceiver = NetworkReceiver()
            val filter = IntentFilter()
            filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            controller.getContext().registerReceiver(networkReceiver, filter)
        }

        if (!RequestPermission.checkPhoneStatePermission(
                        BaseActivityUtils.unwrapActivity(controller.context)
                )
        ) {
            return
        }

        // The network name is captured before the picker opens, so NetworkReceiver compares
        // against the network in use at that moment.
        updateNetworkName()
        val lelinkHelper = LelinkHelper.getInstance()
        lelinkHelper.playMode = 0
        showCastDialog()
    }

    /**
     * When the network name changes while casting, it shows a toast and marks casting off without
     * disconnecting. networkName is not updated here, so later broadcasts still compare against
     * the name captured at start.
     */
    inner class NetworkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The intent action must be non-null, since !! throws otherwise.
            val action = intent.action!!
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action, ignoreCase = true) || "android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action, ignoreCase = true)) {
                val name = NetworkUtil.getNetWorkName(Xnw.getInstance())
                val casting: Boolean = isCasting
                if (!TextUtils.equals(networkName, name)) {
                    if (casting) {
                        ToastUtil.show("投屏失败", 0)
                        CastStateLiveData.set(false)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The log tag reads as the controller's name, so these messages appear under the
         * LiveMediaController tag.
         */
        private const val TAG = "LiveMediaController"
    }
}
