/*
 * Declares an open subclass of ChatPhotoPoiBaseHolder that only forwards its view.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatPhotoPoiLeftHolder(v: View) : ChatPhotoPoiBaseHolder(v)
