package com.drarotix.qun.activity.portal.function

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.view.AsyncImageView

/**
 * items is lateinit, so any call that reads it before assignment throws.
 */
class FunctionLargeAdapter : RecyclerView.Adapter<FunctionLargeAdapter.MyHolderView>() {
    private lateinit var items: List<FunctionBean>
    private var context: Context? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val item = items[position]
        // Uses the portal icon loader only. This adapter has no name, unread badge or light mode.
        with(FunctionUtil) { holder.icon.loadPortalIcon(item) }
        holder.itemView.setOnClickListener { onItemClick(this, item, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        context = parent.context
        val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_function_item_02, parent, false)
        return MyHolderView(view)
    }

    inner class MyHolderView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: AsyncImageView = itemView.findViewById(R.id.iv_icon)
    }

    companion object {

        private fun onItemClick(adapter: FunctionLargeAdapter, item: FunctionBean, view: View) {
            // context must be a BaseActivity at click time; the cast throws on null or any other
            // type.
            FunctionUtil.openFunction(adapter.context as BaseActivity, item)
        }
    }
}
