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

        fun onResume()

        fun onTimeChanged(time: Long)

        fun onSubmit()

        fun onPhotoClick()

        fun onVideoClick()

        fun onBackPressed()

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        fun onDestroy()

        fun onSaveDraft()
    }

    /**
     * The presenter reads params and content through this at submit time and reports the outcome
     * with an optional message.
     */
    interface ICallback {

        fun getParams(): SendHomeworkParams

        fun getContentEx(): ContentExData

        fun onSubmitError(msg: String?)

        fun onSubmitSuccess(msg: String?)
    }

    interface IView {
        fun showTitle(title: String?)
        fun showContent(content: String?)
        fun showPath(endTime: String?)
        fun showDuration(duration: Long)

        /**
         * The progress text is paired with the index of the item being uploaded.
         */
        fun setUploadProgress(progress: String, position: Int)
        fun setEditable(enabled: Boolean)
        fun setSending(isSending: Boolean)
        fun setSaveEnabled(isSaveEnable: Boolean)
        fun setRecording(isVisible: Boolean)
        fun setVisible(isVisible: Boolean)

        fun setEmptyState(isVisible: Boolean)
        fun setLoading(isVisible: Boolean)
        fun showMessage(msg: String?)


        fun launchIntent(intent: Intent?)
    }

}
