/*
 * Extends the no-picture course row for an end-jump remark by drawing dashed connector lines and
 * deciding whether the content card shows. Pause remarks show the top dashed line and bakLineView
 * and hide lineView. Other remarks show the top line and lineView and hide bakLineView. The card
 * appears once isHandled is true. This bind sets it when the remark has text, or has a cover image
 * and is not a pause.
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

class DoubleCourseEndJumpViewHolder(view: View) : DoubleCourseNoPictureViewHolder(view) {
    private val lineHeight = DensityUtil.dp2px(itemView.context, 60f)
    private val topLine: ImageView? = itemView.findViewById(R.id.iv_line_top)

    init {
        // Runs after the superclass constructor, so it replaces whatever lineView the superclass
        // assigned.
        super.lineView = itemView.findViewById(R.id.iv_line)
    }

    override fun bind(index: Int, ms: PositionMs?, model: EnterClassModel?) {
        super.bind(index, ms, model)
        if (ms is Remark) {
            val remark = ms
            if (remark.isPause()) {
                topLine?.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.dash_line_repeat_y)
                topLine?.visibility = View.VISIBLE
                lineView?.visibility = View.GONE
                bakLineView?.visibility = View.VISIBLE
            } else {
                topLine?.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.dash_line_repeat_y)
                lineView?.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.dash_line_repeat_y)
                topLine?.visibility = View.VISIBLE
                lineView?.visibility = View.VISIBLE
                bakLineView?.visibility = View.GONE
            }
            // Checked only while isHandled is false; once it is true, the card shows without
            // re-testing.
            if (!isHandled) {
                // && binds tighter than ||, so text alone is enough. A cover image counts only for
                // a non-pause remark. For example, a pause remark with a cover but no text stays
                // unhandled and its card is hidden.
                if (T.isNotEmpty(remark.remark?.content) ||
                    ms.getCoverImage() != null && !remark.isPause()
                ) {
                    isHandled = true
                }
            }
            if (isHandled) {
                contentView?.visibility = View.VISIBLE
                getImageHolder()?.bakText?.let {
                    // A null nested remark or null content shows an empty string.
                    it.text = ms.remark?.content ?: ""
                }
            } else {
                contentView?.visibility = View.GONE
            }
        }
    }
}
