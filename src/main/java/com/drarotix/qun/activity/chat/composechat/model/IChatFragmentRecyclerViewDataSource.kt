/*
 * Extends the fragment data source with a nullable recycler-mode chat context.
 */
package com.drarotix.qun.activity.chat.composechat.model

import com.drarotix.qun.activity.chat.composechat.RecyclerChatFragmentCtx

interface IChatFragmentRecyclerViewDataSource: IChatFragmentDataSource {
    val recyclerCtx: RecyclerChatFragmentCtx?
}
