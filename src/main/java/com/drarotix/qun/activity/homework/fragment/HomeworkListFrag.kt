package com.drarotix.qun.activity.homework.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.homework.adapter.HomeWorkListAdapter
import com.drarotix.qun.activity.homework.model.HomeworkFlag
import com.drarotix.qun.activity.search.SearchRecyclerView
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.CacheData
import com.drarotix.qun.controller.HomeDataManager
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.NetCheck
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.SearchBar
import com.drarotix.qun.widget.recycle.XRecyclerView
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration

import java.util.HashMap

import kotlinx.android.synthetic.main.homework_list_fragment.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class HomeworkListFrag : BaseFragment(), SearchRecyclerView.OnSearchListener {
    var qid: Long = 0
        private set
    private var url: String? = null
    private var mapParams: HashMap<String, String>? = null

    var searchView: SearchRecyclerView? = null
        private set
    private lateinit var adapter: HomeWorkListAdapter
    private var promptBar: SearchBar? = null
    private lateinit var searchAdapter: HomeWorkListAdapter
    var isSearching = false
        private set
    var page = 1
    private val items = ArrayList<JSONObject>()
    private val searchItems = ArrayList<JSONObject>()
    var searchPage = 1
    var lastPage = 1
    var lastSearchPage = 1
    var keyword: String = ""
        private set

    companion object {
        fun newInstance(
            url: String,
            qid: Long,
            mapParams: HashMap<String, String>
        ): HomeworkListFrag {
            val args = Bundle()
            args.putString("url", url)
            args.putLong("qid", qid)
            args.putSerializable("mapParams", mapParams)
            val frag = HomeworkListFrag()
            frag.arguments = args
            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            qid = requireArguments().getLong("qid")
            url = requireArguments().getString("url")
            mapParams = requireArguments().getSerializable("mapParams") as HashMap<String, String>?
        }
        EventBusUtils.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.homework_list_fragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: HomeworkFlag) {
        if (flag.type == 2) {
            recyclerViewListener.onRefresh()
        } else {
            adapter.onUpdateItem(flag)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            xrecyclerview.forceRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = HomeWorkListAdapter(items)
        adapter.setOffsetNotifyItem(1)
        val recyclerView = xrecyclerview
        recyclerView.addItemDecoration(GrayStripeDecoration(activity, 1, 1))
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        recyclerView.setAdapter(adapter)
        recyclerView.setLoadingListener(recyclerViewListener)
        val noContentLayout = fl_no_content
        val tvNoContent = noContentLayout.findViewById<TextView>(R.id.tv_no_content)
        tvNoContent.text = getString(R.string.no_content)
        setupSearch()
    }

    private val recyclerViewListener: XRecyclerView.LoadingListener = object : XRecyclerView.LoadingListener {

        override fun onLoadMore() {
            if (isSearching) {
                searchPage = searchPage + 1
            } else {
                page = page + 1
            }
            // remember the requested page so a failed request can roll back to it
            if (isSearching) {
                lastSearchPage = searchPage
            } else {
                lastPage = page
            }
            request()
        }

        override fun onRefresh() {
            if (!checkNetwork(context)) {
                // offline: show the cached list instead
                val js =
                    CacheData.readCache(Xnw.getUid(), cacheKey())
                if (T.isNotEmpty(js)) {
                    CqObjectUtils.parseList(
                        items,
                        js,
                        if (qid > 0) "weibo_list" else "work_list"
                    )
                    val noContentLayout = fl_no_content
                    noContentLayout?.visibility = if (items.size == 0) View.VISIBLE else View.GONE
                    adapter.notifyDataSetChanged()
                }
                val xRecyclerView =
                    xrecyclerview
                xRecyclerView?.refreshComplete()
                return
            }
            if (isSearching) {
                searchPage = 1
            } else {
                page = 1
            }
            request()
        }
    }

    private fun cacheKey(): String {
        val sb = StringBuilder()
        if (qid > 0) {
            sb.append("homework")
            sb.append(qid)
        } else {
            sb.append("homeworkall")
        }
        sb.append(tag).append(".json")
        return sb.toString()
    }

    private fun checkNetwork(mContext: Context?): Boolean {
        if (!T.isNotEmpty(Xnw.getMainServer())) {
            if (Xnw.canSearchServer(mContext)) mContext?.sendBroadcast(Intent(Constants.ACTION_SEARCH_SERVER))
            else Xnw.toast(
                mContext,
                getString(R.string.XNW_BaseAsyncFindMainSrvActivity_2),
                true
            )
            return false
        }
        if (!NetCheck.isConnected()) {
            Xnw.toast(
                mContext,
                getString(R.string.XNW_BaseAsyncFindMainSrvActivity_3),
                true
            )
            return false
        }
        return true
    }

    private fun request() {
        val url = url!!
        val builder = ApiEnqueue.Builder(url)
        if (qid > 0) {
            builder.putLong("qid", qid)
        }
        builder.putInt("page", if (isSearching) searchPage else page)
        if (keyword != "") {
            builder.putString("keyword", keyword)
        }
        builder.putInt("limit", 20)
        if (mapParams != null) {
            for ((key, value) in mapParams!!) {
                builder.putString(key, value)
            }
        }
        ApiWorkflow.request(requireActivity(), builder, listener, false)
    }

    private fun setupSearch() {
        searchAdapter = HomeWorkListAdapter(searchItems)
        searchView = activity?.findViewById(R.id.search_view)
        searchView?.searchBar!!.setHint(R.string.str_homework_hint)
        searchView?.setMainView(activity?.findViewById<RelativeLayout>(R.id.llMain))
        searchView?.addSearchListener(this)
        searchView?.searchBar!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                searchView?.searchBar!!.performSearch()
                return true
            }
        })
        promptBar = SearchBar(activity)
        promptBar!!.setHint(R.string.str_homework_hint)
        promptBar!!.setOnPromptClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startSearch("")
            }
        })
        promptBar!!.setEditState(false)
        xrecyclerview.addHeaderView(promptBar!!)
    }

    private val listener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInBackground(o: JSONObject) {
            super.onSuccessInBackground(o)
            if (page == 1) {
                val unreadWork: Int = UnreadMgr.getWorkUnread(activity)
                val unread = unreadWork > 0
                CacheData.writeCache(Xnw.getUid(), cacheKey(), o.toString())
                if (unread) {
                    UnreadMgr.clearWorkUnread(activity)
                    UnreadMgr.setWorkUnread(activity, false)
                    HomeDataManager.refreshUnread(activity, OnlineData.getUserId())
                }
            }
        }

        override fun onSuccessInUiThread(o: JSONObject) {
            var xRecyclerView =
                xrecyclerview
            xRecyclerView?.refreshComplete()
            val errcode = o.optInt("errcode", -1)
            if (errcode != 0) {
                var errorMsg: String? = resources.getString(R.string.err_server_return_1)
                if (PathUtil.isDebug()) errorMsg = errorMsg + " " + javaClass.name
                if (null == errorMsg) errorMsg = resources.getString(R.string.net_status_tip)
                Xnw.toast(activity, errorMsg, true)
                return
            }
            val listWeibo: List<JSONObject> = CqObjectUtils.toList(
                o,
                if (!o.has("weibo_list")) "work_list" else "weibo_list"
            )
            if (!isSearching) {
                if (page == 1) {
                    val noContentLayout = fl_no_content
                    noContentLayout?.visibility =
                        if (listWeibo.size == 0) View.VISIBLE else View.GONE
                    items.clear()
                }
                items.addAll(listWeibo)
                val total = SJ.getInt(o, "total")
                xRecyclerView = xrecyclerview
                xRecyclerView?.setLoadingMoreEnabled(total != items.size)
                adapter.notifyDataSetChanged()
            } else {
                searchItems.clear()
                if (searchPage == 1) {
                    val noContentLayout = fl_no_content
                    noContentLayout?.visibility =
                        if (listWeibo.size == 0) View.VISIBLE else View.GONE
                    if (keyword == "") searchView?.setIntercept(true) else searchView?.setIntercept(
                        listWeibo.size <= 0
                    )
                }
                searchItems.addAll(listWeibo)
                val total = SJ.getInt(o, "total")
                xRecyclerView = xrecyclerview
                xRecyclerView?.setLoadingMoreEnabled(total != searchItems.size)
                xRecyclerView = xrecyclerview
                xRecyclerView.swapAdapter(searchAdapter, true)
                searchAdapter.notifyDataSetChanged()
            }
        }

        override fun onFailedInUiThread(value: JSONObject?, errCode: Int, errMsg: String) {
            super.onFailedInUiThread(value, errCode, errMsg)
            if (!isSearching) page = lastPage
            if (isSearching) searchPage = lastSearchPage
            xrecyclerview?.refreshComplete()
        }
    }

    override fun onSearchVisibilityChanged(isOpen: Boolean) {
        val viewList: View = promptBar!!.getChildAt(0)
        viewList.visibility = if (isOpen) View.GONE else View.VISIBLE
        if (!isOpen) showList()
    }

    private fun showList() {
        val noContentLayout = fl_no_content
        noContentLayout?.visibility = View.GONE
        isSearching = false
        xrecyclerview.swapAdapter(adapter, true)
    }

    override fun onSearchTextChanged(keyword: String) {
        if (keyword.trim() == "") searchView?.setIntercept(true) else searchView?.setIntercept(
            false
        )
        isSearching = true
        searchPage = 1
        this.keyword = keyword
        request()
    }

    private fun startSearch(key: String) {
        searchView?.setIntercept(true)
        isSearching = true
        searchItems.clear()
        searchAdapter.notifyDataSetChanged()
        searchView?.showSearchView(key)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        xrecyclerview.forceRefresh()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && searchView!!.isSearchShown()) {
            searchView?.hideSearchView()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
