/*
 * Drives the compere bar in a live interactive room. It reacts to room JSON messages, EventBus
 * events, orientation changes and the interact-state LiveData, and pushes text, visibility and
 * button state to the given IView. Compere status, hand-up and interact state are read from the
 * room suppliers on each use rather than stored here. The constructor also registers this object
 * on EventBus, so unregister() must be called later. refreshBar() is the shared path: visibility
 * first, then role-count text, then the hand-up and hold-mic buttons.
 */
package com.drarotix.qun.activity.room.live.widget

import android.content.res.Configuration
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.interact.datasource.SwitchHandupWorkFlow
import com.drarotix.qun.activity.live.interact.TeacherInterActState
import com.drarotix.qun.activity.live.interact.model.RoomAction
import com.drarotix.qun.activity.live.live.InteractWorkFlow
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.ActorListEventHandler
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.util.LimitUtils
import com.drarotix.qun.activity.room.live.widget.CompereStateBarContract.ICallback
import com.drarotix.qun.activity.room.live.widget.CompereStateBarContract.IPresenter
import com.drarotix.qun.activity.room.live.widget.CompereStateBarContract.IView
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class CompereBarPresenterImpl(
    private val activity: BaseActivity,
    private val model: EnterClassModel,
    private val iView: IView
) :
    IPresenter {
    private var callback: ICallback? = null
    /**
     * Dispatches on the message's "type" field; missing or unknown types do nothing, and the
     * method returns false in every case.
     */
    override fun handleJsonMessage(jsonObject: JSONObject): Boolean {
        val type = jsonObject.optString("type", "")
        when (type) {
            "host_interact" -> {
                handleHostInteract(jsonObject)
            }
            "pause_live" -> {
                // A pause only matters to the compere, who gets a full refresh with hold-mic
                // requested visible; the view still hides it unless the interact state is active.
                if (isCompere) {
                    refreshBar()
                    iView.setHoldMicVisibility(true)
                }
            }
            "set_compere" -> {
                // Reacts only when the message names the current user; the callback runs before
                // the status fetch and the bar refresh.
                if (isTargetSelf(jsonObject)) {
                    callback?.onCompereChanged(true)
                    ActorListEventHandler.fetchStatus(activity)
                    refreshBar()
                    ToastUtil.show(R.string.have_set_compere)
                }
            }
            "cancel_compere" -> {
                if (isTargetSelf(jsonObject)) {
                    callback?.onCompereChanged(false)
                    ActorListEventHandler.refreshHandlerApplyList(activity)
                    ToastUtil.show(R.string.have_cancel_compere)
                }
            }
            "switch_handup" -> {
                // Unlike the other branches, this one applies to every user, not only the compere:
                // it stores the flag, then restyles the buttons from it.
                InteractNeRoomSupplier.setHandUp(SJ.optBoolean(jsonObject, "handup"))
                refreshState()
            }
        }
        return false
    }

    init {
        // The view gets this presenter first so that its button clicks reach requestMic and
        // toggleHandup; the observer below is bound to the activity's lifecycle.
        iView.setPresenter(this)
        RoomInteractStateSupplier.getStateLiveData().observe(activity) {
            if (isCompere) {
                iView.setHoldMicVisibility(RoomInteractStateSupplier.isActiveState())
            }
        }
        if (isCompere) {
            ToastUtil.show(R.string.have_set_compere)
        }
        EventBusUtils.register(this)
    }

    /**
     * Read on every access, so each check sees compere changes made after construction.
     */
    private val isCompere: Boolean
        get() = RoomCompereSupplier.isCompere

    private val isNotInInteractRoom: Boolean
        get() = !RoomInteractStateSupplier.isActiveState()

    private fun shouldShowCompereBar(): Boolean {
        // All four must hold: interact room type, current user is compere, screen not landscape,
        // and live started.
        return InteractNeRoomSupplier.isRoomTypeInteract() && isCompere && !ScreenSupplier.getScreenParam()
            .isLandscape && LiveStatusSupplier.isLiveStarted()
    }


    private fun isTargetSelf(json: JSONObject): Boolean {
        // Compares the long read by SJ.optLong with keys "suid" and "uid" against the logged-in
        // uid; a message for another user gives false.
        return SJ.optLong(json, "suid", "uid") == OnlineData.getUid()
    }

    private fun handleHostInteract(json: JSONObject) {
        // Only interact_type 3 aimed at the current user moves the room into the active state; any
        // other type or target is ignored.
        if (json.optInt("interact_type") == 3 && isTargetSelf(json)) {
            RoomInteractStateSupplier.enterActive()
            refreshState()
        }
    }

    override fun requestMic() {
        if (model.isDisableInteract()) {
            return
        }
        // With no free slot, the user only sees the limit toast and no workflow starts; disabled
        // interaction above returns without even that.
        if (!with(LimitUtils) { EnterClassBean(model).hasFreeSlotForBean() }) {
            ToastUtil.show(R.string.hint_connect_mic_limit)
        } else {
            // Spinner shown and hold-mic hidden while the request runs; each listener callback
            // below replaces this state.
            iView.setLoadingState(true, canHoldMic = true, showHoldMic = false)
            InteractWorkFlow(false, activity, model, 6, object : OnWorkflowListener() {
                override fun onFailedInUiThread(json: JSONObject?, errorCode: Int, msg: String?) {
                    RoomInteractStateSupplier.resetState()
                    iView.setLoadingState(false, canHoldMic = false, showHoldMic = true)
                    ActorListEventHandler.fetchStatus(activity)
                }

                override fun onSuccessInUiThread(json: JSONObject) {
                    // Success leaves the state pending, not active; a later host_interact message
                    // for this user moves it to active.
                    RoomInteractStateSupplier.setStatePending()
                    iView.setLoadingState(false, canHoldMic = false, showHoldMic = false)
                    EventBusUtils.post(RoomAction(0))
                    callback?.onInteractStarted()
                }

            }).execute()
        }
    }

    override fun updateVisibility(showRight: Boolean) {
        // false hides the bar whatever the room state; true leaves the decision to
        // shouldShowCompereBar.
        iView.setVisibility(showRight && shouldShowCompereBar())
    }

    override fun toggleHandup() {
        // Only the success callback is overridden; it rebuilds the bar from the current supplier
        // state.
        SwitchHandupWorkFlow("", activity, model, object : OnWorkflowListener() {
            override fun onSuccessInUiThread(json: JSONObject) {
                refreshBar()
            }
        }).execute()
    }

    override fun refreshBar() {
        updateVisibility(true)
        // Counts are taken from a copy of the current student page's users.
        val list = ArrayList(InteractApplySupplier.getStudentPage().liveUsers)
        updateRoleText(list)
        refreshState()
    }

    fun refreshState() {
        // The button follows the hand-up flag and offers "allow hand" while hand-up is off.
        iView.setHandupStyle(handUp = !InteractNeRoomSupplier.isHandUp())
        iView.setHoldMicVisibility(RoomInteractStateSupplier.isActiveState())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Non-compere users ignore rotation; landscape hides the bar, portrait rebuilds it, and
        // other orientations leave it unchanged.
        if (!isCompere) {
            return
        }
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                updateVisibility(false)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                refreshBar()
            }
            else -> {
            }
        }
    }

    private fun updateRoleText(list: ArrayList<LiveUserBean>) {
        if (!isCompere) {
            return
        }
        val text: String = buildRoleCountText(list)
        iView.setText(text)
    }

    /**
     * Example: with hand-up enabled, two speakers and one hoster give the pair (2, 1), and the
     * format receives 1 then 2, hoster count first; zero of both gives the no-role text, and
     * disabled hand-up gives the forbid text without counting.
     */
    private fun buildRoleCountText(list: ArrayList<LiveUserBean>): String {
        val text: String
        if (!model.enableHandUp()) {
            text = activity.getString(R.string.host_bar_forbid_role_count)
        } else {
            val roleCount = getRoleCount(list)
            text = if (roleCount.first == 0 && roleCount.second == 0) {
                activity.getString(R.string.host_bar_no_role_count)
            } else {
                val roleText = activity.getString(R.string.host_bar_role_count)
                String.format(roleText, roleCount.second, roleCount.first)
            }
        }
        return text
    }

    private fun getRoleCount(
        list: ArrayList<LiveUserBean>
    ): Pair<Int, Int> {
        var speaker = 0
        var hoster = 0
        for (bean in list) {
            // Speaker is tested before hoster, so a user matching both counts once as a speaker;
            // users matching neither are not counted.
            if (bean.role.isSpeaker()) {
                speaker++
            } else if (bean.role.isHoster()) {
                hoster++
            } else {
                bean.role.isAudience()
            }
        }
        return Pair(speaker, hoster)
    }

    /**
     * Delivered on the main thread; non-compere users and all other flags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: TeacherInterActState) {
        if (!isCompere) {
            return
        }
        when (flag) {
            TeacherInterActState.SHOWHANDUPBAR, TeacherInterActState.HIDEHANDUPBAR, TeacherInterActState.FRESHHOSTDATA -> refreshBar()
            else -> {
            }
        }
    }

    fun setCallback(callback: ICallback) {
        this.callback = callback
    }

    /**
     * Undoes the EventBus registration made in init; until it is called, this presenter keeps
     * receiving events.
     */
    fun unregister() {
        EventBusUtils.unregister(this)
    }

}
