/*
 * Shows the users of one interact item as RecyclerView rows inflated from
 * layout_item_chat_interact. The row count is read from the list passed in, which the adapter
 * keeps by reference, so later changes to that list show after a notify call.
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
import com.drarotix.qun.model.UserBean

/**
 * The rows of the users behind one interact item.
 */
class ChatInteractUserListAdapter(
    private val context: Context,
    private val users: List<UserBean>
) : RecyclerView.Adapter<ChatInteractUserListAdapter.MyViewHolder>() {

    // Nested class to hold and recycle views
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Each holder looks up its three views once, when it is created, and reuses them for every
         * row it is recycled into.
         */
        private val titleText: TextView = view.findViewById(R.id.text1)
        private val subtitleText: TextView = view.findViewById(R.id.text2)
        private val progressBar: ProgressBar = view.findViewById(R.id.pb_view)
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = users[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_chat_interact, parent, false)
        // 将自定义的布局文件作为Item的布局
        return MyViewHolder(itemView)
    }
}
