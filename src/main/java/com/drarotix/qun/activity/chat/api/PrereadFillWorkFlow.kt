/*
 * Pages backwards through a chat's history, one request of 20 messages before an anchor id at a
 * time, and stores each page as temporary rows. It stops when a page comes back short, when it
 * reaches messages at or below limitId, or at the 50th run. Each continuation is a new instance
 * with the earliest id seen and runCount+1. finishChain promotes the temporary rows to the real
 * chat type, records the server timestamp and clears leftover temporary rows. On failure, the
 * buffer is promoted if it has reached 100 rows; otherwise it is discarded.
 */
package com.drarotix.qun.activity.chat.api

import android.content.ContentValues
import android.database.sqlite.SQLiteException
import android.net.Uri
import com.drarotix.productlibrary.net.BaseApiBuilder
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.chat.ChatMsgContentProvider
import com.drarotix.qun.activity.chat.ChatSendMgr
import com.drarotix.qun.activity.chat.IdlePrereadManager
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONArray
import org.json.JSONObject

/**
 * Walks chat history backwards from lastId in pages of 20, buffering rows as temp messages under
 * sumWithOffset(taskId, targetType). finishChain then turns the buffered rows into real rows.
 */
class PrereadFillWorkFlow(
    private val taskId: Int,
    private val mDb: ChatSendMgr,
    private val userId: Long,
    private val targetType: Int,
    private val targetId: Long,
    private val lastId: Long,
    private val limitId: Long,
    private val runCount: Int = 1,
) : ApiWorkflow(mDb.activity, null) {

    override fun execute() {
        super.execute()
        requestMessages(userId, targetType, targetId, lastId)
    }

    override fun onSuccessInBackground(result: JSONObject) {
        val dataList = result.optJSONArray("data_list")
        // Counted before this page is saved, so it reflects only the earlier pages.
        val tempCount = countTemp(taskId, userId, targetType, targetId)
        log("onSucc mTargetID=$targetId tempCount=$tempCount mLastId=$lastId limitId=$limitId runCount=$runCount")
        if (!T.isValid(dataList)) {
            log("onSucc empty")
            finishChain(result)
            return
        }
        checkNotNull(dataList)
        logMessages(dataList)
        // Tracks the smallest id in the page, starting from the current anchor; it becomes the
        // anchor of the next request.
        var earlyId = lastId
        var pos = -1
        // stop at the first message already covered by limitId
        for (index in 0 until dataList.length()) {
            val id = SJ.optLong(dataList.optJSONObject(index), "id")
            earlyId = Math.min(earlyId, id)
            // The first id at or below limitId is already stored locally. Setting earlyId to 0
            // marks that no older page should be fetched. With limitId=500 and ids
            // 520,510,500,490, pos is 2 and only 520 and 510 are kept.
            if (id <= limitId) {
                pos = index
                earlyId = 0
                break
            }
        }
        if (pos >= 0) {
            // Removes entries from the end down to pos, so the indices still to be removed do not
            // shift.
            for (i in dataList.length() - 1 downTo pos) {
                dataList.remove(i)
            }
        }
        logMessages(dataList)
        if (!T.isValid(dataList)) {
            log("onSucc empty")
            finishChain(result)
            return
        }
        // A page shorter than 20, whether sent short or cut by the limitId trim, means no older
        // gap remains, so the chain finishes.
        if (dataList.length() < 20) {
            synchronized(mDb) {
                mDb.saveTempMessages(dataList, IdlePrereadManager.sumWithOffset(taskId, targetType))
            }
            val maxId = mDb.queryMaxServerId()
            log("onSucc isFullOut1 len=" + dataList.length() + " maxId=" + maxId)
            finishChain(result)
        } else if (runCount >= 50) {
            // Unlike the other clearMessages calls, this one passes targetType itself rather than
            // the temporary chat_type, before this last page is buffered and the chain finishes.
            IdlePrereadManager.clearMessages(Xnw.getApp(), userId, targetType, targetId)
            synchronized(mDb) {
                mDb.saveTempMessages(dataList, IdlePrereadManager.sumWithOffset(taskId, targetType))
            }
            val maxId1 = mDb.queryMaxServerId()
            log("onSucc over max tempCount=$tempCount maxId=$maxId1")
            finishChain(result)
        } else {
            synchronized(mDb) {
                mDb.saveTempMessages(dataList, IdlePrereadManager.sumWithOffset(taskId, targetType))
            }
            log(
                "onSucc save20Temp tempCount=" + countTemp(taskId, userId, targetType, targetId) +
                        " mTaskId=" + taskId + " mTargetType=" + targetType + " ",
            )
            // Recurses only when no trim happened. The new instance requests messages older than
            // earlyId and carries the same taskId, so its rows share the same temporary chat_type.
            if (earlyId > 0) {
                PrereadFillWorkFlow(taskId, mDb, userId, targetType, targetId, earlyId, limitId, runCount + 1).execute()
            } else {
                log("onSucc earlyId=0")
                // Reached when a page of 20 or more rows still has earlyId 0. It takes the failure
                // path directly on the current thread.
                onFailedInUiThread(result, 0, "")
            }
        }
    }

    override fun onSuccessInUiThread(json: JSONObject) {}

    override fun onFailedInUiThread(result: JSONObject, errCode: Int, errMsg: String) {
        val tempCount = countTemp(taskId, userId, targetType, targetId)
        // 100 buffered rows, five full pages, are treated as enough to keep even though the chain
        // did not finish normally.
        if (tempCount >= 100) {
            finishChain(result)
        } else {
            // sumWithOffset is passed where clearMessages takes the target type, matching the temp
            // chat_type that the buffered rows carry.
            IdlePrereadManager.clearMessages(Xnw.getApp(), userId, IdlePrereadManager.sumWithOffset(taskId, targetType), targetId)
            IdlePrereadManager.scheduleNextCheck()
        }
    }

    private fun finishChain(json: JSONObject) {
        // The update must come before clearMessages. Promoted rows no longer carry the temporary
        // chat_type, so only the leftovers are cleared.
        log("finishChain db_count=" + IdlePrereadManager.countChatMessages(userId, targetType, targetId))
        val count = updateChatType()
        log("finishChain update_count=$count db_count=" + IdlePrereadManager.countChatMessages(userId, targetType, targetId))
        saveTs(json)
        IdlePrereadManager.clearMessages(Xnw.getApp(), userId, IdlePrereadManager.sumWithOffset(taskId, targetType), targetId)
    }

    /**
     * midId is the anchor, and old_count matches the 20-row page size tested in
     * onSuccessInBackground. A targetType other than 1 or 2 sends no request, so no callback
     * follows.
     */
    private fun requestMessages(userId: Long, targetType: Int, targetId: Long, midId: Long) {
        if (userId != OnlineData.getUserId()) {
            return
        }
        val builder: BaseApiBuilder
        when (targetType) {
            1 -> builder = ApiEnqueue.Builder("/v1/weibo/get_message_list")
                .addLong("target", targetId)
            2 -> builder = ApiEnqueue.Builder("/v1/weibo/get_groupchat_msg_list")
                .addLong("qid", targetId)
            else -> return
        }
        builder.addLong("mid", midId)
        builder.addInt("old_count", 20)
        builder.addString("data_only", "1")
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
    }

    private fun saveTs(json: JSONObject) {
        // Falls back to OnlineData's current time when the response has no ts.
        val ts = SJ.optLong(json, "ts", OnlineData.getCurrentTimeMillis())
        log("saveTs ts=$ts")
        IdlePrereadManager.onPrereadSucceeded(
            Xnw.getApp(),
            userId,
            targetType,
            targetId,
            ts,
        )
    }

    /**
     * Returns the number of rows moved from the temporary chat_type to targetType, or -4012 when
     * SQLite throws. finishChain only logs the result.
     */
    private fun updateChatType(): Int {
        val cv = ContentValues()
        cv.put("chat_type", targetType)
        return try {
            Xnw.getApp().contentResolver.update(
                Uri.parse(ChatMsgContentProvider.CONTENT_URI_MESSAGE),
                cv,
                "user_id=" + userId +
                        " AND target_id=" + targetId +
                        " AND chat_type=" + IdlePrereadManager.sumWithOffset(taskId, targetType),
                null,
            )
        } catch (e: SQLiteException) {
            AppUtils.logError("PrereadFill", e.localizedMessage)
            -4012
        }
    }

    /**
     * Cuts the content at the first newline. If there is none, or it is the first character, it
     * cuts at 30 characters: "hi\nthere" gives "hi", and a 50-character single line gives its
     * first 30 characters.
     */
    private fun previewContent(json: JSONObject): String {
        val content = SJ.optString(json, "content")
        var pos = content.indexOf('\n')
        if (pos <= 0) pos = 30
        return if (content.length > pos) {
            content.substring(0, pos)
        } else {
            content
        }
    }

    /**
     * Runs only in debuggable builds. A full page of 20 logs nothing; other lengths above 1 log
     * the first and last entries.
     */
    private fun logMessages(mJson: JSONArray) {
        if (!PathUtil.isDebuggableApp()) {
            return
        }
        val len = mJson.length()
        when (len) {
            0 -> {
                log("    \t len=$len ")
                return
            }
            1 -> {
                val json = mJson.optJSONObject(0)
                json?.let {
                    val id = SJ.optString(json, "id")
                    val content = previewContent(json)
                    log("    \t len=$len id=$id content=$content")
                }
                return
            }
            20 -> {}
            else -> {
                var json = mJson.optJSONObject(0)
                json?.let {
                    val id = SJ.optString(json, "id")
                    val content = previewContent(json)
                    log("    \t len=$len (0): id=$id content=$content")
                }
                json = mJson.optJSONObject(len - 1)
                json?.let {
                    val id = SJ.optString(json, "id")
                    val content = previewContent(json)
                    log("    \t (${len - 1}): id=$id content=$content ")
                }
            }
        }
    }

    companion object {
        private fun log(msg: String) {
            IdlePrereadManager.logDebug("::FillWorkflow:: $msg")
        }

        /**
         * Counts this conversation's rows stored under the temporary chat_type for this task.
         */
        fun countTemp(taskId: Int, userId: Long, targetType: Int, targetId: Long): Int {
            return IdlePrereadManager.countChatMessages(
                userId,
                IdlePrereadManager.sumWithOffset(taskId, targetType),
                targetId,
            )
        }
    }
}
