/*
 * Renders a start-jump marker row. After the NoPictureViewHolder binding, it sets the remark text
 * and paints the lower line with a red dashed drawable, the mirror of the end-jump row, which
 * paints the top line instead.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.DensityUtil

class DoubleStartJumpViewHolder(view: View) : NoPictureViewHolder(view) {

    private var lineTop: ImageView? = null
    private var line: ImageView? = null
    private var lineHeight = DensityUtil.dip2px(itemView.context, 60.0f)

    init {
        lineTop = itemView.findViewById(R.id.iv_line_top)
        line = itemView.findViewById(R.id.iv_line)
    }

    /**
     * Non-Remark items get only the base binding. A null remark or null content yields an empty
     * string. Only the lower line is changed here; this holder never touches the top line.
     */
    override fun bind(position: Int, ms: PositionMs?, model: EnterClassModel?) {
        super.bind(position, ms, model)
        if (ms is Remark) {
            contentTextView?.text = ms.remark?.content ?: ""
            line?.background = ContextCompat.getDrawable(itemView.context, R.drawable.dash_line_red_repeat_y)
        }
    }
}
