package com.drarotix.qun.utils.date

import android.content.Context
import java.util.Calendar
import java.util.Date
import com.drarotix.qun.utils.DateUtil as BaseDateUtil

/**
 * Calendar helpers of the course outline and timetable screens. Months are 1-based (March is 3);
 * weeks run Monday to Sunday, like utils.DateUtil.getWeekDates, which the names shared with it use.
 */
object DateUtil {

    @JvmStatic
    fun now(): Date = Date()

    @JvmStatic
    fun makeDate(year: Int, month: Int, day: Int): Date {
        val c = Calendar.getInstance()
        c.clear()
        c.set(year, month - 1, day)
        return c.time
    }

    private fun calendarOf(date: Date): Calendar {
        val c = Calendar.getInstance()
        c.time = date
        return c
    }

    @JvmStatic
    fun getYear(date: Date): Int = calendarOf(date)[Calendar.YEAR]

    @JvmStatic
    fun getMonthValue(date: Date): Int = calendarOf(date)[Calendar.MONTH] + 1

    @JvmStatic
    fun getDayOfMonth(date: Date?): Int = if (date == null) 0 else calendarOf(date)[Calendar.DAY_OF_MONTH]

    @JvmStatic
    fun getCurrentYear(): Int = getYear(now())

    @JvmStatic
    fun getCurrentMonth(): Int = getMonthValue(now())

    @JvmStatic
    fun getCurrentDay(): Int = getDayOfMonth(now())

    @JvmStatic
    fun getDaysInMonth(year: Int, month: Int): Int =
        calendarOf(makeDate(year, month, 1)).getActualMaximum(Calendar.DAY_OF_MONTH)

    @JvmStatic
    fun isSameMonth(date1: Date, date2: Date): Boolean =
        getYear(date1) == getYear(date2) && getMonthValue(date1) == getMonthValue(date2)

    @JvmStatic
    fun isSameMonthAsNow(date: Date): Boolean = isSameMonth(date, now())

    @JvmStatic
    fun isSameDayOfDate(date1: Date, date2: Date): Boolean =
        isSameMonth(date1, date2) && getDayOfMonth(date1) == getDayOfMonth(date2)

    @JvmStatic
    fun isWithinSameDay(date1: Date?, date2: Date?): Boolean =
        date1 != null && date2 != null && isSameDayOfDate(date1, date2)

    @JvmStatic
    fun isSameDay(ms1: Long, ms2: Long): Boolean = isSameDayOfDate(Date(ms1), Date(ms2))

    @JvmStatic
    fun isWithinDay(ms1: Long, ms2: Long): Boolean = isSameDay(ms1, ms2)

    @JvmStatic
    fun isToday(date: Date): Boolean = isSameDayOfDate(date, now())

    /** The seven days, Monday to Sunday, of the week that holds date (at midnight). */
    @JvmStatic
    fun getWeekDays(date: Date): ArrayList<Date> {
        val c = calendarOf(makeDate(getYear(date), getMonthValue(date), getDayOfMonth(date)))
        val back = (c[Calendar.DAY_OF_WEEK] + 5) % 7
        c.add(Calendar.DAY_OF_MONTH, -back)
        val list = ArrayList<Date>()
        for (i in 0 until 7) {
            list.add(c.time)
            c.add(Calendar.DAY_OF_MONTH, 1)
        }
        return list
    }

    /** The whole weeks (Monday to Sunday) that cover the month of date, one day after another. */
    @JvmStatic
    fun getWeekDatesOfMonth(date: Date): ArrayList<Date> {
        val year = getYear(date)
        val month = getMonthValue(date)
        val last = makeDate(year, month, getDaysInMonth(year, month))
        val list = ArrayList<Date>()
        var week = getWeekDays(makeDate(year, month, 1))
        while (true) {
            list.addAll(week)
            if (!week.last().before(last)) break
            val c = calendarOf(week.last())
            c.add(Calendar.DAY_OF_MONTH, 1)
            week = getWeekDays(c.time)
        }
        return list
    }

    @JvmStatic
    fun getWeekDatesOfWeek(date: Date): List<Date> = BaseDateUtil.getWeekDates(date)

    @JvmStatic
    fun format2(date: Date, format: String): String = BaseDateUtil.formatDate(date, format)

    @JvmStatic
    fun getMonthName(context: Context, date: Date): String = BaseDateUtil.getMonthName(context, date)

    @JvmStatic
    fun getWeekName(context: Context, date: Date): String = BaseDateUtil.getWeekName(context, date)

    @JvmStatic
    fun getCurriculumWeekName(context: Context, date: Date): String =
        BaseDateUtil.getCurriculumWeekName(context, date)
}
