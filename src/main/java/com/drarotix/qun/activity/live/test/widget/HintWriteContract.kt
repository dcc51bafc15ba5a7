/*
 * Groups the view and presenter interfaces for reporting an answer's correctness; IView inherits
 * showResult from IUpView.
 */
package com.drarotix.qun.activity.live.test.widget

import android.view.View

class HintWriteContract {
    interface IGetPresenter

    interface IView : IUpView

    interface IUpView {
        fun showResult(isStudentRight: Boolean)
    }

    interface IPresenter {
        fun onClick(v: View)
        fun setResult(isStudentRight: Boolean)
        fun detach(upView: IUpView)
    }
}
