/*
 * Shows one submitted homework entry. initData fills the header, the detail body and the teacher
 * review card from a single JSON object. When showFull is set, it also fills the reader avatars,
 * view and like counts, edit time and the like button. A tap on the like button calls one of two
 * endpoints depending on yizan, and the shared listener flips yizan and the button only after a
 * successful reply. initData sets the activity and wid that each like request uses.
 */
package com.drarotix.qun.activity.homework.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import com.google.android.material.appbar.AppBarLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.drarotix.qun.R
import com.drarotix.qun.activity.homework.view.HomeworkHeaderView
import com.drarotix.qun.activity.weibo.adapter.ReaderIconAdapter
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.widget.videoplay.BlogViewController01
import com.drarotix.qun.widget.videoplay.BlogViewController02
import com.drarotix.qun.widget.videoplay.MyVideoLayout

import java.util.ArrayList

import kotlinx.android.synthetic.main.submited_hw_detail_view.*

import org.json.JSONObject

/**
 * 已经提交的作业详情
 */
class SubmitedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    /**
     * Assigned only in initData. The like click handler passes it to ApiWorkflow.request, so
     * initData has to run before a like request is sent.
     */
    private lateinit var activity: Activity
    /**
     * Sent as the "wid" parameter of every like or cancel request.
     */
    private var wid: Long = 0
    /**
     * A value of 1 means already liked, which makes the next tap call the cancel endpoint. It is
     * read from the data in initData and inverted by upActionListener.
     */
    private var yizan: Int = 0

    init {
        this.orientation = LinearLayout.VERTICAL
        getView()
    }

    /**
     * Ignores the response body and inverts yizan and the button state, so the UI follows
     * whichever endpoint was just called.
     */
    private val upActionListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            if (yizan == 1) {
                yizan = 0
                upView.setUpState(false)
            } else {
                yizan = 1
                upView.setUpState(true)
            }
        }
    }

    private fun getView() {
        // Passing this as the root attaches the layout's children to this LinearLayout, so the
        // synthetic view properties used below resolve against it.
        View.inflate(context, R.layout.submited_hw_detail_view, this)
        icon_recyclerview.layoutManager = LinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
        icon_recyclerview.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every avatar after the first moves 5 px left so neighbours overlap, while
                // position 0 keeps its normal offset.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = -5
                }
            }
        })

        upView.setOnClickListener {
            // yizan 1 picks the cancel endpoint, and any other value, such as 0, picks the like
            // endpoint.
            val api = if (yizan == 1)
                "/v1/weibo/cancel_weibo_up"
            else
                "/v1/weibo/weibo_up"
            val builder = ApiEnqueue.Builder(api)
            builder.addParam("wid", wid)
            ApiWorkflow.request(activity, builder, upActionListener,true)
        }
    }

    /** The homework's header row (view_hw_header). */
    fun getHeaderView(): HomeworkHeaderView = view_hw_header

    /**
     * @param wid              提交作业的wid
     * @param showFull         是否显示全部
     */
    fun initData(data: JSONObject, wid: Long, showFull: Boolean, activity: Activity, viewVidoPlayer: MyVideoLayout,sv: NestedScrollView?,abl: AppBarLayout? ) {
        this.activity = activity
        view_hw_header.setData(data)
        view_detail_submied.setData(data)
        val video = SJ.getJsonObject(data, "video")
        if (T.isValid(video)) {
            val videoView = view_detail_submied.videoView
            // The 720p object is read at tap time, and the same pair of URLs feeds whichever
            // controller is built.
            view_detail_submied.findViewById<ImageView>(R.id.weibovideo).setOnClickListener {
                val video_720p = SJ.getJsonObject(video, "url_720p")
                // If sv and abl are both given, two controllers are created and both play; if
                // neither is given, the tap starts nothing.
                if (sv != null) {
                    val controller = BlogViewController02(activity, viewVidoPlayer, videoView, sv)
                    controller.setVideoUrls(SJ.getString(video, "url"),
                            SJ.getString(video_720p, "url_orig"))
                    controller.play()
                }
                if (abl != null){
                    val controller = BlogViewController01(activity, viewVidoPlayer, videoView, abl)
                    controller.setVideoUrls(SJ.getString(video, "url"),
                            SJ.getString(video_720p, "url_orig"))
                    controller.play()
                }

            }
        }
        val review = SJ.getJsonObject(data, "teacher_review")
        // The rounded background shows only when teacher_review exists, but setReview still
        // receives the value even when it is null.
        roundshadowBg.visibility = if (review != null) VISIBLE else GONE
        reViewCard.setReview(review)

        this.wid = wid
        // With showFull false, the stats row and the like button are hidden, and yizan keeps its
        // earlier value.
        if (showFull) {
            yizan = SJ.getInt(data, "yizan")
            upView.setUpState(yizan == 1)
            val userArray = CqObjectUtils.toJsonObjectList(data.optJSONArray("visit_user_list"))

            val tmpArray = ArrayList<JSONObject>()
            // Only JSONObject entries are kept for the adapter, and any other element is skipped.
            for (user in userArray) {
                if (user is JSONObject) tmpArray.add(user)
            }

            val adaper = ReaderIconAdapter(tmpArray, wid.toString())
            icon_recyclerview.adapter = adaper

            val page_view_count = SJ.getLong(data, "page_view_count")
            val up = SJ.getLong(data, "up")

            // The view count is formatted with a unit by TextUtil, while the like count below is
            // shown as a plain number.
            tv_reading_quantity.text = String.format(context.getString(R.string.reading_quantity), TextUtil.formatCountWithUnit(page_view_count, context))
            tv_up_count.text = String.format(context.getString(R.string.up_count), up.toString() + "")

            val utime = SJ.getLong(data, "utime")
            // A utime of 0 or less leaves tv_modify_on at whatever visibility the layout gives it.
            if (utime > 0) {
                tv_modify_on.setVisibility(View.VISIBLE)
                tv_modify_on.setText(String.format(context.getString(R.string.modify_on), TimeUtil.formatDateTime(utime)))
            }
            // The stats row and the like button appear only when committed_work_public is 1, so
            // any other value hides both even in full mode.
            val open = SJ.getInt(data, "committed_work_public")
            llSimpleInfo.visibility = if (open == 1) View.VISIBLE else View.GONE
            upView.visibility = if (open == 1) View.VISIBLE else View.GONE
        } else {
            llSimpleInfo.visibility = View.GONE
            upView.visibility = View.GONE
        }
    }

}
