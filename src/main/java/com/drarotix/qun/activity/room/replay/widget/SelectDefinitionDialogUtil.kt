/*
 * Shows two small popups above a replay control: one picks high or low definition, the other lists
 * group names in a scrolling list. Both are centered over their anchor and lifted to sit above it.
 * Both report the choice through their listener and then dismiss, which in turn fires the
 * listener's onDismiss. Group rows come from GroupAdapter, which holds the popup so that a row tap
 * can close it.
 */
package com.drarotix.qun.activity.room.replay.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.utils.DensityUtil

object SelectDefinitionDialogUtil {

    @JvmStatic
    fun showDefinitionPopup(
        context: Context,
        tvDefinition: View,
        isHighDefinition: Boolean,
        listener: Listener?
    ) {
        // The layout is inflated with no parent, so the PopupWindow alone sets its size, using the
        // values below.
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_media_controller_definition, null)
        val popWidth = DensityUtil.dip2px(context, 60f)
        val popHeight = DensityUtil.dip2px(context, 76f)
        val popWindow = PopupWindow(contentView, popWidth, popHeight).apply {
            animationStyle = R.style.mypopwindow_anim_style
            // A background drawable is set so that, together with focusable and outside-touchable,
            // a tap outside the popup or the back key dismisses it.
            setBackgroundDrawable(ColorDrawable())
            isFocusable = true
            isOutsideTouchable = true
        }
        // showAsDropDown places the popup below the anchor's bottom-left corner. offsetX centers
        // it: an anchor 100 px wide and a popup 60 px wide give 20. offsetY lifts it by its own
        // height plus the anchor's, so its bottom meets the anchor's top.
        val offsetX = tvDefinition.width / 2 - popWidth / 2
        val offsetY = -(popHeight + tvDefinition.height)
        popWindow.showAsDropDown(tvDefinition, offsetX, offsetY)
        popWindow.setOnDismissListener { listener?.onDismiss() }

        if (isHighDefinition) {
            val tvHigh = contentView.findViewById<TextView>(R.id.tv_high)
            tvHigh.setTextColor(ContextCompat.getColor(context, R.color.bg_ffaa33))
        } else {
            val tvLow = contentView.findViewById<TextView>(R.id.tv_low)
            tvLow.setTextColor(ContextCompat.getColor(context, R.color.bg_ffaa33))
        }

        // Each option reports its choice before dismissing, so onQualitySelected always comes
        // before onDismiss.
        contentView.findViewById<TextView>(R.id.tv_high).setOnClickListener {
            listener?.onQualitySelected(true)
            popWindow.dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_low).setOnClickListener {
            listener?.onQualitySelected(false)
            popWindow.dismiss()
        }
    }

    @JvmStatic
    fun showGroupPopup(
        context: Context,
        viewAnchor: View,
        list: ArrayList<String>,
        initialPosition: Int,
        listener: OnGroupListener
    ) {
        // With fewer than two groups there is nothing to pick, so no popup is shown and onDismiss
        // is never called.
        if (list.size < 2) return
        val recyclerView = RecyclerView(context).apply {
            setBackgroundResource(R.color.black)
            layoutManager = LinearLayoutManager(context)
        }
        val popWidth = DensityUtil.dip2px(context, 76f)
        val rowHeight = 35f
        val padding = 6f
        // The value passed to dip2px grows with the row count but stops at five rows: 3 groups
        // give 6 + 35 × 3 = 111, and 8 groups give 6 + 35 × 5 = 181, with the rest scrolling.
        val popHeight = DensityUtil.dip2px(context, padding + rowHeight * list.size.coerceAtMost(5))

        val popWindow = PopupWindow(recyclerView, popWidth, popHeight).apply {
            animationStyle = R.style.mypopwindow_anim_style
            setBackgroundDrawable(ColorDrawable())
            isFocusable = true
            isOutsideTouchable = true
        }
        // The adapter needs the window so that a row tap can dismiss it, so it is created only
        // after the window exists.
        recyclerView.adapter = GroupAdapter(list, initialPosition, listener, popWindow)
        // Brings the selected group into view when it lies past the visible rows.
        recyclerView.scrollToPosition(initialPosition)
        val offsetX = viewAnchor.width / 2 - popWidth / 2
        val offsetY = -(popHeight + viewAnchor.height)
        popWindow.showAsDropDown(viewAnchor, offsetX, offsetY)
        popWindow.setOnDismissListener { listener.onDismiss() }
    }

    interface Listener {
        fun onQualitySelected(isHighDefinition: Boolean)
        fun onDismiss()
    }

    interface OnGroupListener {
        fun onItemSelected(position: Int)
        fun onDismiss()
    }

    /**
     * Binds one TextView per group name, coloring selectedIndex orange and the rest white. Tapping
     * a row passes its position to the listener and closes the popup.
     */
    class GroupAdapter(
        private val list: ArrayList<String>,
        private val selectedIndex: Int,
        private val listener: OnGroupListener,
        private val popWindow: PopupWindow
    ) : RecyclerView.Adapter<GroupViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
            val textView = TextView(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    DensityUtil.dip2px(context, 76f),
                    DensityUtil.dip2px(context, 35f)
                )
            }
            return GroupViewHolder(textView)
        }

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            val textView = holder.textView
            textView.text = list[position]
            val color = if (position == selectedIndex) "#ffaa33" else "#ffffff"
            textView.setTextColor(Color.parseColor(color))
            textView.setOnClickListener {
                listener.onItemSelected(position)
                popWindow.dismiss()
            }
        }
    }

    class GroupViewHolder(itemView: TextView) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView

        init {
            itemView.textSize = 13f
            itemView.gravity = Gravity.CENTER
        }
    }
}
