/*
 * Binds note items that carry pictures into a double-column note list row. bind sends each Remark
 * down one of two paths: non-paused items go through bindRemark and MyHolder.bindWithPictures with
 * picture type 0, paused items go through MyHolder.updatePictures with picture type 1. Both paths
 * first decide whether the row has anything to show, and hide the content block and stop when it
 * does not. MyHolder finds the image slots once, wires their click and long-click listeners, and
 * keeps the last bound position, item, listener and data source in fields that those listeners
 * read at click time, so a bind must happen before clicks report meaningful values.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.getCoverImage
import com.drarotix.qun.activity.room.model.getImageList
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteAdapterDataSource
import com.drarotix.qun.activity.room.note.utils.PictureStatusViewAttachUtil
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.AsyncImageView

open class DoubleCoursePictureViewHolder(rootView: View) :
    BaseDoubleNoteViewHolderV2(rootView) {
    private var holder: MyHolder? = null

    init {
        // MyHolder is built once per view holder, so its view lookups and listener wiring run only
        // once and not on every bind.
        holder = MyHolder(itemView)
    }

    override fun bindListeners() {
        super.bindListeners()
    }

    override fun bind(position: Int, item: PositionMs?, model: EnterClassModel?) {
        super.bind(position, item, model)
        // Items that are not a Remark get only the base class binding; nothing below touches them.
        when (item) {
            is Remark -> {
                if (!item.isPause()) {
                    bindRemark(item)
                } else {
                    // Paused items read picture type 1, the same type the image click listener
                    // reports for paused remarks.
                    val pictures = item.getImageList(1)
                    // isHandled is only recomputed while it is false; once it is true it is not
                    // cleared here. Because && binds tighter than ||, the last term reads (cover
                    // != null && !isPause()), and isPause() is true in this branch, so only
                    // content or pictures can set it.
                    if (!isHandled) {
                        isHandled = T.isNotEmpty(item.getContent()) || T.isNonEmptyArrayList(pictures) || item.getCoverImage() != null && !item.isPause()
                    }
                    if (!isHandled) {
                        contentView?.visibility = android.view.View.GONE
                        return
                    }
                    // There is something to show, so the content block is made visible again.
                    contentView?.visibility = android.view.View.VISIBLE
                    // updatePictures takes no data source; it reuses the one stored by an earlier
                    // bindWithPictures, or uses 8dp padding when none was stored.
                    holder?.updatePictures(index, item, listener)
                }
            }
        }
    }

    private fun bindRemark(item: Remark) {
        // Non-paused remarks use picture type 0; on this path isPause() is false, so a cover image
        // alone is enough to mark the row as handled.
        val pictures = item.getImageList(0)
        if (!isHandled) {
            isHandled = T.isNotEmpty(item.getContent()) || T.isNonEmptyArrayList(pictures) || item.getCoverImage() != null && !item.isPause()
        }
        if (!isHandled) {
            contentView?.visibility = android.view.View.GONE
            return
        }
        contentView?.visibility = android.view.View.VISIBLE
        holder?.bindWithPictures(index, item, listener, dataSource)
    }

    /**
     * Owns the picture strip and the text row inside the content block. imageLayouts and
     * imageViews are indexed in parallel, so each ConstraintLayout child is expected to hold an
     * AsyncImageView as its first child for index i to mean the same slot in both lists.
     */
    class MyHolder(private val itemView: View?) {
        private val contentRoot: RelativeLayout?
        private val imageContainerRoot: FrameLayout?
        private val imageContainer: LinearLayout?
        private val contentText: TextView?

        /**
         * 最多5张图
         */
        private val imageLayouts = ArrayList<View>()
        private val imageViews = mutableListOf<View>()
        /**
         * Stays -1 until the first bind, and that is the position the listeners report before
         * then.
         */
        private var position = -1
        private var item: PositionMs? = null
        private var listener: DoubleNoteAdapter.OnAdapterListener? = null
        private var dataSource: NoteAdapterDataSource? = null
        private var longClickEnabled = true

        init {
            val content: FrameLayout? = itemView?.findViewById(R.id.fl_content)
            contentRoot = content?.findViewById(R.id.rl_root_aiv)
            imageContainerRoot = content?.findViewById(R.id.fl_iv_container_root)
            imageContainer = imageContainerRoot?.findViewById(R.id.ll_iv_container)
            contentText = contentRoot?.findViewById(R.id.tv_content)

            // A missing container gives a count of 0 and leaves both lists empty; bindWithPictures
            // then skips its slot loop and updatePictures iterates over nothing.
            val count = imageContainer?.childCount ?: 0
            var cl: ConstraintLayout? = null
            var image: AsyncImageView? = null
            for (i in 0 until count) {
                val v = imageContainer?.getChildAt(i)
                if (v is ConstraintLayout) {
                    this@MyHolder.imageLayouts.add(v)
                    if (v.childCount > 0) {
                        cl = v
                        val iv = cl.getChildAt(0)
                        if (iv is AsyncImageView) {
                            image = iv
                            // The child index is stored under the tv_content key so the click
                            // handler can report which picture was tapped. It counts all container
                            // children, so it matches the slot number only while every child is a
                            // ConstraintLayout.
                            image.setTag(R.id.tv_content, i)

                            image.setOnClickListener {
                                // item and position are read when the click happens, not when the
                                // listener is set up, so each click reports the most recent bind.
                                val current = item
                                // 暂停标记的图片类型为 1，否则为 0
                                val pictureType = if (current is Remark && current.isPause()) 1 else 0
                                // A missing or non-Int tag falls back to picture 0.
                                val currentPos = (it.getTag(R.id.tv_content) as? Int) ?: 0
                                listener?.onItemPartClick(it, pictureType, position, currentPos, item)
                            }

                            image.setOnLongClickListener {
                                // With an editable data source and long clicks disabled, the event
                                // is consumed with no action. With no data source, a read-only
                                // one, or long clicks enabled, it goes on to onPageChange.
                                if (dataSource != null) {
                                    if (dataSource?.isReadOnly == false) {
                                        if (!longClickEnabled) {
                                            return@setOnLongClickListener true
                                        }
                                    }
                                }
                                it.setTag(R.id.tv_item, "item_child")
                                // Setting the plain tag replaces any earlier untagged value but
                                // leaves the keyed tv_content index in place, so a later click
                                // still finds its picture index.
                                it.tag = item
                                listener?.onPageChange(it, position, 1)
                                true
                            }
                            imageViews.add(image)
                        }
                    }
                }
            }
        }

        fun bindWithPictures(
            pos: Int,
            item: PositionMs?,
            listener: DoubleNoteAdapter.OnAdapterListener?,
            dataSource: NoteAdapterDataSource?
        ) {
            // Each field takes the latest argument, including null; the click listeners set up in
            // init read these fields.
            if (dataSource != this.dataSource) {
                this.dataSource = dataSource
            }
            if (pos != position) {
                position = pos
            }
            if (item != this.item) {
                this.item = item
            }
            if (listener != this.listener) {
                this.listener = listener
            }
            if (item is Remark) {
                val context = itemView?.context
                // Without a context the padding cannot be converted, so nothing is updated and the
                // views keep their previous state.
                context ?: return

                val pos1 = 0
                val bean = item
                val pictures = bean.getImageList(pos1)

                if (T.isNonEmptyArrayList(pictures)) {
                    // Read-only lists get 10dp of top padding; every other case, including a
                    // missing data source, gets 8dp.
                    var paddingTop: Int
                    if (dataSource != null) {
                        if (dataSource.isReadOnly) {
                            paddingTop = DensityUtil.dp2px(context, 10f)
                        } else {
                            paddingTop = DensityUtil.dp2px(context, 8f)
                        }
                    } else {
                        paddingTop = DensityUtil.dp2px(context, 8f)
                    }

                    imageContainerRoot?.setPadding(0, paddingTop, 0, 0)
                    imageContainerRoot?.visibility = android.view.View.VISIBLE
                    val maxSum = 5
                    // Caps the strip at five pictures. With 7 pictures slots 0 to 4 are shown;
                    // with 2 pictures slots 0 and 1 are shown and slots 2 to 4 are hidden. The
                    // loop always covers five slots, so the layout must supply at least five.
                    val count = if (pictures.size > maxSum) maxSum else pictures.size
                    if (imageLayouts.size > 0 && imageViews.size > 0) {
                        for (i in 0 until maxSum) {
                            if (i < count) {
                                val lay = imageLayouts[i] as ConstraintLayout
                                lay.visibility = android.view.View.VISIBLE
                                // Type 0 matches the picture list read above.
                                PictureStatusViewAttachUtil.updatePictureStatus(lay, item, 0, i)
                                val data = pictures[i]
                                (imageViews[i] as AsyncImageView).setImageData(
                                    data,
                                    R.drawable.picture_download_bg
                                )
                            } else {
                                val lay = imageLayouts[i] as ConstraintLayout
                                lay.visibility = android.view.View.GONE
                            }
                        }
                    }
                } else {
                    imageContainerRoot?.visibility = android.view.View.GONE
                }

                // The text row shows only when there is content; otherwise the whole row is
                // hidden.
                if (T.isNotEmpty(item.getContent())) {
                    contentRoot?.visibility = android.view.View.VISIBLE
                    contentText?.text = item.getContent()
                } else {
                    contentRoot?.visibility = android.view.View.GONE
                }
            }
        }

        /**
         * Variant for paused remarks. It reads picture type 1, shows as many slots as the layout
         * has instead of capping at five, loads images without the download placeholder, and
         * always hides the text row.
         */
        fun updatePictures(
            pos: Int,
            item: PositionMs?,
            listener: DoubleNoteAdapter.OnAdapterListener?
        ) {
            if (pos != position) {
                position = pos
            }
            if (item != this.item) {
                this.item = item
            }
            if (listener != this.listener) {
                this.listener = listener
            }
            if (item is Remark) {
                val context = itemView?.context
                context ?: return

                val pos = 1
                val bean = item
                val pictures = bean.getImageList(pos)

                if (T.isNonEmptyArrayList(pictures)) {
                    var paddingTop: Int
                    if (dataSource != null) {
                        if (dataSource!!.isReadOnly) {
                            paddingTop = DensityUtil.dp2px(context, 10f)
                        } else {
                            paddingTop = DensityUtil.dp2px(context, 8f)
                        }
                    } else {
                        paddingTop = DensityUtil.dp2px(context, 8f)
                    }

                    imageContainerRoot?.setPadding(0, paddingTop, 0, 0)
                    imageContainerRoot?.visibility = android.view.View.VISIBLE
                    val size = imageLayouts.size
                    val pictureCount = pictures.size
                    // Example with four slots: 6 pictures fill all four and the last two are not
                    // displayed, while 1 picture shows only slot 0.
                    for (i in 0 until size) {
                        if (i < pictureCount) {
                            val iv = imageLayouts[i] as ConstraintLayout
                            PictureStatusViewAttachUtil.updatePictureStatus(iv, item, pos, i)
                            iv.visibility = android.view.View.VISIBLE
                            (imageViews[i] as AsyncImageView).setData(pictures[i])
                        } else {
                            (imageLayouts[i] as ConstraintLayout).visibility = android.view.View.GONE
                        }
                    }
                } else {
                    imageContainerRoot?.visibility = android.view.View.GONE
                }
                // Paused remarks never show their text here, even when they have content.
                contentRoot?.visibility = android.view.View.GONE
            }
        }
    }
}
