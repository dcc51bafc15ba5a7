/*
 * Shortens large star counts for display.
 */
package com.drarotix.qun.activity.room.star.util

object StarFormatUtils {

    @JvmStatic
    fun formatStarValue(value: Int): String {
        // Counts above 10000 become ten-thousands with one truncated decimal. For example, 12345
        // gives 12345/1000 = 12, then 12/10 = 1 and 12%10 = 2, so "1.2w". A count of exactly 10000
        // stays "10000".
        return if (value > 10000)
            "${value.div(1000).div(10)}.${value.div(1000).rem(10)}w"
        else
            value.toString()
    }

}
