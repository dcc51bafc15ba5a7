/*
 * Binds a paused note row with a tag, content text and two play icons, only one of which is shown,
 * depending on whether the measured content overflows its container. bind calls super.bind first
 * and then fills the views from the progress's remark. bindClickListeners attaches long-press,
 * row-click and play handlers that report the base holder's index and position to the adapter
 * listener.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.note.Remark
import com.drarotix.qun.activity.room.note.UpdateProgress
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteItemUtils
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.EmptyCheckUtil
import com.drarotix.qun.utils.TextUtil

/**
 * Same binding as the no-picture holder, with a play click listener on both play icons.
 */
open class DoubleNotePausePortraitViewHolder(rootView: View) : BaseDoubleNoteViewHolder(rootView) {
    private var tagView: TextView? = rootView.findViewById(R.id.tv_tag)
    private var tagHolder: DoubleNoteAdapter.TagHolder? = ItemViewUtil.createTagHolder(rootView)

    private var contentLayout: RelativeLayout? = rootView.findViewById(R.id.rl_content)
    private var contentText: TextView? = rootView.findViewById(R.id.tv_content)

    private var playIcon: ImageView? = rootView.findViewById(R.id.iv_play)
    private var secondPlayIcon: ImageView? = rootView.findViewById(R.id.iv_play2)
    /**
     * 12dp converted to pixels, given to the text measurement along with the content.
     */
    private var paddingPx = DensityUtil.dpToPx(itemView.context, 12.0f)

    // True when the content text is wider than its laid-out container
    private fun isContentClipped(remark: Remark): Boolean {
        val width = contentLayout?.width ?: -1
        // A row that is not laid out yet has width 0 and is treated as not clipped.
        if (width <= 0) {
            return false
        }
        return EmptyCheckUtil.isNotEmpty(remark.content) && TextUtil.measureTextWidth(paddingPx, remark.content) > width
    }

    /**
     * Keeps exactly one icon visible; clipped content, for example 420px of text in a 300px
     * container, switches to secondPlayIcon.
     */
    private fun updatePlayIcons(clipped: Boolean) {
        playIcon?.visibility = if (clipped) View.GONE else View.VISIBLE
        secondPlayIcon?.visibility = if (clipped) View.VISIBLE else View.GONE
    }

    override fun bind(position: Int, progress: UpdateProgress?) {
        super.bind(position, progress)
        // Skipped entirely when progress or its remark is null, which leaves the views as they
        // were last bound.
        progress?.remark?.let { remark ->
            ItemViewUtil.updateItemView(itemView, position)
            tagView?.let { view ->
                view.text = NoteItemUtils.getTagText(itemView.context, remark)
            }
            ItemViewUtil.bindTag(remark, tagHolder)
            // Null or empty content becomes an empty string, so no earlier row's text remains.
            contentText?.let { view ->
                view.text = if (EmptyCheckUtil.isNotEmpty(remark.content)) remark.content else ""
            }
            updatePlayIcons(isContentClipped(remark))
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        // When clicks are disabled, none of the handlers below are attached.
        if (isClickDisabled()) {
            return
        }
        contentLayout?.let { layout ->
            layout.setOnLongClickListener {
                // Returning true consumes the long press, so the row click does not also fire.
                listener?.onItemLongClick(it, index, position)
                true
            }
        }
        itemView.setOnClickListener { v: View ->
            listener?.onItemClick(v, index, position)
        }
        // Both play icons get the play listener, whichever one is visible.
        secondPlayIcon?.setOnClickListener { v: View ->
            listener?.onPlayClick(v, index, position)
        }
        playIcon?.let { icon ->
            icon.setOnClickListener { v: View ->
                listener?.onPlayClick(v, index, position)
            }
        }
    }
}
