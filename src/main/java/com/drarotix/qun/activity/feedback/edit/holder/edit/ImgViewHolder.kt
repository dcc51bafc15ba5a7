/*
 * Displays one row of image columns for the feedback editor. The init block inflates
 * getLineCount() column layouts into ll_item once and records each column's add button, delete
 * icon and image view in parallel lists, so index i means column i in all of them. bind makes each
 * column that has a sub item show either an add placeholder or a picture with a delete icon, and
 * tags those views with the row position and the column index. Three shared click listeners read
 * the tags back and forward the view, position and column to the adapter listener.
 */
package com.drarotix.qun.activity.feedback.edit.holder.edit

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.feedback.edit.adapter.EditAdapter.DataSource
import com.drarotix.qun.activity.feedback.edit.adapter.EditAdapter.OnAdapterListener
import com.drarotix.qun.activity.feedback.edit.model.BaseItemData
import com.drarotix.qun.activity.feedback.edit.model.ImgItemData
import com.drarotix.qun.activity.feedback.edit.view.AddButton
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.view.AsyncImageView

class ImgViewHolder(itemView: View, listener: OnAdapterListener?, private val dataSource: DataSource) :
        RecyclerView.ViewHolder(itemView), IEditHolderView {

    // Layout ids reused as tag keys for the row position and the column index
    private var tagRowId = R.id.ll_row_01
    /**
     * bind sets both tag keys together, and the click handlers act only when both tags hold Int
     * values.
     */
    private var tagColumnId = R.id.ll_row_02
    private val columnViews = arrayListOf<View>()
    private val addButtons = arrayListOf<AddButton>()
    private val deleteIcons = arrayListOf<ImageView>()
    private val imageViews = arrayListOf<AsyncImageView>()

    /**
     * One listener of each kind serves every column, and the tapped view identifies which column
     * was clicked.
     */
    private val addClickListener = View.OnClickListener { view -> onAddClick(listener, view) }

    private val deleteClickListener = View.OnClickListener { view -> onDeleteClick(listener, view) }

    private val imageClickListener = View.OnClickListener { view -> onImageClick(listener, view) }

    init {
        (itemView.findViewById<LinearLayout>(R.id.ll_item)).let {
            // Columns are inflated only into an empty container; if ll_item already has children,
            // the column lists stay empty.
            if (it.childCount == 0) {
                for (i in 0 until dataSource.getLineCount()) {
                    val view = LayoutInflater.from(itemView.context).inflate(
                            R.layout.layout_item_feedback_edit_img_column, null)
                    it.addView(view)
                    columnViews.add(view)

                    (view.findViewById<AddButton>(R.id.view_add)).let { helpView ->
                        helpView.setOnClickListener(addClickListener)
                        addButtons.add(helpView)
                    }

                    (view.findViewById<ImageView>(R.id.iv_delete)).let { helpView ->
                        helpView.setOnClickListener(deleteClickListener)
                        deleteIcons.add(helpView)
                    }

                    (view.findViewById<AsyncImageView>(R.id.aiv_icon)).let { helpView ->
                        helpView.setOnClickListener(imageClickListener)
                        imageViews.add(helpView)
                    }

                    // Columns start hidden until bind shows the ones that have sub items.
                    view.visibility = View.GONE
                }
            }
        }
    }

    private fun onAddClick(listener: OnAdapterListener?, view: View) {
        // Only the view is forwarded here; no tags are read.
        listener?.onAddClick(view)
    }

    private fun onDeleteClick(listener: OnAdapterListener?, view: View?) {
        // Views that bind has never tagged, such as an image view not yet shown, are ignored.
        if (view != null
                && view.getTag(tagRowId) is Int
                && view.getTag(tagColumnId) is Int) {
            listener?.let {
                val position = (view.getTag(tagRowId) as Int)
                val columnId = (view.getTag(tagColumnId) as Int)
                it.onImageDelete(view, position, columnId)
            }
        }
    }

    private fun onImageClick(listener: OnAdapterListener?, view: View?) {
        if (view != null
                && view.getTag(tagRowId) is Int
                && view.getTag(tagColumnId) is Int) {
            listener?.let {
                val position = (view.getTag(tagRowId) as Int)
                val columnId = (view.getTag(tagColumnId) as Int)
                it.onImageClick(view, position, columnId)
            }
        }
    }

    override fun bind(position: Int, data: BaseItemData) {
        if (data is ImgItemData) {
            // When there are more sub items than getImageCount(), bind changes nothing and the
            // views keep any earlier binding; for example, with an image count of 3, four sub
            // items leave the row untouched.
            if (data.subItems.size <= dataSource.getImageCount()) {
                // Indexing into the column lists requires that subItems.size not exceed
                // getLineCount().
                for (i in 0 until data.subItems.size) {
                    columnViews[i].visibility = View.VISIBLE
                    val item = data.subItems[i]
                    // type 2 marks the add-image placeholder
                    if (item.type == 2) {
                        addButtons[i].visibility = View.VISIBLE
                        imageViews[i].visibility = View.GONE
                        deleteIcons[i].visibility = View.GONE
                        // The add button gets the same row and column tags as the image columns,
                        // although onAddClick passes on only the view.
                        addButtons[i].setTag(tagRowId, position)
                        addButtons[i].setTag(tagColumnId, i)
                    } else {
                        addButtons[i].visibility = View.GONE
                        imageViews[i].visibility = View.VISIBLE
                        deleteIcons[i].visibility = View.VISIBLE
                        deleteIcons[i].setTag(tagRowId, position)
                        deleteIcons[i].setTag(tagColumnId, i)
                        imageViews[i].setTag(tagRowId, position)
                        imageViews[i].setTag(tagColumnId, i)
                        val rotationData = item.image
                        if (rotationData != null) {
                            val rotation = rotationData.getDegree()
                            // The thumbnail is preferred and the image path (a cropped picture's
                            // path once cropped) is the fallback, always with the rotation encoded.
                            val picture: String =
                                XImageData.encodeWithDegree(rotationData.getThumbnailPath() ?: rotationData.getImagePath(), rotation)
                            imageViews[i].setPicture(picture)
                        } else {
                            // Here item.image was read as null, so setPicture receives null.
                            imageViews[i].setPicture(item.image?.getImagePath())
                        }
                    }
                }

                // Hides trailing columns that a recycled holder may still show; for example, with
                // four columns and two sub items, columns 2 and 3 are hidden.
                for (i in data.subItems.size until dataSource.getLineCount()) {
                    columnViews[i].visibility = View.GONE
                }
            }
        }
    }
}
