/*
 * Shows a "redo" action on an exam result page and, when confirmed, asks the server to cancel the
 * student's score. parseArguments must run first: it stores the exam, student and question ids,
 * then starts a score check through scoreListener. If that check allows cancelling, a button is
 * inflated into the container. Its click opens a confirm dialog, and confirming sends the cancel
 * request. cancelListener then posts list and redo events and closes the activity.
 */
package com.drarotix.qun.activity.h5.scene

import android.content.DialogInterface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.result.bean.ScoreSheet
import com.drarotix.qun.activity.live.test.question.result.teacher.RedoFlag
import com.drarotix.qun.activity.live.test.question.result.teacher.StuListFlag
import com.drarotix.qun.activity.live.test.question.result.teacher.task.TeacherCheckScoreTask
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.protocol.scheme.SchemeDelegate
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.XnwWebView
import com.drarotix.qun.view.common.MyAlertDialog

import org.json.JSONObject

class ThrowBackScene(
    private val activity: BaseActivity,
    private val container: LinearLayout,
    private val webView: XnwWebView
) {

    /**
     * The button is added only when data_info is present, not empty, and allowCancelScore equals
     * 1; any other result leaves the container as it was.
     */
    private val scoreListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val dataInfo = json.optJSONObject("data_info") ?: return
            if (dataInfo.length() == 0) return
            val score = ScoreSheet(dataInfo)
            if (score.allowCancelScore == 1) addRedoButton()
        }
    }
    /**
     * The events are posted before finish(), so other screens learn that this student's score was
     * cancelled.
     */
    private val cancelListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            notifyChanged()
            activity.finish()
        }
    }

    companion object {
        private fun log(s: String) {
            SceneManager.log(" ThrowBck $s ")
        }

        /**
         * Whether the url is an exam result page that carries a student id.
         */
        fun isResultUrl(url: String): Boolean {
            val regex = Regex("/web/exam/\\d+/result")
            if (!regex.containsMatchIn(url)) return false
            val uri = Uri.parse(url)
            val suid = SchemeDelegate.parseLongParam(uri, "student_id")
            return if (suid > 0) true else false
        }
    }

    /**
     * Passing null as parent means the container applies its own layout params on addView. The
     * container is made visible only here, once a button exists.
     */
    private fun addRedoButton() {
        val lf = LayoutInflater.from(container.context)
        val view = lf.inflate(R.layout.button_throw_back, null)
        container.addView(view)
        view.setOnClickListener { v -> onRedoButtonClick(v) }
        container.visibility = View.VISIBLE
    }

    private fun onRedoButtonClick(view: View) {
        showRedoDialog()
    }

    private fun showRedoDialog() {
        val builder: MyAlertDialog.Builder = MyAlertDialog.Builder(activity)
        builder.setMessage(R.string.str_redo_confirm)
        builder.setPositiveButton(R.string.confirm,
            DialogInterface.OnClickListener { dialog, which -> onRedoConfirmed(dialog, which) })
        builder.setNegativeButton(R.string.cancel,
            DialogInterface.OnClickListener { dialog, which -> onRedoCancelled(dialog, which) })
        builder.create().show()
    }

    /**
     * The request is sent before the dialog is dismissed; its outcome is handled only in
     * cancelListener.
     */
    private fun onRedoConfirmed(dialog: DialogInterface?, which: Int) {
        requestCancelScore()
        dialog?.dismiss()
    }

    private fun onRedoCancelled(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    /**
     * StuListFlag(0) and a RedoFlag with redoEnabled false, keyed by studentId, tell listeners to
     * refresh and to drop the redo option for this student.
     */
    private fun notifyChanged() {
        log("notifyChanged suid=$studentId")
        EventBusUtils.post(StuListFlag(0))
        val redoFlag = RedoFlag()
        redoFlag.redoEnabled = false
        redoFlag.userId = studentId
        EventBusUtils.post(redoFlag)
    }

    /**
     * All three ids come from the fields set in parseArguments, so this must not run before
     * parseArguments has filled them.
     */
    private fun requestCancelScore() {
        val builder = ApiEnqueue.Builder("/v2/live/exam/user_score/cancel")
        builder.addLong("uid", studentId)
        builder.addInt("exam_id", examId)
        builder.addLong("qid", questionId)
        ApiWorkflow.request(activity, builder, cancelListener, true, true)
    }

    /**
     * These default to zero and are set only by parseArguments.
     */
    private var examId: Int = 0
    private var studentId: Long = 0
    private var questionId: Long = 0

    /**
     * examId is read from the url's last path segment, and student_id and qid from the query.
     */
    fun parseArguments(url: String) {
        val uri = Uri.parse(url)
        examId = SchemeDelegate.parseLastSegmentInt(uri)
        studentId = SchemeDelegate.parseLongParam(uri, "student_id")
        // When either required id is not positive, only a log line is written. No score check
        // runs, so the redo button never appears.
        if (examId <= 0 || studentId <= 0) {
            log(" onCreate ERROR param " + url)
        } else {
            questionId = SchemeDelegate.parseLongParam(uri, "qid") // optional
            log(" onCreate examId=" + examId + " suid=" + studentId + " ")
            TeacherCheckScoreTask(activity, scoreListener, examId, studentId).execute()
        }
    }
}
