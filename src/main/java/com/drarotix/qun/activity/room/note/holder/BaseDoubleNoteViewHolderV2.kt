package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteAdapterDataSource
import com.drarotix.qun.activity.room.note.adapter.NoteItemUtils
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.note.widget.PointTagView
import com.drarotix.qun.activity.room.point.data.PositionMs

/**
 * Row holder of the double note list with the views that every row of it shows: the time line
 * (and its stand-in for the first and last rows), the weight dot, the time, the point tag and the
 * play button. A note's row shows its weight dot, its time and its tags, as the single list's rows do.
 */
open class BaseDoubleNoteViewHolderV2(rootView: View) : BaseDoubleNoteViewHolder(rootView) {

    /** The time line; a row layout with its own line sets it. */
    protected var lineView: View? = itemView.findViewById(R.id.iv_line)
    protected val bakLineView: View? = itemView.findViewById(R.id.iv_line_bak)
    protected val dotView: ImageView? = itemView.findViewById(R.id.iv_dot)
    protected val timeView: TextView? = itemView.findViewById(R.id.tv_time)
    protected val pointTagView: PointTagView? = itemView.findViewById(R.id.point_tag)
    protected val playView: ImageView? = itemView.findViewById(R.id.iv_play)

    /** A row's long press asks for its menu, as the single list's rows do; a draggable list takes none. */
    override fun bindListeners() {
        super.bindListeners()
        if (dataSource?.isDraggable != true) {
            itemView.setOnLongClickListener { v -> listener?.onEditClick(v, index, position); true }
        }
    }

    override fun bind(index: Int, position: PositionMs?, model: EnterClassModel?) {
        super.bind(index, position, model)
        if (position is Remark) {
            ItemViewUtil.bindWeightDot(dotView, position)
            timeView?.text = NoteItemUtils.formatTime(itemView.context, position)
            pointTagView?.bindData(position, dataSource)
        }
    }

    /** The point bound last, as bind saved it. */
    protected val positionMs: PositionMs?
        get() = position

    /** The row index bound last, as bind saved it. */
    protected val itemIndex: Int
        get() = index

    // The base's isHandled already has the JVM setter setHandled.
    @set:JvmName("setHandledFlag")
    protected var handled: Boolean
        get() = isHandled
        set(value) {
            isHandled = value
        }

    /**
     * The prepared ("bak") note block of a row: the remark's prepared text, shown to non-master
     * users under the row (layout cl_bak_note with tv_bak_note_content).
     */
    class BakNoteHolder(itemView: View) {
        private val layout: View? = itemView.findViewById(R.id.cl_bak_note)
        private val contentView: TextView? = itemView.findViewById(R.id.tv_bak_note_content)

        fun setLayoutVisible(visible: Boolean) {
            layout?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun bindRemark(
            index: Int, remark: Remark,
            listener: DoubleNoteAdapter.OnAdapterListener?, dataSource: NoteAdapterDataSource?
        ) {
            contentView?.text = remark.prepare?.content ?: ""
        }
    }
}
