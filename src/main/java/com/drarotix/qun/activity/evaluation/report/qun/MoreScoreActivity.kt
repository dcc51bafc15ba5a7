/*
 * Shows a class's exam score list. start() packs a ClassBundle into the intent under the key
 * "Bundle", and onCreate reads it back. loadClassStats then posts the bundle's qid, scheme id and
 * subject id to the class stats score endpoint through ApiWorkflow. The response's exam_list goes
 * to the ScoreTable in the layout, which draws one row per exam.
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
import com.drarotix.qun.activity.evaluation.report.ExamBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

/**
 * 成绩更多界面
 */
class MoreScoreActivity : BaseActivity() {

    private var classBundle: ClassBundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_score01)
        // Null when the activity is started without the extra that start() writes; loadClassStats
        // then sends no request.
        classBundle = intent.getParcelableExtra<ClassBundle>("Bundle")

        loadClassStats()
    }


    fun loadClassStats() {
        classBundle?.let { bundle ->
            val item = ApiEnqueue.Builder("/v1/evaluation/get_class_stats_score")
            item.addLong("qid", bundle.qid)
                .addString("scheme_id", bundle.schemeId)
                .addString("subject_tid", bundle.subjectId)

            ApiWorkflow.request(this, item, requestListener)
        }
    }

    /**
     * Property initializers run when the activity is constructed, so this listener already exists
     * when onCreate calls loadClassStats, even though it is declared further down.
     */
    private val requestListener = object : BaseOnApiModelListener<ResponseData>() {

        override fun onSuccess(data: ResponseData) {
            // A response without exam_list leaves the table showing only the headers that
            // ScoreTable sets in its init block.
            data.list?.let { list ->
                var recyclerView = findViewById<ScoreTable>(R.id.score_table)
                recyclerView.setScoreList(list, ) { view ->
                    onItemClick(view)
                }
            }
        }

        private fun onItemClick(view: View) {
        }
    }

    data class ResponseData(
        @SerializedName("exam_list")
        val list: ArrayList<ExamBean>?,
        @SerializedName("total")
        val total: Int?) : ApiResponse()

    companion object {

        @Suppress("unused")
        fun start(context: Context, bundle: ClassBundle) {
            val intent = Intent(context, MoreScoreActivity::class.java)
            intent.putExtra("Bundle", bundle)
            context.startActivity(intent)
        }
    }
}
