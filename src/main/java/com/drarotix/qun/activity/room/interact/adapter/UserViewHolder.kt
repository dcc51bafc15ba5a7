/*
 * Binds one row of the bar either to a user or to the empty placeholder. bind shows the photo, the
 * name and the first state icon, and tags the icon with an ActorVolume so the volume manager can
 * animate it. bindEmpty clears that tag so the manager leaves the view alone.
 */
package com.drarotix.qun.activity.room.interact.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.view.AsyncImageView

class UserViewHolder(context: Context, parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(
            R.layout.layout_live_host_handup_bar_item,
            parent,
            false
        )
    ) {

    private var dataSource: HostStateBarAdapter.AdapterDataSource? = null
    private var nameView: TextView? = null
    private var photoView: AsyncImageView? = null
    private var stateView: ImageView? = null

    companion object {}

    init {
        initViews()
    }

    private fun initViews() {
        nameView = itemView.findViewById(R.id.tv_name)
        photoView = itemView.findViewById(R.id.img_photo)
        stateView = itemView.findViewById(R.id.iv_state)

        itemView.isClickable = true
        itemView.isFocusable = true
    }

    fun getStateView(): ImageView? {
        return stateView
    }

    fun setDataSource(dataSource: HostStateBarAdapter.AdapterDataSource?) {
        this.dataSource = dataSource
    }

    fun bind(user: LiveUserBean) {
        // Names show when no data source is set or when the data source asks for them.
        val showName = (dataSource != null && dataSource!!.isNameVisible)
                || dataSource == null
        nameView!!.visibility = if (showName) View.VISIBLE else View.GONE
        stateView!!.visibility = View.VISIBLE
        photoView!!.setCircle(true)
        photoView!!.setPicture(user.icon)

        nameView!!.text = DisplayNameUtil.getDisplayName(null, user.nickname, null, user.account)
        // The icon's starting id is kept in the tag, so the manager's next tick compares against
        // it and only redraws on a change.
        val volume = ActorVolumeShowManager.ActorVolume(user, ActorVolumeShowManager.getDefaultIcon(user))
        stateView!!.setImageResource(volume.resId)
        ActorVolumeShowManager.bindVolumeTag(stateView!!, volume)

        // The bound user is exposed through the row's tag; bindEmpty resets it to null.
        itemView.tag = user
    }

    fun bindEmpty() {
        nameView!!.visibility = View.GONE
        stateView!!.visibility = View.GONE
        // The state view is hidden and untagged, since a recycled holder may still be registered
        // with the volume manager.
        photoView!!.setImageResource(R.drawable.interact_icon_no_handup)
        ActorVolumeShowManager.bindVolumeTag(stateView!!, null)

        itemView.tag = null
    }
}
