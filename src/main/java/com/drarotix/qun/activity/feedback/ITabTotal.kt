package com.drarotix.qun.activity.feedback

/**
 * Callback for reporting visible and total item counts.
 */
interface ITabTotal {
    fun onTotalChanged(visibleCount: Int, totalCount: Int)
}
