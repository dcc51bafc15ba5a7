/*
 * Right activity name card holder that adds nothing to ChatActivityNameCardBaseHolder and inherits
 * all of its behaviour.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatActivityNameCardRightHolder(v: View) : ChatActivityNameCardBaseHolder(v) {
}
