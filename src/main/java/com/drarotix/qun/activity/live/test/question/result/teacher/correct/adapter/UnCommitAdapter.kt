/*
 * RecyclerView adapter whose item count, view types and row data all come from an AdapterSource.
 * Every row inflates item_un_commit and is shown by an UnCommitHolder. Each holder reports clicks
 * to one fixed forwarding listener. That listener passes them on to whatever OnAdapterListener is
 * set at click time.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.holder.IHolderView
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.holder.UnCommitHolder
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.model.UnCommitStudent

class UnCommitAdapter(private val source: AdapterSource) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OnAdapterListener? = null

    /**
     * Holders keep this object rather than the outer listener, so setListener after holders exist
     * still takes effect; while the listener is null, clicks are dropped.
     */
    private val forwardingListener = object : OnAdapterListener {
        override fun onItemClick(position: Int) {
            listener?.onItemClick(position)
        }
    }

    fun setListener(listener: OnAdapterListener?) {
        this.listener = listener
    }

    interface OnAdapterListener {
        fun onItemClick(position: Int)
    }

    interface AdapterSource {
        fun getStudent(position: Int): UnCommitStudent?
        fun getItemType(position: Int): Int
        fun getItemCount(): Int
    }

    companion object {}

    override fun getItemCount(): Int {
        return source.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return source.getItemType(position)
    }

    /**
     * viewType is ignored: every type returned by the source gets the same layout and holder
     * class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_un_commit, parent, false)
        val holder = UnCommitHolder(itemView)
        holder.setListener(forwardingListener)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that do not implement IHolderView are left unbound.
        if (holder is IHolderView) {
            // The student may be null, for example if the source has no entry for this position;
            // it is passed to bind unchanged.
            holder.bind(position, source.getStudent(position))
        }

    }


}
