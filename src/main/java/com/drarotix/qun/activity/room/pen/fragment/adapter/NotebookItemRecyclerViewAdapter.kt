/*
 * Shows notebooks as cover-and-name cells and reacts to taps and long presses on them.
 * onBindViewHolder stores each NotebookBean in its cell's view tag, and both click handlers read
 * the bean back from that tag. A tap opens NoteListActivity for that notebook. A long press builds
 * a popup menu with one top-setting entry and places it below or above the cell. The popup is held
 * in popupWindow: createMenuView replaces it on every long press, and showMenu then shows it.
 */
package com.drarotix.qun.activity.room.pen.fragment.adapter

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.pen.NoteListActivity
import com.drarotix.qun.activity.room.pen.fragment.NotebookDataSource
import com.drarotix.qun.databinding.FragmentNotebookItemBinding
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.view.AsyncImageView

class NotebookItemRecyclerViewAdapter(
    private val values: List<Any>,
    private val dataSource: NotebookDataSource
) : RecyclerView.Adapter<NotebookItemRecyclerViewAdapter.ViewHolder>() {
    /**
     * Latest menu popup. It is null until the first long press, and it is checked so that a second
     * menu is not opened while one is showing.
     */
    private var popupWindow: PopupWindow? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val viewHolder = ViewHolder(
            FragmentNotebookItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        viewHolder.itemView.setOnClickListener(this::onItemClick)
        viewHolder.itemView.setOnLongClickListener {
            showMenu(it)
            true
        }

        return viewHolder
    }

    /**
     * Ignores cells whose tag is null or not a NotebookBean. A null name is passed on as an empty
     * string.
     */
    private fun onItemClick(v: View) {
        var item = v.tag
        if (item != null && item is NotebookDataSource.Companion.NotebookBean) {
            NoteListActivity.start(
                v.context,
                item.courseId,
                item.name ?: "",
                item.qid
            )
        }
    }

    private fun showMenu(v: View) {
        if (null != popupWindow && popupWindow!!.isShowing) {
            return
        }
        // The tag holds the bean bound in onBindViewHolder. A cell with no tag gets no menu.
        val item = v.tag as NotebookDataSource.Companion.NotebookBean?
        item ?: return
        val context = v.context
        val rect = Rect()
        v.getGlobalVisibleRect(rect)
        //判断是否显示在上方。靠近屏幕底部时显示在上方，否则显示在下方
        val bottom = rect.bottom
        val screenHeight = ScreenUtils.getScreenHeight(context)
        val topHeight = DensityUtil.dpToPx(context, 100f)
        // Example: with a screen height of 2000 px and 100 dp equal to 300 px, a cell whose
        // visible bottom is at 1800 px lies past 1700 px, so the menu goes above it.
        val isAbove = bottom > screenHeight - topHeight
        val yOffset: Int
        // This must run before popupWindow is used below, because it is what creates and stores
        // the popup.
        val view = createMenuView(context, isAbove, item)
        // A zero measure spec is UNSPECIFIED, so the menu reports its natural size before it is
        // shown.
        view.measure(0, 0)
        val popupWidth = view.measuredWidth
        val popupHeight = view.measuredHeight
        // Centres the menu on the cell. A 300 px wide cell and a 200 px wide menu give an offset
        // of 50 px.
        val xOffset = (v.width - popupWidth) / 2
        // 判断偏移
        yOffset = if (isAbove) -v.height - popupHeight else 0
        // showAsDropDown places the menu below the cell, so when isAbove is true the offset lifts
        // it by the cell height plus the menu height. A 120 px cell with an 80 px menu gives -200.
        popupWindow!!.showAsDropDown(v, xOffset, yOffset)
    }

    private fun createMenuView(
        context: Context,
        isAbove: Boolean,
        item: NotebookDataSource.Companion.NotebookBean
    ): View {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.menu_center_popupwindow, null)
        popupWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(ColorDrawable())
        val tv1 = view.findViewById<TextView>(R.id.tv_menu1)
        tv1.setOnClickListener {
            // Hands the bean to the data source's setTop2, then closes the menu.
            dataSource.setTop2(context, item)
            popupWindow?.dismiss()
        }
        // An isTop of 1 shows the set_no_top label; any other value shows set_top.
        tv1.setText(if (item.isTop == 1) R.string.set_no_top else R.string.set_top)
        // Only the first entry is used; the second entry and iv_deliver1_l are hidden.
        view.findViewById<TextView>(R.id.tv_menu2).visibility = View.GONE
        view.findViewById<View>(R.id.iv_deliver1_l).visibility = View.GONE
        // Hides iv_up when the menu sits above the cell and iv_down when it sits below.
        view.findViewById<View>(if (isAbove) R.id.iv_up else R.id.iv_down).visibility = View.GONE
        return view
    }

    override fun getItemCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every element of values must be a NotebookBean, or this cast throws.
        var item = values[position] as NotebookDataSource.Companion.NotebookBean
        holder.coverView.setPicture(item.cover)
        holder.contentView.text = item.name
        // Read back by onItemClick and showMenu.
        holder.itemView.tag = item
    }

    inner class ViewHolder(binding: FragmentNotebookItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val coverView: AsyncImageView = binding.ivCover
        val contentView: TextView = binding.contentText

        override fun toString(): String {
            return super.toString() + " '" + contentView.text + "'"
        }
    }

}
