/*
 * Internal-constructor ChatRecommendQuestionBaseHolder subclass, constructible only within this
 * module.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatRecommendQuestionRightHolder internal constructor(v: View) : ChatRecommendQuestionBaseHolder(v)
