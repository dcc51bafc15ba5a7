/*
 * Runs an idle-time preread of chat history, walking the chat list and starting one workflow at a
 * time for a chat that is out of date or has an unapplied delete. checkIdlePreread starts a plan
 * only when the network is up, the backoff time has passed, the clock is outside the skip window
 * and no API request went out in the last 7 s. checkNewChat then scans chats by ascending lasttime
 * and launches work for the first one that needs it. Each success reported through
 * onPrereadSucceeded stores a per-chat timestamp in shared preferences and calls checkNewChat
 * again, so a plan is a chain driven by workflow completion. scheduleNextCheck ends a plan and
 * pushes the next one back with a growing delay, and all of this state lives in the object itself.
 */
package com.drarotix.qun.activity.chat

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDiskIOException
import android.net.Uri
import android.util.Log
import com.drarotix.productlibrary.net.NetStatus
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.chat.api.DeleteListWorkFlow
import com.drarotix.qun.activity.chat.api.PrereadPageWorkFlow
import com.drarotix.qun.activity.chat.api.bean.LastDeletedBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.ChatListManager
import com.drarotix.qun.db.ChatListContentProvider
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.NetCheck
import com.drarotix.qun.utils.SharedChatHelper
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger

object IdlePrereadManager {
    private const val CHAT_LAST_SUCCESS_PREF = "chat_preread_"
    private const val CHAT_LOG = "ChatIdle"

    // Time of day (HHMM) in which no idle preread is started
    private val skipWindow = intArrayOf(0x32A, 0x352) // 810, 850
    /**
     * Source of ids for the workflows; the first id handed out is 1.
     */
    private val workIdCounter = AtomicInteger(0)
    /**
     * Earliest server time, less the 60 s margin applied in checkIdlePreread, at which a new plan
     * may start; 0 means no backoff.
     */
    private var nextPrereadTime = 0L
    /**
     * Remaining budget of checkNewChat calls in the current plan; above zero means a plan is
     * running and blocks checkIdlePreread.
     */
    private var planCount = 0
    /**
     * Multiplier for the backoff in scheduleNextCheck, reset by each success.
     */
    private var retryCount = 0

    fun checkIdlePreread(context: Context) {
        if (!NetStatus.isAvailable(context)) {
            planCount = 0
            return
        }

        val serverTime = OnlineData.getServerTimeMillis()
        // Example: after scheduleNextCheck with retryCount 1, nextPrereadTime is now + 600000, so
        // nothing starts until 660 s have passed.
        if (serverTime < nextPrereadTime + 60000 || planCount > 0) {
            return
        }

        val calendar = Calendar.getInstance().apply { timeInMillis = serverTime }
        val timeInt = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE)

        // Both bounds of the window are inclusive, and the hour and minute come from the device's
        // default time zone applied to server time.
        if (timeInt <= skipWindow[1] && skipWindow[0] <= timeInt) return

        val now = OnlineData.getServerTimeMillis()
        val lastRequest = ApiEnqueue.getLastRequestTime()

