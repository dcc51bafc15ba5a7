/*
 * Opens the group selector for WriteWeiboActivity and passes the chosen group to onQunSelected, or
 * finishes the host when nothing is chosen.
 */
package com.drarotix.qun.activity.weibo

class WeiboJumpUtils(activity: WriteWeiboActivity) {
    private val hostActivity = activity

    /**
     * Registered in the constructor, so this helper must be created before the activity starts.
     */
    private val resultLauncher = activity.registerForActivityResult(
        WeiboSelectorQunWithDiscussionActivity.Companion.ResultContract()
    ) { selected ->
        if (selected == null) {
            hostActivity.finish()
        } else {
            hostActivity.onQunSelected(selected)
        }
    }

    fun launch(qunId: Long) {
        resultLauncher.launch(qunId)
    }
}
