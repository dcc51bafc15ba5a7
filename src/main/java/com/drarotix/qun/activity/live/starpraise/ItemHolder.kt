/*
 * Binds one row of the star praise list: ItemHolder looks up the avatar and name views once when
 * it is created, and bind fills them from a UserBean each time the row is reused.
 */
package com.drarotix.qun.activity.live.starpraise

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.view.AsyncImageView

class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val avatarView: AsyncImageView = itemView.findViewById(R.id.aivFace)
    private val nameView: TextView = itemView.findViewById(R.id.tvName)
    fun bind(user: UserBean) {
        avatarView.setPicture(user.getIcon())
        nameView.text = DisplayNameUtil.getDisplayName(user)
    }
}
