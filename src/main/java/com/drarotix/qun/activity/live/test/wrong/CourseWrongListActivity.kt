/*
 * Loads the courses that have wrong questions from the server 30 at a time and shows them in a
 * list with refresh and load-more. Both onRefresh and onLoadMore go through loadPage, which
 * records the requested page before sending the request. The shared listener then uses that page
 * to choose between replacing and appending, and to step back on a failed load-more. Main-thread
 * CourseWrongBean events copy a new reformCount into the matching rows, and the subscription lasts
 * from onCreate to onDestroy.
 */
package com.drarotix.qun.activity.live.test.wrong

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.XRecyclerView
import com.drarotix.qun.widget.recycle.xitemdecoration.XRecyclerViewItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseWrongListActivity : BaseActivity(), XRecyclerView.LoadingListener {

    private lateinit var recyclerView: XRecyclerView
    private lateinit var emptyTxt: View

    private var adapter: CourseWrongAdapter? = null

    /**
     * Holds the last requested page, which is set before its response arrives.
     */
    private var page =1
    /**
     * The adapter holds this same list object, so changes made here appear only after a notify
     * call.
     */
    private val list = ArrayList<CourseWrongBean>()

    private val requestListener = object :
        BaseOnApiModelListener<ResponseBean>() {

        override fun onFailed(bean: ResponseBean?, code: Int, message: String?) {
            super.onFailed(bean, code, message)
            // A failed load-more steps back so the next attempt asks for the same page again.
            if (page > 1) page--
            recyclerView.finishLoading()
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onSuccess(model: ResponseBean) {
            // Page 1 replaces the contents, so a refresh after two loaded pages starts again from
            // the first 30 rows.
            if (page == 1)list.clear()
            list.addAll(model.list)
            // For example, with total 45, page 1 leaves 30 rows and 45 > 30 keeps load-more on,
            // while page 2 brings the count to 45 and turns it off.
            val hasMore = model.total > list.size
            recyclerView.setLoadingMoreEnabled(hasMore)
            // The adapter is created on the first successful response and wraps the shared list.
            if (adapter==null){
                adapter = CourseWrongAdapter(this@CourseWrongListActivity,list)
                recyclerView.adapter =(adapter)
            } else {
                adapter?.notifyDataSetChanged()
            }

            recyclerView.finishLoading()
            // Emptiness follows the server's total rather than the local list size.
            if (model.total == 0){
                emptyTxt.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            } else {
                emptyTxt.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
        }
    }

    fun loadPage(page: Int) {
        // The page is stored first because the listener's success and failure handling read it.
        this.page = page
        val builder = ApiEnqueue.Builder("/v2/live/exam/mistake")
        builder.addParam("limit",30)
        builder.addParam("page",page)
        ApiWorkflow.request(this, builder, requestListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_wrong_list)
        recyclerView = findViewById(R.id.recycler_view)
        emptyTxt= findViewById(R.id.empty_txt)
        recyclerView.layoutManager =LinearLayoutManager(this)
        recyclerView.setLoadingListener(this)
        recyclerView.addItemDecoration(
            XRecyclerViewItemDecoration(
                this,
                0x0FFFFFFF,
                10f
            )
        )
        onRefresh()
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onEvent(bean: CourseWrongBean) {
        // Every row with a matching id is updated, so duplicate ids all get the new count.
        for (item in list){
            if (item.id == bean.id){
                item.reformCount = bean.reformCount
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onLoadMore() {
        loadPage(page+1)
    }

    override fun onRefresh() {
        loadPage(1)
    }

    /**
     * Because all fields have defaults, a missing course_list or total comes out as an empty list
     * or zero when this class is built by its no-argument constructor.
     */
    data class ResponseBean(
        @SerializedName("course_list")
        val list: ArrayList<CourseWrongBean> = ArrayList(),
        @SerializedName("total")
        val total: Int = 0
    ) :ApiResponse()
}
