/*
 * Shows one feedback entry and its reply as a list of typed rows. onCreate reads the feedback id,
 * sizes image cells from the screen, wires the adapter and then requests the detail. The adapter
 * reads everything through PageEntity, whose detail the response fills and whose items
 * refreshItems rebuilds before each redraw. Tapping an image opens a viewer over the images of
 * both sections.
 */
package com.drarotix.qun.activity.feedback

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.feedback.adapter.FeedbackDetailAdapter
import com.drarotix.qun.activity.feedback.model.FeedbackDetail
import com.drarotix.qun.activity.feedback.model.ItemFeedbackDetail
import com.drarotix.qun.activity.PictureCommonActivity
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.model.media.ImageBean
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.json.JSONObject

class FeedbackDetailActivity : BaseActivity() {

    companion object {
        fun start(ac: Activity, bundle: Bundle?) {
            StartActivityUtils.startWithBundle(ac, bundle, FeedbackDetailActivity::class.java)
        }
    }

    /**
     * State shared with FeedbackDetailAdapter: sizes set once by calculatePageSize, the detail
     * filled by the response, and the rows derived from it.
     */
    class PageEntity {
        //反馈ID，由前一页传递
        var id:Long = 0

        //每一项的宽度和高度（由屏幕决定）
        var itemWidth = 0
        var itemHeight = 0

        //一行显示多少项
        var columnCount = 3

        //显示多少行，(超过1.2行就显示2行，这样方便用户的视觉感，不用一行就显示一半)
        var rowCount = 3

        //反馈详细
        val detail = FeedbackDetail()

        //要显示的画面数据
        val items = arrayListOf<ItemFeedbackDetail>()

        /**
         * Adds one row per present part in a fixed order: 1 for text, 2 for images, 3 for a
         * positive ctime, then 4, 5 and 6 for the reply's text, images and time, and 7 only when
         * no reply part is present. Content, two images, a ctime and no reply give 1, 2, 3, 7.
         */
        fun refreshItems() {
            items.clear()

            if (T.isNotEmpty(detail.content)) {
                items.add(ItemFeedbackDetail().apply {
                    status = 1
                })
            }
            if (T.isNonEmptyArrayList(detail.fileIds)) {
                items.add(ItemFeedbackDetail().apply {
                    status = 2
                })
            }
            if (detail.ctime > 0) {
                items.add(ItemFeedbackDetail().apply {
                    status = 3
                })
            }

            if (T.isNotEmpty(detail.replyContent)) {
                items.add(ItemFeedbackDetail().apply {
                    status = 4
                })
            }
            if (T.isNonEmptyArrayList(detail.replyFileIds)) {
                items.add(ItemFeedbackDetail().apply {
                    status = 5
                })
            }
            if (detail.replyTime > 0) {
                items.add(ItemFeedbackDetail().apply {
                    status = 6
                })
            }

            if (!T.isNotEmpty(detail.replyContent)
                    && !T.isNonEmptyArrayList(detail.replyFileIds)
                    && detail.replyTime <= 0) {
                items.add(ItemFeedbackDetail().apply {
                    status = 7
                })
            }
        }
    }

    val pageEntity = PageEntity()

    private var recyclerView: XRecyclerView? = null
    private var adapter: FeedbackDetailAdapter? = null

    /**
     * Both outcomes rebuild the rows from whatever the detail holds, so a failed request still
     * leaves a consistent list.
     */
    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val info = SJ.getJSONObject(json, "info")
            // The result is parsed into pageEntity.detail, which is a val, so the adapter keeps
            // seeing the same object.
            FeedbackDetail.fromJson(pageEntity.detail, info)

