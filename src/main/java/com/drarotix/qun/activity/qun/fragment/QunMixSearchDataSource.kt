/*
 * Runs a paged search inside one group for a keyword and flattens the response into `items`, a
 * list of JSON rows for display. The rows come in this order: an author header, the authors, an
 * optional "more" row, a post header, then every post loaded so far. Giving `keyWord` a new value
 * restarts at page 1, and `loadMore` asks for the next page. Both requests report to
 * `apiListener`, which updates `model` in the background and then rebuilds `items` on the UI
 * thread before passing the result to the outside listener. `qunId` and `channels` are read when a
 * request is built, so set them before the keyword.
 */
package com.drarotix.qun.activity.qun.fragment

import android.text.TextUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.qun.adapter.viewItem.AuthorBarViewItem
import com.drarotix.qun.activity.qun.adapter.viewItem.AuthorMoreViewItem
import com.drarotix.qun.activity.qun.adapter.viewItem.AuthorViewItem
import com.drarotix.qun.activity.qun.adapter.viewItem.WeiboBarViewItem
import com.drarotix.qun.activity.qun.model.QunInnerSearchModel
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * 班级搜索展示逻辑
 */
class QunMixSearchDataSource(private val fragment: BaseFragment) {

    private var listener :OnWorkflowListener?= null
    var keyWord:String
        get() = model.keyword
        set(keyword) {
            // An unchanged keyword returns early, so assigning the same text again sends no
            // request.
            if (model.keyword == keyword){
                return
            }
            model.keyword = keyword
            requestFirstPage()
        }
    /**
     * Sent as `qid` on every request and stays 0 if `setQunId` is never called.
     */
    private var qunId:Long = 0
    private var channels:String? = null


    private val model = QunInnerSearchModel()

    /**
     * Page to request next; `loadMore` raises it before sending, and a failure lowers it again so
     * a retry asks for the same page.
     */
    private var page = 1

    private var loading = false

    val items: MutableList<JSONObject> = ArrayList()

    private val apiListener = object : OnWorkflowListener() {

        override fun onFailedInUiThread(obj: JSONObject?, code: Int, msg: String?) {
            // Undoes the increment from `loadMore`; a failed first page leaves `page` at 1.
            if (page>1)page--
            loading = false
            listener?.onFailedInUiThread(obj, code, msg)
        }

        // Only `model` is changed here, off the UI thread; `items` is rebuilt later in
        // `onSuccessInUiThread`.
        override fun onSuccessInBackground(json: JSONObject) {
            super.onSuccessInBackground(json)

            if (page == 1) {
                // `model.page` stores the response's `total` field, not a page number;
                // `isAllLoaded` compares it with the number of posts collected.
                model.page = SJ.getInt(json, "total")
                val authors = CqObjectUtils.toList(json,"author_list")
                // The server author total, which may exceed the number of authors returned.
                model.total = SJ.getInt(json, "author_total")
                model.authorList.clear()
                model.authorList.addAll(authors)
                for ( obj in model.authorList){
                    if(obj != null){
                        AuthorViewItem.putAuthorParams(obj, qunId,channels) //添加一些后续必要的参数
                        obj.put("non_deliver",true)
                    }
                }

                // Posts are cleared only for page 1, so later pages append to them and a new
                // keyword drops the old results.
                model.weiboList.clear()
            }
            val list = CqObjectUtils.toList(json, "data_list")
            model.weiboList.addAll(list)
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            buildItems()
            loading = false
            listener?.onSuccessInUiThread(json)
        }
    }

    private fun requestFirstPage(){
        // Setting this makes `loadMore` refuse to run until this response or its failure arrives.
        loading = true
        page = 1
        val builder = ApiEnqueue.Builder("/v1/weibo/search_weibo_in_qun")
        builder.addLong("qid",qunId)
                .addString("keyword",model.keyword)
        if(!TextUtils.isEmpty(channels)){
            builder.addString("channels",channels!!)
        }
        builder.addInt("page", page)
                .addInt("limit", 30)
        ApiWorkflow.request(fragment, builder, apiListener)
    }


    /**
     * For example, with `total` 45, 30 loaded posts give false and 45 give true; a `total` of 0
     * always gives false.
     */
    fun isAllLoaded(): Boolean {
        return model.page > 0 && model.page == model.weiboList.size
    }

    fun isResultEmpty(): Boolean {
        return model.authorList.isEmpty() && model.weiboList.isEmpty()
    }

    fun loadMore() {
        // While a request is in flight, the call shows a toast and leaves `page` unchanged.
        if (loading) {
            ToastUtil.show(R.string.err_server_return_1)
            return
        }
        loading = true
        page++
        val builder = ApiEnqueue.Builder("/v1/weibo/search_weibo_in_qun")
        builder.addLong("qid",qunId)
                .addString("keyword",model.keyword)
        if(!TextUtils.isEmpty(channels)){
            builder.addString("channels",channels!!)
        }
        builder.addInt("page", page)
                .addInt("limit", 30)
        ApiWorkflow.request(fragment, builder, apiListener)
    }

    fun setChannels(labels: String) {
        channels = labels
    }

    fun setListener(listener: OnWorkflowListener) {
        this.listener = listener
    }

    fun setQunId(qunId: Long) {
        this.qunId = qunId
    }

    /**
     * Rebuilt from `model` on each call, so `items` reflects the latest pages; a JSON error only
     * skips the header section where it happened.
     */
    fun buildItems() {
        items.clear()
        if (model.authorList.isNotEmpty()) {
            try {
                val checkBar = JSONObject()
                AuthorBarViewItem.markAuthorBar(checkBar)
                checkBar.put("non_deliver",true)
                items.add(checkBar)
                items.addAll(model.authorList)
                // The "more" row depends on the server's author total, not on how many authors
                // came back; for example, 3 returned with a total of 8 still adds it.
                if (model.total > 5) {
                    val moreItem = JSONObject()
                    AuthorMoreViewItem.putAuthorMoreParams(moreItem, qunId, model.keyword)
                    moreItem.put("non_deliver",true)
                    items.add(moreItem)
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (model.weiboList.isNotEmpty()) {
            try {
                val checkBar = JSONObject()
                // The post header is told whether the author section is absent, and is given the
                // stored total.
                WeiboBarViewItem.markWeiboBar(checkBar, model.authorList.isEmpty(), model.page)
                checkBar.put("non_deliver",true)
                items.add(checkBar)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        items.addAll(model.weiboList)
    }
}
