/*
 * Binds ChatInteractItem rows into a RecyclerView, showing each item's title, its user count with
 * a unit suffix, and its progress. Tapping a row's right-hand layout opens a UserListPopupwindow
 * anchored to that layout with the item's users, found through the position saved at bind time.
 */
package com.drarotix.qun.activity.live.chat.control.chatinteract

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R

class ChatInteractAdapter(val context: Context, val mList: List<ChatInteractItem>) : RecyclerView.Adapter<ChatInteractAdapter.MyViewHolder>() {

    /**
     * Loaded once from resources; a count of 12 shows as 12 followed by this text.
     */
    private var unitText: String

    init {
        unitText = context.getString(R.string.people_unint3)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = mList[position]
        holder.titleView.text = item.title
        holder.subtitleView.text = item.userCount.toString() + unitText
        holder.progressBar.progress = item.progress
        holder.position = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_interact, parent, false)
        MyViewHolder(view)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.text1)
        val subtitleView: TextView = view.findViewById(R.id.text2)
        val progressBar: ProgressBar = view.findViewById(R.id.pb_view)
        val rightLayout: LinearLayout = view.findViewById(R.id.ll_right)
        /**
         * Updated on every bind, so the click listener, set once per holder, targets the row
         * currently shown after recycling.
         */
        internal var position: Int = 0

        init {
            rightLayout.setOnClickListener {
                // Guards against a stored position that lies outside the list, for example after
                // the list shrinks without a rebind.
                if (position in mList.indices) {
                    val item = mList[position]
                    val users = item.users
                    val userListPopupwindow = UserListPopupwindow(context, rightLayout, users)
                    userListPopupwindow.showAtAnchor()
                }
            }
        }
    }
}
