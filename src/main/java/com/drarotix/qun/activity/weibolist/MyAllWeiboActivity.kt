/*
 * Shows the signed-in user's own published weibo as a paged list with keyword search and links to
 * drafts and the recycle bin. onCreate fills the list from a per-user cache file and then
 * refreshes it. onRefresh and onLoadMore start a GetMyWeiboWorkflow, and pageListener merges each
 * response into weiboList. cachedList keeps the unfiltered first page so that closing search can
 * restore it without a request. A response is applied only if the keyword sent with the latest
 * request still equals the current keyword.
 */
package com.drarotix.qun.activity.weibolist

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.search.SearchRecyclerView
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag
import com.drarotix.qun.activity.weibo.model.WeiboFlag
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter
import com.drarotix.qun.adapter.MyAllWeiboListAdapter
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.CacheData
import com.drarotix.qun.engine.net.ApiPageWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.SearchBar
import com.drarotix.qun.widget.recycle.XRecyclerView
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class MyAllWeiboActivity : BaseActivity(), SearchRecyclerView.OnSearchListener, XRecyclerView.LoadingListener {
    private var recyclerView: XRecyclerView? = null
    private var emptyView: TextView? = null
    /**
     * Last page number applied to the list; onLoadMore asks for page + 1.
     */
    private var page: Int = 0
    private var adapter: MyAllWeiboListAdapter? = null
    private var keyword: String? = null
    /**
     * Keyword captured when a request is sent, compared with keyword when the response arrives to
     * drop results for outdated search text.
     */
    private var requestKeyword: String? = null
    private var headerSearchBar: SearchBar? = null
    private var searchView: SearchRecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_all_weibo_page)
        initView()
        val cachedResponse = CacheData.readCache(
            OnlineData.getUserId(),
            "mepublish.json"
        )
        // Cached content is shown at once and copied to cachedList, so closing search before the
        // refresh finishes still has a list to restore.
        if (cachedResponse.isNotEmpty()) {
            CqObjectUtils.parseJsonListFromResponse(weiboList, cachedResponse, "weibo_list")
            cachedList.clear()
            cachedList.addAll(weiboList)
            adapter!!.notifyDataSetChanged()
        }
        recyclerView!!.refresh()

        disableAutoFit()

        // Paired with the unregister in onDestroy so events stop reaching a destroyed activity.
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back closes an open search overlay first and only leaves the screen when no search
            // is shown.
            if (searchView != null && searchView!!.isSearchShown) {
                closeSearch()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun getKeyword(): String {
        // A null keyword becomes the empty string, which GetMyWeiboWorkflow treats as no filter.
        return if (keyword != null) keyword!! else ""
    }

    private fun setKeyword(keyword: String?) {
        this.keyword = keyword
        searchView!!.showSearchView(keyword)
    }

    private fun initView() {
        // The adapter holds weiboList itself, so every in-place change below must be followed by
        // notifyDataSetChanged.
        adapter = MyAllWeiboListAdapter(weiboList)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView!!.setHeaderBackgroundResourceColor(R.color.color_f7f7f8)
        emptyView = findViewById(R.id.empty_txt)

        recyclerView!!.setLayoutManager(LinearLayoutManager(this))
        recyclerView!!.addItemDecoration(GrayStripeDecoration(this, 0, 0))
        recyclerView!!.setAdapter(adapter)
        recyclerView!!.setLoadingListener(this)

        // initSearchView also adds the header, so the header is attached after the adapter and
        // layout manager are set.
        initSearchView()
    }

    private fun initHeader() {
        val header = LayoutInflater.from(this).inflate(R.layout.layout_my_all_weibo_header, null)
        headerSearchBar = header.findViewById(R.id.search_bar)
        headerSearchBar!!.setHint(R.string.filter_search)
        // Tapping the header bar opens the search overlay with no preset text via
        // setKeyword(null).
        headerSearchBar!!.setOnPromptClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onPromptClick(v)
            }
        })
        headerSearchBar!!.setEditState(false)
        header.findViewById<View>(R.id.iv_my_drafts).setOnClickListener { v: View -> onDraftsIconClick(v) }
        header.findViewById<View>(R.id.iv_my_recycle_bin)
            .setOnClickListener { v: View -> onRecycleBinIconClick(v) }
        header.findViewById<View>(R.id.tv_my_drafts).setOnClickListener { v: View ->
            onDraftsTextClick(
                v
            )
        }
        header.findViewById<View>(R.id.tv_recycle_bin).setOnClickListener { v: View ->
            onRecycleBinTextClick(
                v
            )
        }
        recyclerView!!.addHeaderView(header)
    }

    private fun onPromptClick(view: View) {
        setKeyword(null)
    }

    private fun onDraftsIconClick(v: View) {
        QuickLogActivity.jump(this)
    }

    private fun onRecycleBinIconClick(v: View) {
        startActivity(Intent(this, RecycleBinActivity::class.java))
    }

    private fun onDraftsTextClick(v: View) {
        QuickLogActivity.jump(this)
    }

    private fun onRecycleBinTextClick(view: View) {
        startActivity(Intent(this, RecycleBinActivity::class.java))
    }

    private fun initSearchView() {
        searchView = findViewById(R.id.search_view)
        searchView!!.setMainView(findViewById(R.id.ll_main_content))
        searchView!!.addSearchListener(this)
        val searchBar = searchView!!.searchBar
        searchBar!!.setHint(R.string.filter_search)

        initHeader()
    }

    override fun onSearchVisibilityChanged(visible: Boolean) {
        if (headerSearchBar != null) {
            // The header bar's first child is hidden while the overlay is visible and shown again
            // when it closes.
            val child = headerSearchBar!!.getChildAt(0)
            child?.visibility = (if (visible) View.GONE else View.VISIBLE)
        }
        if (!visible) {
            resetToUnfiltered()
        }
    }

    override fun onSearchTextChanged(keyword: String) {
        // Repeated identical text is ignored. Clearing the text sets keyword to "" rather than
        // null and triggers no request, so typing "a" then clearing it leaves the "a" results on
        // screen.
        if (this.keyword != keyword) {
            this.keyword = keyword
            if (keyword.isNotEmpty()) {
                onRefresh()
            } else {
                if (searchView!!.isSearchShown) {
                    emptyView?.visibility = View.GONE
                }
            }
        }
    }

    private fun hasKeyword(): Boolean {
        return keyword != null
    }

    private fun resetToUnfiltered() {
        keyword = null
        // Page 1 matches the restored first page, so the next load-more asks for page 2.
        page = 1
        weiboList.clear()
        weiboList.addAll(cachedList)
        adapter?.notifyDataSetChanged()
        emptyView?.visibility = View.GONE
        // A search whose last page came back empty may have turned loading-more off, so it is
        // switched back on for the full list.
        recyclerView!!.setLoadingMoreEnabled(true)
        recyclerView?.layoutManager?.scrollToPosition(0)
    }

    private fun closeSearch() {
        searchView?.hideSearchView()
    }

    override fun onRefresh() {
        page = 1
        requestKeyword = keyword
        GetMyWeiboWorkflow(
            1, this,
            getKeyword(),
            pageListener
        ).execute()
    }

    override fun onLoadMore() {
        // page is not advanced here but only in interceptSuccess, so a failed load-more retries
        // the same page number.
        requestKeyword = keyword
        GetMyWeiboWorkflow(
            page + 1, this,
            getKeyword(),
            pageListener
        ).execute()
    }

    private val pageListener: ApiPageWorkflow.OnPageListener =
        object : ApiPageWorkflow.OnPageListener {
            override fun onPageDataLoaded(pageThis: Int, json: JSONObject) {
                // Only an unfiltered page 1 is cached, and only when no keyword was set either at
                // request time or now.
                if (1 == pageThis && !hasKeyword() && requestKeyword == null) {
                    val o_id: Long = AppUtils.getLoginUid()
                    val value = json.toString()
                    CacheData.saveIfValid(o_id, "mepublish.json", value)
                }
            }

            override fun interceptSuccess(pageThis: Int, json: JSONObject): Boolean {
                // The refresh indicator is stopped before the keyword check, so it also ends when
                // the result is dropped.
                recyclerView?.refreshComplete()
                if (requestKeyword != keyword) {
                    return false
                }
                page = pageThis
                val list = CqObjectUtils.toList(json.optJSONArray("weibo_list"))
                // An empty page turns loading-more off. For example, if page 3 returns no items,
                // page becomes 3 and no further page is requested.
                val canLoadMore = list.isNotEmpty()
                recyclerView?.setLoadingMoreEnabled(canLoadMore)
                if (1 == pageThis) {
                    weiboList.clear()
                }
                for (weibo in list) {
                    try {
                        // Each item is tagged with fromMyWeiboList = true before it reaches the
                        // adapter; a JSONException here only skips the tag for that item.
                        weibo.put("fromMyWeiboList", true)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                weiboList.addAll(list)
                adapter?.notifyDataSetChanged()
                // The empty message follows the whole list, not just this page, so an empty later
                // page keeps earlier items and hides the message.
                emptyView?.visibility = if (weiboList.isEmpty()) View.VISIBLE else View.GONE

                // only the unfiltered first page is remembered for restoring after a search
                if (1 == pageThis && !hasKeyword()) {
                    cachedList.clear()
                    cachedList.addAll(weiboList)
                }

                return false
            }

            override fun interceptFailure(): Boolean {
                recyclerView?.refreshComplete()
                return false
            }
        }

    /**
     * Builds one page request for the user's published timeline, with 20 items per page; the
     * keyword parameter is sent only when non-empty.
     */
    private class GetMyWeiboWorkflow(
        private val page: Int,
        activity: BaseActivity,
        private val keyword: String,
        listener: ApiPageWorkflow.OnPageListener
    ) :
        ApiPageWorkflow(page, activity, listener, false) {
        override fun execute() {
            // The base workflow runs its own execute before this request is built and enqueued.
            super.execute()
            val builder = ApiEnqueue.Builder(
                "/v1/weibo/get_user_timeline"
            )
            builder.addString("type", "pub")
            if (keyword.isNotEmpty()) {
                builder.addString("keyword", keyword)
            }
            builder.addInt("page", page)
            builder.addInt("limit", 20)
            // The enqueued call is handed to the workflow together with its mCallback, which
            // delivers results to the page listener.
            pushCall(
                ApiEnqueue.enqueueRequest(
                    builder,
                    mCallback
                )
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: NormalCommentFlag?) {
        // Comment-related changes are passed to the adapter to update the matching item in place.
        adapter?.onUpdateItem(flag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: WeiboFlag) {
        // A WeiboFlag of type 5 reloads the list from page 1; any other type is applied to a
        // single item by the adapter.
        if (flag.type == 5) {
            onRefresh()
        } else {
            adapter?.onUpdateItem(flag)
        }
    }

    companion object

    /**
     * weiboList is what the adapter displays; cachedList is the last unfiltered first page, used
     * to restore the list when search closes.
     */
    private val weiboList: MutableList<JSONObject> = ArrayList()
    private val cachedList: MutableList<JSONObject> = ArrayList()
}
