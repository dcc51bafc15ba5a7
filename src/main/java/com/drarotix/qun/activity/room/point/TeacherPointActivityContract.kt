/*
 * Declares the contract: TeacherPointActivity implements IView for its presenter to call, and
 * IPresenter declares no methods.
 */
package com.drarotix.qun.activity.room.point

import androidx.fragment.app.Fragment

class TeacherPointActivityContract {
    interface IPresenter

    interface IView {
        fun setBoardVisible(visible: Boolean)
        fun addBoardFragment(fragment: Fragment, tag: String)
        fun switchTopTab(boardTop: Boolean)
        fun replacePointFragment(fragment: Fragment, tag: String)
    }
}
