package com.drarotix.qun.activity.live

import com.drarotix.qun.activity.live.model.ActivityPageEntity

/**
 * A course group screen that hands its page state to the fragments of its tabs.
 */
interface IAssignor {
    val activityPage: ActivityPageEntity

    /** Makes the tab of [tag] the current one. */
    fun assignTo(tag: String)
}
