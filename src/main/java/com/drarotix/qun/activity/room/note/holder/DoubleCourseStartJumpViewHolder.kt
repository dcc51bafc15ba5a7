/*
 * Extends the no-picture note row for jump-start markers, restyling the vertical connector lines
 * and the text in the image holder after the parent binding has run. Paused remarks show the top
 * dashed line and the backup line in place of the main line. Other remarks show both the top line
 * and the main line, and the main line is grey or red depending on the list style. The content
 * block is then shown or hidden by isHandled, which this class may set to true but never clears.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.getCoverImage
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ViewUtility

class DoubleCourseStartJumpViewHolder(view: View) :
    DoubleCourseNoPictureViewHolder(view) {
    private val topLineView: ImageView? = itemView.findViewById(R.id.iv_line_top)
    private val lineHeight: Int

    init {
        lineHeight = DensityUtil.dp2px(itemView.context, 60f)
    }

    override fun bind(position: Int, item: PositionMs?, model: EnterClassModel?) {
        // super.bind runs first, so the line and content visibility set below override whatever
        // the parent chose.
        super.bind(position, item, model)
        when (item) {
            is Remark -> {
                if (item.isPause()) {
                    topLineView?.background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.dash_line_repeat_y)
                    topLineView?.visibility = android.view.View.VISIBLE
                    lineView?.visibility = android.view.View.GONE
                    bakLineView?.visibility = android.view.View.VISIBLE
                } else {
                    topLineView?.background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.dash_line_repeat_y)

                    // The grey dashed line is used for grey style, landscape or draggable lists;
                    // the red one is used only when none of these hold.
                    if (ViewUtility.isGrayStyle(itemView)
                        || (dataSource != null && dataSource!!.isLandScape)
                        || (dataSource != null && dataSource!!.isDraggable)
                    ) {
                        lineView?.background =
                            ContextCompat.getDrawable(
                                itemView.context,
                                R.drawable.dash_line_repeat_y
                            )
                    } else {
                        lineView?.background =
                            ContextCompat.getDrawable(
                                itemView.context,
                                R.drawable.dash_line_red_repeat_y
                            )
                    }
                    topLineView?.visibility = android.view.View.VISIBLE
                    lineView?.visibility = android.view.View.VISIBLE
                    bakLineView?.visibility = android.view.View.GONE
                }

                if (!isHandled) {
                    // A paused remark counts as handled here only through non-empty remark
                    // content, because the cover-image term needs a non-paused item.
                    if (T.isNotEmpty(item.remark?.content)
                                    || item.getCoverImage() != null && !item.isPause()) {
                        isHandled = true
                    }
                }

                if (!isHandled) {
                    contentView?.visibility = android.view.View.GONE
                } else {
                    contentView?.visibility = android.view.View.VISIBLE
                    // The remark content, or an empty string when it is missing, is written to the
                    // image holder's backup text, so a reused row does not keep older text.
                    getImageHolder()?.bakText?.let {
                        val content = item.remark?.content ?: ""
                        it.text = content
                    }
                }
            }
        }
    }


}
