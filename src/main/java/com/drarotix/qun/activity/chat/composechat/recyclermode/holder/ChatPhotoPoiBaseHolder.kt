/*
 * Declares an open subclass of ChatPhotoBaseHolder that adds no members.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatPhotoPoiBaseHolder(v: View) : ChatPhotoBaseHolder(v)
