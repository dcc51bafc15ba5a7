/*
 * Builds and fills a grid of image thumbnails for one feedback detail. setDataSource must be
 * called before bind. With no source, page entity, detail or file ids, or with a context that is
 * not a BaseActivity, bind leaves the views unchanged. Depending on the activity's orientation,
 * rows are built with rowCount square cells of side itemHeight in landscape, or columnCount cells
 * of side itemWidth in portrait. Rows from earlier binds are reused when the per-row count is
 * unchanged. Cells then take file ids in reading order, cells and rows past the last id are
 * hidden, and a tapped cell reports its file index to the listener.
 */
package com.drarotix.qun.activity.feedback.holder.detail

import android.view.Gravity
import android.view.View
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
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.view.AsyncImageView

class FeedBackDetailImagesItemViewHolder(view: View) : RecyclerView.ViewHolder(view), IFeedbackDetailHolderView {

    private var position = -1
    /**
     * Assigned in init from ll_item. If it is null, bind skips the grid.
     */
    private var container: LinearLayout?
    private var listener: FeedbackDetailAdapter.OnItemClickListener? = null
    /**
     * Until setDataSource runs, bind does nothing.
     */
    private var dataSource: FeedbackDetailAdapter.IDataSourceOfAdapter? = null


    override fun setDataSource(dataSource: FeedbackDetailAdapter.IDataSourceOfAdapter){
        this.dataSource = dataSource
    }

    override fun setItemClickListener(listener: FeedbackDetailAdapter.OnItemClickListener) {
        this.listener = listener
    }

