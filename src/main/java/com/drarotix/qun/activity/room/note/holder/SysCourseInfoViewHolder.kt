/*
 * Renders a course-info note row: bind fills the weight dot, time, tag, text and one preview image
 * from a Remark, and bindListeners wires clicks and long clicks that forward to the adapter
 * listener. Every event first checks the data source: when it is neither read-only nor enabled,
 * clicks stop and long clicks are consumed. Text comes from the remark's display HTML, else from
 * the raw content with newlines turned into br tags, else a grey hint when there is neither
 * content nor an image. The nested ImageHolder gathers its image slots once at construction, and
 * its listeners read the index, position, listener and data source fields when they fire, so each
 * bind reroutes the existing listeners without creating new ones.
 */
package com.drarotix.qun.activity.room.note.holder

import android.text.Html
import android.text.Spanned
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
import com.drarotix.qun.activity.room.model.getPrepareImages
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

/**
 * View holder for a course-info row; child views are held as nullable and every call on them is
 * skipped when a lookup found nothing.
 */
open class SysCourseInfoViewHolder(rootView: View) : BaseDoubleNoteViewHolder(rootView) {
    private val dotView: ImageView? = rootView.findViewById(R.id.iv_dot)
    private val timeView: TextView? = rootView.findViewById(R.id.tv_time)
    private val pointTagView: PointTagView? = rootView.findViewById(R.id.point_tag)
    private val playView: ImageView? = rootView.findViewById(R.id.iv_play)

    // content
    private val contentLayout: LinearLayout? = rootView.findViewById<FrameLayout>(R.id.fl_content).run {
        this.findViewById(R.id.rl_content)
    }
    private val contentView10: TextView? = rootView.findViewById<FrameLayout>(R.id.fl_content).run {
        this.findViewById(R.id.tv_content)
    }
    /**
     * ImageHolder is given fl_content itself, finds its image container inside it and registers
     * its own listeners while it is constructed.
     */
    private val imageHolder: ImageHolder? = ImageHolder(rootView.findViewById(R.id.fl_content))
    private val bakNoteHolder: BaseDoubleNoteViewHolderV2.BakNoteHolder? =
        BaseDoubleNoteViewHolderV2.BakNoteHolder(itemView)

    private val padding = DensityUtil.dpToPx(itemView.context, 12f)

    /**
     * Created on the first click of the text view and kept afterwards, so its state carries across
     * clicks and rebinds; its onSuccess reads index when it fires, so it reports the row that is
     * bound at that moment.
     */
    private var clickHelper: DoubleClickHelper? = null

    override fun bindListeners() {
        super.bindListeners()
        // In drag mode only the row click is set here before returning, so this method wires no
        // long clicks and no text double-click.
        if (dataSource?.isDraggable == true) {
            itemView.setOnClickListener {
                // Guard used throughout: a data source that is not read-only and not enabled stops
                // the event; with no data source the run block is skipped and the event goes on.
                dataSource?.run { if (!isReadOnly && !isEnabled) return@setOnClickListener }
            }
            return
        }

        contentLayout?.setOnLongClickListener { v ->
            dataSource?.run { if (!isReadOnly && !isEnabled) return@setOnLongClickListener true }
            listener?.onPageChange(v, index, 2)
            true
        }
        itemView.setOnLongClickListener { v ->
            dataSource?.run { if (!isReadOnly && !isEnabled) return@setOnLongClickListener true }
            // Stores the adapter position on the view before forwarding; the long-click listeners
            // that bind sets on the row replace this one and do not set the tag.
            v.setTag(position)
            listener?.onPageChange(v, index, 2)
            true
        }
        itemView.setOnClickListener {
            dataSource?.run { if (!isReadOnly && !isEnabled) return@setOnClickListener }
        }
        contentLayout?.setOnClickListener {
            dataSource?.run { if (!isReadOnly && !isEnabled) return@setOnClickListener }
        }
        playView?.setOnClickListener {
            dataSource?.run { if (!isReadOnly && !isEnabled) return@setOnClickListener }
        }
        contentView10?.setOnLongClickListener {
            dataSource?.run { if (!isReadOnly && !isEnabled) return@setOnLongClickListener true }
            listener?.onPageChange(it, index, 2)
            true
        }
        contentView10?.setOnClickListener {
            dataSource?.run { if (!isReadOnly && !isEnabled) return@setOnClickListener }
            if (clickHelper == null) {
                clickHelper = DoubleClickHelper(object : DoubleClickHelper.OnDoubleClick {
                    override fun onSuccess() {
                        listener?.onItemClick(it, index, 2)
                    }
                })
            }
            // Every text click goes through the helper, and the adapter hears of it only through
            // onSuccess.
            clickHelper?.dispatchClick(it)
        }
    }

