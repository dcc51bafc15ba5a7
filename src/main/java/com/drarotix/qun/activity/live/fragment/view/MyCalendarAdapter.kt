/*
 * Binds a list of day entries to calendar cells, each a DayView showing the day of month taken
 * from the entry's date. The entry's classStatus and status choose the cell's text colour, circle
 * background and icon. Only entries with status 1, 2 or 3 forward taps to the listener held by the
 * base adapter.
 */
package com.drarotix.qun.activity.live.fragment.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.fragment.model.CalendarDataBean
import com.drarotix.qun.utils.date.DateUtil
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class MyCalendarAdapter(private var context: Context, calendarDataBeans: ArrayList<CalendarDataBean>) :
    MyRecycleAdapter() {
    /**
     * Holds its own copy of the list, so later changes to the list passed in do not reach the
     * adapter.
     */
    private var beans = ArrayList<CalendarDataBean>()

    init {
        beans.addAll(calendarDataBeans)
    }

    override fun getItemCount(): Int {
        return beans.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_calendar_of_day, viewGroup, false)
        return Holder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val bean = beans[i]
        val day = DateUtil.getDayOfMonth(bean.date)
        val holder = viewHolder as Holder
        // Cells are recycled, so state left by a previous day is cleared before the new day is
        // applied.
        holder.dayView.resetState()
        holder.dayView.setText(day.toString())
        // classStatus 3 and 4 take precedence over status for the text colour; for example
        // classStatus 4 with status 2 gets txt_ffaa33 but still shows the img_done icon and stays
        // clickable.
        if (bean.classStatus == 3) {
            //过期还能开课
            holder.dayView.setTextColorRes(R.color.white)
        } else if (bean.classStatus == 4) { //过期不能开课
            holder.dayView.setTextColorRes(R.color.txt_ffaa33)
        } else if (bean.status == 1 || bean.status == 2 || bean.status == 3) {
            //可以报名
            holder.dayView.setTextColorRes(R.color.black_31)
        } else {
            holder.dayView.setTextColorRes(R.color.black_bb)
        }
        if (bean.classStatus == 3) {
            holder.dayView.setTextBackground(R.drawable.shape_circle_ffaa33)
        } else {
            holder.dayView.setTextBackground(R.drawable.shape_circle_white)
        }
        // Any other status value gets no icon from this block.
        when (bean.status) {
            1 -> holder.dayView.showIcon(R.drawable.shape_circle_cccccc)
            2 -> holder.dayView.showIcon(R.drawable.img_done)
            3 -> holder.dayView.showIcon(R.drawable.shape_circle_ff5500)
        }
        // Cleared first so a recycled view that was clickable for an earlier day does not stay
        // clickable for a day whose status is outside 1 to 3.
        holder.itemView.setOnClickListener(null)
        if (bean.status == 1 || bean.status == 2 || bean.status == 3) {
            holder.itemView.setOnClickListener { v: View -> onItemClickListener?.onItemClick(v, i) }
        }
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val dayView: DayView = view.findViewById(R.id.dayView)

    }


}
