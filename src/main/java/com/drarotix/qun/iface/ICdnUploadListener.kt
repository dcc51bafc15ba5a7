/*
 * Callbacks reporting upload count updates, the file id, completion details or an error code.
 */
package com.drarotix.qun.iface

interface ICdnUploadListener {
    fun onUploading(count: Int)
    fun onUploadFileID(fileId: String)
    fun onUploadCompleted(totalSize: Long, fileURL: String, fileID: String, url: String)
    fun onUploadError(code: Int)
}
