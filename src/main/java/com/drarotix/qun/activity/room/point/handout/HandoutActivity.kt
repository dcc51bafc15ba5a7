/*
 * Shows the handouts of one chapter and lets the user pick one to see its slices. onCreate reads
 * the chapter context and a playback position from the intent. It binds a vertical list to
 * dataList and requests the handout list. The response refills that list and then either puts the
 * count in the title or shows the empty view. Tapping a row opens SliceActivity with the same
 * context and position, and the SelectSlice event that page posts after saving closes this page
 * too.
 */
package com.drarotix.qun.activity.room.point.handout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.HandoutBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.AppTitleBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 讲义
 */
class HandoutActivity : BaseActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var model: EnterClassBean
    /**
     * Playback position in milliseconds given to start; this page never reads it and only forwards
     * it to SliceActivity.
     */
    private var positionMs: Long = 0L
    private val dataList: MutableList<HandoutBean> = mutableListOf()
    private var adapter: HandoutAdapter? = null
    /**
     * HandoutAdapter sets each row's tag to its HandoutBean when binding, so this cast yields the
     * tapped handout.
     */
    private val onClickListener = View.OnClickListener { v ->
        val handout = v.tag as HandoutBean
        SliceActivity.start(this, model, handout, positionMs)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handout)
        recyclerView = findViewById(R.id.recycler_view)
        // Missing extras fall back to a default EnterClassBean and position 0, and the request
        // below still runs with the ids that default holds.
        model = intent.getParcelableExtra<EnterClassBean>("model") ?: EnterClassBean()
        positionMs = intent.getLongExtra("positionMs", 0L)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        // The adapter holds this same dataList, so the response listener only refills the list and
        // notifies.
        adapter = HandoutAdapter(this, dataList, onClickListener)
        recyclerView.adapter = adapter
        requestHandoutList()
        // Registered here and unregistered in onDestroy, so onEvent can only run while this page
        // exists.
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * SliceActivity posts this after a slice is saved; the position it carries is ignored and this
     * page just closes, so both pages leave together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: SliceActivity.SelectSlice) {
        this.finish()
    }

    companion object {
        fun start(context: Context, model: EnterClassBean, positionMs: Long) {
            val intent = Intent(context, HandoutActivity::class.java)
            intent.putExtra("model", model)
            intent.putExtra("positionMs", positionMs)
            context.startActivity(intent)
        }
    }

    private fun requestHandoutList() {
        val builder = ApiEnqueue.Builder("/v1/live/get_handout_list")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        ApiWorkflow.request(this, builder, mGetListListener)
    }

    private val mGetListListener = object : BaseOnApiModelListener<ResponseListBean>() {
        override fun onSuccess(resp: ResponseListBean) {
            dataList.clear()
            dataList.addAll(resp.dataList!!)
            adapter!!.notifyDataSetChanged()
            // For example, three handouts give total = 3, which is formatted into the title
            // string; an empty response hides the list and shows tv_empty.
            if (dataList.isNotEmpty()) {
                val total = dataList.size
                val titleBar: AppTitleBar = findViewById(R.id.app_title_bar)
                titleBar.title.text = String.format(getString(R.string.str_9_1_jylb), total)
            } else {
                recyclerView.visibility = View.GONE
                findViewById<View>(R.id.tv_empty).visibility = View.VISIBLE
            }
        }
    }

    data class ResponseListBean(
        @SerializedName("handout_list")
        val dataList: List<HandoutBean>? = null
    ) : ApiResponse()
}
