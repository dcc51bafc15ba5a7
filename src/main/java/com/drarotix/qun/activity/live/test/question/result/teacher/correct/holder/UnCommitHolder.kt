/*
 * Binds one not-submitted student into a list row: it shows the avatar, the display name and the
 * class name, and it reports clicks. The views are looked up once, when the holder is built. bind
 * stores the row's position, and the click listener set in init reads that stored position later.
 * setListener must be called before a click can reach any callback.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.adapter.UnCommitAdapter
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.model.UnCommitStudent
import com.drarotix.qun.view.AsyncImageView

class UnCommitHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IHolderView {

    private var icon: AsyncImageView? = itemView.findViewById(R.id.aiv_icon)
    private var nameView: TextView? = itemView.findViewById(R.id.tv_name)
    private var classNameView: TextView? = itemView.findViewById(R.id.tv_class_name)
    private var listener: UnCommitAdapter.OnAdapterListener? = null
    /**
     * Updated on every bind, so a click reports the position of the most recently bound student.
     */
    private var position: Int = 0

    init {
        itemView.setOnClickListener {
            listener?.onItemClick(position)
        }
    }

    fun setListener(listener: UnCommitAdapter.OnAdapterListener) {
        this.listener = listener
    }

    override fun bind(position: Int, student: UnCommitStudent?) {
        this.position = position
        icon?.setPicture(student?.icon)
        // A null student or a null name shows empty text rather than stale text from a recycled
        // row.
        nameView?.text = student?.displayName ?: ""
        classNameView?.text = student?.childClassName ?: ""
    }
}
