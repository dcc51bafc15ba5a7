/*
 * Holds a paged list of chat messages parsed from JSON responses with the msgType given at
 * construction, and serves it to ChatRcyAdapter while reporting null for fragment, chat entity,
 * menu and recycler context.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.chat.ChatSendMgrUtil
import com.drarotix.qun.activity.chat.composechat.RecyclerChatFragmentCtx
import com.drarotix.qun.activity.chat.model.BaseChatEntityData
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.utils.ValueUtil
import org.json.JSONObject

/**
 *
 * 聊天信息过滤
 */
class ChatRcyAdapterFilterHelperImpl(private val msgType: Int, private val activity: BaseActivity) : IChatRcyAdapterHelper {
    private val items = ArrayList<ChatData>()

    var pageIndex: Int = 0

    override fun getItem(position: Int): ChatData? {
        return if (position >= 0 && position < items.size) {
            items[position]
        } else null
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.subType ?: 1
    }

    override val fragment: BaseFragment?
        get() = null

    override val chatEntityData: BaseChatEntityData?
        get() = null

    override val longMenuUtils: ChatLongMenuUtils?
        get() = null

    override val recyclerCtx: RecyclerChatFragmentCtx?
        get() = null

    /**
     * Loads the next page. Page 0 clears the list first, then data_list is parsed into items and
     * pageIndex advances. An empty or missing data_list undoes the increment and returns false,
     * but a clear on the first page is not undone. Example: pageIndex 2 with an empty data_list
     * stays 2 and returns false.
     */
    fun appendPage(jso: JSONObject): Boolean {
        if (pageIndex == 0) {
            items.clear()
        }
        pageIndex++
        val array = jso.optJSONArray("data_list")
        if (ValueUtil.isNonEmptyJsonArray(array)) {
            ChatSendMgrUtil(activity).parseMessages(items, array, msgType, true)
        } else {
            pageIndex--
            return false;
        }
        return true;
    }
}
