package com.drarotix.qun.activity.main

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.adapter.MyAllWeiboListAdapter
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentQunDynamicBinding
import com.drarotix.qun.engine.net.ApiPageWorkflow
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.json.JSONObject

/**
 * The groups' feed: the posts of the user's groups (/v1/weibo/get_qun_log_timeline), page by page,
 * pull to refresh and scroll to load more.
 */
class QunDynamicFragment : BaseFragment(), XRecyclerView.LoadingListener {

    private var binding: FragmentQunDynamicBinding? = null
    private val weiboList = ArrayList<JSONObject>()
    private var adapter: MyAllWeiboListAdapter? = null
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentQunDynamicBinding.inflate(inflater, container, false)
        binding = b
        adapter = MyAllWeiboListAdapter(weiboList)
        b.recyclerView.setLayoutManager(LinearLayoutManager(inflater.context))
        b.recyclerView.setAdapter(adapter)
        b.recyclerView.setLoadingListener(this)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.triggerRefresh()
    }

    override fun onRefresh() {
        val act = activity ?: return
        QunLogTimelineWorkflow(1, act, pageListener).execute()
    }

    override fun onLoadMore() {
        val act = activity ?: return
        QunLogTimelineWorkflow(page + 1, act, pageListener).execute()
    }

    private val pageListener = object : ApiPageWorkflow.OnPageListener {
        override fun onPageDataLoaded(pageThis: Int, json: JSONObject) {}

        override fun interceptSuccess(pageThis: Int, json: JSONObject): Boolean {
            val b = binding ?: return false
            b.recyclerView.refreshComplete()
            page = pageThis
            val list = CqObjectUtils.toList(json.optJSONArray("weibo_list")).filterIsInstance<JSONObject>()
            b.recyclerView.setLoadingMoreEnabled(list.isNotEmpty())
            if (pageThis == 1) {
                weiboList.clear()
            }
            weiboList.addAll(list)
            adapter?.notifyDataSetChanged()
            b.emptyTxt.visibility = if (weiboList.isEmpty()) View.VISIBLE else View.GONE
            return false
        }

        override fun interceptFailure(): Boolean {
            binding?.recyclerView?.refreshComplete()
            return false
        }
    }

    private class QunLogTimelineWorkflow(
        private val page: Int,
        activity: Activity,
        listener: ApiPageWorkflow.OnPageListener
    ) : ApiPageWorkflow(page, activity, listener, false) {
        override fun execute() {
            super.execute()
            pushCall(ApiEnqueue.getQunLogTimeline(mCallback, page.toString(), PAGE_SIZE))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        adapter = null
    }

    companion object {
        private const val PAGE_SIZE = "20"

        @JvmStatic
        fun newInstance(): QunDynamicFragment = QunDynamicFragment()
    }
}
