/*
 * Open ChatRecommendQuestionBaseHolder subclass reusing all binding without any changes.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatRecommendQuestionLeftHolder(v: View) : ChatRecommendQuestionBaseHolder(v)
