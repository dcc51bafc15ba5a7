/*
 * Another open ChatPhotoPoiBaseHolder subclass that passes its view straight through.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatPhotoPoiRightHolder(v: View) : ChatPhotoPoiBaseHolder(v)
