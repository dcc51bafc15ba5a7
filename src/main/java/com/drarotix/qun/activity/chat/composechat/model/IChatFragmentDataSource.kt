/*
 * Declares the nullable fragment, chat entity data and long-press menu helper that chat code can
 * read from one source.
 */
package com.drarotix.qun.activity.chat.composechat.model

import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatLongMenuUtils
import com.drarotix.qun.activity.chat.model.BaseChatEntityData

interface IChatFragmentDataSource {
    val fragment: BaseFragment?
    val chatEntityData: BaseChatEntityData?
    val longMenuUtils: ChatLongMenuUtils?
}
