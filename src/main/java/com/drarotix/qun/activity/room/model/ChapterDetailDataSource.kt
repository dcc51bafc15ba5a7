/*
 * Turns a response's "chapter" object into a ChapterItem, keeps it in chapter and reports it
 * through callback on the UI thread. A request failure and a response without that object both end
 * in onFailed.
 */
package com.drarotix.qun.activity.room.model

import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

class ChapterDetailDataSource {
    /**
     * Must be assigned before any response arrives; as a lateinit it throws if the listener fires
     * first.
     */
    lateinit var callback: DataCallback
    private var chapter: ChapterItem? = null

    private val mRequestListener = object : OnWorkflowListener() {
        override fun isWeak(): Boolean = false

        override fun onFailedInUiThread(json: JSONObject?, errorCode: Int, errorMsg: String?) {
            super.onFailedInUiThread(json, errorCode, errorMsg)
            callback.onFailed()
        }

        // When the response has no "chapter" object, onFailed is called.
        override fun onSuccessInUiThread(json: JSONObject) {
            val chapterJson = SJ.getJSONObject(json, "chapter")
            if (chapterJson == null) {
                callback.onFailed()
                return
            }
            chapter = ChapterItemJSON.parseChapterItem(chapterJson)
            callback.onSuccess(chapter!!)
        }
    }

    interface DataCallback {
        fun onSuccess(chapter: ChapterItem)
        /**
         * Default is a no-op, so implementers may ignore failures.
         */
        fun onFailed() {}
    }
}
