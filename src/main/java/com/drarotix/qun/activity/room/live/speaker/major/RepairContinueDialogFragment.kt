/*
 * Shows a full-screen dialog that the back key cannot close while a room reset finishes. A living
 * lesson polls the interact state once per second until it turns active or a retry limit is
 * passed; otherwise success follows after one second. Success shows a toast and dismisses the
 * dialog. Failure shows a panel with a course-chat link and a button that finishes the activity.
 * resetState and retryCount let late delayed callbacks see that the outcome is already decided.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.qun.archives.widget.setLinkText
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil
import com.drarotix.qun.activity.room.live.widget.ResetProgressLayout
import com.drarotix.qun.activity.room.repair.RepairUtils
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.utils.ToastUtil

class RepairContinueDialogFragment : BaseDialogFragment() {

    private var progressLayout: ResetProgressLayout? = null
    private var failedLayout: LinearLayout? = null
    private var model: EnterClassModel? = null
    /**
     * A negative value means polling is stopped, because checkTimeout returns at once for any
     * value below zero.
     */
    private var retryCount = -1
    // 0: idle, 100: resetting, -1: failed
    private var resetState = 0
    /**
     * Each log line carries the companion object's hash and the current resetState.
     */
    fun log2sd(text: String) {
        RepairUtils.log(Companion.hashCode().toString() + " step=" + resetState + " " + text)
    }

    companion object {
        fun newInstance(model: EnterClassModel): RepairContinueDialogFragment {
            val fragment = RepairContinueDialogFragment()
            val args = Bundle()
            // The model travels in the arguments Bundle as a Parcelable and is read back in
            // onCreate.
            args.putParcelable("model", model)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = arguments?.getParcelable("model")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The key listener returns true for back, consuming it, and outside touches do not cancel,
        // so the user cannot leave the dialog mid-reset.
        dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(false)
            setOnKeyListener { _, keyCode, _ -> isBackKey(keyCode) }
        }
        return inflater.inflate(R.layout.dialog_fragment_repair_lesson, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressLayout = null
        failedLayout = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val lp = attributes
            // A full-size window with a transparent background lets the layout cover the whole
            // screen.
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = lp
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)
        // The state is set to resetting before continueReset, because onResetSuccess accepts a
        // result only in state 100.
        resetState = 100
        continueReset()
    }

    private fun initView(parent: View) {
        progressLayout = parent.findViewById(R.id.rpl_reset)
        failedLayout = parent.findViewById(R.id.reset_failed)
    }

    private fun continueReset() {
        progressLayout?.visibility = View.VISIBLE
        // Step 2 is shown while checking, and onResetSuccess moves it to step 3.
        progressLayout?.setProgressStep(2)
        log2sd("continueReset $model")
        // When RepairUtils reports that a permission is needed, the reset fails at once without
        // polling.
        if (checkRepairNeeded()) {
            showResetFailed()
            return
        }
        // A living lesson waits for the interact state; otherwise success is assumed after a fixed
        // one-second delay.
        if (model!!.isLiving()) {
            startCheckTimeout()
        } else {
            progressLayout?.postDelayed({ onResetSuccess() }, 1000)
        }
    }

    private fun checkRepairNeeded(): Boolean {
        return RepairUtils.needsPermission(activity as BaseActivity, model!!)
    }


    private fun isBackKey(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return false
    }

    private fun startCheckTimeout() {
        retryCount = 0
        checkTimeout()
    }

    private fun checkTimeout() {
        log2sd("checkTimeout $retryCount")
        if (retryCount < 0) {
            return
        }
        if (RoomInteractStateSupplier.isActiveState()) {
            onResetSuccess()
        } else if (retryCount++ > if (model!!.isTeacher) 20 else 10) {
            showResetFailed()
        } else {
            // Retries are posted on progressLayout, so once the view is destroyed and it is null,
            // no further check is scheduled.
            progressLayout?.postDelayed({ checkTimeout() }, 1000)
        }
    }


    private fun onResetSuccess() {
        // A result arriving after a failure or an earlier success, when the state is not 100, is
        // only logged.
        if (resetState != 100) {
            log2sd("onSuccess is old instance")
        } else {
            resetState = 0
            log2sd("onSuccess ")
            progressLayout?.setProgressStep(3)
            showSucceed()
        }
    }

    private fun showSucceed() {
        log2sd("showSucceed")
        progressLayout?.visibility = View.GONE
        failedLayout?.visibility = View.GONE
        // Setting the count to -1 makes any pending checkTimeout return without acting.
        resetRetryCount()
        ToastUtil.showToastById(R.string.repair_finish)
        resetState = 0
        dismiss()
    }

    private fun resetRetryCount() {
        retryCount = -1
    }

    private fun showResetFailed() {
        // Marking failure first makes a later onResetSuccess ignore its result.
        resetState = -1
        log2sd("showFailed")
        failedLayout?.findViewById<TextView>(R.id.tv_to_chat)?.let {
            // The failure text is applied as link text on the chat view, and tapping that view
            // opens the course card chat for this model.
            setLinkText(
                view = it,
                originText = requireContext().getString(R.string.room_reset_failed)
            )
        }

        failedLayout?.findViewById<TextView>(R.id.tv_to_chat)?.setOnClickListener {
            JumpPersonChatUtil.openCourseCardChat(activity as BaseActivity, model!!)
        }
        // consume clicks on the failed layout
        failedLayout?.setOnClickListener { view: View? -> }
        failedLayout?.findViewById<TextView>(R.id.tv_i_know)?.setOnClickListener {
            // The activity is finished only while the fragment is still attached to one.
            val activity: Activity? = activity
            if (activity != null) {
                activity.finish()
            }
        }
        showFailedView()
    }

    private fun showFailedView() {
        progressLayout?.visibility = View.GONE
        failedLayout?.visibility = View.VISIBLE
        failedLayout?.bringToFront()
        // Polling stops here too, so no pending check can override the failure panel.
        resetRetryCount()
    }
}
