/*
 * Mutable holder for one calendar day: its date plus two integer status codes, both 0 by default.
 */
package com.drarotix.qun.activity.live.fragment.model

import java.util.Date

class CalendarDataBean {
    var date: Date? = null//日期

    var status = 0
    var classStatus = 0

    internal class Status {
        companion object
    }

    internal class ClassStatus {
        companion object
    }

    internal class DateStatus {
        companion object
    }
}
