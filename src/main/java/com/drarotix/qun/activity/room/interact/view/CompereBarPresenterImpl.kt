/*
 * Drives the compere status bar: it decides whether the bar is shown, fills its role-count text
 * and button states, and turns clicks into hold-mic requests or hand-up switches. Input arrives
 * three ways: the room interact-state LiveData, signalling JSON passed to handleMessage, and
 * EventBus events. Each input is mapped to calls on the view, the callback or further EventBus
 * posts. Shared state lives in the supplier singletons, which every check reads afresh. The
 * constructor binds the view and registers with EventBus, so unregister must be called when the
 * owner goes away.
 */
package com.drarotix.qun.activity.room.interact.view

import android.content.res.Configuration
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.room.interact.constant.TeacherInterActState
import com.drarotix.qun.activity.room.interact.datasource.SwitchHandupWorkFlow
import com.drarotix.qun.activity.room.interact.model.InteractMode
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.interact.util.LimitUtils
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

internal class CompereBarPresenterImpl(
    private val activity: BaseActivity,
    private val model: EnterClassModel,
    private val view: CompereStateBarContract.IView
) : CompereStateBarContract.IPresenter {

    /**
     * Optional owner hooks; every use is null-safe, so events arriving before it is set skip only
     * the callback part.
     */
    var callback: CompereStateBarContract.ICallback? = null

    /**
     * Binding the presenter first lets the view's click handlers reach it; the observer follows
     * the activity lifecycle and re-evaluates only the hold-mic button, and only for a compere.
     */
    init {
        view.setPresenter(this)
        RoomInteractStateSupplier.getStateLiveData().observe(activity) {
            if (isCompere()) {
                view.setHoldMicVisibility(RoomInteractStateSupplier.isWaiting())
            }
        }
        // A presenter created while the user is already compere shows the same toast as a
        // set_compere message and tries to show the bar.
        if (isCompere()) {
            ToastUtil.showToastById(R.string.have_set_compere)
            setBarVisible(true)
        }
        EventBusUtils.register(this)
    }

    /**
     * With hand-up off it returns a fixed text whatever the list holds. Otherwise each user lands
     * in at most one bucket, checked in order: hand-up requested, then invited, then locked.
     * Example: two requesters and one invitee give format(role_count, 1, 2), with the invited
     * count as the first argument; zero in both gives the no-role text.
     */
    private fun buildRoleCountText(list: List<LiveUserBean>): String {
        if (!model.enableHandUp()) {
            return activity.getString(R.string.host_bar_forbid_role_count)
        }
        var countForTalking = 0
        var countForLimit = 0
        var countForProhibit = 0
        list.forEach {
            when {
                it.applyProgress.isHandupRequested() -> countForTalking++

                it.applyProgress.isInvited() -> countForLimit++

                it.isLocked() -> countForProhibit++
            }
        }
        return if (countForTalking == 0 && countForLimit == 0) {
            activity.getString(R.string.host_bar_no_role_count)
        } else String.format(
            activity.getString(R.string.host_bar_role_count),
            countForLimit, countForTalking
        )
    }

    private fun isCompere() = RoomCompereSupplier.isCompere

    private fun isHandUpDisabled() = !InteractNeRoomSupplier.isHandUp()

    /**
     * All four conditions must hold, so landscape, a non-interact room or a live not yet started
     * keep the bar hidden even when setBarVisible(true) is called.
     */
    private fun isBarVisible(): Boolean =
        InteractNeRoomSupplier.isRoomTypeInteract()
                && isCompere()
                && !ScreenSupplier.getScreenParam().isLandscape
                && LiveStatusSupplier.isLiveStarted()

    /**
     * Decides whether a signalling message concerns the current user by comparing against
     * OnlineData.currentUid(); set_compere, cancel_compere and host_interact all depend on it.
     */
    private fun isSelfUid(json: JSONObject): Boolean {
        val uid = SJ.getLongByKeys(json, "suid", "uid")
        return uid == OnlineData.currentUid()
    }

    /**
     * Runs for RoomAction -1: clears the shared interact state, stops the loading indicator and
     * asks for hold-mic, though the view still hides that button unless the state reports waiting.
     */
    private fun resetInteractState() {
        RoomInteractStateSupplier.resetState()
        view.setBarState(
            loading = false, loadingVisible = false, holdMicVisible = true
        )
        ActorListEventHandler.refreshInteractStatus(activity)
    }

    /**
     * Only interact_type 3 aimed at this user matters; a missing key reads as 0 and is ignored. If
     * the user is in an active interact state, a kick RoomAction is posted before the buttons are
     * refreshed.
     */
    private fun handleHostInteract(json: JSONObject) {
        val type = json.optInt("interact_type")
        if (type != 3) {
            return
        }

        val isSelfUid = isSelfUid(json)
        if (isSelfUid) {
            if (RoomInteractStateSupplier.isActiveState()) {
                EventBusUtils.post(RoomAction(10, "kick"))
            }
            updateViews()
        }
    }

    /**
     * Re-evaluates visibility, the role text from the current student page and both buttons;
     * reached from several message and event paths and after a hand-up switch succeeds.
     */
    override fun refresh() {
        setBarVisible(true)
        updateRoleText(InteractApplySupplier.getStudentPage().liveUsers)
        updateViews()
    }

    private fun updateRoleText(list: List<LiveUserBean>) {
        if (!isCompere()) { // 非主讲人自己不需要更新
            return
        }

        view.setText(buildRoleCountText(list))
    }

    override fun onHoldMicClick() {
        // 埋点
        NeLogReporter.enqueue(NeLogBean(model.chapterId, "click", "compere_hold"))

        val activity = activity
        NeLogReporter.reportPermissions(activity)

        // 自己是全员禁麦，不能上麦
        if (model.isDisableInteract()) {
            return
        }

        // 现有数量已达上限
        if (!with(LimitUtils) { model.hasFreeSlotForModel() }) {
            ToastUtil.showToastById(R.string.hint_connect_mic_limit)
            return
        }
        if (!RequestPermission.hasMicPermission(activity)) {
            // 请打开麦克风权限才能上麦
            MyAlertDialog.Builder(activity)
                .setMessage(R.string.interact_need_mic)
                .setPositiveButton(R.string.str_know, null)
                .create()
                .show()
            return
        }
        // Audio-only lives skip the style dialog and use mode 20, the only value applyInteractMode
        // lets through without a camera check.
        if (model.isAudioLive()) {
            applyInteractMode(20)
        } else {
            showMicStyleDialog()
        }
    }

    /**
     * Maps the three dialog choices to modes 1, 10 and 0, in that order.
     */
    private fun showMicStyleDialog() {
        val dialog = BottomUpSelectMicStyleFragment.newInstance()
        dialog.setOnSelectListener(object : BottomUpSelectMicStyleFragment.OnSelectListener {
            override fun onFirstSelected() {
                applyInteractMode(1)
            }

            override fun onSecondSelected() {
                applyInteractMode(10)
            }

            override fun onThirdSelected() {
                applyInteractMode(0)
            }
        })
        dialog.show(activity)
    }

    /**
     * Modes below 20 (0, 1 and 10 here) need camera and mic permission, while 20 relies on the mic
     * check already made in onHoldMicClick. InteractMode carries false only for mode 0. The
     * hold-mic button is hidden before RoomAction 0 is posted.
     */
    private fun applyInteractMode(mode: Int) {
        val activity = activity
        if (mode < 20 && !RequestPermission.hasCameraAndMic(activity)) {
            MyAlertDialog.Builder(activity)
                .setMessage(R.string.interact_need_camera) // 请打开摄像头权限才能上麦
                .setPositiveButton(R.string.str_know, null)
                .create().show()
            return
        }
        EventBusUtils.post(InteractMode(mode != 0))
        if (mode == 10) {
            callback?.onMicModeSelected()
        }
        view.setBarState(loading = false, loadingVisible = false, holdMicVisible = false)
        EventBusUtils.post(RoomAction(0))
    }

    /**
     * The requested value is ANDed with isBarVisible, so true can still hide the bar while false
     * always hides it.
     */
    override fun setBarVisible(visible: Boolean) {
        view.setVisibility(visible && isBarVisible())
    }

    /**
     * Dispatches on the message type; unknown or missing types do nothing. The result is false for
     * every type, including the handled ones.
     */
    override fun handleMessage(jsonObject: JSONObject): Boolean {
        when (jsonObject.optString("type", "")) {
            "host_interact" -> handleHostInteract(jsonObject)
            "pause_live" -> {
                if (isCompere()) {
                    refresh()
                    view.setHoldMicVisibility(true)
                }
            }
            "set_compere" -> {
                if (isSelfUid(jsonObject)) {
                    callback?.setCompereState(compere = true)
                    ActorListEventHandler.refreshInteractStatus(activity)
                    refresh()
                    ToastUtil.showToastById(R.string.have_set_compere)
                }
            }
            "cancel_compere" -> {
                // Unlike set_compere, this path calls neither refresh nor setBarVisible, so the
                // bar's own visibility is not recomputed here.
                if (isSelfUid(jsonObject)) {
                    callback?.setCompereState(compere = false)
                    ActorListEventHandler.refreshActorBars(activity)
                    ToastUtil.showToastById(R.string.have_cancel_compere)
                }
            }
            "switch_handup" -> {
                // The shared hand-up flag is updated from the message before updateViews reads it
                // back.
                InteractNeRoomSupplier.updateHandUp(jsonObject)
                updateViews()
            }
        }
        return false
    }

    /**
     * Runs the switch workflow; only the success path is handled here, refreshing the bar on the
     * UI thread so the new hand-up flag is read.
     */
    override fun onSwitchHandUpClick() {
        SwitchHandupWorkFlow("", activity, model, object : OnWorkflowListener() {
            override fun onSuccessInUiThread(json: JSONObject) {
                refresh()
            }

        }).execute()
    }

    /**
     * Resyncs the two buttons from shared state: the hand-up button reflects whether hand-up is
     * off, and hold-mic shows only while waiting.
     */
    fun updateViews() {
        view.setHandUpState(isHandUpDisabled())
        view.setHoldMicVisibility(RoomInteractStateSupplier.isWaiting())
    }

    /**
     * Portrait rebuilds the bar through refresh and landscape hides it; isBarVisible would reject
     * landscape in any case.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (!isCompere()) { // 非主讲人自己不需要更新
            return
        }

        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                refresh()
            }
            Configuration.ORIENTATION_LANDSCAPE -> setBarVisible(false)
            Configuration.ORIENTATION_UNDEFINED -> { // do nothing
            }
        }
    }

    /**
     * Runs on the main thread; -1 resets the interaction state, 101 hands off to the callback, and
     * other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RoomAction) {
        when (flag.action) {
            -1 -> resetInteractState()
            101 -> callback?.onInteractEnded()
        }
    }

    /**
     * Only a compere reacts, and only to states 10, 11 and 12, each triggering a full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: TeacherInterActState) {
        when {
            !isCompere() -> return
            else -> {
                when (flag.state) {
                    10,
                    11,
                    12 -> refresh()
                }
            }
        }
    }

    /**
     * Pairs with the registration in init; without it EventBus keeps this presenter reachable and
     * still delivering events.
     */
    fun unregister() = EventBusUtils.unregister(this)
}
