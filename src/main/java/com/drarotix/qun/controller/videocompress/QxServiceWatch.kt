package com.drarotix.qun.controller.videocompress

/**
 * Hook called after a successful compression, before the statistic is reported. Nothing is
 * watched in this build, so it does nothing.
 */
object QxServiceWatch {
    @JvmStatic
    fun noOp() {
    }
}
