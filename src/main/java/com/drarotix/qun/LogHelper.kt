package com.drarotix.qun

import com.drarotix.qun.protocol.LavaAgntMessage
import com.drarotix.qun.utils.LogReportUtil

object LogHelper {
    @JvmStatic
    fun handleReport(lavaAgntMessage: LavaAgntMessage) {
        // The transaction id chooses the log action; any other value is ignored.
        when (lavaAgntMessage.transactionId) {
            2 -> LogReportUtil.uploadApiLogsInBackground()
            3 -> LogReportUtil.startLogCapture()
            4 -> LogReportUtil.clearLogs()
            5 -> LogReportUtil.uploadNeLogsInBackground()
        }
    }
}
