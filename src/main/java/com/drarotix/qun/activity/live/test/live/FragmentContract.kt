/*
 * Callback contracts: ICallback reports option changes, and IFragment carries host-driven question
 * events, of which only onTimeUp must be implemented.
 */
package com.drarotix.qun.activity.live.test.live

import com.drarotix.qun.activity.live.test.model.QuestionItem

class FragmentContract {

    interface ICallback {
        fun onOptionsChanged()
    }

    interface IFragment {
        fun updateChoseNumbers(questionItem: QuestionItem) {}
        fun onTimeUp()
        fun onLockStateChanged(isLocked: Boolean) {}
        fun onQuestionChanged(questionItem: QuestionItem?) {}
    }

}
