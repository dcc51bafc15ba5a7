/*
 * Binds a note row without a large picture: a nested TextImageHolder fills up to five image slots
 * and a text block inside the row's content frame. The data shown depends on the remark's pause
 * state: a paused remark shows only image list 1 through bindImages, while other remarks show
 * image list 0 plus display or plain text through bindContent. Each path first decides, through
 * the base holder's handled flag, whether there is anything to show, and hides the content view if
 * not. Image slots are collected once in the holder's init, and their click and long-click
 * handlers read the index, position, listener and data source stored by the latest bind.
 */
package com.drarotix.qun.activity.room.note.holder

import android.text.Html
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

open class DoubleCourseNoPictureViewHolder(rootView: View) : BaseDoubleNoteViewHolderV2(rootView) {

    /**
     * Built once with the row view; its init collects the image slots and wires their click
     * handlers, and subclasses reach it through getImageHolder.
     */
    private var imageHolder: TextImageHolder? = TextImageHolder(itemView)

    // 非暂停状态：显示文字和图片
    private fun updateRemarkVisibility(remark: Remark) {
        // handled is only computed here while still false; if the base binding already set it, the
        // content is shown whatever these checks would say.
        val list = remark.getImageList(0)
        if (!handled) {
            // Content counts as present if the text is non-empty, image list 0 has entries, or a
            // cover image exists; this path only runs for non-paused remarks, so a cover image
            // alone is enough.
            handled = T.isNotEmpty(remark.getContent()) || T.isNonEmptyArrayList(list) || (null != remark.getCoverImage() && !remark.isPause())
        }
        if (!handled) {
            contentView?.visibility = View.GONE
        } else {
            contentView?.visibility = View.VISIBLE
            // bindContent receives the base holder's itemIndex and dataSource, not the bind
            // arguments.
            imageHolder?.bindContent(itemIndex, remark, listener, dataSource)
        }
    }

    override fun bindListeners() {
        super.bindListeners()
    }

    override fun bind(index: Int, position: PositionMs?, liveModel: EnterClassModel?) {
        super.bind(index, position, liveModel)
        if (position is Remark) {
            // Paused remarks use image list 1 and bindImages, which hides the text block, so only
            // images decide whether the row has content.
            if (position.isPause()) {
                val remark2 = position.getImageList(1)
                if (!handled) {
                    handled = T.isNonEmptyArrayList(remark2) || (null != position.getCoverImage() && !position.isPause())
                }
                if (!handled) {
                    contentView?.visibility = View.GONE
                } else {
                    contentView?.visibility = View.VISIBLE
                    imageHolder?.bindImages(itemIndex, position, listener)
                }
            } else {
                updateRemarkVisibility(position)
            }
        }
    }

    /**
     * Exposes the single image holder instance to subclasses; it is the same one every bind uses.
     */
    protected fun getImageHolder(): TextImageHolder? {
        return imageHolder
    }

    class TextImageHolder(private val itemView: View?) {

        private var position: PositionMs? = null
        private var listener: DoubleNoteAdapter.OnAdapterListener? = null
        private var dataSource: NoteAdapterDataSource? = null
        private var index: Int = -1

        /**
         * Both binds index these lists with the same number, so each collected slot is expected to
         * hold an AsyncImageView as its first child.
         */
        private var imageContainers: ArrayList<View> = arrayListOf()
        private var images: ArrayList<View> = arrayListOf()

        // 是否可选
        private var selectable: Boolean = true

        /**
         * 内容 - 文字
         */
        private var bakLayout: RelativeLayout? = null
        /**
         * Readable from outside but assigned only in init.
         */
        var bakText: TextView? = null
            private set

        /**
         * 内容 - 图片
         */
        private var imageRootLayout: FrameLayout? = null
        private var imageContainer: LinearLayout? = null

        init {
            val contentRoot = itemView?.findViewById<FrameLayout>(R.id.fl_content)

            bakLayout = contentRoot?.findViewById(R.id.rl_bak)
            bakText = bakLayout?.findViewById(R.id.tv_content_bak)

            imageRootLayout = contentRoot?.findViewById(R.id.fl_iv_container_root)
            imageContainer = imageRootLayout?.findViewById(R.id.ll_iv_container)
            // Walks the direct children of the image container; with no container the count is 0
            // and no slots are collected.
            for (index in 0 until (imageContainer?.childCount ?: 0)) {
                val container = imageContainer?.getChildAt(index)
                if (container is ConstraintLayout) {
                    imageContainers.add(container)

                    if (container.childCount > 0) {
                        val imageView = container.getChildAt(0)
                        if (imageView is AsyncImageView) {
                            // The child's position in the container is stored under the tv_content
                            // key and read back by onImageClick as the image index; the third
                            // child gets 2.
                            imageView.setTag(R.id.tv_content, index)
                            imageView.setOnClickListener { view -> onImageClick(this, view) }
                            imageView.setOnLongClickListener { view -> onImageLongClick(this, view) }
                            images.add(imageView)
                        }
                    }
                }
            }
        }

        private fun onImageClick(holder: TextImageHolder, view: View) {
            // Part 1 is reported for paused remarks and part 0 otherwise, matching the image lists
            // bindImages and bindContent show.
            val isPause = holder.position is Remark && (holder.position as Remark).isPause()
            // Falls back to 0 when the tag is missing or not an Int.
            val childIndex = view.getTag(R.id.tv_content) as? Int ?: 0
            holder.listener?.onItemPartClick(view, if (isPause) 1 else 0, holder.index, childIndex, holder.position)
        }

