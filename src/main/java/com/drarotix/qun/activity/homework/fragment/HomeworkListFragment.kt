package com.drarotix.qun.activity.homework.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.homework.adapter.HomeWorkListAdapter
import com.drarotix.qun.activity.homework.model.ApiParams
import com.drarotix.qun.activity.homework.model.HomeworkFlag
import com.drarotix.qun.activity.search.SearchRecyclerView
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.CacheData
import com.drarotix.qun.controller.HomeDataManager
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.NetCheck
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.SearchBar
import com.drarotix.qun.widget.recycle.XRecyclerView
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 作业列表框架
 * */
class HomeworkListFragment : BaseFragment(), SearchRecyclerView.OnSearchListener {

    private var recyclerView: XRecyclerView? = null
    private var noContentView: View? = null
    var qid: Long = 0
        private set
    private var url: String? = null
    private var mapParams: ArrayList<ApiParams>? = null
    private var searchRecyclerView: SearchRecyclerView? = null
    private lateinit var listAdapter: HomeWorkListAdapter
    private var searchBar: SearchBar? = null
    private lateinit var searchAdapter: HomeWorkListAdapter

    var searching = false
        private set
    var page = 1
    private var text = ""
    private val items = ArrayList<JSONObject>()
    private val searchItems = ArrayList<JSONObject>()
    var searchPage = 1
    /**
     * 最后一页，用于加载失败后，恢复数据
     * */
    var lastPage = 1
    var lastSearchPage = 1
    var keyword = ""
        private set

    fun getSearchView(): SearchRecyclerView? {
        return searchRecyclerView
    }

    private val loadingListener = object : XRecyclerView.LoadingListener {
        override fun onRefresh() {
            // With no passport or no connection, the list is filled from the cache saved by the
            // last page-1 response and no request is sent; the spinner is still stopped.
            if (!checkNetwork(context)) {
                val txt = CacheData.readCache(AppUtils.getLoginUid(), buildCacheFileName())
                if (T.isNotEmpty(txt)) {
                    CqObjectUtils.parseJsonListFromResponse(
                        items, txt,
                        if (qid > 0) "weibo_list" else "work_list"
                    )
                    noContentView?.visibility = if (items.size == 0) View.VISIBLE else hiddenVisibility
                    listAdapter.notifyDataSetChanged()
                }
                recyclerView?.loadComplete()
                return
            }
            // Only the counter of the active mode goes back to 1, so a refresh during search
            // leaves the plain list's page untouched.
            if (searching) {
                searchPage = 1
            } else {
                page = 1
            }
            requestList()
        }

        // The counter is advanced before the request and recorded in lastPage or lastSearchPage,
        // which the failure handler copies back into the counter.
        override fun onLoadMore() {
            if (searching) {
                searchPage++
            } else {
                page++
            }
            if (searching) {
                lastSearchPage = searchPage
            } else {
                lastPage = page
            }
            requestList()
        }
    }

