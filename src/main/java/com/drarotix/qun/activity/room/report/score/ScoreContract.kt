/*
 * Declares the view operations the score screen's presenter drives, plus an empty presenter marker
 * interface.
 */
package com.drarotix.qun.activity.room.report.score

class ScoreContract {

    interface View {

        fun showAdapter(adapter: ScoreAdapter)

        fun showRedoDialog()

        fun setExamName(name: String)

        /**
         * Takes a View visibility constant such as VISIBLE or GONE.
         */
        fun setRedoVisibility(visibility: Int)

        fun setTitles(name: String, subName: String)
    }

    interface Presenter

}
