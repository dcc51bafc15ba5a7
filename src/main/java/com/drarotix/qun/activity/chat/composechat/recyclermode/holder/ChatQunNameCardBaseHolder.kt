/*
 * Open ChatNameCardBaseHolder subclass with no members, shared by two subclasses.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatQunNameCardBaseHolder(v: View) : ChatNameCardBaseHolder(v)