        // Starts a plan only when the app has made no API request in the last 7 s.
        if (lastRequest + 7000L < now) {
            // checkNewChat decrements before working, so a budget of 5 lets the calls made at 4,
            // 3, 2 and 1 start tasks; the fifth call returns.
            planCount = 5
            checkNewChat(context, OnlineData.getCurrentGid())
        }
    }

    private fun checkNewChat(context: Context, gid: Long) {
        if (--planCount <= 0) {
            logDebug("checkNewChat return planCount=$planCount ")
            return
        }
        var cursor: Cursor? = null
        try {
            val resolver = context.contentResolver
            val uri = Uri.parse(ChatListContentProvider.URI_CHATLIST)
            // Filters on the current gid from OnlineData rather than on the gid parameter.
            val where = "gid=${OnlineData.getCurrentGid()}"
            cursor = resolver.query(uri, arrayOf("type", "target", "lasttime"), where, null, "lasttime ASC")
            cursor ?: return

            val colType = cursor.getColumnIndex("type")
            val colTarget = cursor.getColumnIndex("target")
            val colLastTime = cursor.getColumnIndex("lasttime")

            if (!cursor.moveToFirst()) return

            while (!cursor.isAfterLast) {
                val type = cursor.getInt(colType)
                val targetId = cursor.getLong(colTarget)
                val lastTime = cursor.getLong(colLastTime)

                // A pending delete takes priority over a plain preread, and only one chat is
                // handled per call; the next one follows from onPrereadSucceeded.
                when {
                    isDeleted(context, gid, type, targetId) -> {
                        processTask(context, gid, type, targetId)
                        return
                    }
                    shouldPreread(context, gid, type, targetId, lastTime) -> {
                        startTask(gid, type, targetId)
                        return
                    }
                    else -> cursor.moveToNext()
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: SQLiteCantOpenDatabaseException) {
            e.printStackTrace()
        } catch (e: SQLiteDiskIOException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        // Reached only when no chat needs work or one of the caught exceptions occurred; the early
        // returns for a null cursor or an empty list leave planCount as decremented.
        planCount = 0
    }

    /**
     * The ids go straight into the selection string, so every message for this user, target and
     * chat type is deleted.
     */
    fun clearMessages(context: Context, uid: Long, chatType: Int, targetId: Long) {
        logDebug("clearDatabase targetType=$chatType targetID=$targetId")
        context.contentResolver.delete(
            Uri.parse(ChatMsgContentProvider.CONTENT_URI_MESSAGE),
            "user_id=$uid AND target_id=$targetId AND chat_type=$chatType",
            null
        )
    }

    private fun hasPendingDelete(context: Context, uid: Long, targetId: Long): Boolean {
        // A pending delete means getLastDeleteMsgId returns a positive id that differs from
        // getPreLastDeleteMsgId; the fixed index 1 is the one single chats use throughout this
        // object.
        val srvId = SharedChatHelper.getLastDeleteMsgId(context, uid, targetId, 1)
        val localId = SharedChatHelper.getPreLastDeleteMsgId(context, uid, targetId, 1)
        return srvId > 0L && srvId != localId
    }

    /**
     * Single chats are cleared locally, marked as handled by copying the id, and then preread.
     * Other chats are marked handled directly when they hold no local messages, and otherwise go
     * to DeleteListWorkFlow.
     */
    private fun processTask(context: Context, uid: Long, chatType: Int, targetId: Long) {
        if (isSingleChat(chatType)) {
            clearMessages(context, uid, chatType, targetId)
            // Resetting the stored success time to 0 makes any positive lasttime count as newer,
            // so the chat is fetched again in full.
            saveLastTime(context, uid, 1, targetId, 0L)
            val gid = SharedChatHelper.getLastDeleteMsgId(context, uid, targetId, 1)
            SharedChatHelper.setPreLastDeleteMsgId(context, uid, targetId, 1, gid)
            logDebug("deleteTask ok. person targetId=$targetId LastDeleteMsgid=$gid")
            startTask(uid, chatType, targetId)
            return
        }
        val info = findLastDeleted(context, uid, targetId) ?: return
        val msgMgr = ChatSendMgr.getInstance(context, uid, targetId, 2)
        val count = countChatMessages(uid, 2, targetId)
        if (count == 0) {
            SharedChatHelper.setPreLastDeleteMsgId(Xnw.getInstance(), uid, targetId, info.index, info.id)
            logDebug("deleteTask ok. targetId=$targetId $info")
            startTask(uid, chatType, targetId)
        } else {
            logDebug("deleteTask DeleteListWorkFlow. count=$count targetId=$targetId $info")
            DeleteListWorkFlow(nextWorkId(), msgMgr, uid, targetId, info).execute()
        }
    }

    /**
     * The first index with a positive id decides the result. Example: index 2 has 0, and index 3
     * has 7 with a local id of 7, so the result is null even if index 5 differs.
     */
    private fun findLastDeleted(context: Context, uid: Long, targetId: Long): LastDeletedBean? {
        for (i in listOf(2, 3, 5)) {
            val srvId = SharedChatHelper.getLastDeleteMsgId(context, uid, targetId, i)
            if (srvId > 0L) {
                val localId = SharedChatHelper.getPreLastDeleteMsgId(context, uid, targetId, i)
                return if (srvId != localId) {
                    logDebug("existDeleted srvId=$srvId localId=$localId")
                    LastDeletedBean(i, srvId)
                } else {
                    null
                }
            }
        }
        return null
    }

    /**
     * Chat types 0, 2 and 6 compare lasttime with the stored success time, while type 1 first
     * clears the chat if a delete is pending. Every other type is never preread.
     */
    private fun shouldPreread(context: Context, uid: Long, chatType: Int, targetId: Long, lastTime: Long): Boolean {
        when (chatType) {
            1 -> {
                if (hasPendingDelete(context, uid, targetId)) {
                    clearMessages(context, uid, chatType, targetId)
                    saveLastTime(context, uid, 1, targetId, 0L)
                    return true
                }
            }
            0, 2, 6 -> {}
            else -> return false
        }
        return lastTime > getLastSucceed(context, uid, ChatListManager.toChatListType(chatType), targetId)
    }

    private fun isDeleted(context: Context, uid: Long, chatType: Int, targetId: Long): Boolean {
        return if (isSingleChat(chatType)) {
            hasPendingDelete(context, uid, targetId)
        } else {
            findLastDeleted(context, uid, targetId) != null
        }
    }

    private fun isSingleChat(chatType: Int) = chatType == 1

    private fun saveLastDeleted(context: Context, uid: Long, chatType: Int, targetId: Long) {
        val gid = SharedChatHelper.getLastDeleteMsgId(context, uid, targetId, chatType)
        if (gid > 0L) {
            logDebug("saveLastDeleted lastDeleteMsGid=$gid type=$chatType target=$targetId ")
            SharedChatHelper.setPreLastDeleteMsgId(Xnw.getInstance(), uid, targetId, chatType, gid)
        }
    }

    @JvmStatic
    fun scheduleNextCheck() {
        planCount = 0
        if (!NetCheck.isConnected()) {
            nextPrereadTime = 0L
            return
        }
        // Linear backoff: the first call after a success waits 0 extra, the second waits 10 min,
        // the third 20 min, on top of the 60 s margin.
        nextPrereadTime = OnlineData.getServerTimeMillis() + (retryCount * 600 * 1000L)
        retryCount++
    }

    private fun nextWorkId() = workIdCounter.incrementAndGet()

    /**
     * Adds both arguments plus 100, for example 3 and 4 give 107.
     */
    @JvmStatic
    fun sumWithOffset(first: Int, second: Int): Int = second + 100 + first

    private fun startTask(uid: Long, chatType: Int, targetId: Long) {
        logDebug("startTask plan=$planCount type=$chatType target=$targetId")
        startPreread(uid, ChatListManager.toChatListType(chatType), targetId)
    }

    @JvmStatic
    fun countChatMessages(uid: Long, chatType: Int, targetId: Long): Int {
        val resolver = Xnw.getInstance().contentResolver
        val uri = Uri.parse(ChatMsgContentProvider.CONTENT_URI_MESSAGE)
        val selection = "user_id=$uid AND target_id=$targetId AND chat_type=$chatType"
        val cursor = resolver.query(uri, arrayOf("COUNT(*)"), selection, null, null) ?: return 0
        return cursor.use {
            if (it.moveToFirst()) it.getInt(0) else 0
        }
    }

    @JvmStatic
    fun startPreread(uid: Long, chatListType: Int, targetId: Long) {
        val context = Xnw.getInstance()
        val msgMgr = ChatSendMgr.getInstance(context, uid, targetId, chatListType)
        val maxServerId = msgMgr.queryMaxServerId()
        logDebug("startPreread targetType=$chatListType target=$targetId limitId=$maxServerId")

        // List type 1 pages history below the highest server id stored locally. Other types go
        // through DeleteListWorkFlow, using LastDeletedBean(10, 0L) when no unapplied delete is
        // found.
        if (chatListType == 1) {
            PrereadPageWorkFlow(nextWorkId(), msgMgr, uid, chatListType, targetId, maxServerId).execute()
        } else {
            val info = findLastDeleted(context, uid, targetId) ?: LastDeletedBean(10, 0L)
            DeleteListWorkFlow(nextWorkId(), msgMgr, uid, targetId, info).execute()
        }
    }

    @JvmStatic
    fun onPrereadSucceeded(context: Context, uid: Long, chatType: Int, targetId: Long, succMs: Long) {
        // The stored value is kept strictly above the chat's current lasttime, so shouldPreread
        // returns false for this chat until newer activity arrives. Example: lasttime 1000 and
        // succMs 900 give 1001.
        val ts = maxOf(getLastTime(context, uid, chatType, targetId) + 1L, succMs)
        logDebug("setSucceed ts=$ts succMs=$succMs type=$chatType target=$targetId ")
        saveLastTime(context, uid, chatType, targetId, ts)
        saveLastDeleted(context, uid, chatType, targetId)
        // Clears the backoff so the next idle plan can start as soon as the current chain ends.
        nextPrereadTime = 0L
        retryCount = 0
        checkNewChat(context, uid)
    }

    private fun getLastTime(context: Context, uid: Long, chatType: Int, targetId: Long): Long {
        val resolver = context.contentResolver
        val uri = Uri.parse(ChatListContentProvider.URI_CHATLIST)
        // Type 1 is matched exactly, and every other type shares the "<>1" branch, so the first
        // matching non-single row wins. A missing row, a null cursor or a caught error all yield
        // 0.
        val single = if (chatType == 1) "=1" else "<>1"
        val where = "gid=$uid AND type$single AND target=$targetId"
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(uri, arrayOf("lasttime"), where, null, null) ?: return 0L
            if (!cursor.moveToFirst()) return 0L
            return cursor.getLong(0)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: SQLiteCantOpenDatabaseException) {
            e.printStackTrace()
        } catch (e: SQLiteDiskIOException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return 0L
    }

    private fun getLastSucceed(context: Context, uid: Long, type: Int, targetId: Long): Long {
        // One preference file per uid; for example uid 42, type 2 and target 7 use file
        // "chat_preread_42" with key "2_7".
        return context.getSharedPreferences(CHAT_LAST_SUCCESS_PREF + uid, Context.MODE_PRIVATE)
            .getLong(buildKey(type, targetId), 0L)
    }

    private fun saveLastTime(context: Context, uid: Long, type: Int, targetId: Long, ts: Long) {
        val editor = context.getSharedPreferences(CHAT_LAST_SUCCESS_PREF + uid, Context.MODE_PRIVATE).edit()
        editor.putLong(buildKey(type, targetId), ts)
        // apply writes in the background, but later reads in this process see the new value at
        // once.
        editor.apply()
    }

    private fun buildKey(type: Int, targetId: Long) = "${type}_$targetId"

    @JvmStatic
    fun logDebug(text: String) {
        AppUtils.logDebug(CHAT_LOG, text)
        // AppUtils always receives the text, while logcat and the SD log receive it only when
        // AppLife enables logging.
        if (AppLife.getLogEnabled()) {
            Log.d(CHAT_LOG, text)
            SdLogUtils.writeLog(CHAT_LOG, text)
        }
    }
}
