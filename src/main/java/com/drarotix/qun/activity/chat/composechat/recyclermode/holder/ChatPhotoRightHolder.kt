/*
 * Subclasses ChatPhotoBaseHolder; its internal constructor limits construction to this module.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatPhotoRightHolder internal constructor(v: View) : ChatPhotoBaseHolder(v)
