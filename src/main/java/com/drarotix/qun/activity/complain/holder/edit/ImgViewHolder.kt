/*
 * Edit-adapter row of image slots. In init it inflates getEvidenceCount() hidden columns, each
 * with an add button, an image and a delete icon, and gives them three click listeners shared by
 * all columns. bind shows one column per ImgItemData sub-item, each as an add slot or as an image
 * slot, and hides the rest. bind also tags views with the row position and column index. The click
 * handlers read those tags back and pass them to the adapter's OnAdapterListener.
 */
package com.drarotix.qun.activity.complain.holder.edit

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.complain.adapter.ComplainEditAdapter
import com.drarotix.qun.activity.complain.model.BaseItemData
import com.drarotix.qun.activity.complain.model.ImgItemData
import com.drarotix.qun.activity.complain.view.AddButton
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.view.AsyncImageView

//图片占位格子 ,处理点击事件转让adapter使用
class ImgViewHolder(
    itemView: View,
    listener: ComplainEditAdapter.OnAdapterListener?,
    private val dataSource: ComplainEditAdapter.DataSource
) :
    RecyclerView.ViewHolder(itemView), IEditHolderView {
    /**
     * These two layout ids are used only as setTag keys. The row key holds the adapter position
     * given to bind, and the column key holds the column index.
     */
    private var rowTagKey = R.id.ll_row_01
    private var columnTagKey = R.id.ll_row_02
    /**
     * The four lists run in parallel: index i in each one points to the same inflated column.
     */
    private val columnContainers = arrayListOf<View>()
    private val addButtons = arrayListOf<AddButton>()
    private val deleteIcons = arrayListOf<ImageView>()
    private val imageViews = arrayListOf<AsyncImageView>()
    /**
     * One listener instance serves every column. The column is known only from the tags on the
     * clicked view.
     */
    private val deleteClickListener: View.OnClickListener =
        View.OnClickListener { onDeleteClick(this, listener, it) }
    private val addClickListener: View.OnClickListener =
        View.OnClickListener { onAddClick(listener, it) }
    private val imageClickListener: View.OnClickListener =
        View.OnClickListener { onImageClick(this, listener, it) }


    init {
        val llItem: LinearLayout = itemView.findViewById(R.id.ll_item)
        // Columns are built only when ll_item starts with no children. The count is fixed here, so
        // a later change in getEvidenceCount() does not add columns.
        if (llItem.childCount == 0) {
            val count = dataSource.getEvidenceCount()
            // 初始化不可见的列
            for (index in 0 until count) {
                val column =
                    LayoutInflater.from(itemView.context).inflate(
                        R.layout.layout_item_complain_edit_img_column,
                        null
                    )
                llItem.addView(column)
                columnContainers.add(column)
                val addButton = column.findViewById<AddButton>(R.id.view_add)
                addButton.setOnClickListener(addClickListener)
                addButtons.add(addButton)
                val deleteIcon = column.findViewById<ImageView>(R.id.iv_delete)
                deleteIcon.setOnClickListener(deleteClickListener)
                deleteIcons.add(deleteIcon)
                val imageView = column.findViewById<AsyncImageView>(R.id.aiv_icon)
                imageView.setOnClickListener(imageClickListener)
                imageViews.add(imageView)
                // Every column starts GONE, and bind makes visible only the columns it uses.
                column.visibility = View.GONE
            }
        }
    }

    //子子项加点击事件
    private fun onAddClick(listener: ComplainEditAdapter.OnAdapterListener?, view: View) {
        if (listener != null) {
            // Passes only the view. The row and column tags that bind set on add buttons are left
            // for the listener to read.
            listener.onAddClick(view)
        }
    }

    private fun onDeleteClick(
        holder: ImgViewHolder,
        listener: ComplainEditAdapter.OnAdapterListener?,
        view: View?
    ) {
        // A delete click is dropped unless both tags are Int, which is only true after bind has
        // set this icon up as an image slot.
        if (view != null && view.getTag(holder.rowTagKey) is Int && view.getTag(holder.columnTagKey) is Int) {
            val rowPosition = view.getTag(holder.rowTagKey) as Int
            val columnPosition = view.getTag(holder.columnTagKey) as Int
            if (listener != null) {
                listener.onImageDelete(view, rowPosition, columnPosition)
            }
        }
    }

    private fun onImageClick(
        holder: ImgViewHolder,
        listener: ComplainEditAdapter.OnAdapterListener?,
        view: View?
    ) {
        // Same tag rule as delete: the image views get their tags only in image-slot binds.
        if (view != null && view.getTag(holder.rowTagKey) is Int && view.getTag(holder.columnTagKey) is Int) {
            val rowPosition = view.getTag(holder.rowTagKey) as Int
            val columnPosition = view.getTag(holder.columnTagKey) as Int
            if (listener != null) {
                listener.onImageClick(view, rowPosition, columnPosition)
            }
        }
    }



    override fun bind(position: Int, item: BaseItemData) {
        if (item is ImgItemData) {
            // Items with more sub-items than getEditableCount() are skipped entirely, so the
            // holder keeps its previous columns. Index access below also needs getEditableCount()
            // to be at most the number of columns built in init.
            if (item.subItems.size <= dataSource.getEditableCount()) {
                // 配置可用列
                for (index in item.subItems.indices) {
                    columnContainers[index].visibility = View.VISIBLE
                    // Type 2 makes the column an add slot. Any other type shows the image with a
                    // delete icon.
                    if (item.subItems[index].type == 2) {
                        addButtons[index].visibility = View.VISIBLE
                        imageViews[index].visibility = View.GONE
                        deleteIcons[index].visibility = View.GONE
                        // Tags are rewritten on every bind because a recycled holder may now sit
                        // at a different adapter position.
                        addButtons[index].setTag(rowTagKey, position)
                        addButtons[index].setTag(columnTagKey, index)
                    } else {
                        addButtons[index].visibility = View.GONE
                        imageViews[index].visibility = View.VISIBLE
                        deleteIcons[index].visibility = View.VISIBLE
                        deleteIcons[index].setTag(rowTagKey, position)
                        deleteIcons[index].setTag(columnTagKey, index)
                        imageViews[index].setTag(rowTagKey, position)
                        imageViews[index].setTag(columnTagKey, index)
                        val imgData = item.subItems[index].image
                        if (imgData != null) {
                            val degree = imgData.getDegree()
                            val jsonStr: String
                            // Picks the picture source: stored JSON if there is any, otherwise the
                            // thumbnail path, otherwise the image path. Each source is encoded
                            // together with the rotation degree.
                            jsonStr = if (imgData.hasJson()) {
                                XImageData.encodeWithDegree(imgData.getJsonString(), degree)
                            } else {
                                val imgFile =
                                    if (imgData.getThumbnailPath() != null) imgData.getThumbnailPath() else imgData.getImagePath()
                                XImageData.encodeWithDegree(imgFile, degree)
                            }
                            imageViews[index].setPicture(jsonStr)
                        } else {
                            imageViews[index].setPicture(item.subItems[index].image?.getImagePath())
                        }

                    }
                }

                // 隐藏多余列
                for (index in item.subItems.size until dataSource.getEvidenceCount()) {
                    columnContainers[index].visibility = View.GONE
                }

            }
        }
    }





}
