/*
 * Shows each sub-qun from a supplied list as a tappable name chip in a RecyclerView and reports
 * taps by item position. The adapter reads the list through IDataSource on every count and bind,
 * so it keeps no copy; a caller that changes the list must call notifyDataSetChanged. Each holder
 * remembers the position it was last bound to, and a tap forwards that position to the OnSelectLsn
 * passed to the constructor.
 */
package com.drarotix.qun.activity.live.widget.livekeyboard.control.innerclass

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.subqun.SubQunBean
import java.util.ArrayList

class FloatInnerClassAdapter(private var dataSource: IDataSource, val selectLsn: OnSelectLsn) : RecyclerView.Adapter<FloatInnerClassAdapter.MyHolderView>() {

    override fun getItemCount(): Int {
        // A null list counts as zero items, so the RecyclerView shows nothing rather than failing.
        return dataSource.getSubQunList()?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        // Binding is skipped for a position outside the current list size, for example when the
        // list shrank before a refresh.
        if (position >= 0 && position < getItemCount()) {
            holder.bind(dataSource.getSubQunList()?.get(position), position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_live_chat_float_item_inner_class, parent,
                false)
        return MyHolderView(view).apply {
            this.setSelectLsn(this@FloatInnerClassAdapter.selectLsn)
        }
    }

    inner class MyHolderView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var nameView: TextView? = null
        private var selectLsn: OnSelectLsn? = null
        private var position: Int = 0

        init {
            nameView = itemView.findViewById(R.id.tv_name)
            // The listener is set once per holder and reads the position field at tap time, so a
            // recycled holder reports the position it was most recently bound to.
            nameView?.setOnClickListener {
                this@FloatInnerClassAdapter.selectLsn.onItemSelect(position)
            }
        }

        fun setSelectLsn(selectLsn: OnSelectLsn) {
            this.selectLsn = selectLsn
        }

        fun bind(bean: SubQunBean?, position: Int) {
            // A null bean returns early, so the holder keeps the text, background and position
            // from its previous bind.
            if (bean == null) return
            this.position = position
            nameView?.let {
                it.text = bean.name ?: ""
            }
            nameView?.let {
                // The background follows the bean's select flag: the yellow corner shape when
                // selected, otherwise the gray one.
                it.background = if (bean.select) {
                    ContextCompat.getDrawable(itemView.context, R.drawable.shape_corner4_yellow)
                } else {
                    ContextCompat.getDrawable(itemView.context, R.drawable.shape_corner4_gray)
                }
            }
        }
    }

    interface OnSelectLsn {
        fun onItemSelect(position: Int)
    }

    interface IDataSource {
        fun getSubQunList(): ArrayList<SubQunBean>?
    }
}
