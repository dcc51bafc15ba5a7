/*
 * Shows the comment, read, like and favorite counts under a post held as a JSONObject, and wires
 * their taps. setData sets the counts and icons and captures the fields the detail screen needs.
 * Like and favorite taps send a toggle request, and its success handler posts a WeiboFlag event;
 * nothing here rewrites the shown counts afterwards. The view's context must be a BaseActivity for
 * the toggles to work.
 */
package com.drarotix.qun.widget.weibo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.weibo.DetailActivity
import com.drarotix.qun.activity.weibo.WeiboUtils
import com.drarotix.qun.activity.weibo.model.WeiboFlag
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.WeiboDataUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

class JournalItemBottomBar : LinearLayout {
    private lateinit var commentView: TextView
    private lateinit var readingView: TextView
    private lateinit var upView: TextView
    private lateinit var favourView: TextView
    private var space: Space? = null

    @JvmOverloads
    constructor(mContext: Context, set: AttributeSet? = null, i: Int = 0) : super(mContext, set, i) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        setPadding(DensityUtil.dip2px(mContext, 15f), DensityUtil.dip2px(mContext, 15f), DensityUtil.dip2px(mContext, 15f), DensityUtil.dip2px(mContext, 15f))
        initViews()
    }

    fun setData(weibo: JSONObject?) {
        // Returns early when T.isValid rejects the object, so the views and click listeners from
        // the previous bind stay in place.
        if (!T.isValid(weibo)) {
            return

        }
        setTag(weibo)
        val commentCount = SJ.getLong(weibo, "comment_count")
        val readingQuantity = SJ.getLong(weibo, "page_view_count")
        val up = SJ.getLong(weibo, "up")
        val favour = SJ.getLong(weibo, "fav_count")

        // Only a yizan value of 1 selects bar_icon_up; any other value shows bar_icon_unup.
        if (SJ.getInt(weibo, "yizan") == 1) {
            val drawableUp = ContextCompat.getDrawable(context, R.drawable.bar_icon_up)
            upView.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null)
        } else {
            val drawableUp = ContextCompat.getDrawable(context, R.drawable.bar_icon_unup)
            upView.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null)
        }

        if (SJ.getInt(weibo, "is_fav") == 1) {
            val drawableFavour = ContextCompat.getDrawable(context, R.drawable.bar_icon_fav)
            favourView.setCompoundDrawablesWithIntrinsicBounds(drawableFavour, null, null, null)
        } else {
            val drawableFavour = ContextCompat.getDrawable(context, R.drawable.bar_icon_unfav)
            favourView.setCompoundDrawablesWithIntrinsicBounds(drawableFavour, null, null, null)
        }

        commentView.text = commentCount.toString()
        // The read count and its spacer are shown or hidden together, so no gap is left when the
        // count is gone.
        if (WeiboUtils.isPageViewCountShown(weibo!!)) {
            readingView.text = TextUtil.formatCountWithUnit(readingQuantity, context)
            readingView.visibility = View.VISIBLE
            space?.visibility = View.VISIBLE
        } else {
            readingView.visibility = View.GONE
            space?.visibility = View.GONE
        }
        upView.text = up.toString()
        favourView.text = favour.toString()

        // These values are fixed at bind time, and the click handlers below keep them until the
        // next setData.
        val channelId = SJ.getString(weibo, "current_channel_id")
        val isFriendCircle = SJ.getBoolean(weibo, "isFriendCircle")
        val fromLivecourse = SJ.getBoolean(weibo, "from_livecourse_qunclass")
        val isTopenable = SJ.getBoolean(weibo, "isTopenable")
        val fromMyWeiboList = SJ.getBoolean(weibo, "fromMyWeiboList")
        val wid = SJ.getString(weibo, "id")
        val fwid = SJ.getString(weibo, "fwid")

        val isTop = SJ.getInt(weibo, "is_top")

        commentView.setOnClickListener { view: View ->
            var type = 2
            // The first true flag decides the type, in this order: friend circle, livecourse,
            // topenable, my list; otherwise it is 2. With isFriendCircle and fromMyWeiboList both
            // true, the type is 4.
            when {
                isFriendCircle -> type = 4
                fromLivecourse -> type = 7
                isTopenable -> type = 9
                fromMyWeiboList -> type = 11
            }
            DetailActivity.start(view.context, WeiboDataUtil.isLongText(weibo), wid, fwid, channelId, type, isTop)
        }
        readingView.setOnClickListener { view ->
            var type = 0
            // Same order of precedence as the comment tap, but with its own type values and a
            // default of 0.
            when {
                isFriendCircle -> type = 3
                fromLivecourse -> type = 6
                isTopenable -> type = 8
                fromMyWeiboList -> type = 10
            }
            DetailActivity.start(view.context, WeiboDataUtil.isLongText(weibo), wid, fwid, channelId, type, isTop)
        }

        upView.tag = weibo
        // The click reads the object back from the view's tag, so a later setData call points the
        // toggle at the new object.
        upView.setOnClickListener { view -> toggleUp(view.tag as JSONObject) }
        favourView.tag = weibo
        favourView.setOnClickListener { view -> toggleFav(view.tag as JSONObject) }
    }


    private fun initViews() {
        val mView = LayoutInflater.from(context).inflate(R.layout.item_journal_bottombar, this)
        commentView = mView.findViewById(R.id.tvComment)
        readingView = mView.findViewById(R.id.tvReadingQuantity)
        upView = mView.findViewById(R.id.tvUp)
        favourView = mView.findViewById(R.id.tvFavour)
        space = mView.findViewById(R.id.space)
        // An empty listener makes the bar clickable, so taps on its empty area are consumed here
        // and do not reach a parent's click handler.
        setOnClickListener { }
    }

    private fun toggleUp(weibo: JSONObject) {
        // The endpoint depends on the current yizan value: 1 sends the cancel request, and
        // anything else sends the like request.
        val up = SJ.getInt(weibo, "yizan") == 1
        val builder = ApiEnqueue.Builder(if (up) "/v1/weibo/cancel_weibo_up" else "/v1/weibo/weibo_up")
        builder.addLong("wid", SJ.getLong(weibo, "id"))
        // Throws ClassCastException when the view's context is not a BaseActivity.
        val activity = context as BaseActivity
        upActionListener.setTag(weibo)
        ApiWorkflow.request(activity, builder, upActionListener, true)
    }


    private fun toggleFav(weibo: JSONObject) {
        val isFav = SJ.getInt(weibo, "is_fav") == 1
        val builder = ApiEnqueue.Builder(if (isFav) "/v1/weibo/delete_fav" else "/v1/weibo/add_fav")
        // Unlike toggleUp, this sends the id as a string.
        builder.addString("wid", SJ.getString(weibo, "id"))
        val activity = context as BaseActivity
        favActionListener.setTag(weibo)
        ApiWorkflow.request(activity, builder, favActionListener, true)
    }

    /**
     * The event code comes from yizan, which nothing in this class updates: while it is 1, the
     * value that sent the cancel request, the code is 10; otherwise it is 9.
     */
    private val upActionListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val weibo = tag as JSONObject
            val isUp = SJ.getInt(weibo, "yizan") == 1
            EventBusUtils.post(WeiboFlag(if (isUp) 10 else 9, SJ.getLong(weibo, "id"), SJ.getString(weibo, "qid")))
        }
    }

    /**
     * Works like upActionListener but reads is_fav: 1 posts 12 and anything else posts 11,
     * together with the post id and qid.
     */
    private val favActionListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val weibo = tag as JSONObject
            val isFav = SJ.getInt(weibo, "is_fav") == 1
            EventBusUtils.post(WeiboFlag(if (isFav) 12 else 11, SJ.getLong(weibo, "id"), SJ.getString(weibo, "qid")))
        }
    }
}
