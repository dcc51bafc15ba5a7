/*
 * RecyclerView adapter for a list of saved accounts. Each row shows an avatar, a nick name and an
 * ID, and marks the account whose uid equals the current user id. A delete button appears only on
 * other rows while edit mode is on. The row view and the delete button both carry the AccountBean
 * as their tag, so the two shared listeners passed in read the clicked account from the view they
 * receive.
 */
package com.drarotix.qun.activity.login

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

class MyAdapter(
    private val context: Context,
    private val list: ArrayList<AccountBean>,
    private val deleteListener: View.OnClickListener,
    private val itemClickListener: View.OnClickListener
) : RecyclerView.Adapter<MyAdapter.MyHolderView>() {

    class MyHolderView(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatar: AsyncImageView = itemView.findViewById(R.id.iv_avatar)
        val nickName: TextView = itemView.findViewById(R.id.tv_nick_name)
        val idText: TextView = itemView.findViewById(R.id.tv_id)
        val currentText: TextView = itemView.findViewById(R.id.tv_current)
        val deleteButton: Button = itemView.findViewById(R.id.btn_delete)
    }

    private var editMode = false

    /**
     * Only changes the flag; rows that are already bound keep their delete button state until the
     * caller makes them rebind.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val myId = Xnw.getCurrentUserId()

        val bean: AccountBean = list[position]
        holder.avatar.setPicture(bean.avatar)
        holder.nickName.text = bean.nickName
        holder.idText.text = "ID: ${bean.uid}"

        var isCurrent = false
        // A null uid leaves isCurrent false, so such a row can be deleted in edit mode.
        if (bean.uid != null) {
            isCurrent = (myId == bean.uid!!.toLong())
        }

        // INVISIBLE keeps the marker's space, so rows line up whether or not they are current.
        holder.currentText.visibility = if (isCurrent) View.VISIBLE else View.INVISIBLE
        // The current account is never deletable: for example, with editMode true, the current row
        // gets GONE and every other row gets VISIBLE.
        holder.deleteButton.visibility = if (!isCurrent && editMode) View.VISIBLE else View.GONE
        holder.deleteButton.tag = list[position]
        holder.deleteButton.setOnClickListener(deleteListener)

        holder.itemView.tag = bean
        holder.itemView.setOnClickListener(itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_account_item, parent, false)
        return MyHolderView(
            view
        )
    }

}
