package com.drarotix.qun.engine.push

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drarotix.qun.activity.startup.SplashActivity
import com.drarotix.qun.controller.ChatListManager
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.datadefine.NotifyData
import com.drarotix.qun.engine.online.OnlineData
import org.json.JSONException
import org.json.JSONObject

/**
 * 厂商推送（小米、华为、FCM）的附加数据：判断类型，并在用户点开通知时打开对应页面。
 *
 * The extras carry the same fields as a notify of the persistent connection: "type" (message,
 * group_chat, weibo_reminder, ...), "chat_type", "from", "to", "channel" and "content". A tapped
 * push is kept as a [NotifyData] and handed to the launcher screen under "data", where
 * DispatchAction opens its page.
 */
class PushActionMgr private constructor() {
    private var pending: NotifyData? = null

    fun loadFromMap(extras: Map<String, String>?) {
        pending = extras?.let { toNotifyData(it) }
    }

    fun loadFromBundle(bundle: Bundle) {
        val extras = HashMap<String, String>()
        for (key in bundle.keySet()) {
            val value = bundle.get(key)
            if (value is String) {
                extras[key] = value
            }
        }
        if (extras.containsKey(KEY_TYPE)) {
            loadFromMap(extras)
        }
    }

    /** message: the extras as a JSON object text (Huawei's "pushMsg"). */
    fun setMessage(message: String?) {
        loadFromMap(parseExtras(message))
    }

    fun handle(extras: Map<String, String>?) = loadFromMap(extras)

    /** The tapped push, once; null when there is none. */
    fun takePending(): NotifyData? {
        val data = pending
        pending = null
        return data
    }

    companion object {
        private const val KEY_TYPE = "type"
        private val sInstance: PushActionMgr by lazy { PushActionMgr() }

        @JvmStatic
        fun getInstance(): PushActionMgr = sInstance

        @JvmStatic
        fun parseExtras(text: String?): Map<String, String> {
            val map = HashMap<String, String>()
            if (text.isNullOrEmpty()) {
                return map
            }
            try {
                val json = JSONObject(text)
                for (key in json.keys()) {
                    map[key] = json.optString(key)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return map
        }

        private fun toNotifyData(extras: Map<String, String>): NotifyData {
            val data = NotifyData()
            data.type = extras[KEY_TYPE]
            data.chatType = extras["chat_type"]
            data.from = extras["from"]
            data.to = extras["to"]
            data.channel = extras["channel"]
            data.content = extras["content"]
            return data
        }

        /** The chat that the push is for: the sender of a person chat, else the group. */
        @JvmStatic
        fun targetOf(extras: Map<String, String>): Long {
            val id = if (isMessage(extras)) extras["from"] else extras["to"]
            return id?.toLongOrNull() ?: 0L
        }

        @JvmStatic
        fun isMessage(extras: Map<String, String>?): Boolean = "message" == extras?.get(KEY_TYPE)

        @JvmStatic
        fun isMessagePush(extras: Map<String, String>?): Boolean = isMessage(extras)

        @JvmStatic
        fun hasMessageAction(extras: Map<String, String>?): Boolean = isMessage(extras)

        @JvmStatic
        fun isGroupChat(extras: Map<String, String>?): Boolean = "group_chat" == extras?.get(KEY_TYPE)

        @JvmStatic
        fun isChatPush(extras: Map<String, String>?): Boolean = isGroupChat(extras)

        @JvmStatic
        fun hasChatAction(extras: Map<String, String>?): Boolean = isGroupChat(extras)

        /** Opens the app on the launcher screen with the tapped push. */
        @JvmStatic
        fun openMainActivity(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            getInstance().takePending()?.let { intent.putExtra("data", it) }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startAction(context: Context) = openMainActivity(context)

        /** A push came in: the chat list and the unread counters are brought up to date. */
        @JvmStatic
        fun refresh(context: Context) {
            ChatListManager.refreshChatList(context, OnlineData.getCurrentGid())
            UnreadMgr.sendUnreadBroadcast(context, false)
        }
    }
}
