/*
 * RecyclerView adapter for a list of WorkItem posts. Each row shows a poster image, a title made
 * of a WeiboDataUtil prefix followed by the activity title, the formatted creation time, and the
 * praise, comment and rtCount values. The one listener from setOnItemClickListener is attached to
 * each row as it is bound, and the row's WorkItem is stored in itemView.tag so the listener can
 * tell which item was clicked.
 */
package com.drarotix.qun.activity.qun.archives

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.model.WorkItem
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.WeiboDataUtil
import com.drarotix.qun.view.AsyncImageView

class WorkAdapter(
    private val mContext: Context,
    private val mList: List<*>
) : RecyclerView.Adapter<WorkAdapter.ViewHolder>() {

    /**
     * Only rows bound after setOnItemClickListener get the listener; rows already on screen get it
     * only when they are bound again.
     */
    private var listener: View.OnClickListener? = null

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val posterView: AsyncImageView = mView.findViewById(R.id.iv_poster)
        var titleView: TextView = mView.findViewById(R.id.tv_title)
        var timeView: TextView = mView.findViewById(R.id.tv_time)
        var praiseCountView: TextView = mView.findViewById(R.id.tv_praise_count)
        var commentCountView: TextView = mView.findViewById(R.id.tv_comment_count)
        var rtCountView: TextView = mView.findViewById(R.id.tv_rt_count)

        private val rootView: View = mView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mView: View =
            LayoutInflater.from(mContext).inflate(R.layout.activity_work_item, parent, false)
        return ViewHolder(mView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mList[position] as WorkItem
        // The title is set only when the item has an activity; otherwise the holder keeps whatever
        // title it already showed.
        bean.activity?.let { activity ->
            val title = WeiboDataUtil.buildSpannableFromBean(bean, mContext, false)
                .append(activity.title)

            holder.titleView.text = title
        }
        // Poster choice: the first image's medium size, then the video thumb, then the pic_null
        // placeholder. If imageList is null, none of these branches runs.
        bean.imageList?.let { imageList ->
            if (imageList.size > 0) {
                holder.posterView.setPicture(imageList[0].medium)
            } else if (bean.video != null) {
                holder.posterView.setImageUrl(bean.video!!.thumb, R.drawable.pic_null)
            } else {
                holder.posterView.setImageResource(R.drawable.pic_null)
            }
        }
        holder.timeView.text = TimeUtil.formatDotDateTime(bean.ctime)
        holder.praiseCountView.text = bean.praiseCount.toString()
        holder.commentCountView.text = bean.commentCount.toString()
        holder.rtCountView.text = bean.rtCount.toString()
        listener?.let {
            holder.itemView.setOnClickListener(it)
        }
        // The tag is reset on every bind, so a recycled view always points at the item it
        // currently shows.
        holder.itemView.tag = bean
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setOnItemClickListener(listener: View.OnClickListener) {
        this.listener = listener
    }
}
