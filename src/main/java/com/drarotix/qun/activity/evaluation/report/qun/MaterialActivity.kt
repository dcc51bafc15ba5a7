/*
 * Lists evaluation materials for a point in a paged list with pull-to-refresh. onCreate reads the
 * ids from the intent, wires the loading listener and an adapter over the shared materialList,
 * then fetches page 1. Refresh resets the page to 1, load-more increments it, and both call
 * requestData. On success the response listener clears the list for page 1, appends the page, and
 * ends paging once the list reaches the server total. On error it steps the page back. A non-zero
 * uid adds a user filter to the query and makes the adapter hide the author line.
 */
package com.drarotix.qun.activity.evaluation.report.qun

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.model.weibo.MyWeiboBean
import com.drarotix.qun.widget.recycle.XRecyclerView

class MaterialActivity : BaseActivity() {

    private lateinit var recyclerView: XRecyclerView

    private var qid = 0L
    private var uid = 0L
    private var pointId = 0L
    var adapter: MaterialAdapter? = null
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    val materialList = ArrayList<MyWeiboBean>()
    /**
     * One-based page number sent with each request.
     */
    private var page = 1

    private val loadingListener = object : XRecyclerView.LoadingListener {
        override fun onLoadMore() {
            page++
            requestData()
        }

        override fun onRefresh() {
            page = 1
            requestData()
        }
    }

    private val requestListener: BaseOnApiModelListener<ResponseData> =
        object : BaseOnApiModelListener<ResponseData>() {
            override fun onErrorMessage(data: ResponseData?, error: Int, msg: String?) {
                super.onErrorMessage(data, error, msg)
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again. For example, a failed load of page 3 leaves page at 2, while page 1
                // stays at 1.
                if (page > 1) {
                    page--
                }
                // Both indicators are stopped because the listener cannot tell whether a refresh
                // or a load-more failed.
                recyclerView.refreshComplete()
                recyclerView.loadMoreComplete()
            }

            override fun onSuccess(model: ResponseData) {
                recyclerView.refreshComplete()
                recyclerView.loadMoreComplete()
                // Page 1 means a first load or a refresh, so the old items are dropped before the
                // new ones arrive.
                if (page == 1) {
                    materialList.clear()
                    adapter!!.notifyDataSetChanged()
                }
                if (model.list != null) {
                    materialList.addAll(model.list!!)
                    adapter!!.notifyDataSetChanged()
                    // If each page held 20 items and total were 45, the list would reach 45 after
                    // page 3, and 45 >= 45 would stop further loading.
                    recyclerView.setNoMore(materialList.size >= model.total!!)
                }
            }
        }

    fun requestData() {
        val builder = ApiEnqueue.Builder("/v1/weibo/get_evaluation_material_list")
        builder.add("qid", qid).add("item_id", pointId).add("page", page)
        // The user filter is sent only for a positive uid, such as one passed through
        // startWithUid.
        if (uid> 0) {
            builder.add("s_uid", uid)
        }
        ApiWorkflow.request(this@MaterialActivity, builder, requestListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_material)
        recyclerView = findViewById(R.id.recycler_view)
        qid = intent.getLongExtra("qid", 0L)
        uid = intent.getLongExtra("uid", 0L)
        pointId = intent.getLongExtra("point_id", 0L)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setLoadingListener(loadingListener)
        // The author line is hidden whenever a non-zero uid came with the intent.
        adapter = MaterialAdapter(this, materialList,uid!=0L)
        recyclerView.adapter = adapter
        requestData()
    }

    data class ResponseData(
        @SerializedName("material_list")
        var list: ArrayList<MyWeiboBean>? = null,

        @SerializedName("total")
        var total: Int? = null
    ) : ApiResponse()

    companion object {

        /**
         * Without a uid extra, onCreate reads 0, so the list is unfiltered and shows authors.
         */
        fun start(context: Context, qid: Long, pointId: Long) {
            val intent = Intent(context, MaterialActivity::class.java)
            intent.putExtra("qid", qid)
            intent.putExtra("point_id", pointId)
            context.startActivity(intent)
        }
        fun startWithUid(context: Context, qid: Long, uid:Long, pointId: Long) {
            val intent = Intent(context, MaterialActivity::class.java)
            intent.putExtra("qid", qid)
            intent.putExtra("uid", uid)
            intent.putExtra("point_id", pointId)
            context.startActivity(intent)
        }
    }
}
