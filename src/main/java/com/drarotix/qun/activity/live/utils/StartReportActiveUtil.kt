/*
 * Reports every 60 seconds that the user is still active in a live class. Each report carries the
 * class ids, the token, the network quality and, when the activity can supply it, a playback
 * position. start builds a main-looper Handler and a task that reschedules itself, and stop
 * removes the pending task and clears both so start can run again. The activity is held weakly,
 * and the task ends itself once the activity is gone or finishing, or has no live model.
 */
package com.drarotix.qun.activity.live.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.NetworkQualityMonitor
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.live.widget.getTokenInvalidListener
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.NetCheck
import java.lang.ref.WeakReference
import org.json.JSONObject

// 每隔一分钟 上报 /v1/live/active 接口
class StartReportActiveUtil(baseActivity: BaseActivity) {
    private var handler: Handler? = null
    /**
     * Held weakly so the pending task does not keep a closed activity in memory.
     */
    private val activityRef: WeakReference<BaseActivity> = WeakReference(baseActivity)
    private var reportTask: Runnable? = null

    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        // A successful report needs no handling.
        override fun onSuccessInUiThread(json: JSONObject) {
        }

        override fun onFailedInUiThread(jsonObject: JSONObject?, errCode: Int, message: String?) {
            super.onFailedInUiThread(jsonObject, errCode, message)
            log(" onFailedInUiThread errCode=$errCode $message")
            // Only error code 60 reaches the activity's token-invalid listener, and only while the
            // activity is still reachable.
            if (errCode == 60) {
                val activity: BaseActivity? = activityRef.get()
                if (activity != null) {
                    activity.getTokenInvalidListener()?.onTokenInvalid()
                }
            }
        }
    }

    fun start() {
        // Ignores repeated start calls so only one report loop runs, and start works again after
        // stop because stop clears both fields.
        if (handler != null || reportTask != null) {
            log(" handler exist ${handler != null} runnable exist ${reportTask != null}")
            return
        }
        handler = Handler(Looper.getMainLooper())
        reportTask = Runnable {
            val activity: BaseActivity? = activityRef.get()
            if (activity == null || activity.isFinishing) {
                log(" runnable activity is null")
                // Returning right after stop skips the reschedule at the end, so the loop really
                // ends.
                stop()
                return@Runnable
            }
            val model: EnterClassModel? =
                getLiveModel(activity)
            if (model == null) {
                log(" runnable model is null")
                stop()
                return@Runnable
            }
            // When offline, no request is sent but the task is still rescheduled below, so reports
            // resume once the network is back.
            if (NetCheck.isConnected()) {
                val builder = ApiEnqueue.Builder("/v1/live/active")
                builder.addLong("qid", model.qunId)
                builder.addLong("course_id", model.courseId)
                builder.addLong("chapter_id", model.chapterId)
                builder.addString("token", model.token)
                // The sent value is the monitor's quality plus one, so a quality of 0 goes out as
                // 1.
                builder.addInt("net_status", NetworkQualityMonitor.getQuality() + 1)
                // msec is sent only for activities with a media controller, and it is 0 when no
                // player controller is available.
                if (activity is IGetMediaController) {
                    var position: Long =
                            (activity as IGetMediaController).getPlayController()?.currentPosition ?: 0L
                    if (activity is IGetLivePosition) {
                        val livePositionManager: ILivePosition? =
                            (activity as IGetLivePosition).getLivePositionProvider()
                        if (livePositionManager != null) {
                            // Maps the player position to a live position when a provider exists;
                            // otherwise the raw player position is sent.
                            position = livePositionManager.toLivePosition(position)
                        }
                    }
                    builder.addLong("msec", position)
                }
                ApiWorkflow.request(activity,
                        builder,
                        workflowListener,
                        false,
                        false,
                        false)
                log("runnable request handler exist ${handler != null}")
                NeLogReporter.reportPending(activity)
            } else {
                log(" runnable net is break")
            }
            // 30 * 2000L is 60000 ms, and the safe call means no further report is scheduled if
            // stop ran meanwhile.
            handler?.postDelayed(reportTask!!,
                30 * 2000L)
            log("runnable postDelayed handler exist ${handler != null}")
        }
        log("start")
        // The first report is sent after one full interval, not immediately.
        handler?.postDelayed(reportTask!!, 30 * 2000L)
    }

    fun stop() {
        if (reportTask != null) {
            // Removes the queued task before the references are dropped, so a pending report
            // cannot fire after stop.
            handler?.removeCallbacks(reportTask!!)
        }
        handler = null
        reportTask = null
        log("stop")
    }

    private fun log(s: String?) {
        // Logs only when app logging is enabled, and then writes both to logcat and to the log
        // file.
        if (!AppLife.getLogEnabled()) return
        Log.d(TAG, " $s")
        SdLogUtils.writeLog(TAG, "\r\n " + s)
    }

    companion object {
        private const val TAG = "ReportActive"
    }
}
