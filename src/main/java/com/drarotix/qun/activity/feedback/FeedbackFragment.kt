/*
 * Lists feedback categories fetched page by page from the server, led by a tip row, and opens the
 * feedback editor for a tapped category. PageEntity holds the page counter and the rows that
 * FeedbackAdapter reads; requestTypeList asks for the next page, appendItems adds the returned
 * rows and advances the counter, and pull-to-refresh resets the counter to 0 so the next success
 * clears the list first. If a request fails while the list is empty, a fixed set of local rows is
 * shown instead.
 */
package com.drarotix.qun.activity.feedback

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.feedback.adapter.FeedbackAdapter
import com.drarotix.qun.activity.feedback.edit.FeedbackEditActivity
import com.drarotix.qun.activity.feedback.model.ItemFeedback
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.json.JSONObject

// 应用提供意见 反馈类型 fragment
class FeedbackFragment : BaseFragment() {

    /**
     * page counts pages already loaded; requests ask for page + 1, and only appendItems, onRefresh
     * and onViewCreated change it.
     */
    class PageEntity {
        // 页数，初始值 0，最小值 0
        var page = 0
        val items = ArrayList<ItemFeedback>()
    }

    private var rightContainer: LinearLayout? = null
    private var recyclerView: XRecyclerView? = null
    private var adapter: FeedbackAdapter? = null
    private val pageEntity = PageEntity()

    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // Clearing here, after the response rather than on refresh, keeps the old rows visible
            // while a refresh is in flight.
            if (pageEntity.page == 0) { // 刷新时清空
                pageEntity.items.clear()
            }
            recyclerView!!.refreshComplete()
            appendItems(json)
            adapter!!.notifyDataSetChanged()
        }

        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            super.onFailedInUiThread(json, errCode, errMsg)

            recyclerView!!.refreshComplete()
            recyclerView!!.loadMoreComplete()

            // The default items are built only when the list is empty, so a failed refresh or
            // load-more keeps the items already loaded.
            if (!T.isNonEmptyArrayList(pageEntity.items)) {
                pageEntity.items.clear()

                // 自定义反馈内容
                buildDefaultItems()
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun requestTypeList() {
        val builder = ApiEnqueue.Builder("/v2/feedback/type/list")
        // Asks for the page after the last loaded one, 20 rows at a time; the first request sends
        // page 1.
        builder.addInt("page", pageEntity.page + 1)
                .addInt("limit", 20)

        ApiWorkflow.request(this@FeedbackFragment, builder, workflowListener, false)
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                requestTypeList()
            }

            // Resetting page to 0 makes the next success clear the list and request page 1 again;
            // load-more is switched off while the first page is fetched.
            override fun onRefresh() {
                pageEntity.page = 0
                recyclerView?.setLoadingMoreEnabled(false)

                requestTypeList()
            }
        })
        recyclerView?.setLoadingMoreEnabled(false)

        val dataSource = object : FeedbackAdapter.IDataSourceOfAdapter {
            override fun getPageEntity(): PageEntity {
                return pageEntity
            }
        }
        adapter = FeedbackAdapter(dataSource)

        adapter?.setOnItemClickListener(object : FeedbackAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Sends the row's type and text to the editor under feedback_type and name;
                // nothing happens once the fragment is detached from its activity.
                activity?.let { ac ->
                    val entity = pageEntity.items[position]

                    val bundle = Bundle().apply {
                        putInt("feedback_type", entity.type)
                        putString("name", entity.content)
                    }
                    FeedbackEditActivity.start(ac, bundle)
                }
            }
        })

        recyclerView?.adapter = adapter
    }

    // 自定义反馈内容
    private fun buildDefaultItems() {
        // Without a view there is no context for the strings, so nothing is added and the list
        // stays empty.
        val contextView = view ?: return
        val context = contextView.context

        val cTip = ItemFeedback().apply {
            status = 1
            content =  context.getString(R.string.feedback_tip)
        }
        val cFunc = ItemFeedback().apply {
            status = 2
            content = context.getString(R.string.feedback_content)
        }
        val cProductQ = ItemFeedback().apply {
            status = 2
            content = context.getString(R.string.feedback_produce)
        }
        val cOther = ItemFeedback().apply {
            status = 2
            content = context.getString(R.string.str_other)
        }

        // This order gives one status-1 tip row followed by three status-2 rows.
        pageEntity.items.add(cTip)
        pageEntity.items.add(cFunc)
        pageEntity.items.add(cProductQ)
        pageEntity.items.add(cOther)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fg_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        initRecyclerView()

        // Starts from page 0 so the first response clears any rows kept in pageEntity and requests
        // page 1.
        pageEntity.page = 0
        recyclerView?.setLoadingMoreEnabled(false)

        requestTypeList()
    }

    private fun initViews(view: View) {
        rightContainer = view.findViewById(R.id.ll_right)
        recyclerView = view.findViewById(R.id.recycler_view)

        rightContainer?.setOnClickListener { v: View ->
            val context = v.context
            // The tab screen opens only when the view's context is an Activity, and it gets no
            // bundle.
            if (context is Activity) {
                FeedbackTabActivity.start(context, null)
            }
        }
    }

    private fun appendItems(obj: JSONObject) {
        try {
            // The counter is advanced before parsing and rolled back below when the list is empty,
            // so an empty page leaves page unchanged: after page 2 has loaded, an empty reply
            // brings it to 3 and back to 2.
            pageEntity.page = pageEntity.page + 1

            val array = SJ.getJSONArray(obj, "list")
            if (T.isNonEmptyJsonArray(array)) {
                val cv = view
                // 如果是第一页添加 提示
                if (pageEntity.page == 1 && cv != null) {
                    pageEntity.items.add(
                            ItemFeedback().apply {
                                status = 1
                                content = cv.context.getString(R.string.feedback_tip)
                            })
                }

                for (i in 0 until array!!.length()) {
                    val entity = ItemFeedback()
                    ItemFeedback.fromJson(entity, array.optJSONObject(i))
                    pageEntity.items.add(entity)
                }
            } else {
                // Marks load-more finished, since no rows came back.
                pageEntity.page = pageEntity.page - 1
                recyclerView!!.loadMoreComplete()
            }

            adapter?.notifyDataSetChanged()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }
}
