/*
 * Provides ChatPhotoBaseHolder under its own type, adding no behaviour of its own.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatPhotoLeftHolder(v: View) : ChatPhotoBaseHolder(v)
