/*
 * Open ChatRecommendAnswerBaseHolder subclass inheriting view lookup and binding unchanged.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

open class ChatRecommendAnswerLeftHolder(v: View) : ChatRecommendAnswerBaseHolder(v)
