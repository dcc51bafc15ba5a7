/*
 * Lists the slices of one handout as images and saves the one the user picks. onCreate reads the
 * chapter context, the handout and a playback position from the intent, titles the page with the
 * handout name and requests the slice list. The response refills dataList for the adapter. Tapping
 * a slice stores it in selectedSlice and sends a save request with the chapter, position and the
 * slice's fileid. After that request succeeds, a SelectSlice event is posted and the page closes.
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
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.AppTitleBar

/**
 * 讲义页面详细
 */
class SliceActivity : BaseActivity() {
    private lateinit var model: EnterClassBean
    private lateinit var handoutBean: HandoutBean
    private var adapter: SliceAdapter? = null
    private var positionMs: Long = 0L
    private val dataList: MutableList<Slice> = mutableListOf()
    /**
     * The last tapped slice; the click listener sets it before calling saveSelectedSlice, which
     * reads it.
     */
    private var selectedSlice: Slice? = null
    private val onClickListener = View.OnClickListener { v ->
        selectedSlice = (v.tag as Slice)
        saveSelectedSlice()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slice_list)
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        model = intent.getParcelableExtra<EnterClassBean>("model") ?: EnterClassBean()
        handoutBean = intent.getParcelableExtra<HandoutBean>("handout") ?: HandoutBean()
        positionMs = intent.getLongExtra("positionMs", 0L)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        val titleBar: AppTitleBar = findViewById(R.id.app_title_bar)
        titleBar.title.text = handoutBean.name
        adapter = SliceAdapter(this, dataList, onClickListener)
        recyclerView.adapter = adapter
        requestSliceList()
    }

    companion object {
        fun start(context: Context, model: EnterClassBean, handoutBean: HandoutBean, positionMs: Long) {
            val intent = Intent(context, SliceActivity::class.java)
            intent.putExtra("model", model)
            intent.putExtra("handout", handoutBean)
            intent.putExtra("positionMs", positionMs)
            context.startActivity(intent)
        }
    }

    private fun requestSliceList() {
        val builder = ApiEnqueue.Builder("/v1/live/get_slice_list")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        // Sends the same chapter ids as HandoutActivity plus the handout id and the model's token.
        builder.addLong("handout_id", handoutBean.id)
        builder.addString("token", model.token)
        ApiWorkflow.request(this, builder, mGetListListener)
    }

    private fun saveSelectedSlice() {
        val builder = ApiEnqueue.Builder("/v2/course/remark/save")
        builder.addLong("chapter_id", model.chapterId)
        // The playback position handed down from HandoutActivity is sent as msec; type is always
        // sent as the constant 4.
        builder.addLong("msec", positionMs)
        builder.addInt("type", 4)
        builder.addString("fileid", selectedSlice!!.fileid)
        ApiWorkflow.request(this, builder, mSaveListListener)
    }

    private val mGetListListener = object : BaseOnApiModelListener<ResponseListBean>() {
        override fun onSuccess(resp: ResponseListBean) {
            dataList.clear()
            dataList.addAll(resp.dataList!!)
            adapter!!.notifyDataSetChanged()
        }
    }

    private val mSaveListListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(resp: ApiResponse) {
            // The event is posted before finish so that HandoutActivity, which subscribes on the
            // main thread, also closes.
            EventBusUtils.post(SelectSlice(positionMs))
            finish()
        }
    }

    data class ResponseListBean(
        @SerializedName("slice_list")
        val dataList: List<Slice>? = null
    ) : ApiResponse()

    /**
     * Event posted after a successful save, carrying the position that was sent with the save.
     */
    data class SelectSlice(val positionMs: Long)
}
