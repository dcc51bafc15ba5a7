/*
 * Binds chapter items into ChildViewHolder rows and colours them in two ways. The row whose id
 * equals the selected id stays highlighted. The row at highlightPosition is highlighted only until
 * a main-thread task clears it 3000 ms later. Row taps and file-icon taps are forwarded to their
 * listeners by position.
 */
package com.drarotix.qun.activity.live.fragment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.fragment.view.ChildViewHolder
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.widget.recycle.IChapterAdapter
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class Course365Adapter(
    private val context: Context, private val list: ArrayList<ChapterItem>,
    private val chapterBundle: ChapterBundle
) : MyRecycleAdapter(), IChapterAdapter {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * -1 means no temporary highlight; setHighlightPosition does not notify, so a new value shows
     * only at the next bind.
     */
    private var highlightPosition = -1
    private var highlightId = ""
    private val clearHighlightTask = Runnable { clearHighlight() }

    private var fileClickListener: ChildViewHolder.FileOnClickListener? = null

    override fun getItemCount(): Int = list.size

    private fun onFileClick(position: Int, v: View) {
        fileClickListener?.onFileClick(v, -1, position)
    }

    private fun onItemClick(position: Int, v: View) {
        onItemClickListener?.onItemClick(v, position)
    }

    /**
     * Rebinds every row only when the id changes; setting the same id again does nothing.
     */
    override fun setSelectedId(chapterId: String) {
        if (chapterId != highlightId) {
            highlightId = chapterId
            notifyDataSetChanged()
        }
    }

    fun setHighlightPosition(position: Int) {
        highlightPosition  = position
    }

    /**
     * 3 秒后取消高亮
     */
    private fun clearHighlight() {
        highlightPosition = -1
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val childHolder = holder as ChildViewHolder
        childHolder.bind(context, list, -1, position, chapterBundle, false, 0)
        // Default colours are reset on every bind because recycled holders may still carry the
        // highlight colour; the chapter whose id is the selected id keeps the highlight colour.
        val selected = list[position].id == highlightId
        childHolder.getNumber().setTextColor(ContextCompat.getColor(context, if (selected) R.color.txt_ffaa33 else R.color.gray_99))
        childHolder.getName().setTextColor(ContextCompat.getColor(context, if (selected) R.color.txt_ffaa33 else R.color.txt_313131))

        // Example: after setHighlightPosition(4), binding row 4 colours it and posts the clear
        // task. 3000 ms later highlightPosition returns to -1 and all rows rebind, so row 4 drops
        // back to default colours unless its id is the selected id. Each bind of row 4 before then
        // posts another clear.
        if (position == highlightPosition) {
            val color = ContextCompat.getColor(context, R.color.txt_ffaa33)
            childHolder.getNumber().setTextColor(color)
            childHolder.getName().setTextColor(color)
            handler.postDelayed(clearHighlightTask, 3000)
        }

        // Listeners capture the position at bind time; the file tap passes -1 as the middle
        // argument.
        childHolder.getFileIcon().setOnClickListener { v -> onFileClick(position,v) }
        childHolder.itemView.setOnClickListener { v -> onItemClick(position,v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_child_item, parent, false)
        return ChildViewHolder(view)
    }

    /** 移除 handler 中待执行的任务 */
    fun cancelPendingClear() {
        // Passing null removes every callback and message on this handler, so a queued clear is
        // dropped and highlightPosition keeps its value.
        handler.removeCallbacksAndMessages(null)
    }

    fun setFileClickListener(fileClickListener: ChildViewHolder.FileOnClickListener) {
        this.fileClickListener = fileClickListener
    }
}
