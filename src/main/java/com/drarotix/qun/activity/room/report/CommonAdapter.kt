/*
 * Shows one row per Student with the name, learn time and middle test ratio. A "--" replaces the
 * learn time when it is zero, and replaces the ratio when there are no answers. Learn time is
 * divided by 60 with integer division before formatDuration formats it. Row backgrounds come from
 * ExamAdapter.applyRowBackground, so both lists stripe alike.
 */
package com.drarotix.qun.activity.room.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R

class CommonAdapter(
    private val context: Context,
    private val list: List<*>,
) : RecyclerView.Adapter<CommonAdapter.MyHolder>() {

    private var clickListener: View.OnClickListener? = null

    inner class MyHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val nameView: TextView = mView.findViewById(R.id.tv_name)
        val timeView: TextView = mView.findViewById(R.id.tv_time)
        val percentView: TextView = mView.findViewById(R.id.tv_percent)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = list[position] as Student
        holder.nameView.text = item.userName
        holder.timeView.text = if (item.learnDuration == 0) "--" else {
            formatDuration(item.learnDuration / 60)
        }
        holder.percentView.text = if (item.answerCount == 0) "--" else item.middleTestRatio
        ExamAdapter.applyRowBackground(holder.mView, position, itemCount)
        holder.mView.setOnClickListener(clickListener)
    }

    /**
     * Formats whole minutes. 0 gives "1min", 45 gives "45min" and 120 gives "2h". 90 gives 90 /
     * 60f = 1.5, shown as "1.50h". Below 60 the modulo leaves the value unchanged.
     */
    private fun formatDuration(minute: Int): String {
        if (minute == 0) {
            return "1min"
        }
        if (minute < 60) {
            return "${minute % 60}min"
        }
        val m = minute % 60
        return if (m == 0) {
            "${minute / 60}h"
        } else {
            formatHours(minute / 60f) + "h"
        }
    }

    fun formatHours(hour: Float): String {
        // String.format uses the default locale, so in some locales the decimal separator is a
        // comma.
        return String.format("%.2f", hour)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(context)
            .inflate(R.layout.layout_room_report_common_item, parent, false))
    }
}
