/*
 * Identical to ChatSysSharedBaseHolder, inheriting all of its view lookup and binding.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatSysSharedRightHolder(v: View) : ChatSysSharedBaseHolder(v)
