/*
 * Shows a list of UserListBean users as avatar rows with a name and a state icon, or a single
 * placeholder row when the backing list is empty. getItemCount decides between these two modes and
 * records the choice in hasItems. onBindViewHolder then reads hasItems to either bind a user or
 * show the empty image. Row clicks pass the tapped user to the listener set through
 * setClickListener.
 */
package com.drarotix.qun.activity.live.interact.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.interact.model.UserListBean
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.view.AsyncImageView
import java.util.ArrayList

class HandupAdapter(
    private val context: Context,
    private val list: ArrayList<UserListBean>
) : XnwRecyclerAdapter() {

    /**
     * This is written only as a side effect of getItemCount, so onBindViewHolder relies on the
     * count having been read after the latest change to list.
     */
    private var hasItems: Boolean = false
    private var clickListener: IonClick? = null

    override fun getItemCount(): Int {
        // An empty list still reports one item so the placeholder can be drawn. For example, size
        // 0 gives a count of 1 with hasItems false, while size 3 gives a count of 3 with hasItems
        // true.
        return if (list.size == 0) {
            hasItems = false
            1
        } else {
            hasItems = true
            list.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (hasItems) {
            // In list mode, position indexes list directly. In empty mode the only position is 0,
            // and list is not read at all.
            val bean: UserListBean = list[position]
            (holder as PraiseHolder).bind(bean)
        } else {
            (holder as PraiseHolder).showEmpty()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the same layout and holder type, so viewType is ignored.
        return PraiseHolder(context, parent)
    }

    /**
     * Views are looked up once in init and reused on every bind, because one holder can be rebound
     * to a user or to the placeholder.
     */
    inner class PraiseHolder(context: Context, parent: ViewGroup)
        : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_live_host_handup_bar_item, parent, false)), View.OnClickListener {

        private var nameView: TextView? = null
        private var avatarView: AsyncImageView? = null
        private var stateView: ImageView? = null

        init {
            initViews()
        }

        private fun initViews() {
            nameView = itemView.findViewById<TextView>(R.id.tv_nick_name)
            avatarView = itemView.findViewById<AsyncImageView>(R.id.img_photo)
            stateView = itemView.findViewById<ImageView>(R.id.iv_state)
        }

        fun bind(user: UserListBean) {
            // Visibility is restored first because a recycled holder may have been hidden by
            // showEmpty.
            nameView!!.visibility = View.VISIBLE
            stateView!!.visibility = View.VISIBLE
            avatarView!!.setCircle(true)
            avatarView!!.setPicture(user.icon)
            // The icon shows only while the user is connected or invited by the teacher. A
            // connected user gets the connect drawable, and otherwise the wait drawable is used.
            stateView!!.visibility = if (user.isConnect || user.isTeacherInvite) View.VISIBLE else View.GONE
            stateView!!.setImageResource(if (user.isConnect) R.drawable.interact_host_handup_connect
            else R.drawable.interact_host_handup_wait)
            nameView!!.text = DisplayNameUtil.getDisplayName(null, user.nickname, null, user.account)
            // The bean is kept as the view tag so onClick can recover the tapped user without
            // tracking the adapter position.
            itemView.tag = user
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // Nothing happens if no listener has been set.
            clickListener?.onClick(view.tag as UserListBean)
        }

        fun showEmpty() {
            nameView!!.visibility = View.GONE
            stateView!!.visibility = View.GONE
            avatarView!!.setImageResource(R.drawable.interact_icon_no_handup)
            // Removing the handler keeps a placeholder row that reuses a user's holder from
            // reporting clicks.
            itemView.setOnClickListener(null)
        }
    }

    fun setClickListener(clickListener: IonClick) {
        this.clickListener = clickListener
    }

    interface IonClick {
        fun onClick(user: UserListBean)
    }
}
