/*
 * Resets a viewer's place in the room as a step machine: leave the class on the server, enter it
 * again, and publish the fresh model; then, in an instance created with the reset extra, wait for
 * onSuccess before hiding the overlays. onProgress starts the sequence, and onTeacherLeave
 * advances it when an interactive session must be left first. The two network listeners chain the
 * leave request into re-entry. One timeout counter, advanced by a tick posted each second on the
 * progress layout, runs through each network step and switches to the failure screen when a step
 * runs too long. The step field makes late enter responses after a failure, and onSuccess calls
 * outside step 100, do nothing.
 */
package com.drarotix.qun.activity.room.live

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.isOrderAudio
import com.drarotix.qun.activity.qun.archives.widget.setTextSafe
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.live.model.LiveResetFlag
import com.drarotix.qun.activity.room.live.widget.ResetProgressLayout
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.repair.RepairUtils
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

class ViewerResetter(
    private val activity: BaseActivity,
    private var model: EnterClassModel,
    private val progressLayout: ResetProgressLayout,
    private val resultLayout: LinearLayout
) {
    // step: 10 leaving, 11/12 waiting for interact leave, 20 re-entering, 30 re-entered,
    // 100 continuing after restart, 0 done, -1 failed
    private var step = 0
    /**
     * A value of -1 means no timeout check is running. startTimeoutCheck sets it to 0, and each
     * checkTimeout pass adds one, so it roughly counts seconds since the current network step
     * began.
     */
    private var timeoutTicks = -1
    /**
     * An optional observer that is shown and hidden together with the overlays; every use checks
     * it for null first.
     */
    private var repairListener: OnRepairLayoutVisibilityListener? = null
    // One pending tick at a time: a new check replaces the tick of the previous one. Declared
    // before init, which may start a check.
    private val timeoutTick = Runnable { checkTimeoutDelayed(this) }

    init {
        // The lambda reads the model property at click time, so once handleEnterResponse replaces
        // it, the chat opens for the re-entered class.
        resultLayout.findViewById<View>(R.id.tv_to_chat).setOnClickListener { view: View ->
            JumpPersonChatUtil.openCourseCardChat(activity, model)
        }
        // An empty listener makes the result layout clickable, so touches on it are consumed
        // instead of reaching the views underneath.
        resultLayout.setOnClickListener { view: View? -> }
        // An activity started through putResetExtras is the second half of a reset: it skips
        // leaving and re-entering and only waits for the class to come back.
        if (isResetRequested(activity.intent)) {
            step = 100
            continueReset()
        }
    }

    /**
     * Reached once the leave request answers, whether it succeeded or not. The counter still runs
     * from leaveClass here, so a leave that took more than ten ticks ends in failure; otherwise
     * the counter restarts at zero for the enter request.
     */
    private fun reenterClass() {
        if (isTimedOut()) {
            showFailed()
            return
        }
        step = 20
        val lesson = LessonParams(model.courseId, model.chapterId, model.qunId)
        val builder = EnterClassUtil.requestEnterClass(lesson)
        ApiWorkflow.request(activity, builder, reenterListener, false)
        startTimeoutCheck()
        logStep("reenterClass")
    }

    /**
     * A response that arrives after showFailed has set step to -1 is dropped, so it cannot undo
     * the failure screen; a failed enter request shows that screen.
     */
    private val reenterListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            if (isStepFailed(this@ViewerResetter)) {
                return
            }
            step = 30
            handleReenterResponse(this@ViewerResetter, json)
        }

        override fun onFailedInUiThread(json: JSONObject, code: Int, errMsg: String) {
            showFailedFromListener(this@ViewerResetter)
        }
    }

    /**
     * A response without a live_class object counts as a failure. Otherwise the new model replaces
     * the current one, is stored under EnterClassSupplierUtils.maxActiveId(), and a LiveResetFlag
     * with that id is posted on the event bus; the counter then stops while the progress stays at
     * step 2.
     */
    private fun handleEnterResponse(json: JSONObject) {
        val classObj = json.optJSONObject("live_class")
        if (classObj != null) {
            model = EnterClassModel(classObj)
            val activeId = EnterClassSupplierUtils.maxActiveId()
            RoomDataSupplier.putModel(activeId, model)
            EventBusUtils.post(LiveResetFlag(activeId))
            progressLayout.setProgressStep(2)
            resetStep()
            logStep("reset")
        } else {
            showFailed()
        }
    }

    /**
     * Setting -1 stops the timeout check, because checkTimeout only counts and reposts while the
     * value is at least 0; onCheckFailed also ignores calls in this state.
     */
    private fun resetStep() {
        timeoutTicks = -1
    }

    /**
     * This is the terminal state: step -1 makes isStepCancelled true. The result note shows the
     * failure text, and tv_i_know closes the whole activity.
     */
    private fun showFailed() {
        step = -1
        logStep("showFailed")
        val notesView = resultLayout.findViewById<View>(R.id.tv_to_chat) as TextView
        val failedMsgStr = activity.getString(R.string.room_reset_failed)
        setTextSafe(notesView, failedMsgStr)
        resultLayout.findViewById<View>(R.id.tv_i_know).setOnClickListener { view: View? ->
            activity.finish()
        }
        showRepairLayout()
    }

    /**
     * bringToFront keeps the result layout above the room views. Resetting the counter here also
     * stops any running timeout check.
     */
    private fun showRepairLayout() {
        progressLayout.visibility = View.GONE
        resultLayout.visibility = View.VISIBLE
        resultLayout.bringToFront()
        if (repairListener != null) {
            repairListener!!.show()
        }
        resetStep()
    }

    /**
     * Hides both overlays and stops the counter; step becomes 0 only after the layouts change,
     * leaving the instance idle.
     */
    private fun showRepairSucceed() {
        logStep("showSucceed")
        progressLayout.visibility = View.GONE
        resultLayout.visibility = View.GONE
        if (repairListener != null) {
            repairListener!!.hide()
        }
        resetStep()
        ToastUtil.showToastById(R.string.repair_finish)
        step = 0
    }

    /**
     * The outcome of the leave request does not matter: success and failure both go on to re-enter
     * the class.
     */
    private val leaveListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            retryReenter(this@ViewerResetter)
        }

        override fun onFailedInUiThread(json: JSONObject, code: Int, errMsg: String) {
            retryReenter(this@ViewerResetter)
        }
    }

    /**
     * Restarts the count at zero and runs the first check immediately instead of a second later.
     */
    private fun startTimeoutCheck() {
        timeoutTicks = 0
        checkTimeout()
    }

    /**
     * For audio courses, a playing media player counts as success on any pass, even when the
     * counter is stopped. Counting only runs while the counter is non-negative and an overlay is
     * visible. The limit is 10 for viewers and 20 for teachers: a viewer's passes see values 0
     * through 10 and repost each time, then fail on the twelfth pass, about 11 seconds after
     * startTimeoutCheck; a teacher fails after about 21 seconds.
     */
    private fun checkTimeout() {
        logStep("checkTimeout $timeoutTicks")
        if (model.isOrderAudio()) {
            logStep("checkTimeout audio ... ")
            val mediaPlayer = AudioBackPresenter2.mediaPlayer
            if (mediaPlayer.isPlaying) {
                onSuccess()
                return
            }
        }
        if (timeoutTicks >= 0 && isRepairVisible()) {
            val max = if (model.isTeacher) 2 else 1
            if (timeoutTicks++ > max * 10) {
                showFailed()
            } else {
                progressLayout.removeCallbacks(timeoutTick)
                progressLayout.postDelayed(timeoutTick, 1000)
            }
        }
    }

    /**
     * Holds the intent extras that describe a reset, plus static helpers that let the listeners
     * and runnables above call private instance methods.
     */
    companion object {
        fun isShareScreen(intent: Intent): Boolean {
            return intent.getBooleanExtra("isShareScreen", false)
        }

        fun isResetRequested(intent: Intent): Boolean {
            return intent.getBooleanExtra("reset", false)
        }

        /**
         * Marks an intent so that a ViewerResetter built from it starts at step 100 through
         * continueReset.
         */
        fun putResetExtras(intent: Intent, isShareScreen: Boolean = false) {
            intent.putExtra("reset", true)
            intent.putExtra("isShareScreen", isShareScreen)
        }
        private fun isStepFailed(resetter: ViewerResetter) = resetter.isStepCancelled()
        private fun retryReenter(resetter: ViewerResetter) {
            resetter.reenterClass()
        }
        private fun checkTimeoutDelayed(resetter: ViewerResetter) {
            resetter.checkTimeout()
        }
        private fun handleReenterResponse(resetter: ViewerResetter, json: JSONObject) =
            resetter.handleEnterResponse(json)
        private fun showFailedFromListener(resetter: ViewerResetter) {
            resetter.showFailed()
        }
        private fun onSuccessDelayed(resetter: ViewerResetter) {
            resetter.onSuccess()
        }
    }

    /**
     * The progress resumes at step 2. Live and replay or record courses then wait under the
     * timeout check for onSuccess, or for the audio check; any other course calls onSuccess itself
     * after one second.
     */
    private fun continueReset() {
        progressLayout.visibility = View.VISIBLE
        progressLayout.setProgressStep(2)
        if (repairListener != null) {
            repairListener!!.show()
        }
        logStep("continueReset $model")
        if (isRepairing()) {
            showFailed()
        } else if (model.isLiving() || model.isReplayOrRecordCourse()) {
            startTimeoutCheck()
        } else {
            progressLayout.postDelayed({ onSuccessDelayed(this) }, 1000)
        }
    }

    /**
     * This is where the reset starts. When the interactive state is active, a RoomAction is posted
     * on the event bus and the timeout check runs while onTeacherLeave is awaited; otherwise the
     * leave request is sent at once.
     */
    fun onProgress() {
        logStep("progress")
        if (isRepairing()) {
            showFailed()
        } else {
            progressLayout.visibility = View.VISIBLE
            progressLayout.bringToFront()
            progressLayout.setProgressStep(1)
            if (repairListener != null) {
                repairListener!!.show()
            }
            if (RoomInteractStateSupplier.isActiveState()) {
                step = 11
                val roomAction = RoomAction(10, "resetter")
                EventBusUtils.post(roomAction)
                startTimeoutCheck()
                logStep("leave Ne")
            } else {
                step = 10
                leaveClass(model)
            }
        }
    }

    private fun onInteractLeaveStep() {
        onLeaveReported()
    }

    /**
     * Acts only at step 11, so repeated or unrelated calls do nothing. Both branches end in
     * leaveClass: teachers call it directly, and others pass through onLeaveReported, which sees
     * the step 12 set just before.
     */
    fun onTeacherLeave() {
        logStep("iLeave step=$step")
        if (step == 11) {
            step = 12
            if (model.isTeacher) {
                leaveClass(model)
            } else {
                onInteractLeaveStep()
            }
        }
    }

    private fun isStepCancelled(): Boolean {
        return step == -1
    }

    /**
     * Only an instance at step 100 reacts. Setting step to 0 first makes repeated calls, such as
     * the audio check on later passes, do nothing. The success screen appears only if an overlay
     * is still visible.
     */
    fun onSuccess() {
        if (step != 100) {
            logStep("onSuccess is old instance")
            return
        }
        step = 0
        logStep("onSuccess isRepairing=" + isRepairVisible())
        if (isRepairVisible()) {
            progressLayout.setProgressStep(3)
            showRepairSucceed()
        }
    }

    /**
     * When RepairUtils.needsPermission holds for this model, onProgress and continueReset go
     * straight to the failure screen.
     */
    private fun isRepairing(): Boolean {
        return RepairUtils.needsPermission(activity, model)
    }

    /**
     * Uses a fixed limit of 10 ticks and is read only in reenterClass.
     */
    private fun isTimedOut(): Boolean {
        return timeoutTicks > 10
    }

    /**
     * Sets step 10 itself because it is also reached from step 12. The request carries the given
     * model's class ids and token, its listener re-enters the class either way, and the counter
     * restarts at zero.
     */
    private fun leaveClass(model: EnterClassModel) {
        step = 10
        val builder = ApiEnqueue.Builder("/v1/live/leave_class")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        ApiWorkflow.request(
            activity,
            builder,
            leaveListener,
            false,
            false,
            false
        )
        startTimeoutCheck()
        logStep("leaveClass")
    }

    private fun onLeaveReported() {
        logStep("onLeaveReported step=$step")
        if (step == 12) {
            leaveClass(model)
        }
    }

    /**
     * Tags each log line with this instance's hashCode and current step, so entries from separate
     * resetters can be told apart.
     */
    fun logStep(text: String) {
        RepairUtils.log("${hashCode()} step=$step $text")
    }

    /**
     * Outside callers can force a failure, but only while the counter is non-negative; at -1, as
     * after success, failure or a finished enter, the call is ignored.
     */
    fun onCheckFailed() {
        if (timeoutTicks > -1) {
            showFailed()
        }
    }

    fun setRepairListener(listener: OnRepairLayoutVisibilityListener?) {
        repairListener = listener
    }

    /**
     * Besides answering callers, this also gates the timeout count and the success screen.
     */
    fun isRepairVisible(): Boolean {
        return progressLayout.visibility == View.VISIBLE || resultLayout.visibility == View.VISIBLE
    }
}
