/*
 * Dialog that lets the user rate a finished live chapter from 1 to 5 and shows how long until its
 * replay opens. Showing it requests the replay wait time and writes the formatted result into
 * gradeText. Tapping a rating posts chapter_comment and, on success, hands the response to
 * ApiStarUtils, whose callback closes the host activity with RESULT_OK. The back key or iv_back
 * also closes the host activity with RESULT_OK.
 */
package com.drarotix.qun.activity.live.detail.widget

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.star.util.ApiStarUtils
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

class LiveGradeDialog(
        private val activity: BaseActivity,
        var model: EnterClassModel
) : Dialog(activity, R.style.dim_80percent_dialog_style)
    , View.OnClickListener {
    /**
     * Gson model of the wait-time response; equals, hashCode and toString use only second and
     * allowReplay.
     */
    class ResponseWaitTime : ApiResponse() {
        @SerializedName("replay_wait_time")
        val second: Int = 0
        @SerializedName("allow_replay")
        val allowReplay: Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResponseWaitTime) return false

            if (second != other.second) return false
            if (allowReplay != other.allowReplay) return false

            return true
        }

        override fun hashCode(): Int {
            var result = second
            result = 31 * result + allowReplay
            return result
        }

        override fun toString(): String {
            return "ResponseWaitTime(second=$second, allowReplay=$allowReplay)"
        }
    }

    /**
     * Assigned in init after setContentView, before show can start the request whose listener
     * writes to it.
     */
    private val gradeText: TextView

    /**
     * If allowReplay is not 1, the text is cleared. If seconds are zero or negative, the
     * zero-hours string is shown. Otherwise, whole hours and then leftover minutes are added, each
     * only if above zero, followed by replay_open. Example: 5400 seconds gives hour 1 and minute
     * 30. 59 seconds gives neither, so only replay_open shows.
     */
    private val mWaiteTimeListener: BaseOnApiModelListener<ResponseWaitTime> = object : BaseOnApiModelListener<ResponseWaitTime>() {
        override fun onSuccess(resp: ResponseWaitTime) {
            if (1 != resp.allowReplay) {
                gradeText.text = ""
                return
            }
            if (resp.second <= 0) {
                gradeText.setText(R.string.live_wait_0_hours)
                return
            }
            val hour = resp.second / 3600
            var time = ""
            if (hour > 0) {
                time += String.format(activity.getString(R.string.format_hours), hour)
            }
            val minute = resp.second % 3600 / 60
            if (minute > 0) {
                time += String.format(activity.getString(R.string.format_minutes), minute)
            }
            time += activity.getString(R.string.replay_open)
            gradeText.text = time
        }
    }

    /**
     * Dismisses first, then wraps the model in EnterClassBean for processChapterComment; the host
     * activity finishes only when that callback runs.
     */
    private val gradeListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            dismiss()
            val data = EnterClassBean(model)
            ApiStarUtils.processChapterComment(activity, data, json) {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }

    init {
        setContentView(R.layout.layout_live_finish_grade)
        findViewById<View>(R.id.tv1).setOnClickListener(this)
        findViewById<View>(R.id.tv2).setOnClickListener(this)
        findViewById<View>(R.id.tv3).setOnClickListener(this)
        findViewById<View>(R.id.tv4).setOnClickListener(this)
        findViewById<View>(R.id.tv5).setOnClickListener(this)
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        gradeText = findViewById(R.id.tv_text)
    }

    /**
     * Sends the model's qunId, courseId and chapterId with the chosen level; the result arrives in
     * gradeListener.
     */
    private fun submitGrade(level: Int) {
        val builder = ApiEnqueue.Builder("/v1/live/chapter_comment")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addInt("level", level)
        ApiWorkflow.request(activity, builder, gradeListener,
                true, true, true)
    }

    /**
     * Only chapter_id is sent, and the result goes to mWaiteTimeListener; it is called from show,
     * so each showing refreshes the text.
     */
    private fun requestWaitTime() {
        val builder = ApiEnqueue.Builder("/v2/course/chapter/replay/wait_time")
        builder.addLong("chapter_id", model.chapterId)
        ApiWorkflow.request(activity, builder, mWaiteTimeListener, false)
    }

    /**
     * After the dialog's own back handling, the host activity also finishes with RESULT_OK, the
     * same result a successful rating leads to.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    /**
     * Views tv1 to tv5 map to levels 1 to 5, and iv_back takes the same path as the back key.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv1 -> submitGrade(1)
            R.id.tv2 -> submitGrade(2)
            R.id.tv3 -> submitGrade(3)
            R.id.tv4 -> submitGrade(4)
            R.id.tv5 -> submitGrade(5)
        }
    }

    /**
     * The wait-time request starts only after super.show, so the dialog is already visible while
     * the text loads.
     */
    override fun show() {
        super.show()
        requestWaitTime()
    }
}
