/*
 * Shows the picked images followed by one trailing add slot, with the row count capped at
 * maxCount. onCreateViewHolder looks up each row's three child views. onBindViewHolder fills a row
 * with an image and a working delete button, or, for the slot past the end of mList, with an add
 * prompt. Deleting removes the image from the shared mList in place, redraws every row and then
 * notifies the listener.
 */
package com.drarotix.qun.activity.room.note.edit.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drarotix.qun.R
import com.drarotix.qun.activity.room.note.edit.presenter.IListChanged
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

import java.util.ArrayList

class ImageHalfAdapter(
    private val mList: ArrayList<XImageData>,
    private val maxCount: Int,
    private val listener: IListChanged?
) : MyRecycleAdapter() {

    private fun getItem(position: Int): XImageData? {
        return if (position in 0 until mList.size) mList[position] else null
    }

    override fun getItemCount(): Int {
        // Adds one slot for adding and caps the total: with maxCount 9, three images give 4 rows,
        // but nine images give 9 rows and no add slot.
        return (mList.size + 1).coerceAtMost(maxCount)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ImageViewHolder) {
            return
        }
        // Without a delete view the slot falls back to the add prompt
        getItem(position)?.let { item ->
            holder.bindData(item)
            holder.deleteView?.setOnClickListener { deleteView ->
                if (position < mList.size) {
                    mList.removeAt(position)
                    notifyDataSetChanged()
                    listener?.onListChanged()
                }
            }
        } ?: run {
            if (mList.isEmpty()) {
                holder.showAddPrompt()
            } else {
                val format = holder.itemView.context.getString(R.string.format_allow_add)
                // Shows the remaining capacity: with maxCount 9 and four images, the text shows 5.
                holder.showText(String.format(format, maxCount - mList.size))
            }
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_edit_prepare_image, parent, false)
        val holder = ImageViewHolder(view)
        holder.imageView = view.findViewById(R.id.iv_picture)
        holder.deleteView = view.findViewById(R.id.iv_photo_delete)
        holder.textView = view.findViewById(R.id.textView)
        return holder
    }
}
