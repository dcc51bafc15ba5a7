/*
 * Binds a note list row for a Remark: weight dot, formatted time, point tag, rich-text content and
 * at most one image, with taps and long presses passed to the adapter listener. bindListeners
 * picks between two modes. In draggable mode it only installs an empty row click handler.
 * Otherwise long presses report page change code 5 and a double tap on the text reports an item
 * click. bind fills the views for each Remark and replaces the row's long-press handler. The
 * nested ImageHolder finds its image slots once, and their listeners read its mutable fields, so
 * each bindImages call only updates those fields and the slots' visibility.
 */
package com.drarotix.qun.activity.room.note.holder

import android.text.Html
import android.view.View
import android.view.ViewGroup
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

open class SysDesignViewHolder(rootView: View) : BaseDoubleNoteViewHolder(rootView) {
    /**
     * Every view is looked up by id and kept nullable, so a layout without one of these ids just
     * skips that view through the safe calls below.
     */
    private var dotView: ImageView? = rootView.findViewById(R.id.iv_dot)
    private var timeView: TextView? = rootView.findViewById(R.id.tv_time)
    private var pointTagView: PointTagView? = rootView.findViewById(R.id.point_tag)
    private var playView: ImageView? = rootView.findViewById(R.id.iv_play)
    private var contentLayout: LinearLayout? = rootView.findViewById(R.id.ll_content)
    private var contentText: TextView? = rootView.findViewById(R.id.tv_content)
    /**
     * Built during construction from itemView, so the image listeners exist before the first bind.
     */
    private var imageHolder: ImageHolder? = ImageHolder(itemView)
    private var doubleClickHelper: DoubleClickHelper? = null
    private var sizePx: Int = DensityUtil.dpToPx(itemView.context, 12f)

    override fun bindListeners() {
        super.bindListeners()
        // A null data source counts as not draggable. In draggable mode the early return installs
        // no long-press handlers and none of the text click handling below.
        val isDraggable = dataSource?.isDraggable == true
        if (isDraggable) {
            itemView.setOnClickListener { }
            return
        } else {
            contentLayout?.setOnLongClickListener {
                listener?.onPageChange(
                    it,
                    index,
                    5
                )
                true
            }

            itemView.setOnLongClickListener {
                // Only this handler stores position in the pressed view's tag before reporting;
                // the other long presses pass their view without setting it.
                it.tag = position
                listener?.onPageChange(it, index, 5)
                true
            }
        }

        // Empty listeners make these views clickable and absorb taps without reporting anything.
        itemView.setOnClickListener { }
        contentLayout?.setOnClickListener { }
        playView?.setOnClickListener { }
        contentText?.setOnLongClickListener {
            listener?.onPageChange(it, index, 5)
            true
        }
        contentText?.setOnClickListener {
            // 非只读且未启用时不响应双击
            if (dataSource?.isReadOnly == false && !isEnabled) return@setOnClickListener
            // The helper is created on the first tap and then reused, so its tap counting spans
            // successive clicks. Its onSuccess reports item click code 5 for the view captured
            // when the helper was created.
            if (doubleClickHelper == null) {
                doubleClickHelper = DoubleClickHelper(object : DoubleClickHelper.OnDoubleClick {
                    override fun onSuccess() {
                        listener?.onItemClick(it, index, 5)
                    }
                })
            }
            doubleClickHelper?.dispatchClick(it)
        }
    }


