/*
 * Adds no members, so activity name card rows reuse ChatCourseNameCardBaseHolder unchanged while
 * staying open for subclasses.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatActivityNameCardBaseHolder(v: View) : ChatCourseNameCardBaseHolder(v) {
}
