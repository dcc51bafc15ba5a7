/*
 * Groups the interfaces that connect an answer screen, its per-question paper sources and their
 * request callbacks.
 */
package com.drarotix.qun.activity.live.test.question.answer

import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.widget.LastNextLayout
import org.json.JSONObject

class MakeAnswerContract {

    interface IModel

    interface IView {
        fun setLastEnabled(lastEnable: Boolean)
        fun setNextEnabled(nextEnable: Boolean)
        fun setNextText(resId: Int)
    }

    interface IPaper {
        fun setData(item: Question)
        /**
         * Empty by default, so a paper with no view state to collect may leave it as is.
         */
        fun refresh() {
        }

        fun submit(submit: Boolean, listener: IRequestListener)
    }

    interface IPresenter : LastNextLayout.LastNextInterface {

    }

    interface IServerChangedListener {
        fun onServerChanged(
            json: JSONObject?,
            refreshSheet: Boolean,
            resubmitQuestion: Boolean,
            otherClientSubmit: Boolean
        )
    }

    interface IRequestListener {
        /**
         * Receives the server's JSON, or null when a paper reports without a request, together
         * with whether it was a final submit.
         */
        fun onResult(json: JSONObject?, isSubmit: Boolean)
    }
}
