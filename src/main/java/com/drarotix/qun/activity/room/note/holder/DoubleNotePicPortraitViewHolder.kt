/*
 * Binds a note row that shows a picture next to its content: a tag, a picture loaded from the
 * progress, and text. The constructor registers the content frame with the base holder, and bind
 * fills the views from the progress's remark. bindClickListeners sends long presses, row clicks,
 * picture clicks and play clicks to the adapter listener, with the base holder's index and
 * position.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.note.UpdateProgress
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteItemUtils
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.utils.EmptyCheckUtil
import com.drarotix.qun.view.AsyncImageView

open class DoubleNotePicPortraitViewHolder(rootView: View) : BaseDoubleNoteViewHolder(rootView) {
    private var tagView: TextView? = rootView.findViewById(R.id.tv_tag)
    private var tagHolder: DoubleNoteAdapter.TagHolder? = ItemViewUtil.createTagHolder(rootView)
    private var pictureView: AsyncImageView? = rootView.findViewById(R.id.aiv_icon)

    private var contentText: TextView? = rootView.findViewById(R.id.tv_content)
    private var playIcon: ImageView? = rootView.findViewById(R.id.iv_play)

    init {
        rootView.findViewById<ImageView>(R.id.iv_dot)
        // Registers the content frame with the base holder; bindClickListeners reads it back as
        // contentView for the long-press handler.
        setContentView(rootView.findViewById(R.id.fl_content))
    }

    override fun bind(position: Int, progress: UpdateProgress?) {
        super.bind(position, progress)
        progress?.remark?.let { remark ->
            ItemViewUtil.updateItemView(itemView, position)
            tagView?.let { view ->
                view.text = NoteItemUtils.getTagText(itemView.context, remark)
            }
            ItemViewUtil.bindTag(remark, tagHolder)
            pictureView?.let { view ->
                view.setPicture(NoteItemUtils.getPictureUrl(progress))
            }
            contentText?.let { view ->
                view.text = if (EmptyCheckUtil.isNotEmpty(remark.content)) remark.content else ""
            }
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        if (isClickDisabled()) {
            return
        }
        contentView?.let { view ->
            view.setOnLongClickListener {
                listener?.onItemLongClick(it, index, position)
                true
            }
        }
        pictureView?.let { view ->
            view.setOnLongClickListener {
                // Reports contentView rather than the picture, so a long press on either one gives
                // the listener the same view.
                listener?.onItemLongClick(contentView, index, position)
                true
            }
        }
        itemView.setOnClickListener { v: View ->
            listener?.onItemClick(v, index, position)
        }
        pictureView?.let { view ->
            view.setOnClickListener { v: View ->
                listener?.onPictureClick(v, index, position)
            }
        }
        // There is only one play icon here; unlike the text-only rows, no width check decides
        // whether it is shown.
        playIcon?.let { view ->
            view.setOnClickListener { v: View ->
                listener?.onPlayClick(v, index, position)
            }
        }
    }

    companion object {
    }
}
