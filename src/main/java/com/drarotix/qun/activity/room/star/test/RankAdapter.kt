/*
 * Binds a list of ranking rows to a RecyclerView, each row showing a rank place, avatar, nickname,
 * time, answer result and star and praise counts. The host supplies the list and, through
 * setClickListener, one click listener shared by every row's praise area. onBindViewHolder stores
 * each row's item as that area's tag, so the shared listener can tell which row was tapped. Items
 * are read by position at bind time, so changes made to them show only after the host calls a
 * notify method.
 */
package com.drarotix.qun.activity.room.star.test

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.widget.setDrawableRes
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.view.AsyncImageView

class RankAdapter(private val context: Context, private val mList: List<TestRankItem>) :
    RecyclerView.Adapter<RankAdapter.MyViewHolder>() {
    /**
     * Null until setClickListener is called; rows bound before then get a null listener on their
     * praise area.
     */
    private var clickListener: View.OnClickListener? = null

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.layout_test_rank_item, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = mList[position]
        // Positions 0 to 2 get a medal drawable with empty text. From position 3 on, the text is
        // position plus one, so position 3 shows "4".
        when (position) {
            0 -> {
                holder.tvNumber.setBackgroundResource(R.drawable.img_no_1)
                holder.tvNumber.text = ""
            }
            1 -> {
                holder.tvNumber.setBackgroundResource(R.drawable.img_no_2)
                holder.tvNumber.text = ""
            }
            2 -> {
                holder.tvNumber.setBackgroundResource(R.drawable.img_no_3)
                holder.tvNumber.text = ""
            }
            else -> {
                // The background must be cleared because a recycled holder may still carry a medal
                // drawable from an earlier top-three row.
                holder.tvNumber.background = null
                holder.tvNumber.text = "" + (position + 1)
            }
        }
        holder.ivIcon.setPicture(item.user.icon)
        holder.tvName.text = item.user.nickname
        // Integer division by 1000, so 12345 gives "12s", and any quotient above 9999 shows as
        // "9999+ s".
        val time = item.timeCost / 1000
        holder.tvTime.text = "${if (time > 9999) "9999+ " else time}s"
        // Types 3, 5 and 6 show a text such as "7/10" from rightCount and subCount; every other
        // type shows an icon. Both views' visibility is set on each bind so a recycled row never
        // shows both.
        if (item.type == 3 || item.type == 5 || item.type == 6) {
            holder.layoutResult.visibility = View.GONE
            holder.tvResult.visibility = View.VISIBLE
            holder.tvResult.text = "${item.rightCount}/${item.subCount}"
        } else {
            holder.layoutResult.visibility = View.VISIBLE
            holder.tvResult.visibility = View.GONE
            // isRight 0 is checked first, so only a row with isRight not 0 and missingAnswer 1
            // gets bandui_101; all remaining rows keep dui_101.
            var resId = R.drawable.dui_101
            if (item.isRight == 0) resId = R.drawable.wrong_icon
            else if (item.missingAnswer == 1) resId = R.drawable.bandui_101
            holder.ivResult.setImageResource(resId)
        }
        holder.tvStarCount.text = "+${item.starValue}"
        holder.tvZanCount.text = "${item.praiseValue}"
        // On other users' rows the icon follows isPraise. On the current user's own row it follows
        // whether praiseValue is above zero instead.
        var img = when (item.isPraise) {
            1 -> R.drawable.img_zan
            else -> R.drawable.img_zan_unsel
        }
        if (item.user.id == AppUtils.getCurrentUid()) {
            img =
                if (item.praiseValue > 0) R.drawable.img_zan
                else R.drawable.img_zan_unsel
        }
        holder.tvZanCount.setDrawableRes(img)
        // The shared listener reads the tapped row's item back from this tag.
        holder.layoutZan.tag = item
        holder.layoutZan.setOnClickListener(clickListener)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Each child view is looked up once when the holder is created, so binding only sets values.
     */
    inner class MyViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {
        val tvNumber: TextView = itemView.findViewById(R.id.tv_number)
        val ivIcon: AsyncImageView = itemView.findViewById(R.id.iv_icon)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val layoutResult: View = itemView.findViewById(R.id.layout_result)
        val ivResult: ImageView = itemView.findViewById(R.id.iv_result)
        val tvResult: TextView = itemView.findViewById(R.id.tv_result)
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val tvStarCount: TextView = itemView.findViewById(R.id.tv_star_count)
        val tvZanCount: TextView = itemView.findViewById(R.id.tv_zan_count)
        val layoutZan: View = itemView.findViewById(R.id.layout_zan)
    }
}
