/*
 * Shows a paged list of feedback items from the /v2/feedback/list endpoint and reports counts to
 * the hosting activity. refresh sets pageEntity.pageNo to 0 and calls requestList, which asks for
 * page pageNo + 1. loadListener then appends the results through appendList, which advances
 * pageNo. After the first page arrives, a second one-item request with reply_status 1 goes out,
 * and totalListener passes pageCount and total to the activity when it implements ITabTotal. The
 * adapter reads the same pageEntity through IDataSourceOfAdapter, so each change here is followed
 * by notifyDataSetChanged.
 */
package com.drarotix.qun.activity.feedback

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.feedback.adapter.FeedbackTabAllAdapter
import com.drarotix.qun.activity.feedback.model.ItemFeedbackTab
import com.drarotix.qun.activity.feedback.model.PageEntityFeedbackTab
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.json.JSONObject

class FeedbackTabAllFragment : BaseFragment(), ITabSubFragment {
    private var rightLayout: LinearLayout? = null
    private var recyclerView: XRecyclerView? = null
    private val pageEntity = PageEntityFeedbackTab()
    private var adapter: FeedbackTabAllAdapter? = null

    private val loadListener: OnWorkflowListener = object : OnWorkflowListener() {
        // On failure, both the refresh and load-more indicators are ended and any loaded items are
        // dropped, so the list shows empty instead of stale data.
        override fun onFailedInUiThread(json: JSONObject, code: Int, errMsg: String) {
            super.onFailedInUiThread(json, code, errMsg)
            recyclerView!!.refreshComplete()
            recyclerView!!.loadMoreComplete()
            if (T.isNonEmptyArrayList(pageEntity.items)) {
                pageEntity.items.clear()
                updateEmptyView()
                adapter?.notifyDataSetChanged()
            }
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // A pageNo of 0 means a refresh is under way, so the old items are cleared before
            // appending; a load-more keeps them.
            if (pageEntity.pageNo == 0) {
                pageEntity.items.clear()
            }
            recyclerView!!.refreshComplete()
            recyclerView!!.loadMoreComplete()
            appendList(json)
            adapter!!.notifyDataSetChanged()
            // appendList has already raised pageNo, so 1 here means the first page has just
            // loaded. For example, refresh sets pageNo to 0, page 1 is requested, appendList makes
            // pageNo 1, and only then is pageCount set and the replied request sent.
            if (pageEntity.pageNo == 1) {
                pageEntity.pageCount = SJ.getInt(json, "total", 0)
                requestReplayedCount()
            }
            // With three or fewer items in all, load-more is turned off; refresh and onRefresh
            // turn it back on.
            if (pageEntity.items.size <= 3) {
                recyclerView?.setLoadingMoreEnabled(false)
                recyclerView!!.loadMoreComplete()
            }
        }
    }

