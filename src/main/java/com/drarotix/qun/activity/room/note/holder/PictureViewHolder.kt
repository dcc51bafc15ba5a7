/*
 * Shows a picture note item. bind fills the time, weight dot, tag, first image and optional text
 * from a Remark. bindListeners sends clicks and long clicks on the row, content frame, image and
 * play button to the shared listener, passing index and position. In draggable mode only a row
 * click is set. For AI live courses, bind removes the row, content and play click handlers and
 * hides the play button. Those removals last only while bindListeners does not run again after
 * bind.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.getFirstImage
import com.drarotix.qun.activity.room.note.adapter.NoteItemUtils
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.note.widget.PointTagView
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.AsyncImageView

/**
 * 整个viewHolder的整体view是可点击的 就是itemView
 * */
open class PictureViewHolder(view: View) : BaseDoubleNoteViewHolder(view) {

    private var dotView: ImageView? = view.findViewById(R.id.iv_dot)
    private var timeView: TextView? = view.findViewById(R.id.tv_time)
    private var pointTagView: PointTagView? = view.findViewById(R.id.point_tag)

    private var iconView: AsyncImageView? = view.findViewById(R.id.aiv_icon)
    private var contentTextView: TextView? = view.findViewById(R.id.tv_content)
    private var playView: ImageView? = view.findViewById(R.id.iv_play)

    init {
        // contentView is inherited and points at the fl_content frame here, so the listeners below
        // and the clearing in bind act on that frame.
        contentView = view.findViewById(R.id.fl_content)
    }

    override fun bindListeners() {
        super.bindListeners()

        // In draggable mode only the row click is set and the method returns early, so none of the
        // long-click or child click handlers below are attached.
        if (dataSource?.isDraggable == true) {
            itemView.setOnClickListener {
                // The guard passes when dataSource is null, when isReadOnly is null or true, or
                // when isEnabled is true. It blocks only a writable source on a disabled holder.
                if (dataSource?.isReadOnly != false || isEnabled) {
                    listener?.onPracticeClick(it, index, position)
                }
            }
            return
        }

        contentView?.setOnLongClickListener {
            if (dataSource?.isReadOnly != false || isEnabled) {
                listener?.onEditClick(it, index, position)
            }
            true
        }

        iconView?.setOnLongClickListener {
            if (dataSource?.isReadOnly != false || isEnabled) {
                listener?.onEditClick(it, index, position)
            }
            true
        }

        itemView.setOnLongClickListener {
            if (dataSource?.isReadOnly != false || isEnabled) {
                // Only the row long click stores the position in the view tag before reporting the
                // edit.
                it.tag = position
                listener?.onEditClick(it, index, position)
            }
            true
        }

        itemView.setOnClickListener {
            if (dataSource?.isReadOnly != false || isEnabled) {
                listener?.onPracticeClick(it, index, position)
            }
        }

        contentView?.setOnClickListener {
            if (dataSource?.isReadOnly != false || isEnabled) {
                listener?.onPracticeClick(it, index, position)
            }
        }

        // The image reports a play click, while the play button below reports a share click.
        iconView?.setOnClickListener {
            if (dataSource?.isReadOnly != false || isEnabled) {
                listener?.onPlayClick(it, index, position)
            }
        }

        playView?.setOnClickListener {
            if (dataSource?.isReadOnly != false || isEnabled) {
                listener?.onShareClick(it, index, position)
            }
        }
    }

    override fun bind(
        index: Int,
        positionMs: PositionMs?,
        model: EnterClassModel?
    ) {
        super.bind(index, positionMs, model)
        // Items that are not a Remark stop here after the base bind, and the fields below are not
        // touched.
        val data: Remark = positionMs as? Remark ?: return

        ItemViewUtil.bindItemView(itemView, index)

        ItemViewUtil.bindWeightDot(dotView, data)

        timeView?.text = NoteItemUtils.formatTime(itemView.context, data)

        pointTagView?.bindData(data, dataSource)

        iconView?.setData(data.getFirstImage())

        contentTextView?.text = if (T.isNotEmpty(data.getContent())) data.getContent() else ""

        // Empty content hides the text view completely instead of leaving a blank line.
        contentTextView?.visibility = if (T.isNotEmpty(data.getContent())) View.VISIBLE else View.GONE

        // Only the single-click handlers of the row, content and play button are cleared, so long
        // clicks and the image click stay active. INVISIBLE keeps the play button's space in the
        // layout.
        if (isAiLiveCourse()) {
            itemView.setOnClickListener(null)
            contentView?.setOnClickListener(null)
            playView?.setOnClickListener(null)
            playView?.visibility = View.INVISIBLE
        }
    }

    companion object {
    }

}
