/*
 * Shows a list of FunctionBean entries as icons in a RecyclerView. Each row inflates
 * layout_function_item_02, takes its icon from FunctionUtil based on the bean's func value, and
 * passes taps to FunctionUtil.openFunction.
 */
package com.drarotix.qun.activity.portal.function

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity

class FunctionAdapter02(private val context: Context, private val items: List<FunctionBean>) :
    androidx.recyclerview.widget.RecyclerView.Adapter<FunctionAdapter02.MyHolderView>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val bean = items[position]
        val isHot = bean.func
        // The !! makes a bean whose func is null throw while the row is being bound.
        val resId = FunctionUtil.getIconRes(isHot!!)
        holder.icon.setImageResource(resId)
        holder.itemView.setOnClickListener { v -> handleItemClick(bean, v) }
    }

    private fun handleItemClick(bean: FunctionBean, view: View?) {
        // The adapter's context must be a BaseActivity, or this cast throws when a row is tapped.
        FunctionUtil.openFunction(context as BaseActivity, bean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.layout_function_item_02, parent, false)
        return MyHolderView(view)
    }

    inner class MyHolderView(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * The item layout must contain iv_icon, or creating the holder throws.
         */
        val icon = itemView.findViewById<ImageView>(R.id.iv_icon)!!
    }
}
