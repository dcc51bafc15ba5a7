/*
 * Renders one teaching-rethink note row: a weight dot, a time label, a point tag, and either a
 * gray placeholder hint or the note's text plus at most one image. bindListeners installs click
 * and long-press handlers, and bind fills the views for a Remark and re-installs the row
 * long-press. Long-presses go to listener.onPageChange with code 4 for the row and text, and code
 * 2 for images. Text taps must pass DoubleClickHelper before onItemClick fires. The nested
 * ImageHolder finds its image slots once, and each bind hands it the index, position, listener and
 * dataSource that its handlers read later.
 */
package com.drarotix.qun.activity.room.note.holder

import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.getFirstImage
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteAdapterDataSource
import com.drarotix.qun.activity.room.note.adapter.NoteItemUtils
import com.drarotix.qun.activity.room.note.holder.helper.DoubleClickHelper
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.note.utils.NoteContentUtils
import com.drarotix.qun.activity.room.note.widget.PointTagView
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.AsyncImageView

open class SysTeachingRethinkViewHolder(rootView: View) : BaseDoubleNoteViewHolder(rootView) {

    private var doubleClickHelper: DoubleClickHelper? = null
    /**
     * Each lookup may return null if the layout lacks that id, so every use below goes through a
     * safe call.
     */
    private val dotImage: ImageView? = rootView.findViewById(R.id.iv_dot)
    private val timeText: TextView? = rootView.findViewById(R.id.tv_time)
    private val pointTagView: PointTagView? = rootView.findViewById(R.id.point_tag)
    private val playImage: ImageView? = rootView.findViewById(R.id.iv_play)
    private val contentLayout: LinearLayout? = rootView.findViewById(R.id.ll_content)
    private val contentText: TextView? = rootView.findViewById(R.id.tv_content)
    private val contentMarginPx = DensityUtil.dpToPx(itemView.context, 12f)
    /**
     * Built once per holder, so image slots are found and their handlers attached only at
     * construction.
     */
    private val imageHolder: ImageHolder? = ImageHolder(itemView)

    public override fun bindListeners() {
        super.bindListeners()

        // In a draggable list, only a no-op click listener is set, and the early return skips all
        // long-press and text handlers.
        if (dataSource?.isDraggable == true) {
            itemView.setOnClickListener {
            }
            return
        }

        contentLayout?.setOnLongClickListener {
            // The position is stored in the view's tag before forwarding, so the receiver can read
            // it from the view it is given.
            it.tag = position
            listener?.onPageChange(it, index, 4)
            true
        }
        itemView.setOnLongClickListener {
            it.tag = position
            listener?.onPageChange(it, index, 4)
            true
        }
        itemView.setOnClickListener {

        }
        contentLayout?.setOnClickListener {

        }

        playImage?.setOnClickListener {

        }

        //长按监听
        contentText?.setOnLongClickListener {
            listener?.onPageChange(it, index, 4)
            true
        }
        contentText?.setOnClickListener {
            // Taps are dropped only when the source is explicitly not read-only and the holder is
            // disabled. A null or read-only source proceeds whatever isEnabled is.
            if (dataSource?.isReadOnly == false && !isEnabled) {
                //不处理点击事件
                return@setOnClickListener
            }
            // Created on the first tap and then reused. Its callback keeps the view from that
            // first tap, which is always contentText because only this listener creates it.
            if (doubleClickHelper == null) {
                doubleClickHelper = DoubleClickHelper(object : DoubleClickHelper.OnDoubleClick {
                    override fun onSuccess() {
                        listener?.onItemClick(it, index, 4)
                    }
                })
            }
            // The helper decides from the tap sequence whether onSuccess fires, so a single
            // dispatch does not guarantee onItemClick.
            doubleClickHelper?.dispatchClick(it)
        }
    }


