/*
 * Keeps one tagged fragment per activity that holds at most one pending room switch. A request
 * comes in through enterIfPresent. It is dropped on a too-fast tap or while another switch is
 * held. Otherwise it runs at once, or it is held while a leave or back dialog is shown; that
 * happens when interaction is active and the live has started. finishIfPresent later uses the held
 * params to open the new room through JumpRoomWorkflow, or it finishes the activity when none are
 * held. EventBus events, registered from onCreate to onDestroy, finish the activity on a JumpFlag
 * or clear the held params on a finish-dialog flag of type 1.
 */
package com.drarotix.qun.activity.room.outline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.interact.view.StateBarPresenterImpl
import com.drarotix.qun.activity.room.live.utils.PauseLeaveUtils
import com.drarotix.qun.activity.room.model.JumpFlag
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.utils.JumpRoomWorkflow
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangeRoomFragment : BaseFragment() {

    /**
     * The single room switch waiting to be performed. While non-null it makes tryStoreParams
     * reject new requests, until conformFinish or a type 1 finish-dialog event clears it.
     */
    private var pendingParams: LessonParams? = null

    companion object {
        private const val tag = "change_room"

        /**
         * Adds a fragment only when none is found under the tag, so repeated calls leave one
         * instance per activity.
         */
        fun addToActivity(activity: FragmentActivity) {
            var fragment: ChangeRoomFragment? = findFragment(activity)
            if (fragment == null) {
                fragment = createFragment()
                activity.supportFragmentManager.beginTransaction().apply {
                    add(fragment, tag)
                    show(fragment)
                    commit()
                }
            }
        }

        private fun findFragment(activity: FragmentActivity): ChangeRoomFragment? {
            return activity.supportFragmentManager.findFragmentByTag(tag) as? ChangeRoomFragment
        }

        private fun createFragment(): ChangeRoomFragment {
            return ChangeRoomFragment()
        }

        /**
         * Returns false without acting when no fragment is attached under the tag. True means the
         * request was handed on, even if tryStoreParams then rejects it.
         */
        fun enterIfPresent(activity: BaseActivity, lessonParams: LessonParams): Boolean {
            val fragment = findFragment(activity)
            if (fragment != null) {
                fragment.enterRoom(activity, lessonParams)
                return true
            }
            return false
        }

        /**
         * With the fragment present, finishing becomes a switch to any held room; without it the
         * activity just finishes.
         */
        fun finishIfPresent(activity: BaseActivity) {
            val fragment = findFragment(activity)
            if (fragment != null) {
                fragment.conformFinish(activity)
            } else {
                activity.finish()
            }
        }
    }

    private fun conformFinish(activity: BaseActivity) {
        log2sd("onConformFinish params=$pendingParams")
        // Held params go to JumpRoomWorkflow instead of finishing the activity; with none held the
        // activity finishes.
        pendingParams?.let { params ->
            JumpRoomWorkflow(activity, params).loadChapterDetail()
        } ?: activity.finish()
        // Cleared on both paths so the next enter request is accepted.
        pendingParams = null
    }

    private fun enterRoom(activity: BaseActivity, lessonParams: LessonParams?) {
        if (tryStoreParams(lessonParams)) {
            checkLiveState(activity)
        }
    }

    private fun checkLiveState(activity: BaseActivity) {
        // Without a live model nothing happens, and the params are cleared so later requests are
        // accepted.
        val model = activity.getLiveModel() ?: run {
            // Releases the held request so it does not block later ones.
            pendingParams = null
            return
        }
        // A leave or back dialog is shown only while interaction is active and the live has
        // started. The params stay held here so a later finishIfPresent can use them; in any other
        // state the switch happens at once.
        if (RoomInteractStateSupplier.isActiveState() && LiveStatusSupplier.isLiveStarted()) {
            if (model.isTeacher) {
                PauseLeaveUtils.showLeaveDialog(activity)
            } else {
                StateBarPresenterImpl.showBackDialog(activity, model)
            }
        } else {
            conformFinish(activity)
        }
    }

    private fun tryStoreParams(lessonParams: LessonParams?): Boolean {
        // Rejection order: a too-fast tap is ignored silently, a second request while one is held
        // gets a toast, and only then are the params stored.
        if (BaseActivityUtils.isTooFastTap()) return false
        if (pendingParams != null) {
            ToastUtil.show(R.string.course_wait_unreg, 0)
            return false
        }
        log2sd("onClickEnter $lessonParams")
        pendingParams = lessonParams
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtils.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_room, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * Any JumpFlag finishes the host activity, whatever params are held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: JumpFlag) {
        log2sd(" onEvent $flag ")
        activity?.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: FinishAlertDialog.FinishDialogFlag) {
        log2sd(" onEvent $flag ")
        // Only type 1 clears the held params, so a new request can be accepted; other types leave
        // them in place.
        if (flag.type == 1) {
            pendingParams = null
        }
    }

}
