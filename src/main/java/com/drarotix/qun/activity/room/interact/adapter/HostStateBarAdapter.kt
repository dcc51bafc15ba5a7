/*
 * Shows users in a bar of rows, with a single placeholder row when the list is empty. Each row's
 * state icon is registered with the shared volume manager while attached and removed when
 * detached, so only on-screen icons are refreshed.
 */
package com.drarotix.qun.activity.room.interact.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter

class HostStateBarAdapter(
    private val context: Context,
    private val users: ArrayList<LiveUserBean>,
    private val volumeManager: ActorVolumeShowManager
) : XnwRecyclerAdapter() {

    interface AdapterDataSource {
        val isNameVisible: Boolean
    }

    private var dataSource: AdapterDataSource? = null

    companion object {}

    override fun getItemCount(): Int {
        return if (users.isEmpty()) 1 else users.size
    }

    fun setDataSource(dataSource: AdapterDataSource?) {
        this.dataSource = dataSource
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (hasUsers()) {
            val user = users[position]
            (holder as UserViewHolder).bind(user)
        } else {
            (holder as UserViewHolder).bindEmpty()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val h = UserViewHolder(context, parent)
        // Holders take the data source that is current when they are created; a later
        // setDataSource call does not reach holders already made.
        h.setDataSource(dataSource)
        return h
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val stateView = (holder as UserViewHolder).getStateView()
        // Assumes the row layout has the state icon; if that view is missing, this throws.
        volumeManager.registerView(stateView!!)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val stateView = (holder as UserViewHolder).getStateView()
        volumeManager.unregisterView(stateView!!)
    }

    private fun hasUsers(): Boolean = users.isNotEmpty()
}
