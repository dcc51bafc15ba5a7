package com.drarotix.qun.activity.feedback

/**
 * Callback for reporting the total feedback count and the count of replied feedback.
 */
interface ITabTotal {
    fun onTotalChanged(total: Int, replayed: Int)
}
