/*
 * Shows one paged review list inside the review tab screen and fetches its pages over the network.
 * onViewCreated builds the RecyclerView, then requestData asks for page pageNum+1. The
 * workflowListener gets the answer on the UI thread: it clears the stored items when pageNum is 0,
 * stops the refresh indicator, hands the JSON to loadPage and redraws the adapter. refresh, called
 * by the host activity when this tab is selected, sets pageNum back to 0 so the next answer
 * replaces the rows instead of adding to them.
 */
package com.drarotix.qun.activity.room.review

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.review.adapter.ScaleTableRecyclerAdapter
import com.drarotix.qun.activity.room.review.model.ReviewData
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.LayoutFragmentReviewTableBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.ValueUtil
import java.lang.ref.WeakReference
import org.json.JSONObject

@SuppressLint("UseRequireInsteadOfGet")
class ReviewTabLeftFragment : BaseFragment(), ISubFragment {
    class PageEntity
    class FragmentPageEntity {
        /**
         * Rows gathered across pages; cleared only when a success response arrives while pageNum
         * is 0.
         */
        val items = ArrayList<Any>()
    }

    private var binding: LayoutFragmentReviewTableBinding? = null
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var adapter: ScaleTableRecyclerAdapter? = null
    
    private val pageEntity = FragmentPageEntity()
    /**
     * Count of pages loaded so far; requests ask for pageNum+1, so 0 means page 1 is next.
     */
    private var pageNum = 0

    companion object {
        fun newInstance(): ReviewTabLeftFragment {
            return ReviewTabLeftFragment()
        }
    }

    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInBackground(json: JSONObject) {
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // 如果是第一页，清空现有数据
            if (pageNum == 0) {
                // This runs before loadPage raises pageNum, so after a refresh the old rows are
                // dropped before the new page is added.
                pageEntity.items.clear()
            }

            // 停止刷新
            binding?.noteRecyclerView?.refreshComplete()

            // 解析数据
            loadPage(json)

            // 更新适配器
            adapter?.notifyDataSetChanged()
        }

        // Both the refresh and load-more indicators are stopped so the list does not stay in a
        // loading state; pageNum and the stored items are left unchanged.
        override fun onFailedInUiThread(errorModel: JSONObject, code: Int, errMsg: String) {
            // 停止刷新
            binding?.noteRecyclerView?.refreshComplete()
            binding?.noteRecyclerView?.loadMoreComplete()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A weak reference does not keep the activity alive; requestData reads activity directly,
        // not this field.
        activityRef = WeakReference(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutFragmentReviewTableBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list and adapter are set up before the request goes out, so they exist when the
        // response callback redraws them.
        initRecyclerView()
        requestData()
    }

    private fun initRecyclerView() {
        binding?.noteRecyclerView?.apply {
            // Pull-to-refresh and load-more are both off, so requests start only from
            // onViewCreated and refresh.
            setPullRefreshEnabled(false)
            layoutManager = LinearLayoutManager(context)
            setLoadingMoreEnabled(false)
        }
        
        adapter = ScaleTableRecyclerAdapter(object : ScaleTableRecyclerAdapter.AdapterDataSource {
            override fun getItem(index: Int): ReviewData? {
                return null
            }

            override fun count(): Int {
                return 0
            }
        })
        
        binding?.noteRecyclerView?.setAdapter(adapter)
    }

    private fun requestData() {
        // Returns without a request while the fragment is not attached, because
        // ApiWorkflow.request needs the activity.
        if (activity == null) return
        val dataApi = ApiEnqueue.Builder("")
        dataApi.addString("id", "")
        // Example: after one page has loaded, pageNum is 1, so this asks for page 2 with 20 rows
        // per page.
        dataApi.addInt("page",pageNum+1).addInt("limit",20)
        
        ApiWorkflow.request(activity!!, dataApi, workflowListener)
    }

    private fun loadPage(json: JSONObject) {
        try {
            // pageNum is raised before the result is checked; the else branch lowers it again, so
            // the next request asks for the same page number.
            pageNum++
                
                if (ValueUtil.isNonEmptyArrayList(null)) {

                    // 添加数据到数组
                    pageEntity.items.addAll(null!!)
                } else {
                    pageNum--
                    binding?.noteRecyclerView?.loadMoreComplete()
                }

        } catch (e: NullPointerException) {
            // A NullPointerException is printed and swallowed here instead of reaching the
            // workflow callback, which still calls notifyDataSetChanged afterwards.
            e.printStackTrace()
        }
    }

    override fun refresh() {
        // With pageNum at 0, the next success clears the old rows and the request asks for page 1.
        pageNum = 0
        requestData()
    }
}
