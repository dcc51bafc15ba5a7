/*
 * Backs a chat history list whose messages come from paged server JSON rather than a live chat
 * screen. loadHistory passes each page to ChatSendMgrUtil, which parses it into the items list.
 * The list is then read through getItem, getItemCount, getItemViewType and indexOfId. The
 * constructor builds a BaseChatEntityData from pageEntity, whose commonData getters read
 * pageEntity again on each access. The fragment, long-press menu, recycler context and handler are
 * all null here, so shared adapter code must tolerate their absence.
 */
package com.drarotix.qun.activity.chat.filter

import android.content.Context
import android.os.Handler
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.chat.ChatFragment
import com.drarotix.qun.activity.chat.ChatSendMgrUtil
import com.drarotix.qun.activity.chat.composechat.RecyclerChatFragmentCtx
import com.drarotix.qun.activity.chat.composechat.recyclermode.AdapterEntity
import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatLongMenuUtils
import com.drarotix.qun.activity.chat.composechat.recyclermode.IChatRcyAdapterHelper
import com.drarotix.qun.activity.chat.model.BaseChatEntityData
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.T
import org.json.JSONObject

class ChatRcyAdapterFilterHistoryHelperImpl(
    val pageEntity: ChatHistoryListActivity.PageEntity,
) : IChatRcyAdapterHelper {
    /**
     * The parser writes into this list directly; loadHistory is the only place it changes.
     */
    private val items = ArrayList<ChatData>()

    override val fragment: BaseFragment? = null

    private var entityData: BaseChatEntityData? = null

    /**
     * entityData is declared above this block, so its null initializer runs first; if that
     * declaration moved below init, it would wipe the value set here.
     */
    init {
        updateBaseChatEntityData()
    }

    override val chatEntityData: BaseChatEntityData?
        get() = entityData

    /**
     * An out-of-range index returns null instead of throwing; with 5 items, index 5 or -1 gives
     * null.
     */
    override fun getItem(index: Int): ChatData? {
        return if (index >= 0 && index < items.size) {
            items[index]
        } else {
            null
        }
    }

    override val longMenuUtils: ChatLongMenuUtils? = null

    override val recyclerCtx: RecyclerChatFragmentCtx? = null


    /**
     * Scans linearly and returns the first position whose server id matches; a msgId of 0 or less,
     * or an empty list, returns -1 without scanning.
     */
    fun indexOfId(msgId: Long): Int {
        if (msgId > 0 && T.isNonEmptyArrayList(items)) {
            val count = items.size
            for (i in 0 until count) {
                val item = items[i];
                if (item.getSrvId() == msgId) {
                    return i
                }
            }
        }
        return -1
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Falls back to type 1 when the index is out of range.
     */
    override fun getItemViewType(i: Int): Int {
        return getItem(i)?.subType ?: 1
    }

    fun loadHistory(ctx: Context, json: JSONObject, isPrepend: Boolean): Boolean {
        // optJSONArray gives null when "data_list" is missing or not an array, and that null goes
        // straight to the parser.
        val jsArr = json.optJSONArray("data_list")
        val sendMgr = ChatSendMgrUtil(ctx)
        // The prepend flag must be set before parseMessages runs, so each page lands at the front
        // or the back of items as the caller asks.
        sendMgr.setPrepend(isPrepend)
        sendMgr.parseMessages(items, jsArr, pageEntity.targetType, false)
        // The result is true whatever the page held.
        return true
    }

    /**
     * Each call makes a fresh instance and replaces entityData, so a reference taken earlier keeps
     * the old values.
     */
    fun updateBaseChatEntityData() {
        val instance = BaseChatEntityData()
        instance.chatId = pageEntity.target
        instance.mode = pageEntity.targetType
        instance.timestamp = AppUtils.getLoginUid()
        instance.isLoading = !pageEntity.isPrivateChat // a group's lines of others show their writer's name
        entityData = instance

        instance.adapterEntity.commonData = object : AdapterEntity.ICommonData {

            override val chatFragment: ChatFragment? = null


            override val commonType: Int
                get() = pageEntity.targetType

            override val displayName: String?
                get() = pageEntity.icon

            // True only when targetType is 2.
            override val optionalFlag: Boolean
                get() = pageEntity.targetType == 2

            override val firstId: Long
                get() = AppUtils.getLoginUid()

            override val qunId: Long
                get() = pageEntity.targetId

            override val handler: Handler? = null
        }
    }

}
