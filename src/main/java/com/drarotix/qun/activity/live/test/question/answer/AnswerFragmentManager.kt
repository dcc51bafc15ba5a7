/*
 * Shows the right answer screen for a paper question and routes submit and refresh to the data
 * source for that question type. Each setData picks a fragment and a data source from item.type,
 * replaces both the delegate and the fragment shown in the container, and commits the change.
 * submit always forwards to the current delegate, while refresh reaches only the fill-in data
 * source.
 */
package com.drarotix.qun.activity.live.test.question.answer

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.utils.ToastUtil

class AnswerFragmentManager(private val baseActivity: BaseActivity,
                            private val containerId: Int, private val paperId: Int) : MakeAnswerContract.IPaper {

    /**
     * Null before the first setData and after a setData with an unknown type; in that state submit
     * does nothing and the listener is never called.
     */
    private var delegate: MakeAnswerContract.IPaper? = null
    private val fragmentTag = "question"

    override fun submit(isFinalSubmit: Boolean, listener: MakeAnswerContract.IRequestListener) {
        delegate?.submit(isFinalSubmit, listener)
    }

    override fun refresh() {
        val answer = delegate
        // Only the fill-in data source reacts to refresh; the other types ignore it.
        if (answer != null && answer is FillInAnswerDataSource) {
            answer.refresh()
        }
    }

    override fun setData(item: Question) {
        val fragmentManager = baseActivity.supportFragmentManager
        val ft = fragmentManager.beginTransaction()

        val fragment: BaseFragment?
        when (item.type) {
            0, 1, 4 -> {
                delegate = ChoiceAnswerDataSource(baseActivity, item, paperId)
                fragment = ChoiceFragment.newInstance(item)
            }
            6 -> {
                fragment = LinkLineFragment.newInstance(item)
                delegate = LinkAnswerDataSource(baseActivity, item, paperId)
            }
            3 -> {
                fragment = ReadFragment.newInstance(item)
                delegate = ArrayAnswerDataSource(baseActivity, item, paperId)
            }
            2 -> {
                fragment = WriteFragment.newInstance(item, paperId)
                delegate = WriteAnswerDataSource(baseActivity, paperId)
            }
            5 -> {
                val f = FillInFragment.newInstance(item, false)
                fragment = f
                // The fill-in data source is given the fragment instance directly.
                delegate = FillInAnswerDataSource(baseActivity, item, paperId, fragment = f)
            }
            else -> {
                delegate = null
                fragment = null
            }
        }

        if (fragment != null) {
            // Replacing under the fixed tag keeps a single question fragment in the container.
            ft.replace(containerId, fragment, fragmentTag)
            ft.commit()
        } else {
            // For an unknown type the transaction is never committed, so the previous fragment
            // stays on screen while the delegate is already null.
            ToastUtil.show(R.string.error_params)
        }
    }
}
