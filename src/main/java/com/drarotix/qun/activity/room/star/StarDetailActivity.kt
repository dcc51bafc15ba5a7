/*
 * Shows a paged star history for one uid, with a header that holds the star total and an about
 * link. onCreate builds the list and header, reads uid, then sends the first request. Each request
 * asks for 30 events of the current page. requestListener appends the events to starList, which
 * the adapter shares, and enables load-more only while fewer events are held than the server's
 * total. onLoadMore and the listener's error handler move the page counter up and back.
 */
package com.drarotix.qun.activity.room.star

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.h5.WebViewSimpleActivity
import com.drarotix.qun.activity.room.star.bean.StarEvent
import com.drarotix.qun.activity.room.star.bean.StarListResponse
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.widget.recycle.XRecyclerView

/**
 * 星星明细
 */
class StarDetailActivity : BaseActivity(), XRecyclerView.LoadingListener {

    private lateinit var recyclerView: XRecyclerView
    private lateinit var noContentView: TextView
    private lateinit var countView: TextView

    /**
     * Starts at 0, the value sent with the first request from onCreate.
     */
    private var page = 0
    private lateinit var adapter: StarDetailAdapter
    private val starList: MutableList<StarEvent> = mutableListOf()
    private var uid: Long = 0

    private var total = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_star_detail)
        initView()
        uid = intent.getLongExtra("uid", 0)
        requestStarList()
    }

    fun initView() {
        recyclerView = findViewById(R.id.xRecyclerView)
        noContentView = findViewById(R.id.tvNoContent)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Pull-to-refresh is turned off here, so new data comes only from load-more.
        recyclerView.setPullRefreshEnabled(false)
        recyclerView.setLoadingListener(this)
        // 设置头部
        val inflate = LayoutInflater.from(this).inflate(R.layout.activity_star_detail_header, recyclerView, false)
        countView = inflate.findViewById(R.id.tvCount)
        inflate.findViewById<View>(R.id.tvAbout).setOnClickListener {
            WebViewSimpleActivity.jump(this, 7231529)
        }
        recyclerView.addHeaderView(inflate)
        // The adapter holds this same starList instance, so clear and addAll below change what it
        // draws once notified.
        adapter = StarDetailAdapter(this, starList)
        recyclerView.adapter = adapter
    }

    private fun requestStarList() {
        val builder = ApiEnqueue.Builder("/v1/live/get_star_list")
        builder.putLong("uid", uid)
        builder.putInt("page", page)
        builder.putInt("limit", 30)
        ApiWorkflow.request(this, builder, requestListener)
    }

    private val requestListener = object : BaseOnApiModelListener<StarListResponse>() {
        override fun onSuccess(model: StarListResponse) {
            // Page 1 replaces the list; every other page is appended.
            if (page == 1) {
                starList.clear()
            }
            total = model.total
            // The empty hint depends on the server's total, not on how many events are held.
            noContentView.visibility = if (total == 0) View.VISIBLE else View.GONE
            // 总计
            countView.text = model.totalStarValue.toString()
            starList.addAll(model.starList)
            adapter.notifyDataSetChanged()
            // Example: total 45 with 30 held keeps load-more on; after the next 15 arrive, 45 is
            // not greater than 45, so it turns off.
            recyclerView.setLoadingMoreEnabled(total > starList.size)
            recyclerView.refreshComplete()
        }

        // Stops the loading indicator. A failed later page steps the page number back, so that
        // page is requested again.
        override fun onErrorMessage(response: StarListResponse?, errCode: Int, errMsg: String?) {
            super.onErrorMessage(response, errCode, errMsg)
            if (page > 1) page--
            recyclerView.refreshComplete()
        }
    }

    override fun onLoadMore() {
        // Advanced before the request so the new page is the one fetched.
        page++
        requestStarList()
    }

    override fun onRefresh() {
        page = 1
        requestStarList()
    }

    companion object {
        fun start(context: Context, uid: Long) {
            val intent = Intent()
            intent.setClass(context, StarDetailActivity::class.java)
            intent.putExtra("uid", uid)
            context.startActivity(intent)
        }
    }
}
