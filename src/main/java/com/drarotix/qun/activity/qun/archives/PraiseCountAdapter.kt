/*
 * Binds a list of PraiseCount entries to rows built from layout_praise_count_item, each row
 * showing an avatar, a nickname and a praise count. It reads the list passed in by reference, so
 * items the activity appends show up once it calls notifyDataSetChanged.
 */
package com.drarotix.qun.activity.qun.archives

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.view.AsyncImageView

class PraiseCountAdapter(
    private val mContext: Context,
    private val mList: List<PraiseCountActivity.PraiseCount>,
) :
    RecyclerView.Adapter<PraiseCountAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_praise_count_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        holder.icon.setPicture(item.icon)
        holder.nameView.text = item.nickname
        // The count is followed directly by the praise_str text with no separator; for example, 12
        // gives "12" and then that text.
        holder.countView.text = "${item.praiseCount}${mContext.getString(R.string.praise_str)}"
    }

    override fun getItemCount(): Int {
        // This is read live from the shared list, so its size tracks the activity's appends.
        return mList.size
    }

    /**
     * Looks up the three child views once per inflated row, so rebinding a recycled row does not
     * repeat findViewById.
     */
    class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {

        private val rootView: View = mView
        val icon: AsyncImageView = itemView.findViewById(R.id.iv_icon)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val countView: TextView = itemView.findViewById(R.id.tv_count)
    }
}
