/*
 * Presenter contract: the view reports readiness and menu clicks, and the model reports the new
 * top or favorite state after each successful toggle.
 */
package com.drarotix.qun.activity.qun.questionnaire.answerdetails.dialog

import com.drarotix.qun.domain.BottomSheetItem

interface IPresenter {

    fun onViewReady()

    /**
     * 问卷菜单项点击事件
     */
    fun onMenuItemClick(item: BottomSheetItem)

    /**
     * 帖子置顶状态变化
     */
    fun onTopChanged(isTop: Boolean)

    /**
     * 帖子收藏状态变化
     */
    fun onFavoriteChanged(isFav: Boolean)

}
