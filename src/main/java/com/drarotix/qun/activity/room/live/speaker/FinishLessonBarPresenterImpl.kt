/*
 * Drives the speaker's finish-lesson bar. A main-looper handler re-reads the live status once a
 * second and shows or hides the registered views and the media controller's finish bar, depending
 * on orientation. Pause and resume send pause_live or start_live through one shared listener,
 * which writes the new status back to LiveStatusSupplier and refreshes the bar at once. Finishing
 * disables the finish button, sends end_live and offers a retry dialog on error. The refresh loop
 * follows the activity's pause and resume, and views must be added through addView before the
 * first refresh runs.
 */
package com.drarotix.qun.activity.room.live.speaker

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.datasource.SwitchHandupWorkFlow
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.live.utils.PauseLeaveUtils
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import kotlin.math.max

class FinishLessonBarPresenterImpl(
    private val activity: BaseActivity,
    modelId: Int,
    private val mLiveMediaController: LiveMediaController,
    private val callback: FinishClassBarContract.ICallback
) : FinishClassBarContract.IPresenter {
    /**
     * Every helper below applies to all views added here, but only the first view is shown or
     * hidden by refreshBarState.
     */
    private val viewList: MutableList<FinishClassBarContract.IView> = mutableListOf<FinishClassBarContract.IView>()
    private val tooFastUtil = TooFastUtil()
    /**
     * Set once in init from modelId. When it is null, the elapsed time stays 0 and the request
     * helpers send nothing.
     */
    private var enterClassModel: EnterClassModel?
    private val handler = object : Handler(Looper.getMainLooper()) {
        // Message 0 is the only message used. Each one refreshes the bar and posts the next one a
        // second later, so one pending message keeps the loop running.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                scheduleRefresh()
            }
        }
    }

    private val mEndListener =
        object : BaseOnApiModelListener<ApiResponse>() {
            // When end_live fails, the finish button is enabled again and a dialog offers a retry;
            // its neutral button calls finishClass again.
            override fun onErrorMessage(response: ApiResponse?, errorCode: Int, errorMessage: String?) {
                super.onErrorMessage(response, errorCode, errorMessage)
                setFinishEnable(true)
                val message = String.format(
                    activity.getString(R.string.format_stop_stream_fail),
                    errorMessage
                )
                MyAlertDialog.Builder(activity).setMessage(message)
                    .setNeutralButton(R.string.XNW_NewNoticeTemplateActivity_3) { dialog, _ ->
                        finishClass()
                        dialog.dismiss()
                    }
                    .setPositiveButton(R.string.str_cancel) { dialog, _ -> dialog.dismiss() }.create().show()
            }

            override fun onSuccess(response: ApiResponse) {
                // A successful end_live posts the end action only while an interaction is active;
                // otherwise nothing more happens here.
                if (RoomInteractStateSupplier.isActiveState()) {
                    EventBusUtils.post(RoomAction(10, "end_live"))
                }
            }
        }

    init {
        enterClassModel = RoomDataSupplier.getModel(modelId)
        try {
            // Activity.registerActivityLifecycleCallbacks exists only from API 29. On older
            // systems it throws NoSuchMethodError, and the catch starts the loop once with no
            // pause handling.
            activity.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityPaused(activity: Activity) {
                    // Pausing removes the pending refresh, which stops the loop until the next
                    // resume.
                    handler.removeMessages(0)
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {
                    // Removing before sending keeps a single refresh chain, even if resume arrives
                    // twice.
                    handler.removeMessages(0)
                    handler.sendEmptyMessage(0)
                }

                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
        } catch (e: NoSuchMethodError) {
            handler.sendEmptyMessage(0)
        }
    }

    private fun setFinishEnable(enable: Boolean) {
        for (view in viewList) {
            view.setFinishButtonEnable(enable)
        }
    }

    /**
     * 3种显示状态
     * 没开课/开课中/上课结束，需要根据课程状态刷新布局
     */
    private fun refreshBarState(landscape: Boolean) {
        var needVisible = false
        // Status 2 returns early and leaves visibility as it was. Any other value not listed,
        // including null, falls through with needVisible false and hides the bar.
        val status = LiveStatusSupplier.statusLiveData.value
        if (status == 4) {
            // 课程状态标记为已下课
            needVisible = true
            setFinishText()
            setOperableFinishType(false)
        } else if (status == 2) {
            // 课程状态标记为暂停上课，直接返回
            return
        } else if (status == 1) {
            // 课程状态为开课，需要显示下课条
            needVisible = true
            setStartText(elapsedSeconds)
            setOperableFinishType(true)
        }
        // In landscape the first view is always hidden and the controller's flag carries the
        // visibility. In portrait the controller's finish bar is hidden instead.
        if (landscape) {
            viewList[0].setVisibility(false)
            mLiveMediaController.finishLessonVisible = needVisible
        } else {
            viewList[0].setVisibility(needVisible)
            mLiveMediaController.finishLessonVisible = false
            mLiveMediaController.finishBar.setVisibility(false)
        }
    }

    private fun setFinishText() {
        for (view in viewList) {
            view.showLiveState()
        }
    }

    private fun setOperableFinishType(operable: Boolean) {
        for (view in viewList) {
            view.setPaused(operable)
        }
    }

    private val elapsedSeconds: Long
        private get() {
            // Example: a startTime of 10_000 and a current time of 75_500 give 65_500 / 1000 = 65
            // seconds. A current time before startTime is clamped to 0.
            if (enterClassModel != null && enterClassModel!!.startTime > 0) {
                val current = OnlineData.getCurrentTime()
                return max(0L, (current - enterClassModel!!.startTime) / 1000)
            }
            return 0
        }

    private fun setStartText(time: Long) {
        for (view in viewList) {
            view.setElapsedTime(time)
        }
    }

    private fun scheduleRefresh() {
        // Once the activity is finishing, there is no refresh and no next message, so the loop
        // ends by itself.
        if (activity.isFinishing) {
            return
        }
        refreshBarState(activity.isLandScape)
        handler.sendEmptyMessageDelayed(0, 1000)
    }

    /**
     * The value is in whole seconds, so at least 6 elapsed seconds are needed.
     */
    override fun isClassLongEnough(): Boolean = elapsedSeconds > 5

    override fun onOrientationChanged(landscape: Boolean) {
        refreshBarState(landscape)
    }

    override fun pauseClass() {
        // With more than one actor video, a dialog asks for confirmation before pausing; otherwise
        // the lesson pauses at once.
        if (ActorVideoDataSource.hasMoreThanOne()) {
            MyAlertDialog.Builder(activity).setMessage(R.string.pause_when_interact)
                .setNeutralButton(R.string.str_ok) { dialog, _ ->
                    pauseLesson()
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.str_cancel) { dialog, _ ->
                    dialog.dismiss()
                }.create().show()
        } else {
            pauseLesson()
        }
    }

    override fun finishClass() {
        // The button stays disabled until end_live fails; a successful response does not enable it
        // again.
        setFinishEnable(false)
        sendEndLiveRequest()
    }

    override fun resumeClass() {
        // Uses -10004 as the chapter id when there is no model.
        NeLogReporter.enqueue(
            NeLogBean(
                enterClassModel?.chapterId ?: -10004L,
                "click",
                "resume_lesson"
            )
        )
        NeLogReporter.reportPermissions(activity)
        // If live has already started, only start_live is sent. Otherwise the load dialog appears
        // and callback.onPauseClass runs first.
        if (LiveStatusSupplier.isLiveStarted()) {
            sendPauseOrStartRequest(false)
        } else {
            activity.showLoadDialog("", true)
            callback.onPauseClass()
            sendPauseOrStartRequest(false)
        }
    }

    private fun pauseLesson() {
        // Uses -10003 as the chapter id when there is no model. The load dialog and
        // callback.onFinishClass come before pause_live is queued.
        NeLogReporter.enqueue(
            NeLogBean(
                enterClassModel?.chapterId ?: -10003L,
                "click",
                "pause_lesson"
            )
        )
        NeLogReporter.reportPermissions(activity)
        activity.showLoadDialog("", true)
        callback.onFinishClass()
        sendPauseOrStartRequest(true)
    }

    private fun sendPauseOrStartRequest(isPauseRequest: Boolean) {
        // Throttled by tooFastUtil, which the listener resets on both success and error.
        if (tooFastUtil.isTooFast) {
            return
        }
        // The flag lives on the single shared listener, so the response handler reads whichever
        // request type was set last.
        mListener.isPauseRequest = isPauseRequest
        val url = if (mListener.isPauseRequest) "/v1/live/pause_live" else "/v1/live/start_live"
        val builder = ApiEnqueue.Builder(url)
        val model = enterClassModel
        if (null != model) {
            builder.addLong("qid", model.qunId)
            builder.addLong("course_id", model.courseId)
            builder.addLong("chapter_id", model.chapterId)
            builder.addString("token", model.token)
            ApiWorkflow.request(activity, builder, mListener)
        }
        // The hand-up workflow starts right after pause_live is queued, without waiting for the
        // response, and only when a model exists.
        if (mListener.isPauseRequest) {
            if (model != null) {
                SwitchHandupWorkFlow.startWithRoom(model)
            }
        }
    }

    private val mListener =
        object : BaseOnApiModelListener<ApiResponse>() {
            var isPauseRequest = true
            override fun onErrorMessage(response: ApiResponse?, errorCode: Int, errorMessage: String?) {
                super.onErrorMessage(response, errorCode, errorMessage)
                tooFastUtil.reset()
            }

            // Writes the new status to LiveStatusSupplier and refreshes the bar at once instead of
            // waiting for the next tick.
            override fun onSuccess(response: ApiResponse) {
                if (isPauseRequest) {
                    LiveStatusSupplier.setStatusPaused()
                } else {
                    LiveStatusSupplier.setStatusStarted()
                }
                refreshBarState(activity.isLandScape)
                tooFastUtil.reset()
            }
        }

    private fun sendEndLiveRequest() {
        // Without a model, nothing is sent.
        val model = enterClassModel ?: return
        val builder = ApiEnqueue.Builder("/v1/live/end_live")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        ApiWorkflow.request(activity, builder, mEndListener, true, false, false)
    }

    /**
     * Order matters: the first view added is the one refreshBarState shows or hides.
     */
    fun addView(view: FinishClassBarContract.IView) {
        viewList.add(view)
        view.setPresenter(this)
    }

    override fun onBack(): Boolean {
        // While live has started, the back press is consumed and the leave dialog is shown;
        // returning false lets the caller handle back.
        val interceptBack = LiveStatusSupplier.isLiveStarted()
        if (interceptBack) {
            PauseLeaveUtils.showLeaveDialog(activity)
        }
        return interceptBack
    }
}
