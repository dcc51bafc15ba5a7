/*
 * Starts downloads into local paths and tracks each one, using one OkDownload singleton with a
 * SQLite breakpoint store that is set up on first use. downloadFile registers the task in a map
 * keyed by local path, creates a ".downloading" marker file, and enqueues the task with a
 * CdnDownloadListener. That listener calls back into onTaskProgress, onTaskCompleted and
 * onTaskError. Tasks that UpgradeDownloader recognises by id go to the upgrade notification and
 * UpgradeDownloader. All others go to CdnDownloadMgr, an Intent broadcast and an EventBus
 * DownloadingFlag. The map is only touched inside synchronized(tasks), and finished tasks are
 * removed from it by file path.
 */
package com.drarotix.qun.engine.cdn

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.collection.ArrayMap
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.OkDownloadProvider
import com.liulishuo.okdownload.core.breakpoint.BreakpointStoreOnSQLite
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import com.drarotix.qun.controller.CdnDownloadMgr
import com.drarotix.qun.controller.OsNotifyMgr
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.pojo.DownloadingFlag
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.version.UpgradeDownloader
import com.drarotix.qun.version.UpgradeManager
import java.io.File
import kotlin.math.abs

object CdnDownloadFile {

	/**
	 * Maps the local path given to downloadFile to its running task; cancel removes by that key,
	 * removeTask by the task file's absolute path.
	 */
	private val tasks = ArrayMap<String, DownloadTask>()
	/**
	 * Flipped once by initDownloader, so the OkDownload singleton is installed only on the first
	 * call.
	 */
	private var started = false

	//------------------------------------------------------------------------------------------------
	fun downloadFile(local: String, fileId: String, url: String?): Int {
		// Runs before anything else so the singleton is configured before a task is built or
		// enqueued.
		initDownloader()
		// Returns 0 when local or fileId is empty, even if a url is given; 0 means no task was
		// started.
		if (!ValueUtil.isNotEmpty(local) || !ValueUtil.isNotEmpty(fileId)) {
			return 0
		}
		// A second request for the same local path returns the running task's id instead of
		// starting it again.
		val existing = synchronized(tasks) { tasks[local] }
		if (existing != null) {
			return existing.id
		}
		val localFile = File(local)
		// Removes any old file at the target path, which together with
		// setPassIfAlreadyCompleted(false) makes each call download from scratch.
		if (localFile.exists()) {
			localFile.delete()
		}

		// local must contain a '/': with none, lastIndexOf gives -1 and substring throws. The
		// slash is kept, so "/sdcard/a/b.pdf" gives filename "/b.pdf".
		val index = local.lastIndexOf('/')
		val filename = local.substring(index)
		// A null or empty url falls back to an address built from fileId and the URL-encoded
		// filename; otherwise the given url is used as is.
		val cdnUrl = if (TextUtils.isEmpty(url)){
			"http://cdn.files.example/down/f:$fileId/ct:0/${Uri.encode(filename)}.down"
		} else {
			url!!
		}
		// parentFile!! throws for a path with no parent. Progress is reported at most every 300 ms
		// over one connection, and callbacks stay on download threads rather than the UI thread.
		val task = DownloadTask.Builder(cdnUrl, localFile.parentFile!!)
				.setFilename(filename)
				.setMinIntervalMillisCallbackProcess(300)
				.setPassIfAlreadyCompleted(false)
				.setPriority(10)
				.setAutoCallbackToUIThread(false)
				.setConnectionCount(1)
				.build()

		// Registered before enqueue, so removeTask in a fast completion or error callback runs
		// after the entry exists.
		synchronized(tasks) {
			tasks[local] = task
		}

		// The marker is deleted only in onTaskCompleted, so an error or cancel leaves it on disk.
		DownloadFlag(local).createFlag()

		val bean = CdnDownloadBean(local, cdnUrl)
		// The bean is shared with the listener, which writes state and percent into it.
		task.enqueue(CdnDownloadListener(bean))

		log(" downloadFile: ${getTaskId(task)} at $local from $cdnUrl")
		return getTaskId(task)
	}

	//------------------------------------------------------------------------------------------------
	/** Stops the download into local, if one runs; the part already written stays. */
	fun cancel(local: String) {
		// Unknown paths return quietly; the entry is removed before cancelling, and the marker
		// file is left in place.
		val task = synchronized(tasks) { tasks.remove(local) } ?: return
		task.cancel()
		log(" cancel: ${getTaskId(task)} at $local")
	}

	//------------------------------------------------------------------------------------------------
	fun getTaskId(task: DownloadTask): Int{
        // The absolute id is the "trid" used in logs, broadcasts and upgrade checks; the duplicate
        // branch of downloadFile returns the raw id.
        return abs(task.id)
	}

    //------------------------------------------------------------------------------------------------
    fun getFilePath(task: DownloadTask): String{
        // A task without a resolved file yields "", which then becomes the fileName sent in
        // broadcasts.
        val file = task.file
        if (file!=null){
            return file.absolutePath
        }
        return ""
    }

	//------------------------------------------------------------------------------------------------
	fun initDownloader() {
		if (!started) {
			started = true

			val builder = OkDownload.Builder(OkDownloadProvider.context)
					.downloadStore(BreakpointStoreOnSQLite(OkDownloadProvider.context))
			OkDownload.setSingletonInstance(builder.build())
		}
	}

