/*
 * Internal-constructor ChatRecordingBaseHolder subclass, constructible only within this module.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatRecordingRightHolder internal constructor(v: View) : ChatRecordingBaseHolder(v)
