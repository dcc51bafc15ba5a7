/*
 * Declares refresh(), which FeedbackTabReplayedFragment implements by restarting its list from
 * page one.
 */
package com.drarotix.qun.activity.feedback

interface ITabSubFragment {
    fun refresh()
}
