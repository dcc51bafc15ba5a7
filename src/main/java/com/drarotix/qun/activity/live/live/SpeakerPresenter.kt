/*
 * Runs the speaker side of a live room: it finds the host state bar in the activity layout, posts
 * TeacherInterActState events at startup based on live and interact settings, and handles JSON
 * room messages by updating model.live_status, the room type, the host bar and the students
 * fragment before passing each message to the base presenter. Host bar visibility always goes
 * through setHostBarVisibility, which forces GONE in landscape or when there are no users. The
 * lateinit control is set only in initChatPractiseBarControl, so onMessage and getStudentsFragment
 * need that call first. onEvent gets bus events only once registered, which the shown code does in
 * onPause.
 */
package com.drarotix.qun.activity.live.live

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView

import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.control.FragmentPagerControl
import com.drarotix.qun.activity.live.detail.widget.LiveFinishedDialog
import com.drarotix.qun.activity.room.interact.view.HostStateBar
import com.drarotix.qun.activity.live.interact.InviteType
import com.drarotix.qun.activity.live.interact.LiveStudentsFragment
import com.drarotix.qun.activity.live.interact.TeacherInterActState
import com.drarotix.qun.activity.live.interact.model.UserListBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.LiveStateUtil
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class SpeakerPresenter(activity: BaseActivity, model: EnterClassModel)
    : LiveRolePresenter(activity, model), LiveStudentsFragment.IViewOther {
    /**
     * Looked up by R.id.host_bar in init and cast to HostStateBar, so the layout must contain that
     * view with that type.
     */
    private val hostBar: HostStateBar
    private lateinit var control: FragmentPagerControl

    override fun initChatPractiseBarControl(listener: View.OnClickListener): FragmentPagerControl {
        // Keeps the returned control so getStudentsFragment can later reach its pages; clicks are
        // forwarded unchanged to the given listener.
        control = super.initChatPractiseBarControl(View.OnClickListener { v -> listener.onClick(v) })
        return control
    }


    /**
     * Sets video_model (1 for double video, 0 otherwise) before the model reaches the host bar, so
     * the bar sees the final mode.
     */
    init {
        hostBar = activity.findViewById<View>(R.id.host_bar) as HostStateBar
        model.setVideo_model(if (LearnMethod.isDoubleVideo(model)) 1 else 0)
        hostBar.setModel(model)
    }


    /**
     * Sends a state only while living. Hand-up outranks interact mode: with both on,
     * OPEN_HANDUP_AND_SWITCH is posted, and SHOWSTATE still follows after 500 ms.
     */
    override fun initData() {
        if (LiveStateUtil.isLiving(model)) {
            var type = TeacherInterActState.SHOWSWITCH

            if (model.isInteractMode) {
                type = TeacherInterActState.SHOW_AND_OPEN_SWITCH
                hostBar.postDelayed({ EventBusUtils.post(TeacherInterActState.SHOWSTATE) }, 500)
            }
            if (model.enableHandUp()) {
                type = TeacherInterActState.OPEN_HANDUP_AND_SWITCH
                // Sticky, so a subscriber that registers later still gets the request to show the
                // bar.
                EventBusUtils.postSticky(TeacherInterActState.SHOWHANDUPBAR)
            }
            EventBusUtils.post(type)
        }

        (activity as ILiveRoomView).setHandoutHidden(LearnMethod.notHandout(model))
    }

    override fun onPause() {
        super.onPause()
        // Both the portrait and landscape pause prompts get the same text.
        pausePromptView.text = activity.getString(R.string.live_room_pc_pause)
        (activity.findViewById<View>(R.id.tv_pause_prompt_hor) as TextView).text = activity.getString(R.string.live_room_pc_pause)
        if (LearnMethod.isAudioLive(model)) {
            (activity as LiveActivity).playControl.showAudioPaused()
        } else {
            (activity as LiveActivity).playControl.showVideoPaused()
        }
        EventBusUtils.register(this)
    }

    override fun showFinishedDialog() {
        val live = LiveFinishedDialog(activity)
        live.setOnDismissListener {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
        // A day count of zero or less hides the day counter in the dialog.
        if (model.day <= 0) {
            live.hideDayCount()
        }
        live.show()
    }

    override fun onBackPressed(): Boolean {
        if (hostBar.isInteracting()) {
            // Status 4 is the value set on pause_live. Here the interaction is stopped and the
            // activity closes 500 ms later; otherwise the interaction panel is only hidden.
            if (LearnMethod.isDoubleVideo(model) && model.live_status == 4) {
                hostBar.stopInteract()
                hostBar.postDelayed({ activity.finish() }, 500)
            } else {
                hostBar.hideInteract()
            }
            return true
        } else if (model.isInLesson && model.learnMethod == 5) {
            FinishAlertDialog.Builder(activity)
                    .setMessage(R.string.prompt_speaker_leave_lesson)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.str_ok, DialogInterface.OnClickListener { di, _ ->
                        di.dismiss()
                        hostBar.stopInteract()
                        hostBar.leaveLesson()
                    }).create().show()
            return true
        }
        return super.onBackPressed()
    }

    override fun onRefresh() {
        refreshHostBar()
    }

    fun getHostBar(): HostStateBar {
        return hostBar
    }

    /**
     * Runs on the main thread because every branch changes views. A null state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(state: TeacherInterActState?) {
        if (state != null) {
            when (state) {
                TeacherInterActState.SHOWHANDUPBAR -> {
                    setHostBarVisibility(View.VISIBLE)
                    refreshHostBar()
                }
                TeacherInterActState.HIDEHANDUPBAR -> {
                    setHostBarVisibility(View.GONE)
                    // The fragment may be absent, so hand-ups are cleared only when it exists.
                    getStudentsFragment()?.clearHandUp()
                }
                TeacherInterActState.FRESHHOSTDATA -> refreshHostBar()
            }
        }

    }


    /**
     * Every message still reaches super.onMessage, so the base presenter sees the types handled
     * here too.
     */
    override fun onMessage(jsonObject: JSONObject): Boolean {
        when (jsonObject.optString("type", "")) {
            "host_interact" -> handleHostInteract(jsonObject)
            "start_live" -> {
                model.live_status = 1
                getStudentsFragment()?.refreshLiveState()
                // Throws if control was never initialized.
                control.setOpenState(OpenViewState.OPEN)
            }
            "pause_live" -> {
                model.live_status = 4
                getStudentsFragment()?.refreshLiveState()
            }
            "end_live" -> showFinishedDialog()
            "switch_room" -> {
                // Skipped when room is null, but the fragment is still refreshed.
                model.room?.setType(jsonObject.optInt("mode"))
                getStudentsFragment()?.refreshLiveState()
            }
        }

        return super.onMessage(jsonObject)
    }

    override fun onInviteReceived(l: Long) {
        super.onInviteReceived(l)
        hostBar.setInviteReceived(l)
    }


    override fun isSpeaker(): Boolean {
        return true
    }

    fun createStudentsFragment(): LiveStudentsFragment {
        val fragment = LiveStudentsFragment.newInstance()
        fragment.setViewOther(this)
        return fragment
    }

    /**
     * The requested visibility applies only in portrait with a non-empty user list. For example, a
     * VISIBLE request in landscape still gives GONE.
     */
    fun setHostBarVisibility(i: Int) {

        if (!model.screenParam.isLandscape && Macro.isNotEmpty(model.liveStudentPageEntity.allUser)) {
            hostBar.visibility = i
        } else {
            hostBar.visibility = View.GONE
        }
    }


    // region handleHostInteract
    private fun handleHostInteract(jsonObject: JSONObject) {
        // Types 4 and 5 update the shown interactor, 5 also marks the user by suid. Type 3 resets
        // the invite flags and refreshes the invite list. Other types are ignored.
        val interactType = jsonObject.optInt("interact_type")
        if (interactType == 4 || interactType == 5) {
            val suid = jsonObject.optString("suid")
            val userObj = jsonObject.optJSONObject("user")
            val data = UserListBean(userObj)
            data.interactType = InviteType(suid, interactType)
            if (interactType == 5) {
                model.liveStudentPageEntity.updateUser(suid)
            }
            hostBar.updateInteractUser(data)
        } else if (interactType == 3) {
            val suid = jsonObject.optString("suid")
            val userObj = jsonObject.optJSONObject("user")
            val data = UserListBean(userObj)
            data.interactType = InviteType(suid, interactType)
            data.isTeacherInvite = false
            data.isConnect = false
            // Uses the bean's gid, not the message's suid as in the branch above.
            model.liveStudentPageEntity.updateUser(data.gid)
            hostBar.updateInteractUser(data)
            getStudentsFragment()?.refreshInviteList()
        }
    }
    // endregion

    // region getStudentsFragment

    private fun getStudentsFragment(): LiveStudentsFragment? {
        // Page index 3 is taken as the students page; a null result passes through as null.
        return control.getFragment(3) as LiveStudentsFragment?
    }
    // endregion

    // region refreshHostBar
    private fun refreshHostBar() {

        // The list is pushed to the bar even when the bar ends up hidden.
        if (T.isNotEmpty(model.liveStudentPageEntity.allUser)) {
            setHostBarVisibility(View.VISIBLE)
        } else {
            setHostBarVisibility(View.GONE)
        }

        val data = model.liveStudentPageEntity.allUser
        hostBar.setUserList(data)
    }

    override fun showHostBarIfHidden() {
        // isShown is also false when a parent view is hidden. In that case visibility is still set
        // through the landscape and empty-list check.
        if (!hostBar.isShown) {
            setHostBarVisibility(View.VISIBLE)
        }
    }

    // endregion

}
