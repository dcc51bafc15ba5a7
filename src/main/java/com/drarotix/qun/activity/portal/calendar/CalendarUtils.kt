package com.drarotix.qun.activity.portal.calendar

/**
 * The days that have a course of the user, as filled by [CalendarRequestListener]; the week view
 * marks them. Months are zero-based, as in java.util.Calendar.
 */
class CalendarUtils private constructor() {

    private val dates = HashSet<Int>()

    fun clear() {
        synchronized(dates) { dates.clear() }
    }

    fun addDate(year: Int, month: Int, day: Int) {
        synchronized(dates) { dates.add(key(year, month, day)) }
    }

    fun hasDate(year: Int, month: Int, day: Int): Boolean {
        synchronized(dates) { return dates.contains(key(year, month, day)) }
    }

    private fun key(year: Int, month: Int, day: Int) = (year * 100 + month) * 100 + day

    companion object {
        private val instance = CalendarUtils()

        @JvmStatic
        fun getInstance(): CalendarUtils = instance
    }
}
