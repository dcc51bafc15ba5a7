/*
 * Queues log records and uploads them as one JSON array, at most once a minute. The pending queue
 * is guarded by its own lock. Two atomic marks record what the last batch covered and when it was
 * sent. The flow runs from enqueue or addLog to reportPending, which starts a ReportTask. That
 * task then calls onReportSucceeded, which drops the sent entries, or resetLastReported, which
 * keeps them for the next try.
 */
package com.drarotix.qun.engine.nelog

import android.content.Context
import android.util.Log
import com.netease.lava.nertc.sdk.NERtc
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.engine.online.OnlineData
import org.json.JSONStringer
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max

object NeLogReporter {

    /**
     * This is the highest record timestamp in the last serialized batch. A value of 0 means no
     * batch is waiting for an answer.
     */
    private val lastReportedTimestamp = AtomicLong(0)
    /**
     * This is the clock reading when the last batch was handed to ReportTask. It is set back to 0
     * after a success or a failure.
     */
    private val lastSentMillis = AtomicLong(0)
    private val pendingLogs = ArrayDeque<NeLogBean>()

    /**
     * Raises the timestamp mark to the largest timestamp in the queue. For entries stamped 100,
     * 250 and 180, the mark becomes 250.
     */
    private fun serializePending(): String {
        val writer = JSONStringer().array()
        synchronized(pendingLogs) {
            for (entry in pendingLogs) {
                entry.writeJson(writer)
                lastReportedTimestamp.set(max(lastReportedTimestamp.get(), entry.getTimestamp()))
            }
        }
        writer.endArray()
        return writer.toString()

    }

    private fun logDebug(message: String) {
        Log.d("NeLogReporter", message)
        SdLogUtils.writeLog("NeLogReporter", "\r\n$message")
    }

    private fun needsReport(): Boolean {
        // An empty queue never triggers a send, however long it has been since the last one.
        if (pendingLogs.isEmpty()) {
            return false
        }
        // Uploads at most once per 60000 ms, counted from the send as well, so an upload in flight
        // blocks a second send for a minute or until success or failure resets the marks to 0.
        return OnlineData.getTimeMillis() - max(lastReportedTimestamp.get(), lastSentMillis.get()) >= 60000
    }

    /**
     * With no denied permissions, extra is "allow" and result is 0. Otherwise extra joins the
     * denied names with " , " and result is their count. Two denied permissions give "A , B" and
     * 2.
     */
    fun reportPermissions(context: Context) {
        val denied = NERtc.checkPermission(context)
        if (denied.isNullOrEmpty()) {
            enqueue(
                NeLogBean(
                    NeChannelManager.parseRoomIdAsLong(),
                    "permission",
                    "",
                    "allow"
                )
            )
            return
        }
        val deniedText = StringBuilder()
        for (permission in denied) {
            if (deniedText.isNotEmpty()) {
                deniedText.append(" , ")
            }
            deniedText.append(permission)
        }
        enqueue(
            NeLogBean(
                NeChannelManager.parseRoomIdAsLong(),
                "permission",
                "",
                deniedText.toString(),
                denied.size
            )
        )
    }

    fun enqueue(item: NeLogBean) {
        synchronized(pendingLogs) {
            pendingLogs.add(item)
        }
    }

    /**
     * Works like enqueue, but builds the record here, so its room, uid, network and time values
     * are read at this call.
     */
    fun addLog(api: String, type: String, extra: String, code: Int) {
        synchronized(pendingLogs) {
            pendingLogs.add(NeLogBean(NeChannelManager.parseRoomIdAsLong(), api, type, extra, code))
        }
    }


    /**
     * With both marks at 0, needsReport measures from 0. The next reportPending therefore sends as
     * soon as the queue is not empty.
     */
    fun resetLastReported() {
        logDebug("clearFlag count=${pendingLogs.size}")
        lastReportedTimestamp.set(0)
        lastSentMillis.set(0)
    }

    // 上报成功了 更新下时间戳 移除已上报的 resetLastReported
    fun onReportSucceeded() {
        logDebug("onSucc count=${pendingLogs.size}")
        synchronized(pendingLogs) {
            // Removes entries from the front only while their timestamp is at or below the mark.
            // It stops at the first newer entry, so any entry behind that one stays, even if it is
            // older.
            while (pendingLogs.isNotEmpty()) {
                if (pendingLogs.first().getTimestamp() <= lastReportedTimestamp.get()) {
                    pendingLogs.removeFirst()
                } else {
                    break
                }
            }
        }
        resetLastReported()
    }

    /**
     * The object-level lock makes the readiness check and the update to lastSentMillis a single
     * step for concurrent callers. It is separate from the pendingLogs lock.
     */
    @Synchronized
    fun reportPending(activity: BaseActivity) {
        if (!needsReport()) {
            return
        }
        logDebug("ReportTask count=${pendingLogs.size}")
        // This is set before the task starts, so a second call within a minute is refused even
        // before the reply arrives.
        lastSentMillis.set(OnlineData.getTimeMillis())
        ReportTask(activity,serializePending()).execute()
    }


}
