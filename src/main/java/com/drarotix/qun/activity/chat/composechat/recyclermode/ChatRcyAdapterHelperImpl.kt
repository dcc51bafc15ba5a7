/*
 * Feeds ChatRcyAdapter from the live conversation by following dataSource to chatEntityData,
 * adapterEntity and sendMgr on every call, so it always reflects the manager's current list.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode

import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentRecyclerViewDataSource
import com.drarotix.qun.activity.chat.model.chatdata.ChatData

class ChatRcyAdapterHelperImpl(private var dataSource:IChatFragmentRecyclerViewDataSource?): IChatRcyAdapterHelper {

    override fun getItem(position: Int): ChatData? {
        return dataSource?.chatEntityData?.adapterEntity?.sendMgr?.getChatData(position)
    }

    override fun getItemCount(): Int {
        return dataSource?.chatEntityData?.adapterEntity?.sendMgr?.listSize ?: 0
    }

    /**
     * Any null link, or a position without data, yields view type 1, the left text layout.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.subType ?: 1
    }

    override val fragment get() = dataSource?.fragment

    override val chatEntityData get() = dataSource?.chatEntityData

    override val longMenuUtils get() = dataSource?.longMenuUtils

    override val recyclerCtx get() = dataSource?.recyclerCtx
}
