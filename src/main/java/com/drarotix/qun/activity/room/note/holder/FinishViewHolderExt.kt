/*
 * Shows a finish-action row with its formatted time, its text and a point tag, and routes taps to
 * the adapter listener. Every handler checks the same gate: it acts when there is no data source,
 * when the data source is read-only, or when the holder is enabled. Draggable rows get only a row
 * click. Otherwise a long press edits, a tap on the row or the text opens practice, and the play
 * view shares.
 */
package com.drarotix.qun.activity.room.note.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.note.widget.PointTagView
import com.drarotix.qun.activity.room.point.data.FinishAction
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.MediaUtil

class FinishViewHolderExt(view: View) : BaseDoubleNoteViewHolder(view) {

    private var timeText: TextView? = null

    private var contentText: TextView? = null

    private var playView: View? = null

    private var tagView: PointTagView? = null

    init {
        timeText = itemView.findViewById(R.id.tv_time_04)
        contentText = itemView.findViewById(R.id.tv_content_04)
        playView = itemView.findViewById(R.id.iv_play_04)
        tagView = itemView.findViewById(R.id.point_tag)
    }

    private fun onItemClick(v: View) {
        if (dataSource?.isReadOnly != false || isEnabled) {
            listener?.onPracticeClick(v, index, position)
        }
    }

    private fun onContentClick(v: View) {
        if (dataSource?.isReadOnly != false || isEnabled) {
            listener?.onPracticeClick(v, index, position)
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        if (dataSource?.isDraggable == true) {
            itemView.setOnClickListener {
                onItemClick(it)
            }
            return
        }
        // Returns true so the long press is consumed and does not also fire the row click.
        itemView.setOnLongClickListener {
            if (dataSource?.isReadOnly != false || isEnabled) {
                listener?.onEditClick(it, index, position)
            }
            true
        }
        itemView.setOnClickListener {
            onContentClick(it)
        }
        contentText?.setOnClickListener {
            if (dataSource?.isReadOnly != false || isEnabled) {
                listener?.onPracticeClick(it, index, position)
            }
        }
        playView?.setOnClickListener {
            if (dataSource?.isReadOnly != false || isEnabled) {
                listener?.onShareClick(it, index, position)
            }
        }
    }

    /**
     * Items that are not a FinishAction are skipped entirely, including the base bind, so the row
     * keeps its previous content. The time comes from ms.get(), formatted by
     * MediaUtil.formatDuration with true as its flag.
     */
    override fun bind(position: Int, ms: PositionMs?, model: EnterClassModel?) {
        if (ms is FinishAction) {
            super.bind(position, ms, model)
            timeText?.text = MediaUtil.formatDuration(ms.get(), true)
            // Empty content clears the text, so a recycled row shows nothing from another item.
            if (!TextUtils.isEmpty(ms.content)) {
                contentText?.text = ms.content
            } else {
                contentText?.text = ""
            }
            tagView?.bindData(ms, dataSource)
        }
    }
}
