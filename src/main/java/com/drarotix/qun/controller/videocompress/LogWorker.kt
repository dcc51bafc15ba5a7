/*
 * Logs the progress and result of one compression job through AutoSend with fixed prefixes;
 * progress lines are throttled, and a successful finish also posts a timing message to Bugly.
 * Elapsed time counts from construction, so an instance should be made when its job starts.
 */
package com.drarotix.qun.controller.videocompress

import com.tencent.bugly.crashreport.CrashReport
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.controller.FFMpegUtils
import com.drarotix.qun.controller.videocompress.model.CompressPath

class LogWorker(private val compressPath: CompressPath) {

    private val startTimeMillis = System.currentTimeMillis()
    /**
     * Epoch second of the last logged progress line; starting at 0 makes the first onProgress call
     * log.
     */
    private var lastProgressSecond: Int = 0

    companion object {
        @JvmStatic
        fun logVce(text: String) {
            AutoSend.log("VCE> $text")
        }
    }

    private fun log(string: String) {
        AutoSend.log("CompressRunnable> $string")
    }

    fun onFinished(success: Boolean) {
        log(" end: success=$success des=${compressPath.targetPath.path}")

        if (success) {
            // Truncated to whole seconds: 2,900 ms of work gives 2.
            val useSeconds =
                (System.currentTimeMillis() - startTimeMillis) / 1000
            val videoLengthSeconds =
                FFMpegUtils.getVideoDuration(compressPath.sourcePath.path) / 1000
            QxServiceWatch.noOp()
            CrashReport.postCatchedException(CompressThrowable.create("CompressRunnable: use $useSeconds seconds to compress $videoLengthSeconds seconds Video"))
        }
    }

    fun onProgress(percent: Float) {
        // 降低log数量
        val nowSecond = (System.currentTimeMillis() / 1000).toInt()
        // Logs at most once per wall-clock second; further calls within the same second are
        // dropped.
        if (lastProgressSecond < nowSecond) {
            lastProgressSecond = nowSecond
            log(" onProgress: percent=$percent des=${compressPath.targetPath.path}")
        }
    }

}
