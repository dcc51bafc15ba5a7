/*
 * Shows one student's homework-count list for a single report point. start packs the StudentBundle
 * and the point's id and name into the Intent, and onCreate reads them back under the same keys,
 * sets the title and sends one request. A successful reply is parsed into ResponseData, and its
 * work_list, when present, is handed to HomeworkCountTable.showList. The table must be bound
 * before the request goes out, since the listener writes to it.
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
import com.drarotix.qun.activity.evaluation.report.HomeworkCount02
import com.drarotix.qun.activity.evaluation.report.Point
import com.drarotix.qun.activity.evaluation.report.StudentBundle
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.widget.AppTitleBar

/**
 * 学生-学习报表-应交作业次数
 */
class HomeworkCountActivity : BaseActivity() {

    private var studentBundle: StudentBundle? = null
    private var pointId: Long = 0
    private var pointName: String = ""
    private lateinit var tableView: HomeworkCountTable

    /**
     * Runs on a successful reply. A null work_list leaves the table untouched, so an earlier list
     * stays on screen.
     */
    private val requestListener: BaseOnApiModelListener<ResponseData> = object : BaseOnApiModelListener<ResponseData>() {
        override fun onSuccess(model: ResponseData) {
            if (model.list != null) {
                tableView.showList(model.list!!, View.OnClickListener { })
            }
        }
    }

    /**
     * Does nothing when no StudentBundle arrived. Inside run, qid, schemeId, subjectId and uid are
     * read from the bundle, so the Activity has to be named explicitly as the request owner.
     */
    fun loadWorkCount() {
        studentBundle?.run {
            val bd = ApiEnqueue.Builder("/v1/evaluation/get_student_stats_work_number")
            bd.addLong("qid", qid)
                .addString("scheme_id", schemeId)
                .addString("subject_tid", subjectId)
                .addLong("item_id", pointId)
                .addLong("s_uid", uid)
            ApiWorkflow.request(this@HomeworkCountActivity, bd, requestListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_homwork_count_02)
        // Assigned before loadWorkCount because requestListener dereferences this lateinit field,
        // and reading it unassigned would throw.
        tableView = findViewById(R.id.table)

        studentBundle = intent.getParcelableExtra("Bundle")
        // Keys here must match those written in start. A missing point_id gives 0, which is still
        // sent as item_id.
        pointId = intent.getLongExtra("point_id", 0)
        pointName = intent.getStringExtra("point_name") ?: ""
        findViewById<AppTitleBar>(R.id.app_title_bar).title.text = pointName
        loadWorkCount()
    }

    /**
     * Only list is read by the screen, while total takes part only in toString, equals and
     * hashCode. Example: an empty list hashes to 1, so with total 3 hashCode gives 31 * 1 + 3 =
     * 34.
     */
    class ResponseData : ApiResponse() {
        @SerializedName("work_list")
        var list: ArrayList<HomeworkCount02>? = null
            private set

        @SerializedName("total")
        private var total: Int? = null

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

        fun start(context: Context, bundle: StudentBundle, point: Point) {
            val intent = Intent(context, HomeworkCountActivity::class.java)
            intent.putExtra("Bundle", bundle)
            intent.putExtra("point_id", point.id)
            intent.putExtra("point_name", point.name)
            context.startActivity(intent)
        }
    }
}
