/*
 * Shows the complaint editing form as a list of mixed rows: evidence, text entry, divider lines,
 * an image section title and image items. The adapter holds no items itself. Count, view type and
 * item data all come from the DataSource, so each number the source returns must match one of the
 * view type constants here. Holders that take user input get the OnAdapterListener, and the image
 * item holder also gets the DataSource. Rows are bound only through holders that implement
 * IEditHolderView.
 */
package com.drarotix.qun.activity.complain.adapter

import android.content.Context
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.complain.holder.edit.EditViewHolder
import com.drarotix.qun.activity.complain.holder.edit.EvidenceViewHolder
import com.drarotix.qun.activity.complain.holder.edit.IEditHolderView
import com.drarotix.qun.activity.complain.holder.edit.ImgSectionViewHolder
import com.drarotix.qun.activity.complain.holder.edit.ImgViewHolder
import com.drarotix.qun.activity.complain.holder.edit.LineSectionViewHolder
import com.drarotix.qun.activity.complain.model.BaseItemData

class ComplainEditAdapter(
        private val context: Context,
        private val dataSource: DataSource,
        private var listener: OnAdapterListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids 1 through 5 are spread over the constants below. DataSource.getItemViewType
     * must return these same numbers, because onCreateViewHolder matches on them.
     */
    private val lineViewType = 4
    private val editViewType = 5

    /**
     * 图片部分的title
     */
    private val imgSectionViewType = 2

    /**
     * 图片item
     */
    private val imgViewType = 3

    /**
     * 证明材料部分的title
     */
    private val evidenceSectionViewType = 1

    override fun getItemCount(): Int {
        return dataSource.getItemCount()
    }

    override fun getItemViewType(pos: Int): Int {
        return dataSource.getItemViewType(pos)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // The range check skips positions outside the source's current count. Holders without
        // IEditHolderView and positions whose getItem returns null are left unbound.
        if (holder is IEditHolderView && pos >= 0 && pos < dataSource.getItemCount()) {
            dataSource.getItem(pos)?.let { holder.bind(pos, it) }
        }
    }

    /**
     * Each view type maps to one layout and one holder class. Only the evidence, edit and image
     * item holders receive the listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            evidenceSectionViewType -> {
                val view: View = LayoutInflater.from(context).inflate(R.layout.layout_item_complain_edit_evidence, parent, false)
                EvidenceViewHolder(view, listener)
            }
            editViewType -> {
                val view: View = LayoutInflater.from(context).inflate(R.layout.layout_item_complain_edit_content, parent, false)
                EditViewHolder(view, listener)
            }
            lineViewType -> {
                val view: View = LayoutInflater.from(context).inflate(R.layout.layout_item_complain_edit_line, parent, false)
                LineSectionViewHolder(view)
            }
            imgSectionViewType -> {
                val view: View = LayoutInflater.from(context).inflate(R.layout.layout_item_complain_edit_img_section, parent, false)
                ImgSectionViewHolder(view)
            }
            imgViewType -> {
                val view: View = LayoutInflater.from(context).inflate(R.layout.layout_item_complain_edit_img_item, parent, false)
                ImgViewHolder(view, listener, dataSource)
            }
            else -> {
                val view: View = LayoutInflater.from(context).inflate(R.layout.layout_item_complain_edit_line, parent, false)
                LineSectionViewHolder(view)
            }
        }
    }

    /**
     * getItemCount, getItemViewType and getItem must agree on the same position range, because the
     * adapter forwards each call straight to them. The evidence and editable counts are not read
     * by this adapter.
     */
    interface DataSource {
        fun getEvidenceCount(): Int
        fun getEditableCount(): Int
        fun getItem(pos: Int): BaseItemData?
        fun getItemViewType(pos: Int): Int
        fun getItemCount(): Int
    }

    /**
     * The image callbacks carry a row and column instead of one adapter position. getTextWatcher
     * returns the watcher that the edit holders can attach to their input.
     */
    interface OnAdapterListener {
        fun onEvidenceClick(view: View?)
        fun onAddClick(view: View?)
        fun onImageDelete(view: View?, row: Int, column: Int)
        fun onImageClick(view: View?, row: Int, column: Int)
        fun getTextWatcher(): TextWatcher
    }

}
