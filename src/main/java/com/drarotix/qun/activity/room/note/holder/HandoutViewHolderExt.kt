/*
 * bind fills the row only for a Handout, after the base bind, and bindListeners attaches handlers
 * that report to the inherited listener behind one read-only and enabled guard. A draggable source
 * gets only a row click to onPracticeClick. Otherwise, long presses on the frame, icon and row
 * report onEditClick, clicks on the row and frame report onPracticeClick, and the icon reports
 * onPlayClick. For AI live courses, bind removes the row and frame clicks again.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.point.data.Handout
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.MediaUtil
import com.drarotix.qun.view.AsyncImageView

/**
 * Note-list row for a Handout: a default dot instead of a weighted one, its time, picture and name.
 */
class HandoutViewHolderExt(view: View) : BaseDoubleNoteViewHolder(view) {
    /**
     * These are looked up in init, unlike nameView; all are nullable because findViewById returns
     * null for a missing id.
     */
    private val dotView: ImageView?
    private val timeView: TextView?
    private val iconView: AsyncImageView?
    private val nameView: TextView? = itemView.findViewById(R.id.tv_content)

    init {
        dotView = itemView.findViewById(R.id.iv_dot)
        timeView = itemView.findViewById(R.id.tv_time)
        iconView = itemView.findViewById(R.id.aiv_icon)
        contentView = itemView.findViewById(R.id.fl_content)
    }

    override fun bindListeners() {
        super.bindListeners()
        if (dataSource?.isDraggable == true) {
            itemView.setOnClickListener {
                // Returns early only with a non-null, writable source and a disabled holder; a
                // null or read-only source lets the click through.
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    return@setOnClickListener
                }
                listener?.onPracticeClick(it, index, position)
            }
        } else {
            contentView?.setOnLongClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    // Returning true still consumes the blocked long press, so no click follows.
                    return@setOnLongClickListener true
                }
                listener?.onEditClick(it, index, position)
                true
            }
            iconView?.setOnLongClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    return@setOnLongClickListener true
                }
                listener?.onEditClick(it, index, position)
                true
            }
            itemView.setOnLongClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    return@setOnLongClickListener true
                }
                // Only this row handler stores the position in the view's tag before onEditClick.
                it.tag = position
                listener?.onEditClick(it, index, position)
                true
            }
            itemView.setOnClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    return@setOnClickListener
                }
                listener?.onPracticeClick(it, index, position)
            }
            contentView?.setOnClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    return@setOnClickListener
                }
                listener?.onPracticeClick(it, index, position)
            }
            iconView?.setOnClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    return@setOnClickListener
                }
                listener?.onPlayClick(it, index, position)
            }
        }
    }

    override fun bind(index: Int, positionMs: PositionMs?, source: EnterClassModel?) {
        super.bind(index, positionMs, source)
        if (positionMs is Handout) {
            ItemViewUtil.bindItemView(itemView, index)
            ItemViewUtil.bindDefaultDot(dotView)
            // The time comes from get() formatted as a duration, and the picture below loads from
            // the file id rather than a thumbnail URL.
            timeView?.text = MediaUtil.formatDuration(positionMs.get(), true)
            nameView?.text = positionMs.name
            iconView?.setPicture(positionMs.fileid)
            // Only the row and frame clicks are cleared; long presses and the icon click remain.
            if (isAiLiveCourse()) {
                itemView.setOnClickListener(null)
                contentView?.setOnClickListener(null)
            }
        }
    }
}
