/*
 * Declares the model side of the questionnaire bottom sheet: the shared params, the share link,
 * and the top and favorite toggles.
 */
package com.drarotix.qun.activity.qun.questionnaire.answerdetails.dialog

import com.drarotix.qun.activity.base.BaseActivity

interface IModel {

    val params: SurveyBottomParams

    /**
     * 分享网址
     */
    fun getShareUrl(): String

    /**
     * 置顶
     */
    fun toggleTop(activity: BaseActivity)

    /**
     * 收藏
     */
    fun toggleFavorite(activity: BaseActivity)

}
