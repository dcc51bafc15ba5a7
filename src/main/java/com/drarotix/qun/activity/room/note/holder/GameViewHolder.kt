/*
 * Shows a Remark row in the double-note list and sends its touches to the inherited listener. bind
 * runs the base bind first, then fills the weight dot, time, point tag, content text and
 * thumbnail, and passes the Remark to the inner ContentHolder, which shows a game title block only
 * when the remark carries a game. bindListeners wires one of two sets: a draggable source gets a
 * single row click, and any other source gets long presses that report edits and clicks that
 * report practice, play, share or text.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.adapter.NoteItemUtils
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.note.widget.PointTagView
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.AsyncImageView

open class GameViewHolder(rootView: View) : BaseDoubleNoteViewHolder(rootView) {

    private val dotView: ImageView? = rootView.findViewById(R.id.iv_dot)
    private val timeView: TextView? = rootView.findViewById(R.id.tv_time)
    private val tagView: PointTagView? = rootView.findViewById(R.id.point_tag)
    private val iconView: AsyncImageView? = rootView.findViewById(R.id.aiv_icon)
    private val contentTextView: TextView? = rootView.findViewById(R.id.tv_content)
    private val playView: ImageView? = rootView.findViewById(R.id.iv_play)

    private val contentHolder: ContentHolder?

    init {
        contentHolder = ContentHolder(rootView)
        // contentView is inherited; setting it here gives bindListeners and bind the frame whose
        // handlers they attach and clear.
        contentView = rootView.findViewById(R.id.fl_content)
    }

    override fun bindListeners() {
        super.bindListeners()

        // A draggable source gets only a row click and no long-press handlers; the else branch
        // wires the full set.
        if (dataSource?.isDraggable == true) {
            itemView.setOnClickListener {
                // This blocks only when a data source exists, is not read-only and the holder is
                // disabled. With a null source, isReadOnly == false is false, so the click goes
                // through, and a read-only source passes whatever isEnabled is.
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    return@setOnClickListener
                }
                listener?.onPracticeClick(it, index, position)
            }
        } else {
            contentView?.setOnLongClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    // Returning true even when blocked still consumes the long press, so no click
                    // follows it.
                    return@setOnLongClickListener true
                }
                // Stores the adapter position in the pressed view's tag before onEditClick
                // receives that view.
                it.tag = position
                listener?.onEditClick(it, index, position)
                true
            }
            iconView?.setOnLongClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    return@setOnLongClickListener true
                }
                it.tag = position
                listener?.onEditClick(it, index, position)
                true
            }
            itemView.setOnLongClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    return@setOnLongClickListener true
                }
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
                // A tap on the thumbnail reports onPlayClick, while the play image below reports
                // onShareClick.
                listener?.onPlayClick(it, index, position)
            }
            playView?.setOnClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    return@setOnClickListener
                }
                listener?.onShareClick(it, index, position)
            }
            contentHolder?.container?.setOnClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    return@setOnClickListener
                }
                listener?.onTextClick(it, index, position)
            }
        }
    }

    override fun bind(index: Int, positionMs: PositionMs?, source: EnterClassModel?) {
        super.bind(index, positionMs, source)
        // For any other PositionMs, the row stays as the base bind left it.
        if (positionMs is Remark) {
            ItemViewUtil.bindItemView(itemView, index)
            ItemViewUtil.bindWeightDot(dotView, positionMs)
            timeView?.text = NoteItemUtils.formatTime(itemView.context, positionMs)
            tagView?.bindData(positionMs, dataSource)
            contentTextView?.text = if ((T.isNotEmpty(positionMs.getContent()))) positionMs.getContent() else ""
            // Empty content collapses the text view with GONE instead of leaving a blank line.
            contentTextView?.visibility = if (T.isNotEmpty(positionMs.getContent())) {
                View.VISIBLE
            } else {
                View.GONE
            }
            iconView?.setPicture(NoteItemUtils.getThumbUrl(positionMs))
            contentHolder?.bind(positionMs)
            // Drops the click handlers now set on the row, frame and play image. Long presses and
            // the thumbnail and game-block clicks stay, and INVISIBLE keeps the play image's space
            // in the layout.
            if (isAiLiveCourse()) {
                itemView.setOnClickListener(null)
                contentView?.setOnClickListener(null)
                playView?.setOnClickListener(null)
                playView?.visibility = View.INVISIBLE
            }
        }
    }

    inner class ContentHolder(rootView: View) {

        val container: LinearLayout?
        private val titleView: TextView?
        private val durationView: TextView?

        init {
            container = rootView.findViewById(R.id.ll_content)
            titleView = rootView.findViewById(R.id.tv_title)
            durationView = rootView.findViewById(R.id.tv_duration)
        }

        fun bind(item: Remark) {
            val game = item.remark?.getGame()
            // With no game the whole block is hidden; the old title text stays in place but is not
            // shown.
            if (game == null) {
                container?.visibility = View.GONE
            } else {
                container?.visibility = View.VISIBLE
                titleView?.text = game.name
                // Cleared on each bind so that a recycled row shows no stale duration.
                durationView?.text=""
            }
        }
    }

    companion object
}
