/*
 * Shows notes from its own items list, which NoteMixRecyclerViewAdapter refills and then notifies.
 * Each row shows a cover image or an empty placeholder above the note name, and all rows share one
 * click listener that can read the clicked NoteBean from the row's tag.
 */
package com.drarotix.qun.activity.room.pen.fragment.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.pen.fragment.data.NoteBean
import com.drarotix.qun.databinding.NoteItemBinding
import com.drarotix.qun.view.AsyncImageView

class NoteItemRecyclerViewAdapter(
    private val clickListener: View.OnClickListener
) : RecyclerView.Adapter<NoteItemRecyclerViewAdapter.ViewHolder>() {

    val items = arrayListOf<NoteBean>()

    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        })
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // A null or empty fileId paints the cover with a plain color and shows the empty label;
        // both branches set the label's visibility because a recycled holder keeps the previous
        // row's state.
        if (TextUtils.isEmpty(item.fileId)) {
            holder.cover.setImageResource(R.color.gray_ca)
            holder.emptyView.visibility = View.VISIBLE
        } else {
            holder.emptyView.visibility = View.GONE
            holder.cover.setPicture(item.fileId)
        }
        holder.contentView.text = item.name
        // The NoteBean tag lets the one shared click listener tell which note was tapped.
        holder.itemView.setTag(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        NoteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ).apply { itemView.setOnClickListener(clickListener) }

    inner class ViewHolder(binding: NoteItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val cover: AsyncImageView = binding.ivCover
        val contentView: TextView = binding.content
        val emptyView: TextView = binding.tvEmpty

        override fun toString(): String {
            return super.toString() + " '" + contentView.text + "'"
        }
    }

}
