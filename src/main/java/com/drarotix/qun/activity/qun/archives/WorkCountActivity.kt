/*
 * Shows one member's works with summary counts above them. onCreate reads the ArchivesBundle
 * extra, wires the adapter to workList and sends one request. Its listener parses the JSON into
 * ResponseData, fills the top view through bindCounts, then appends the works and refreshes the
 * list. The app bar offset listener is added in onResume and removed in onPause, and while
 * attached it keeps the title bar in step with the top view.
 */
package com.drarotix.qun.activity.qun.archives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.qun.archives.model.ArchivesBundle
import com.drarotix.qun.activity.qun.archives.model.WorkItem
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.LayoutCoordinatorArchivesCountBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject

class WorkCountActivity : BaseActivity() {

    private lateinit var binding: LayoutCoordinatorArchivesCountBinding
    private lateinit var bundle: ArchivesBundle
    private lateinit var adapter: WorkAdapter
    /**
     * The same list instance is handed to the adapter, so appending here and notifying the adapter
     * is how new works appear.
     */
    private var workList: ArrayList<WorkItem>? = null
    private val requestListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // The response object is turned back into a string because Xson parses from text into
            // the ResponseData class.
            val json = json.toString()
            val xson = Xson()
            val data = xson.fromJsonClass(json, ResponseData::class.java)
            data?.let {
                bindCounts(it)
                // With no data_list, the counts are still shown but the list is left as it is and
                // the adapter is not notified.
                val list = it.list ?: return
                workList?.addAll(list)
                adapter.notifyDataSetChanged()
            }
        }

    }
    private val offsetChangedListener: AppBarLayout.OnOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> onOffsetChanged(appBarLayout, verticalOffset) }

    companion object {
        /**
         * The extra key must match the one onCreate reads; with a null context nothing is started.
         */
        fun start(context: Context?, bundle: ArchivesBundle) {
            val intent = Intent(context, WorkCountActivity::class.java)
            intent.putExtra("ArchivesBundle", bundle)
            context?.startActivity(intent)
        }
    }

    /**
     * Maps the server keys onto counts: up_total becomes praiseTotal and activity_total becomes
     * weiboTotal.
     */
    data class ResponseData(
            @SerializedName("total")
            val total: Int?,
            @SerializedName("up_total")
            val praiseTotal: Int?,
            @SerializedName("activity_total")
            val weiboTotal: Int?,
            @SerializedName("comment_total")
            val commentTotal: Int?,
            @SerializedName("data_list")
            val list: ArrayList<WorkItem>?
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutCoordinatorArchivesCountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /**
         * Without the extra, a default ArchivesBundle is used, so the request carries that
         * bundle's default uid and qid.
         */
        bundle = intent.getParcelableExtra("ArchivesBundle") ?: ArchivesBundle()

        binding.labelText.setText(getString(R.string.XNW_JournalDetailActivity_55))
        binding.titleBar.title.setText(getString(R.string.XNW_QuickLogActivity_2))
        /**
         * The list must exist before the adapter is built, because the adapter receives it through
         * a non-null assertion.
         */
        workList = ArrayList()
        adapter = WorkAdapter(this, workList!!)
        adapter.setOnItemClickListener { view: View -> onItemClick(view) }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        /**
         * Side margins of 15 dp are converted to pixels for the current screen density.
         */
        val params = binding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = DensityUtil.dip2px(this, 15f)
        params.rightMargin = DensityUtil.dip2px(this, 15f)
        binding.recyclerView.layoutParams = params
        requestWorkList()
    }

    private fun onItemClick(view: View) {
        // Expects each item view's tag to hold its WorkItem; the cast throws if the tag holds
        // anything else.
        val item = view.tag as WorkItem
        StartActivityUtils.openWeiboDetail(this, item)
    }

    override fun onPause() {
        super.onPause()
        binding.appBarLayout.removeOnOffsetChangedListener(offsetChangedListener)
    }

    override fun onResume() {
        super.onResume()
        binding.appBarLayout.addOnOffsetChangedListener(offsetChangedListener)
    }

    /**
     * The offset values are ignored; any change just refreshes the title bar from the top view.
     */
    private fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        binding.titleBar.updateByTopView(binding.topView)
    }

    private fun requestWorkList() {
        // Only page 1 with a limit of 1000 is requested, and no further pages are loaded.
        val builder = ApiEnqueue.Builder("/v1/qun/get_member_opus_list")
        builder.addLong("uid", bundle.uid)
                .addLong("qid", bundle.qid)
                .addInt("page", 1)
                .addInt("limit", 1000)
        ApiWorkflow.request(this, builder, requestListener, true)
    }

    /**
     * total and activity_total must be present, since both are force-unwrapped. The middle item
     * joins praise and comment counts: up_total 5 and comment_total 3 give "5/3".
     */
    fun bindCounts(responseData: ResponseData) {
        binding.topView.setFirstItem(getString(R.string.zpzs_s), responseData.total!!)
        val strText = getString(R.string.praise_str) + "/" + getString(R.string.comment)
        val strCount = "${responseData.praiseTotal}/${responseData.commentTotal}"
        binding.topView.setSecondItem(strText, strCount)
        binding.topView.setThirdItem(getString(R.string.cjhd_s), responseData.weiboTotal!!)
    }
}
