/*
 * Renders each invitation as a row with an icon, text, time and accept and ignore buttons. Each
 * button carries its row's bean as its view tag, so the two click listeners passed in can be
 * shared by every row and still tell which invitation was tapped. The adapter reads the list it
 * was given directly, so removals made to that same list show once the owner calls
 * notifyDataSetChanged.
 */
package com.drarotix.qun.activity.portal.invite

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.view.AsyncImageView

class InviteAdapter(private val context: Context,
    private val inviteList: List<InviteBean>,
    private val agreeClickListener: View.OnClickListener,
    private val ignoreClickListener: View.OnClickListener
):RecyclerView.Adapter<InviteAdapter.MyHolderView>(){
    override fun onBindViewHolder(holder: MyHolderView, i: Int) {
        val bean = this.inviteList.get(i)
        // type 3 is a group invitation, everything else is a personal one
        holder.icon.setImageResource(if(bean.type == null || bean.type != 3) R.drawable.icon_person_invite else R.drawable.qun_invite)
        // Both !! assertions, here and on the next line, throw if content or ctime is null, so
        // every bean shown needs these two fields.
        holder.content.text = bean.content!!
        holder.date.text = TimeUtil.formatDotDateMinute(bean.ctime!!)
        holder.agree.tag = bean
        holder.agree.setOnClickListener(agreeClickListener)
        holder.ignore.tag = bean
        holder.ignore.setOnClickListener(ignoreClickListener)
    }

    override fun getItemCount(): Int {
        return this.inviteList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        return MyHolderView(LayoutInflater.from(context).inflate(R.layout.layout_invite_item, parent, false))
    }


     inner class MyHolderView(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView
        val content: TextView
        val date: TextView
        val agree:TextView
        val ignore:TextView

        init {
            icon = view!!.findViewById<AsyncImageView>(R.id.iv_icon)
            content = view.findViewById(R.id.tv_content)
            date = view.findViewById(R.id.tv_date)
            agree = view.findViewById(R.id.tv_agree)
            ignore = view.findViewById(R.id.tv_ignore)

        }
    }
}
