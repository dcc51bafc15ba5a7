/*
 * Binds a list of saved accounts into RecyclerView rows, marking the row whose uid equals the
 * logged-in uid and showing delete buttons only when deleteMode is on. The row and its delete
 * button both carry the row's AccountBean as their view tag, so the two shared click listeners
 * from the caller can tell which account was tapped. The list is held by reference: the caller
 * changes it (or deleteMode) and then calls notifyDataSetChanged to rebind.
 */
package com.drarotix.qun.activity.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.view.AsyncImageView

class AccountAdapter(
        private val context: Context,
        private val list: ArrayList<AccountBean>,
        private val deleteListener: View.OnClickListener,
        private val itemClickListener: View.OnClickListener,
) : RecyclerView.Adapter<AccountAdapter.MyHolderView>() {

    /**
     * Read only inside onBindViewHolder, so a change shows only after the rows are rebound.
     */
    var deleteMode = false

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val loginUid = AppUtils.getLoginUid()
        val bean = list[position]
        holder.avatar.setPicture(bean.avatar)
        holder.nickName.text = bean.nickName
        holder.idText.text = "ID: ${bean.uid}"
        // A null uid counts as not current; for example uid 42 with login uid 42 gives true, and a
        // null uid gives false.
        val current = bean.uid?.let { loginUid == it } == true
        holder.currentTag.visibility = if (current) View.VISIBLE else View.INVISIBLE
        // The current account never gets a delete button, even in delete mode; GONE frees its
        // space, while the tag above uses INVISIBLE and keeps it.
        holder.deleteButton.visibility = if (deleteMode && !current) View.VISIBLE else View.GONE
        // The delete listener reads this tag back to know which entry to remove.
        holder.deleteButton.tag = list[position]
        holder.deleteButton.setOnClickListener(deleteListener)
        holder.itemView.tag = bean
        holder.itemView.setOnClickListener(itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_account_item, parent, false)
        return MyHolderView(view)
    }

    /**
     * Finds the five child views once per holder so that binding does not search the layout again.
     */
    class MyHolderView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: AsyncImageView = itemView.findViewById(R.id.iv_avatar)
        val nickName: TextView = itemView.findViewById(R.id.tv_nick_name)
        val idText: TextView = itemView.findViewById(R.id.tv_id)
        val currentTag: TextView = itemView.findViewById(R.id.tv_current)
        val deleteButton: Button = itemView.findViewById(R.id.btn_delete)

    }
}
