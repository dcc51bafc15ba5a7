/*
 * For each "year-month-day" string in the response, adds that date to the CalendarUtils singleton,
 * skipping strings that do not split into exactly three parts.
 */
package com.drarotix.qun.activity.portal.calendar

import com.drarotix.productlibrary.net.model.BaseOnApiModelListener

class CalendarRequestListener : BaseOnApiModelListener<CalendarFragment.ResponseBean>() {
    override fun onSuccess(model: CalendarFragment.ResponseBean) {
        val calendarUtils = CalendarUtils.getInstance()
        model.dateList?.forEach {
            val date = it.split("-")
            if (date.size == 3) {
                // The month is lowered to Calendar's zero-based form, so "2024-03-05" becomes
                // addDate(2024, 2, 5), and a non-numeric part throws NumberFormatException.
                calendarUtils.addDate(date[0].toInt(), date[1].toInt() - 1, date[2].toInt())
            }
        }
    }

}
