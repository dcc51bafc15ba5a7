/*
 * Shows one note row without a picture. The constructor looks up the row views. bind fills the
 * dot, time, tag and text from a Remark and adjusts the pause area and row long press to whether
 * there is content. bindListeners routes taps and long presses to named handlers. Each handler
 * skips its callback only when dataSource is present, not read-only and isEnabled is false;
 * otherwise it calls onPracticeClick, onEditClick or onShareClick.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.adapter.NoteItemUtils
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.note.widget.PointTagView
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.T

open class NoPictureViewHolder(rootView: View) : BaseDoubleNoteViewHolder(rootView) {
    private var paddingPx = DensityUtil.dp2px(itemView.context, 12f)
    private var dotView: ImageView? = null
    private var timeView: TextView? = null
    private var pointTag: PointTagView? = null
    private var contentLayout: RelativeLayout? = null
    var contentTextView: TextView? = null
    private var playView: ImageView? = null

    init {
        dotView = rootView.findViewById(R.id.iv_dot)
        timeView = rootView.findViewById(R.id.tv_time)
        pointTag = rootView.findViewById(R.id.point_tag)
        contentLayout = rootView.findViewById(R.id.rl_content)
        contentTextView = rootView.findViewById(R.id.tv_content)
        playView = rootView.findViewById(R.id.iv_play)
    }

    /**
     * Lets subclasses reach the content text view through a read-only property.
     */
    protected val textContentView: TextView?
        get() = contentTextView

    override fun bindListeners() {
        super.bindListeners()
        val ds = dataSource

        // Drag mode wires only the row click. Otherwise the content layout and the row each get a
        // click and a long-press handler, and the play button gets the share handler.
        if (ds != null && ds.isDraggable) {
            itemView.setOnClickListener { v: View -> handleItemClick(v) }
        } else {
            contentLayout?.setOnLongClickListener { v: View -> handleLayoutLongPress(v) }
            itemView.setOnLongClickListener { v: View -> handleTagLongPress(v) }
            itemView.setOnClickListener { v: View -> handleItemClickDefault(v) }
            contentLayout?.setOnClickListener { v: View -> handleLayoutClick(v) }
            playView?.setOnClickListener { v: View -> handlePlayClick(v) }
        }
    }

    override fun bind(index: Int, ms: PositionMs?, model: EnterClassModel?) {
        super.bind(index, ms, model)
        // Any PositionMs that is not a Remark, including null, gets only super.bind.
        if (ms is Remark) {
            val progress = ms
            ItemViewUtil.bindItemView(itemView, index)
            ItemViewUtil.bindWeightDot(dotView, progress)
            timeView?.text = NoteItemUtils.formatTime(itemView.context, progress)
            pointTag?.bindData(progress, dataSource)

            pauseView?.setTopLineVisible(false)

            // With content, the row's long-press listener is replaced with none, so a long press
            // on the row does nothing until a listener is set again.
            if (T.isNotEmpty(progress.getContent())) {
                contentView?.visibility = View.VISIBLE
                contentTextView?.visibility = View.VISIBLE
                contentTextView?.text = progress.getContent()
                itemView.setOnLongClickListener(null)
            } else {//空文本
                contentTextView?.visibility = View.GONE
                // Without content, a row long press goes to handleLongPressContent, which passes
                // the model itself, not position, to onEditClick.
                itemView.setOnLongClickListener { v: View ->
                    handleLongPressContent(ms, v)
                }

                // The content area shows only for a pause point whose countdown is non-empty and
                // not "0", or that has pause text. For example, countDownSecond "30" shows it, "0"
                // with no pauseContent hides it, and a Remark that is not a pause always hides it.
                contentView?.visibility = if (progress.isPause() && ((T.isNotEmpty(progress.remark?.countDownSecond) && "0" != progress.remark?.countDownSecond)
                                || T.isNotEmpty(progress.remark?.pauseContent))) View.VISIBLE else View.GONE
            }
            // For an AI live course, the row, content and play click listeners are removed, and
            // the play button is hidden but keeps its space.
            if (isAiLiveCourse()) {
                itemView.setOnClickListener(null)
                contentView?.setOnClickListener(null)
                playView?.setOnClickListener(null)
                playView?.visibility = View.INVISIBLE
            }
        }
    }

    private fun handleItemClick(v: View) {
        if (dataSource?.isReadOnly == false && !isEnabled) {
            //Nothing.
        } else {
            //回调
            listener?.onPracticeClick(v, index, position)
        }
    }

    private fun handleLongPressContent(ms: PositionMs, v: View): Boolean {
        if (dataSource?.isReadOnly == false && !isEnabled) {
            //Nothing.
        } else {
            //回调
            listener?.onEditClick(v, index, ms)
        }
        // Returning true consumes the long press even when the guard skips the callback.
        return true
    }

    private fun handlePlayClick(v: View) {
        if (dataSource?.isReadOnly == false && !isEnabled) {
            //Nothing.
        } else {
            //回调
            listener?.onShareClick(v, index, position)
        }
    }

    private fun handleLayoutClick(v: View) {
        if (dataSource?.isReadOnly == false && !isEnabled) {
            //Nothing.
        } else {
            //回调
            listener?.onPracticeClick(v, index, position)
        }
    }

    /**
     * Unlike handleLayoutLongPress, this stores position in the view's tag before calling
     * onEditClick. Both return true, so the long press is consumed even when the callback is
     * skipped.
     */
    private fun handleTagLongPress(v: View): Boolean {
        if (dataSource?.isReadOnly == false && !isEnabled) {
            //Nothing.
        } else {
            //回调
            v.tag = position
            listener?.onEditClick(v, index, position)
        }
        return true
    }

    /**
     * Behaves like handleItemClick; this one is wired on the non-draggable path.
     */
    private fun handleItemClickDefault(v: View) {
        if (dataSource?.isReadOnly == false && !isEnabled) {
            //Nothing.
        } else {
            //回调
            listener?.onPracticeClick(v, index, position)
        }
    }

    private fun handleLayoutLongPress(v: View): Boolean {
        if (dataSource?.isReadOnly == false && !isEnabled) {
            //Nothing.
        } else {
            //回调
            listener?.onEditClick(v, index, position)
        }
        return true
    }
}
