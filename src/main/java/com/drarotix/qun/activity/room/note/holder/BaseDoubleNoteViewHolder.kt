/*
 * Base RecyclerView holder for note rows. It keeps the adapter listener, the data source, and the
 * index and PositionMs last passed to bind, and subclasses read these in their click handlers.
 * bind resets isHandled, stores the new index and position, gives the content view a selector
 * background when the list is draggable, and passes Remarks to the pause view. bindListeners only
 * wires a content click in draggable mode, and subclasses call it before adding their own
 * handlers.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteAdapterDataSource
import com.drarotix.qun.activity.room.note.widget.PointPauseView
import com.drarotix.qun.activity.room.point.data.PositionMs

open class BaseDoubleNoteViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView),
    IDoubleNoteHolderView {

    protected val isEnabled = true
    protected var contentView: View? = itemView.findViewById(R.id.fl_content)

    protected val pauseView: PointPauseView? = itemView.findViewById(R.id.ll_point_view)

    var listener: DoubleNoteAdapter.OnAdapterListener? = null
    var dataSource: NoteAdapterDataSource? = null
    /**
     * Written only by bind, so position stays null and index stays -1 until the first bind.
     */
    protected var position: PositionMs? = null
        private set
    protected var index: Int = -1
        private set
    /**
     * Set to false at the start of every bind; subclasses may set it during their own bind.
     */
    protected var isHandled = false

    open fun bindListeners() {
        if (dataSource?.isDraggable == true) {
            contentView?.setOnClickListener { onContentClick(it) }
        }
    }

    override fun bind(index: Int, position: PositionMs?, model: EnterClassModel?) {
        this.isHandled = false
        this.index = index
        this.position = position
        // The selector background is applied only when dragging is on and a content view exists.
        if (dataSource?.isDraggable == true
            && contentView != null
        ) {
            val drawable = ContextCompat.getDrawable(
                itemView.context,
                R.drawable.selector_item_remote_control
            )
            contentView?.background = drawable
        }
        if (position is Remark) {
            pauseView?.setData(position)
        }

    }

    /**
     * Returns true only when the view's context implements IGetLiveModel and its model is both an
     * AI course and in live mode; any other context returns false.
     */
    protected fun isAiLiveCourse(): Boolean {
        if (itemView.context is IGetLiveModel) {
            val model = (itemView.context as IGetLiveModel).getModel()
            return model.isAiCourse() && model.isLiveMode
        }
        return false
    }

    private fun onContentClick(view: View) {
        // isEnabled is always true, so the practice click fires whatever value isReadOnly holds.
        if (dataSource?.isReadOnly != false || isEnabled) {
            listener?.onPracticeClick(view, index, position)
        }
    }
}