    private val workflowListener : OnWorkflowListener  = object : OnWorkflowListener() {
        // Restores the page counter of the current mode from its saved value, so a failed load
        // does not leave the counter ahead of the data that is shown.
        override fun onFailedInUiThread(json: JSONObject?, code: Int, errMsg: String) {
            super.onFailedInUiThread(json, code, errMsg)
            if (!searching) {
                page = lastPage
            }
            if (searching) {
                searchPage = lastSearchPage
            }
            recyclerView?.loadComplete()
        }

        override fun onSuccessInBackground(json: JSONObject) {
            super.onSuccessInBackground(json)
            // This checks the plain page even while searching, so a search response is cached
            // whenever the plain list sits on page 1. It runs off the UI thread before
            // onSuccessInUiThread.
            if (page == 1) {
                val hasWork = UnreadMgr.getWorkCount(activity)
                CacheData.saveIfValid(AppUtils.getLoginUid(), buildCacheFileName(), json.toString())
                // The unread homework count is cleared and home data is resynced only after a
                // first page has arrived.
                if (hasWork > 0) {
                    UnreadMgr.clearWorkCount(activity)
                    UnreadMgr.sendUnreadBroadcast(activity, false)
                    HomeDataManager.syncHomeData(activity, OnlineData.getUid())
                }
            }
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            recyclerView?.loadComplete()
            val errcode = json.optInt("errcode", -1)
            if (errcode != 0) {
                AppUtils.showToast(
                    activity, resources.getString(R.string.err_server_return_1),
                    true
                )
            } else {
                // Group lists arrive under "weibo_list" and the overall list under "work_list";
                // the key present in the response decides which one is read.
                val holder = if (!json.has("weibo_list")) "work_list" else "weibo_list"
                val arr = CqObjectUtils.optJsonList(json, holder)
                if (!searching) {
                    if (page == 1) {
                        noContentView?.visibility = if (arr.size == 0) View.VISIBLE else hiddenVisibility
                        items.clear()
                    }
                    items.addAll(arr)
                    val total = SJ.getInt(json, "total")
                    // Load-more stays enabled while the loaded count differs from the server
                    // total, for example total 45 with 40 loaded.
                    recyclerView?.setLoadingMoreEnabled(total != items.size)
                    listAdapter.notifyDataSetChanged()
                } else {
                    // Each search page replaces the previous results instead of appending to them,
                    // so only the latest page is listed and the load-more check compares the total
                    // against that one page.
                    searchItems.clear()
                    if (searchPage == 1) {
                        noContentView?.visibility = if (arr.size == 0) View.VISIBLE else hiddenVisibility
                        // An empty keyword keeps intercept on. Otherwise intercept stays on only
                        // when the first page returned results.
                        if ("" == keyword) {
                            searchRecyclerView?.setIntercept(true)
                        } else {
                            searchRecyclerView?.setIntercept(arr.size > 0)
                        }
                    }
                    searchItems.addAll(arr)
                    val total = SJ.getInt(json, "total")
                    recyclerView?.setLoadingMoreEnabled(total != searchItems.size)
                    recyclerView?.swapAdapter(searchAdapter, true)
                    searchAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The cache name depends on qid and the fragment tag, for example qid 12 with tag "a" gives
     * "homework12a.json". Fragments with different tags therefore keep separate caches.
     */
    private fun buildCacheFileName(): String {
        return if (qid > 0) {
            "homework$qid$tag.json"
        } else {
            "homework_all$tag.json"
        }
    }

    private fun readArguments() {
        val intent = arguments
        if (null != intent) {
            qid = intent.getLong("qid")
            url = intent.getString("url")
            mapParams = intent.getParcelableArrayList<ApiParams>("mapParams")
        }
    }

    private fun showList() {
        noContentView?.visibility = hiddenVisibility
        searching = false
        recyclerView?.swapAdapter(listAdapter, true)
    }

    private fun clearSearch() {
        searchRecyclerView?.setIntercept(true)
        searching = true
        searchItems.clear()
        searchAdapter.notifyDataSetChanged()
        searchRecyclerView?.showSearchView("")
    }

    /**
     * Returns false, after notifying the user, when there is no passport or no connection. Without
     * a passport, a broadcast is sent if the network is up and a toast is shown otherwise.
     */
    private fun checkNetwork(context: Context?): Boolean {
        if (!T.isNotEmpty(AppUtils.getPassport())) {
            if (AppUtils.isNetworkAvailable(context)) {
                context?.sendBroadcast(Intent(Constants.ACTION_NETWORK_ERROR))
            } else {
                AppUtils.showToast(
                    context,
                    getString(R.string.XNW_BaseAsyncFindMainSrvActivity_2),
                    true
                )
            }
            return false
        } else if (!NetCheck.isConnected()) {
            AppUtils.showToast(
                context,
                getString(R.string.XNW_BaseAsyncFindMainSrvActivity_3),
                true
            )
            return false
        }
        return true
    }

    private fun requestList() {
        // url must be set in the arguments, normally through newInstance, or this line throws.
        val builder = ApiEnqueue.Builder(url!!)
        if (qid > 0) {
            builder.addLong("qid", qid)
        }
        // Pages are 1-based, with 20 items per page. Extra parameters from mapParams are added
        // after the built-in ones.
        builder.addInt("page", if (searching) searchPage else page)
        if ("" != keyword) {
            builder.addString("keyword", keyword)
        }
        builder.addInt("limit", 20)
        mapParams?.forEach { builder.addString(it.key, it.value) }
        ApiWorkflow.request(this, builder, workflowListener, false)
    }

    private fun initSearchBar() {
        searchAdapter = HomeWorkListAdapter(searchItems)
        searchRecyclerView = activity?.findViewById(R.id.search_view)
        searchRecyclerView?.searchBar!!.setHint(R.string.str_homework_hint)
        searchRecyclerView?.setMainView(activity?.findViewById(R.id.llMain))
        searchRecyclerView?.addSearchListener(this)
        searchRecyclerView?.searchBar!!.setOnEditorActionListener { _, _, _ ->
            searchRecyclerView?.searchBar!!.hideKeyboard()
            true
        }
        searchBar = SearchBar(activity)
        searchBar?.setHint(R.string.str_homework_hint)
        searchBar?.setOnPromptClickListener(View.OnClickListener { clearSearch() })
        searchBar?.setEditState(false)
        recyclerView?.addHeaderView(searchBar!!)
    }

    override fun onSearchVisibilityChanged(visible: Boolean) {
        // The inline header bar hides its first child while the overlay search view is showing.
        // Closing the overlay returns to the plain list.
        searchBar!!.getChildAt(0).visibility = if (visible) hiddenVisibility else View.VISIBLE
        if (!visible) {
            showList()
        }
    }

    override fun onSearchTextChanged(searchText: String) {
        // When the host activity reports mode 1, text changes start no search.
        if (null != activity && activity is IFragmentParam) {
            val mode = (activity as IFragmentParam).mode
            if (mode == 1) {
                return
            }
        }
        // A blank keyword still sends a request, with no keyword parameter added; intercept stays
        // on.
        if ("" == searchText.trim()) {
            searchRecyclerView?.setIntercept(true)
        } else {
            searchRecyclerView?.setIntercept(false)
        }
        searching = true
        searchPage = 1
        keyword = searchText
        requestList()
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        readArguments()
        EventBusUtils.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, icicle: Bundle?): View {
        return inflater.inflate(R.layout.homework_list_fragment, parent, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        noContentView = null
        searchBar = null
        searchRecyclerView = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: HomeworkFlag) {
        // Type 2 reloads the list. Any other type updates one item in place through the adapter.
        if (flag.type == 2) {
            loadingListener.onRefresh()
        } else {
            listAdapter.onUpdateItem(flag)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            recyclerView?.refresh()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes the search overlay first. This throws if it runs after onDestroyView has
        // cleared the view.
        if (keyCode == KeyEvent.KEYCODE_BACK
            && searchRecyclerView!!.isSearchShown
        ) {
            searchRecyclerView?.hideSearchView()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onViewCreated(view: View, icicle: Bundle?) {
        super.onViewCreated(view, icicle)
        listAdapter = HomeWorkListAdapter(items)
        // The offset of 1 accounts for the search-bar header added to the recycler view in
        // initSearchBar.
        listAdapter.setOffsetNotifyItem(1)
        recyclerView = view.findViewById(R.id.xrecyclerview)
        recyclerView!!.addItemDecoration(GrayStripeDecoration(activity, 1, 1))
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = listAdapter
        recyclerView?.setLoadingListener(loadingListener)
        noContentView = view.findViewById(R.id.fl_no_content)
        noContentView?.findViewById<TextView>(R.id.tv_no_content)!!.text = getString(R.string.no_content)
        initSearchBar()
        // Loading starts only on a fresh creation, not when the view is restored from saved state.
        if (icicle == null) {
            recyclerView?.refresh()
        }
    }

    companion object {
        private const val hiddenVisibility = View.GONE
        fun newInstance(url: String, qid: Long, mapParams: ArrayList<ApiParams>): HomeworkListFragment {
            val fragment = HomeworkListFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putLong("qid", qid)
            args.putParcelableArrayList("mapParams", mapParams)
            fragment.arguments = args
            return fragment
        }
    }
}
