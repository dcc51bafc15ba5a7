/*
 * Mutable state for one ranked member, shared by the model, presenter and holders. By default a
 * row is visible with status 2, and user is a single UserBean filled in place.
 */
package com.drarotix.qun.activity.live.fragment.chapterrank.model

import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.DisplayNameUtil

class ItemData {
    var ranking = 0
    var status: Int = 2
    var isVisible: Boolean = true

    var isPraised: Boolean = false
    val user: UserBean = UserBean()
    var totalStarValue: Int = 0
    var courseStarValue: Int = 0
    var chapterStarValue: Int = 0
    var starValue: Int = 0
    var praiseValue: Int = 0

    fun getName(): String = DisplayNameUtil.getShortDisplayName(user.remark, user.nickname, user.nick, user.account)

    companion object
}
