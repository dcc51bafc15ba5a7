/*
 * Shows a paged list of the authors in one qun who match a keyword, fetched from a search endpoint
 * 30 at a time. onCreate reads the qun id and keyword from the intent, sets up the list, then
 * calls onRefresh. onRefresh and onLoadMore set page and the loading flag, requestAuthors sends
 * the request, and the listener fills the shared authors list and refreshes the adapter. The
 * loading flag lets only one of these requests run at once, and page decides whether rows are
 * replaced or appended and which spinner is stopped.
 */
package com.drarotix.qun.activity.qun.author

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.widget.recycle.XRecyclerView

class AuthorListActivity : BaseActivity(), XRecyclerView.LoadingListener {

    private var recyclerView: XRecyclerView? = null

    private var qunId: Long = 0

    private var keyword: String = ""

    /**
     * Last page requested, counted from 1; it is 0 only before the first request.
     */
    private var page: Int = 0

    private val authors: ArrayList<AuthorBean> = arrayListOf()

    /**
     * Set only from a page-1 response, so later pages never change it.
     */
    private var total: Int = 0

    private var loading = false

    private val adapter = AuthorAdapter(authors, View.OnClickListener {
        if (it != null) {
            val tag = it.tag
            if (tag != null && tag is AuthorBean) {
                openAuthor(tag)
            }
        }
    })

    private val listener: BaseOnApiModelListener<AuthorResponse> =
        object : BaseOnApiModelListener<AuthorResponse>() {

            override fun onErrorMessage(t: AuthorResponse?, code: Int, msg: String?) {
                super.onErrorMessage(t, code, msg)
                updateLoadingState()
                // Steps page back so the next load more asks for the failed page again; after a
                // failed refresh it drops to 0, and the next load more requests page 1, which
                // onSuccess treats as a refresh.
                page--
                loading = false
            }

            override fun onSuccess(model: AuthorResponse) {
                // Page 1 means a refresh, so the old rows are dropped and the total is taken
                // again.
                if (page == 1) {
                    total = model.total
                    authors.clear()
                }

                if (total > 0) {
                    val list = model.list
                    if (list != null) {
                        authors.addAll(list)
                    }
                    adapter.notifyDataSetChanged()
                    // Load more stays on while fewer rows are held than the server's total, for
                    // example 30 of 75 after page 1, 60 after page 2, and off once all 75 are
                    // held.
                    recyclerView?.isLoadingMoreEnabled = authors.size < model.total
                } else {
                    // With a total of 0 no rows are added, and load more is switched off.
                    adapter.notifyDataSetChanged()
                    recyclerView?.isLoadingMoreEnabled = false
                }
                updateLoadingState()
                loading = false
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_author_list)

        readArguments()

        initView()

        onRefresh()
    }


    override fun onLoadMore() {
        if (loading) {
            return
        }
        loading = true
        page++
        requestAuthors()
    }

    override fun onRefresh() {
        if (loading) {
            // A request is already running, so the pull-to-refresh spinner is closed at once, and
            // the running request's result fills the list instead.
            recyclerView?.refreshComplete()
            return
        }
        loading = true
        page = 1
        requestAuthors()
    }

    private fun readArguments() {
        qunId = intent.getLongExtra("mQunId", 0)
        keyword = intent.getStringExtra("keyword") ?: ""
    }

    private fun initView() {
        recyclerView = findViewById(R.id.recycle_view)
        recyclerView!!.apply {
            layoutManager = LinearLayoutManager(
                this@AuthorListActivity, RecyclerView.VERTICAL, false)
            adapter = this@AuthorListActivity.adapter
            setLoadingListener(this@AuthorListActivity)
            setEmptyView(findViewById(R.id.tv_content_none))
        }
    }

    private fun openAuthor(bean: AuthorBean) {
        StartActivityUtils.openAuthorWeibo(
            this,
            qunId,
            bean.account,
            bean.nickname
        )
    }

    private fun requestAuthors() {
        val builder = ApiEnqueue.Builder("/v1/weibo/search_author_in_qun")
        builder.addLong("qid", qunId)
        builder.addString("keyword", keyword)
        builder.addInt("page", page)
        builder.addInt("limit", pageSize)
        ApiWorkflow.request(this, builder, listener, false)
    }

    private fun updateLoadingState() {
        // Page 1 came from onRefresh, so the refresh header is closed; any other page came from
        // load more.
        if (page == 1) {
            recyclerView?.refreshComplete()
        } else {
            recyclerView?.loadMoreComplete()
        }
    }

    @Keep
    data class AuthorResponse(
        val total: Int = 0,
        @SerializedName("author_list")
        val list: ArrayList<AuthorBean>? = null
    ) : ApiResponse()

    companion object {
        private const val pageSize = 30

        @JvmStatic
        fun start(context: Context, qunId: Long, keyword: String) {
            val intent = Intent(context, AuthorListActivity::class.java)
            intent.putExtra("keyword", keyword)
            intent.putExtra("mQunId", qunId)
            context.startActivity(intent)
        }
    }
}
