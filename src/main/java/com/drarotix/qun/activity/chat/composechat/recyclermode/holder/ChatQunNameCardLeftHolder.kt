/*
 * Open subclass of ChatQunNameCardBaseHolder adding nothing beyond passing the view.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatQunNameCardLeftHolder(v: View) : ChatQunNameCardBaseHolder(v)
