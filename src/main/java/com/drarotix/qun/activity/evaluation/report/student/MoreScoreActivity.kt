/*
 * Lists a student's scores across exams. start passes only the StudentBundle, and onCreate reads
 * it under the same key and sends one class-score request. A successful reply with an exam_list is
 * bound into the layout's ScoreTable. Unlike the homework-count screen, no point id is sent.
 */
package com.drarotix.qun.activity.evaluation.report.student

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.evaluation.report.ExamBean
import com.drarotix.qun.activity.evaluation.report.StudentBundle
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

/**
 * 各考试成绩
 */
class MoreScoreActivity : BaseActivity() {

    private var studentBundle: StudentBundle? = null

    /**
     * The ScoreTable is looked up on each success, so this relies on setContentView having run. A
     * null exam_list leaves the table as it was.
     */
    private val requestListener: BaseOnApiModelListener<ResponseData> = object : BaseOnApiModelListener<ResponseData>() {
        override fun onSuccess(model: ResponseData) {
            if (model.list != null) {
                findViewById<ScoreTable>(R.id.score_table).bindAdapter(model.list!!, View.OnClickListener { })
            }
        }
    }

    /**
     * Skips the request when no bundle was passed. qid, schemeId, subjectId and uid are read from
     * the bundle as the run receiver.
     */
    fun loadClassScore() {
        studentBundle?.run {
            val bd = ApiEnqueue.Builder("/v1/evaluation/get_class_stats_score")
            bd.addLong("qid", qid)
                .addString("scheme_id", schemeId)
                .addString("subject_tid", subjectId)
                .addLong("s_uid", uid)
            ApiWorkflow.request(this@MoreScoreActivity, bd, requestListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_score02)
        // A missing extra leaves studentBundle null, and loadClassScore then sends nothing.
        studentBundle = intent.getParcelableExtra<StudentBundle>("Bundle")
        loadClassScore()
    }

    /**
     * total is never read by the screen and only feeds toString, equals and hashCode, which
     * combine list first and total second.
     */
    class ResponseData : ApiResponse() {
        @SerializedName("total")
        private var total: Int? = null

        @SerializedName("exam_list")
        var list: ArrayList<ExamBean>? = null
            private set

        override fun toString(): String {
            return "ResponseData(list=$list, total=$total)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResponseData) return false

            if (list != other.list) return false
            if (total != other.total) return false

            return true
        }

        override fun hashCode(): Int {
            var result = list?.hashCode() ?: 0
            result = 31 * result + (total?.hashCode() ?: 0)
            return result
        }
    }

    companion object {

        /**
         * The "Bundle" key must match the one read in onCreate.
         */
        fun start(context: Context, bundle: StudentBundle) {
            val intent = Intent(context, MoreScoreActivity::class.java)
            intent.putExtra("Bundle", bundle)
            context.startActivity(intent)
        }
    }
}
