/*
 * Contract for the submit area: the view displays an ExamStatus that may be null, and the
 * presenter adds nothing.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.qun.activity.live.test.question.result.teacher.correct.model.ExamStatus

interface HeaderSubmitInteract {
    interface IPresenter: BasePresenter{

    }

    interface IView: BaseView {
        fun showExamStatus(examStatus: ExamStatus?)
    }

}
