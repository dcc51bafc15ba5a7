/*
 * Shows interact items as rows of title, user count with a people unit, and a progress bar. The
 * adapter reads the items through an AdapterDataSource instead of holding a list, and asks the
 * source afresh on every count and bind. So with no source set, or a source that returns null, the
 * list has zero rows.
 */
package com.drarotix.qun.activity.live.chat.control.chatinteract

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R

class ChatInteractVideoAdapter(
        private val context: Context
) : RecyclerView.Adapter<ChatInteractVideoAdapter.MyViewHolder>() {

    private var dataSource: AdapterDataSource? = null
    private var unitText: String = ""

    init {
        // The unit is read once, at construction, and appended to each count, so 12 users show as
        // "12" followed by this string.
        unitText = context.getString(R.string.people_unint3)
    }

    // Nested class to hold and recycle views
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val titleText: TextView = view.findViewById(R.id.text1)
        private val countText: TextView = view.findViewById(R.id.text2)
        private val progressBar: ProgressBar = view.findViewById(R.id.pb_view)

        fun getTitleText(): TextView {
            return titleText
        }

        fun getCountText(): TextView {
            return countText
        }

        fun getProgressBar(): ProgressBar {
            return progressBar
        }
    }

    override fun getItemCount(): Int {
        val list = dataSource?.getItems()
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val items = dataSource?.getItems()
        // Guards against the source shrinking between getItemCount and the bind; for an
        // out-of-range position the recycled row keeps its old values.
        if (items != null && items.size > position) {
            val item = items.get(position)
            holder.getTitleText().text = item.title
            holder.getCountText().text = item.userCount.toString() + unitText
            holder.getProgressBar().setProgress(item.progress)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_chat_interact_video, parent, false)
        // 将自定义的布局文件作为Item的布局
        return MyViewHolder(itemView)
    }

    /**
     * Setting a source does not refresh the list; call notifyDataSetChanged after it.
     */
    fun setDataSource(dataSource: AdapterDataSource?) {
        this.dataSource = dataSource
    }

    interface AdapterDataSource {
        fun getItems(): List<ChatInteractItem>?
    }
}