    override fun bind(index: Int, model: PositionMs?, enterClassModel: EnterClassModel?) {
        super.bind(index, model, enterClassModel)
        // Models that are not a Remark get only the base binding; no view in this class is updated
        // for them.
        if (model is Remark) {
            ItemViewUtil.bindItemView(itemView, index)
            ItemViewUtil.bindWeightDot(dotView, model)
            timeView?.text = NoteItemUtils.formatTime(itemView.context, model)
            pointTagView?.bindData(model, dataSource)
            // INVISIBLE hides the play icon but keeps its layout space.
            playView?.visibility = View.INVISIBLE

            // 既没有文本内容也没有图片
            if (!model.hasContentAndUpload() && model.getFirstImage() == null) {
                imageHolder?.setContainerVisible(false)
                contentView?.visibility = View.VISIBLE
                contentText?.visibility = View.VISIBLE
                contentText?.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.gray_99
                    )
                )
                contentText?.setText(R.string.hint_no_design)
                // Set on every bind, so it replaces the long press from bindListeners. It applies
                // even in draggable mode, where bindListeners left the row without one. Unlike
                // that handler, it does not set the tag.
                itemView.setOnLongClickListener {
                    listener?.onPageChange(it, this.index, 5)
                    true
                }
                
                pauseView?.setTopLineVisible(false)

            } else {
                // 有内容
                contentView?.visibility = View.VISIBLE
                // 文本内容显示区域的显示内容
                val remark = model
                // dispContent takes priority over getContent. Both are parsed with Html.fromHtml,
                // but only the fallback text goes through NoteContentUtils.replaceNewlinesWithBr
                // first.
                if (T.isNotEmpty(remark.remark?.dispContent)) {
                    contentText?.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.black_31
                        )
                    )
                    contentText?.visibility = View.VISIBLE
                    val sp = Html.fromHtml(
                        remark.remark?.dispContent.orEmpty(),
                        null,
                        null
                    )
                    contentText?.text = sp
                } else {
                    if (T.isNotEmpty(remark.getContent())) {
                        contentText?.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.black_31
                            )
                        )
                        contentText?.visibility = View.VISIBLE
                        // If either caught exception occurs, contentText keeps its earlier text,
                        // possibly from a row bound before, though it is already made visible and
                        // black.
                        try {
                            val sp = Html.fromHtml(
                                NoteContentUtils.replaceNewlinesWithBr(remark.getContent()),
                                null,
                                null
                            )
                            contentText?.text = sp
                        } catch (_: NoSuchFieldException) {
                        } catch (_: IllegalAccessException) {
                        }
                    } else {
                        // With no text of either kind the text view is removed, so a row with only
                        // an image shows just that image.
                        contentText?.visibility = View.GONE
                    }
                }

                // The holder's index goes in as the image position and the holder's position goes
                // in as positionMs. Visibility changes only when that value is a Remark.
                imageHolder?.bindImages(
                    remark.remark?.list,
                    this.index,
                    position,
                    this.listener,
                    dataSource
                )

                itemView.setOnLongClickListener {
                    listener?.onPageChange(it, this.index, 5)
                    true
                }

                pauseView?.setTopLineVisible(false)
            }

            // Removes the click handlers set in bindListeners for these three views. The play icon
            // stays invisible, as set above.
            if (isAiLiveCourse()) {
                itemView.setOnClickListener(null)
                contentView?.setOnClickListener(null)
                playView?.setOnClickListener(null)

                playView?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Manages the image slots inside ll_iv_container. Image taps report part type 1, and long
     * presses report page change code 2 with the bound position.
     */
    class ImageHolder(
        private val rootView: View?
    ) {
        private var imageContainer: LinearLayout?
        private var listener: DoubleNoteAdapter.OnAdapterListener? = null
        private var positionMs: PositionMs? = null
        private var position: Int = -1
        private var dataSource: NoteAdapterDataSource? = null
        private var childViews = ArrayList<View>()
        private var imageViews = ArrayList<View>()
        private var readOnly = true

        init {
            // Two-step lookup: if either id is missing, the container is null and no slots are
            // collected.
            imageContainer = rootView?.findViewById<FrameLayout>(R.id.fl_content)
                ?.findViewById(R.id.ll_iv_container)

            imageContainer?.setOnLongClickListener {
                // In the editable case the empty branch absorbs the long press without reporting.
                // Returning true either way marks the event as handled.
                if (dataSource?.isReadOnly == false && !readOnly) {

                } else {
                    listener?.onPageChange(it, position, 2)
                }
                true
            }

            // Only ConstraintLayout children become slots, in layout order. A slot's image is its
            // first child, and only if that child is an AsyncImageView, so childViews and
            // imageViews line up only when every slot starts with one.
            for (i in 0 until (imageContainer?.childCount ?: 0)) {
                val child = imageContainer?.getChildAt(i) ?: continue
                if (child is ConstraintLayout) {
                    childViews.add(child)
                } else {
                    continue
                }

                val viewGroup = child as ViewGroup
                if (viewGroup.childCount > 0) {
                    val imageView = viewGroup.getChildAt(0)
                    if (imageView is AsyncImageView) {
                        // These listeners read dataSource, readOnly, position and positionMs when
                        // tapped, so later bindImages calls take effect without registering them
                        // again.
                        imageView.setOnClickListener {
                            if (dataSource?.isReadOnly == false && !readOnly) {

                            } else {
                                // Every image reports part type 1 with index 0, whichever slot was
                                // tapped.
                                listener?.onItemPartClick(
                                    it,
                                    1,
                                    position,
                                    0,
                                    positionMs
                                )
                            }
                        }
                        imageView.setOnLongClickListener {
                            if (dataSource?.isReadOnly == false && !readOnly) {

                            } else {
                                listener?.onPageChange(
                                    it,
                                    position,
                                    2
                                )
                            }
                            true
                        }
                        imageViews.add(imageView)
                    }
                }
            }
        }

        fun setContainerVisible(visible: Boolean) {
            imageContainer?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun bindImages(
            list: ArrayList<*>?,
            position: Int,
            positionMs: PositionMs?,
            listener: DoubleNoteAdapter.OnAdapterListener?,
            dataSource: NoteAdapterDataSource?
        ) {
            // The fields are stored before the Remark check, so the listeners see the latest
            // values even for other models.
            if (dataSource != this.dataSource) {
                this.dataSource = dataSource
            }
            if (position != this.position) {
                this.position = position
            }
            if (positionMs != this.positionMs) {
                this.positionMs = positionMs
            }
            if (listener != this.listener) {
                this.listener = listener
            }
            // A model that is not a Remark returns here and leaves the slots as they were last
            // bound.
            if (positionMs !is Remark) return
            val first = positionMs.getFirstImage()
            if (first != null) {
                setContainerVisible(true)
                // 只显示第一张图片
                for (i in 0 until 5) {
                    if (i < 1) {
                        val child = childViews[i] as ConstraintLayout
                        child.visibility = View.VISIBLE
                        val imageView = imageViews[i] as AsyncImageView
                        imageView.setData(first)
                    } else {
                        (childViews[i] as ConstraintLayout).visibility = View.GONE
                    }
                }
            } else {
                // Without a first image the whole container is removed, whatever text is shown.
                setContainerVisible(false)
            }
        }
    }
}
