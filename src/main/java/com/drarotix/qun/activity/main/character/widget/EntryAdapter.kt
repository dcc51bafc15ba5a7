package com.drarotix.qun.activity.main.character.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.qun.archives.widget.setTopDrawable
import com.drarotix.qun.databinding.LayoutStudentEntryItemBinding

class EntryAdapter(
    val list: ArrayList<EntryBean>
) : RecyclerView.Adapter<EntryAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutStudentEntryItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * AspectRatioFrameLayout's resize methods are marked unstable in media3, so this override
     * needs the opt-in annotation.
     */
    @UnstableApi
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item layout's root must be an AspectRatioFrameLayout, or this cast throws when the
        // item is bound. A fixed width with ratio 1 makes every cell square, with its height
        // following its width.
        val frameLayout = holder.itemView as AspectRatioFrameLayout
        frameLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH)
        frameLayout.setAspectRatio(1f)
        holder.contentView.setText(list[position].textId)
        holder.contentView.setTopDrawable(list[position].drawableId)
        // A tap is passed to the entry's own listener together with the item view.
        holder.itemView.setOnClickListener {
            list[position].clickListener.onClick(holder.itemView)
        }
    }

    override fun getItemCount(): Int = list.size

    inner class ViewHolder(binding: LayoutStudentEntryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val contentView: TextView = binding.tvEntry
        override fun toString(): String {
            return super.toString() + " '" + contentView.text + "'"
        }
    }

}
