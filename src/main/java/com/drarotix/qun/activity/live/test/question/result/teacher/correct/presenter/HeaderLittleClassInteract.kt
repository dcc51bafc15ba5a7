/*
 * Contract in which the view passes a click to a presenter whose openReport() opens the class
 * report.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

interface HeaderLittleClassInteract {
    interface IPresenter: BasePresenter{
        fun openReport()
    }
    interface IView: BaseView{

    }
}
