/*
 * Lists up to five ChapterItem rows in a RecyclerView, with a more view when there are extra
 * items, and reports taps through ICallback. The views are found in onAttachedToWindow, not in the
 * constructor, and onDetachedFromWindow drops the view references and the callback, so callback
 * must be set again after each reattach.
 */
package com.drarotix.qun.activity.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.widget.recycle.OpenCourseAdapter

class OpenListLayout(context: Context, attr: AttributeSet?, defStyle: Int) : LinearLayout(context, attr, defStyle) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    interface ICallback {
        fun onMoreClick()
        fun onItemClick(item: ChapterItem)
    }

    /**
     * Views are inflated on the first attach, not in the constructor; a layout detached and
     * reattached finds its inflated content again.
     */
    companion object {}

    private var recyclerView: RecyclerView? = null
    private var moreView: View? = null
    private val items = ArrayList<ChapterItem>()
    /**
     * items is handed to the adapter once and refilled in place by setItems, never replaced.
     */
    private val adapter = OpenCourseAdapter(items)
    var callback: ICallback? = null

    private fun initViews() {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        // Inflates only when there are no children yet, so a reattached layout reuses its content;
        // existing children must contain openRecyclerView.
        val view = if (childCount == 0) LayoutInflater.from(context).inflate(R.layout.open_list_layout, this) else this

        view.findViewById<RecyclerView>(R.id.openRecyclerView).also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
            recyclerView = it
        }

        // The position indexes items, the capped list on screen, not the list passed to setItems.
        adapter.setOnItemClickListener { _, position ->
            callback?.onItemClick(items[position])
        }

        moreView = view.findViewById(R.id.tvMore)
        moreView?.setOnClickListener {
            callback?.onMoreClick()
        }
    }

    private fun setViewVisible(view: View, isVisible: Boolean) {
        view.visibility = if (isVisible) View.VISIBLE else GONE
    }

    /**
     * Example: 8 items show the first 5 plus the more view; 3 items show all with more hidden; an
     * empty list hides the whole layout. Before the first attach moreView is null, so only the
     * rows and this layout's visibility change.
     */
    fun setItems(itemList: ArrayList<ChapterItem>) {
        val showMore = itemList.size > 5
        items.clear()
        items.addAll(if (showMore) itemList.asSequence().take(5).toList() else itemList)
        adapter.notifyDataSetChanged()
        setViewVisible(this, items.isNotEmpty())
        moreView?.let {
            setViewVisible(it, showMore)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recyclerView = null
        moreView = null
        callback = null
    }

}
