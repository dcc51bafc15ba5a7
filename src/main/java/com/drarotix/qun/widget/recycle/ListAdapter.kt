/*
 * Flat, ungrouped counterpart of the expandable chapter adapter that binds each chapter item into
 * a ChildViewHolder. Taps on the file view, the price view and the whole row go to optional
 * listeners; the row listener is onItemClickListener, which comes from MyRecycleAdapter. Selection
 * works the same way as in the grouped adapter: a changed id triggers a full rebind.
 */
package com.drarotix.qun.widget.recycle

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem
import com.drarotix.qun.activity.live.fragment.view.ChildViewHolder

class ListAdapter(private val context: Context, private val chapterItems: ArrayList<ChapterItem>, private val showIndex: Boolean) : MyRecycleAdapter(), IChapterAdapter {
    private var selectedId = ""
    private var fileClickListener: ChildViewHolder.FileOnClickListener? = null
    private var priceClickListener: ChildViewHolder.PriceOnClickListener? = null

    override fun getItemCount(): Int {
        return chapterItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChildViewHolder).run {
            setSelectedId(selectedId)
            // The group position is -1 because this list has no groups, and the holder gets the
            // whole item list plus the row position.
            bind(context, chapterItems, -1, position, showIndex)
            getFileView().setOnClickListener { v ->
                fileClickListener?.onFileClick(v, -1, position)
            }
            // Listeners are reassigned on every bind so the captured position follows the recycled
            // holder. With no listener set, a tap is a no-op.
            getPriceView().setOnClickListener { v -> priceClickListener?.onPriceClick(v, -1, position) }
            holder.itemView.setOnClickListener { view -> onItemClickListener?.onItemClick(view, position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_child_item, parent, false)
        return ChildViewHolder(view)
    }


    /**
     * Setting the same id again is ignored. Any other id refreshes the whole list so that both the
     * old row and the new row redraw.
     */
    override fun setSelectedId(id: String) {
        if (id != selectedId) {
            selectedId = id
            notifyDataSetChanged()
        }
    }

    fun setPriceClickListener(priceClickListener: ChildViewHolder.PriceOnClickListener) {
        this.priceClickListener = priceClickListener
    }

    fun setFileClickListener(fileClickListener: ChildViewHolder.FileOnClickListener) {
        this.fileClickListener = fileClickListener
    }
}
