/*
 * Binds material items into report rows. The poster comes from the first image, then the video
 * thumbnail, then a placeholder. The title comes from the title, then the content, and is hidden
 * when both are empty. The rest of the row shows a spannable built from the item, an optional
 * author line, the creation time, the method name and a remark text for the score type. The
 * adapter reads its list but never changes it, so the owner must notify it after changing that
 * list.
 */
package com.drarotix.qun.activity.evaluation.report.qun

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.model.MaterialUtil
import com.drarotix.qun.model.weibo.MyWeiboBean
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.WeiboDataUtil
import com.drarotix.qun.view.AsyncImageView

class MaterialAdapter(
    private val mContext:Context,
    private val mList: List<MyWeiboBean>,
    private val hideAuthor:Boolean
) : RecyclerView.Adapter<MaterialAdapter.ViewHolder>() {

    private var onItemClickListener: View.OnClickListener? = null

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Each text view's visibility is set on every branch because rows are recycled. A view hidden
     * for one item must be shown again for the next.
     */
    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        val bean = mList[pos]
        val imageList = bean.imageList
        // The poster uses the first image, then the video thumbnail, then the placeholder.
        if (!imageList.isNullOrEmpty()) {
            holder.poster.setPicture(imageList[0].medium)
        } else if (bean.video != null) {
            holder.poster.setImageUrl(bean.video!!.thumb, R.drawable.pic_null)
        } else {
            holder.poster.setImageResource(R.drawable.pic_null)
        }

        if (!TextUtils.isEmpty(bean.title)) {
            holder.titleView.text = bean.title
            holder.titleView.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(bean.content)) {
            holder.titleView.text = bean.content
            holder.titleView.visibility = View.VISIBLE
        } else {
            holder.titleView.visibility = View.GONE
        }

        // Built with the third argument false; the view is hidden when the result is empty so the
        // row shows no blank line.
        val spanned = WeiboDataUtil.buildSpannableFromBean(bean, mContext, false)
        if (spanned.isNotEmpty()) {
            holder.mediaView.text = spanned
            holder.mediaView.visibility = View.VISIBLE
        } else {
            holder.mediaView.visibility = View.GONE
        }

        // hideAuthor is fixed for the adapter, so either every row shows the author or none does.
        if (!hideAuthor) {
            holder.authorView.text = mContext.getString(R.string.str_author) + ": " + bean.user.nickname
            holder.authorView.visibility = View.VISIBLE
        } else {
            holder.authorView.visibility = View.GONE
        }

        // The time text is the label string, a space, then ctime as formatted by TimeUtil.
        holder.timeView.text = mContext.getString(R.string.tip_time) + " " + TimeUtil.formatDotDateTime(
            bean.ctime
        )

        holder.methodNameView.text = mContext.getString(R.string.str_r_jb) + ": " + bean.methodName
        // The score type is turned into text by MaterialUtil using the adapter's context.
        holder.scoreTypeView.text = mContext.getString(R.string.comment_material) + ": " +
                MaterialUtil.getRemarkText(mContext,bean.scoreType)


        // Each row view is tagged with its item so a shared click listener can find which item was
        // clicked.
        holder.itemView.tag = bean
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(onItemClickListener)
        }
    }


    /**
     * Every row uses the same layout, and there is a single view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_report_work_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values.
     */
    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        private val rootView: View = mView
        val poster: AsyncImageView = mView.findViewById(R.id.iv_poster)
        var titleView: TextView = mView.findViewById(R.id.tv_title)
        var mediaView: TextView = mView.findViewById(R.id.tv_media)
        var authorView: TextView = mView.findViewById(R.id.tv_author)
        var timeView: TextView = mView.findViewById(R.id.tv_time)
        var methodNameView: TextView = mView.findViewById(R.id.tv_method_name)
        var scoreTypeView: TextView = mView.findViewById(R.id.tv_score_type)
    }

}
