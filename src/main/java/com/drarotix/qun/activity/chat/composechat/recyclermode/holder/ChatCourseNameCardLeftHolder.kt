/*
 * A left variant that adds nothing to ChatCourseNameCardBaseHolder; all binding is inherited.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatCourseNameCardLeftHolder(v: View): ChatCourseNameCardBaseHolder(v)
