/*
 * Binds a text-only note row: tag, content text and one of two play icons, chosen by whether the
 * content is wider than its container. bind fills the views from the progress's remark and then
 * measures the content. bindClickListeners sends long presses on the content, row clicks and play
 * clicks to the adapter listener, with the base holder's index and position.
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

open class DoubleNoteNoPicPortraitViewHolder(rootView: View) : BaseDoubleNoteViewHolder(rootView) {
    private var tagView: TextView? = rootView.findViewById(R.id.tv_tag)
    private var tagHolder: DoubleNoteAdapter.TagHolder? = ItemViewUtil.createTagHolder(rootView)

    private var contentLayout: RelativeLayout? = rootView.findViewById(R.id.rl_content)
    private var contentText: TextView? = rootView.findViewById(R.id.tv_content)

    private var playIcon: ImageView? = rootView.findViewById(R.id.iv_play)
    private var secondPlayIcon: ImageView? = rootView.findViewById(R.id.iv_play2)
    /**
     * 12dp in pixels, passed to the text width measurement along with the content.
     */
    private var paddingPx = DensityUtil.dpToPx(itemView.context, 12.0f)

    init {
        rootView.findViewById<ImageView>(R.id.iv_dot)
    }

    // True when the content text is wider than its laid-out container
    private fun isContentClipped(remark: Remark): Boolean {
        val width = contentLayout?.width ?: -1
        // Before layout the width is 0, so an unmeasured row reports not clipped and shows the
        // first play icon.
        if (width <= 0) {
            return false
        }
        return EmptyCheckUtil.isNotEmpty(remark.content) && TextUtil.measureTextWidth(paddingPx, remark.content) > width
    }

    /**
     * Exactly one icon is visible; for example, content measuring 420px in a 300px container hides
     * playIcon and shows secondPlayIcon.
     */
    private fun updatePlayIcons(clipped: Boolean) {
        playIcon?.visibility = if (clipped) View.GONE else View.VISIBLE
        secondPlayIcon?.visibility = if (clipped) View.VISIBLE else View.GONE
    }

    /**
     * Only stores the listener; the click handlers read it when they fire, not when they are
     * attached.
     */
    override fun bindListener(listener: DoubleNoteAdapter.OnAdapterListener?) {
        setAdapterListener(listener)
    }

    override fun bind(position: Int, progress: UpdateProgress?) {
        super.bind(position, progress)
        // With no progress or no remark nothing below runs, and the views keep what they showed
        // before.
        progress?.remark?.let { remark ->
            ItemViewUtil.updateItemView(itemView, position)
            tagView?.let { view ->
                view.text = NoteItemUtils.getTagText(itemView.context, remark)
            }
            ItemViewUtil.bindTag(remark, tagHolder)
            contentText?.let { view ->
                view.text = if (EmptyCheckUtil.isNotEmpty(remark.content)) remark.content else ""
            }
            // Runs after the text is set, but it measures the remark's content, not the TextView.
            updatePlayIcons(isContentClipped(remark))
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        if (isClickDisabled()) {
            return
        }
        contentLayout?.let { layout ->
            layout.setOnLongClickListener {
                // Returning true consumes the long press, so no click fires after it.
                listener?.onItemLongClick(it, index, position)
                true
            }
        }
        itemView.setOnClickListener { v: View ->
            listener?.onItemClick(v, index, position)
        }
        playIcon?.let { icon ->
            icon.setOnClickListener { v: View ->
                listener?.onPlayClick(v, index, position)
            }
        }
        secondPlayIcon?.let { icon ->
            icon.setOnClickListener { v: View ->
                listener?.onPlayClick(v, index, position)
            }
        }
    }
}