        private fun onImageLongClick(holder: TextImageHolder, view: View): Boolean {
            // The long click is consumed silently only when a data source exists, it is not
            // read-only and selectable is false; in every other case the listener is notified.
            if (null != holder.dataSource && !holder.dataSource!!.isReadOnly) {
                if (!holder.selectable) {
                    return true
                }
            }
            // A marker string goes under the tv_item key and the view's plain tag is replaced by
            // the bound position, so the listener can read both from the view in onPageChange with
            // page 1.
            view.setTag(R.id.tv_item, "item_child")
            view.tag = holder.position
            holder.listener?.onPageChange(view, holder.index, 1)
            return true
        }

        /**
         * Stores the latest data source, index, position and listener, which the click handlers
         * read later.
         */
        fun bindContent(index: Int, position: PositionMs?, listener: DoubleNoteAdapter.OnAdapterListener?, dataSource: NoteAdapterDataSource?) {
            if (dataSource != this.dataSource) {
                this.dataSource = dataSource
            }
            if (index != this.index) {
                this.index = index
            }
            if (position != this.position) {
                this.position = position
            }
            if (listener != this.listener) {
                this.listener = listener
            }

            if (position is Remark) {
                val context = itemView?.context
                if (context != null) {
                    val remark1 = position.getImageList(0)

                    if (T.isNonEmptyArrayList(remark1)) {
                        // Top padding is 10dp for a read-only source and 8dp otherwise, including
                        // when there is no data source.
                        val dispLen = if (null != dataSource && dataSource.isReadOnly) {
                                DensityUtil.dpToPx(context, 10f)
                            } else {
                                DensityUtil.dpToPx(context, 8f)
                            }
                        imageRootLayout?.setPadding(0, dispLen, 0, 0)
                        imageRootLayout?.visibility = View.VISIBLE

                        val list = remark1!!
                        var imageCount = list.size
                        // At most five images are shown: seven entries fill slots 0 to 4 and the
                        // rest are dropped, while two entries fill slots 0 and 1 and hide 2 to 4.
                        if (imageCount > 5) {
                            imageCount = 5
                        }
                        // The loop reads slots 0 to 4, so the layout must supply at least five
                        // slots whenever any are found.
                        if (imageContainers.size > 0 && images.size > 0) {
                            for (index in 0 until 5) {
                                if (index < imageCount) {
                                    // 设置图片上传失败状态显示View
                                    PictureStatusViewAttachUtil.updatePictureStatus(imageContainers[index] as ConstraintLayout, position, 0, index)
                                    (imageContainers[index] as ConstraintLayout).visibility = View.VISIBLE
                                    val data = list[index]
                                    (images[index] as AsyncImageView).setImageData(data, R.drawable.picture_download_bg)
                                } else {
                                    (imageContainers[index] as ConstraintLayout).visibility = View.GONE
                                }
                            }
                        }
                    } else {
                        imageRootLayout?.visibility = View.GONE
                    }

                    // 文字模式
                    val remark = position.remark
                    // Display content, parsed as HTML, takes precedence; otherwise the remark's
                    // plain content is shown, and the block is hidden when neither is present.
                    if (T.isNotEmpty(remark?.dispContent)) {
                        val dispContent = remark?.dispContent ?: ""
                        bakText?.text = Html.fromHtml(dispContent)
                        bakLayout?.visibility = View.VISIBLE
                    } else {
                        if (T.isNotEmpty(position.getContent())) {
                            bakText?.text = remark?.content
                            bakLayout?.visibility = View.VISIBLE
                        } else {
                            bakLayout?.visibility = View.GONE
                        }
                    }
                }
            }
        }

        /**
         * Unlike bindContent this does not update dataSource, so the padding below uses whatever
         * data source the last bindContent stored.
         */
        fun bindImages(index: Int, position: PositionMs?, listener: DoubleNoteAdapter.OnAdapterListener?) {
            if (index != this.index) {
                this.index = index
            }
            if (position != this.position) {
                this.position = position
            }
            if (listener != this.listener) {
                this.listener = listener
            }

            if (position is Remark) {
                val context = itemView?.context
                if (context != null) {
                    // The text block is always hidden on this path, so paused rows show images
                    // only.
                    bakLayout?.visibility = View.GONE
                    val list = position.getImageList(1)

                    if (T.isNonEmptyArrayList(list)) {

                        val dispLen = if (null != dataSource && dataSource!!.isReadOnly) {
                                DensityUtil.dpToPx(context, 10f)
                            } else {
                                DensityUtil.dpToPx(context, 8f)
                            }
                        imageRootLayout?.setPadding(0, dispLen, 0, 0)
                        imageRootLayout?.visibility = View.VISIBLE

                        // Walks every collected slot rather than a fixed five: with three entries
                        // and five slots, slots 0 to 2 show images and 3 and 4 are hidden.
                        val imageSize = imageContainers.size
                        val dataSize = list!!.size
                        for (i in 0 until imageSize) {
                            if (i < dataSize) {
                                // 设置图片上传失败状态显示View
                                PictureStatusViewAttachUtil.updatePictureStatus(imageContainers[i] as ConstraintLayout, position, 1, i)
                                (imageContainers[i] as ConstraintLayout).visibility = View.VISIBLE
                                (images[i] as AsyncImageView).setData(list[i])
                            } else {
                                (imageContainers[i] as ConstraintLayout).visibility = View.GONE
                            }
                        }
                    } else {
                        imageRootLayout?.visibility = View.GONE
                    }
                }
            }
        }
    }
}
