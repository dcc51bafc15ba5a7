/*
 * Binds each StarEvent in the caller's list to a row: the event text, its ctime formatted as a
 * date and a time, and its star value with a sign and color. The list reference passed in is read
 * on every bind, so the caller's changes appear after it notifies the adapter.
 */
package com.drarotix.qun.activity.room.star

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.star.bean.StarEvent
import com.drarotix.qun.utils.TimeUtil

class StarDetailAdapter(private val context: Context, private val items: List<StarEvent>) :
    RecyclerView.Adapter<StarDetailAdapter.ViewHolder>() {

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val starEvent = items[position]
        holder.noteView.text = starEvent.event
        // ctime is passed to the formatter as milliseconds and is formatted twice, once per
        // pattern.
        holder.dateView.text = TimeUtil.formatMillisWithPattern(starEvent.ctime, "yyyy.MM.dd")
        holder.timeView.text = TimeUtil.formatMillisWithPattern(starEvent.ctime, "HH:mm")
        // 星星数
        val starValue = starEvent.starValue
        val color: Int
        val symbol: String
        // Only positive values get a plus sign and the orange color: 5 shows "+5", while -3 shows
        // "-3" and 0 shows "0", both gray.
        if (starValue <= 0) {
            symbol = ""
            color = ContextCompat.getColor(context, R.color.gray_9b)
        } else {
            symbol = "+"
            color = ContextCompat.getColor(context, R.color.bg_ffaa33)
        }

        holder.countView.text = symbol + starValue
        holder.countView.setTextColor(color)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_star_detail, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up the four row views once per holder, so binding only sets text and color.
     */
    inner class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val noteView: TextView = rootView.findViewById(R.id.tvNote)
        val dateView: TextView = rootView.findViewById(R.id.tvDate)
        val timeView: TextView = rootView.findViewById(R.id.tvTime)
        val countView: TextView = rootView.findViewById(R.id.tvCount)
    }
}
