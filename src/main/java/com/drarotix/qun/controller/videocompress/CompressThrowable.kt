package com.drarotix.qun.controller.videocompress

/**
 * A report-only throwable for video compression statistics: LogWorker hands it to Bugly's
 * postCatchedException so the compression time shows up in the crash console; it is never thrown.
 */
class CompressThrowable private constructor(message: String) : Throwable(message) {
    companion object {
        @JvmStatic
        fun create(message: String): CompressThrowable = CompressThrowable(message)
    }
}
