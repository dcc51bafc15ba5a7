/*
 * Internal-constructor ChatRecommendAnswerBaseHolder subclass, constructible only within this
 * module.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatRecommendAnswerRightHolder internal constructor(v: View) : ChatRecommendAnswerBaseHolder(v)