    override fun bind(data: ItemFeedbackDetail, position: Int, isLast: Boolean) {
        this.position = position
        if (null != dataSource) {
            val pageEntity = dataSource!!.getPageEntity()
            if (null != pageEntity) {
                val detail = pageEntity.detail
                if (null != detail && itemView.context is BaseActivity) {
                    val activity = itemView.context as BaseActivity
                    if (ValueUtil.isNonEmptyList(detail.fileIds) && container != null) {
                        if (activity.isPortrait) {
                            buildPortraitGrid(detail, pageEntity)
                        } else {
                            buildLandscapeGrid(detail, pageEntity)
                        }

                        // pos counts cells across all rows in reading order. With 3 per row and 4
                        // ids, row 0 gets ids 0 to 2, row 1 shows id 3 in its first cell and hides
                        // the other two, and any further rows are hidden.
                        var pos = 0
                        // Walks every child, including surplus rows kept from an earlier bind with
                        // more images, which is why rows starting past the last id are set to
                        // GONE.
                        for (i in 0 until container!!.childCount) {
                            // Each child must be a LinearLayout of FrameLayouts whose first child
                            // is an AsyncImageView, which is the shape the build methods create.
                            val row = container!!.getChildAt(i) as LinearLayout
                            if (pos >= detail.fileIds.size) {
                                row.visibility = View.GONE
                            } else {
                                row.visibility = View.VISIBLE
                                for (j in 0 until row.childCount) {
                                    val subContainer = row.getChildAt(j) as FrameLayout
                                    val aiv = subContainer.getChildAt(0) as AsyncImageView
                                    if (pos < detail.fileIds.size) {
                                        subContainer.visibility = View.VISIBLE
                                        // The index is kept in the tag so the handler reads the
                                        // value from the latest bind when a reused cell is tapped.
                                        subContainer.tag = pos
                                        subContainer.setOnClickListener { view ->
                                            if (view.tag is Int && listener != null) {
                                                // Reports the tapped image's index with the flag
                                                // true.
                                                listener!!.onItemChecked(view.tag as Int, true)
                                            }
                                        }
                                        aiv.setPictureWithRadius(detail.fileIds[pos], DensityUtil.dpToPx(itemView.context, 10f))
                                    } else {
                                        subContainer.visibility = View.GONE
                                    }
                                    pos++
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 横屏网格
     * @param detail FeedbackDetail
     * @param tabModel PageEntity
     */
    private fun buildLandscapeGrid(detail: FeedbackDetail, tabModel: FeedbackDetailActivity.PageEntity) {
        // Rows needed is the file count divided by cells per row, rounded up and at least 1. Here
        // tabModel.rowCount is the number of cells per row and must be above zero. 7 ids at 3 per
        // row gives 2, plus 1 for the remainder, so 3 rows. 2 ids gives 0, which is raised to 1.
        val hasRemainder = detail.fileIds.size % tabModel.rowCount != 0//取余数
        //确定网格行数
        var rowCount = detail.fileIds.size / tabModel.rowCount
        rowCount = if (rowCount < 1) {
            1
        } else {
            if (hasRemainder) {
                rowCount + 1
            } else {
                rowCount
            }
        }

        //判断横纵列数 首行列数与当前列数不同时 移除已创建的容器
        if (container!!.childCount != 0) {
            // Rows are kept between binds. All are dropped only when the first row holds a
            // different number of cells than now wanted.
            if (container!!.getChildAt(0) is LinearLayout) {
                val firstChild = container!!.getChildAt(0) as LinearLayout
                if (firstChild.childCount != tabModel.rowCount) {
                    //移除所有子View
                    container!!.removeAllViews()
                }
            }
        }

        // Only missing rows are added. When enough rows already exist lackRow is zero or negative:
        // 3 kept and 2 needed gives -1, so nothing is added and bind hides the extra row.
        val lackRow = rowCount - container!!.childCount
        if (lackRow > 0) {
            for (i in 0 until lackRow) {
                val row = LinearLayout(itemView.context)
                val rowParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                row.orientation = LinearLayout.HORIZONTAL
                // 5dp gaps go between rows and between cells, but not before the first of
                // either.
                if (container!!.childCount > 0)
                    // The count is read before each row is appended, so rows added to a non-empty
                    // grid also get the top margin.
                    rowParams.topMargin = DensityUtil.dpToPx(itemView.context, 5f)
                row.layoutParams = rowParams
                for (j in 0 until tabModel.rowCount) {
                    // This local container shadows the field, which is why the row is added
                    // through this.container below.
                    val container = FrameLayout(itemView.context)
                    val containerParams = LinearLayout.LayoutParams(tabModel.itemHeight, tabModel.itemHeight)
                    containerParams.gravity = Gravity.CENTER
                    container.layoutParams = containerParams
                    container.background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_corner20_gray02)
                    if (j > 0)
                        // The params object was already handed to the view, so setting marginStart
                        // here still takes effect at layout.
                        containerParams.marginStart = DensityUtil.dpToPx(itemView.context, 5f)
                    // The 1px padding insets the image so the rounded background shows around its
                    // edge.
                    container.setPadding(1, 1, 1, 1)
                    val imageView = AsyncImageView(itemView.context)
                    imageView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    container.addView(imageView)
                    row.addView(container)
                }
                this.container?.addView(row)
            }
        }
    }

    /**
     * 竖屏网格
     * @param detail FeedbackDetail
     * @param tabModel PageEntity
     */
    private fun buildPortraitGrid(detail: FeedbackDetail, tabModel: FeedbackDetailActivity.PageEntity) {
        // Same sizing as the landscape grid but with columnCount cells per row. 5 ids at 4 per row
        // gives 1, plus 1 for the remainder, so 2 rows.
        val hasRemainder = detail.fileIds.size % tabModel.columnCount != 0//取余数
        //确定网格行数
        var rowCount = detail.fileIds.size / tabModel.columnCount
        rowCount = if (rowCount < 1) {
            1
        } else {
            if (hasRemainder) {
                rowCount + 1
            } else {
                rowCount
            }
        }
        //判断横纵列数 首行列数与当前列数不同时 移除已创建的容器
        if (container!!.childCount != 0) {
            // As in landscape, all rows are removed only when the first row's cell count differs
            // from columnCount.
            if (container!!.getChildAt(0) is LinearLayout) {
                val firstChild = container!!.getChildAt(0) as LinearLayout
                if (firstChild.childCount != tabModel.columnCount) {
                    //移除所有子View
                    container!!.removeAllViews()
                }
            }
        }

        // Adds only missing rows. Surplus rows stay and are hidden by bind.
        val lackRow = rowCount - container!!.childCount
        if (lackRow > 0) {
            for (i in 0 until lackRow) {
                val row = LinearLayout(itemView.context)
                val rowParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                row.orientation = LinearLayout.HORIZONTAL
                if (container!!.childCount > 0)
                    rowParams.topMargin = DensityUtil.dpToPx(itemView.context, 5f)
                row.layoutParams = rowParams
                for (j in 0 until tabModel.columnCount) {
                    // Shadows the field. The row is added through this.container.
                    val container = FrameLayout(itemView.context)
                    // Portrait cells are square with side itemWidth.
                    val containerParams = LinearLayout.LayoutParams(tabModel.itemWidth, tabModel.itemWidth)
                    containerParams.gravity = Gravity.CENTER
                    container.layoutParams = containerParams
                    container.background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_corner20_gray02)
                    if (j > 0)
                        containerParams.marginStart = DensityUtil.dpToPx(itemView.context, 5f)
                    container.setPadding(1, 1, 1, 1)
                    val imageView = AsyncImageView(itemView.context)
                    imageView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    container.addView(imageView)
                    row.addView(container)
                }
                this.container?.addView(row)
            }
        }
    }

    init {
        container = itemView.findViewById(R.id.ll_item)
    }
}
