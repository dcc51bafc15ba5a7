package com.drarotix.qun.engine.cdn

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

class CdnDownloadListener(private val bean: CdnDownloadBean) : DownloadListener4WithSpeed() {

	companion object {
		private fun log(text: String) {
			CdnDownloadFile.log(".listener $text")
		}
	}

	private var totalBytes: Long = 0

	//------------------------------------------------------------------------------------------------
	// connect start
	override fun u(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
		log("connectStart url=${task.g()}")
	}

	//------------------------------------------------------------------------------------------------
	// connect end
	override fun q(
			task: DownloadTask,
			blockIndex: Int,
			responseCode: Int,
			responseHeaderFields: MutableMap<String, MutableList<String>>) {
		log("connectEnd url=${task.g()}")
	}

	//------------------------------------------------------------------------------------------------
	// info ready
	override fun n(
			task: DownloadTask,
			info: BreakpointInfo,
			fromBreakpoint: Boolean,
			model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
		this.totalBytes = info.j()
		bean.state = 1
		log("infoReady  totalBytes=$totalBytes url=${task.g()}")
	}

	//------------------------------------------------------------------------------------------------
	// block progress
	override fun s(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {
		log("progressBlock blockIndex=$blockIndex url=${task.g()}")
	}

	//------------------------------------------------------------------------------------------------
	// task progress
	override fun j(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
		if (totalBytes>0){
            bean.progress = (currentOffset * 100 / totalBytes).toInt()
        }
		log("progress progress=${bean.progress}% taskSpeed=${taskSpeed.h()} url=${task.g()}")
		CdnDownloadFile.onTaskProgress(task, currentOffset,totalBytes)
	}

	//------------------------------------------------------------------------------------------------
	// block end
	override fun e(
			task: DownloadTask,
			blockIndex: Int,
			info: BlockInfo?,
			blockSpeed: SpeedCalculator) {
		log("blockEnd blockIndex=$blockIndex url=${task.g()}")
	}

	//------------------------------------------------------------------------------------------------
	// task start
	override fun a(task: DownloadTask) {
		log("taskStart url=${task.g()}")
	}

	//------------------------------------------------------------------------------------------------
	// task end
	override fun c(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
		bean.state = 3
		when (cause) {
			EndCause.COMPLETED -> {
				CdnDownloadFile.onTaskCompleted(task)
			}
			EndCause.ERROR -> {
				CdnDownloadFile.onTaskError(task, realCause ?: IllegalStateException("miss real cause"))
			}
			EndCause.CANCELED -> {
				log("taskEnd <cancel url=${task.g()}")
			}
			EndCause.FILE_BUSY -> {
				log("taskEnd <busy url=${task.g()}")
			}
			EndCause.SAME_TASK_BUSY -> {
				log("taskEnd <same url=${task.g()}")
			}
			EndCause.PRE_ALLOCATE_FAILED -> {
				log("taskEnd <alloc fail url=${task.g()}")
			}
		}
	}
}