    override fun bind(position: Int, data: PositionMs?, enterClassModel: EnterClassModel?) {
        super.bind(position, data, enterClassModel)
        // Only Remark data is rendered; for any other PositionMs nothing changes here beyond what
        // super.bind did.
        if (data is Remark) {
            ItemViewUtil.bindItemView(itemView, position)
            ItemViewUtil.bindWeightDot(dotView, data)
            timeView?.text = NoteItemUtils.formatTime(itemView.context, data)
            pointTagView?.bindData(data, dataSource)
            // INVISIBLE keeps the play icon's space, so the row layout does not shift.
            playView?.visibility = View.INVISIBLE

            // Empty case: no uploaded content and no first image shows the grey hint and hides the
            // image container.
            if (!data.hasContentAndUpload() && data.getFirstImage() == null) {
                imageHolder?.setVisible(false)
                contentView?.visibility = View.VISIBLE
                contentView10?.visibility = View.VISIBLE
                contentView10?.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.gray_99
                    )
                )
                contentView10?.setText(R.string.hint_no_course_info)
                // Same gate and forwarding as in bindListeners, reinstalled on every bind of this
                // case.
                itemView.setOnLongClickListener {
                    dataSource?.run { if (!isReadOnly && !isEnabled) return@setOnLongClickListener true }
                    listener?.onPageChange(it, index, 2)
                    true
                }
                pauseView?.setTopLineVisible(false)
            } else {
                contentView?.visibility = View.VISIBLE
                // Display content wins: when both dispContent and raw content are set, only
                // dispContent is shown.
                if (T.isNotEmpty(data.remark?.dispContent)) {
                    contentView10?.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.black_31
                        )
                    )
                    contentView10?.visibility = View.VISIBLE
                    val str = data.remark?.dispContent ?: ""
                    // No image getter or tag handler is supplied, so only tags that Html handles
                    // itself take effect.
                    val mSpanned: Spanned = Html.fromHtml(str, null, null)
                    contentView10?.text = mSpanned
                } else if (T.isNotEmpty(data.getContent())) {
                    contentView10?.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.black_31
                        )
                    )
                    contentView10?.visibility = View.VISIBLE
                    // If either caught exception is thrown it is swallowed, and the text view
                    // keeps whatever it showed before this bind.
                    try {
                        // HTML parsing folds plain newlines into spaces, so they become br first;
                        // for example "a\nb" then shows as two lines.
                        val styledContent = NoteContentUtils.replaceNewlinesWithBr(data.getContent())

                        // 使用 Html.fromHtml() 转换成带样式的文本
                        val mSpanned: Spanned = Html.fromHtml(styledContent, null, null)

                        // 设置转换后的文本到 TextView
                        contentView10?.text = mSpanned
                    } catch (e: NoSuchFieldException) {
                    } catch (e: IllegalAccessException) {
                    }
                } else {
                    // GONE frees the text area, leaving only the image when one exists.
                    contentView10?.visibility = View.GONE
                }
                // The remark list is passed on, but the holder shows only the remark's first
                // image.
                imageHolder?.bind(
                    data.remark?.list, index,
                    data, listener, dataSource
                )
                itemView.setOnLongClickListener {
                    dataSource?.run { if (!isReadOnly && !isEnabled) return@setOnLongClickListener true }
                    listener?.onPageChange(it, index, 2)
                    true
                }
                pauseView?.setTopLineVisible(false)
            }

            val images = data.getPrepareImages()
            // Prepare material counts if it has text or at least one prepare image.
            val hasPrepare = T.isNotEmpty(data.prepare?.content)
                    || T.isNonEmptyList(images)
            // Example: draggable and no prepare material gives false; not draggable, preview on
            // and no prepare material also gives false; not draggable and not preview gives true
            // whatever hasPrepare is.
            var isVisible = if (dataSource?.isDraggable == true) hasPrepare else true
            if (isVisible && dataSource?.isPreview == true && !hasPrepare) {
                isVisible = false
            }
            // A null model or a null isMaster does not equal false, so in those cases the backup
            // note stays hidden.
            val showBakNote = isVisible && dataSource != null &&
                    dataSource?.model?.isMaster == false
            if (showBakNote) {
                bakNoteHolder?.setLayoutVisible(true)
                bakNoteHolder?.bindRemark(index, data, listener, dataSource)
            } else {
                bakNoteHolder?.setLayoutVisible(false)
            }

            // AI live courses clear the row, content and play click listeners that bindListeners
            // set, and the play icon stays hidden.
            if (isAiLiveCourse()) {
                itemView.setOnClickListener(null)
                contentView?.setOnClickListener(null)
                playView?.setOnClickListener(null)
                playView?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Manages the image slots inside the content frame; only the first slot is ever filled.
     */
    class ImageHolder(private val rootView: View?) {
        private val containerList = ArrayList<View>()
        private val imageViews = ArrayList<View>()
        private var listener: DoubleNoteAdapter.OnAdapterListener? = null
        private var dataSource: NoteAdapterDataSource? = null
        private var position: PositionMs? = null
        private var index = -1
        /**
         * Because rootView is fl_content, this lookup matches rootView itself and then searches it
         * for ll_iv_container.
         */
        private val imageContainer: LinearLayout? = rootView?.run {
            findViewById<FrameLayout>(R.id.fl_content)?.run {
                findViewById(R.id.ll_iv_container)
            }
        }
        private var editable = true

        init {
            imageContainer?.setOnLongClickListener { v ->
                dataSource?.run { if (!isReadOnly && !editable) return@setOnLongClickListener true }
                listener?.onPageChange(v, index, 2)
                true
            }
            // Each ConstraintLayout child is a slot; other children are ignored.
            val childSize = imageContainer?.childCount ?: 0
            for (i in 0 until childSize) {
                val c = imageContainer?.getChildAt(i)
                if (c is ConstraintLayout) {
                    containerList.add(c)
                    // Only a slot's first child is checked; a slot whose first child is not an
                    // AsyncImageView still enters containerList but adds no image view, so the two
                    // lists' indexes no longer line up from there.
                    if (c.childCount > 0) {
                        val v = c.getChildAt(0)
                        if (v is AsyncImageView) {
                            v.setOnClickListener {
                                dataSource?.run {
                                    if (!isReadOnly && !editable) return@setOnClickListener
                                }
                                listener?.onItemPartClick(
                                    it,
                                    1,
                                    index,
                                    0,
                                    position
                                )
                            }
                            v.setOnLongClickListener { vv ->
                                dataSource?.run {
                                    if (!isReadOnly && !editable) return@setOnLongClickListener true
                                }
                                listener?.onPageChange(vv, index, 2)
                                true
                            }
                            imageViews.add(v)
                        }
                    }
                }
            }
        }

        /**
         * Stores the latest index, position, listener and data source so the listeners attached in
         * init act on the row currently bound.
         */
        fun bind(
            listObj: ArrayList<*>?, index: Int, position: PositionMs?,
            listener: DoubleNoteAdapter.OnAdapterListener?, dataSource: NoteAdapterDataSource?
        ) {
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
            // Visibility changes only for Remark data; other types leave the container as it was.
            if (position is Remark) {
                val data = position.getFirstImage()
                if (data == null) {
                    setVisible(false)
                } else {
                    setVisible(true)
                    // Needs at least five slots in containerList: slot 0 shows the first image and
                    // slots 1 to 4 are hidden, so at most one image appears.
                    for (i in 0 until 5) {
                        if (i < 1) {
                            containerList[i].visibility = View.VISIBLE
                            (imageViews[i] as AsyncImageView).setData(data)
                        } else {
                            containerList[i].visibility = View.GONE
                        }
                    }
                }
            }
        }

        fun setVisible(isVisible: Boolean) {
            // Hiding uses GONE, so the empty container takes no space in the row.
            imageContainer?.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }
}
