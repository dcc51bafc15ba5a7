package com.drarotix.qun.engine.cdn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.Constants

/**
 * Downloads one file by its id to a local path through [CdnDownloadFile] and tells the listener,
 * on the UI thread, the bytes received, the finished path, an error or a cancel.
 */
class DownloadUiTask(private val listener: OnDownloadUiListener) {
	private var trid = 0
	private var path = ""
	private var receiver: BroadcastReceiver? = null

	fun start(path: String, fileId: String) {
		unregister()
		this.path = path
		val r = object : BroadcastReceiver() {
			override fun onReceive(context: Context, intent: Intent) {
				if (intent.getIntExtra("trid", 0) != trid) return
				val error = intent.getIntExtra("error", 0)
				when {
					error != 0 -> {
						unregister()
						listener.onError(error.toString())
					}
					intent.getIntExtra("type", 0) == 0 -> {
						unregister()
						listener.onPathReady(this@DownloadUiTask.path)
					}
					else -> listener.onDownloadProgress(intent.getLongExtra("downloaded", 0),
							intent.getLongExtra("total", 0))
				}
			}
		}
		receiver = r
		val context = Xnw.getInstance()
		val filter = IntentFilter(Constants.DOWNLOAD_PROGRESS_ACTION)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(r, filter, Context.RECEIVER_NOT_EXPORTED)
		} else {
			context.registerReceiver(r, filter)
		}
		// The receiver runs on the main thread, as this call does, so trid is set before any
		// progress of this download is handled.
		trid = CdnDownloadFile.downloadFile(path, fileId, null)
		if (trid == 0) {
			unregister()
			listener.onError("")
		}
	}

	fun stop() {
		if (receiver == null) return
		unregister()
		CdnDownloadFile.cancel(path)
		listener.onCancel()
	}

	private fun unregister() {
		receiver?.let { Xnw.getInstance().unregisterReceiver(it) }
		receiver = null
	}
}
