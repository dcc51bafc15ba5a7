/*
 * Shows homework statistics for one class and one point. The launcher puts a class bundle and a
 * point into the intent. onCreate reads them back, titles the screen with the point name and sends
 * one stats request. The response listener passes the returned work list to the table view, which
 * builds its own adapter. onCreate, requestData and the listener all use the class bundle, point
 * id and table view fields, so onCreate must fill them before requestData runs.
 */
package com.drarotix.qun.activity.evaluation.report.qun

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.evaluation.report.ClassBundle
import com.drarotix.qun.activity.evaluation.report.HomeworkCount01
import com.drarotix.qun.activity.evaluation.report.Point
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.widget.AppTitleBar

class HomeworkCountActivity : BaseActivity() {

    /**
     * Assigned in onCreate before the request starts, so the listener can reach it when the
     * response arrives.
     */
    private lateinit var tableView: HomeworkCountTable

    private var classBundle: ClassBundle? = null
    private var pointId = 0L
    private var pointName = ""

    /**
     * Only the work list is used, and when it is null the table is left as it was.
     */
    private val requestListener: BaseOnApiModelListener<ResponseData> =
        object : BaseOnApiModelListener<ResponseData>() {
            // Rows currently have no click action.
            private fun onItemClick(view: View) {
            }

            override fun onSuccess(model: ResponseData) {
                if (model.list != null) {
                    tableView.showList(model.list!!) { view -> onItemClick(view) }
                }
            }
        }

    /**
     * Sends nothing when no class bundle came with the intent. The bundle supplies three of the
     * query values and the point id supplies the fourth.
     */
    fun requestData() {
        classBundle?.let {
            val builder = ApiEnqueue.Builder("/v1/evaluation/get_class_stats_work_number")
            builder.add("qid", it.qid)
                .add("scheme_id", it.schemeId)
                .add("subject_tid", it.subjectId)
                .add("item_id", pointId)
            ApiWorkflow.request(this@HomeworkCountActivity, builder, requestListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_homwork_count_01)
        tableView = findViewById(R.id.table)
        // These extra keys must match the ones written in start. A missing point id becomes 0 and
        // a missing name gives an empty title.
        classBundle = intent.getParcelableExtra("Bundle")
        pointId = intent.getLongExtra("point_id", 0L)
        pointName = intent.getStringExtra("point_name") ?: ""
        findViewById<AppTitleBar>(R.id.app_title_bar).title.text = pointName
        // Called last because the query and the listener read the fields set above.
        requestData()
    }

    data class ResponseData(
        @SerializedName("work_list")
        var list: ArrayList<HomeworkCount01>? = null,

        @SerializedName("total")
        var total: Int? = null
    ) : ApiResponse()

    companion object {

        /**
         * The keys written here are the ones onCreate reads back.
         */
        fun start(context: Context, bundle: ClassBundle, point: Point) {
            val intent = Intent(context, HomeworkCountActivity::class.java)
            intent.putExtra("Bundle", bundle)
            intent.putExtra("point_id", point.id)
            intent.putExtra("point_name", point.name)
            context.startActivity(intent)
        }
    }
}
