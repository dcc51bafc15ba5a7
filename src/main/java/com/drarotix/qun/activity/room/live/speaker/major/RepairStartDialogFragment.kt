/*
 * Repairs a live lesson by leaving the class on the server and entering it again, then hands the
 * new lesson model to the host activity, inside a full-screen dialog that the user cannot dismiss.
 * Progress is tracked in step. It is moved forward by startProgress, by the leave and re-enter
 * request listeners, and by a one-second polling runnable that also acts as the timeout guard. In
 * the active interaction state, the dialog first posts a room action and waits for the interaction
 * state to read -1 before calling leave_class; otherwise it calls leave_class at once. Either
 * leave outcome leads to re-entry. A timeout or a re-entry failure shows the failure layer and
 * sets step to -1, which stops all later steps.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.qun.archives.widget.setViewText
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.live.widget.ResetProgressLayout
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.repair.RepairUtils
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.eventbus.EventBusUtils

import kotlin.properties.Delegates

import org.json.JSONObject

@StabilityInferred(parameters = 0)
class RepairStartDialogFragment : BaseDialogFragment() {
    /**
     * Both view fields are set in initView and cleared in onDestroyView, so every use goes through
     * ?. and does nothing once the view is gone.
     */
    private var failedLayout: LinearLayout? = null
    private var progressLayout: ResetProgressLayout? = null
    /**
     * Loaded by dataId in onCreate and replaced by the model parsed from the re-entry response;
     * most steps dereference it with !!, so a model must be stored for dataId before the dialog is
     * shown.
     */
    private var enterClassModel: EnterClassModel? = null
    private var dataId: Int = 0
    /**
     * Delegates.notNull throws if this is read before onCreate assigns it; true makes the
     * re-entered model's liveStatus 1.
     */
    private var isLiving: Boolean by Delegates.notNull()

    /**
     * 步骤
     * -1  停止
     * 10  发请求-结课
     * 11  发请求-停止Ne
     * 12  Ne已结束
     * 20  重进
     * 30  重进成功
     */
    private var step: Int = 0
    /**
     * Counts polling ticks since the last startTimeoutCheck; going over the limit in checkTimeout
     * or isTimeout ends in the failure layer.
     */
    private var checkCount: Int = -1 // 计数为-1时，停止check

    companion object {
        /**
         * Limit in one-second ticks; checkTimeout doubles it for teachers, while isTimeout uses it
         * unchanged.
         */
        private const val MAX_CHECK_COUNT = 10

        /**
         * The values travel in the arguments bundle, so they are restored if the fragment is
         * recreated.
         */
        private fun createFragment(dataId: Int, isLiving: Boolean) =
            RepairStartDialogFragment().apply {
                val bundle = Bundle()
                bundle.putInt("dataId", dataId)
                bundle.putBoolean("isLiving", isLiving)
                arguments = bundle
            }

        /**
         * Creates a new instance on every call under the tag repair_start; it does not look for
         * one already showing.
         */
        fun show(activity: BaseActivity, dataId: Int, isLiving: Boolean) {
            val ft = activity.supportFragmentManager
            val instance = createFragment(dataId, isLiving)
            instance.show(ft, "repair_start")
        }
    }

    /**
     * Returns true for the back key on both down and up events, which consumes it so back cannot
     * close the dialog; other keys pass through.
     */
    private fun isBackKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataId = arguments?.getInt("dataId") ?: 0
        enterClassModel = RoomDataSupplier.getModel(dataId)
        isLiving = arguments?.getBoolean("isLiving") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The no-title feature has to be requested before the dialog's content view is set.
        dialog?.let {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            isBackKey(dialog, keyCode, event)
        }

        return inflater.inflate(
            R.layout.dialog_fragment_repair_lesson,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressLayout = null
        failedLayout = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            val wlp = window?.attributes
            wlp?.gravity = Gravity.BOTTOM
            wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp?.height = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = wlp
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // initView must run first because startProgress uses progressLayout and may show the
        // failure layer straight away.
        startProgress()
    }

    private fun initView(view: View) {
        progressLayout = view.findViewById(R.id.rpl_reset)
        failedLayout = view.findViewById(R.id.reset_failed)
    }

    private fun startProgress() {
        log2sd("progress")
        // A true needsPermission result goes straight to the failure layer without starting any
        // step.
        if (needsPermission()) {
            showFailedView()
            return
        }
        progressLayout?.apply {
            this.visibility = View.VISIBLE
            this.bringToFront()
            // Progress step 1 covers leaving; handleResetResponse moves it to 2 once re-entry
            // succeeds.
            this.setProgressStep(1)
        }
        // Active state: after RoomAction(10, "repair") is posted, no request is sent until
        // checkTimeout sees the interaction state value -1 while step is still 11.
        if (RoomInteractStateSupplier.isActiveState()) {
            step = 11
            NeLogReporter.enqueue(
                NeLogBean(
                    enterClassModel?.chapterId ?: -10011L,
                    "repair",
                    "progress",
                )
            )
            EventBusUtils.post(RoomAction(10, "repair"))

            startTimeoutCheck()
            log2sd("leave Ne")
        } else {
            // Not active, so there is nothing to wait for and leave_class is requested directly.
            step = 10
            leaveClass(enterClassModel!!)
        }
    }

    /**
     * Keeping a single instance lets startTimeoutCheck cancel a pending tick with removeCallbacks,
     * so only one polling chain runs at a time.
     */
    private val checkRunnable = Runnable { checkTimeout() }

    private fun startTimeoutCheck() {
        progressLayout?.removeCallbacks(checkRunnable)
        // The tick budget restarts for each phase: waiting for the state, leaving, and
        // re-entering.
        checkCount = 0
        checkTimeout()
    }

    private fun checkTimeout() {
        log2sd("checkTimeout $checkCount")
        // resetTimeout and showFailedView set the count to -1, which ends the chain at its next
        // tick even though the posted runnable is not removed.
        if (checkCount < 0) {
            return
        }
        val isEnd = RoomInteractStateSupplier.getStateLiveData().value == -1
        if (isEnd && step == 11) {
            leaveIfReady()
            return
        }
        // The post-increment compares the old value. For a student the limit is 10: ticks with
        // counts 0 to 10 reschedule, and the twelfth tick, at count 11, fails about 11 seconds
        // after the first immediate tick. For a teacher the limit is 20, which gives about 21
        // seconds.
        if (checkCount++ > (if (enterClassModel!!.isTeacher) 2 else 1) * MAX_CHECK_COUNT) {
            showFailedView()
        } else {
            progressLayout?.postDelayed(checkRunnable, 1000L)
        }
    }

    private fun leaveIfReady() {
        log2sd("iLeave step=$step")
        // 监听到NE结束且已经在11时
        if (step != 11) {
            return
        }
        // The guard and this step change make the leave run once per step-11 phase; leaveClass
        // then sets step 10, so checkTimeout no longer matches step 11.
        step = 12
        leaveClass(enterClassModel!!)
        startTimeoutCheck()
    }

    private fun needsPermission(): Boolean {
        // The host activity must be a BaseActivity, or the cast throws.
        val activity = activity as BaseActivity
        return RepairUtils.needsPermission(activity, enterClassModel!!)
    }

    private fun isStepIdle(): Boolean {
        return step == -1
    }

    /**
     * Uses the unscaled limit, so reenterClass fails after more than 10 ticks of the leave phase
     * for teachers as well.
     */
    private fun isTimeout(): Boolean {
        return checkCount > MAX_CHECK_COUNT
    }

    private fun leaveClass(enterClassModel: EnterClassModel) {
        // Sets step 10 on every call, including from leaveIfReady, where it overwrites 12.
        step = 10
        val builder = ApiEnqueue.Builder("/v1/live/leave_class")
        builder.addLong("qid", enterClassModel.qunId)
        builder.addLong("course_id", enterClassModel.courseId)
        builder.addLong("chapter_id", enterClassModel.chapterId)
        builder.addString("token", enterClassModel.token)
        ApiWorkflow.request(
            this,
            builder,
            leaveListener,
            false,
            false,
            false
        )
        startTimeoutCheck()
        log2sd("leaveClass")
    }

    /**
     * Both outcomes of leave_class lead to reenterClass, so a failed leave still tries to
     * re-enter.
     */
    private val leaveListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            reenterClass()
        }

        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            reenterClass()
        }
    }

    private val reenterListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // Idle means the failure layer is already up, for example after a timeout, so a late
            // success is ignored.
            if (!isStepIdle()) {
                step = 30
                handleResetResponse(json)
            }
        }

        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            showFailedView()
        }
    }

    private fun reenterClass() {
        if (isStepIdle()) {
            return
        }
        // The count still holds the leave phase's ticks here, because it is reset only after this
        // check.
        if (isTimeout()) {
            showFailedView()
            return
        }
        step = 20
        val enterRequest = EnterClassUtil.buildEnterRequest(
            LessonParams(
                enterClassModel!!.courseId,
                enterClassModel!!.chapterId,
                enterClassModel!!.qunId
            )
        )
        ApiWorkflow.request(this, enterRequest, reenterListener, false)
        startTimeoutCheck()
        log2sd("reenterClass")
    }

    private fun handleResetResponse(json: JSONObject) {
        // A response without a live_class object is treated as a failure.
        val jLessonInfo = json.optJSONObject("live_class")
        if (jLessonInfo != null) {
            enterClassModel = EnterClassModel(jLessonInfo).also {
                if (isLiving) {
                    it.liveStatus = 1
                }
            }
            // The new model is stored under maxActiveId(), not under dataId.
            RoomDataSupplier.putModel(EnterClassSupplierUtils.maxActiveId(), enterClassModel!!)
            progressLayout?.setProgressStep(2)
            // Stops polling so that a later tick cannot turn this success into a failure; step
            // stays at 30.
            resetTimeout()
            log2sd("reset")
            // The host is notified only if it implements ICallback; otherwise the model is only
            // stored.
            if (activity is ICallback) {
                (activity as ICallback).onModelReady(enterClassModel!!)
            }
        } else {
            showFailedView()
        }
    }

    // 清除计时
    private fun resetTimeout() {
        checkCount = -1
    }

    interface ICallback {
        fun onModelReady(model: EnterClassModel)
    }

    // 显示失败提示层
    private fun showFailedView() {
        // Step -1 makes reenterClass and any late re-entry success do nothing.
        step = -1
        log2sd("showFailed")
        failedLayout?.apply {
            findViewById<TextView>(R.id.tv_to_chat)?.apply {
                val string = this@RepairStartDialogFragment.requireContext().getString(R.string.room_reset_failed)
                this.setViewText(string)
            }
        }
        failedLayout?.findViewById<TextView>(R.id.tv_to_chat)?.setOnClickListener {
            val courseCardActivity = activity as BaseActivity
            JumpPersonChatUtil.openCourseCardChat(courseCardActivity, enterClassModel!!)
        }

        // The empty listener makes the layer consume taps, so the views behind it do not receive
        // them.
        failedLayout?.setOnClickListener {
            // 禁止点击
        }
        // Finishing the host activity also removes this dialog.
        failedLayout?.findViewById<TextView>(R.id.tv_i_know)?.setOnClickListener {
            activity?.finish()
        }
        showFailedLayout()
    }

    private fun showFailedLayout() {
        progressLayout?.visibility = View.GONE
        failedLayout?.visibility = View.VISIBLE
        failedLayout?.bringToFront()
        resetTimeout()
    }

    fun log2sd(text: String) {
        // Each entry carries the companion object's hash, which is the same for every instance,
        // and the current step.
        RepairUtils.log("${Companion.hashCode()} step=$step $text")
    }
}
