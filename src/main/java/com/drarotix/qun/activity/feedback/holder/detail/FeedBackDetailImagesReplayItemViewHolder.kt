/*
 * Builds and fills a grid of reply images inside a recycled feedback-detail row. bind reads the
 * page entity from the data source and picks buildGridPortrait or buildGridLandscape by the
 * activity's orientation, so that enough rows of square FrameLayout cells exist under ll_item. It
 * then walks the cells in row order and gives each one the next reply file id. Rows are added but
 * never removed unless the per-row cell count changes, so a reused holder can carry surplus rows
 * and cells, which bind hides. Each visible cell stores its image index in its tag, and
 * onImageClick forwards that index to the adapter's listener.
 */
package com.drarotix.qun.activity.feedback.holder.detail

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.feedback.FeedbackDetailActivity
import com.drarotix.qun.activity.feedback.adapter.FeedbackDetailAdapter
import com.drarotix.qun.activity.feedback.model.FeedbackDetail
import com.drarotix.qun.activity.feedback.model.ItemFeedbackDetail
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.AsyncImageView

class FeedBackDetailImagesReplayItemViewHolder(view: View) : RecyclerView.ViewHolder(view),
    IFeedbackDetailHolderView {

    private var itemClickListener: FeedbackDetailAdapter.OnItemClickListener? = null
    private var dataSource: FeedbackDetailAdapter.IDataSourceOfAdapter? = null
    /**
     * Container found by R.id.ll_item; the build methods add rows to it, and bind expects every
     * child to be such a row.
     */
    private var imageView: LinearLayout? = null
    private var position = -1

    init {
        imageView = itemView.findViewById(R.id.ll_item)
    }

    override fun setDataSource(dataSource: FeedbackDetailAdapter.IDataSourceOfAdapter) {
        this.dataSource = dataSource
    }

    override fun setItemClickListener(itemClickListener: FeedbackDetailAdapter.OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun bind(item: ItemFeedbackDetail, position: Int, isSelf: Boolean) {
        this.position = position
        // A missing data source, page entity or detail, a context that is not a BaseActivity, or a
        // failed check on replyFileIds ends the bind and leaves the grid as the previous binding
        // left it.
        val pageEntity = dataSource?.getPageEntity() ?: return
        val detail = pageEntity.detail ?: return
        val activity = itemView.context as? BaseActivity ?: return
        if (!T.isNonEmptyArrayList(detail.replyFileIds) || imageView == null) {
            return
        }

        // Portrait cells are itemWidth pixels square, with columnCount per row; landscape cells
        // are itemHeight pixels square, with rowCount per row.
        if (activity.isPortrait) {
            buildGridPortrait(detail, pageEntity)
        } else {
            buildGridLandscape(detail, pageEntity)
        }

        imageView?.apply {
            // index runs across every cell of every row in order. With 3 cells per row and 4
            // images, row 0 shows images 0–2, and row 1 shows image 3 and hides its other two
            // cells. A third row left from an earlier binding would start at index 6 and is hidden
            // whole.
            var index = 0
            for (r in 0 until this.childCount) {
                // These casts need ll_item to hold only rows built by the build methods, with each
                // cell a FrameLayout whose first child is the AsyncImageView.
                val row = getChildAt(r) as LinearLayout
                if (index >= detail.replyFileIds.size) {
                    row.visibility = View.GONE
                } else {
                    row.visibility = View.VISIBLE
                    val count = row.childCount
                    for (c in 0 until count) {
                        val parent = row.getChildAt(c) as FrameLayout
                        val asyncImageView = parent.getChildAt(0) as AsyncImageView
                        if (index < detail.replyFileIds.size) {
                            parent.visibility = View.VISIBLE
                            // The tag is read back by onImageClick and is set on every bind,
                            // because a recycled cell may have shown a different image index.
                            parent.tag = index
                            parent.setOnClickListener {
                                onImageClick(this@FeedBackDetailImagesReplayItemViewHolder, it)
                            }
                            val fileId = detail.replyFileIds[index]
                            asyncImageView.setPictureWithRadius(
                                fileId,
                                DensityUtil.dpToPx(itemView.context, 10f)
                            )
                        } else {
                            // Hidden rather than removed, so the row keeps its full cell count and
                            // the cell-count check in the build methods does not clear the grid.
                            parent.visibility = View.GONE
                        }
                        index++
                    }
                }
            }
        }
    }

    // Adds rows of image cells until there are enough rows for all reply images
    private fun buildGridPortrait(detail: FeedbackDetail, pageEntity: FeedbackDetailActivity.PageEntity) {
        imageView?.apply {
            // Rows are images divided by columns, rounded up. With 3 columns, 7 images give 2 with
            // remainder 1, so 3 rows; 2 images give 0, which is raised to 1. columnCount must be
            // nonzero or the division throws.
            var rowCount =
                detail.replyFileIds.size / pageEntity.columnCount
            val check = detail.replyFileIds.size % pageEntity.columnCount
            if (rowCount < 1) {
                rowCount = 1
            } else if (check != 0) {
                rowCount++
            }
            // The grid is cleared only when the existing rows hold a different number of cells
            // than columnCount, as after leaving landscape.
            if (childCount != 0) {
                val child = getChildAt(0)
                if (child is LinearLayout) {
                    if (child.childCount != pageEntity.columnCount) {
                        removeAllViews()
                    }
                }
            }

            // Only the shortfall is added. When the grid already has more rows than needed the
            // difference is negative, nothing is removed, and bind hides the extra rows.
            val oldCount = rowCount - childCount
            if (oldCount > 0) {
                for (r in 0 until oldCount) {
                    val row = LinearLayout(itemView.context)
                    val rowParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    row.orientation = LinearLayout.HORIZONTAL
                    // childCount counts the rows already added, so only the grid's first row gets
                    // no top margin and each later row sits 5dp below the one before.
                    if (childCount > 0) {
                        rowParams.topMargin = DensityUtil.dpToPx(itemView.context, 5f)
                    }
                    row.layoutParams = rowParams

                    for (c in 0 until pageEntity.columnCount) {
                        val child = FrameLayout(itemView.context)
                        val params = LinearLayout.LayoutParams(
                            pageEntity.itemWidth,
                            pageEntity.itemWidth
                        )
                        params.gravity = Gravity.CENTER
                        child.layoutParams = params
                        child.background = ContextCompat.getDrawable(
                            itemView.context, R.drawable.shape_corner20_gray02
                        )
                        // params is the same object already set on child, so changing marginStart
                        // here still applies. The first cell in a row gets no start gap.
                        if (c > 0) {
                            params.marginStart = DensityUtil.dpToPx(itemView.context, 5f)
                        }
                        // Because the image fills the cell, the 1-pixel padding leaves a thin ring
                        // of the gray rounded background showing around it.
                        child.setPadding(1, 1, 1, 1)
                        val asyncImageView = AsyncImageView(itemView.context)
                        asyncImageView.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        child.addView(asyncImageView)
                        row.addView(child)
                    }
                    imageView?.addView(row)
                }
            }
        }
    }

    // Adds rows of image cells until there are enough rows for all reply images
    private fun buildGridLandscape(detail: FeedbackDetail, pageEntity: FeedbackDetailActivity.PageEntity) {
        imageView?.apply {
            // The same round-up as in portrait, but over rowCount, which here is also the number
            // of cells per row: 5 images with rowCount 2 give 2 remainder 1, so 3 rows of 2 cells.
            // rowCount must be nonzero.
            var rowCount =
                detail.replyFileIds.size / pageEntity.rowCount
            val check = detail.replyFileIds.size % pageEntity.rowCount
            if (rowCount < 1) {
                rowCount = 1
            } else if (check != 0) {
                rowCount++
            }
            // Rows are rebuilt when the first row's cell count differs from rowCount. A portrait
            // grid of columnCount cells is therefore cleared, unless the two counts happen to be
            // equal.
            if (childCount != 0) {
                val child = getChildAt(0)
                if (child is LinearLayout) {
                    if (child.childCount != pageEntity.rowCount) {
                        removeAllViews()
                    }
                }
            }

            val oldCount = rowCount - childCount
            if (oldCount > 0) {
                for (r in 0 until oldCount) {
                    val row = LinearLayout(itemView.context)
                    val rowParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    row.orientation = LinearLayout.HORIZONTAL
                    if (childCount > 0) {
                        rowParams.topMargin = DensityUtil.dpToPx(itemView.context, 5f)
                    }
                    row.layoutParams = rowParams

                    for (c in 0 until pageEntity.rowCount) {
                        val child = FrameLayout(itemView.context)
                        val params = LinearLayout.LayoutParams(
                            pageEntity.itemHeight,
                            pageEntity.itemHeight
                        )
                        params.gravity = Gravity.CENTER
                        child.layoutParams = params
                        child.background = ContextCompat.getDrawable(
                            itemView.context, R.drawable.shape_corner20_gray02
                        )
                        if (c > 0) {
                            params.marginStart = DensityUtil.dpToPx(itemView.context, 5f)
                        }
                        child.setPadding(1, 1, 1, 1)
                        val asyncImageView = AsyncImageView(itemView.context)
                        asyncImageView.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        child.addView(asyncImageView)
                        row.addView(child)
                    }
                    imageView?.addView(row)
                }
            }
        }
    }

    private fun onImageClick(holder: FeedBackDetailImagesReplayItemViewHolder, view: View) {
        // The tag is the image index set in bind, and a view without an Int tag is ignored. The
        // index is passed with false to onItemChecked.
        val index = view.tag
        if (index is Int) {
            holder.itemClickListener?.onItemChecked(index, false)
        }
    }
}
