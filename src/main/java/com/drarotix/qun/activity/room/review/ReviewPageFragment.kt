/*
 * Shows the review list page, the last tab in ReviewActivity's pager. The recycler and its adapter
 * are set up while the view is created, onViewCreated sends the first request, and refresh sends
 * another each time the tab is selected. On success, workflowListener asks the adapter to redraw
 * from its data source on the UI thread.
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
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject
import java.lang.ref.WeakReference

@SuppressLint("UseRequireInsteadOfGet")
class ReviewPageFragment : BaseFragment(), ISubFragment {

    companion object {
        fun newInstance(): ReviewPageFragment {
            return ReviewPageFragment()
        }
    }

    class PageEntity

    private var binding: LayoutFragmentReviewTableBinding? = null
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var adapter: ScaleTableRecyclerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityRef = WeakReference(activity)
        // Balanced by the unregister in onDestroy; dropping the unregister leaves the registration
        // outliving the fragment.
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = LayoutFragmentReviewTableBinding.inflate(inflater, container, false)
        // binding was assigned just above, so the !! cannot fail; wiring the adapter here makes it
        // ready before any success callback calls notifyDataSetChanged.
        initRecyclerView(binding!!)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requestData()
    }

    // 初始化 recyclerView
    private fun initRecyclerView(binding: LayoutFragmentReviewTableBinding) {
        binding.noteRecyclerView.apply {
            // With pull refresh and load-more disabled, requestData is the only path that reloads
            // the list.
            setPullRefreshEnabled(false) // 下拉刷新
            layoutManager = LinearLayoutManager(this.context)
            setLoadingMoreEnabled(false) // 上拉加载更多
        }
        adapter = ScaleTableRecyclerAdapter(object : ScaleTableRecyclerAdapter.AdapterDataSource {
            override fun getItem(pos: Int): ReviewData? {
                return null
            }
            override fun count(): Int {
                return 0
            }
        })
        binding.noteRecyclerView.adapter = adapter
    }

    private fun requestData() {
        // Skips the request while detached, for example when a refresh arrives after the fragment
        // has left its activity; this check is what keeps activity!! from throwing.
        if (activity == null) return
        val builder = ApiEnqueue.Builder("")
        builder.addString("id", "")
        ApiWorkflow.request(activity!!, builder, workflowListener)
    }

    /**
     * A property initializer runs at construction, before onCreate, so this listener exists before
     * requestData can use it, despite being declared after it.
     */
    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            adapter?.notifyDataSetChanged()
        }

        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
        }

        override fun onSuccessInBackground(json: JSONObject) {
        }
    }

    /**
     * Called by ReviewActivity's tab listener on each selection of this tab; each call sends a
     * fresh request.
     */
    override fun refresh() {
        requestData()
    }
}
