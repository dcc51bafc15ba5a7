/*
 * Holds a date as year, month (1–12) and day, which only the constructors set: from today, from
 * explicit values, or parsed from a string. toString joins them as yyyyMMdd, e.g. 2020, 3, 24
 * gives 20200324.
 */
package com.drarotix.qun.utils.date

import java.util.Calendar

class XnwDate {

    var year: Int = 0
        private set

    var month: Int = 0
        private set

    var day //第三个参数为　几号
            : Int = 0
        private set

    fun formatMonth(): String {
        return if (month < 10) "0" + month else month.toString()
    }

    fun formatDay(): String {
        return if (day < 10) "0" + day else "" + day
    }

    override fun toString(): String {
        return year.toString() + formatMonth() + formatDay()
    }

    constructor() {
        val today = Calendar.getInstance()
        year = today[Calendar.YEAR]
        // Calendar.MONTH counts from 0, so the +1 gives months 1–12.
        month = today[Calendar.MONTH] + 1
        day = today[Calendar.DAY_OF_MONTH]
    }

    constructor(year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day //第三个参数为　几号
    }

    constructor(strDate: String) {
        // Without a dash, only strings of exactly 8 characters are parsed; others leave all fields
        // 0.
        if (strDate.contains("-")) {

            // 按 2020-3-24 格式解析
            val splited = strDate.split("-").toTypedArray()
            // Any other part count leaves all fields 0; non-numeric parts throw
            // NumberFormatException.
            if (splited.size == 3) {
                year = splited[0].toInt()
                month = splited[1].toInt()
                day = splited[2].toInt()
            }

        } else if (strDate.length == 8) {

            // 按 20200324 格式解析
            year = strDate.substring(0, 4).toInt()
            month = strDate.substring(4, 6).toInt()
            day = strDate.substring(6, 8).toInt()

        }
    }
}
