package com.drarotix.qun.activity.live.test.widget

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.activity.live.test.model.QuestionItem

@StabilityInferred(parameters = 1)
class HintWritePresenterImpl : HintWriteContract.IPresenter {
    private var view: HintWriteContract.IView? = null
    var clickListener: View.OnClickListener? = null
    var upView: HintWriteContract.IUpView? = null
    var question: QuestionItem? = null

    constructor()

    /** The hint shown on [view] follows [question]'s result. */
    constructor(view: HintWriteContract.IView?, question: QuestionItem?) {
        this.view = view
        this.question = question
        // The hint layout reports its visibility to this presenter.
        (view as? HintWriteLayout)?.presenter = this
    }

    /** The write button outside the content: shown while the hint is not, its clicks go to [clickListener]. */
    fun attach(upView: HintWriteContract.IUpView?, clickListener: View.OnClickListener?) {
        this.upView = upView
        this.clickListener = clickListener
        (upView as? HintWriteLayout)?.presenter = this
    }

    /**
     * Only a question with isRight == -1 shows a hint, and then the up view is shown exactly when
     * this one is not. With no question, or any other isRight, both are hidden.
     */
    override fun setResult(show: Boolean) {
        val item = question
        if (item != null && (item.isRight) == -1) {
            upView?.showResult(!show)
            view?.showResult(show)
        } else {
            upView?.showResult(false)
            view?.showResult(false)
        }
    }

    /** Lets go of the write button that [attach] took, before its view goes away. */
    override fun detach(upView: HintWriteContract.IUpView) {
        if (this.upView === upView) {
            (upView as? HintWriteLayout)?.presenter = null
            this.upView = null
            clickListener = null
        }
    }

    override fun onClick(v: View) {
        clickListener?.onClick(v)
    }
}
