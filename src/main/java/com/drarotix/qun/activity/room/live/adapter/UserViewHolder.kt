/*
 * Holds one user row inflated from layout_live_user_item, showing a circular avatar and a name
 * taken from nickname or account. Views are found once in init and bind only refills them; the
 * safe calls skip any view the layout lacks instead of failing.
 */
package com.drarotix.qun.activity.room.live.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.view.AsyncImageView

class UserViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.layout_live_user_item, parent, false)
) {
    private var icon: AsyncImageView? = null
    private var tvName: TextView? = null

    init {
        tvName = itemView.findViewById(R.id.tv_name)
        icon = itemView.findViewById(R.id.icon)
    }

    fun bind(user: LiveUserBean) {
        icon?.setCircle(true)
        icon?.setPicture(user.icon)
        tvName?.text = DisplayNameUtil.pickFirstNonEmpty(null, user.nickname, null, user.account)
    }
}
