package com.drarotix.qun.activity.live

import android.app.Activity

/**
 * Keeps a course group screen's tab bar in step with the tab fragment shown for [tag].
 */
fun selectTab(activity: Activity, tag: String) {
    (activity as? IAssignor)?.assignTo(tag)
}
