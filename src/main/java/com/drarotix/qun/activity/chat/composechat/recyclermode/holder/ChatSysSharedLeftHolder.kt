/*
 * Adds nothing to ChatSysSharedBaseHolder; every binding step is inherited unchanged.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatSysSharedLeftHolder(v: View) : ChatSysSharedBaseHolder(v)
