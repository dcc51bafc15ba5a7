/*
 * Shows a bottom-up dialog listing text rows in a list capped at three fifths of the screen
 * height, with a cancel button that dismisses it. Each row may carry a numeric badge taken from a
 * second list at the same index. The private adapter holds both lists, binds text and badge, and
 * passes row taps to whatever listener was registered on the dialog through
 * setOnItemClickListener.
 */
package com.drarotix.qun.view.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.widget.setIcon
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.widget.recycle.MaxHeightLinearLayoutManager
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

/**
 * list entries must be Strings and badges entries Numbers; the two lists are matched by index, and
 * badges may be shorter or null.
 */
class BottomMenuIconDialog(
    context: Context,
    list: List<*>,
    badges: List<*>? = null
) : Bottom2UpDialog(context) {
    private var recyclerView: RecyclerView? = null
    /**
     * Built at construction, so setOnItemClickListener can be called before the dialog is shown.
     */
    private val adapter = MyAdapter(list, badges)

    override fun initView() {
        super.initView()
        val contentView = this.layoutInflater.inflate(R.layout.dialog_bottom_menu, null)!!
        this.setContentView(contentView)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerView)
        this.recyclerView = recyclerView
        val layoutManager = MaxHeightLinearLayoutManager(this.context)
        // Multiplies before dividing in integer math, e.g. a 2400 px screen gives 2400 * 3 / 5 =
        // 1440 px.
        layoutManager.setMaxHeight(ScreenUtils.getScreenHeight(this.context) * 3 / 5)
        recyclerView.layoutManager = layoutManager
        findViewById<View>(R.id.tv_cancel).setOnClickListener { view: View? ->
            dismiss()
        }
    }

    init {
        recyclerView?.adapter = adapter
    }

    fun setOnItemClickListener(onItemClickListener: MyRecycleAdapter.OnItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener)
    }

    override fun show() {
        super.show()
        // Set after super.show(), so back press and outside touches can close the dialog on every
        // show.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemText: TextView

        init {
            itemText = itemView.findViewById<TextView>(R.id.tvItem)!!
        }
    }

    private class MyAdapter(items: List<*>, badges: List<*>?) :
        MyRecycleAdapter() {
        private val items: List<*>
        private val badges: List<*>?

        init {
            this.items = items
            this.badges = badges
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view: View = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_item_menu, parent, false)!!
            val holder = Holder(view)

            return holder
        }

        public override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // A non-String entry throws ClassCastException here.
            val text = this.items.get(position) as String
            val textView = (holder as Holder).itemText
            textView.setText(text)
            val m = getBadgeCount(position)
            // Zero or negative counts, and rows with no badge entry, get no badge.
            if (m > 0) {
                setIcon(textView, m)
            }
            holder.itemView.setOnClickListener { view: View? ->
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(holder.itemView, position)
                }
            }
        }

        public override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Falls back to 0 for a null or too-short badge list, e.g. badges [3] with two items gives
         * row 0 a 3 and row 1 a 0.
         */
        private fun getBadgeCount(index: Int): Int {
            if (badges == null) return 0
            if (index < 0 || index >= badges.size) return 0
            return (badges.get(index) as Number).toInt()
        }
    }
}
