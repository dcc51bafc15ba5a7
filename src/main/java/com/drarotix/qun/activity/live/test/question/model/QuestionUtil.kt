package com.drarotix.qun.activity.live.test.question.model

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Holds no members.
 */
@StabilityInferred
object QuestionUtil
