/*
 * Left audio holder that adds no members and inherits all of ChatAudioBaseHolder's behaviour
 * unchanged.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatAudioLeftHolder(v: View) : ChatAudioBaseHolder(v) {
}
