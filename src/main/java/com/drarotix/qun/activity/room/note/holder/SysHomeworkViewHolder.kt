/*
 * Binds one note-list row for a homework remark: a weight dot, a time label, a point tag,
 * HTML-rendered text and at most one image thumbnail. The outer holder attaches its gesture
 * listeners in bindListeners according to the data source's isDraggable flag, and bind fills the
 * views from a Remark and replaces the item long-click handler on every call. Most long presses
 * end in the adapter listener's onPageChange with the row index and code 3. The nested ImageHolder
 * keeps its own copies of index, position, listener and data source, which bindImages refreshes,
 * and reports with code 2 or through onItemPartClick.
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

open class SysHomeworkViewHolder(rootView: View) : BaseDoubleNoteViewHolder(rootView) {

    private var dotView: ImageView? = null
    private var timeView: TextView? = null
    private var pointTagView: PointTagView? = null
    private var playView: ImageView? = null

    private var contentLayout: LinearLayout? = null
    private var contentText: TextView? = null

    private var imageHolder: ImageHolder? = null
    private var dotSize: Int = 0

    /**
     * Created on the first tap on the text and then reused, so DoubleClickHelper can relate each
     * tap to the ones before it.
     */
    private var clickHelper: DoubleClickHelper? = null

    init {
        itemView.apply {
            dotSize = DensityUtil.dip2px(context, 12f)

            dotView = findViewById(R.id.iv_dot)
            timeView = findViewById(R.id.tv_time)

            pointTagView = findViewById(R.id.point_tag)
            playView = findViewById(R.id.iv_play)
            contentLayout = findViewById(R.id.ll_content)
            contentText = findViewById(R.id.tv_content)

            // Searches from the item root, so the image slots must sit inside fl_content in this
            // row's layout.
            imageHolder = ImageHolder(itemView)
        }
    }

    /**
     * When isDraggable is true, only a whole-row click is attached, and its handler does nothing.
     * Otherwise long presses on the content, item and text lead to onPageChange, and taps on the
     * text go through the double-click detector.
     */
    override fun bindListeners() {
        super.bindListeners()
        if (dataSource?.isDraggable == true) {
            itemView.setOnClickListener {
                onLayoutClick(it)
            }
        } else {
            contentLayout?.setOnLongClickListener {
                onContentLongClick(this, it)
            }
            itemView.setOnLongClickListener {
                onItemLongClick(this, it)
            }
            itemView.setOnClickListener {
                onItemClick(it)
            }
            contentLayout?.setOnClickListener {
                onContentClick(it)
            }
            playView?.setOnClickListener {
                onPlayClick(it)
            }
            contentText?.setOnLongClickListener {
                onTextLongClick(this, it)
            }
            // Every single tap on the text arrives here; only DoubleClickHelper decides whether
            // two taps count as a double click.
            contentText?.setOnClickListener {
                onTextDoubleClick(this, it)
            }
        }
    }

    override fun bind(index: Int, position: PositionMs?, dataSource: EnterClassModel?) {
        super.bind(index, position, dataSource)

        // Only Remark positions fill the row; any other PositionMs gets just the base-class
        // binding.
        if (position is Remark) {

            ItemViewUtil.bindItemView(itemView, index)

            ItemViewUtil.bindWeightDot(dotView, position)

            timeView?.text = NoteItemUtils.formatTime(itemView.context, position)

            pointTagView?.bindData(position, this@SysHomeworkViewHolder.dataSource)

            // INVISIBLE rather than GONE, so the play icon still keeps its space in the layout.
            playView?.visibility = View.INVISIBLE


            // Empty state, used when hasContentAndUpload() is false and there is no first image:
            // the image row is hidden and the no-homework hint shows in gray.
            if (!position.hasContentAndUpload() && position.getFirstImage() == null) {
                imageHolder?.setContainerVisible(false)
                contentView?.visibility = View.VISIBLE
                contentText?.visibility = View.VISIBLE
                contentText?.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_99))
                contentText?.setText(R.string.hint_no_homework)
                // Replaces the item long-click listener set in bindListeners, even in draggable
                // mode, so the most recent bind decides which handler runs on a recycled row.
                itemView.setOnLongClickListener { onHintLongClick(this, it) }

                pauseView?.setTopLineVisible(false)
            } else {

                contentView?.visibility = View.VISIBLE

                // Text is chosen in this order: remark.dispContent, then getContent() with
                // newlines turned into br tags so that "a\nb" renders on two lines, and otherwise
                // the text view is hidden.
                if (T.isNotEmpty(position.remark?.dispContent)) {
                    contentText?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_31))
                    contentText?.visibility = View.VISIBLE
                    // The image getter and tag handler are both null, so any img tag in the
                    // content renders no picture.
                    val html = Html.fromHtml(position.remark?.dispContent ?: "", null, null)
                    contentText?.text = html
                } else if (T.isNotEmpty(position.getContent())) {
                    contentText?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_31))
                    contentText?.visibility = View.VISIBLE
                    // If either caught exception is thrown, the text keeps its earlier value even
                    // though the color and visibility were already set above.
                    try {
                        val html = Html.fromHtml(
                            NoteContentUtils.replaceNewlinesWithBr(position.getContent()),
                            null,
                            null
                        )
                        contentText?.text = html
                    } catch (e: NoSuchFieldException) {
                    } catch (e: IllegalAccessException) {
                    }
                } else {
                    contentText?.visibility = View.GONE
                }
                // Passes the holder fields that super.bind stored, not the bind parameters,
                // because the parameter named position shadows the field.
                imageHolder?.bindImages(
                    position.remark?.list,
                    this@SysHomeworkViewHolder.index,
                    this@SysHomeworkViewHolder.position,
                    listener,
                    this@SysHomeworkViewHolder.dataSource
                )
                itemView.setOnLongClickListener { onRemarkLongClick(this, it) }
                pauseView?.setTopLineVisible(false)
            }

            // Runs after both branches so it can clear the item, content and play click listeners
            // for AI live courses; the long-click listeners stay attached.
            if (isAiLiveCourse()) {
                itemView.setOnClickListener(null)
                contentView?.setOnClickListener(null)
                playView?.setOnClickListener(null)
                playView?.visibility = View.INVISIBLE
            }

        }
    }

    private fun onRemarkLongClick(
        mHolder: SysHomeworkViewHolder,
        v: View
    ): Boolean {
        listener?.onPageChange(v, mHolder.index, 3)
        return true
    }

    private fun onHintLongClick(
        mHolder: SysHomeworkViewHolder,
        v: View
    ): Boolean {
        listener?.onPageChange(v, mHolder.index, 3)
        return true
    }

    private fun onLayoutClick(v: View?) {

    }

    private fun onContentLongClick(
        mHolder: SysHomeworkViewHolder,
        v: View
    ): Boolean {
        listener?.onPageChange(v, mHolder.index, 3)
        return true
    }

    private fun onItemLongClick(
        mHolder: SysHomeworkViewHolder,
        v: View
    ): Boolean {
        // Puts the bound position in the view tag before notifying, so the receiver can read the
        // PositionMs from v.tag. No other long-click path here does this.
        v.tag = mHolder.position
        listener?.onPageChange(v, mHolder.index, 3)
        return true
    }

    private fun onItemClick(v: View?) {

    }

    private fun onContentClick(v: View?) {

    }

    private fun onPlayClick(v: View?) {

    }

    private fun onTextLongClick(mHolder: SysHomeworkViewHolder, v: View): Boolean {
        listener?.onPageChange(v, mHolder.index, 3)
        return true
    }

    private fun onTextDoubleClick(mHolder: SysHomeworkViewHolder, v: View) {
        // Passes when dataSource is null, when isReadOnly is true, or when the holder is enabled.
        // It blocks only when isReadOnly is false and isEnabled is false.
        if (mHolder.dataSource?.isReadOnly != false || mHolder.isEnabled) {
            if (mHolder.clickHelper == null) {
                // The callback captures v from the tap that created the helper. Since this handler
                // is only set on contentText, it is the same view on every call.
                mHolder.clickHelper = DoubleClickHelper(object : DoubleClickHelper.OnDoubleClick {
                    override fun onSuccess() {
                        listener?.onItemClick(
                            v, mHolder.index,
                            3
                        )
                    }
                })
            }
            mHolder.clickHelper?.dispatchClick(v)
        }
    }

    /**
     * Gathers the image slots of ll_iv_container: each ConstraintLayout child is a slot, and the
     * slot's first child, if it is an AsyncImageView, is its image view.
     */
    class ImageHolder(private val rootView: View?) {
        /**
         * bindImages reads containers 0 to 4 and images 0, so the layout must hold five
         * ConstraintLayout slots, and the first one must begin with an AsyncImageView.
         */
        private var containers: ArrayList<View> = arrayListOf()
        private var images: ArrayList<View> = arrayListOf()

        private var imageContainer: LinearLayout? = null

        private var dataSource: NoteAdapterDataSource? = null
        private var index: Int = -1
        private var position: PositionMs? = null
        private var listener: DoubleNoteAdapter.OnAdapterListener? = null

        /**
         * Nothing in this class changes it from true, so every isReadOnly-or-allowAction check
         * passes.
         */
        private var allowAction = true

        init {
            val frameLayout = rootView?.findViewById<FrameLayout>(R.id.fl_content)
            imageContainer = frameLayout?.findViewById(R.id.ll_iv_container)
            imageContainer?.setOnLongClickListener {
                onContainerLongClick(this, it)
            }
            // If ll_iv_container is not found, the count is 0 and both lists stay empty.
            val fLength = imageContainer?.childCount ?: 0
            for (i in 0 until fLength) {
                val view = imageContainer?.getChildAt(i)
                if (view is ConstraintLayout) {
                    containers.add(view)
                    if (view.childCount > 0) {
                        val child = view.getChildAt(0)
                        if (child is AsyncImageView) {
                            child.setOnClickListener {
                                onImageClick(it)
                            }
                            child.setOnLongClickListener {
                                onImageLongClick(it)
                            }
                            images.add(child)
                        }
                    }
                }
            }
        }

        /**
         * Returning true consumes the long press, so a long press on the image area reports code 2
         * and not the row's code 3.
         */
        private fun onContainerLongClick(
            holder: ImageHolder,
            v: View
        ): Boolean {
            if (dataSource?.isReadOnly != false || allowAction) {
                listener?.onPageChange(v, holder.index, 2)
            }
            return true
        }

        fun setContainerVisible(isVisible: Boolean) {
            imageContainer?.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        fun bindImages(
            list: ArrayList<*>?,
            index: Int,
            position: PositionMs?,
            listener: DoubleNoteAdapter.OnAdapterListener?,
            dataSource: NoteAdapterDataSource?
        ) {
            // These fields are cached for the click handlers, which fire later and have no access
            // to the bind arguments.
            if (dataSource != this.dataSource) {
                this.dataSource = dataSource
            }
            if (index != this.index) {
                this.index = index
            }
            if (position != this.position) {
                this.position = position
            }
            if (listener != this@ImageHolder.listener) {
                this@ImageHolder.listener = listener
            }

            // The thumbnail comes from getFirstImage(), so at most one image shows whatever the
            // list holds.
            if (position is Remark) {

                val data = position.getFirstImage()

                if (data == null) {
                    setContainerVisible(false)
                } else {
                    setContainerVisible(true)
                    // Only the first slot shows the image; the other slots are hidden
                    val maxCount = 5
                    // Example: with an image, ii = 0 makes slot 0 visible and loads the data into
                    // it, and ii = 1 to 4 hides the other slots.
                    for (ii in 0 until maxCount) {
                        if (ii < 1) {
                            containers[ii].visibility = View.VISIBLE
                            (images[ii] as AsyncImageView).setData(data)
                        } else {
                            containers[ii].visibility = View.GONE
                        }
                    }
                }
            }
        }

        private fun onImageClick(v: View) {
            if (dataSource?.isReadOnly != false || allowAction) {
                // Reports through the index and position stored by the latest bindImages, together
                // with the fixed arguments 1 and 0.
                listener?.onItemPartClick(
                    v, 1,
                    index,
                    0, position
                )
            }
        }

        /**
         * Returns true so the image's long press does not also start the container's or the item's
         * long-click handling.
         */
        private fun onImageLongClick(v: View): Boolean {
            if (dataSource?.isReadOnly != false || allowAction) {
                listener?.onPageChange(v, index, 2)
            }
            return true
        }
    }

}