	//------------------------------------------------------------------------------------------------
	fun log(text: String) {
		// Logging is skipped entirely unless AppLife enables it; otherwise the text goes to logcat
		// and the SD log file.
		if (!AppLife.getLogEnabled())
			return
		val tag = "CdnDownload"
		Log.d(tag, text)
		SdLogUtils.writeLog(tag, "\r\n $text")
	}

    //------------------------------------------------------------------------------------------------
    private fun postDownloadingFlag(task: DownloadTask, error: Int, status: Int, progress: Int){
        // Mirrors broadcastProgress for EventBus subscribers: type becomes status and subtype
        // becomes progress.
        val flag = DownloadingFlag()
        flag.trid = CdnDownloadFile.getTaskId(task)
        flag.error = error
        flag.status = status
        flag.progress = progress
        flag.fileName = CdnDownloadFile.getFilePath(task)
        // The fileId is recovered from the task URL rather than kept from downloadFile.
        flag.fileId = CqObjectUtils.url2fileid(task.url)
        EventBusUtils.post(flag)
    }

	//------------------------------------------------------------------------------------------------
	private fun removeTask(task: DownloadTask) {
		synchronized(tasks) {
			// Keyed by absolute path, this matches the entry only when downloadFile received an
			// absolute local path.
			tasks.remove(getFilePath(task))
		}
	}

    //------------------------------------------------------------------------------------------------
    private fun broadcastProgress(task: DownloadTask, error: Int, type: Int, subtype: Int,
                                  downloaded: Long = 0, total: Long = 0) {
        val intent = Intent(Constants.DOWNLOAD_PROGRESS_ACTION)
        intent.putExtra("downloaded", downloaded) // bytes so far, while in progress
        intent.putExtra("total", total)
        intent.putExtra("trid", getTaskId(task))
        intent.putExtra("error", error) // 0 normal, -99 error
        intent.putExtra("type", type) // 0 finished; 1 progress
        intent.putExtra("subtype", subtype)// progress percent
        intent.putExtra("fileName", getFilePath(task))
        val fileId = CqObjectUtils.url2fileid(task.url)
        intent.putExtra("fileid", fileId)
        Xnw.getInstance().sendBroadcast(intent)

        // Every broadcast is followed by the same values on EventBus.
        postDownloadingFlag(task, error, type, subtype)
    }

	//------------------------------------------------------------------------------------------------
	private fun handleUpgradeResult(code: Int,task: DownloadTask) {
		// The upgrade notification is cleared for any result: code 0 passes the file path on, 1 is
		// ignored, and any other code is reported as an error.
		OsNotifyMgr.cancelUpgradeNotify()
		when (code) {
			0 -> UpgradeDownloader.onDownloadCompleted(getFilePath(task))
            1 -> {
            }// ignored
			else -> UpgradeDownloader.onDownloadError(code)
		}
	}

	//------------------------------------------------------------------------------------------------
	fun onTaskError(task: DownloadTask, realCause: Exception) {
		log(" onError: ${realCause.getLocalizedMessage()} at ${getFilePath(task)}")
		// Upgrade tasks are reported only through the upgrade path, other tasks through
		// CdnDownloadMgr and a broadcast.
		if (UpgradeDownloader.isDownloadTask(CdnDownloadFile.getTaskId(task))) {
			UpgradeManager.logUpgrade("trid=${getTaskId(task)} error:${realCause.getLocalizedMessage()}")
			handleUpgradeResult(-99,task)
		} else {
			val fileId = CqObjectUtils.url2fileid(task.url)
			CdnDownloadMgr.onError(fileId, -99)
			// An error is broadcast as a finished event (type 0) with error -99 and 0 percent.
			broadcastProgress(task, -99, 0, 0)
		}
		// The map entry is removed in both branches, after listeners have been told.
		removeTask(task)
	}

	//------------------------------------------------------------------------------------------------
	fun onTaskCompleted(task: DownloadTask) {
		log(" onCompleted: at ${getFilePath(task)}")
		val filePath = getFilePath(task)
		// The marker is removed before listeners are told, so they see the path as no longer
		// downloading.
		DownloadFlag(filePath).deleteFlag()
		if (UpgradeDownloader.isDownloadTask(getTaskId(task))) {
			UpgradeManager.logUpgrade("trid=${getTaskId(task)} completed")
			handleUpgradeResult(0,task)
		} else {
			val fileId = CqObjectUtils.url2fileid(task.url)
			CdnDownloadMgr.onCompleted(CdnDownloadFile.getTaskId(task), getFilePath(task), fileId)
			// Completion is broadcast as type 0, error 0, subtype 100.
			broadcastProgress(task, 0, 0, 100)
		}
		removeTask(task)
	}

	//------------------------------------------------------------------------------------------------
	fun onTaskProgress(task: DownloadTask, offset: Long,totalBytes:Long) {

        log(" progress: $offset/$totalBytes at ${getFilePath(task)}")

        if (totalBytes <= 0){// avoid division by zero
            return
        }

        // Long arithmetic avoids overflow on large files, and integer division truncates: offset
        // 1536 of 4096 gives 153600 / 4096 = 37.
        var progress = (offset * 100 / totalBytes).toInt()
        log(" onProgress:$progress% ")
        if (UpgradeDownloader.isDownloadTask(getTaskId(task))) {
            UpgradeManager.logUpgrade("trid=${getTaskId(task)} ${progress}%")
            // Upgrade progress only updates the notification; no broadcast or EventBus event is
            // sent.
            OsNotifyMgr.updateUpgradeProgress(progress)
        }else{
            broadcastProgress(task, 0, 1, progress, offset, totalBytes)
        }
	}
}
