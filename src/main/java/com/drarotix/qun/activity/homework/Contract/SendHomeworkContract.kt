package com.drarotix.qun.activity.homework.Contract

import android.content.Intent
import com.drarotix.qun.activity.homework.model.ContentExData
import com.drarotix.qun.activity.homework.model.SendHomeworkParams
import com.drarotix.qun.iface.IAutoCache

/**
 * Groups the three roles of the send-homework screen: the presenter receives UI events, the
 * callback supplies submit data and gets results, and the view renders state.
 */
class SendHomeworkContract {
    /**
     * Extends IAutoCache, so any presenter must also satisfy that contract alongside these screen
     * events.
     */
    interface Presenter : IAutoCache {

        fun showSaveDraftMenu()

        fun selectMembers(qunId: Long)

        fun selectQun()

        fun selectCourse()

        fun selectEvaluation()

        fun onCreate()

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        fun onDestroy()

        fun submit()
    }

    /**
     * The presenter reads params and content through this, and reports each draft it saves or
     * loads with the draft's cache key.
     */
    interface ICallback {

        fun getParams(): SendHomeworkParams

        fun getContentEx(): ContentExData

        fun onDraftLoaded(cacheKey: String?)

        fun onDraftSaved(cacheKey: String?)
    }

    interface IView {
        fun showReceivers(receivers: String?)
        fun setQunId(qunId: String?)
        fun showCourse(course: String?)
        fun setDeadline(deadlineSecond: Long)

        /**
         * The draft text is paired with the cursor position to restore in it.
         */
        fun setContentText(content: String, selectionStart: Int)
        fun setSingleQun(isSingleQun: Boolean)
        fun setSendEnabled(enabled: Boolean)
        fun setSubmittedPublic(isPublic: Boolean)
        fun setRemind(remind: Boolean)
        fun setVisible(isVisible: Boolean)

        fun setGuardianVisible(visible: Boolean)
        fun setNeedSelfComment(needSelfComment: Boolean)
        fun showEvaluation(evaluation: String?)


        fun handleResult(data: Intent?)
    }

}