    override fun bind(pos: Int, ms: PositionMs?, model: EnterClassModel?) {
        super.bind(pos, ms, model)
        // Entries that are not a Remark get only the base bind and keep whatever these views
        // showed before.
        if (ms is Remark) {
            val context = itemView.context

            ItemViewUtil.bindItemView(itemView, pos)
            ItemViewUtil.bindWeightDot(dotImage, ms)
            timeText?.text = NoteItemUtils.formatTime(context, ms)

            //绑定知识点
            pointTagView?.bindData(ms, dataSource)
            //播放按钮
            playImage?.visibility = View.INVISIBLE
            //未上传内容，显示未上传
            if (ms.hasContentAndUpload().not() && ms.getFirstImage() == null) {
                // Placeholder branch, taken when there is no uploaded content and no first image.
                // The image container is hidden and the gray hint text replaces any earlier
                // content.
                imageHolder?.setContainerVisible(false)
                contentView?.visibility = View.VISIBLE
                contentText?.visibility = View.VISIBLE
                contentText?.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_99))
                contentText?.setText(R.string.hint_no_teaching_rethink)
                // Set again on every bind and replaces the handler from bindListeners, with the
                // same code 4 forwarding.
                itemView.setOnLongClickListener {
                    listener?.onPageChange(it, index, 4)
                    return@setOnLongClickListener true
                }
                pauseView?.setTopLineVisible(false)
            } else {
                contentView?.visibility = View.VISIBLE
                //remark对象
                val remark = ms.remark
                // Text priority: remark.dispContent first, then getContent(), and if both are
                // empty the text view is GONE.
                if (T.isNotEmpty(remark?.dispContent)) {
                    contentText?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_31))
                    contentText?.visibility = View.VISIBLE
                    val content = ms.remark?.dispContent ?: ""
                    // Null image getter and tag handler, so img tags produce no loaded images and
                    // unknown tags are ignored.
                    val spanned = Html.fromHtml(content, null, null)
                    contentText?.text = spanned
                } else if (T.isNotEmpty(ms.getContent())) {
                    contentText?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_31))
                    contentText?.visibility = View.VISIBLE
                    try {
                        val spanned = Html.fromHtml(
                            NoteContentUtils.replaceNewlinesWithBr(ms.getContent()), null, null
                        )
                        contentText?.text = spanned
                    } catch (e: NoSuchFieldException) {

                    } catch (e: IllegalAccessException) {

                    }
                } else {
                    contentText?.visibility = View.GONE
                }
                // ImageHolder displays at most ms's first image and stores these arguments for its
                // own click handlers.
                imageHolder?.updateImages(remark?.list, index, position, listener, dataSource)
                itemView.setOnLongClickListener {
                    listener?.onPageChange(it, index, 4)
                    return@setOnLongClickListener true
                }
                pauseView?.setTopLineVisible(false)
            }
            // Runs after both branches, so AI live courses lose row, content and play taps.
            // contentText's own handlers and the long-press set above stay.
            if (isAiLiveCourse()) {
                itemView.setOnClickListener(null)
                contentView?.setOnClickListener(null)
                playImage?.setOnClickListener(null)
                playImage?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Holds the image slots of one row. Its handlers read the fields refreshed by updateImages at
     * event time, not at registration time.
     */
    class ImageHolder(private val rootView: View?) {
        private var listener: DoubleNoteAdapter.OnAdapterListener? = null
        private var dataSource: NoteAdapterDataSource? = null
        private var position: PositionMs? = null
        /**
         * Stays -1 until the first updateImages call, so events before any bind report index -1.
         */
        private var index: Int = -1
        private val childContainers = ArrayList<View>()
        private val imageViews = ArrayList<View>()
        private var containerLayout: LinearLayout? = null

        private var editable = true

        init {
            // ll_iv_container is looked up inside fl_content. If either is missing,
            // containerLayout stays null, no slots are collected and visibility calls do nothing.
            containerLayout = rootView?.findViewById<FrameLayout>(R.id.fl_content)
                ?.findViewById<LinearLayout>(R.id.ll_iv_container)
                ?.apply {
                    // When the source is explicitly not read-only and the row is not editable, the
                    // long-press is consumed without forwarding. Otherwise it reports code 2.
                    setOnLongClickListener {
                        //不可编辑
                        if (dataSource?.isReadOnly == false && !editable) return@setOnLongClickListener true
                        listener?.onPageChange(it, index, 2)
                        true
                    }
                }
            // Only ConstraintLayout children count as slots, and a slot's first child is recorded
            // only if it is an AsyncImageView. A slot without one enters childContainers but not
            // imageViews, so the two lists can fall out of step.
            repeat(containerLayout?.childCount ?: 0) { childIndex ->
                val childView = containerLayout?.getChildAt(childIndex)
                if (childView is ConstraintLayout) {
                    childContainers.add(childView)
                    if (childView.childCount > 0) {
                        val imageView = childView.getChildAt(0)
                        if (imageView is AsyncImageView) {
                            imageView.setOnClickListener {
                                // The tap is forwarded when the source is null, read-only, or the
                                // row is editable.
                                if (dataSource?.isReadOnly != false || editable) {
                                    listener?.onItemPartClick(it, 1, index, 0, position)
                                }
                            }
                            imageView.setOnLongClickListener {
                                //不可编辑
                                if (dataSource?.isReadOnly == false && !editable) return@setOnLongClickListener true
                                listener?.onPageChange(it, index, 2)
                                true
                            }
                            imageViews.add(imageView)
                        }
                    }
                }
            }
        }

        fun updateImages(
            list: ArrayList<*>?,
            index: Int,
            position: PositionMs?,
            listener: DoubleNoteAdapter.OnAdapterListener?,
            dataSource: NoteAdapterDataSource?
        ) {
            // Overwriting these fields redirects the handlers attached in init, so a recycled
            // holder reports its current item.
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
            // For a position that is not a Remark, container visibility is left as it was.
            if (position is Remark) {
                val data = position.getFirstImage()
                if (data == null) {
                    setContainerVisible(false)
                    return
                }
                setContainerVisible(true)
                // Expects at least five collected slots. Slot 0 shows the first image, and slots 1
                // to 4 are GONE. For example, a note with three images still shows only one.
                repeat(5) { index ->
                    if (index < 1) {
                        childContainers[index].visibility = View.VISIBLE
                        (imageViews[index] as AsyncImageView).setData(data)
                    } else {
                        childContainers[index].visibility = View.GONE
                    }
                }
            }
        }

        fun setContainerVisible(visible: Boolean) {
            // GONE rather than INVISIBLE, so a row without an image takes no space for it.
            containerLayout?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
