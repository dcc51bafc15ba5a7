/*
 * A right variant that adds nothing to ChatCourseNameCardBaseHolder; all binding is inherited.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatCourseNameCardRightHolder(v: View): ChatCourseNameCardBaseHolder(v)
