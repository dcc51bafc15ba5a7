package com.drarotix.qun.activity.portal.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import java.util.Calendar
import kotlin.math.abs

/**
 * A one-week calendar strip: a horizontal fling shows the previous or next week, a tap selects a
 * day and tells the [OnCalendarClickListener]. It starts on the current week with today selected.
 */
class WeekCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var listener: OnCalendarClickListener? = null

    /** The week on screen; null only before the first layout pass created it. */
    var currentWeekView: WeekView? = null
        private set

    private val gestureDetector = GestureDetector(context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float): Boolean {
                val start = e1 ?: return false
                val dx = e2.x - start.x
                if (abs(dx) < abs(e2.y - start.y) || abs(dx) < width / 6f) return false
                showWeekOffset(if (dx < 0) 1 else -1)
                return true
            }
        })

    init {
        showWeek(startOfWeek(Calendar.getInstance()))
        val today = Calendar.getInstance()
        currentWeekView?.select(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
            today.get(Calendar.DAY_OF_MONTH))
    }

    fun setOnCalendarClickListener(listener: OnCalendarClickListener?) {
        this.listener = listener
    }

    /** Shows the current week again and selects today. */
    fun backToday() {
        val today = Calendar.getInstance()
        showWeek(startOfWeek(today))
        selectAndNotify(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
            today.get(Calendar.DAY_OF_MONTH))
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        return false
    }

    private fun showWeekOffset(weeks: Int) {
        val start = (currentWeekView?.weekStart?.clone() as? Calendar) ?: startOfWeek(Calendar.getInstance())
        start.add(Calendar.WEEK_OF_YEAR, weeks)
        val old = currentWeekView
        showWeek(start)
        // The same weekday stays selected in the new week.
        if (old != null && old.selectedDay >= 0) {
            val selected = Calendar.getInstance().apply {
                set(old.selectedYear, old.selectedMonth, old.selectedDay)
                add(Calendar.WEEK_OF_YEAR, weeks)
            }
            selectAndNotify(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                selected.get(Calendar.DAY_OF_MONTH))
        }
    }

    private fun showWeek(start: Calendar) {
        val old = currentWeekView
        val week = WeekView(context, start)
        if (old != null) {
            week.setColorsFrom(old)
        }
        week.onDayClick = { y, m, d -> listener?.onClickDate(y, m, d) }
        removeAllViews()
        addView(week, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        currentWeekView = week
        listener?.onWeekChange(week)
    }

    private fun selectAndNotify(year: Int, month: Int, day: Int) {
        currentWeekView?.select(year, month, day)
        listener?.onClickDate(year, month, day)
    }

    private fun WeekView.setColorsFrom(other: WeekView) {
        colors = other.colors
    }

    companion object {
        /** Midnight of the Sunday on or before the given day. */
        fun startOfWeek(day: Calendar): Calendar = (day.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - get(Calendar.DAY_OF_WEEK))
        }
    }
}
