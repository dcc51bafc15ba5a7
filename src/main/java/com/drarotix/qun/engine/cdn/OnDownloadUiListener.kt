/*
 * Callbacks for a screen showing one download: the ready file path, bytes so far against the
 * total, cancellation, and an error message.
 */
package com.drarotix.qun.engine.cdn

interface OnDownloadUiListener {
	fun onPathReady(path: String)
	fun onDownloadProgress(progress: Long, total: Long)
	fun onCancel()
	fun onError(message: String)
}
