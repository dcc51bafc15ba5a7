package com.drarotix.qun.engine.push

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.drarotix.qun.controller.ChatListManager
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.data.ClapData
import com.drarotix.qun.datadefine.NotifyData
import com.drarotix.qun.engine.online.OnlineData
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 长连接推送的分发：未读计数、当前会话、课堂推送的监听者。
 *
 * A notify whose content JSON carries a "payload" (live lesson, order, star, control) goes to the
 * registered [OnPushLiveShowListener]s; chat, post, @me and system notifies update the unread
 * counters. The class also remembers which chat is open, which lesson is running and whether the
 * user is busy in an external app, so that pushes for these raise no notification.
 */
object PushDataMgr {
    const val SUBTYPE_PERSON_CHAT = 1
    const val SUBTYPE_MULTI_CHAT = 2
    const val SUBTYPE_GROUP_CHAT = 3

    private const val PREF_NAME = "push_data"
    private const val KEY_LAST_ONLINE = "last_online_id"

    private val listeners = CopyOnWriteArrayList<OnPushLiveShowListener>()
    private var aiAttendListener: OnPushAiAttendListener? = null
    private var pushHandler: Handler? = null

    private var currentChatType = 0
    private var currentChatId = 0L
    /** "subtype_id" of the chats that got a push since they were last open. */
    private val pending = HashSet<String>()

    private var workingQunId = 0L
    private var workingChapterId = 0L
    /** True while the user is in a video, camera or other app that this app started. */
    @Volatile
    private var working = false

