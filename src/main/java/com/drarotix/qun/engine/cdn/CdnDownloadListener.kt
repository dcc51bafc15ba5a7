/*
 * Receives OkDownload callbacks for one task, keeps its total length, and writes state and percent
 * into the CdnDownloadBean created with it. Only infoReady, progress and taskEnd change anything.
 * The other callbacks just log through CdnDownloadFile.log with a ".listener" prefix. Progress and
 * end results are forwarded to CdnDownloadFile, which reports them to the rest of the app.
 */
package com.drarotix.qun.engine.cdn

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

/**
 * One instance is made per enqueued task, so totalBytes and bean belong to that task alone.
 */
class CdnDownloadListener(private val bean: CdnDownloadBean) : DownloadListener4WithSpeed() {

	companion object {
		private fun log(text: String) {
			CdnDownloadFile.log(".listener $text")
		}
	}

	/**
	 * Stays 0 until infoReady; while 0, progress computes no percent and
	 * CdnDownloadFile.onTaskProgress returns early.
	 */
	private var totalBytes: Long = 0

	//------------------------------------------------------------------------------------------------
	// connect start
	override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
		log("connectStart url=${task.url}")
	}

	//------------------------------------------------------------------------------------------------
	// connect end
	override fun connectEnd(
			task: DownloadTask,
			blockIndex: Int,
			responseCode: Int,
			responseHeaderFields: MutableMap<String, MutableList<String>>) {
		log("connectEnd url=${task.url}")
	}

	//------------------------------------------------------------------------------------------------
	// info ready
	override fun infoReady(
			task: DownloadTask,
			info: BreakpointInfo,
			fromBreakpoint: Boolean,
			model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
		// Taken from the breakpoint info, which may come from a resumed breakpoint
		// (fromBreakpoint).
		this.totalBytes = info.totalLength
		bean.state = 1
		log("infoReady  totalBytes=$totalBytes url=${task.url}")
	}

	//------------------------------------------------------------------------------------------------
	// block progress
	override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {
		log("progressBlock blockIndex=$blockIndex url=${task.url}")
	}

	//------------------------------------------------------------------------------------------------
	// task progress
	override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
		// Example: 250 of 1000 bytes gives 25; until the total is known, bean.progress keeps its
		// old value.
		if (totalBytes>0){
            bean.progress = (currentOffset * 100 / totalBytes).toInt()
        }
		log("progress progress=${bean.progress}% taskSpeed=${taskSpeed.speed()} url=${task.url}")
		// Raw bytes are passed on, and the percent is computed again there.
		CdnDownloadFile.onTaskProgress(task, currentOffset,totalBytes)
	}

	//------------------------------------------------------------------------------------------------
	// block end
	override fun blockEnd(
			task: DownloadTask,
			blockIndex: Int,
			info: BlockInfo?,
			blockSpeed: SpeedCalculator) {
		log("blockEnd blockIndex=$blockIndex url=${task.url}")
	}

	//------------------------------------------------------------------------------------------------
	// task start
	override fun taskStart(task: DownloadTask) {
		log("taskStart url=${task.url}")
	}

	//------------------------------------------------------------------------------------------------
	// task end
	override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
		// State 3 is set for every end cause, including cancel and busy.
		bean.state = 3
		when (cause) {
			EndCause.COMPLETED -> {
				CdnDownloadFile.onTaskCompleted(task)
			}
			EndCause.ERROR -> {
				// A missing cause is replaced so onTaskError always gets a non-null Exception.
				CdnDownloadFile.onTaskError(task, realCause ?: IllegalStateException("miss real cause"))
			}
			// Cancel is only logged; cancel() already removed the map entry, and nothing is
			// broadcast.
			EndCause.CANCELED -> {
				log("taskEnd <cancel url=${task.url}")
			}
			// These causes are only logged, so CdnDownloadFile is not called and its map entry and
			// marker file stay.
			EndCause.FILE_BUSY -> {
				log("taskEnd <busy url=${task.url}")
			}
			EndCause.SAME_TASK_BUSY -> {
				log("taskEnd <same url=${task.url}")
			}
			EndCause.PRE_ALLOCATE_FAILED -> {
				log("taskEnd <alloc fail url=${task.url}")
			}
		}
	}
}
