/*
 * Open ChatQunNameCardBaseHolder subclass that simply passes its view to the parent.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatQunNameCardRightHolder(v: View) : ChatQunNameCardBaseHolder(v)
