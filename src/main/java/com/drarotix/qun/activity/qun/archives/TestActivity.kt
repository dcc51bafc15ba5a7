/*
 * Lists a member's tests for a group and opens one when tapped. onCreate reads the ArchivesBundle
 * and requests the tests with its uid and qid. A non-empty result is appended to testList and
 * drawn in the TestTable, with clickListener attached, and then the first test is shown in the
 * ViewPager2. A tap reads the TestItem from the clicked view's tag and passes its examId, together
 * with the bundle's qid and uid, to LaunchUtils.launch.
 */
package com.drarotix.qun.activity.qun.archives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.result.LaunchUtils
import com.drarotix.qun.activity.qun.archives.model.ArchivesBundle
import com.drarotix.qun.activity.qun.archives.model.TestItem
import com.drarotix.qun.activity.qun.archives.widget.TestTable
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject

/**
 * 趣答
 */
class TestActivity : BaseActivity() {

    private var bundle: ArchivesBundle? = null
    /**
     * Accumulates tests across responses and is read both by the table and by setupPager.
     */
    val testList: ArrayList<TestItem> = ArrayList<TestItem>()

    private val requestListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val content = json.toString()
            val responseData = Xson().fromJson(content, ResponseData::class.java) as ResponseData?
            responseData?.run {
                list?.run {
                    // An empty or missing list leaves the table and pager untouched.
                    if (this.isNotEmpty()) {
                        this@TestActivity.testList.addAll(this)
                        findViewById<TestTable>(R.id.table_view).showItems(
                            this@TestActivity.testList,
                            clickListener
                        )
                        // Runs after addAll, so testList already holds the first item that the
                        // pager shows.
                        setupPager()
                    }
                }
            }
        }
    }

    /**
     * Expects the clicked view's tag to hold a TestItem. Items with a null examId do nothing when
     * tapped.
     */
    private val clickListener = View.OnClickListener{ view ->
        val item = view.tag as TestItem
        bundle?.run {
            item.examId?.run {
                // The test counts as anonymous when the archive's uid differs from the current
                // user. Either way, the uid passed below matches the bundle's uid: with uid 5 and
                // current user 7, anonymous is true and 5 is passed; with uid 7 and current user
                // 7, it is false and 7 is passed.
                val anonymous = uid != AppUtils.getCurrentUid()
                val param = LaunchUtils.Param(
                    qid,
                    -1,
                    -1,
                    this.toLong(),
                    -1,
                    if (anonymous) uid else AppUtils.getCurrentUid(),
                    "",
                    anonymous
                )
                LaunchUtils.launch(this@TestActivity, param)
            }
        }
    }

    private fun requestTests() {
        // Follows the same single-page pattern as the praise request: page 1 with a limit of 1000.
        val builder = ApiEnqueue.Builder("/v2/live/archive/exam")
        bundle?.run {
            builder.addLongParam("uid", uid)
                .addLongParam("qid", qid)
                .addStringParam("page", "1")
                .addStringParam("limit", "1000")
        }
        ApiWorkflow.request(this, builder, requestListener, true)
    }

    fun setupPager() {
        if (this.testList.isNotEmpty()) {
            // Only the first test goes to the pager, wrapped in a one-element list, so the pager
            // has a single page.
            val list = ArrayList<TestItem>()
            list.add(testList[0])
            val adapter = TestTopViewPager2Adapter(list)
            val pager = findViewById<ViewPager2>(R.id.view_pager)
            pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            pager.adapter = adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        // Falls back to a default bundle so that requestTests always has a bundle to read.
        bundle = intent.getParcelableExtra("ArchivesBundle") ?: ArchivesBundle()
        requestTests()
    }

    data class ResponseData(
        @SerializedName(value = "test_list")
        val list: ArrayList<TestItem>? = null,
    )

    companion object {

        /**
         * Uses the same extra key that onCreate reads. When context is null, nothing is started.
         */
        fun start(context: Context?, bundle: ArchivesBundle) {
            val intent = Intent(context, TestActivity::class.java)
            intent.putExtra("ArchivesBundle", bundle)
            context?.startActivity(intent)
        }
    }
}
