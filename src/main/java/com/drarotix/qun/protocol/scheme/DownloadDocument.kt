/*
 * Handles /document/download URLs. It opens the cached copy when FileUtils reports one for the id
 * and name, and otherwise starts the single-file download screen with the same id, name and size.
 */
package com.drarotix.qun.protocol.scheme

import android.app.Activity
import android.net.Uri
import com.drarotix.qun.activity.attachment.SingleFileDownloadActivity
import com.drarotix.qun.utils.FileUtils
import com.drarotix.qun.utils.StartActivityUtils

class DownloadDocument : ISchemeItem {
    override fun handle(context: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        val path = uri.path
        if ("/document/download" == path) {
            downloadDocument(context, uri)
            return true
        }
        return false
    }

    private fun downloadDocument(activity: Activity, uri: Uri) {
        // Without "id" nothing opens, though handle still returns true; a missing name is passed
        // on as an empty string.
        val id = uri.getQueryParameter("id") ?: return
        val size = SchemeDelegate.parseLongParam(uri, "size")
        val name = uri.getQueryParameter("name") ?: ""
        if (FileUtils.isCachedFileExists(id, name)) {
            StartActivityUtils.openDownloadedFile(
                activity, id, name,
                size
            )
        } else {
            SingleFileDownloadActivity.start(activity, id, name, size)
        }
    }
}
