/*
 * Adapts a feedback-editing list to RecyclerView without storing any data itself: the item count,
 * view types and item data all come from the DataSource passed in. Each view type picks a layout
 * and a holder. The listener is passed to the evidence, image item and content holders, so their
 * clicks, deletions and text changes go back to whoever supplies it. Binding is delegated to
 * holders that implement IEditHolderView.
 */
package com.drarotix.qun.activity.feedback.edit.adapter

import android.content.Context
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.drarotix.qun.R
import com.drarotix.qun.activity.feedback.edit.holder.edit.EditViewHolder
import com.drarotix.qun.activity.feedback.edit.holder.edit.EvidenceViewHolder
import com.drarotix.qun.activity.feedback.edit.holder.edit.IEditHolderView
import com.drarotix.qun.activity.feedback.edit.holder.edit.ImgSectionViewHolder
import com.drarotix.qun.activity.feedback.edit.holder.edit.ImgViewHolder
import com.drarotix.qun.activity.feedback.edit.holder.edit.LineSectionViewHolder
import com.drarotix.qun.activity.feedback.edit.model.BaseItemData

/**
 * The listener may be null and is passed as is to the holders that take it.
 */
class EditAdapter(private val context: Context, private val dataSource: DataSource, private var listener: OnAdapterListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnAdapterListener {
        fun getTextWatcher(): TextWatcher
        fun onAddClick(view: View)
        fun onEvidenceClick(view: View)
        fun onImageClick(view: View, lineIndex: Int, imageIndex: Int)
        fun onImageDelete(view: View, lineIndex: Int, imageIndex: Int)
    }

    /**
     * This is the single source of the list's contents; its getItemCount and getItemViewType feed
     * the adapter methods of the same name directly.
     */
    interface DataSource {
        fun getImageCount(): Int
        fun getLineCount(): Int
        fun getItemCount(): Int
        fun getItemViewType(index: Int): Int
        fun getItemData(index: Int): BaseItemData?
    }

    override fun getItemCount(): Int {
        return dataSource.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return dataSource.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The method skips holders that do not implement IEditHolderView, positions outside the
        // data source's current count, and null item data, leaving the holder's view as it was.
        if (holder is IEditHolderView && position in 0 until dataSource.getItemCount()) {
            dataSource.getItemData(position)?.let { holder.bind(position, it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 1 to 5 map to the evidence, image section, image item, content and line layouts;
        // ImgViewHolder also receives the data source.
        when (viewType) {
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_item_feedback_edit_evidence, parent, false)
                return EvidenceViewHolder(view, listener)
            }
            3 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_item_feedback_edit_img_item, parent, false)
                return ImgViewHolder(view, listener, dataSource)
            }
            2 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_item_feedback_edit_img_section, parent, false)
                return ImgSectionViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_item_feedback_edit_content, parent, false)
                return EditViewHolder(view, listener)
            }
            4 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_item_feedback_edit_line, parent, false)
                return LineSectionViewHolder(view)
            }
        }
        // Any unlisted type falls back to the line layout, so an unknown type from the data source
        // still yields a holder instead of failing.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_feedback_edit_line, parent, false)
        return LineSectionViewHolder(view)
    }
}
