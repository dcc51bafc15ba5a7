/*
 * View contract the presenter uses to enable forwarding, bind params and redraw.
 */
package com.drarotix.qun.activity.qun.questionnaire.answerdetails.dialog

interface IView {

    fun bindParams(params: SurveyBottomParams)

    fun refreshView()

    fun setAllowForward(allow: Boolean)

}
