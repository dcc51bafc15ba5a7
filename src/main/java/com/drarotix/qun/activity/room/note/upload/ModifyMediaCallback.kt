/*
 * Sends the result of a save request back to UpdateMediaManager. Parsed data completes the task,
 * an error toast marks it failed, and retries are turned off.
 */
package com.drarotix.qun.activity.room.note.upload

import com.drarotix.qun.engine.net.ApiCallback

class ModifyMediaCallback(private val bean: UploadRequestBean) : ApiCallback(
    false, false, null
) {

    override fun onDataParsed(resp: String) {
        super.onDataParsed(resp)
        UpdateMediaManager.onTaskCompleted(bean)
    }

    override fun showErrorToast() {
        super.showErrorToast()
        UpdateMediaManager.onTaskFailed(bean)
    }

    override fun onRetry() {
        // 不重试
    }
}
