/*
 * Shows each Slice in the activity's list as an image loaded through GlideUtil by its fileid. Each
 * holder is its own row's click listener and passes taps on to the activity's listener. The Slice
 * is kept in the row's tag so the activity can read which one was tapped.
 */
package com.drarotix.qun.activity.room.point.handout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.room.utils.GlideUtil
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter

/**
 * 讲义内容列表
 */
class SliceAdapter(
        private val mContext: Context,
        private val mList: MutableList<Slice>,
        private val onClickListener: View.OnClickListener
) : XnwRecyclerAdapter() {

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SliceHolder
        holder.bind(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SliceHolder(mContext, parent)
    }

    /**
     * Keeps the context because bind needs it on every call for the image loader; HandoutHolder
     * uses its context only to inflate.
     */
    internal inner class SliceHolder(
            private val context: Context,
            parent: ViewGroup
    ) : RecyclerView.ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_slice_item, parent, false)
    ), View.OnClickListener {
        private val imageView: ImageView

        fun bind(slice: Slice) {
            GlideUtil.loadCdnImage(context, imageView, slice.fileid)
            itemView.setOnClickListener(this)
            // Rows are recycled, so the image, listener and tag are all set again on each bind to
            // match the current item.
            itemView.tag = slice
        }

        init {
            imageView = itemView.findViewById(R.id.image_view)
        }

        /**
         * Passes the row view itself on, so the activity's listener sees the tag set in bind.
         */
        override fun onClick(v: View) {
            onClickListener.onClick(v)
        }
    }
}
