/*
 * Compares XnwDate values by year and month only; days are ignored.
 */
package com.drarotix.qun.utils.date

object XnwDateUtil {

    fun isSameMonth(date1: XnwDate, date2: XnwDate): Boolean {
        return date1.year == date2.year && date1.month == date2.month
    }

    /**
     * True only if date1's month is strictly later; equal months give false.
     */
    fun isLater(date1: XnwDate, date2: XnwDate): Boolean {
        return (date1.year > date2.year
                || date1.year == date2.year && date1.month > date2.month)
    }
}
