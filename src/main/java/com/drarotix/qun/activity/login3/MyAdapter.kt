/*
 * Binds AccountBean entries to RecyclerView rows showing avatar, nickname and ID, and marks the
 * entry whose uid equals Xnw.getCurrentUid(). Each row and its delete button carry the bean as
 * their tag, so the two shared click listeners can tell which account was tapped. Delete buttons
 * appear only in delete mode and are never shown for the current account.
 */
package com.drarotix.qun.activity.login3

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.view.AsyncImageView

class MyAdapter(private val context: Context,
                private val list: ArrayList<AccountBean>,
                private val deleteListener: View.OnClickListener,
                private val itemClickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read only in bindItemView, so rows already on screen change only when the caller has them
     * rebound, for example with notifyDataSetChanged.
     */
    private var isDeleteMode: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemView(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemView is the only place holders are created.
        bindItemView(holder as MyHolderView, position)
    }

    fun setDeleteMode(mode: Boolean) {
        this.isDeleteMode = mode
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun createItemView(parent: ViewGroup, viewType: Int): MyHolderView {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_account_item, parent, false)
        return MyHolderView(view)
    }

    fun bindItemView(holder: MyHolderView, position: Int) {
        val uid = Xnw.getCurrentUid()
        val bean = list[position]
        holder.avatarView.setPicture(bean.avatar)
        holder.nickNameView.text = bean.nickName
        holder.idView.text = "ID: ${bean.uid}"

        // A bean with a null uid is never treated as the current account.
        val isCurrentAccount = null != bean.uid && uid == bean.uid
        holder.currentView.visibility = if (isCurrentAccount) {
            View.VISIBLE
        } else {
            // INVISIBLE keeps the label's space so rows stay aligned, while the delete button
            // below uses GONE and frees its space.
            View.INVISIBLE
        }
        // the current account can never be deleted
        val visibility = if (isCurrentAccount || !isDeleteMode) View.GONE else View.VISIBLE
        holder.deleteButton.visibility = visibility
        // The tag and listener are reset on every bind because recycled holders still carry the
        // previous row's bean.
        holder.deleteButton.tag = list[position]
        holder.deleteButton.setOnClickListener(deleteListener)

        holder.itemView.tag = bean
        holder.itemView.setOnClickListener(itemClickListener)
    }

    class MyHolderView(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatarView: AsyncImageView = itemView.findViewById(R.id.iv_avatar)
        val nickNameView: TextView = itemView.findViewById(R.id.tv_nick_name)
        val idView: TextView = itemView.findViewById(R.id.tv_id)
        val currentView: TextView = itemView.findViewById(R.id.tv_current)
        val deleteButton: Button = itemView.findViewById(R.id.btn_delete)

    }

}
