/*
 * Keeps chat settings for live rooms, one ChatBean per room id, in a SparseSupplierManager.
 * loadChatBean builds a bean from the room's JSON and puts it under the room id. Every getter and
 * setter then works on the bean that getLatest returns. If getLatest gives null, setters do
 * nothing and getters fall back to defaults, which can differ from the bean's own defaults.
 * Boolean wrappers turn true/false into 1/0 for the Int fields.
 */
package com.drarotix.qun.activity.room.supplier

import com.drarotix.qun.utils.SJ
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object RoomChatSupplier {
    /**
     * Beans are keyed by room id through put and remove, but reads and writes only go through
     * getLatest.
     */
    private val chatManager = SparseSupplierManager<ChatBean>()

    @JvmStatic
    fun setEnableWatchTeacherChat(enableWatchTeacherChat: Boolean) {
        chatManager.getLatest()?.enableWatchTeacherChat = enableWatchTeacherChat
    }

    /**
     * Alias for setEnableWatchTeacherChat, with the name matching isWatchTeacherChatEnabled.
     */
    @JvmStatic
    fun setWatchTeacherChatEnabled(enableWatchTeacherChat: Boolean) {
        setEnableWatchTeacherChat(enableWatchTeacherChat)
    }

    @JvmStatic
    fun isWatchTeacherChatEnabled(): Boolean {
        return isEnableWatchTeacherChat()
    }

    /**
     * true is stored as 1 and false as 0. isAllowChat reads only 1 as allowed.
     */
    @JvmStatic
    fun setAllowChatFlag(allow: Boolean) {
        setAllowChat(if (allow) 1 else 0)
    }

    @JvmStatic
    fun setEnableChatFlag(enable: Boolean) {
        setEnableChat(if (enable) 1 else 0)
    }

    @JvmStatic
    fun setAllowChat(allowChat: Int) {
        chatManager.getLatest()?.allowChat = allowChat
    }

    @JvmStatic
    fun setEnableChat(enableChat: Int) {
        chatManager.getLatest()?.enableChat = enableChat
    }

    @JvmStatic
    fun setLookChatStatus(lookChatStatus: Int) {
        chatManager.getLatest()?.lookChatStatus = lookChatStatus
    }

    @JvmStatic
    fun setNotShowReward(notShowReward: Int) {
        chatManager.getLatest()?.notShowReward = notShowReward
    }

    @JvmStatic
    fun setShowOnlineOnly(showOnlineOnly: Boolean) {
        chatManager.getLatest()?.isShowOnlineOnly = showOnlineOnly
    }

    @JvmStatic
    fun getAllowChat(): Int {
        // With no bean this returns 1, so isAllowChat is true. A bean loaded from JSON without a
        // "chat" object keeps 0, so isAllowChat is false.
        return chatManager.getLatest()?.allowChat ?: 1
    }

    @JvmStatic
    fun getAtmeUnread(): Int {
        return chatManager.getLatest()?.atmeUnread ?: 0
    }

    @JvmStatic
    fun getChatInterval(): Int {
        return chatManager.getLatest()?.chatInterval ?: 0
    }

    @JvmStatic
    fun getChatListInit(): String {
        return chatManager.getLatest()?.chatListInit ?: "[]"
    }

    @JvmStatic
    fun getEnableChat(): Int {
        return chatManager.getLatest()?.enableChat ?: 1
    }

    @JvmStatic
    fun getFirstUnreadAtmeMid(): Int {
        return chatManager.getLatest()?.firstUnreadAtmeMid ?: 0
    }

    @JvmStatic
    fun getLookChatStatus(): Int {
        return chatManager.getLatest()?.lookChatStatus ?: 0
    }

    @JvmStatic
    fun getNotShowReward(): Int {
        // loadChatBean never sets this field, so a freshly loaded bean reports 0 until
        // setNotShowReward is called. With no bean the fallback is 1.
        return chatManager.getLatest()?.notShowReward ?: 1
    }

    @JvmStatic
    fun isEnableWatchTeacherChat(): Boolean {
        return chatManager.getLatest()?.enableWatchTeacherChat ?: false
    }

    @JvmStatic
    fun isAllowChat(): Boolean {
        // Only exactly 1 counts here, while isEnableChat accepts any non-zero value. For example,
        // 2 gives false here but true there.
        return getAllowChat() == 1
    }

    @JvmStatic
    fun isEnableChat(): Boolean {
        return getEnableChat() != 0
    }

    @JvmStatic
    fun isNotShowReward(): Boolean {
        return getNotShowReward() != 0
    }

    @JvmStatic
    fun isShowOnlineOnly(): Boolean {
        return  chatManager.getLatest()?.isShowOnlineOnly ?: false
    }

    @JvmStatic
    fun readLookChatStatus(): Int {
        return getLookChatStatus()
    }

    @JvmStatic
    fun updateLookChatStatus(status: Int) {
        setLookChatStatus(status)
    }

    @JvmStatic
    fun setNotShowRewardFlag(flag: Boolean) {
        setNotShowReward(if (flag) 1 else 0)
    }

    fun loadChatBean(roomId: Int, liveClassObject: JSONObject) {
        val bean = ChatBean()
        // -1 is passed as the fallback when "chat_interval" is missing, unlike the bean default of
        // 0.
        bean.chatInterval = SJ.optInt(liveClassObject, "chat_interval", -1)
        val chat = liveClassObject.optJSONObject("chat")
        // Without a "chat" object the bean keeps its defaults: 0 for the flags and "[]" for the
        // chat list.
        if(chat != null){
            bean.allowChat = chat.optInt("allow_chat", 0)
            bean.enableChat = chat.optInt("enabled_chat", 0)
            bean.atmeUnread = chat.optInt("atme_unread", 0)
            bean.firstUnreadAtmeMid = chat.optInt("first_unread_atme_mid", 0)
            val chatArray = chat.optJSONArray("chat_list")
            if(chatArray != null){
                // The chat list is kept as JSON text. getChatListInit returns "[]" when no list
                // was loaded.
                bean.chatListInit = chatArray.toString()
            }
        }
        // Each load builds a new bean, so values set through setters on an earlier bean are not
        // carried into it.
        chatManager.put(roomId,bean)
    }

    fun clear(){
        chatManager.clear()
    }

    fun remove(roomId: Int) {
        chatManager.remove(roomId)
    }

    data class ChatBean(
        var allowChat: Int = 0,
        var enableChat: Int = 0,
        var notShowReward : Int = 0,
        var atmeUnread : Int = 0,
        var firstUnreadAtmeMid : Int = 0,
        var chatListInit : String = "[]",
        var chatInterval : Int = 0,
        var isShowOnlineOnly : Boolean = false,
        var enableWatchTeacherChat : Boolean = false, // 可以窥视老师的聊天框
        var lookChatStatus : Int = 0 //学生窥视权限
    )
}
