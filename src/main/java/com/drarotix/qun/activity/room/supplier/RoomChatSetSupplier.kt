/*
 * Holds the chat settings parsed from the current room's JSON in a ChatBean keyed by the room key,
 * plus a few flags kept outside that bean. Bean-backed properties read 0/1 ints, treat any nonzero
 * value as true and read true when no bean is loaded; their setters write 1 or 0 and do nothing
 * without a bean. loadFromJson rebuilds the bean on each call whose key has at least two
 * characters.
 */
package com.drarotix.qun.activity.room.supplier

import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

/**
 * 缓存当前课堂的聊天设置
 */
object RoomChatSetSupplier {
    private var chatCache: Pair<String, ChatBean>? = null
    private var chatEnabledFlag : Boolean = false
    private var chatList = "[]"
    private var chatMode = 0
    private var rewardHidden = false

    @JvmStatic
    var isAllowChat: Boolean
        get()  = chatCache?.second?.let {
            it.allowChat != 0
        }?: true
        set(value) {
            chatCache?.second?.allowChat = if (value) 1 else 0
        }

    @JvmStatic
    var isChatEnabled: Boolean
        get()  = chatEnabledFlag
        set(value) {
            chatEnabledFlag = value
        }

    @JvmStatic
    var chatMode_old  :Int
        get()  = chatMode
        set(value){
            chatMode = value
        }

    @JvmStatic
    var isEnableChat: Boolean
        get() = chatCache?.second?.let {
            it.enableChat != 0
        }?: true
        set(value) {
            chatCache?.second?.enableChat = if (value) 1 else 0
        }

    @JvmStatic
    var isNotShowReward:Boolean
        get() = chatCache?.second?.let {
            it.notShowReward != 0
        }?: true
        set(value) {
            chatCache?.second?.notShowReward = if (value) 1 else 0
        }

    /** The chat's 'watch teacher only' toggle. */
    @JvmStatic
    var isWatchTeacherOnly: Boolean = false

    @JvmStatic
    var isRewardHidden: Boolean
        get() = rewardHidden
        set(value) {
            rewardHidden = value
        }

    @JvmStatic
    val atmeUnread: Int
        /**
         * 0 when no bean is loaded.
         */
        get () = chatCache?.second?.atmeUnread ?: 0

    @JvmStatic
    fun getFirstUnreadAtmeMid() = chatCache?.second?.firstUnreadAtmeMid ?: 0
    @JvmStatic
    fun getChatList(): String = chatCache?.second?.chatListInit ?: chatList
    @JvmStatic
    fun getChatInterval() = chatCache?.second?.chatInterval ?: 0

    data class ChatBean(
        var allowChat: Int = 0,
        var enableChat: Int = 0,
        var notShowReward: Int = 0,
        var atmeUnread: Int = 0,         // 未读@ 数目
        var firstUnreadAtmeMid: Int = 0, // 第一条未读@ 消息mid
        var chatListInit: String = "[]",
        var chatInterval: Int = 0
    )

    fun loadFromJson(liveClassObject: JSONObject) {
        val buildKey: String = EnterClassSupplierUtils.buildKeyFromJson(liveClassObject)
        /**
         * Keys shorter than two characters leave any earlier bean in place; unlike the board
         * cache, an unchanged key still rebuilds the bean.
         */
        if (buildKey.length < 2) {
            return
        }
        val bean = ChatBean()
        /**
         * Read from the room object itself, not its chat section, with -1 passed as the fallback.
         */
        bean.chatInterval = SJ.getInt(liveClassObject, "chat_interval", -1)
        liveClassObject.optJSONObject("chat")?.let { json ->
            bean.allowChat = json.optInt("allow_chat", 0)
            bean.enableChat = json.optInt("enabled_chat", 0)
            bean.atmeUnread = json.optInt("atme_unread", 0)
            bean.firstUnreadAtmeMid = json.optInt("first_unread_atme_mid", 0)
            // The array is kept as its JSON text; when absent, the bean keeps "[]".
            json.optJSONArray("chat_list")?.let {
                bean.chatListInit = it.toString()
            }
        }
        chatCache = Pair(buildKey, bean)
    }

}
