/*
 * Binds a game note row: after the base holder's binding, a nested holder shows the game's name
 * from the remark and the note's text, hiding each part when there is nothing to show. The outer
 * holder builds one MyHolder over the same item view at construction, so child views are looked up
 * once and each bind only updates text and visibility. Both bind steps act only when the position
 * is a Remark.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.T

open class DoubleCourseGameViewHolder(rootView: View) : BaseDoubleNoteViewHolderV2(rootView) {

    /**
     * Created once per row view; its init caches the child views so every later bind reuses them.
     */
    private var contentHolder: MyHolder? = MyHolder(itemView)

    override fun bindListeners() {
        super.bindListeners()
    }

    /**
     * Runs the base binding first, then passes the base holder's itemIndex and listener, not the
     * index argument, to the inner holder.
     */
    override fun bind(index: Int, position: PositionMs?, liveModel: EnterClassModel?) {
        super.bind(index, position, liveModel)
        if (position is Remark) {
            // The content area is shown for every Remark; MyHolder decides whether the game block
            // and the text inside it are visible.
            contentView?.visibility = View.VISIBLE
            contentHolder?.bind(itemIndex, position, listener)
        }
    }

    class MyHolder(private val itemView: View?) {

        private var remark: PositionMs? = null
        private var listener: DoubleNoteAdapter.OnAdapterListener? = null
        private var index: Int = -1

        /**
         * 笔记 - 游戏
         */
        private var contentRoot: LinearLayout? = null
        private var contentLayout: LinearLayout? = null
        private var contentText: TextView? = null
        private var titleText: TextView? = null
        private var durationText: TextView? = null

        init {
            contentRoot = itemView?.findViewById(R.id.ll_content_root)
            contentLayout = contentRoot?.findViewById(R.id.ll_content)
            contentText = contentRoot?.findViewById(R.id.tv_content)
            titleText = contentRoot?.findViewById(R.id.tv_title)
            durationText = contentRoot?.findViewById(R.id.tv_duration)
        }

        fun bind(index: Int, position: PositionMs?, listener: DoubleNoteAdapter.OnAdapterListener?) {
            // Keeps the latest index, remark and listener; assigning only when they differ ends in
            // the same state as always assigning.
            if (index != this.index) {
                this.index = index
            }
            if (position != this.remark) {
                this.remark = position
            }
            if (listener != this.listener) {
                this.listener = listener
            }

            if (position is Remark) {
                val current: Remark = position

                val remark = current.remark
                val game = remark?.getGame()
                // Without a game the whole content root is hidden, so the text view inside it
                // stays unseen even if it is set visible below.
                if (game == null) {
                    contentRoot?.visibility = View.GONE
                } else {
                    contentRoot?.visibility = View.VISIBLE
                    titleText?.text = game.name
                    // The duration is cleared on each bind so a reused row never shows an earlier
                    // value.
                    durationText?.text = ""
                }
                // Text shows only when it is non-empty and the remark is not paused; a paused
                // remark with text still hides it.
                if (T.isNotEmpty(current.getContent()) && !current.isPause()) {
                    contentText?.visibility = View.VISIBLE
                    contentText?.text = current.getContent()
                } else {
                    contentText?.visibility = View.GONE
                }
            }
        }
    }
}