    @JvmStatic
    fun addLiveShowListener(listener: OnPushLiveShowListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @JvmStatic
    fun removeLiveShowListener(listener: OnPushLiveShowListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun addListener(listener: OnPushLiveShowListener) = addLiveShowListener(listener)

    @JvmStatic
    fun removeListener(listener: OnPushLiveShowListener) = removeLiveShowListener(listener)

    @JvmStatic
    fun setAiAttendListener(listener: OnPushAiAttendListener?) {
        aiAttendListener = listener
    }

    /** The handler gets what 0 with the JSON of an accepted code invite. */
    @JvmStatic
    fun setPushHandler(handler: Handler?) {
        pushHandler = handler
    }

    @JvmStatic
    fun registerHandler(handler: Handler?) = setPushHandler(handler)

    // ---- current chat ----

    @JvmStatic
    @Synchronized
    fun setCurrentChat(subtype: Int, id: Long) {
        currentChatType = subtype
        currentChatId = id
        pending.remove("${subtype}_$id")
    }

    @JvmStatic
    @Synchronized
    fun isCurrentChat(subtype: Int, id: Long): Boolean {
        return currentChatType == subtype && currentChatId == id && id != 0L
    }

    @JvmStatic
    @Synchronized
    fun hasPending(subtype: Int, id: Long): Boolean = pending.contains("${subtype}_$id")

    // ---- current lesson and external apps ----

    @JvmStatic
    fun updateWorkingQun(qunId: Long, chapterId: Long) {
        workingQunId = qunId
        workingChapterId = chapterId
    }

    @JvmStatic
    fun setLiveId(qunId: Long, chapterId: Long) = updateWorkingQun(qunId, chapterId)

    @JvmStatic
    fun setCurrentChapter(qunId: Long, chapterId: Long) = updateWorkingQun(qunId, chapterId)

    @JvmStatic
    fun onOpenExternalApp() {
        working = true
    }

    @JvmStatic
    fun onExternalOpen() = onOpenExternalApp()

    @JvmStatic
    fun onStartVideo() = onOpenExternalApp()

    @JvmStatic
    fun finishWorking() {
        working = false
    }

    /** True when the user is in a lesson or an external app, where a chat push stays silent. */
    private fun isBusy(): Boolean = working || workingChapterId > 0L

    /** A vendor push for a chat that must not stay in the notification bar while the user is busy. */
    @JvmStatic
    fun isWorkingExtras(extras: Map<String, String>?): Boolean {
        if (extras == null || !isBusy()) {
            return false
        }
        return PushActionMgr.isMessage(extras) || PushActionMgr.isGroupChat(extras)
    }

    @JvmStatic
    fun shouldClearNotification(extras: Map<String, String>?): Boolean = isWorkingExtras(extras)

    /** A chat push (person or group) whose chat is open now or while the user is busy. */
    @JvmStatic
    fun isChatPush(extras: Map<String, String>?): Boolean {
        if (extras == null) {
            return false
        }
        val id = PushActionMgr.targetOf(extras)
        return when {
            PushActionMgr.isMessage(extras) -> isBusy() || isCurrentChat(SUBTYPE_PERSON_CHAT, id)
            PushActionMgr.isGroupChat(extras) -> isBusy() || isCurrentChat(SUBTYPE_GROUP_CHAT, id)
                    || isCurrentChat(SUBTYPE_MULTI_CHAT, id)
            else -> false
        }
    }

    /** Time in ms of the last notify of the persistent connection, 0 when none came yet. */
    @JvmStatic
    fun loadLastOnlineId(context: Context): Long {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_ONLINE, 0L)
    }

    private fun saveLastOnlineId(context: Context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putLong(KEY_LAST_ONLINE, System.currentTimeMillis()).apply()
    }

    // ---- dispatch ----

    @JvmStatic
    fun dispatchNotify(context: Context, data: NotifyData?) {
        data ?: return
        saveLastOnlineId(context)
        if (PushLoginHelper.onDeliver(data)) {
            return
        }
        val raw = data.content ?: ""
        val json = try {
            JSONObject(raw)
        } catch (e: JSONException) {
            JSONObject()
        }
        if (json.has("payload")) {
            for (listener in listeners) {
                listener.onPushMessage(raw, json)
            }
            return
        }
        for (listener in listeners) {
            listener.onRawPush(raw, json)
        }
        when (data.type) {
            "message" -> onChat(context, SUBTYPE_PERSON_CHAT, data.from)
            "group_chat" -> onChat(context,
                if ("multi_session_chat" == data.chatType) SUBTYPE_MULTI_CHAT else SUBTYPE_GROUP_CHAT, data.to)
            "weibo_reminder" -> onReminder(context, data)
            "at_weibo", "at_comment" -> {
                UnreadMgr.add1AtMe(context)
                UnreadMgr.sendUnreadBroadcast(context, false)
            }
            "system_notify", "new_fans", "online_data" ->
                ChatListManager.refreshChatList(context, OnlineData.getCurrentGid())
            "ai_attend" -> aiAttendListener?.let { l ->
                Handler(Looper.getMainLooper()).post { l.onAiAttendChanged() }
            }
            "accept_code_invite" -> onCodeInvite(json)
            "sub_location" -> if ("accept_code_invite" == json.optString("type")) onCodeInvite(json)
                else ClapData.dispatchPush(raw)
        }
    }

    private fun onChat(context: Context, subtype: Int, target: String?) {
        val id = target?.toLongOrNull() ?: return
        if (!isCurrentChat(subtype, id)) {
            synchronized(this) { pending.add("${subtype}_$id") }
            when (subtype) {
                SUBTYPE_PERSON_CHAT -> UnreadMgr.add1Chat(context, id)
                SUBTYPE_MULTI_CHAT -> UnreadMgr.add1MultiChat(context, id)
                else -> UnreadMgr.add1QunChat(context, id)
            }
        }
        UnreadMgr.startCaclChatTotal(context)
        UnreadMgr.sendUnreadBroadcast(context, false)
        ChatListManager.refreshChatList(context, OnlineData.getCurrentGid())
    }

    private fun onReminder(context: Context, data: NotifyData) {
        val qunId = data.to?.toLongOrNull() ?: 0L
        if (qunId > 0) {
            UnreadMgr.add1QunLog(context, qunId)
            UnreadMgr.recountQunLogUnread(context)
        }
        when (data.channel) {
            "notify" -> UnreadMgr.add1Notify(context)
            "work" -> UnreadMgr.add1Work(context)
        }
        UnreadMgr.sendUnreadBroadcast(context, false)
    }

    private fun onCodeInvite(json: JSONObject) {
        val handler = pushHandler ?: return
        handler.sendMessage(handler.obtainMessage(0, json))
    }
}