    private val totalListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, code: Int, errMsg: String) {
            super.onFailedInUiThread(json, code, errMsg)
        }

        override fun onSuccessInUiThread(json: JSONObject) {

            pageEntity.total = SJ.getInt(json, "total")

            // The activity is told only when pageCount is above zero and total is not negative, so
            // a zero first-page value leaves the titles as they are.
            if (pageEntity.pageCount > 0 && pageEntity.total >= 0) {
                // The RecyclerView's context is used to reach the host; nothing is sent if that
                // context is not an ITabTotal.
                val ac = recyclerView?.context
                if (ac is ITabTotal) {
                    ac.onTotalChanged(pageEntity.pageCount, pageEntity.total)
                }
            }

        }
    }

    private fun initItemSize(rootView: View) {
        val metric = rootView.context.resources.displayMetrics
        val screenWidth = metric.widthPixels
        val screenHeight = metric.heightPixels
        val screenMinSize = if (screenWidth > screenHeight) screenHeight else screenWidth
        val maxWidth = DensityUtil.dip2px(rootView.context, 115f)
        var nativeSquareLength = (screenMinSize - DensityUtil.dip2px(rootView.context, 45f)) / 3
        nativeSquareLength = if (nativeSquareLength < maxWidth) nativeSquareLength else maxWidth
        pageEntity.pageSize = nativeSquareLength
    }

    private fun requestList() {
        val req = ApiEnqueue.Builder("/v2/feedback/list")
        // pageNo counts the pages already loaded, so the request is one-based: with pageNo 2, page
        // 3 is asked for, at 20 items a page.
        req.addParam("page", pageEntity.pageNo + 1).addParam("limit", 20)
            .addParam("reply_status", 100)
        ApiWorkflow.request(this, req, loadListener, false)
    }

    private fun requestReplayedCount() {
        // Asks for a single item with reply_status 1; only the value stored into pageEntity.total
        // is used, by totalListener.
        val req = ApiEnqueue.Builder("/v2/feedback/list")
        req.addParam("page", 1).addParam("limit", 1)
            .addParam("reply_status", 1)
        ApiWorkflow.request(this, req, totalListener, false)
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                requestList()
            }

            override fun onRefresh() {
                // Does the same as refresh(): it restarts from the first page and re-enables
                // load-more.
                pageEntity.pageNo = 0
                recyclerView?.setLoadingMoreEnabled(true)
                requestList()
            }
        })
        adapter = FeedbackTabAllAdapter(object : FeedbackTabAllAdapter.IDataSourceOfAdapter {
            override fun getTabPageEntity(): PageEntityFeedbackTab {
                return pageEntity
            }
        })
        adapter!!.setOnItemClickListener(object : FeedbackTabAllAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Ignores clicks at positions outside items, such as an index beyond a list that
                // was cleared after a failure.
                if (position < 0 || position >= pageEntity.items.size) {
                    return
                }
                val ac = view?.context
                if (ac is Activity) {
                    val bundle = Bundle()
                    // Opens the detail screen with the item's id under the key "id".
                    bundle.putLong("id", pageEntity.items[position].id)
                    FeedbackDetailActivity.start(ac, bundle)
                }
            }
        })
        recyclerView?.adapter = adapter
    }

    private fun updateEmptyView() {
        val target = view
        if (target == null) {
            return
        }
    }

    private fun bindViews(rootView: View) {
        rightLayout = rootView.findViewById(R.id.ll_right)
        recyclerView = rootView.findViewById(R.id.recycler_view)
    }

    private fun appendList(json: JSONObject?) {
        try {
            // pageNo is raised before parsing and lowered again when the list is empty, so an
            // empty page does not advance paging and the next load-more asks for the same page.
            pageEntity.pageNo++
            val list = SJ.getJSONArray(json, "list")
            if (T.isNonEmptyJsonArray(list)) {
                var jsonObject: JSONObject
                var tabQunComment: ItemFeedbackTab?
                val length = list!!.length()
                for (i in 0 until length) {
                    tabQunComment = ItemFeedbackTab()
                    jsonObject = list.optJSONObject(i)
                    // Each entry becomes a fresh ItemFeedbackTab filled by fromJson and is
                    // appended in response order.
                    ItemFeedbackTab.fromJson(tabQunComment, jsonObject)
                    pageEntity.items.add(tabQunComment)
                }
            } else {
                pageEntity.pageNo--
                recyclerView!!.loadMoreComplete()
            }
            adapter?.notifyDataSetChanged()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }


    /**
     * Called from onViewCreated and by the activity when a tab is selected; it resets to the first
     * page and re-enables load-more.
     */
    override fun refresh() {
        pageEntity.pageNo = 0
        recyclerView?.setLoadingMoreEnabled(true)
        requestList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fg_feedback_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initItemSize(view)
        bindViews(view)
        initRecyclerView()

        // The views and adapter must be set before the first request, because the listeners use
        // recyclerView!! and adapter!!.
        refresh()
    }


    companion object {
        fun newInstance(): FeedbackTabAllFragment {
            return FeedbackTabAllFragment()
        }
    }
}
