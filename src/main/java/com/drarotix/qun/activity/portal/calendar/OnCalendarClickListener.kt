package com.drarotix.qun.activity.portal.calendar

/** Told when a day is tapped (month zero-based) and when the shown week changes. */
interface OnCalendarClickListener {
    fun onClickDate(year: Int, month: Int, day: Int)

    fun onWeekChange(weekView: WeekView)
}
