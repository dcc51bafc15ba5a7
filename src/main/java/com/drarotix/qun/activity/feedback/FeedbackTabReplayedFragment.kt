/*
 * Shows the feedback entries that have a reply as a paged list with pull-to-refresh and load-more,
 * and opens FeedbackDetailActivity for a tapped entry. Every request sends reply_status 1.
 * onViewCreated sizes items, binds views and wires the adapter, then calls refresh(), which zeroes
 * pageEntity.pageNo and requests the next page. The shared workflowListener handles each response
 * on the UI thread and appends parsed rows to pageEntity. The adapter reads that same pageEntity
 * through its data source, so it is the one list both sides use.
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

/**
 * 已回复
 */
class FeedbackTabReplayedFragment : BaseFragment(), ITabSubFragment {
    private var recyclerView: XRecyclerView? = null
    private var adapter: FeedbackTabAllAdapter? = null
    private var rightLayout: LinearLayout? = null
    /**
     * pageNo counts the pages loaded so far. While it is 0, the next successful response replaces
     * the list instead of extending it.
     */
    private val pageEntity: PageEntityFeedbackTab = PageEntityFeedbackTab()

    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        // A failure stops both the refresh and load-more indicators so the list does not stay
        // stuck loading. It then drops the shown rows and redraws.
        override fun onFailedInUiThread(
                json: JSONObject,
                errCode: Int,
                errMsg: String,
        ) {
            super.onFailedInUiThread(json, errCode, errMsg)
            recyclerView!!.refreshComplete()
            recyclerView!!.loadMoreComplete()
            if (T.isNonEmptyArrayList(pageEntity.items)) {
                pageEntity.items.clear()
                refreshView()
                adapter?.notifyDataSetChanged()
            }
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // pageNo is still 0 only after a refresh, so the old rows are cleared before the first
            // page is appended.
            if (pageEntity.pageNo == 0) {
                pageEntity.items.clear()
            }
            recyclerView!!.refreshComplete()
            recyclerView!!.loadMoreComplete()
            appendTabItems(json)

            adapter!!.notifyDataSetChanged()
            // With three or fewer rows in total, load-more is switched off. Only refresh() or a
            // pull turns it back on.
            if (pageEntity.items.size <= 3) {
                recyclerView?.setLoadingMoreEnabled(false)
                recyclerView!!.loadMoreComplete()
            }
        }
    }

    private fun requestFeedbackList() {
        // The page sent is one past the pages already loaded, with 20 rows each. After a refresh
        // pageNo is 0, so page 1 is asked. Once one page has been appended, load-more asks for
        // page 2.
        val builder = ApiEnqueue.Builder("/v2/feedback/list")
        builder.addInt("page", pageEntity.pageNo + 1).addInt("limit", 20)
                .addInt("reply_status", 1)
        ApiWorkflow.request(this, builder, workflowListener, false)
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                pageEntity.pageNo = 0
                recyclerView?.setLoadingMoreEnabled(true)
                requestFeedbackList()
            }

            override fun onLoadMore() {
                requestFeedbackList()
            }
        })
        adapter = FeedbackTabAllAdapter(object : FeedbackTabAllAdapter.IDataSourceOfAdapter {
            override fun getTabPageEntity(): PageEntityFeedbackTab {
                return pageEntity
            }
        })
        adapter!!.setOnItemClickListener(object : FeedbackTabAllAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Ignores a click position that is no longer in the list after it was cleared or
                // shortened.
                if (position < 0 || position >= pageEntity.items.size) {
                    return
                }
                val ctx = view?.context
                if (ctx is Activity) {
                    val extras = Bundle()
                    extras.putLong("id", pageEntity.items[position].id)
                    FeedbackDetailActivity.start(requireView().context as Activity, extras)
                }
            }
        })
        recyclerView?.adapter = adapter
    }

    private fun applyItemWidth(view: View) {
        val dm = view.context.resources.displayMetrics
        val widthPixels = dm.widthPixels
        val heightPixels = dm.heightPixels
        // Uses the shorter screen side so the result is the same in portrait and landscape.
        val width = if (widthPixels > heightPixels) heightPixels else widthPixels
        val maxXmlWidth = DensityUtil.dip2px(view.context, 115f)
        val padding = DensityUtil.dip2px(view.context, 45f)
        // Splits the shorter side, minus the dip2px(45) padding, into three. For example, 1080 px
        // with 135 px padding gives (1080 - 135) / 3 = 315. That value is stored in pageSize
        // unless the dip2px(115) limit is smaller.
        val itemWidth = (width - padding) / 3
        pageEntity.pageSize = if (itemWidth < maxXmlWidth) itemWidth else maxXmlWidth
    }

    private fun refreshView() {
        val view = view ?: return
    }

    private fun bindViews(view: View) {
        rightLayout = view.findViewById(R.id.ll_right)
        recyclerView = view.findViewById(R.id.recycler_view)
    }

    private fun appendTabItems(json: JSONObject) {
        try {
            // pageNo is raised before parsing and lowered again when "list" yields no rows. An
            // empty page therefore leaves the count unchanged, and the next load-more asks for the
            // same page.
            pageEntity.pageNo++
            val jsonArray = SJ.getJSONArray(json, "list")
            if (T.isNonEmptyJsonArray(jsonArray)) {
                val size = jsonArray!!.length()
                for (i in 0 until size) {
                    val item = ItemFeedbackTab()
                    ItemFeedbackTab.fromJson(item, jsonArray.optJSONObject(i))
                    pageEntity.items.add(item)
                }
            } else {
                pageEntity.pageNo--
                recyclerView!!.loadMoreComplete()
            }
            adapter?.notifyDataSetChanged()
        } catch (e: NullPointerException) {
            // A NullPointerException while parsing is only printed. Rows added before it stay in
            // the list.
            e.printStackTrace()
        }
    }

    companion object {
        fun newInstance(): FeedbackTabReplayedFragment {
            val fragment = FeedbackTabReplayedFragment()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fg_feedback_tab, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyItemWidth(view)
        // bindViews must run before setupRecyclerView, and refresh() must come last, because both
        // the setup and the response handler dereference recyclerView and adapter with !!.
        bindViews(view)
        setupRecyclerView()
        refresh()
    }

    override fun refresh() {
        pageEntity.pageNo = 0
        recyclerView?.setLoadingMoreEnabled(true)
        requestFeedbackList()
    }
}
