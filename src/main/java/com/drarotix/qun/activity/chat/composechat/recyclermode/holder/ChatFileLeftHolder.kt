/*
 * A left variant that adds nothing to ChatFileBaseHolder; all binding is inherited.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatFileLeftHolder (v: View) : ChatFileBaseHolder(v) {
}
