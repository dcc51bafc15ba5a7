/*
 * A compound view that inflates a month label, an unfold icon and a grid of days, then forwards
 * taps on any of them to a single registered listener. The init block finds the three child views,
 * and bindCalendar then fills the grid and attaches the click handlers. The listener can be set
 * before or after binding, because each notify method reads the field at tap time. With no
 * listener set, taps are dropped.
 */
package com.drarotix.qun.activity.live.fragment.view.outline365

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.fragment.model.CalendarDataBean
import com.drarotix.qun.activity.live.fragment.view.MyCalendarAdapter

class CalendarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null
    private var monthText: TextView? = null
    private var unfoldView: ImageView? = null
    /**
     * Null means every tap is ignored. Replacing it takes effect for views that are already bound.
     */
    private var clickListener: OnCalendarClickListener? = null

    init {
        // Inflating with this view as the root attaches the layout's children to this
        // ConstraintLayout, so the lookups below search those children. An id that isn't found
        // leaves its field null, and the safe calls in bindCalendar then skip that view.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_calendar, this)
        recyclerView = view.findViewById(R.id.recyclerView)
        monthText = view.findViewById(R.id.tvMonth)
        unfoldView = view.findViewById(R.id.ivUnfold)
    }

    fun bindCalendar(month: Int, calendarData: ArrayList<*>) {
        // The label is the month number followed by a localized suffix string; for example, 3
        // gives "3" followed by that string.
        monthText?.text = month.toString() + context.resources.getString(R.string.XNW_ClassAttendanceRecordsActivity_6)
        // Only CalendarDataBean elements reach the adapter and other element types are dropped.
        // The adapter gets its own list, so adding to or removing from calendarData later does not
        // change the grid.
        val adapter = MyCalendarAdapter(context, ArrayList(calendarData.filterIsInstance<CalendarDataBean>()))
        recyclerView?.let {
            // Seven columns, one per weekday, stacked vertically.
            it.layoutManager = GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false)
            it.adapter = adapter
        }
        // The item callback receives the calendarData list as it was passed in, unfiltered,
        // together with the adapter position.
        adapter.setOnItemClickListener { view, position ->
            notifyItemClick(calendarData, view, position)
        }
        // Each call to bindCalendar sets these handlers again, replacing the previous ones, and
        // also installs a new adapter.
        monthText?.setOnClickListener { notifyMonthClick(it) }
        unfoldView?.setOnClickListener { notifyUnfoldClick(it) }
    }

    fun setOnCalendarClickListener(listener: OnCalendarClickListener?) {
        this.clickListener = listener
    }

    private fun notifyItemClick(calendarData: ArrayList<*>, view: View, position: Int) {
        clickListener?.onItemClick(calendarData, position)
    }

    private fun notifyMonthClick(view: View) {
        clickListener?.onMonthClick()
    }

    private fun notifyUnfoldClick(view: View) {
        clickListener?.onUnfoldClick()
    }

    interface OnCalendarClickListener {
        fun onMonthClick()

        fun onUnfoldClick()

        fun onItemClick(calendarData: ArrayList<*>, position: Int)
    }
}
