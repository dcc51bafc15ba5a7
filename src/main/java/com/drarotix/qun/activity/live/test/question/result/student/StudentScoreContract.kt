package com.drarotix.qun.activity.live.test.question.result.student

class StudentScoreContract {
    interface IPresenter {

    }

    /**
     * showMessage receives the student name, which may be empty when none was passed.
     */
    interface IView : IGeneralView {
        fun setPresenter(presenter: IPresenter)

        fun onTeacherMode()

        fun showMessage(msg: String)
    }

}
