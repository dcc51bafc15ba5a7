/*
 * Shows every LiveUserBean in mList as a UserViewHolder row with a single view type. The adapter
 * reads the passed-in list directly, so later changes to it appear only once the caller notifies
 * the adapter.
 */
package com.drarotix.qun.activity.room.live.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter

class UsersAdapter(val mList: ArrayList<LiveUserBean>) : XnwRecyclerAdapter() {
    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val user = mList[position]
        (holder as UserViewHolder).bind(user)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UserViewHolder(parent)
    }

}
