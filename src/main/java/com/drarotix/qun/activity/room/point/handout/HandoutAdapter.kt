/*
 * Binds each HandoutBean in the activity's list to a row that shows its name, with the activity's
 * click listener on the whole row. The bean is stored as the row's tag so the listener can tell
 * which handout was tapped.
 */
package com.drarotix.qun.activity.room.point.handout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.HandoutBean
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter

/**
 * 讲义列表
 */
class HandoutAdapter(
        private val mContext: Context,
        private val mList: MutableList<HandoutBean>,
        private val onClickListener: View.OnClickListener
) : XnwRecyclerAdapter() {

    /**
     * Reads the activity's list directly, so the count matches whatever the activity last loaded
     * and notified.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as HandoutHolder
        holder.bind(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HandoutHolder(mContext, parent)
    }

    internal inner class HandoutHolder(
            context: Context,
            parent: ViewGroup
    ) : RecyclerView.ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_handout_item02, parent, false)
    ) {
        private val titleView: TextView

        fun bind(handout: HandoutBean) {
            titleView.text = handout.name
            // Set again on every bind because rows are recycled, so the tag always matches the
            // item now shown.
            itemView.tag = handout
            itemView.setOnClickListener(onClickListener)
        }

        init {
            titleView = itemView.findViewById(R.id.tv_name)
        }
    }
}
