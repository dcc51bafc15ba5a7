/*
 * Its protected constructor lets only subclasses create this ChatRecordingBaseHolder subclass.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatRecordingLeftHolder protected constructor(v: View) : ChatRecordingBaseHolder(v)
