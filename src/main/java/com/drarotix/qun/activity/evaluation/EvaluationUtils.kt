/*
 * Opens the evaluation report that fits the current user's permission in a qun. `openReport` reads
 * the locally cached qun info and checks the flags in order: a teacher gets `EvaluationActivity`,
 * `canSync` opens the report for `studentId`, and `canModerate` opens a child's report. For
 * `canModerate`, a chooser appears when there are several children, and a server fetch starts when
 * none are cached. That fetch replies through `workflowListener` into `handleQunInfo`, which
 * repeats the child choice and shows an error toast when the reply lists no children.
 * `requestQunInfo` needs `context` to be an Activity.
 */
package com.drarotix.qun.activity.evaluation

import android.app.Activity
import android.content.Context

import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.student.StudentReportActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.pojo.MyChildInQun
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.view.common.MyAlertDialog

import org.json.JSONObject

class EvaluationUtils(private val context: Context, private val qunId: Long, private val studentId: Long) {

    /**
     * A reply without a "qun" object is dropped without any feedback to the user.
     */
    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val qunInfo = json.optJSONObject("qun")
            if (qunInfo != null) {
                handleQunInfo(qunInfo)
            }
        }
    }

    private fun showChildChooser(children: List<MyChildInQun>) {
        // Returns without showing anything for zero or one child; callers handle those cases
        // themselves.
        if (children.size <= 1) return

        // Item order matches `children`, so the `which` index picks the same child.
        val items: Array<String> = Array(children.size) { children[it].nickname }

        val b = MyAlertDialog.Builder(context)
                .setItems(items) { di, which ->
                    val qun = children[which]
                    StudentReportActivity.start(context, qunId, qun.id.toLong())
                    di?.dismiss()
                }
        b.show()
    }

    fun requestQunInfo() {
        val builder = ApiEnqueue.Builder("/v1/weibo/get_qun")
        builder.addLong("qid", qunId)
        // The cast throws ClassCastException if `context` is not an Activity.
        ApiWorkflow.request(context as Activity, builder, workflowListener)
    }

    fun openReport() {

        val db = OnlineData.Companion
        val qunInfo: JSONObject? = QunsContentProvider.getInfo(context, db.getCurrentGid(), qunId)

        // When no qun info is cached locally, `openReport` does nothing.
        if(qunInfo != null) {
            val permission = QunSrcUtil.buildPermission(db.getCurrentGid(),qunInfo)
            val name = qunInfo.optString("name","")
            // The order of the checks sets the priority: teacher, then `canSync`, then
            // `canModerate`. A user with none of these opens nothing.
            if (permission.isTeacher) {
                EvaluationActivity.start(context, qunId, name, permission)
                return
            }

            if (permission.canSync) {
                StudentReportActivity.start(context, qunId, studentId)
                return
            }

            if (permission.canModerate) {
                val children = QunSrcUtil.getChildrenInQun(qunInfo)
                if (children.size > 1) {
                    showChildChooser(children)
                    return
                } else if (children.size == 1) {
                    val qun = children[0]
                    StudentReportActivity.start(context, qunId, qun.id.toLong())
                    return
                } else {
                    // children not cached locally, fetch the qun info from the server
                    requestQunInfo()
                    return
                }
            }
        }
    }

    fun handleQunInfo(qunInfo: JSONObject) {

        val children = QunSrcUtil.getChildrenInQun(qunInfo)

        if(children.size > 1) {
            showChildChooser(children)
            return
        }

        if(children.size == 1) {
            val qun = children[0]
            StudentReportActivity.start(context,qunId,qun.id.toLong())
            return
        } else {
            // Reached when the server's qun info lists no children.
            AppUtils.showShortToastRes(context,R.string.err_data_tip)
        }
    }

}