            pageEntity.refreshItems()
            adapter?.notifyDataSetChanged()
        }

        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            super.onFailedInUiThread(json, errCode, errMsg)

            pageEntity.refreshItems()
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Computes cell sizes and column and row counts in pixels. Landscape swaps the sides so the
     * shorter one is always treated as the width, giving the same sizes in either orientation,
     * which is why onConfigurationChanged only redraws.
     */
    private fun calculatePageSize() {
        val metrics = resources.displayMetrics
        var screenWidth = metrics.widthPixels
        var screenHeight = metrics.heightPixels

        if (screenWidth > screenHeight) {
            //横屏
            val t = screenWidth
            screenWidth = screenHeight
            screenHeight = t
        }

        //预定的宽度和高度，如果要显示的宽和高没有超过这预定值的20%，就不用的染缩小
        val ITEM_WIDTH = 115f

        val padding = 45f
        var margin = DensityUtil.dip2px(this, padding)
        val itemWidth = DensityUtil.dip2px(this, ITEM_WIDTH)

        //用单位像素 itemWidth 计算屏幕宽度
        var fullCount = (screenWidth - margin) * 1.0 / itemWidth
        if (fullCount < 1) {
            //不足一项时使用预定尺寸，显示3列
            pageEntity.itemWidth = itemWidth
            pageEntity.columnCount = 3
        } else {
            // The loop strips whole units, so 2.74 leaves 0.74.
            var decimal = fullCount
            while (decimal > 1) {
                decimal--
            }

            //是否小于0.2
            if (decimal <= 0.2) {
                pageEntity.columnCount = fullCount.toInt()
                pageEntity.itemWidth = (screenWidth - margin) / pageEntity.columnCount
            } else {
                pageEntity.columnCount = fullCount.toInt() + 1

                margin = DensityUtil.dip2px(this, 35f + (pageEntity.columnCount - 1) * 5)
                pageEntity.itemWidth = (screenWidth - margin) / pageEntity.columnCount
            }
        }

        //计算高度
        fullCount = (screenHeight - margin) * 1.0 / itemWidth
        if (fullCount < 1) {
            //不足一项时使用预定尺寸，显示3行
            pageEntity.itemHeight = itemWidth
            pageEntity.rowCount = 3
        } else {
            var decimal = fullCount
            while (decimal > 1) {
                decimal--
            }

            //是否小于0.2
            if (decimal <= 0.2) {
                pageEntity.rowCount = fullCount.toInt()
                pageEntity.itemHeight = (screenHeight - margin) / pageEntity.rowCount
            } else {
                pageEntity.rowCount = fullCount.toInt() + 1

                val px = DensityUtil.dip2px(this, 35f + (pageEntity.rowCount - 1) * 5)
                pageEntity.itemHeight = (screenHeight - px) / pageEntity.rowCount
            }
        }

    }

    /**
     * Sends the id read from the intent, which is 0 when none was passed; the answer arrives
     * through workflowListener.
     */
    private fun requestDetail() {
        val apiEnqueue = ApiEnqueue.Builder("/v2/feedback/detail")
        apiEnqueue.addLong("id", pageEntity.id)

        ApiWorkflow.request(this@FeedbackDetailActivity, apiEnqueue, workflowListener, false)
    }

    /**
     * The data source hands the adapter live references to pageEntity and this activity rather
     * than copies.
     */
    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = layoutManager

        val dataSource = object : FeedbackDetailAdapter.IDataSourceOfAdapter {
            override fun getPageEntity(): PageEntity {
                return pageEntity
            }

            override fun getHostActivity(): BaseActivity {
                return this@FeedbackDetailActivity
            }
        }
        adapter = FeedbackDetailAdapter(dataSource)

        adapter?.setOnItemClickListener(object : FeedbackDetailAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
            }

            // Collects feedback images first and reply images after them into one list for the
            // viewer. When isChecked is false the position is offset past the feedback images, so
            // with 3 feedback images position 1 maps to index 4; otherwise position is used as is.
            override fun onItemChecked(position: Int, isChecked: Boolean) {
                val list = arrayListOf<ImageBean>()
                run {
                    pageEntity.detail.fileIds.forEach {
                        val imageBean = ImageBean().apply {
                            url = CqObjectUtils.getCachedImageUrl(it)
                            fileid = it
                        }
                        list.add(imageBean)
                    }
                }
                run {
                    pageEntity.detail.replyFileIds.forEach {
                        val imageBean = ImageBean().apply {
                            url = CqObjectUtils.getCachedImageUrl(it)
                            fileid = it
                        }
                        list.add(imageBean)
                    }
                }
                val index = if (!isChecked) pageEntity.detail.fileIds.size + position else position

                PictureCommonActivity.start(this@FeedbackDetailActivity, list, index, list.size)
            }
        })

        recyclerView?.adapter = adapter
    }

    /**
     * With no bundle extra, or no id key in it, the id stays 0.
     */
    private fun loadIdFromIntent() {
        val bundle: Bundle? = intent.getBundleExtra("bundle")
        bundle?.let { bundle ->
            pageEntity.id = bundle.getLong("id", 0)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        adapter?.notifyDataSetChanged()
    }

    /**
     * Order matters: the id is set before requestDetail, sizes are in pageEntity before the
     * adapter draws, and initViews finds recyclerView before initRecyclerView, whose calls on a
     * null view would do nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_feedback_detail)

        loadIdFromIntent()
        calculatePageSize()
        initViews()
        initRecyclerView()
        requestDetail()
    }

    private fun initViews() {
        val customer: TextView? = findViewById(R.id.tv_customer)
        customer?.let {
            it.setOnClickListener {
                JumpPersonChatUtil.openXnwAssistantChat(this@FeedbackDetailActivity)
            }
        }

        recyclerView = findViewById(R.id.recycler_view)
    }
}
