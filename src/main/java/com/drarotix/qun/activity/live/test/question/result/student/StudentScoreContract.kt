package com.drarotix.qun.activity.live.test.question.result.student

class StudentScoreContract {
    interface IPresenter {
        val model: ResultModel

        fun isTeacher(): Boolean

        fun loadData()

        /** True while the student may cancel the own score and answer again. */
        fun canRedo(): Boolean

        /** Cancels the student's score so that the paper can be answered again. */
        fun redo()

        fun showRanking()

        fun checkResult()

        fun correct()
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
