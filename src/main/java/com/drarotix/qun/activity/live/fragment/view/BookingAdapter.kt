/*
 * Lists appointment time slots in a RecyclerView. Each bind casts the list item to AppointmentTime
 * and stores it as the row's tag. It then writes the formatted date, week and time, and enables or
 * disables the row by its status. All rows share one click listener, and the tagged item tells
 * that listener which slot was tapped.
 */
package com.drarotix.qun.activity.live.fragment.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.fragment.model.AppointmentTime
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class BookingAdapter(private val context: Context, private val appointments: ArrayList<*>) :
    MyRecycleAdapter() {


    override fun getItemCount(): Int {
        return appointments.size
    }

    private var clickListener: View.OnClickListener? = null

    /**
     * The listener is attached when a holder is created, not when it is bound. So setClickListener
     * must be called before the list first lays out, or the rows already created keep the old
     * listener, which may be null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_appoint_time, parent, false)
        val holder = Holder(view)
        view.setOnClickListener(clickListener)
        return holder
    }

    fun setClickListener(listener: View.OnClickListener) {
        this.clickListener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val any = appointments[position]
        val info = any as AppointmentTime
        // The item is stored on the row view so the shared click listener can read the tapped
        // AppointmentTime from view.tag.
        holder.itemView.tag=any
        // start_time is multiplied by 1000 before formatting, so it is taken as seconds.
        val time = StringBuilder(
            TimeUtil.formatDate(
                info.start_time * 1000,
                "yyyy.MM.dd"
            )
        ).append("（").append(info.week).append("）").append(info.time)


        holder as Holder
        holder.getTimeView().text=time
        // Only statuses 0, 1 and 2 are handled. Any other value leaves the enabled state and the
        // icon as the recycled row last had them.
        when(info.status){
            0,1 ->{
                holder.itemView.isEnabled=true
                holder.getFullIcon().visibility=View.INVISIBLE
            }
            2->{
                holder.itemView.isEnabled=false
                holder.getFullIcon().visibility=View.VISIBLE
            }
        }

    }
}
