/*
 * Holds one pending scheme command across an activity exit. recordCommand stores the command and
 * backs out of the current activity, and a later tryExecuteCommand hands it to SchemeStart with
 * the given activity and clears it. The object listens on EventBus for a finish-dialog flag that
 * drops the pending command, and for a JumpFlag that finishes the activity last used to run a
 * command.
 */
package com.drarotix.qun.activity.live

import android.app.Activity
import android.widget.Toast
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.activity.room.model.JumpFlag
import com.drarotix.qun.protocol.SchemeStart
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object ChapterSwitcher {
    private var schemeStartRef: SoftReference<SchemeStart>? = null
    private var command = ""
    private var activityRef: WeakReference<BaseActivity>? = null

    init {
        // Registration happens on first use of the object, so the event handlers receive nothing
        // before then.
        EventBusUtils.register(this)
    }

    fun tryExecuteCommand(activity: BaseActivity): Boolean {
        FinishAlertDialog.log(" ChapterSwitcher onPrepareFinish command = $command")

        if (Macro.isNotEmpty(command)) {
            // The weak reference lets the activity be collected while a later JumpFlag can still
            // finish it.
            activityRef = WeakReference(activity)
            schemeStartRef = SoftReference(SchemeStart(activity))
            schemeStartRef!!.get()!!.handleScheme(command)
            // Cleared right after handling so the same command is handled once.
            command = ""

            return true
        }
        return false
    }

    fun recordCommand(command: String, activity: Activity) {
        if (BaseActivityUtils.isTooFastTap()) {
            return
        }

        // A command is already waiting to be executed
        if (Macro.isNotEmpty(this.command)) {
            ToastUtil.showToast(R.string.course_wait_unreg, Toast.LENGTH_SHORT)
            return
        }

        FinishAlertDialog.log(" ChapterSwitcher recordCommand command = $command")
        // Only one command can wait at a time, and it is not run here; it waits until some
        // activity calls tryExecuteCommand.
        this.command = command
        activity.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: FinishAlertDialog.FinishDialogFlag) {
        FinishAlertDialog.log(" ChapterSwitcher onEvent FinishDialogFlag ${flag.type}")
        // Type 1 discards the pending command; other types leave it in place.
        if (flag.type == 1) {
            command = ""
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: JumpFlag) {
        FinishAlertDialog.log(" ChapterSwitcher onEvent $flag ")

        // Does nothing if no command has run yet or the activity has already been collected.
        activityRef?.get()?.finish()
    }
}
